/*
 * Sets up a 100 by 100 by 100 continuous MASON field where 3D devices are drawn, and on request
 * builds and starts a 3D GUI controller.
 */
package cf.sim.mason;

import sim.field.continuous.Continuous3D;

public class SimWorld3DMason extends SimWorldMason {
	public final static double XMAX = 100;
	public final static double YMAX = 100;
	public final static double ZMAX = 100;
	public Continuous3D environment = null;
	public SimWorld3DMason() {
		environment = new sim.field.continuous.Continuous3D(10.0,XMAX,YMAX,ZMAX);
	}
	public void createController() {
		// Unlike the 2D world, the GUI state is not kept in a field after its controller is
		// created.
		new GUIState3DMason(this).createController();
	}
}
