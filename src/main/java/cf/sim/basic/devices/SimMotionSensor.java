package cf.sim.basic.devices;

import cf.api.CyberApplication;
import cf.api.devices.MotionSensor;
import cf.api.devices.MotionSensorApplication;
import cf.common.Model;
import cf.sim.SimWorld;

/**
 * Simulated motion sensor that fires once, 10 time units after initialization.
 */
public class SimMotionSensor extends Model implements MotionSensor {
	
	public SimMotionSensor(SimWorld world) {
		super(world);
	}

	public SimMotionSensor(SimWorld world, String name) {
		super(world, name);
	}

	public SimMotionSensor(SimWorld world, Model parent, String name) {
		super(world, parent, name);
	}
	
	// Implements part of the API for MotionSensorApplication
	
	@Override public void addApplication(MotionSensorApplication app) {
		// The cast selects Model's overload, so this does not call itself.
		addApplication((CyberApplication)app);
	}

	// Implements part of the API for Model
	
	@Override public void initialize() {
		// Posts a single event; handleEvent does not post another.
		postEvent(10d);
	}
	
	// Overrides part of the API for Model
	
	@Override protected void handleEvent() {
		log("motion detected");
		// Only applications of type MotionSensorApplication are notified.
		for (CyberApplication app: allApplications()) {
			if (app instanceof MotionSensorApplication) ((MotionSensorApplication)app).handleMotion();
		}
	}
	
}
