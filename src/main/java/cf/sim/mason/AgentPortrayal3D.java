/*
 * Draws a 3D agent as a sphere of the given diameter whose appearance uses the given color.
 */
package cf.sim.mason;

import java.awt.Color;

import sim.portrayal3d.simple.SpherePortrayal3D;

public class AgentPortrayal3D extends SpherePortrayal3D {
	public AgentPortrayal3D(Color col, double diam) {
		super((float) diam);
		setAppearance(null, appearanceForColors(col,null,col,null,1,1));
	}
}
