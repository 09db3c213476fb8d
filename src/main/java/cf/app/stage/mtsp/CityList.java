/*
 * A linked list of City that matches by value instead of by reference. Cities match on name and
 * coordinates, on name alone, or on coordinates alone. The set-style helpers are all built on the
 * single-city contains, and every lookup is a linear scan.
 */
package cf.app.stage.mtsp;

import java.util.LinkedList;

class CityList extends LinkedList<City> {
	CityList(CityList cities) {
		super(cities);
	}
	
	CityList() {
		super();
	}
	
	/**
	 * A city counts as present only when its name, x and y all match exactly, using == on the
	 * coordinates too.
	 */
	boolean contains(City city2) {
		for(int i=0; i<this.size(); i++) {
			City city = this.get(i);
			if( city.name == city2.name &&
				city.x == city2.x &&
				city.y == city2.y )
				return true;
		}
		return false;
	}
	
	boolean contains(int name2) {
		for(int i=0; i<this.size(); i++) {
			City city = this.get(i);
			if( city.name == name2) 
				return true;
		}
		return false;
	}	

	/**
	 * Every city of cl2 must be present; an empty cl2 gives true.
	 */
	boolean containsAll(CityList cl2) {
		for(City city: cl2) {
			if(!contains(city))
				return false;
		}
		return true;
	}

	/**
	 * An intersection test: true as soon as any city of cl2 is present, and false for an empty
	 * cl2.
	 */
	boolean contains(CityList cl2) {
		for(City city: cl2) {
			if(contains(city))
				return true;
		}
		return false;
	}
	
	/**
	 * Removes only the first matching city, so a duplicate entry stays in the list.
	 */
	void remove(City city2) {
		for(int i=0; i<this.size(); i++) {
			City city = this.get(i);
			if( city.name == city2.name &&
				city.x == city2.x &&
				city.y == city2.y ) {
				this.remove(i);
				break;
			}
		}
	}

	void remove(CityList cl2) {
		for(int i=0; i<cl2.size(); i++) {
			City dest_city = cl2.get(i);
			this.remove(dest_city);
		}
	}
	
	/**
	 * Each city is checked against the list as it grows, so duplicates inside cl2 are also added
	 * just once.
	 */
	void addAll(CityList cl2) {
		for(City city: cl2) {
			if(!contains(city))
				this.add(city);
		}
	}

	/**
	 * Removes and returns the first city at exactly these coordinates, or returns null when none
	 * matches.
	 */
	City remove(double x, double y) {
		for(int i=0; i<this.size(); i++) {
			City city = this.get(i);
			if( city.x == x && city.y == y) {
				return this.remove(i);
			}
		}
		return null;
	}

	City get(double x, double y) {
		for(int i=0; i<this.size(); i++) {
			City city = this.get(i);
			if( city.x == x && city.y == y){
				return city;
			}
		}
		return null;
	}

	City get_with_name(int name) {
		for(int i=0; i<this.size(); i++) {
			City city = this.get(i);
			if( city.name == name){
				return city;
			}
		}
		return null;
	}

	/**
	 * Equality ignores order and multiplicity through two-way containment. This overloads rather
	 * than overrides Object.equals, so standard collections still use list equality.
	 */
	boolean equals(CityList cl2) {
		return containsAll(cl2) && cl2.containsAll(this);
	}

	/**
	 * Requires equal size and a match at every index, so the same cities in a different order give
	 * false.
	 */
	boolean sameOrder(CityList cl2) {
		if(this.size() == cl2.size()) {
			for(int i=0; i<this.size(); i++){
				City c1 = this.get(i);
				City c2 = cl2.get(i);
				if(c1.x != c2.x || c1.y != c2.y 
					|| c1.name != c2.name)
					return false;
			}
			return true;
		}
		else {
			return false;
		}
	}

}
