package cf.sim.mason;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.Timer;

import sim.display.Controller;
import sim.display.Display2D;
import sim.display.GUIState;
import sim.portrayal.continuous.ContinuousPortrayal2D;

/**
 * MASON window over a 2D world: a Console and one display of the world's environment, whose
 * objects are portrayals that draw themselves.
 */
public class GUIState2DMason extends GUIState {

	SimWorld2DMason world;
	Display2D display;

	public GUIState2DMason(SimWorld2DMason world) {
		super(world.simstate);
		this.world = world;
	}

	public void init(Controller c) {
		super.init(c);
		ContinuousPortrayal2D field = new ContinuousPortrayal2D();
		field.setField(world.environment);
		display = new Display2D(600, 600, this);
		display.setBackdrop(Color.black);
		display.attach(field, "Environment");
		JFrame frame = display.createFrame();
		frame.setTitle("Environment");
		c.registerFrame(frame);
		frame.setVisible(true);
		// The engine, not the Console, steps the schedule, so the display is redrawn on a timer.
		new Timer(100, e -> display.repaint()).start();
	}
}
