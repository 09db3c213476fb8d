/*
 * Plain list of places, used for a net's places and for a transition's preset and postset.
 */
package api.app.net.framework;

import java.util.LinkedList;

public class PlaceList extends LinkedList<Place> {
}
