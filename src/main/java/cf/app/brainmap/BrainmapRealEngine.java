/*
 * Builds a BrainmapRealWorld from the GUI and file adapters given at construction.
 */
package cf.app.brainmap;

import cf.real.RealEngine;
import cf.real.RealWorld;

public class BrainmapRealEngine extends RealEngine {
	private GuiAdapter gui;
	private FileAdapter fa;
	
	public BrainmapRealEngine(GuiAdapter gui, FileAdapter fa) {
		this.gui = gui;
		this.fa = fa;
		System.out.println("Init engine");
	}
	
	@Override
	public RealWorld createRealWorld() {
		return new BrainmapRealWorld(gui, fa);
	}
}
