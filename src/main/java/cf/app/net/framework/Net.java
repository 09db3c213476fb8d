/*
 * Base for an application that holds a place/transition net. Places and transitions register
 * themselves from their constructors and get a dense index, which Set and Relation use as a bit
 * position. The current marking lives here for transitions to read. Each net is recorded in
 * NetRegistry under its class name so that deserialized tokens can find it.
 */
package cf.app.net.framework;

import cf.api.CyberApp;
import cf.api.CyberNode;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Net extends CyberApp {

	private int numElements = 0;
	private ArrayList<NetElement> allElements = new ArrayList<NetElement>();
	protected PlaceList allPlaces;
	protected TransitionList allTransitions;
	protected Marking marking;

	protected Place I;

	public Net(CyberNode node) {
		super(node);

		allPlaces = new PlaceList();
		allTransitions = new TransitionList();
		marking = new Marking();
		I = new Place(this, "I");

		// Keyed by class name, so a later instance of the same class replaces this one in the
		// registry.
		NetRegistry.addNet(this);
	}

	public Place placeNamed(String name) {
		Iterator<Place> iter = allPlaces.iterator();
		while (iter.hasNext()) {
			Place place = iter.next();
			if (place.name.equals(name))
				return place;
		}
		return null;
	}

	public Transition transitionNamed(String name) {
		Iterator<Transition> iter = allTransitions.iterator();
		while (iter.hasNext()) {
			Transition transition = iter.next();
			if (transition.name.equals(name))
				return transition;
		}
		return null;
	}

	/**
	 * The returned position becomes the element's index, and numElements grows in step with the
	 * list.
	 */
	public int addElement(NetElement ele) {
		int size = allElements.size();
		allElements.add(ele);
		numElements += 1;
		return size;
	}

	public NetElement getElement(int index) {
		return allElements.get(index);
	}

	public int numElements() {
		return numElements;
	}

	public boolean violation() {
		//this should be overridden
		return false;
	}
}
