package cf.app.stage.mtsp;

/**
 * A city of the multi-robot TSP: its name (a number) and its place.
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

	public String toString() {
		return name + "";
	}
}
