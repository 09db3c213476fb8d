/*
 * Knowledge that carries the creator's x, y, z position, which stays NaN until the fields are set
 * after construction; the long log form appends all three.
 */
package pado.app.mason.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

/**
 * Position Knowledge
 * @extends: ApplicationKnowledge
 */
class PositionKnowledge extends ApplicationKnowledge {
	double posx = Double.NaN;	// x
	double posy = Double.NaN;	// y
	double posz = Double.NaN;	// z

	PositionKnowledge(CyberApplication creator) {
		super(creator);
	}
	
	@Override
	public String logRepLong() {
		return super.logRepLong() + " Position: ("+posx+","+posy+","+posz+")"; 
	}

}
