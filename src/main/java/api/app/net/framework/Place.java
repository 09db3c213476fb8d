/*
 * Place element that also adds itself to its net's place list when built.
 */
package api.app.net.framework;

public class Place extends NetElement {

    public Place(Net net, String name) {
	super(net, name);
	net.allPlaces.add(this);
    }
}
