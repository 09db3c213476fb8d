/*
 * Event carrying a newly defined puzzle to JigsawBrowserApp, which posts it as knowledge and then
 * joins it.
 */
package cf.app.jigsaw;

import cf.api.ApplicationEvent;

public class CreateEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;
	public final PuzzleKnowledge puzzle;
	public CreateEvent(JigsawBrowserApp creator, PuzzleKnowledge puzzle) {
		super(creator, 0);
		this.puzzle = puzzle;
	}

}
