/*
 * Carries the puzzle to join. The delayed constructor leaves puzzle null, and the one taking a
 * puzzle fires with no delay.
 */
package cf.app.jigsaw;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

/**
 * Signals that the user is joining a puzzle
 */
public class JoinEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public final PuzzleKnowledge puzzle;
	
	public JoinEvent(CyberApplication app, double activationDelay) {
		super(app, activationDelay);
		this.puzzle = null;
	}

	public JoinEvent(CyberApplication app, PuzzleKnowledge puzzle) {
		super(app, 0);
		this.puzzle = puzzle;
	}
	
}
