/*
 * RealEngine whose world is a NetSampleWorld.
 */
package cf.app.net.example;

import cf.real.RealEngine;
import cf.real.RealWorld;

class NetSampleReal extends RealEngine {
	public RealWorld createRealWorld() {
		return new NetSampleWorld();
	}
}
