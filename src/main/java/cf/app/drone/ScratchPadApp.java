/*
 * Launches in REAL mode and runs a run body that only prints a message. It gives experiments a
 * ready place to use the inherited drones and executors without touching the other demo apps.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

/**
 * Scratch pad for testing
 */
public class ScratchPadApp extends DroneDemoApp
{
    /**
     * @param args
     */
    public static void main(String[] args)
    {
        // The launcher receives this class and REAL mode, so any commands added to run go to real
        // drones.
        main(args, ScratchPadApp.class, APP_MODE.REAL);
    }

    /**
     * The constructor
     * @param drones
     */
    public ScratchPadApp(CyberNode node, 
                         Drone[] drones, String[] ipAddresses,
                         ENUPosition initENU)
    {
        super(node, drones, ipAddresses, initENU);
    }

    /*
     * @see cf.app.drone.DroneDemoApp#run()
     */
    @Override
    protected void run() throws Exception
    {
        System.out.println("Running scratch pad app");
        // Add code here
    }
}
