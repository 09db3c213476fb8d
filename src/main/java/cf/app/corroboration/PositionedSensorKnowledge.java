/*
 * Carries a sensor's position and report value, each NaN until the sender fills it, and appends
 * them to the inherited long log form.
 */
package cf.app.corroboration;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class PositionedSensorKnowledge extends ApplicationKnowledge {

    double posx=Double.NaN;
    double posy=Double.NaN;
    double reportVal=Double.NaN; // 0 for false, 1 for a true threat detection

    public PositionedSensorKnowledge(CyberApplication app) {
	super(app);
    }

    public String logRepLong() {
	return super.logRepLong() + " Position: (" + posx + "," + posy + "); Report value: " + reportVal;
    }

}
