/*
 * Keeps a table of known robots with one proposal per robot, and several such apps converge by
 * exchanging knowledge. Robot knowledge adds a new robot with proposal -1 and schedules an
 * initial-proposal event, which draws a value for every robot still at -1. Proposal knowledge
 * updates the table and schedules a check event, which on a vote tie posts a flipped proposal for
 * one robot. The two scheduled flags tell handleEvent which handler to run.
 */
package api.app.fractionated;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

class FractionatedApp extends CyberApp {
	static double MaxWaitingTime = 10;
	int numrobots = 0;
	/**
	 * Parallel arrays filled from index 0 to numrobots-1, with room for 100 robots. A proposal of
	 * -1 means the robot has no proposal yet.
	 */
	String[] robot = new String[100];
	int[] proposal = new int[100];
	/**
	 * Each flag is set just before an event is posted. If both are set, the initial-proposal
	 * handler runs first and the check flag stays set for the next event.
	 */
	boolean scheduledInitialProposalEvent = false;
	boolean scheduledCheckProposalEvent = false;

	FractionatedApp(CyberNode node) {super(node);}

	/**
	 * Linear search over the filled slots only.
	 */
	public boolean known(String r) {
		boolean res = false;
		for(int i=0; i < numrobots; i++)
			if(robot[i].equals(r)) {res = true; break;}
		return(res);
	}

	public String logRepLong() {
		String res = super.logRepLong() + " Representing Robots: ";
		for(int i=0; i < numrobots; i++)
			res = res + " " + robot[i] + "[" + proposal[i] + "]"; 
		return(res);
	}

	public void initialize() {
		log("initialization");
	}

	public void handleEvent() {
		if(scheduledInitialProposalEvent)
			handleInitialProposalEvent();
		else if(scheduledCheckProposalEvent)
			handleCheckProposalEvent();
	}

	void handleInitialProposalEvent() {
		scheduledInitialProposalEvent = false;
		log("initial proposal event");
		for(int i=0; i < numrobots; i++) {
			log("processing robot " + robot[i]);
			// Only robots without a proposal get one; robots first learned through a proposal keep
			// that value.
			if(proposal[i] < 0) {
				int newproposal = Dist.dist.sampleUniform(0, 2);
				log("initial proposal = " + newproposal + " for " + robot[i]);
				postProposal(robot[i], newproposal);
			}
		}
	}

	void handleCheckProposalEvent() {
		scheduledCheckProposalEvent = false;
		log("check proposal event");
		int votes0 = 0, votes1 = 0;
		for(int i=0; i < numrobots; i++) {
			log("processing robot " + robot[i] + " proposal = " + proposal[i]);
			if(proposal[i] >= 0) {				
				// Each proposal adds to one side: with proposals 0 and 1 the votes are 1/1, a tie,
				// and with 1 and 1 they are 0/2.
				votes0 += 1 - proposal[i];
				votes1 += proposal[i];
			}
		}
		log("votes = " + votes0 + "/" + votes1);
		if(votes0 == votes1) {
			// On a tie, a random robot index j is drawn and that robot's proposal is flipped, so a
			// 0 becomes 1.
			int j = Dist.dist.sampleUniform(0, 2);
			int newproposal = 1 - proposal[j];
			log("modified proposal = " + newproposal + " for " + robot[j]);
			postProposal(robot[j], newproposal);			
		}
	}

	/**
	 * Only posts knowledge; the local table is not changed here.
	 */
	void postProposal(String r, int p) {
		log("posting proposal = " + p + " for " + r);
		ProposalKnowledge kproposal = new ProposalKnowledge(this);
		kproposal.robot = r;
		kproposal.proposal = p;
		postKnowledge(kproposal);		
	}


	public void handleKnowledge(ApplicationKnowledge knew) {
		if(knew instanceof ProposalKnowledge)
			handleProposal((ProposalKnowledge) knew);
		else if(knew instanceof RobotKnowledge)
			handleRobot((RobotKnowledge) knew);
	}

	void handleRobot(RobotKnowledge knew) {
		log("handling robot knowledge from " + knew.creator());
		// A robot is identified by the name of the app that created the knowledge.
		String r = knew.creator();
		if(!known(r)) {
			log("detected new robot " + r);
			robot[numrobots] = r; proposal[numrobots] = -1; numrobots++;
			scheduledInitialProposalEvent = true;
			// Proposals are drawn after a random wait of up to MaxWaitingTime.
			postEvent(Dist.dist.sampleUniform(0.0, MaxWaitingTime));
		}
	}

	void handleProposal(ProposalKnowledge knew) {
		log("handling proposal = " + knew.proposal + " for " + knew.robot + " from " + knew.creator());
		String r = knew.robot;
		if(!known(r)) {
			log("proposal for new robot");
			// An unknown robot learned this way is stored with the proposed value, and no
			// initial-proposal event is scheduled for it.
			robot[numrobots] = knew.robot; proposal[numrobots] = knew.proposal; numrobots++;
		} else
			for(int i=0; i < numrobots; i++)
				if(knew.robot.equals(robot[i])) {log("proposal for known robot"); proposal[i] = knew.proposal;}
		// Every proposal, for a new or a known robot, schedules a check after a random delay.
		scheduledCheckProposalEvent = true;
		postEvent(Dist.dist.sampleUniform(0.0, MaxWaitingTime));
	}
}
