/*
 * Base token: knowledge located on a place and compared with other tokens by class, place and
 * creation time, which Marking's membership test builds on. conflicting is set on both tokens when
 * ElephantToken.supersedes finds a conflict.
 */
package api.app.oldnet;

import api.ApplicationKnowledge;
import api.CyberApplication;

class Token extends ApplicationKnowledge {
    Place place;
    Transition conflicting; // marks the transition that got in conflict with this token

    Token(CyberApplication creator, Place place) {
        super(creator);
        this.place = place;
    }

    public boolean related(ApplicationKnowledge k) {
        return (getClass() == k.getClass());
    }

    /**
     * Holds only when creation times are exactly equal and places are equal by name; k must be a
     * Token.
     */
    public boolean subsumes(ApplicationKnowledge k) {
        return k.creationTime() == creationTime() &&
                place.equals(((Token) k).place);
    }

    /**
     * Plain tokens never replace others; subclasses override this.
     */
    public boolean replaces(ApplicationKnowledge k) {
        return false;
    }

    /**
     * The same three-part test Marking.contains applies inline.
     */
    public boolean equiv(ApplicationKnowledge k) {
        return related(k) && subsumes(k) && k.subsumes(this);
    }

    // these are the log processing routines
    public String logRepShort() {
        return place.name + "[" + creationTime() + "]";
    }

    public String logRepLong() {
        return super.logRepLong() + " Place: " + place.name;
    }
}
