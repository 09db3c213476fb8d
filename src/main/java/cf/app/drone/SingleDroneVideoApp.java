/*
 * Runs in REAL mode and exercises the camera of drone 0. It first saves a single snapshot while
 * the drone is still on the ground. It then records a video that covers a takeoff, a rotation and
 * a landing. run fixes the order: picture first, then recording.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

public class SingleDroneVideoApp extends DroneDemoApp
{
    private Drone drone;
    
    /**
     * @param args
     */
    public static void main(String[] args)
    {
        main(args, SingleDroneVideoApp.class, APP_MODE.REAL);
    }

    public SingleDroneVideoApp(CyberNode node, 
                         Drone[] drones, String[] ipAddresses,
                         ENUPosition initENU)
    {
        super(node, drones, ipAddresses, initENU);
        drone = drones[0];
    }

    /*
     * @see cf.app.drone.DroneDemoApp#run()
     */
    @Override
    protected void run() throws Exception
    {
        // Single drone App
        Step9();    // Take a picture
        Step10();    // Record a video
    }

    /**
     * Step 9: Taking a picture
     * @throws Exception 
     */
    private void Step9() throws Exception {
        System.out.println("Performing Step 9: Taking a picture");
        System.out.println("Taking snapshot.");
        // The file name is relative, so the image is written to the working directory.
        drone.SavePicture("snapshot.jpg");
    }
    
    
    /**
     * Recording starts before takeoff and stops only after the landing wait, so the clip covers
     * the whole flight. The sleeps add up to 3 + 3 + 4 = 10 seconds, which matches the printed
     * duration.
     */
    private void Step10() throws Exception {
        System.out.println("Beginning recording for 10 seconds.");
        drone.StartRecord("drone_video.mp4");
        drone.Takeoff();
        Thread.sleep(3000);
        // The rotation continues until Landing is called three seconds later, with no Hovering in
        // between.
        drone.RotateRight();
         Thread.sleep(3000);
        drone.Landing();
        Thread.sleep(4000);
        drone.StopRecord();
        System.out.println("Recording finished.");

    }

    
}
