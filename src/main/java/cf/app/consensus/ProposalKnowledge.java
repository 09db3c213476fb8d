/*
 * Knowledge item carrying one creator's proposal. Items are related only when they share class and
 * creator, and an item replaces another whenever the other was created at or before it.
 */
package cf.app.consensus;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class ProposalKnowledge extends ApplicationKnowledge {

	int proposal;

	public ProposalKnowledge(CyberApplication creator) {
		super(creator);
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		return (this.getClass() == k.getClass())
				&& (this.creator() == ((ProposalKnowledge) k).creator());
	}

	@Override
	public boolean replaces(ApplicationKnowledge k) {
		return (k.creationTime() <= this.creationTime());
	}

	@Override
	public String logRepLong() {
		return super.logRepLong() + " proposal: " + proposal;
	}

}
