/*
 * Lets the user walk the file system from external storage and pick a path, returning it to the
 * caller in a result intent. Tapping a row moves into a directory, goes up on "..", or returns a
 * file; the button returns the current directory joined with the typed name. Each move is first
 * checked with isAccessible, which parses the mode column of an "ls -dl" run. Back also finishes
 * with RESULT_OK, but marks the extras CANCEL instead of FILE_SELECTED.
 */
package com.lorsalix.brainmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class FileBrowserActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public enum RESULT {
		CANCEL, FILE_SELECTED
	}

	String currentPath = Environment.getExternalStorageDirectory().getPath();
	private static final String ROOT = "/";
	private static final String PARENT = "..";

	ListView lv;
	EditText et;
	Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		refreshList(currentPath);
	}

	public void initialize() {
		setContentView(R.layout.filebrowser);
		lv = (ListView) findViewById(R.id.listView1);
		et = (EditText) findViewById(R.id.editText1);
		button = (Button) findViewById(R.id.button1);
		lv.setOnItemClickListener(this);
		button.setOnClickListener(this);
	}

	public void popupToast(String msg) {
		Toast.makeText(this, msg.subSequence(0, msg.length()), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		String filename = currentPath + File.separator + et.getText().toString();
		returnPath(filename);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filename = ((TextView) view.findViewById(R.id.tv)).getText().toString();
		String tmpPath;
		if (!currentPath.equals(ROOT)) {
			tmpPath = currentPath + File.separator + filename;
		} else {
			tmpPath = currentPath + filename;
		}
		// Going up drops the trailing "/..", then cuts the last segment and its slash. For
		// example, "/sdcard/brainmap/.." becomes "/sdcard/brainmap" and then "/sdcard", while
		// "/sdcard/.." ends empty and becomes ROOT.
		if (tmpPath.endsWith(PARENT)) {
			tmpPath = tmpPath.substring(0, tmpPath.length() - PARENT.length() - 1);
			String substr = tmpPath;
			int index = substr.indexOf('/');
			while (-1 != index) {
				substr = substr.substring(index + 1);
				index = substr.indexOf('/');
			}
			tmpPath = tmpPath.substring(0, tmpPath.lastIndexOf(substr) - 1);
			if (tmpPath.equals(""))
				tmpPath = ROOT;
		}
		if (isAccessible(tmpPath)) {
			currentPath = tmpPath;
			File file = new File(currentPath);
			if (file.isDirectory()) {
				refreshList(currentPath);
			} else if (file.isFile()) {
				returnPath(currentPath);
			} else {
				System.err.println("FileBrowserActivity::onItemClick:Invalid Path!:" + currentPath);
			}
		} else {
			popupToast("Permission Denied.");
		}
	}

	private int getFilePermission(String path) {
		int result = -1; // invalid
		Process p = null;
		try {
			String[] cmd = { "ls", "-dl", path };
			p = Runtime.getRuntime().exec(cmd);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			String ret = "";
			while ((line = br.readLine()) != null)
				ret += line;
			br.close();
			p.waitFor();
			ret.trim();
			result = 0;
			// Characters 1 to 9 of the listing are the rwx flags, and each one that is not '-'
			// adds its bit, with index 9 weighing 1 and index 1 weighing 256. So "drwxr-xr-x"
			// gives 493, which is octal 755.
			for (int index = 9; 0 < index; --index) {
				if ('-' != ret.charAt(index))
					result += Math.pow(2, 9 - index);
			}
			if (0 <= result && result <= 511) {
				// permission number is in int range.
			} else {
				result = -1; // invalid
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1; // invalid
		} finally {
			if (p != null)
				p.destroy();
		}
		return result;
	}

	private boolean isAccessible(String path) {
		// assuming: maxpermission-:d-rw rw rw: 512(0x200), and
		// permission Numbers: 1:x | 2:w | 4:r
		int permission = getFilePermission(path);
		// The low three bits are the flags for others. 493 % 8 is 5, which includes the read bit
		// 4, so the path is accessible; a failed check (-1) denies access.
		return -1 == permission ? false : (4 <= (permission % 8));
		// 4,5,6,7 => readable
	}

	@Override
	public void onBackPressed() {
		Bundle result = new Bundle();
		Intent intent = new Intent();
		result.putSerializable("Result", RESULT.CANCEL);
		intent.putExtras(result);
		// RESULT_OK is used even for cancel, so the caller must read the "Result" extra to tell
		// the two cases apart.
		setResult(RESULT_OK, intent);
		finish();
	}

	public void returnPath(String abs_path) {
		Bundle result = new Bundle();
		Intent intent = new Intent();
		result.putSerializable("Result", RESULT.FILE_SELECTED);
		result.putString("Path", abs_path);
		intent.putExtras(result);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void refreshList(String dirpath) {
		File dir = new File(dirpath);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles gives null for a directory it cannot read, and an empty array keeps the
			// list showing just the ".." row.
			if (files == null)
				files = new File[0];
			File[] filelist;
			if (dirpath.equals(ROOT)) {
				filelist = files;
			} else {
				// Every directory except ROOT gets a leading ".." entry, which onItemClick turns
				// into the parent path.
				filelist = new File[files.length + 1];
				filelist[0] = new File(dirpath + File.separator + PARENT);
				for (int i = 0; i < files.length; ++i) {
					filelist[i + 1] = files[i];
				}
			}
			ListAdapter adapter = new FileArrayAdapter(this, filelist);
			lv.setAdapter(adapter);
		}
	}
}
