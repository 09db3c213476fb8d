/*
 * Removes and returns a transition at an index drawn by Dist.dist.sampleUniform between 0 and
 * size().
 */
package api.app.oldnet;

import cf.util.Dist;

import java.util.LinkedList;

class TransitionList extends LinkedList<Transition> {
    Transition removeRandom () { 
        int i = Dist.dist.sampleUniform(0, size());
        return remove(i);
    }
}
