package cf.app.tsp;

/**
 * A city of the tour: its number and position.
 */
class City {
	int name;
	double x;
	double y;

	City(int name, double x, double y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "" + name;
	}
}
