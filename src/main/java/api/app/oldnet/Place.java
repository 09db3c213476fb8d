/*
 * Named place that adds itself to its net's allPlaces when it is constructed.
 */
package api.app.oldnet;

class Place {
    Net net;
    String name;

    Place(Net net, String name) {
        this.net = net;
        this.name = name;
        net.allPlaces.add(this);
    }

    /**
     * Equality is by name only and ignores the net; the argument is cast to Place.
     */
    public boolean equals(Object p) {
        Place other = (Place) p;
        return name.equals(other.name);

    }
}
