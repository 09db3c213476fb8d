/*
 * Token carrying a sample value, ranked by its Objective score.
 */
package api.app.oldnet;

import api.ApplicationKnowledge;
import api.CyberApplication;

class OptimizingToken extends Token {
    double sample;

    OptimizingToken(CyberApplication creator, Place place) {
        super(creator, place);
    }

    /**
     * Replaces a token on an equal place whose sample has a strictly higher square, so 0.2 (0.04)
     * replaces -0.5 (0.25); otherwise it falls back to Token.replaces, which returns false. k must
     * be an OptimizingToken or the cast throws.
     */
    public boolean replaces(ApplicationKnowledge k) {
        OptimizingToken otok = (OptimizingToken) k;
        return (place.equals(otok.place) &&
                Objective.value(sample) < Objective.value(otok.sample))?true:super.replaces(k);
    }
    // these are the log processing routines
    public String logRepShort() {
        return place.name + "(" + sample + ")[" + creationTime() + "]";
    }

    public String logRepLong() {
        return super.logRepLong() + " Sample: " + sample;
    }


}
