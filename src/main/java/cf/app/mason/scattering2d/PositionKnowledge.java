/*
 * Carries one application's 2D position as knowledge posted to other nodes; both coordinates stay
 * NaN until the poster sets them.
 */
package cf.app.mason.scattering2d;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class PositionKnowledge extends ApplicationKnowledge {
	double posx = Double.NaN;
	double posy = Double.NaN;

	PositionKnowledge (CyberApplication creator) {
		super(creator);
	}

	@Override
	public String logRepLong() {
		return super.logRepLong() + " Position: (" + posx + "," + posy + ")";
	}
}
