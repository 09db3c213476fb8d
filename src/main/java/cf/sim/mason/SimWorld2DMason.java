/*
 * Sets up a 500 by 500 continuous MASON field where 2D devices are drawn, and on request builds
 * and starts a 2D GUI controller, keeping its state in gui.
 */
package cf.sim.mason;

import sim.field.continuous.Continuous2D;

public class SimWorld2DMason extends SimWorldMason {
	public final static double XMAX = 500;
	public final static double YMAX = 500;
	public Continuous2D environment = null;
	public GUIState2DMason gui = null;
	public SimWorld2DMason() {
		// The first argument is the field's discretization cell size; XMAX and YMAX give width and
		// height.
		environment = new sim.field.continuous.Continuous2D(10.0,XMAX,YMAX);
	}
	public void createController() {
		gui = new GUIState2DMason(this);
		gui.createController();
	}
}
