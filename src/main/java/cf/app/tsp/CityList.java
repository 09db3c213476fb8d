/*
 * A linked list of cities with lookup, removal and comparison helpers. Cities are matched by name
 * and exact coordinates, by name alone, or by coordinates alone.
 */
package cf.app.tsp;

import java.util.Iterator;
import java.util.LinkedList;

class CityList extends LinkedList<City> {

	CityList() {
		super();
	}

	CityList(CityList other_cl) {
		super(other_cl);
	}

	/**
	 * Overloads LinkedList.contains(Object). A match needs an equal name and exactly equal x and
	 * y, with no tolerance.
	 */
	boolean contains(City other) {
		for (int i = 0; i < size(); i++) {
			City c = get(i);
			if (c.name == other.name && c.x == other.x && c.y == other.y) {
				return true;
			}
		}
		return false;
	}
	boolean contains(int name) {
		for (int i = 0; i < size(); i++) {
			City c = get(i);
			if (c.name == name) {
				return true;
			}
		}
		return false;
	}

	boolean containsAll(CityList other_cl) {
		Iterator i = other_cl.iterator();
		while (i.hasNext()) {
			City other_c = (City) i.next();
			if (!contains(other_c))
				return false;
		}
		return true;
	}

	/**
	 * True if any city of other_cl is present. An empty other_cl gives false here, while
	 * containsAll gives true.
	 */
	boolean contains(CityList other_cl) {
		Iterator i = other_cl.iterator();
		while (i.hasNext()) {
			City other_c = (City) i.next();
			if (contains(other_c))
				return true;
		}
		return false;
	}

	/**
	 * Only the first match is removed, so any later duplicates remain.
	 */
	void remove(City other) {
		for (int i = 0; i < size(); i++) {
			City c = get(i);
			if (c.name == other.name && c.x == other.x && c.y == other.y) {
				remove(i);
				break;
			}
		}
	}

	void remove(CityList other_cl) {
		for (int i = 0; i < other_cl.size(); i++) {
			City c = other_cl.get(i);
			remove(c);
		}
	}

	/**
	 * Skips cities already present, so a city repeated within other_cl is added only once.
	 */
	void addAll(CityList other_cl) {
		Iterator i = other_cl.iterator();
		while (i.hasNext()) {
			City other_c = (City) i.next();
			if (!contains(other_c))
				add(other_c);
		}
	}

	/**
	 * Returns the removed city, or null when no city has exactly these coordinates.
	 */
	City remove(double x, double y) {
		for (int i = 0; i < size(); i++) {
			City c = get(i);
			if (c.x == x && c.y == y) {
				return remove(i);
			}
		}
		return null;
	}

	City get(double x, double y) {
		for (int i = 0; i < size(); i++) {
			City c = get(i);
			if (c.x == x && c.y == y)
				return c;
		}
		return null;
	}

	City get_with_name(int name) {
		for (int i = 0; i < size(); i++) {
			City c = get(i);
			if (c.name == name)
				return c;
		}
		return null;
	}

	/**
	 * A set-like comparison that ignores order and repeats. It overloads equals(Object) rather
	 * than overriding it, so hash-based collections do not use it.
	 */
	boolean equals(CityList other_cl) {
		return (containsAll(other_cl) && other_cl.containsAll(this));
	}

	/**
	 * Requires equal size and the same city at every index.
	 */
	boolean sameOrder(CityList other_cl) {

		if (size() == other_cl.size()) {
			for (int i = 0; i < size(); i++) {
				City c = get(i);
				City o = other_cl.get(i);
				if (c.x != o.x || c.y != o.y || c.name != o.name)
					return false;
			}
		} else
			return false;
		return true;
	}
}
