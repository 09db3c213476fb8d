/*
 * Carries one node's x/y position as shared knowledge; the long log form appends both coordinates.
 */
package api.app.net.swarm.alt;

import api.ApplicationKnowledge;
import api.CyberApplication;

class PositionKnowledge extends ApplicationKnowledge {

	//--- class instance variables ---
	double posx = Double.NaN;
	double posy = Double.NaN;
	
	//--- constructor ---
	PositionKnowledge(CyberApplication creator) {
		super(creator);
	}

	@Override
	public String logRepLong() {
		return super.logRepLong()+" Position: ("+posx+","+posy+")";
	}

}
