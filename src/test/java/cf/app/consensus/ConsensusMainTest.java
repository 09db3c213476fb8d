/*
 * Runs ConsensusMain until no events remain, then checks that termination holds and that node2
 * processed node1's proposal.
 */
package cf.app.consensus;

import static org.junit.Assert.assertTrue;

import cf.sim.SimRuns;

import org.junit.Test;

public class ConsensusMainTest {
	@Test public void bothNodesEndWithTheSameProposal() throws Exception {
		SimRuns r = new SimRuns();
		try {
			ConsensusMain.main(new String[0]);
			assertTrue(r.stdout(), r.stdout().contains("- no further events"));
			assertTrue(r.stdout(), r.stdout().contains("Termination Property satisfied: true"));
			assertTrue(r.trace().contains("ConsensusApp(node2) > processing node node1 proposal = "));
		} finally {
			r.restore();
		}
	}
}
