/*
 * Net element that also enrolls itself in its net's place list, which is where placeNamed finds
 * it.
 */
package cf.app.net.framework;

public class Place extends NetElement {
	
	public Place(Net net, String name) {
		super(net, name);
		net.allPlaces.add(this);
	}
}
