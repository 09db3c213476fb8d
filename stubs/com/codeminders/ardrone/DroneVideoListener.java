// Stand-in for the AR.Drone client library (javadrone), which is not served: the listener that
// ARDrone hands each decoded video frame to, as rows of packed RGB pixels.
package com.codeminders.ardrone;

public interface DroneVideoListener {
	void frameReceived(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize);
}
