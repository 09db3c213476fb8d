/*
 * Carries a node's position as shared knowledge and appends the coordinates to its long log line.
 */
package api.app.net.swarm.chain;

import api.ApplicationKnowledge;
import api.CyberApplication;

class PositionKnowledge extends ApplicationKnowledge {
	
	/**
	 * NaN until the sender fills in its coordinates.
	 */
	double posx = Double.NaN;
	double posy = Double.NaN;
	
	PositionKnowledge(CyberApplication creator) {
		super(creator);
	}
	
	public String logRepLong() {
		return super.logRepLong()+" Position: ("+posx+","+posy+")";
	}
}
