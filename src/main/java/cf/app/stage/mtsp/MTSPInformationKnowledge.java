/*
 * Knowledge record of the cities a node has visited and scheduled, plus its node index. Both lists
 * start empty, and the second constructor passes a persistence time to the base class.
 */
package cf.app.stage.mtsp;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class MTSPInformationKnowledge extends ApplicationKnowledge {
	CityList visited_cities = new CityList();
	CityList scheduled_cities = new CityList();
	int node_index;
	
	MTSPInformationKnowledge(CyberApplication a) {
		super(a);
	}

	MTSPInformationKnowledge(CyberApplication a, double persistent_time) {
		super(a, persistent_time);
	}
	

	public String toString() {
		return logRepLong();
	}

}
