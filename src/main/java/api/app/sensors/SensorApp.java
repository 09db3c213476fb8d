/*
 * An application bound to a node, with no behavior beyond what it inherits.
 */
package api.app.sensors;

import api.CyberApp;
import api.CyberNode;

class SensorApp extends CyberApp 
{
	public SensorApp (CyberNode node)
	{
		super (node);
	}
}
