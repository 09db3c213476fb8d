/*
 * Plain linked list of places, used for a net's places and for a transition's input and output
 * sets.
 */
package cf.app.net.framework;

import java.util.LinkedList;

@SuppressWarnings("serial")
public class PlaceList extends LinkedList<Place> {
}
