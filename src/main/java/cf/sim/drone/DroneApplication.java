package cf.sim.drone;

import cf.api.CyberApplication;

/**
 * This interface defines the type of application that runs on drone
 * entities. In addition to the fundamental CyberApplication interface,
 * it defines an additional kind of event that needs to be handled.
 * 
 * 
 */
public interface DroneApplication extends CyberApplication {

    /**
     * The drone calls this once per navigation event, every 1.0 time units.
     */
    public void handleNavigationUpdate();

}
