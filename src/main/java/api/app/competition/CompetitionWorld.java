/*
 * Populates the world with one ProductionApp node and two CompetitionApp nodes that race to
 * compute its task.
 */
package api.app.competition;

import api.SimNode;
import api.SimWorld;

public class CompetitionWorld extends SimWorld {

	public CompetitionWorld() {
		new ProductionApp(new SimNode(this, "node1"));
		new CompetitionApp(new SimNode(this, "node2"));
		new CompetitionApp(new SimNode(this, "node3"));
	}
}
