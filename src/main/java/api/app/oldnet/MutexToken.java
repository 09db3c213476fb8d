/*
 * ElephantToken whose short log form is only the place name and creation time; the long form is
 * its parent's unchanged.
 */
package api.app.oldnet;

import api.CyberApplication;

class MutexToken extends ElephantToken {
    MutexToken(CyberApplication creator, Place place) {
        super(creator, place);
    }

    // these are the log processing routines
    public String logRepShort() {
        return place.name + "[" + creationTime() + "]";
    }

    public String logRepLong() {
        return super.logRepLong();
    }


}
