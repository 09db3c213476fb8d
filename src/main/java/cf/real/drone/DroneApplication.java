/*
 * Marker type so drone-specific applications can be registered through Drone.addApplication.
 */
package cf.real.drone;

import cf.api.CyberApplication;

public interface DroneApplication extends CyberApplication {

}
