/*
 * Carries one node's coordinates as knowledge posted by ScatteringApp; both start as NaN until the
 * poster fills them in.
 */
package cf.app.scattering;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class PositionKnowledge extends ApplicationKnowledge {
    double posx = Double.NaN, posy = Double.NaN;

    PositionKnowledge (CyberApplication creator) {
        super(creator);
    }

    public String logRepLong() {
        return super.logRepLong() + " Position: (" + posx + "," + posy + ")";
    }
    
}
