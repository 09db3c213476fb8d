// Stand-in for the AR.Drone client library (javadrone), which is not served: the listener that
// ARDrone hands each decoded NavData to. Written from its callers in this project.
package com.codeminders.ardrone;

public interface NavDataListener {
	void navDataReceived(NavData nd);
}
