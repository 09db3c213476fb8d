/*
 * Models a sensor that, once initialised, raises a single noise event 200.0 time units later. When
 * that event fires, the sensor calls handleNoise on each attached NoiseSensorApplication and skips
 * any other kind of application. handleEvent itself posts no further event.
 */
package api;

public class SimNoiseSensor extends SimModel implements NoiseSensor {

	public SimNoiseSensor (SimWorld world) { super(world); }
	public SimNoiseSensor (SimWorld world, String name) { super(world, name); }
	public SimNoiseSensor (SimWorld world, SimModel parent, String name) {
		super(world, parent, name);
	}

	public void addApplication (NoiseSensorApplication app) {
		// The cast selects the inherited CyberApplication overload, so this method does not call
		// itself.
		addApplication((CyberApplication)app);
	}

	public void initialize () {
		postEvent(200.0);
	}

	protected void handleEvent () {
		log("noise detected");
		for (CyberApplication app:allApplications()) {
			if (app instanceof NoiseSensorApplication) {
				((NoiseSensorApplication)app).handleNoise();
			}
		}
	}

}
