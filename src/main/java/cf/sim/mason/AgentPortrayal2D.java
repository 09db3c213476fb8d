/*
 * Draws a 2D agent as an oval of the given color and diameter.
 */
package cf.sim.mason;

import java.awt.Color;

import sim.portrayal.simple.OvalPortrayal2D;

public class AgentPortrayal2D extends OvalPortrayal2D {
	public AgentPortrayal2D(Color col, double diam) {
		super(col, (float) diam);
	}
}
