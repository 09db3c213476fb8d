/*
 * Simulated camera whose images carry the current simulation time and the requested area.
 */
package api;

public class SimCamera extends SimModel implements Camera {

	public SimCamera(SimWorld world) {
		super(world);
	}
	
	public SimCamera(SimWorld world,String name) {
		super(world,name);
	}

	public SimCamera(SimWorld world,SimModel parent,String name) {
		super(world,parent,name);
	}

	public void addApplication(CameraApplication app) {
		// The cast selects SimModel's addApplication(CyberApplication); without it the call would
		// resolve back to this method and recurse.
		addApplication((CyberApplication) app);
	}

	public Image takeImage(Area area) {
		return new Image(time(),area);
	}

}
