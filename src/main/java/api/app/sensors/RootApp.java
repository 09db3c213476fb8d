/*
 * Receives image knowledge and logs each one; its handler ignores every other kind of knowledge.
 */
package api.app.sensors;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;

class RootApp extends CyberApp
{
	public void handleKnowledge (ApplicationKnowledge knew) 
	{
		if (knew instanceof ImageKnowledge)
		{
			this.handleImage ((ImageKnowledge)knew);
		}
	}

	RootApp  (CyberNode node)
	{
		super (node);
	}

	void handleImage  (ImageKnowledge kimage)
	{
		this.log ("handling image");
	}
}
