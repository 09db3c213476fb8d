/*
 * Binary relation over a net's elements, stored as a size-by-size bit matrix in which the pair (x,
 * y) sits at bit size*y + x. The size is fixed at numElements when the relation is built, so add
 * ignores elements whose index is at or beyond it and contains reports false for them.
 */
package cf.app.net.framework;

import java.util.BitSet;

class Relation {

	Net net;
	int size;
	BitSet bs;
	
	Relation( Net net ) {
		this.net = net;
		this.size = net.numElements();
		this.bs = new BitSet( size*size );
	}
	
	boolean contains(int x, int y) {
		return x < size && y < size ? bs.get( size*y + x ) : false;
	}
	
	boolean contains(NetElement x, NetElement y) {
		return contains( x.index, y.index );
	}
	
	void add(int x, int y) {
		if (x < size && y <size) bs.set( size*y + x );
	}
	
	void add(NetElement x, NetElement y) {
		add( x.index, y.index );
	}
	
	/**
	 * Copies the pairs, then for each intermediate k gives any i that reaches k every j that k
	 * reaches; with (0,1) and (1,2), the step k=1 adds (0,2).
	 */
	Relation transitiveClosure() {
		Relation path = new Relation( net );

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if ( contains( i, j ) ) {
					path.add( i, j );
				}
			}
		}

		for (int k = 0; k < size; k++) {
			for (int i = 0; i < size; i++) {
				if ( path.contains( i, k ) ) {
					for (int j = 0; j < size; j++) {
						if ( path.contains( k, j ) ) {
							path.add( i, j );
						}
					}
				}
			}
		}

		return path;
	}
	
	
	/**
	 * Collects each element i with (i, x) in the relation, indexed against the same net.
	 */
	Set cone(NetElement x) {
		Set c = new Set( net );
		for (int i = 0; i < size; i++) {
			if ( contains( i, x.index ) ) {
				c.add( i );
			}
		}
		return c;
	}
	
	/**
	 * x is maximal in s when it belongs to s and relates to no member of s, itself included, so a
	 * pair (x, x) makes x non-maximal.
	 */
	boolean max(int x, Set s) {
		if (!s.contains( x )) return false;
		for (int i = 0; i < size; i++) {
			if ( s.contains( i ) && contains( x, i ) ) return false;
		}
		return true;
	}
	
	Set max(Set s) {
		Set c = new Set( net );
		for (int i = 0; i < size; i++) {
			if ( s.contains( i ) && max( i, s ) ) {
				c.add( i );
			}
		}
		return c;
	}
	
	String logRepShort() {
		String r = "{ ";
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if ( contains( i, j ) ) {
					r += "(" + net.getElement(i).name + "," + net.getElement(j).name +") ";
				}
			}
		}
		return r + "}";
	}
	
	
}
