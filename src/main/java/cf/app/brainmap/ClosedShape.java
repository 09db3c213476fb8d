/*
 * Filled polygon with an optional text label painted at textCenter in the outline color.
 * Constructors either take an id or use a random long as the id; the copy constructors reuse
 * another shape's id, points and fill while setting a new outline color and, optionally, new text.
 * paint draws the polygon first so the text lands on top of it.
 */
package cf.app.brainmap;

import cf.util.Dist;

class ClosedShape extends Shape implements Cloneable {
	private static final long serialVersionUID = 1L;
	
	public String text = null;
	public Color fill;
	public Point2df textCenter;
	
	/**
	 * Keeps the id, points and fill of cs, so the copy replaces the original shape wherever shapes
	 * are matched by id.
	 */
	public ClosedShape(ClosedShape cs, String text, Point2df textCenter, Color c) {
		super(cs.id, c, cs.points, cs.length);
		this.fill = cs.fill;
		this.text = text;
		this.textCenter = textCenter;
	}
	
	public ClosedShape(String id, Color fill, Color line, Point2df[] points, int len, String text, Point2df textCenter) {
		super(id, line, points, len);
		this.fill = fill;
		this.text = text;
		this.textCenter = textCenter;
	}
	
	public ClosedShape(Color line, Point2df[] points, int len, Color fill, String text, Point2df textCenter) {
		// A random long gives the shape a new id without any coordination between nodes.
		this(new Long(Dist.dist.rand().nextLong()).toString(), fill, line, points, len, text, textCenter);
	}
	
	public ClosedShape(Color fill, Color line, Point2df[] points, int len) {
		this(new Long(Dist.dist.rand().nextLong()).toString(), fill, line, points, len, null, null);
	}

	public ClosedShape(ClosedShape cs, Color c) {
		this(cs, cs.text, cs.textCenter, c);
		this.color = c;
	}

	/**
	 * Area of the bounding box between lt and rb, not of the polygon; lt (0,10) and rb (4,2) give
	 * 4 * 8 = 32.
	 */
	public double area() {
		double dx = Math.abs(rb.x - lt.x);
		double dy = Math.abs(lt.y - rb.y);
		
		return dx*dy;
	}
	
	@Override
	public void paint(GuiAdapter gui) {		
		gui.drawFilledPolygon(points, length, color, fill);
		
		if (text != null) {
			gui.drawString(text, ALIGN.CENTER, textCenter, color);
		}
	}
		
	@Override
	public String toString() {
		return "ClosedShape-" + id;
	}
	
	@Override
	public ClosedShape clone() {
		return (ClosedShape)super.clone();
	}
}
