/*
 * Base for a net application. It keeps a registry of every place and transition, indexed in
 * creation order for Set and Relation. It also holds the current marking that transitions read
 * when they bind and test enablement.
 */
package api.app.net.framework;

import api.CyberApp;
import api.CyberNode;

import java.util.ArrayList;

public abstract class Net extends CyberApp {

    private int numElements=0;
    private ArrayList<NetElement> allElements = new ArrayList<NetElement>();
    protected PlaceList allPlaces = new PlaceList();
    protected TransitionList allTransitions = new TransitionList();
    public Marking marking = new Marking();
    /**
     * Built during field initialization after allElements and allPlaces exist, because the Place
     * constructor registers itself in both.
     */
    protected Place I = new Place(this,"I");

    public Net(CyberNode node) {
	super(node);
    }

    /**
     * Returns the new element's position in allElements, which NetElement keeps as its index.
     */
    public int addElement(NetElement ele) {
	int size = allElements.size();
	allElements.add(ele);
	numElements++;
	return(size);
    }

    public NetElement getElement(int i) {
	return((NetElement)allElements.get(i));
    }

    public int numElements() {
	return(numElements);
    }

    /**
     * Hook for subclasses; NetApp counts one violation for each new token after which this returns
     * true.
     */
    public boolean violation() {
	return(false);
    }

}
