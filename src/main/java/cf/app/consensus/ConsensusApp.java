/*
 * Runs a two-valued vote. Each app posts a random initial proposal after a random delay and
 * records the latest proposal of every creator it hears from. After each proposal it schedules a
 * check, and if its own proposal is known and the recorded votes for 0 and 1 are tied, it flips
 * its proposal and posts it again. Two flags tell handleEvent which kind of event is due.
 */
package cf.app.consensus;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.util.Dist;

class ConsensusApp extends CyberApp {

	static double MaxWaitingTime = 10;

	int myproposal = -1;
	int numnodes = 0;
	/**
	 * Parallel arrays filled together up to numnodes; they hold at most 100 distinct creators.
	 */
	String[] node = new String[100];
	int[] proposal = new int[100];
	boolean scheduledInitialProposalEvent = false;
	boolean scheduledCheckProposalEvent = false;

	public ConsensusApp(CyberNode node) {
		super(node);
	}

	public boolean known(String r) {
		boolean found;
		for (int i = 0; i < numnodes; i++)
			if (node[i].equals(r)) {
				found = true;
				return found;
			}
		found = false;
		return found;
	}

	@Override
	public String logRepLong() {
		String res = "Representing Nodes: ";
		for (int i = 0; i < numnodes; i++)
			res += " " + node[i] + "[" + proposal[i] + "]";
		return res;
	}

	@Override
	public void initialize() {
		log("initialization");
		scheduledInitialProposalEvent = true;
		postEvent(Dist.dist.sampleUniform(0, MaxWaitingTime));
	}

	@Override
	public void handleEvent() {
		// The initial proposal is handled first if both flags are set; each handler clears its own
		// flag.
		if (scheduledInitialProposalEvent)
			handleInitialProposalEvent();
		else if (scheduledCheckProposalEvent)
			handleCheckProposalEvent();
	}

	void handleInitialProposalEvent() {
		scheduledInitialProposalEvent = false;
		log("initial proposal event");
		int newproposal = Dist.dist.sampleUniform(0, 2);
		log("initial proposal = " + newproposal);
		postProposal(newproposal);
	}

	void handleCheckProposalEvent() {
		scheduledCheckProposalEvent = false;
		log("check proposal event");
		int votes0 = 0, votes1 = 0;
		for (int i = 0; i < numnodes; i++) {
			log("processing node " + node[i] + " proposal = " + proposal[i]);
			if (proposal[i] >= 0) {
				// Each proposal counts as 0 or 1: a 0 adds one to votes0 and a 1 adds one to
				// votes1, while negative entries are skipped.
				votes0 += 1 - proposal[i];
				votes1 += proposal[i];
			}
		}
		log("votes = " + votes0 + "/" + votes1);
		// Example: records node1 = 0 and node2 = 1 give 1/1, so an app whose own proposal is 0
		// posts 1.
		if (myproposal >= 0 && votes0 == votes1) {
			int newproposal = 1 - myproposal;
			log("modified proposal = " + newproposal);
			postProposal(newproposal);
		}
	}

	void postProposal(int p) {
		log("posting proposal = " + p);
		ProposalKnowledge kproposal = new ProposalKnowledge(this);
		kproposal.proposal = p;
		postKnowledge(kproposal);
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof ProposalKnowledge)
			handleProposal((ProposalKnowledge) knew);
	}

	void handleProposal(ProposalKnowledge knew) {
		log("handling proposal = " + knew.proposal + " for " + knew.creator()
				+ " from " + knew.creator());
		String n = knew.creator();
		// myproposal is set only here, from a proposal whose creator is this app's name, so it
		// stays -1 until such a proposal is handled.
		if (n.equals(name())) {
			myproposal = knew.proposal;
			log("my proposal = " + myproposal);
		}
		if (!known(n)) {
			log("proposal for new node");
			node[numnodes] = knew.creator();
			proposal[numnodes] = knew.proposal;
			numnodes++;
		} else
			for (int i = 0; i < numnodes; i++)
				if (node[i].equals(knew.creator())) {
					log("proposal for known node");
					proposal[i] = knew.proposal;
				}
		scheduledCheckProposalEvent = true;
		// Every proposal received schedules a fresh check after a random delay of up to
		// MaxWaitingTime.
		postEvent(Dist.dist.sampleUniform(0, MaxWaitingTime));
	}

}
