/*
 * Shares a node's proposal as knowledge. Two facts are related only when they have the same class
 * and the same creator, compared by reference. A fact replaces another when it was created no
 * earlier.
 */
package api.app.consensus;

import api.ApplicationKnowledge;
import api.CyberApplication;

class ProposalKnowledge extends ApplicationKnowledge {
	int proposal;
	public ProposalKnowledge(CyberApplication creator) {
		super(creator);
	}
	public boolean related(ApplicationKnowledge k) {
		return getClass() == k.getClass() && creator() == ((ProposalKnowledge)k).creator(); // proposal is related to the originator
	}
	public boolean replaces(ApplicationKnowledge k) {
        return k.creationTime() <= creationTime();
    }
	public String logRepLong() {
		return (super.logRepLong() + " proposal: " + proposal);
	}
}
