/*
 * World with one node named "node" carrying a TestApp.
 */
package cf.real.ardrone.devices.program;

import cf.real.RealNode;
import cf.real.RealWorld;

class TestWorld extends RealWorld{
	
	public TestWorld(){
		RealNode node = new RealNode(this,"node");
		new TestApp(node);
	
	}
}
