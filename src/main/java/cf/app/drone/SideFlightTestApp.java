/*
 * Flies drone 0 along one direction vector with a turn rate, both taken from the command line.
 * main removes the first four arguments into the static fields vec and turn and passes the rest to
 * the inherited launcher. run reads those statics, because the instance is created through the
 * launcher with the shared four-argument constructor.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

import javax.vecmath.Vector3d;

public class SideFlightTestApp extends DroneDemoApp{

    public static double turn;
    public static Vector3d vec;

    public static void main(String[] args)
    {
        // At least four arguments are required, in the order x y z turn, for example "0 0.3 0 0".
        double x = Double.parseDouble(args[0]);
        double y = Double.parseDouble(args[1]);
        double z = Double.parseDouble(args[2]);
        turn = Double.parseDouble(args[3]);
        vec = new Vector3d(x, y, z);
        // With fewer than four arguments the array size is negative and this line throws.
        String[] rest = new String[args.length - 4];
        for(int i=4;i<args.length;i++){
            rest[i-4] = args[i];
        }
        main(rest, SideFlightTestApp.class, APP_MODE.REAL);
    }
    
    public SideFlightTestApp(CyberNode node, Drone[] drones, String[] ipAddresses, ENUPosition initENU){
        super(node, drones, ipAddresses, initENU);
    }
    
    @Override
    protected void run() throws Exception
    {
        System.out.println("Take off");
        drones[0].Takeoff();
        Thread.sleep(5000);
        System.out.println("Go! (" + vec.x + ", " + vec.y + ", " + vec.z + "), " + turn);
        // For vec = (0.3, 0.4, 0) the length is 0.5, so the drone flies at speed 0.5.
        drones[0].SetSpeed(vec.length()); // GoDirection scales the unit vector by the speed
        ((RealDrone) drones[0]).GoDirection(vec, turn);
        // The drone keeps moving for 3.5 seconds and then lands, with no hover command in between.
        Thread.sleep(3500);
        System.out.println("Landing");
        drones[0].Landing();
    }

}
