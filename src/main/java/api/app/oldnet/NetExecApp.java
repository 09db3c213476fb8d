package api.app.oldnet;

import api.ApplicationEvent;
import api.ApplicationKnowledge;
import api.CyberNode;
import api.Dist;

/**
 * Runs the net on a node and steers IA's delay toward a target conflict ratio.
 */
class NetExecApp extends SampleNet {
    int conflicts = 0;
    double targetFailProb = 0.5; // target ratio of previous 10 firings that may cause a failure
    boolean isconflict[] = new boolean[100000];


    public NetExecApp(CyberNode node) {
        super(node);
    }

    // note that the state variables are set to their initial values at time 0 - this 
    //  initialize method does nothing
    public void initialize() {
    }

    public void handleEvent(ApplicationEvent e) {
        if (e instanceof FiringEvent)
            handleFiringEvent((FiringEvent) e);

    }

    public void handleFiringEvent(FiringEvent e) {
        e.transition.fire(e.binding);
    }

    public void handleKnowledge(ApplicationKnowledge k) {
        if (k instanceof Token)
            handleToken((Token) k);
    }

    public void handleToken(Token k) {
        // Rebuilds the marking from the whole knowledge base on every token.
        marking = new Marking(kb());
        for (Transition t : allTransitions)
            if (k.conflicting != null &&
                    t.equals(k.conflicting)) // sees if the current token's conflicting transition is the current transition
                ++t.conflicts;
        // compare IA.conflicts to the previous count to find out if a conflict just occurred
        log("new marking: " + marking.logRepLong() + " conflicts = " + IA.conflicts);
        int entries = IA.firings;
        // A rise in IA.conflicts marks the current firing count as a conflict.
        if (IA.conflicts > conflicts) {
            conflicts = IA.conflicts;
            isconflict[entries] = true;
        }
        int v = 0;
        int e = 0;
        // Looks back over at most the last 10 firing counts. With entries=3 that is counts 3..0
        // (e=4). With entries=20 it is 20..11 (e=10).
        for (int i = entries; i >= 0 && i > entries - 10; i--) {
            ++e;
            if (isconflict[i])
                ++v;
        }
        double failProb = (double) v / (double) e; // probability of failure based on the previous 10 firings (or what exists of them)
        double error = failProb - targetFailProb;
        double delay = IA.delay;
        log(0, "delay = " + delay + " entries = " + e + " conflicts = " + v + " failProb = " + failProb);
        // Moves the delay by half the error. For example, failProb 0.8 against 0.5 adds 0.15.
        delay += 0.5 * error;
        IA.setDelay(delay);
        checkTransitions();
    }

    public void checkTransitions() {
        // Works on a copy, because removeRandom empties the list.
        TransitionList tl = (TransitionList) allTransitions.clone();
        while (!tl.isEmpty()) {
            Transition t = tl.removeRandom();
            log("checking transition " + t.name);
            MarkingList ml = t.bindings();
            while (!ml.isEmpty()) {
                Marking b = ml.removeRandom();

// schedule the firing of the selected transition with the selected binding
                log("scheduling transition " + t.name + " with binding " + b.logRepLong());
                // Every candidate binding is scheduled, each after a random delay between 0 and 2
                // * t.delay.
                postEvent(new FiringEvent(this, Dist.dist.sampleUniform(0.0, 2.0 * t.delay), t, b));
            }
        }

    }
}
