/*
 * Android entry screen for Brainmap. onCreate sets the engine's network flags, builds an
 * AndroidGuiAdapter bound to this activity and starts the engine on a worker thread. Key events
 * and file-browser results are forwarded to that adapter, and the back button is swallowed so the
 * screen stays up.
 */
package com.lorsalix.brainmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cf.app.brainmap.BrainmapRealEngine;
import cf.app.brainmap.FileAdapter;
import cf.common.Param;

import java.io.InputStream;

@SuppressLint("NewApi")
public class BrainmapActivity extends Activity {
	/**
	 * Request code under which onActivityResult hands a successful file-browser result to the GUI
	 * adapter.
	 */
	public static final int FILEBROWSER_ACTIVITY_REQUEST_CODE = 0;
	private static final String HOME = "/sdcard/brainmap";
	private static final String FILE_IMAGE_NAME = "file.png";

	private AndroidGuiAdapter gui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
		return;
	}

	public void initialize() {
		// A device has no command line: its engine shares sessions over UDP, found by broadcast.
		Param.UseRealNetwork = true;
		Param.BroadcastKnowledge = true;
		this.gui = new AndroidGuiAdapter(this);
		// The engine's run occupies this thread, so it stays off the UI thread. Any exception
		// here, including a missing file.png asset, is only printed, and the engine does not
		// start.
		new Thread() {
			public void run() {
				try {
					FileAdapter fa = new FileAdapter();
					InputStream is = getResources().getAssets().open(FILE_IMAGE_NAME);
					fa.copyFile(is, FileAdapter.getDefaultFileImagePath());
					(new BrainmapRealEngine(gui, fa)).run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// do nothing. disallow back button.
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		gui.onKey(gui, e.getKeyCode(), e);
		return super.dispatchKeyEvent(e);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FILEBROWSER_ACTIVITY_REQUEST_CODE:
			if (RESULT_OK == resultCode)
				this.gui.onFilebrowserActivityResult(data);
			break;
		default:
			break;
		}
	}

}
