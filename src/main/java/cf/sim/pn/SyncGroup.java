package cf.sim.pn;

import cf.common.NodeList;
import cf.sim.SimEngine;
import cf.sim.SimNode;

/** Group of transitions that fire together, each bound to a network Node. */
class SyncGroup {
	/** Network mobility management. */
	private SimMobility sm;
	
	/** Group of transitions. */
	private TransitionList group;
	
	/** Union of all presets of the group transitions. */
	private PlaceList preset;
	
	/** Union of all postsets of the group transitions. */
	private PlaceList postset;

	/**
	 * Returns the list passed to the constructor.
	 */
	public TransitionList group() { return group; }

	/** Constructor for creating the SyncGroup object. 
	  * Collects the presets and postsets of all transitions of the group. */
	SyncGroup(SimMobility sm, TransitionList group) {
		super();
		this.sm = sm;
		this.group = group;
		preset = new PlaceList();
		postset = new PlaceList();
		// addAll keeps duplicates, so a place in several presets or postsets is listed more than
		// once.
		for(Transition t: group) {
			preset.addAll(t.preset());
			postset.addAll(t.postset());
		}
	}

	/** First binding: the first network Node of the world for every transition of the group.
	  * @return NodeList of network Nodes (one per Transition of the SyncGroup)
	  */
	public NodeList firstBinding() {
		// One slot per transition; slot i is bound to the i-th transition of the group.
		int len = group.size();
		NodeList binding = new NodeList();
		for(int i=0; i<len; i++)
			binding.add(sm.world.firstNode());
		return binding;
	}

	/** Advances the binding to the next combination of network Nodes.
	  * @param binding a list of network Nodes
	  * @return next binding, or null when all combinations have been visited
	  */
	public NodeList nextBinding(NodeList binding) {
		// Counts like an odometer with slot 0 fastest. With nodes A, B and two slots: [A,A],
		// [B,A], [A,B], [B,B], then null. The list passed in is changed in place.
		int len = binding.size();
		for(int i=0; i<len; i++) {
			SimNode n = (SimNode) binding.get(i);
			SimNode nn = sm.world.nextNode(n);
			if (nn != null) { binding.set(i, nn); return binding; }
			else binding.set(i, sm.world.firstNode());
		}
		return null;
	}

	/** Network Nodes in binding enable all transitions in the group.
	  * @param binding list of network Nodes, one per transition
	  * @return true iff enabled
	  */
	public boolean enabled(NodeList binding) {
		// determine enabling:
		for(Place p: preset) p.begin();
		// Tokens are reserved transition by transition, so two transitions sharing a preset place
		// need distinct tokens.
		int i = 0;
		for(Transition t: group) {
			SimNode n = (SimNode) binding.get(i);
			// Stops at the first transition whose tokens cannot be reserved.
			if (!t.activate(n)) return false;
			++i;
		}
		return true;
	}

	public NodeList enabled() {
		for(NodeList binding = firstBinding(); binding != null; binding = nextBinding(binding))
			if (enabled(binding))
				return binding;
		return null;
	}

	public int enabledBindings() {
		int r = 0;
		for(NodeList binding = firstBinding(); binding != null; binding = nextBinding(binding))
			if (enabled(binding)) ++r;
		return r;
	}

	public NodeList ithEnabledBinding(int i) {
		int r = 0;
		for(NodeList binding = firstBinding(); binding != null; binding = nextBinding(binding))
			if (enabled(binding))
				if (r == i) return binding; else ++r;
		return null;
	}

	/**
	 * The binding must enable every transition; Transition.fire asserts that each preset token can
	 * be removed.
	 */
	public void fire(NodeList binding) {
		SimEngine.log.println(0, "SimMobility - firing " + group.toString());
		for(Place p: preset) p.begin();
		for(Place p: postset) p.begin();
		int i = 0;
		for(Transition t: group) {
			SimNode n = (SimNode) binding.get(i);
			t.fire(n);
			++i;
		}
		for(Place p: preset) p.commit();
		for(Place p: postset) p.commit();
		sm.handleChange();
	}

	public void print() {
		SimEngine.rep.println(group.toString());
	}
}
