/*
 * Engine whose world is a TestWorld, which TestProgram.main runs to start the test setup.
 */
package cf.real.ardrone.devices.program;

import cf.real.RealEngine;
import cf.real.RealWorld;

class TestEngine extends RealEngine{

	public RealWorld createRealWorld() {
		return new TestWorld();
	}

}
