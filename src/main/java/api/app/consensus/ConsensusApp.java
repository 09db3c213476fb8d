/*
 * Runs a randomized binary consensus on each node. After a random delay the node posts an initial
 * proposal, and it stores the latest proposal received from each creator. Each receipt schedules a
 * check that counts 0 and 1 votes and flips this node's own proposal on a tie. The two boolean
 * flags record which handler the next event belongs to.
 */
package api.app.consensus;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

class ConsensusApp extends CyberApp {

    int myproposal;
    int numnodes;
    /**
     * Parallel arrays indexed 0 to numnodes-1: node[i] is a creator name and proposal[i] its
     * latest proposal, with capacity fixed at 100 entries.
     */
    String node[];
    int proposal[];
    /**
     * Upper bound of the uniform delay before the initial proposal and before each check.
     */
    static double MaxWaitingTime = 10;
    boolean scheduledInitialProposalEvent;
    boolean scheduledCheckProposalEvent;

    public ConsensusApp(CyberNode node) {
        super(node);
        myproposal = -1;
        numnodes = 0;
        this.node = new String[100];
        proposal = new int[100];
        scheduledInitialProposalEvent = false;
        scheduledCheckProposalEvent = false;
    }

    public boolean known(String r) {
        boolean res = false;
        for (int i = 0; i < numnodes; i++)
            if (node[i].equals(r)) {
                res = true;
                break;
            }
        return res;
    }

    public String logRepLong() {
        String res = "Representing Nodes: ";
        for (int i = 0; i < numnodes; i++)
            res += " " + node[i] + "[" + proposal[i] + "]";
        return res;
    }

    public void initialize() {
        log("initialization");
        scheduledInitialProposalEvent = true;
        postEvent(Dist.dist.sampleUniform(0, MaxWaitingTime));
    }

    public void handleEvent() {
        // The initial-proposal flag is tested first, so if both flags are set the initial proposal
        // is handled and the check runs on a later event.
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
                        
            // Negative entries are skipped; a proposal of 0 or 1 adds 1 to exactly one counter, so
            // proposals 0 and 1 give votes 1/1.
            if (proposal[i] >= 0) {
                votes0 += (1 - proposal[i]);
                votes1 += proposal[i];
                                                
            }
        }
        log("votes = " + votes0 + "/" + votes1);
        // on a tie, switch my own proposal
        if (myproposal >= 0 && votes0 == votes1)
                        {
            // A tie flips the current proposal (1 - 1 = 0, 1 - 0 = 1); while myproposal is still
            // -1 nothing is posted.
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

    public void handleKnowledge(ApplicationKnowledge knew) {
        if (knew instanceof ProposalKnowledge)
            handleProposal((ProposalKnowledge) knew);
    }

    void handleProposal(ProposalKnowledge knew) {
                        log("handling proposal = " + knew.proposal + " for " + knew.creator() + " from " + knew.creator());
                        String n = knew.creator();
                        // myproposal changes only here, when the proposal's creator matches this
                        // app's name; postProposal does not set it.
                        if (n.equals(name()))
						{
							myproposal = knew.proposal;
            				log("my proposal = " + myproposal);
						}

                        // A new creator is appended at index numnodes; a known creator has its
                        // stored value overwritten, so each name keeps only its latest proposal.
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
            // Every received proposal, including this node's own, schedules another check after a
            // random delay.
            scheduledCheckProposalEvent = true;
            postEvent(Dist.dist.sampleUniform(0, MaxWaitingTime));
    }
}
