/*
 * Starts BrainmapMain on a thread in this JVM, then works its Swing windows: it finds them by
 * title, fires synthetic mouse events and button clicks, and waits by polling with waitFor. The
 * first argument chooses one of three scenarios. gui is set in drive once the session browser
 * shows, and stroke and mouse need it set. A daemon thread closes Warning dialogs and records the
 * ones still open after a second. The parent test learns the outcome from the exit code, 0 or 1,
 * and from the lines printed to stdout.
 */
package cf.app.brainmap.jre;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test driver, run in its own JVM on an X display: starts BrainmapMain and works its windows as
 * a user would, printing what it sees. Arguments: solo | host TITLE | guest TITLE.
 */
public class SwingDriver {
	/**
	 * Set once by drive. mouse dispatches onto it, and the scenarios poll its shape count to tell
	 * when a stroke took effect.
	 */
	static JREGuiAdapter gui;

	public static void main(String[] args) {
		try {
			drive(args);
		} catch (Throwable e) {
			// Stack traces go to stdout, which the parent test captures, and exit code 1 marks the
			// failure; the exit on success also ends the run, which the app's open windows would
			// otherwise keep alive.
			e.printStackTrace(System.out);
			System.exit(1);
		}
		System.exit(0);
	}

	static void drive(String[] args) throws Exception {
		// main runs on its own thread, so drive can keep polling for the windows while the app
		// starts.
		new Thread() {
			public void run() {
				BrainmapMain.main(new String[0]);
			}
		}.start();
		// Started before any window appears, so no early warning is missed.
		closeWarnings();
		waitFor("session browser", () -> frame("Brainstorming Sessions") != null);
		// frame accepts BrainMap even while it is hidden, so the drawing component can be found
		// before any session opens.
		gui = find(frame("BrainMap"), JREGuiAdapter.class);
		if (args[0].equals("solo")) {
			create("Plan");
			stroke(circle(120, 200, 50));
			waitFor("first node", () -> gui.shapeNum() == 1);
			exitSession("Plan");
			join("Plan");
			waitFor("node shown again", () -> gui.shapeNum() == 1);
			stroke(circle(250, 200, 50));
			waitFor("second node", () -> gui.shapeNum() == 2);
			stroke(line(120, 200, 250, 200));
			waitFor("edge", () -> gui.shapeNum() == 3);
			// the second stroke, posted while the first warning shows, interrupts the engine thread
			waitFor("session warnings closed", () -> dialog("Warning") == null);
			stroke(line(120, 200, 250, 200));
			waitFor("warning", () -> dialog("Warning") != null);
			stroke(line(120, 200, 250, 200));
			// Only warnings still showing a second after they opened are counted, so 2 means both
			// duplicate-edge warnings stayed open.
			waitFor("two duplicated edge warnings", () -> Collections.frequency(warnings, "Duplicated Edge") == 2);
			System.out.println("driver: shapes " + gui.shapeNum());
		} else if (args[0].equals("host")) {
			create(args[1]);
			stroke(circle(120, 200, 50));
			waitFor("node", () -> gui.shapeNum() == 1);
			System.out.println("driver: host drew " + gui.shapeNum() + " shape");
			// The host stays up two minutes so the guest can list and join its session; the parent
			// test destroys it afterwards.
			Thread.sleep(120000);
		} else if (args[0].equals("guest")) {
			// row returns -1 until the session browser shows a row with this title.
			waitFor("session listed", () -> row(args[1]) >= 0);
			System.out.println("driver: guest lists " + args[1]);
			join(args[1]);
			waitFor("shape from host", () -> gui.shapeNum() == 1);
			System.out.println("driver: guest shows " + gui.shapeNum() + " shape");
		}
	}

	static void waitFor(String what, Callable<Boolean> c) throws Exception {
		// Sixty seconds in all, checked every 20 ms. On timeout the JVM exits with code 1 after
		// printing what it waited for, rather than throwing.
		long end = System.currentTimeMillis() + 60000;
		while (!c.call()) {
			if (System.currentTimeMillis() > end) {
				System.out.println("driver: timed out waiting for " + what);
				System.exit(1);
			}
			Thread.sleep(20);
		}
	}

	static Frame frame(String title) {
		// A frame must be showing to match, except BrainMap, which is returned even when hidden.
		for (Frame f : Frame.getFrames())
			if (title.equals(f.getTitle()) && (f.isShowing() || title.equals("BrainMap")))
				return f;
		return null;
	}

	static JDialog dialog(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	/**
	 * Depth-first search that returns c itself if it matches, otherwise the first match among its
	 * children in component order, or null.
	 */
	@SuppressWarnings("unchecked")
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return (T) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Same depth-first order as find, matching buttons by their exact text.
	 */
	static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton b = button(child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Messages of the warnings that stayed open until the driver closed them. */
	static final List<Object> warnings = Collections.synchronizedList(new ArrayList<Object>());

	/** Closes each "Warning" message (the app's popupMsg) a second after it opens, and prints it. */
	static void closeWarnings() {
		// An identity set, so each dialog is handled once even though it stays showing across many
		// polls.
		final Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		Thread t = new Thread() {
			public void run() {
				while (true) {
					final JDialog d = dialog("Warning");
					try {
						if (d != null && seen.add(d)) {
							Object msg = find(d, JOptionPane.class).getMessage();
							// The one-second wait tells a warning that stays open from one the app
							// closes by itself; only the first kind is added to warnings.
							Thread.sleep(1000);
							System.out.println("driver: warning " + msg + (d.isShowing() ? "" : " (closed by itself)"));
							if (d.isShowing())
								warnings.add(msg);
							// dispose is posted to the event thread, where Swing components must
							// be changed.
							SwingUtilities.invokeLater(() -> d.dispose());
						}
						Thread.sleep(20);
					} catch (InterruptedException e) {
						// An interrupt ends the loop; being a daemon thread, it never holds the
						// JVM open otherwise.
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Waits for the dialog, then on the event thread fills its first text field when text is not
	 * null and clicks the button with the given label.
	 */
	static void answer(String title, final String buttonText, final String text) throws Exception {
		waitFor("dialog " + title, () -> dialog(title) != null);
		final JDialog d = dialog(title);
		SwingUtilities.invokeAndWait(() -> {
			if (text != null)
				find(d, JTextField.class).setText(text);
			button(d, buttonText).doClick();
		});
	}

	static void create(String title) throws Exception {
		final AbstractButton create = button(frame("Brainstorming Sessions"), "Create");
		// Posted with invokeLater because the click opens the Input dialog and may not return
		// until that dialog is answered; waiting here would leave no one to answer it.
		SwingUtilities.invokeLater(() -> create.doClick());
		answer("Input", "OK", title);
		waitFor("drawing pane", () -> frame("Session: " + title) != null);
	}

	static void exitSession(String title) throws Exception {
		final Frame f = frame("Session: " + title);
		// The close request is posted for the same reason as in create; the confirmation it raises
		// is answered with No.
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		answer("Select an Option", "No", null);
		waitFor("session browser again", () -> frame("Brainstorming Sessions") != null);
	}

	static int row(String title) throws Exception {
		Frame f = frame("Brainstorming Sessions");
		if (f == null)
			return -1;
		JTable t = find(f, JTable.class);
		for (int i = 0; i < t.getRowCount(); i++)
			if (title.equals(t.getValueAt(i, 0)))
				return i;
		return -1;
	}

	static void join(String title) throws Exception {
		// the engine thread rebuilds the table while the list changes, so look the row up each try
		final JTable t = find(frame("Brainstorming Sessions"), JTable.class);
		// Up to 50 tries 200 ms apart, about 10 s, stopping as soon as the session frame appears.
		for (int tries = 0; tries < 50 && frame("Session: " + title) == null; tries++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					int i = row(title);
					if (i < 0)
						return;
					t.setRowSelectionInterval(i, i);
					// Click counts 1 then 2 form a double click 10 px in and 5 px into row i: y =
					// i × rowHeight + 5, so row 2 with 16-px rows gets y = 37.
					for (int n = 1; n <= 2; n++)
						t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10,
								i * t.getRowHeight() + 5, n, false, MouseEvent.BUTTON1));
				} catch (Exception e) {
					// the rows changed meanwhile
				}
			});
			Thread.sleep(200);
		}
		waitFor("joined", () -> frame("Session: " + title) != null);
	}

	/**
	 * Events go straight to gui through dispatchEvent, without the real pointer; coordinates are
	 * truncated to ints.
	 */
	static void mouse(int id, float[] p, int button, int mods) {
		gui.dispatchEvent(new MouseEvent(gui, id, System.currentTimeMillis(), mods, (int) p[0], (int) p[1], 1, false,
				button));
	}

	/**
	 * A press at the first point, a drag through every point (the first included) and a release at
	 * the last, all in one event-thread task, so no other queued event runs between them.
	 */
	static void stroke(final float[][] points) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, points[0], MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
			for (float[] p : points)
				mouse(MouseEvent.MOUSE_DRAGGED, p, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK);
			mouse(MouseEvent.MOUSE_RELEASED, points[points.length - 1], MouseEvent.BUTTON1, 0);
		});
	}

	/** A little more than one turn, started at the centre. */
	static float[][] circle(float cx, float cy, float r) {
		// 46 points: the centre, then 45 points at angles 2π·i/40 for i = 0..44. That is 44/40 of
		// a turn, so the stroke overlaps its start; for example i = 10 gives 90°, the point (cx,
		// cy + r).
		float[][] l = new float[46][];
		l[0] = new float[] { cx, cy };
		for (int i = 0; i <= 44; i++) {
			double a = 2 * Math.PI * i / 40;
			l[i + 1] = new float[] { cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)) };
		}
		return l;
	}

	static float[][] line(float x1, float y1, float x2, float y2) {
		// 21 evenly spaced points with both ends included; from (120,200) to (250,200) the step is
		// 6.5 px in x.
		float[][] l = new float[21][];
		for (int i = 0; i <= 20; i++)
			l[i] = new float[] { x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20 };
		return l;
	}
}
