/*
 * Per-puzzle application. On initialize it shows assemblies of its puzzle already in the knowledge
 * base, then deals one single-piece assembly per grid cell at a random window position and posts
 * each one. Incoming assemblies of its puzzle are restored against the local image and added to
 * the window. Completion is recomputed from the window's assembly count and posted through the
 * puzzle knowledge when it rises. Join events raise the window, and merge events post the merged
 * assembly.
 */
package cf.app.jigsaw;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

import java.util.Random;

public class JigsawApp extends CyberApp {

	/**
	 * handleKnowledge recomputes completion only once this is true; initialize computes it once at
	 * its end.
	 */
	boolean finishedInit = false;
	PuzzleKnowledge puzzle;

	Dispenser dispenser;

	JigsawWindow window;
	Random r;

	public JigsawApp(CyberNode node, PuzzleKnowledge puzzle) {
		super(node);
		this.puzzle = puzzle;
		this.dispenser = new Dispenser(puzzle);
		this.window = new JigsawWindow(this);
		window.setVisible(true);
		r = new Random();
	}

	@Override
	public void initialize() {
		fetchExistingPieces();

		// Since the dispenser cycles through all pieces, dealing columns by rows pieces hands out
		// each grid cell once.
		int initialPieceCount = puzzle.columns * puzzle.rows;

		for(int i = 0; i < initialPieceCount; i++) {
			PuzzlePiece p = dispenser.getPiece();
			AssemblyKnowledge a = new AssemblyKnowledge(this, puzzle, p);

			// nextInt needs a positive bound, so the window must be wider and taller than a piece.
			// The piece's grid offset is subtracted. Example: window 800 wide, piece 100 wide in
			// column 2, nextInt(700) = 350 gives x = 150.
			int x = r.nextInt(window.getWidth() - p.width) - p.x * p.width;
			int y = r.nextInt(window.getHeight() - p.height) - p.y * p.height;
			a.move(x, y);

			postKnowledge(a);
		}
		
		finishedInit = true;
		calculatePuzzleCompletion();
	}
	
	private void fetchExistingPieces() {
		for(ApplicationKnowledge k : kb()) {
			if(k instanceof AssemblyKnowledge) {
				AssemblyKnowledge a = (AssemblyKnowledge) k;
				if(a.puzzleUUID.equals(puzzle.uuid)) {
					a.restore(dispenser.image);
					window.addAssembly(a);
				}
			}
		}
		window.repaint();
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		super.handleKnowledge(k);
		if(k instanceof AssemblyKnowledge) {
			if(!((AssemblyKnowledge) k).puzzleUUID.equals(puzzle.uuid)) {
				return;
			}

			((AssemblyKnowledge)k).restore(dispenser.image);
			window.addAssembly((AssemblyKnowledge)k);
			window.repaint();
			
			if(finishedInit) {
				calculatePuzzleCompletion();
			}
		}
		if(k instanceof PuzzleKnowledge) {
			// The incoming puzzle record is adopted only when PuzzleKnowledge's own rules say it
			// subsumes or replaces the current one.
			if(k.subsumes(puzzle) || k.replaces(puzzle)) {
				puzzle = (PuzzleKnowledge) k;
			}
			
		}
	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		if(e instanceof JoinEvent) {
			activate();
		}

		if(e instanceof MergeEvent) {
			MergeEvent me = (MergeEvent) e;
			postKnowledge(me.assembly);
		}
	}
	
	private void calculatePuzzleCompletion() {
		float totalPieces = puzzle.rows * puzzle.columns;
		float currentAssemblies = window.assemblies.size();
		// Each merge lowers the assembly count by one, so completion runs from 0 with every piece
		// apart to 100 with one assembly. Example: 16 pieces in 6 assemblies gives 100*(16-6)/15 =
		// 66.7, posted as 66.
		float completion = 100.f * (totalPieces - currentAssemblies) / (totalPieces - 1.f);

		// Only increases are posted.
		if(completion > puzzle.completion)  {
			postKnowledge(puzzle.updateCompletion(this, (int)completion));
		}
	}
	
	public void activate() {
		window.setVisible(true);
		window.toFront();
	}
}
