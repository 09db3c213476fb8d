/*
 * Binary relation over a net's elements, stored as a size-by-size bit matrix with pair (x,y) at
 * bit size*y+x. size is fixed from the element count at construction. transitiveClosure computes
 * reachability, cone gives the predecessors of an element, and max picks the members of a set that
 * have no successor inside it.
 */
package api.app.net.framework;

import java.util.BitSet;

public class Relation {

    Net net;
    int size;
    BitSet bs;

    Relation(Net net) {
	this.net = net;
	this.size = net.numElements();
	this.bs = new BitSet(size*size);
    }

    /**
     * Indices at or beyond size read as absent and are ignored by add, so elements created after
     * this relation are never related.
     */
    boolean contains(int x, int y) {
	return((x < size) && (y < size) ? bs.get(size*y+x) : false);
    }

    boolean contains(NetElement x, NetElement y) {
	return(contains(x.index,y.index));
    }

    void add(int x, int y) {
	if ((x < size) && (y < size)) 
	    bs.set(size*y+x);
    }

    void add(NetElement x, NetElement y) {
	add(x.index, y.index);
    }

    /**
     * Copies the relation, then for each intermediate k adds (i,j) whenever (i,k) and (k,j) hold.
     * For example, with (a,b) and (b,c) the result also holds (a,c).
     */
    Relation transitiveClosure() {

	Relation path = new Relation(net);
	for (int i=0; i<size; i++) {
	    for (int j=0; j<size; j++) {
		if (contains(i, j))
		    path.add(i,j);
	    }
	}
	for (int k=0;k<size;k++) {
	    for (int i=0;i<size;i++) {
		if (path.contains(i,k)) {
		    for(int j=0; j<size; j++) {
			if (path.contains(k,j))
			    path.add(i,j);
		    }
		}
	    }
	}	
	return(path);
    }

    /**
     * Returns every element i for which (i,x) is in the relation.
     */
    Set cone(NetElement x) {
	Set c = new Set(net);
	for (int i=0; i<size; i++) {
	    if (contains(i, x.index)) {
		c.add(i);
	    }
	}
	return(c);
    }

    /**
     * True when x is in s and no member i of s has (x,i). For s={a,b} with (a,b), b is maximal and
     * a is not.
     */
    boolean max(int x, Set s) {
	boolean result = false;
	if (s.contains(x)) {
	    result = true;
	    for (int i=0; i<size; i++) {
		if (s.contains(i) && this.contains(x,i)) {
		    result = false;
		    break;
		}
	    }
	}
	return(result);
    }

    Set max(Set s) {
	Set c = new Set(net);
	for (int i=0; i<size; i++) {
	    if (s.contains(i) && max(i,s)) {
		c.add(i);
	    }
	}
	return(c);
    }

    String logRepShort() {	
	String r = "{ ";
	for (int i=0; i<size; i++) {
	    for (int j=0; j<size; j++) {
		if (contains(i,j)) {
		    r += "(" + net.getElement(i).name + "," + net.getElement(j).name + ") ";
		}
	    }
	}
	return(r + "}");
    }
}
