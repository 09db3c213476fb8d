package cf.sim.pn;

import cf.common.Node;
import cf.sim.SimEngine;
import cf.sim.SimNode;

/** Transition that performs a state change by its firing rule: firing for a network Node
  * removes the Node's tokens from the preset places and adds tokens to the postset places.
  * Places and transitions are connected in a bipartite form.<br><br>
 */
public class Transition {
	/** Move management. */
	private SimMobility sm;

	/** Index in list of transitions. */
	private int index;
	
	/** Name of the transition. */
	private String name;

	/** Input places. */
	private PlaceList preset;

	/** Output places. */
	private PlaceList postset;

	public PlaceList preset() { return preset; }
	public PlaceList postset() { return postset; }

	/** Constructor for creating the Transition object.
	  * @param preset list of Place objects as preset
	  * @param postset list of Place objects as postset
	  */
	public Transition(SimMobility sm, int index, PlaceList preset, String name, PlaceList postset) {
		super();
		this.sm = sm;
		this.index = index;
		this.name = name;
		this.preset = preset;
		this.postset = postset;
	}

	/** Check if transition is available for a network Node.
	  * @param n SimNode network node
	  * @return true iff enabled
	  */
	public boolean enabled(SimNode n) {
		// An empty preset makes the transition enabled for every node.
		for(Place p: preset)
			if (!p.available(n)) return false;
		return true;
	}

	/**
	 * Returns the first enabled node in world order, or null.
	 */
	public SimNode enabled() {
		for(Node n: sm.world.allNodes())
			if (enabled((SimNode) n)) return (SimNode) n;
		return null;
	}

	/** Activate mobility transition. Means to take tokens in place.
	  * Models a non-atomic part of an enabling test transition by
	  * reserving the incoming tokens.
	  * @param n SimNode network node
	  * @return true iff could be reserved
	  */
	public boolean activate(SimNode n) {
		// Removal is the test. Tokens taken from earlier places stay taken when a later place
		// fails.
		for(Place p: preset)
			if (!p.remove(n)) return false;
		return true;
	}

	/** Fires the mobility transition.
	  * Moves tokens in place.
	  * @param n SimNode network node
	  */
	public void fire(SimNode n) {
		for(Place p: preset) {
			// Removal is expected to succeed; with assertions off, a failed removal goes unnoticed
			// and the postset tokens are still added.
			if (!p.remove(n)) assert(false);
		}
		for(Place p: postset)
			p.add(n);
	}

	public String name() {
		// Falls back to the index, so unnamed transitions still print as "T(3)".
		return (name == null)? "" + index: name;
	}

	public String logRepShort() {
		return "T(" + name() + ")";
	}

	public String logRepLong() {
		return this.logRepShort();
	}

	public void print() {
		SimEngine.rep.println("Transition " + this.logRepShort());
		SimEngine.rep.begin();
		SimEngine.rep.println("Preset: " + preset.toString());
		SimEngine.rep.println("Postset: " + postset.toString());
		SimEngine.rep.end();
	}
}
