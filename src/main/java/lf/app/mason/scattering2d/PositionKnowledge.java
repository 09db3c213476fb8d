package lf.app.mason.scattering2d;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

/**
 * Carries the position of the creating application
 */
class PositionKnowledge extends ApplicationKnowledge {
	// Location of the creator
	double posx = Double.NaN;
	/**
	 * Both start as NaN, so a logged NaN marks a coordinate the creator never set.
	 */
	double posy = Double.NaN;

	// Constructor
	PositionKnowledge(CyberApplication creator) {
		super(creator);
	}

	/**
	 * Provide a log representation of the knowledge
	 */
	public String logRepLong() {
		return super.logRepLong()
		+ " Position: (" + posx + "," + posy + ")";
	}
}
