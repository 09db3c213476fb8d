/*
 * Simulated camera model: applications are registered through Model's generic list, and images are
 * made with no device, tagged only with the current simulation time and the requested area.
 */
package cf.sim.basic.devices;

import cf.api.CyberApplication;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;
import cf.api.devices.Image;
import cf.common.Model;
import cf.sim.SimWorld;

public class SimCamera extends Model implements Camera {
	
	public SimCamera(SimWorld world) {
		super(world);
	}

	public SimCamera(SimWorld world, String name) {
		super(world, name);
	}

	public SimCamera(SimWorld world, Model parent, String name) {
		super(world, parent, name);
	}

	// Implements part of the API for CameraApplication
	
	@Override public void addApplication(CameraApplication app) {
		addApplication((CyberApplication)app);
	}
	

	// Implements part of the API for Camera
	
	@Override public Image takeImage(Area area) {
		// Each call builds a new Image, and no state is kept between shots.
		return new Image(time(), area);
	}
	
}
