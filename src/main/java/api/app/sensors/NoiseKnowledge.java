/*
 * Knowledge that noise was heard, tagged with an area and the app that created it.
 */
package api.app.sensors;

import api.ApplicationKnowledge;
import api.Area;
import api.CyberApplication;

class NoiseKnowledge extends ApplicationKnowledge
{
	Area area;

	NoiseKnowledge (CyberApplication creator)
	{
		super (creator);
	}
}
