/*
 * Flies two drones through a fixed sequence of altitude changes and then lands them. Both drones
 * take off together, and after a settling pause each is given a SetAltitudeProgram through its own
 * executor. The four executor calls are issued one after another on this thread, so a later
 * program is only handed over once the earlier call has returned. Both drones then land.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.program.FlightProgram;
import cf.real.ardrone.devices.program.SetAltitudeProgram;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

/**
 * A simple testing application
 */
public class MultiDroneApp extends DroneDemoApp
{
    /**
     * @param args
     */
    public static void main(String[] args)
    {
        main(args, MultiDroneApp.class, APP_MODE.REAL);
    }

    /**
     * The Constructor
     * @param drones
     * @param ipAddresses
     * @param initENU
     */
    public MultiDroneApp(CyberNode node, 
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
        
        // This value is passed as the second argument to every SetAltitudeProgram built here.
        double bias = 0.025;
        FlightProgram d0AS1 = new SetAltitudeProgram(0.5, bias);
        FlightProgram d1AS1 = new SetAltitudeProgram(0.7, bias);
        System.out.println("Performing Step 8");
        drones[0].Takeoff();
        drones[1].Takeoff();
        // The five-second wait gives both takeoffs time to finish before any altitude program
        // runs.
        Thread.sleep(5000);
        executors[0].blockingCall(d0AS1);
        executors[1].blockingCall(d1AS1);
        Thread.sleep(2000);
        // The same variables are reused for the second round of targets, which swaps the drones'
        // relative heights: drone 0 rises from 0.5 to 0.7 while drone 1 drops from 0.7 to 0.4.
        d0AS1 = new SetAltitudeProgram(0.7, bias);
        d1AS1 = new SetAltitudeProgram(0.4, bias);
        executors[0].blockingCall(d0AS1);
        executors[1].blockingCall(d1AS1);
        // Only drone 0 gets a third target. Drone 1 stays at 0.4, so both drones end at 0.4 before
        // landing.
        d0AS1 = new SetAltitudeProgram(0.4, bias);
        executors[0].blockingCall(d0AS1);
        Thread.sleep(2000);
        drones[0].Landing();
        drones[1].Landing();
    }
}
