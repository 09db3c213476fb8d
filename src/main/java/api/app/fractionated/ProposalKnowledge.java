/*
 * Carries one proposal value for one named robot. Two instances are related only when they name
 * the same robot, and a newer or equally old instance replaces the earlier one.
 */
package api.app.fractionated;

import api.ApplicationKnowledge;
import api.CyberApplication;

class ProposalKnowledge extends ApplicationKnowledge {
	String robot;
	int proposal;
	public ProposalKnowledge(CyberApplication creator) {super(creator);}

	public boolean related(ApplicationKnowledge k) {return((this.getClass() == k.getClass()) && (this.robot.equals(((ProposalKnowledge) k).robot)));}

	public boolean replaces(ApplicationKnowledge k) {return(k.creationTime() <= creationTime());}

	public String logRepLong() {
		return(super.logRepLong() + " robot: " + robot + " proposal: " + proposal);
	}
}
