package cf.app.brainmap;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ShapeTest {
	private static Point2df[] points(float... xy) {
		Point2df[] p = new Point2df[xy.length / 2];
		for (int i = 0; i < p.length; i++)
			p[i] = new Point2df(xy[2 * i], xy[2 * i + 1]);
		return p;
	}

	private static ClosedShape square(float x, float y) {
		Point2df[] p = points(x, y, x + 10, y, x + 10, y + 10, x, y + 10, x, y);
		return new ClosedShape(Color.NONE, Color.BLACK, p, p.length);
	}

	/** An edge keeps every vertex after the point where it leaves its first node, and every vertex before the point where it last enters its second. */
	@Test public void anEdgeIsCutAtTheBordersOfItsNodes() {
		Point2df[] p = points(5, 5, 8, 5, 15, 5, 25, 5);
		Line edge = new Line(Color.BLACK, false, false, p, p.length);
		edge.cut(true, square(0, 0));
		assertArrayEquals(points(10, 5, 15, 5, 25, 5), edge.points);

		// enters at segment 1, leaves at 2 and enters again at 12
		p = points(20, 5, 35, 5, 35, 20, 36, 20, 37, 20, 38, 20, 39, 20, 39, 21, 39, 22, 38, 22, 38, 21, 38, 20, 38, 5);
		edge = new Line(Color.BLACK, false, false, p, p.length);
		edge.cut(false, square(30, 0));
		Point2df[] kept = java.util.Arrays.copyOf(p, p.length);
		kept[p.length - 1] = new Point2df(38, 10);
		assertArrayEquals(kept, edge.points);
	}
}
