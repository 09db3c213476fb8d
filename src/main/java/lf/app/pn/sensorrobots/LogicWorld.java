/*
 * Builds the simulated world. It creates two robots, each carrying camera, position, motion-sensor
 * and noise-sensor child nodes with apps on simulated devices, plus a LogicApp on the robot
 * itself. A mobility model has five places, with every robot starting at a. Each pair of robots
 * gets one symmetric link, and its contacts are tied to adjacent or identical places in both
 * directions. Transitions then define moves along a-b, b-c, b-e and e-d and back, and setup runs
 * once all of this is declared.
 */
package lf.app.pn.sensorrobots;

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

public class LogicWorld extends SimWorld {
	public LogicWorld() {

		// The same cost, latency, bandwidth and error rate are used for every robot-pair link.
		double cost = 1;
		double latency = 0.0;
		double bandwidth = 100000.0;
		double errorRate = 0.0;

		int nRobots = 2;
		SimNode[] robot = new SimNode[nRobots];
		
		int i;
		for (i=0; i<nRobots; i++) {
			robot[i] = new SimNode(this, "robotNode"+i);
			SimNode cam = new SimNode(this, robot[i], "cameraNode"+i);
			SimNode position = new SimNode(this, robot[i], "positionNode"+i);
			SimNode motion_sensor = new SimNode(this, robot[i], "motionSensorNode"+i);
			SimNode noise_sensor = new SimNode(this, robot[i], "noiseSensorNode"+i);
			// The constructed apps are not stored in this method.
			new LogicApp(robot[i]);
			new CameraApp(cam, new SimCamera(this, robot[i], "CameraDev"+i));
			new PositionApp(position, new SimPositionMobility(this, robot[i], "PositionDev"+i));
			new MotionSensorApp(motion_sensor, new SimMotionSensor(this, robot[i], "MotionSensorDev"+i));
			new NoiseSensorApp(noise_sensor, new SimNoiseSensor(this, robot[i], "NoiseSensorDev"+i));
		}

		SimMobility rs = new SimMobility(this);
		Place PA = rs.addPlace("a");
		Place PB = rs.addPlace("b");
		Place PC = rs.addPlace("c");
		Place PD = rs.addPlace("d");
		Place PE = rs.addPlace("e");

		for (i=0; i<nRobots; i++) {
			rs.addToken(PA, robot[i]);
		}

		for (i=0; i<nRobots; i++) {
			// Starting j at i+1 gives each unordered pair one link; with two robots, that is only
			// robot0 to robot1.
			for (int j=i+1; j<nRobots; j++) {
				SimLink l = addSymmetricLink(robot[i], robot[j], LinkType.Discovered, cost, latency, bandwidth, errorRate);
				SimLink r = l.reverse();
				// Contacts are listed for both the link and its reverse, covering neighbouring
				// places and same-place pairs.
				rs.addSymmetricContact(l,PA,PB);
				rs.addSymmetricContact(l,PB,PC);
				rs.addSymmetricContact(l,PB,PE);	// route E1
				rs.addSymmetricContact(l,PE,PD);	// route E1
				rs.addSymmetricContact(r,PA,PB);
				rs.addSymmetricContact(r,PB,PC);
				rs.addSymmetricContact(r,PB,PE);	// route E1
				rs.addSymmetricContact(r,PE,PD);	// route E1
				rs.addSymmetricContact(l,PA,PA);
				rs.addSymmetricContact(l,PB,PB);
				rs.addSymmetricContact(l,PC,PC);
				rs.addSymmetricContact(l,PD,PD);
				rs.addSymmetricContact(l,PE,PE);	// route E1
				rs.addSymmetricContact(r,PA,PA);
				rs.addSymmetricContact(r,PB,PB);
				rs.addSymmetricContact(r,PC,PC);
				rs.addSymmetricContact(r,PD,PD);
				rs.addSymmetricContact(r,PE,PE);	// route E1
			}
		}

		// Each transition name st_xy moves from place x to place y; c is reachable only through b,
		// and d only through e.
		rs.addTransition(PA, "st_ab", PB);
		rs.addTransition(PB, "st_bc", PC);
		rs.addTransition(PB, "st_be", PE);	// route E1
		rs.addTransition(PE, "st_ed", PD);	// route E1
		rs.addTransition(PB, "st_ba", PA);
		rs.addTransition(PC, "st_cb", PB);
		rs.addTransition(PE, "st_eb", PB);	// route E1, back
		rs.addTransition(PD, "st_de", PE);	// route E1

		// Runs after every place, token, contact and transition has been added.
		rs.setup();
	}
}
