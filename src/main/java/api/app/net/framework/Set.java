/*
 * Bit set of net elements indexed by NetElement.index and sized by the element count when created.
 * complement flips only the bits below that size.
 */
package api.app.net.framework;

import java.util.BitSet;

public class Set {

    Net net;
    int size;
    BitSet bs;

    Set(Net net) {
	this.net = net;
	this.size = net.numElements();
	this.bs = new BitSet(size);
    }

    Set(Set s) {
	this(s.net);
	this.union(s);
    }

    boolean contains(int x) {
	return(bs.get(x));
    }

    boolean contains(NetElement x) {
	return(contains(x.index));
    }

    void add(int x) {
	bs.set(x);
    }

    void add(NetElement x) {
	add(x.index);
    }

    void union(Set s) {
	bs.or(s.bs);
    }

    void intersection(Set s) {
	bs.and(s.bs);
    }

    void complement() {
	bs.flip(0,size);
    }

    boolean isEmpty() {
	return(bs.isEmpty());
    }

    /**
     * Tests that this set has no member outside s by intersecting a copy of this set with the
     * complement of a copy of s, so both operands stay unchanged.
     */
    boolean subset(Set s) {
	Set sc = new Set(s);
	sc.complement();
	Set inter = new Set(this);
	inter.intersection(sc);
	return(inter.isEmpty());
    }

    String logRepShort() {	
	String r = "{ ";
	for (int i=0; i<size; i++) {
	    if (contains(i)) {
		r += net.getElement(i).name + " ";
	    }
	}
	return(r + "}");
    }
}
