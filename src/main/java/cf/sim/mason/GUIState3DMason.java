package cf.sim.mason;

import javax.swing.JFrame;
import javax.swing.Timer;

import sim.display.Controller;
import sim.display.GUIState;
import sim.display3d.Display3D;
import sim.portrayal3d.continuous.ContinuousPortrayal3D;

/**
 * MASON window over a 3D world: a Console and one Java3D display of the world's environment,
 * whose objects are portrayals that draw themselves.
 */
public class GUIState3DMason extends GUIState {

	SimWorld3DMason world;
	Display3D display;

	public GUIState3DMason(SimWorld3DMason world) {
		super(world.simstate);
		this.world = world;
	}

	public void init(Controller c) {
		super.init(c);
		ContinuousPortrayal3D field = new ContinuousPortrayal3D();
		field.setField(world.environment);
		display = new Display3D(600, 600, this);
		display.attach(field, "Environment");
		// Centre the field on the origin and shrink it to unit size.
		display.translate(-SimWorld3DMason.XMAX / 2, -SimWorld3DMason.YMAX / 2, -SimWorld3DMason.ZMAX / 2);
		display.scale(1.0 / SimWorld3DMason.XMAX);
		display.createSceneGraph();
		JFrame frame = display.createFrame();
		frame.setTitle("Environment");
		c.registerFrame(frame);
		frame.setVisible(true);
		// The engine, not the Console, steps the schedule, so the scene is updated on a timer.
		new Timer(100, e -> {
			synchronized (state.schedule) {
				display.updateSceneGraph(false);
			}
		}).start();
	}
}
