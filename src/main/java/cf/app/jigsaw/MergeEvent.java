package cf.app.jigsaw;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;

/**
 * Signals that the assembly has been merged with another assembly
 */
public class MergeEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public final AssemblyKnowledge assembly;
	
	/**
	 * Posted with zero activation delay, carrying the assembly after the merge.
	 */
	public MergeEvent(CyberApplication app, AssemblyKnowledge k) {
		super(app, 0);
		this.assembly = k;
	}
	
}
