/*
 * Sets up the five apps on one host node and publishes them in static fields that other classes
 * use to address events; building a new world replaces those instances and removes the run time
 * limit.
 */
package cf.app.brainmap;

import cf.common.Param;
import cf.real.RealNode;
import cf.real.RealWorld;

public class BrainmapRealWorld extends RealWorld {
	public static CDApp cdApp = null;
	public static BrainmapApp brainmapApp = null;
	public static GraphApp graphApp = null;
	public static SketchApp sketchApp = null;
	public static EditApp editApp = null;
	
	public RealNode hostNode = new RealNode(this, "hostNode");
	
	public BrainmapRealWorld(GuiAdapter gui, FileAdapter fa) {
		graphApp = new GraphApp(hostNode);
		sketchApp = new SketchApp(hostNode, gui, fa);
		brainmapApp = new BrainmapApp(hostNode);
		cdApp = new CDApp(hostNode);
		editApp = new EditApp(hostNode);
		setNetworkNode(hostNode);
		// run until the front end ends the process
		Param.MaxTime = Double.POSITIVE_INFINITY;
		System.out.println("Init World");
	}
}
