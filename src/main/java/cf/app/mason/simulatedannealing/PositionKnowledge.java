package cf.app.mason.simulatedannealing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

/**
 * This is used to communicate between applications that a node has a given
 * position. Note that there is not security here so anyone can say anything
 * about the position and we will believe them. Also since there is only one
 * entry per node it will be updated by position updates from that node.
 */
class PositionKnowledge extends ApplicationKnowledge {

	/**
	 * NaN until postPosition fills both fields from the sender's position device.
	 */
	double posx = Double.NaN;
	double posy = Double.NaN;

	PositionKnowledge(CyberApplication creator) {
		super(creator);
	}

	public String logRepLong() {
		return super.logRepLong() + " Position: (" + posx + "," + posy + ")";
	}
}
