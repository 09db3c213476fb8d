/*
 * Common base of places and transitions. Construction registers the element with its net and keeps
 * the returned index, which Set and Relation use as a bit position.
 */
package api.app.net.framework;

public class NetElement {

    protected Net net;
    protected String name;
    protected int index;

    NetElement(Net net, String name) {
	this.net = net;
	this.name = name;
	this.index = net.addElement(this);
    }

    /**
     * Equality is by name alone; an argument that is not a NetElement raises ClassCastException.
     */
    public boolean equals(Object p) {
	NetElement other = (NetElement)p;
	return(this.name.equals(other.name));
    }

    public Net net() {
	return(net);
    }

    public String name() {
	return(name);
    }

    public String toString() {
	return(name);
    }
}
