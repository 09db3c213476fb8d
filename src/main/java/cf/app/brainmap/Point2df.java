package cf.app.brainmap;

import java.io.Serializable;

/**
 * A point of the map in float coordinates. Points travel inside shapes (UDP, map files), and two
 * points are equal when their coordinates are.
 */
public class Point2df implements Serializable {
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;

	public Point2df(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Euclidean distance to p.
	 */
	public double length(Point2df p) {
		double dx = (double) x - p.x;
		double dy = (double) y - p.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point2df && Float.compare(((Point2df) o).x, x) == 0 && Float.compare(((Point2df) o).y, y) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
