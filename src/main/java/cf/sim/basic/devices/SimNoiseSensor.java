package cf.sim.basic.devices;

import cf.api.CyberApplication;
import cf.api.devices.NoiseSensor;
import cf.api.devices.NoiseSensorApplication;
import cf.common.Model;
import cf.sim.SimWorld;

/**
 * Simulated noise sensor that fires once, 20 time units after initialization.
 */
public class SimNoiseSensor extends Model implements NoiseSensor {
	
	public SimNoiseSensor(SimWorld world) {
		super(world);
	}

	public SimNoiseSensor(SimWorld world, String name) {
		super(world, name);
	}

	public SimNoiseSensor(SimWorld world, Model parent, String name) {
		super(world, parent, name);
	}
	
	// Implements part of the API for NoiseSensorApplication
	
	@Override public void addApplication(NoiseSensorApplication app) {
		// The cast selects Model's overload, so this does not call itself.
		addApplication((CyberApplication)app);
	}
	
	// Implements part of the API for Model
	
	@Override public void initialize() {
		// Posts a single event; handleEvent does not post another.
		postEvent(20d);
	}
	
	// Overrides part of the API for Model
	
	@Override protected void handleEvent() {
		log("noise detected");
		// Only applications of type NoiseSensorApplication are notified.
		for (CyberApplication app: allApplications()) {
			if (app instanceof NoiseSensorApplication) ((NoiseSensorApplication)app).handleNoise();
		}
	}
	
}
