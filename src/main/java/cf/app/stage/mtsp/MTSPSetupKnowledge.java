/*
 * Knowledge describing a run's setup: the city list, friend ids, each robot's start and end
 * coordinates, a node name, a sequence number and the robot count. Its log line reports only the
 * city count, start coordinates and robot count. cities must be set before logging, because its
 * size is read.
 */
package cf.app.stage.mtsp;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import java.util.Arrays;
import java.util.TreeSet;

class MTSPSetupKnowledge extends ApplicationKnowledge {
	CityList cities;
	TreeSet friend_ids;
	double init_x[], init_y[];
	double final_x[], final_y[];
	String node_name;
	int seq, num_robot;

	MTSPSetupKnowledge(CyberApplication a) {
		super(a);
	}
	
	public String logRepLong() {
		return "init cities: " + cities.size() +
		", init_pos(x,y): (" + Arrays.toString(init_x) + ", " + Arrays.toString(init_y) + ")"+
		" num_robot: "+num_robot;	
	}
	public String toString() { return logRepLong(); }

}
