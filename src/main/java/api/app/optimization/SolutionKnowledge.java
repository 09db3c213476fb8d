/*
 * Carries one candidate solution, a sample and its value, between optimizing apps.
 */
package api.app.optimization;

import api.ApplicationKnowledge;
import api.CyberApplication;

class SolutionKnowledge extends ApplicationKnowledge {
    double sample = Double.NaN;
    double value = Double.NaN;

    SolutionKnowledge (CyberApplication creator) {
        super(creator);
    }
    
    /**
     * Any two SolutionKnowledge items are related, whatever their values.
     */
    public boolean related (ApplicationKnowledge k) {
        return getClass() == k.getClass();
    }

    /**
     * Subsumes k when k is no better; with this value 0.04 and k's value 0.09 it returns true, and
     * ties also count.
     */
    public boolean subsumes (ApplicationKnowledge k) { 
        return ((SolutionKnowledge)k).value >= value;
    }

    public String logRepLong () {
        return super.logRepLong() + " Sample: " + sample + " Value: " + value;
    }
}
