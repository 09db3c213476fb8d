package cf.app.pn.sensorrobots;

import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.basic.devices.SimCamera;
import cf.sim.basic.devices.SimMotionSensor;
import cf.sim.basic.devices.SimNoiseSensor;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.pn.Place;
import cf.sim.pn.SimMobility;
import cf.sim.pn.devices.SimPositionMobility;

/*          Description         */
/* Create the scenario of robots with sensors and cameras */
public class SensorWorld extends SimWorld {

    public SensorWorld() {
        SimNode root = new SimNode(this, "RootNode");
        new RootApp(root);

        // The link and the tokens below are set up only for robot[0].
        final int nnodes = 1; //the number of nodes

        SimNode[] robot = new SimNode[nnodes]; //robot nodes
        for (int i = 0; i < nnodes; i++) {
            robot[i] = new SimNode(this, "RobotNode" + i);
            // All device nodes and devices take robot[i] as parent, so CameraApp can match sensor
            // knowledge against its own parentname.
            SimNode cam = new SimNode(this, robot[i], "CameraNode" + i); //camera nodes
            SimNode position = new SimNode(this, robot[i], "PositionNode" + i); //position nodes
            SimNode motion_sensor = new SimNode(this, robot[i], "MotionSensorNode" + i); //motion sensor nodes
            SimNode noise_sensor = new SimNode(this, robot[i], "NoiseSensorNode" + i); //noise sensor nodes

            //create different applications for different roles of nodes
            new RobotApp(robot[i]); //robot node
            new CameraApp(cam, new SimCamera(this, robot[i], "CameraDev" + i)); //camera node
            new PositionApp(position, new SimPositionMobility(this, robot[i], "PositionDev" + i)); //position node
            new MotionSensorApp(motion_sensor, new SimMotionSensor(this, robot[i], "MotionSensorDev" + i)); //motion sensor node
            new NoiseSensorApp(noise_sensor, new SimNoiseSensor(this, robot[i], "NoiseSensorDev" + i)); //noise sensor node
        }

        // This is the only link, between robot[0] and the root. r below is its reverse.
        SimLink l = addSymmetricLink(robot[0], root, LinkType.Wireless);
        // The link is reported as up before any places or contacts exist.
        handleLinkChange(true, l);
        SimLink r = l.reverse();

        SimMobility rs = new SimMobility(this);

        // addPlace must be done first because the transitions reference the places.
        Place PA = rs.addPlace("pa"); //base
        Place PB = rs.addPlace("pb"); //base
        // pc is reachable through the net, but PositionApp never moves there.
        Place PC = rs.addPlace("pc");
        Place PD = rs.addPlace("pd");
        Place PE = rs.addPlace("pe");

        // add tokens (mobile application nodes) to place pa
        rs.addToken(PA, root);
        // The root and the robot both start at pa, and PositionApp's first move to pb uses st_ab.
        rs.addToken(PA, robot[0]);

        // Set up the stochastic Petri net transitions
        // add move from PA to PB with a transition "st_ab"
        rs.addTransition(PA, "st_ab", PB);
        // add move from PB to PC with a transition "st_bc"
        rs.addTransition(PB, "st_bc", PC);
        // add move from PB to PE with a transition "st_be"
        rs.addTransition(PB, "st_be", PE);
        // add move from PE to PD with a transition "st_ed"
        rs.addTransition(PE, "st_ed", PD);
        // add move from PB to PA with a transition "st_ba"
        rs.addTransition(PB, "st_ba", PA);
        // add move from PC to PB with a transition "st_cb"
        rs.addTransition(PC, "st_cb", PB);
        // add move from PE to PB with a transition "st_eb"
        rs.addTransition(PE, "st_eb", PB);
        // add move from PD to PE with a transition "st_de"
        rs.addTransition(PD, "st_de", PE);

	// Set up the connections between places and links based on areas
        rs.addSymmetricContact(l, PA, PB);
        // Every contact is added for both directions of the link, l and r, and matches a pair
        // joined by transitions.
        rs.addSymmetricContact(r, PA, PB);
        rs.addSymmetricContact(l, PB, PC);
        rs.addSymmetricContact(r, PB, PC);
        rs.addSymmetricContact(l, PB, PE);
        rs.addSymmetricContact(r, PB, PE);
        rs.addSymmetricContact(l, PE, PD);
        rs.addSymmetricContact(r, PE, PD);
        // the token can always communicate with itself
        rs.addContact(l, PA, PA);
        rs.addContact(r, PA, PA);
        rs.addContact(l, PB, PB);
        rs.addContact(r, PB, PB);
        rs.addContact(l, PC, PC);
        rs.addContact(r, PC, PC);
        rs.addContact(l, PD, PD);
        rs.addContact(r, PD, PD);
        rs.addContact(l, PE, PE);
        rs.addContact(r, PE, PE);

	// Generate notifications for all mobile nodes in place
        // and setup initial states
        rs.setup();
    }

}
// END SENSOR WORLD
