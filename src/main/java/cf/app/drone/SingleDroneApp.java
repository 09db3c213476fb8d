package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.program.SetAltitudeProgram;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

import com.codeminders.ardrone.ARDrone;

/**
 * A simple testing application
 */
public class SingleDroneApp extends DroneDemoApp
{
    private Drone drone;
    
    /**
     * @param args
     */
    public static void main(String[] args)
    {
        main(args, SingleDroneApp.class, APP_MODE.REAL);
    }

    /**
     * The Constructor
     * @param drones
     * @param ipAddresses
     * @param initENU
     */
    public SingleDroneApp(CyberNode node, 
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
        Step1();    // Take off, Landing
        // Steps run in order, and each flying step takes off and lands on its own. Step 8 runs on
        // the ground right after step 7's landing.
        Step2();    // Ascend, Hovering, Descend
        Step3();    // Move Left, Move Right
        Step4();    // Rotate CW / CCW
        Step5();    // Move Front, Move Back
        Step6();    // Continuous move
        Step7();    // Set altitude
        Step8();    // LED Animation
        Step9();    // Flight Animations
    }

    /**
     * Step 1: Take-off and Landing
     * @throws InterruptedException 
     */
    private void Step1() throws InterruptedException {
        
        // Take off & Landing
        System.out.println("Performing Step 1");
        drone.Takeoff();
        // Each step waits 5 s after takeoff before moving.
        Thread.sleep(5000);
        drone.Landing();
        // This pause after landing comes before the next step takes off.
        Thread.sleep(5000);
    }

    /**
     * Step 2: Ascending and Descending
     * @throws InterruptedException 
     */
    private void Step2() throws InterruptedException {
        
        // Take off and Landing
        System.out.println("Performing Step 2");
        drone.Takeoff();
        Thread.sleep(5000);
        
        // Ascending
        drone.SetSpeed(0.25);
        // The speed applies to the moves that follow it. The climb is 0.25 for 4 s and the descent
        // is 0.15 for 3 s.
        drone.GoUp();
        Thread.sleep(4000);
        // The climb lasts only until this Hovering call.
        drone.Hovering();
        Thread.sleep(4000);
        
        // Descending
        drone.SetSpeed(0.15);
        drone.GoDown();
        Thread.sleep(3000);
        drone.Hovering();
        Thread.sleep(4000);
        
        drone.Landing();
        Thread.sleep(5000);
    }

    /**
     * Step 3: Left and Right
     * @throws InterruptedException 
     */
    private void Step3() throws InterruptedException {
        
        // Take off and Landing
        System.out.println("Performing Step 3");
        drone.Takeoff();
        Thread.sleep(5000);
        
        // Move Left and Move Right
        drone.SetSpeed(0.25);
        // Right and left use the same speed and the same 2 s each way.
        drone.GoRight();
        Thread.sleep(2000);
        drone.Hovering();
        Thread.sleep(2000);
        drone.GoLeft();
        Thread.sleep(2000);
        drone.Hovering();
        Thread.sleep(2000);
        
        drone.Landing();
        Thread.sleep(5000);
    }

    /**
     * Step 4: Rotation
     * @throws InterruptedException 
     */
    private void Step4() throws InterruptedException {
        
        // Take off and Landing
        System.out.println("Performing Step 4");
        drone.Takeoff();
        Thread.sleep(5000);
        
        // Rotate Right and Rotate Left
        drone.SetSpeed(0.8);
        // Rotation uses 0.8, far above the speeds of the other steps.
        drone.RotateRight();
        Thread.sleep(4000);
        drone.Hovering();
        Thread.sleep(4000);
        drone.RotateLeft();
        Thread.sleep(4000);
        drone.Hovering();
        Thread.sleep(4000);
        
        drone.Landing();
        Thread.sleep(5000);
    }

    /**
     * Step 5: Move Front, Move Back
     * @throws InterruptedException 
     */
    private void Step5() throws InterruptedException {

        
        // Take off and Landing
        System.out.println("Performing Step 5");
        drone.Takeoff();
        Thread.sleep(5000);
        
        // Move Forward and Move Backward
        drone.SetSpeed(0.6);
        // Forward and back are not equal: 0.6 for 2 s forward, then 0.4 for 1 s back.
        drone.GoForward();
        Thread.sleep(2000);
        drone.Hovering();
        Thread.sleep(4000);
        drone.SetSpeed(0.4);
        drone.GoBackward();
        Thread.sleep(1000);
        drone.Hovering();
        Thread.sleep(4000);
        
        drone.Landing();
        Thread.sleep(5000);
    }

    /**
     * Step 6: Continuous moving
     * @throws InterruptedException 
     */
    private void Step6() throws InterruptedException {

        
        // Take off and Landing
        System.out.println("Performing Step 6");
        drone.Takeoff();
        Thread.sleep(5000);
        
        // Move alternative
        drone.SetSpeed(0.2);
        // Moves follow one another directly, with only two Hovering calls in the chain.
        drone.GoUp();
        Thread.sleep(2000);
        drone.GoRight();
        Thread.sleep(2000);
        drone.RotateLeft();
        Thread.sleep(2000);
        drone.Hovering();
        Thread.sleep(2000);
        drone.GoLeft();
        Thread.sleep(2000);
        drone.GoForward();
        Thread.sleep(2000);
        // The speed drops to 0.1 only for the backward move and returns to 0.2 after it.
        drone.SetSpeed(0.1);
        drone.GoBackward();
        Thread.sleep(2000);
        drone.SetSpeed(0.2);
        drone.RotateRight();
        Thread.sleep(2000);
        drone.GoDown();
        Thread.sleep(2000);
        drone.Hovering();
        Thread.sleep(2000);
        drone.Landing();
        // This waits only 2 s after landing, not 5 s, before step 7 begins.
        Thread.sleep(2000);
    }

    /**
     * Step 7: Set Altitude
     * @throws InterruptedException 
     */
    private void Step7() throws InterruptedException {

        // Wait for position info
        waitForPositionInfo();
        System.out.println("Performing Step 7");
        drone.Takeoff();
        Thread.sleep(4000);
        // Each call returns before the following sleep. The targets are 0.5, 0.8, then 0.5, all
        // with bias 0.025.
        executors[0].blockingCall(new SetAltitudeProgram(0.5, 0.025));
        Thread.sleep(2000);
        executors[0].blockingCall(new SetAltitudeProgram(0.8, 0.025));
        Thread.sleep(2000);
        executors[0].blockingCall(new SetAltitudeProgram(0.5, 0.025));
        Thread.sleep(2000);
        // There is no pause after landing; step 8 follows at once but does not take off.
        drone.Landing();         
    }

    /**
     * Step 8: LED Animation
     * @throws InterruptedException 
     */
    private void Step8() throws InterruptedException {

        // LED animation
        drone.setLEDAnimation(ARDrone.LED.DOUBLE_MISSILE, 10.0, 5);
        // The animation plays on the ground; this step never takes off.
        Thread.sleep(5000);

    }

    /**
     * Step 9: Flight Animations
     * @throws InterruptedException 
     */
    private void Step9() throws InterruptedException {

        // Unlike the other steps, this one prints no step message.
        drone.Takeoff();
        Thread.sleep(5000);
        
        // Dance flight animation
        drone.setFlightAnimation(ARDrone.Animation.VZ_DANCE, 5);
        // The flight animation gets 5 s before landing.
        Thread.sleep(5000);
        
        drone.Landing();
        Thread.sleep(2000); 
    }
    
}
