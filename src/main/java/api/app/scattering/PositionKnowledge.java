/*
 * Carries a node's position as posx and posy, NaN until set, for ScatteringApp to share.
 */
package api.app.scattering;

import api.ApplicationKnowledge;
import api.CyberApplication;

class PositionKnowledge extends ApplicationKnowledge {
    double posx = Double.NaN;
    double posy = Double.NaN;

    PositionKnowledge (CyberApplication creator) {
        super(creator);
    }
    
    public String logRepLong () {
        return super.logRepLong() + " Position: (" + posx + "," + posy + ")";
    }
}
