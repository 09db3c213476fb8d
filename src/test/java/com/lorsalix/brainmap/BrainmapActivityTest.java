package com.lorsalix.brainmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cf.app.brainmap.Session;
import cf.common.Engine;
import cf.common.Param;

import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrainmapActivityTest {
	private int sharedPort;
	private String bindAddress, neighborHost;
	private double helloDelay, maxTime;
	private boolean useRealNetwork, broadcastKnowledge;
	private Activity activity;

	@Before
	public void pointNetworkAtLoopback() throws Exception {
		sharedPort = Param.SharedPort;
		bindAddress = Param.BindAddress;
		neighborHost = Param.NeighborHost;
		helloDelay = Param.HelloBroadcastDelay;
		maxTime = Param.MaxTime;
		useRealNetwork = Param.UseRealNetwork;
		broadcastKnowledge = Param.BroadcastKnowledge;
		// Binding to port 0 gets a port the system reports as free; the socket is closed so the
		// engine can bind that port itself.
		DatagramSocket free = new DatagramSocket(0);
		Param.SharedPort = free.getLocalPort();
		free.close();
		Param.BindAddress = "127.0.0.1";
		Param.NeighborHost = "127.0.0.1";
		Param.HelloBroadcastDelay = 0.3; // sessions time out after 1.35 s
	}

	@After
	public void stopEngine() throws Exception {
		// MaxTime is set to -1 before the join so the engine's run ends; the saved value goes back
		// only after the thread has ended or 5 s have passed.
		Param.MaxTime = -1;
		if (Engine.myThread != null)
			Engine.myThread.join(5000);
		Param.SharedPort = sharedPort;
		Param.BindAddress = bindAddress;
		Param.NeighborHost = neighborHost;
		Param.HelloBroadcastDelay = helloDelay;
		Param.MaxTime = maxTime;
		Param.UseRealNetwork = useRealNetwork;
		Param.BroadcastKnowledge = broadcastKnowledge;
	}

	private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Each pass idles the main looper, so posted UI work such as title changes and toasts runs
		// before the condition is checked; after 10 s of 20 ms pauses the test fails naming what
		// was awaited.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	private void waitForTitle(final String title) throws Exception {
		waitFor("title " + title, () -> title.equals(String.valueOf(activity.getTitle())));
	}

	private void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	private AndroidGuiAdapter pane() {
		// The drawing pane is the first child of the activity's content view while a session is
		// open.
		return (AndroidGuiAdapter) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private ListView sessionList() {
		return (ListView) activity.findViewById(R.id.sessionlistView);
	}

	private void back() {
		// The key goes as a press and a release, the full pair an activity handles as Back.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs whatever the button's handler posted, such as the next
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One finger stroke through the given screen points. */
	private void stroke(List<float[]> points) {
		// Down at the first point, a move at every point including the first, and up at the last,
		// all with one timestamp.
		View v = pane();
		long t = SystemClock.uptimeMillis();
		float[] p = points.get(0);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		for (float[] q : points)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, q[0], q[1], 0));
		p = points.get(points.size() - 1);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
	}

	/** A circle a little more than one turn long, started at its centre. */
	private static List<float[]> circle(float cx, float cy, float r) {
		List<float[]> l = new ArrayList<float[]>();
		l.add(new float[] { cx, cy });
		// i runs from 0 to 44 at 1/40 turn per step, so after the centre come 45 rim points that
		// close the circle at i = 40 and go four steps, 36 degrees, past it.
		for (int i = 0; i <= 44; i++) {
			double a = 2 * Math.PI * i / 40;
			l.add(new float[] { cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)) });
		}
		return l;
	}

	private static List<float[]> line(float x1, float y1, float x2, float y2) {
		List<float[]> l = new ArrayList<float[]>();
		// 21 evenly spaced points including both ends; line(100, 150, 300, 150) steps 10 px in x.
		for (int i = 0; i <= 20; i++)
			l.add(new float[] { x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20 });
		return l;
	}

	/** Runs FileBrowserActivity on the intent the app started; returns its result to the app. */
	private void browse(String typedName, String chosenName) throws Exception {
		// The browser is built from the intent the app started for a result; a typed name is
		// entered and confirmed with button1, otherwise the list entry with the chosen name is
		// clicked. The browser must have finished, and its result code and intent go back to the
		// app as the activity result.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<FileBrowserActivity> c = Robolectric.buildActivity(FileBrowserActivity.class, started).setup();
		FileBrowserActivity browser = c.get();
		if (typedName != null) {
			((EditText) browser.findViewById(R.id.editText1)).setText(typedName);
			browser.findViewById(R.id.button1).performClick();
		} else {
			ListView lv = (ListView) browser.findViewById(R.id.listView1);
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (((File) lv.getAdapter().getItem(i)).getName().equals(chosenName))
					lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
		assertTrue(browser.isFinishing());
		shadowOf(activity).receiveResult(started, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
	}

	@Test
	public void createJoinDrawSaveAndLoad() throws Exception {
		activity = Robolectric.buildActivity(BrainmapActivity.class).setup().get();
		waitForTitle("Brainstorming Sessions");

		// Create: a title typed into the dialog starts the session and its drawing pane
		activity.findViewById(R.id.createbutton).performClick();
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(create).getView()).setText("Plan");
		click(create, AlertDialog.BUTTON_POSITIVE);
		waitForTitle("Session: Plan");
		waitForToast("Session Plan");

		// Leave it (Back, no save, exit): the browser lists the session
		back();
		// The first dialog after Back is answered with its negative button, the next one with its
		// positive button.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		waitForTitle("Brainstorming Sessions");
		waitFor("the session in the list", () -> sessionList().getAdapter() != null
				&& sessionList().getAdapter().getCount() == 1);
		assertEquals("Plan", ((Session) sessionList().getAdapter().getItem(0)).title);

		// Join it from the list
		sessionList().performItemClick(sessionList().getAdapter().getView(0, null, sessionList()), 0, 0);
		waitForTitle("Session: Plan");

		// Two closed strokes make two nodes, a stroke between them an edge
		stroke(circle(100, 150, 60));
		waitFor("first node", () -> pane().shapeNum() == 1);
		stroke(circle(300, 150, 60));
		waitFor("second node", () -> pane().shapeNum() == 2);
		stroke(line(100, 150, 300, 150));
		waitFor("edge", () -> pane().shapeNum() == 3);

		// A closed stroke that is too small, and a second edge between the same nodes, are refused
		stroke(circle(200, 400, 12));
		waitForToast("Node is Too small");
		stroke(line(110, 160, 290, 160));
		waitForToast("Duplicated Edge");
		assertEquals(3, pane().shapeNum());

		// Save the map (Back, OK, a name in the file browser): the app returns to the browser
		File map = new File(Environment.getExternalStorageDirectory(), "plan.map");
		// Deleting the file first means a non-empty file afterwards was written by this save.
		map.delete();
		back();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		browse("plan.map", null);
		waitForToast("Session Saved");
		waitForTitle("Brainstorming Sessions");
		assertTrue(map.length() > 0);

		// Once the session has ended (no beacons), Load brings the map back
		waitFor("the session to time out", () -> sessionList().getAdapter() != null
				&& sessionList().getAdapter().getCount() == 0);
		activity.findViewById(R.id.loadbutton).performClick();
		browse(null, "plan.map");
		waitForTitle("Session: Plan");
		waitFor("the loaded shapes", () -> pane().shapeNum() == 3);
	}
}
