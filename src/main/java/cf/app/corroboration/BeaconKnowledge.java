/*
 * Carries a beacon's position, NaN until the sender fills it, and appends it to the inherited long
 * log form.
 */
package cf.app.corroboration;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class BeaconKnowledge extends ApplicationKnowledge {

    double posx=Double.NaN;
    double posy=Double.NaN;

    public BeaconKnowledge(CyberApplication app) {
        super(app);
    }

    public String logRepLong() {
        return super.logRepLong() + " Position: (" + posx + "," + posy + ")";
    }

}
