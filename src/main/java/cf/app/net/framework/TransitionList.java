/*
 * Linked list of transitions; removeRandom takes out the element at an index drawn by Dist.dist,
 * so NetApp checks transitions in random order.
 */
package cf.app.net.framework;

import cf.util.Dist;

import java.util.LinkedList;

public class TransitionList extends LinkedList<Transition> {
	
	public Transition removeRandom() {
		int i = Dist.dist.sampleUniform( 0, size() );
		return remove( i );
	}
	
}
