/*
 * Record of one firing: the transition, the binding it used and the time it happened.
 */
package api.app.oldnet;

public class Occurrence {
    Transition trans;
    Marking binding;
    double time;


    Occurrence(Transition trans, Marking bind, double time) {
        this.trans = trans;
        binding = bind;
        this.time = time;
    }

    /**
     * Ignores the binding, so two firings of the same transition at the same time count as one.
     */
    boolean equiv(Occurrence occ) {
        return trans.equals(occ.trans) && time == occ.time;
    }
}
