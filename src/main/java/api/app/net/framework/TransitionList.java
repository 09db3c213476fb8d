/*
 * List of transitions from which checkTransitions draws in random order, one per removeRandom
 * call.
 */
package api.app.net.framework;

import api.Dist;

import java.util.LinkedList;

public class TransitionList extends LinkedList<Transition> {

    public TransitionList() {
    }

    public Transition removeRandom() {
		int i = Dist.dist.sampleUniform(0, size());
		return remove(i);
    }

}
