package pado.app.surveillance.optmap;

import cf.common.Param;
import cf.real.RealNode;
import cf.real.RealWorld;
import cf.real.ardrone.devices.RealDrone;
import cf.real.ardrone.devices.RealFlybehavior;
import cf.real.ardrone.devices.RealPosition3D;
import cf.real.drone.Drone;

/*
 * The number of drone nodes created in this run is
 * NUM_THREADS in pado.api.PADOParam.
 */

class DroneRealWorld extends RealWorld
{

    public static final int NUM_DRONES = 15;
    /**
     * This is the board side passed as bsize, giving 8x8=64 cells.
     */
    public static final int NUM_GRID = 8;

    public DroneRealWorld()
    {
        // Real mode requires the GUI to be off, so startup stops here if it is on.
        if (Param.RealMode && pado.api.PADOParam.GUI)
        {
            System.out.println("PADOParam.GUI should be false for RealMode");
            System.exit(0);
        }

        for (int i=0; i<pado.api.PADOParam.NUM_THREADS; i++)
        {
            // The engine id and thread index make node names distinct across engines. The sorted
            // order of these names sets each drone's nodeidx.
            RealNode drone = new RealNode(this, "drone" + myEngineId() + "thread" + i);

            //**********************************************************************
            // Define your devices (any sensing and actuating devices)
            // the following shows 3 devices (position device, flight behavior device,  and drone)
            //***********************************************************************

            RealPosition3D pos = new RealPosition3D(this, drone, "PosDev" + i);
            RealFlybehavior fly = new RealFlybehavior();
			// The flight behaviour needs the position device before the drone is built around it.
			fly.setPositionDev(pos);
            Drone drone_dev = new RealDrone(this, drone, "droneDev" + i, fly);

			//***********************************************************************
			// Define your PADOApp (with the current interface)
            // You can define your own functionality, as far as the interface with
            // other PADO instances running in other nodes is consistently managed
			//***********************************************************************

            new DroneApp(drone, drone_dev, NUM_GRID, pos, 100.0, 100.0, 100.0);

            setNetworkNode(drone);
        }

        // this is to discover the location of facilitators (hosts)

        addNeighbor(pado.api.PADOParam.NEIGHBOR_FACILITATOR);
        addNeighbor("203.0.113.10");
    }
}
