package cf.app.jigsaw;

import cf.api.ApplicationKnowledge;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Test helper: runs JigsawMain and plays its user. "create" starts a 2x2 puzzle of puzzle.png and
 * drags one piece onto a neighbouring one; "join" joins the puzzle it hears of and waits until a
 * two-piece assembly shows in its window. The creator runs until the test ends it.
 */
public class JigsawUser {
	public static void main(String[] args) throws Exception {
		Thread engine = new Thread() {
			@Override public void run() {
				try {
					JigsawMain.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		engine.start();
		while (JigsawWorld.browserApp == null || JigsawWorld.apps == null)
			Thread.sleep(50);
		Thread.sleep(1500);
		if (args[0].equals("create")) {
			JigsawWorld.browserApp.browserPanel.createPuzzle("test", "puzzle.png", 2, 2);
			JigsawApp app = waitForApp();
			while (app.window.assemblies.size() < 4)
				Thread.sleep(50);
			Thread.sleep(3000);  // time for the peer to join
			// the topmost assembly, so that a press inside it grabs it
			AssemblyKnowledge a1 = app.window.assemblies.get(3), a2 = null;
			PuzzlePiece p1 = a1.pieces.get(0);
			for (AssemblyKnowledge a : app.window.assemblies) {
				PuzzlePiece p = a.pieces.get(0);
				if (Math.abs(p.x - p1.x) + Math.abs(p.y - p1.y) == 1)
					a2 = a;
			}
			int x = p1.x * p1.width + p1.width / 2 + a1.x, y = p1.y * p1.height + p1.height / 2 + a1.y;
			mouse(app.window, MouseEvent.MOUSE_PRESSED, x, y);
			x += a2.x - a1.x;
			y += a2.y - a1.y;
			mouse(app.window, MouseEvent.MOUSE_DRAGGED, x, y);
			mouse(app.window, MouseEvent.MOUSE_RELEASED, x, y);
			Thread.sleep(500);
			System.out.println("assemblies after the merge: " + app.window.assemblies.size());
			// PROB_REF may hold the merge back for a few periods (the peer's reflected pieces mark it
			// as aware); the engine keeps sending until the test ends this process
			Thread.sleep(Long.MAX_VALUE);
		} else {
			PuzzleKnowledge puzzle = null;
			while (puzzle == null) {
				Thread.sleep(50);
				synchronized (JigsawWorld.jigsawNode.kb()) {
					for (ApplicationKnowledge k : JigsawWorld.jigsawNode.kb())
						if (k instanceof PuzzleKnowledge)
							puzzle = (PuzzleKnowledge) k;
				}
			}
			System.out.println("puzzle heard of: " + puzzle.name);
			JigsawWorld.browserApp.postEvent(new JoinEvent(JigsawWorld.browserApp, puzzle));
			JigsawApp app = waitForApp();
			for (boolean merged = false; !merged; Thread.sleep(50))
				synchronized (app.window.assemblies) {
					for (AssemblyKnowledge a : app.window.assemblies)
						if (a.pieces.size() == 2) {
							System.out.println("merge arrived: " + a);
							merged = true;
						}
				}
		}
		System.exit(0);
	}

	static JigsawApp waitForApp() throws InterruptedException {
		while (JigsawWorld.apps.isEmpty())
			Thread.sleep(50);
		return JigsawWorld.apps.get(0);
	}

	static void mouse(JigsawWindow w, int id, int x, int y) {
		MouseEvent e = new MouseEvent(w, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) w.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED) w.mouseDragged(e);
		else w.mouseReleased(e);
	}
}
