/*
 * Runs a random search that minimizes value(s) = s*s over samples drawn from 0 to 1 and shares the
 * best result found with other apps as SolutionKnowledge. handleEvent samples, keeps and posts any
 * improvement, and reschedules itself. handleSolution adopts a received solution only when it
 * beats the local one, so every app converges on the lowest value seen.
 */
package api.app.optimization;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;
import api.SimEngine;

class OptimizingApp  extends CyberApp {
    double sample = Double.NaN;
    double value = Double.NaN;

    public OptimizingApp (CyberNode node) {
        super(node);
    }
    
    double value (double s) { return s*s; }
    
    public void initialize () {
        log("initialization");
        // The first sample happens 100 time units after initialization.
        postEvent(100.0);
    }
    
    public void handleEvent () {
        double s = Dist.dist.sampleUniform(0.0,1.0);
        double v = value(s);
        log("sampling - value(" + s + ") = " + v);
        // NaN marks that no solution is held yet, so the first sample is always accepted and
        // posted.
        if (Double.isNaN(value) || v < value) {
            sample = s;
            value = v;
            postSolution(s, v);
        }
        // Samples every 0.1 time units until simulation time reaches 200.
        if (SimEngine.time() < 200.0) postEvent(0.1);
    }
    
    void postSolution (double s, double v) {
        log("posting solution - value(" + s + ") = " + v);
        SolutionKnowledge ksolution = new SolutionKnowledge(this);
        ksolution.sample = s;
        ksolution.value = v;
        postKnowledge(ksolution);       
    }
    
    public void handleKnowledge (ApplicationKnowledge knew) {
        if (knew instanceof SolutionKnowledge) {
            handleSolution((SolutionKnowledge)knew);
        }
    } 
    
    void handleSolution (SolutionKnowledge knew) {
        log("handling solution - value(" + knew.sample + ") = " + knew.value + " from " + knew.creator());
        // Adopts the received solution silently; it is not re-posted.
        if (Double.isNaN(value) || knew.value < value) {
            sample = knew.sample;
            value = knew.value;
        }
        else log("ignoring solution - no improvement");
    }
}
