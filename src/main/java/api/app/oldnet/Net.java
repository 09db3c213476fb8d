/*
 * Base net: an application on a cyber node that holds the lists of its places and transitions and
 * its current marking.
 */
package api.app.oldnet;

import api.CyberApp;
import api.CyberNode;

class Net extends CyberApp {
    PlaceList allPlaces = new PlaceList();
    TransitionList allTransitions = new TransitionList();
    Marking marking = new Marking();

    public Net(CyberNode node) {
        super(node);
    }
}
