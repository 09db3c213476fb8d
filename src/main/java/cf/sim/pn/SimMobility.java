package cf.sim.pn;

import cf.common.Node;
import cf.common.NodeList;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;

/** SimMobility implements node mobility as a specialized Petri Net.
  * A Petri Net consists of a set of Places, a set of Transitions and rules.
  * Places can hold tokens, where each token corresponds to a network Node.
  * Transitions control the firing rules for tokens (network Nodes).
  * A Synchronisation Group is a set of Transitions that fire together.
  * A Contact is an association of a Place as transmitter and a Place as receiver with a Link.<br><br> */
public class SimMobility {
	/**
	 * Post-incremented by freshPlaceIndex(), so the first place gets index 0 and every later place
	 * the next integer.
	 */
	private int freshPlaceIndex;
	private int freshTransitionIndex;

	/** World containing this SimMobility extension. */
	SimWorld world;

	/** Places list. */
	private PlaceList places;
	/** Transitions list. */
	private TransitionList transitions;
	/** Contacts list. */
	private ContactList contacts;

	private SyncGroupList syncgroups;

	public PlaceList places() { return places; }
	public TransitionList transitions() { return transitions; }
	public ContactList contacts() { return contacts; }

	/**
	 * Returns the current value and then advances it, so each index is handed out once.
	 */
	private int freshPlaceIndex() { return freshPlaceIndex++; }
	private int freshTransitionIndex() { return freshTransitionIndex++; }

	/** Constructor for the Petri Net implementing mobility features.
	  * It builds up the list elements
	  * and registers itself with the world.<br><br> */
	public SimMobility(SimWorld world) {
		super();
		this.world = world;
		places = new PlaceList();
		transitions = new TransitionList();
		contacts = new ContactList();
		syncgroups = new SyncGroupList();
		world.setSimMobility(this);
	}

	// Place related methods

	public Place addDelayedPlace(String name, double delay) {
		// Delayed places use the exponential distribution, with delay passed through unchanged.
		return addExpPlace(name, delay);
	}

	public Place addExpPlace(String name, double delay) {
		Place p = new Place(this, freshPlaceIndex(), name, PlaceDist.Exp, delay);
		places.add(p);
		return p;
	}

	public Place addDetPlace(String name, double delay) {
		Place p = new Place(this, freshPlaceIndex(), name, PlaceDist.Det, delay);
		places.add(p);
		return p;
	}

	/** Adds a place without delay to the places List.
	  * @param name String name
	  * @return the created Place object
	  */
	public Place addPlace(String name) {
		// Delay 0 means a token added here is available at once (see Token).
		Place p = new Place(this, freshPlaceIndex(), name, PlaceDist.Det, 0);
		places.add(p);
		return p;
	}

	/** Adds a token for a network Node to a Place and includes the complete
	  * node subtree in the Place.
	  * @param p Place receiving the token
	  * @param n SimNode network Node to be added
	  */
	public void addToken(Place p, SimNode n) {	// n is top of subtree
		// Each node is added in its own begin/commit pair, before the children are looked up.
		p.begin();
		p.add(n);
		p.commit();
		// Children are found by their parent pointer, so the token follows the whole subtree below
		// n.
		NodeList c = getChildNodes(n);
		for(Node child: c)
			addToken(p, (SimNode) child);
	}

	/**
	 * Scans every node in the world for each call, so marking a subtree of k nodes costs k full
	 * scans.
	 */
	private NodeList getChildNodes(SimNode n) {
		NodeList child_node_list = new NodeList();
		for(Node node: world.allNodes()) {
			SimNode parent = (SimNode)node.parent();
			// A node whose parent is itself is skipped, so a self-parented root does not recurse
			// into itself.
			if (parent != null && parent != node && parent == n) child_node_list.add(node);
		}
		return child_node_list;
	}

	/** Finds the Place containing a token for the given network Node.
	  * @param node SimNode network Node
	  * @return the Place containing a token for node, or null
	  */
	public Place getPlace(SimNode node) {
		for(Place place: places)
			if (place.contains(node)) return place;
		return null;
	}
	
	public Place getPlace(String name) {
		for(Place place: places)
			if (place.name().equals(name)) return place;
		return null;
	}

	/** Fires a Transition leading from before to after for the node and its complete subtree.
	  * Returns true iff firing successful
	  * @param node SimNode Node
	  * @param before Place Token At
	  * @param after Place Token To
	  * @return boolean
	  */
	public boolean fire(SimNode node, Place before, Place after) {
		// Returns false and leaves the marking untouched when no transition leads from before to
		// after.
		boolean result = false;
		Transition t = available(before, after);
		if (t != null) {
			SimEngine.log.println(0, "SimMobility - firing " + t.logRepShort());

			// Both places are opened before any token moves and committed only after the whole
			// subtree has moved.
			before.begin();
			after.begin();
			fire(t, node);
			before.commit();
			after.commit();

			// Runs once per firing, after the commits, so links are checked against the final
			// marking.
			handleChange();
			result = true;
		}
		return result;
	}

	/**
	 * Fires t for n and then recursively for each child, so the same transition moves the whole
	 * subtree.
	 */
	void fire(Transition t, SimNode n) {
		t.fire(n);
		NodeList c = getChildNodes(n);
		for(Node child: c)
			fire(t, (SimNode) child);
	}

	// Note: returns the first available transition that will be found.
	public Transition available(Place before, Place after) {
		// Only the structure is checked, not whether tokens are present; when several transitions
		// match, the one added first wins.
		for(Transition transition : transitions) {
			PlaceList preset = transition.preset();
			PlaceList postset = transition.postset();
			for(Place p: preset)
				if (p == before)
					for(Place candidate : postset)
						if (candidate == after) return transition;
		}
		return null;
	}

	/** Adds a Transition to the transitions List.
	  * @param preset Preset
	  * @param name String
	  * @param postset Postset
	  * @return transition
	  */
	public Transition addTransition(PlaceList preset, String name, PlaceList postset) {
		Transition t = new Transition(this, freshTransitionIndex(), preset, name, postset);
		transitions.add(t);
		return t;
	}

	public Transition addTransition(Place inPlace, String name, Place outPlace) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace);
		PlaceList postset = new PlaceList();
		postset.add(outPlace);
		return addTransition(preset, name, postset);
	}
	
	// Synchronised Transitions (synchronisation over transition events)
	
	public Transition addSyncTransition(PlaceList preset, String name, PlaceList postset) {
		// Same body as addTransition: no sync group is created, so the transition can fire only
		// through fire(node, before, after) or a group added later.
		Transition t = new Transition(this, freshTransitionIndex(), preset, name, postset);
		transitions.add(t);
		return t;
	}
	
	public Transition addSyncTransition(Place inPlace, String name, Place outPlace) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace);
		PlaceList postset = new PlaceList();
		postset.add(outPlace);
		return addSyncTransition(preset, name, postset);
	}

	public Transition addSyncTransition(Place inPlace1, Place inPlace2, String name, Place outPlace) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace1);
		preset.add(inPlace2);
		PlaceList postset = new PlaceList();
		postset.add(outPlace);
		return addSyncTransition(preset, name, postset);
	}

	public Transition addSyncTransition(Place inPlace, String name, Place outPlace1, Place outPlace2) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace);
		PlaceList postset = new PlaceList();
		postset.add(outPlace1);
		postset.add(outPlace2);
		return addSyncTransition(preset, name, postset);
	}

	public Transition addSyncTransition(Place inPlace1, Place inPlace2, String name, Place outPlace1, Place outPlace2) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace1);
		preset.add(inPlace2);
		PlaceList postset = new PlaceList();
		postset.add(outPlace1);
		postset.add(outPlace2);
		return addSyncTransition(preset, name, postset);
	}

	public void addSyncGroup(TransitionList group) {
		syncgroups.add(new SyncGroup(this, group));
	}

	public void addSyncGroup(Transition t) {
		TransitionList group = new TransitionList();
		group.add(t);
		addSyncGroup(group);
	}

	public void addSyncGroup(Transition t1, Transition t2) {
		TransitionList group = new TransitionList();
		group.add(t1);
		group.add(t2);
		addSyncGroup(group);
	}

	public Transition addLocalTransition(PlaceList preset, String name, PlaceList postset) {
		// Wrapping the transition in its own one-element group lets fireNextSyncGroup pick it on
		// its own.
		Transition t = addSyncTransition(preset, name, postset);
		addSyncGroup(t);
		return t;
	}
	
	public Transition addLocalTransition(Place inPlace, String name, Place outPlace) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace);
		PlaceList postset = new PlaceList();
		postset.add(outPlace);
		return addLocalTransition(preset, name, postset);
	}

	public Transition addLocalTransition(Place inPlace1, Place inPlace2, String name, Place outPlace) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace1);
		preset.add(inPlace2);
		PlaceList postset = new PlaceList();
		postset.add(outPlace);
		return addLocalTransition(preset, name, postset);
	}

	public Transition addLocalTransition(Place inPlace, String name, Place outPlace1, Place outPlace2) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace);
		PlaceList postset = new PlaceList();
		postset.add(outPlace1);
		postset.add(outPlace2);
		return addLocalTransition(preset, name, postset);
	}

	public Transition addLocalTransition(Place inPlace1, Place inPlace2, String name, Place outPlace1, Place outPlace2) {
		PlaceList preset = new PlaceList();
		preset.add(inPlace1);
		preset.add(inPlace2);
		PlaceList postset = new PlaceList();
		postset.add(outPlace1);
		postset.add(outPlace2);
		return addLocalTransition(preset, name, postset);
	}

	public void addContact(SimLink link, Place transmitter, Place receiver) {
		contacts.add(new Contact(link, transmitter, receiver));
	}

	/**
	 * Adds one contact per direction; the reverse contact swaps transmitter and receiver.
	 */
	public void addSymmetricContact(SimLink link, Place transmitter, Place receiver) {
		contacts.add(new Contact(link, transmitter, receiver));
		// Requires a reverse link; the assert checks this only when assertions are enabled.
		assert(link.reverse() != null);
		contacts.add(new Contact(link.reverse(), receiver, transmitter));
	}

	/** Handler for a marking change of the Petri Net.
	  * Logs the new marking and updates the links.
	  */
	public void handleChange() {
		SimEngine.log.println(0, "SimMobility - new marking: " + places.markingToString());
		updateLinks();
	}

	/** Handler for a finished delay of some Token, after that the Token may be available.
	  * Fires the next enabled synchronisation group, if any.
	  * @param p Place containing the new available Token
	  * @param n network Node of the Token
	  */
	public void handleTokenAvailable(Place p, SimNode n) {
		// p and n are not used; any enabled group may fire, not only one involving this token.
		fireNextSyncGroup();
	}

	/** Check if some contact opens the link.
	  * @param l link
	  * @return true iff open
	  */
	private boolean open(SimLink l) {
		// A link counts as open as soon as any single contact opens it.
		for(Contact c: contacts)
			if (c.open(l)) return true;
		return false;
	}

	/** Check each link after a marking change and report opened or closed links to the world. */
	private void updateLinks() {
		for(SimLink l: world.allLinks()) {
			if (l.type() == LinkType.ParentChild) continue;
			// The world is notified only when the computed state differs from the link's current
			// state.
			if (open(l)) {
				if (!l.open()) world.handleLinkChange(true, l);
			}
			else if (l.open()) world.handleLinkChange(false, l);
		}
	}

	/**
	 * Each s.enabled() walks the bindings of that group, up to (node count)^(group size) of them.
	 */
	public int enabledSyncGroups() {
		int r = 0;
		for(SyncGroup s: syncgroups)
			if (s.enabled() != null) ++r;
		return r;
	}

	/**
	 * i is zero-based and counts enabled groups only; null when fewer than i+1 groups are enabled.
	 */
	public SyncGroup ithEnabledSyncGroup(int i) {
		int r = 0;
		for(SyncGroup s: syncgroups) {
			if (s.enabled() == null) continue;
			if (r == i) return s; else ++r;
		}
		return null;
	}

	private boolean fireNextSyncGroup() {
		boolean result = false;

		int enabledGroups = enabledSyncGroups();
		if (enabledGroups > 0) {
			// Picks one enabled group, then one of its enabled bindings, with the engine's uniform
			// sampler.
			SyncGroup s = ithEnabledSyncGroup(SimEngine.dist.sampleUniform(0, enabledGroups));
			int enabledBindings = s.enabledBindings();
			NodeList b = s.ithEnabledBinding(SimEngine.dist.sampleUniform(0, enabledBindings));
			// Fires at most one group per call; a null binding leaves the marking unchanged and
			// returns false.
			if (b != null) { s.fire(b); result = true; }
		}
		return result;
	}

	public void start() {
		SimEngine.log.println(0, "SimMobility - initial marking: " + places.markingToString());
		updateLinks();
		// Unlike setup(), start() also fires a first synchronisation group.
		fireNextSyncGroup();
	}

	public void setup() {
		SimEngine.log.println(0, "SimMobility - initial marking: " + places.markingToString());
		updateLinks();
	}

	public void print() {
		SimEngine.rep.println("Places:");
		SimEngine.rep.begin(); places.print(true); SimEngine.rep.end();

		SimEngine.rep.println("Transitions:");
		SimEngine.rep.begin(); transitions.print(true); SimEngine.rep.end();

		SimEngine.rep.println("Synchronized Transition Groups:");
		SimEngine.rep.begin(); syncgroups.print(); SimEngine.rep.end();

		SimEngine.rep.println("Contacts:");
		SimEngine.rep.begin(); contacts.print(); SimEngine.rep.end();
	}
}
