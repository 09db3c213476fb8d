/*
 * Records video from two drones at the same time for fifteen seconds and runs in DUMMY mode. The
 * constructor keeps the first two entries of the drones array, so the launch must supply at least
 * two drones.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

public class MultiDroneVideoApp extends DroneDemoApp
{

    /**
     * @param args
     */
    public static void main(String[] args)
    {
        main(args, MultiDroneVideoApp.class, APP_MODE.DUMMY);
    }
    private Drone drone, drone2;

    public MultiDroneVideoApp(CyberNode node, 
                         Drone[] drones, String[] ipAddresses,
                         ENUPosition initENU)
    {
        super(node, drones, ipAddresses, initENU);
        // Fewer than two drones makes drones[1] throw ArrayIndexOutOfBoundsException here.
        drone = drones[0];
        drone2 = drones[1];
    }

    @Override
    protected void run() throws Exception
    {
        System.out.println("Beginning recording for 15 seconds.");
        drone.StartRecord("drone_video.mp4");
        drone2.StartRecord("drone2_video.mp4");
        // This sleep alone sets the clip length. Both recordings start before it and stop after
        // it.
        Thread.sleep(15000);
        drone.StopRecord();
        drone2.StopRecord();
        System.out.println("Recording finished.");

    }
}
