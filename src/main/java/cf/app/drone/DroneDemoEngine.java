/*
 * Keeps the demo class, addresses, optional calibration position and mode given by
 * DroneDemoApp.main, and passes them to a new DroneDemoWorld when the engine asks for its world.
 */
package cf.app.drone;

import cf.real.RealEngine;
import cf.real.RealWorld;
import cf.real.ardrone.devices.sensor.ENUPosition;

class DroneDemoEngine extends RealEngine {

	String[] ipAddresses;
	DroneDemoApp.APP_MODE mode;
	Class<?> demoClass;
	ENUPosition initENU;
	

	public DroneDemoEngine(Class<?> demoClass, String[] ipAddresses, ENUPosition initENU, DroneDemoApp.APP_MODE mode) {
		this.ipAddresses = ipAddresses;
		this.mode = mode;
		this.demoClass = demoClass;
		this.initENU = initENU;
		
	}

	public RealWorld createRealWorld() {
		return new DroneDemoWorld(demoClass, ipAddresses, initENU, mode);
	}

}
