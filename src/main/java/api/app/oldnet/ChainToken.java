/*
 * Token carrying an integer counter that ChainTransition raises by one on each firing; the short
 * log form shows place, value in parentheses and creation time.
 */
package api.app.oldnet;

import api.CyberApplication;

class ChainToken extends ElephantToken {
    int value;

    ChainToken(CyberApplication creator, Place place) {
        super(creator, place);
    }

    // these are the log processing routines
    public String logRepShort() {
        return place.name + "(" + value + ")[" + creationTime() + "]";
    }

    public String logRepLong() {
        return super.logRepLong() + " Value: " + value;
    }


}
