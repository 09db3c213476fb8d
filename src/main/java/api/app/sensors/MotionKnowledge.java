/*
 * Knowledge that motion was seen, tagged with an area and the app that created it.
 */
package api.app.sensors;

import api.ApplicationKnowledge;
import api.Area;
import api.CyberApplication;

class MotionKnowledge extends ApplicationKnowledge
{
	Area area;

	MotionKnowledge (CyberApplication creator)
	{
		super (creator);
	}
}
