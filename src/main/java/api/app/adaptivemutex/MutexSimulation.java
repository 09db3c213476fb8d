/*
 * Engine for the adaptive mutex run; its world is a MutexWorld.
 */
package api.app.adaptivemutex;

import api.SimEngine;
import api.SimWorld;

class MutexSimulation extends SimEngine {

	public SimWorld createSimWorld () { return new MutexWorld(); }

}
