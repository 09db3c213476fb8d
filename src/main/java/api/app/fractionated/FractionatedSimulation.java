/*
 * Simulation engine whose world is a FractionatedWorld.
 */
package api.app.fractionated;

import api.SimEngine;
import api.SimWorld;

class FractionatedSimulation extends SimEngine {
	public SimWorld createSimWorld() {return(new FractionatedWorld());}
}
