/*
 * Runs the puzzle browser window. It lists every PuzzleKnowledge in the knowledge base, refreshing
 * whenever a puzzle arrives, and on a join or create event it opens that puzzle's JigsawApp. Apps
 * live in the static JigsawWorld.apps list, so joinPuzzle reuses an existing app instead of
 * creating a second one.
 */
package cf.app.jigsaw;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;

public class JigsawBrowserApp extends CyberApp {

	JFrame browser = new JFrame("Puzzle Browser");
	JigsawBrowserPanel browserPanel;

	public JigsawBrowserApp(CyberNode browserNode) {
		super(browserNode);
		try {
			// If the panel cannot be built, the error is only printed and browserPanel stays null.
			browserPanel = new JigsawBrowserPanel(browser);
			browser.setContentPane(browserPanel);
			// Closing the browser window ends the whole program.
			browser.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		browser.pack();
		browser.setMinimumSize(new Dimension(400,400));
	}

	@Override
	public void initialize() {
		browser.setVisible(true);
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		super.handleKnowledge(k);
		if(k instanceof PuzzleKnowledge) {
			refreshPuzzleList();
		} 
	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		if(e instanceof JoinEvent) {
			joinPuzzle(((JoinEvent)e).puzzle);
		} else if(e instanceof CreateEvent) {
			PuzzleKnowledge p = ((CreateEvent) e).puzzle;
			// A created puzzle is posted first so other nodes learn of it, then joined locally.
			postKnowledge(p);
			joinPuzzle(p);
		}
	}

	private void joinPuzzle(PuzzleKnowledge puzzle) {
		// Apps are matched by puzzle UUID; an existing one gets a JoinEvent that raises its
		// window.
		for(JigsawApp a : JigsawWorld.apps) {
			if(a.puzzle.uuid.equals(puzzle.uuid)) {
				a.postEvent(new JoinEvent(a, 0));
				return;
			}
		}
		JigsawApp app = new JigsawApp(JigsawWorld.jigsawNode, puzzle);
		JigsawWorld.apps.add(app);
		// Calling initialize here shows existing assemblies of the puzzle and deals its new
		// pieces.
		app.initialize();
	}

	/**
	 * The whole list is rebuilt from the knowledge base each time instead of appending the new
	 * puzzle.
	 */
	private void refreshPuzzleList() {
		ArrayList<PuzzleKnowledge> list = new ArrayList<PuzzleKnowledge>();
		for(ApplicationKnowledge k : kb()) {
			if(k instanceof PuzzleKnowledge) {
				list.add((PuzzleKnowledge) k);
			}
		}
		browserPanel.updatePuzzleList(list);
	}
}
