/*
 * Plain linked list of places, the type of a net's allPlaces.
 */
package api.app.oldnet;

import java.util.LinkedList;

class PlaceList extends LinkedList<Place> {
}
