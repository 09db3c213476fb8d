/*
 * Creates a maps folder holding an empty first.map under external storage, then drives the file
 * browser activity through its list view and checks the result it finishes with. The helper
 * position finds a row by file name on the list's adapter. The helper click builds that row's view
 * and fires the item click a tap would send.
 */
package com.lorsalix.brainmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

	/**
	 * Casts every adapter item to File and compares names; returns -1 when no row matches.
	 */
	private static int position(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (((File) a.getItem(i)).getName().equals(name))
				return i;
		return -1;
	}

	private static void click(ListView lv, int pos) {
		// The adapter builds the row view that goes with the click, and the position also serves
		// as the row id.
		View row = lv.getAdapter().getView(pos, null, lv);
		lv.performItemClick(row, pos, pos);
	}

	/** Lists external storage, enters a sub-folder and returns the file chosen there. */
	@Test
	public void listsEntersAndReturnsFile() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root, "maps");
		// mkdirs returns false when the folder is left from an earlier run, so an existing folder
		// also passes.
		assertTrue(dir.mkdirs() || dir.isDirectory());
		File map = new File(dir, "first.map");
		new FileOutputStream(map).close();
		dir.setReadable(true, false);
		map.setReadable(true, false);

		Activity activity = Robolectric.buildActivity(FileBrowserActivity.class).create().start().resume().get();
		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// Row 0 is the parent entry, so a matching folder must sit at a position above 0.
		assertEquals("..", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv)).getText().toString());
		int pos = position(lv, "maps");
		assertTrue(pos > 0);

		click(lv, pos);
		// Inside maps the list holds the parent row and first.map, which makes 2 rows.
		assertEquals(2, lv.getAdapter().getCount());
		click(lv, position(lv, "first.map"));

		// Picking a file ends the activity with RESULT_OK and an intent carrying FILE_SELECTED
		// under Result and the file's full path under Path.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		Intent result = Shadows.shadowOf(activity).getResultIntent();
		assertEquals(FileBrowserActivity.RESULT.FILE_SELECTED, result.getSerializableExtra("Result"));
		assertEquals(map.getPath(), result.getStringExtra("Path"));
	}
}
