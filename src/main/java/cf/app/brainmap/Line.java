/*
 * A polyline shape that paints through a GuiAdapter, drawing its first length points and, when
 * head or tail is set, a filled circle of radius CIRCLE_R on the first or last point.
 */
package cf.app.brainmap;

import cf.util.Dist;

class Line extends Shape implements Cloneable{

	private static final long serialVersionUID = 1L;
	
	public static final int CIRCLE_R = 5;
	
	boolean head, tail;
	
	public Line(Color temp, boolean headArrow, boolean tailArrow, Point2df[] points, int len){
		// Without an id, a random long from the shared Dist generator becomes the decimal id
		// string.
		this(new Long(Dist.dist.rand().nextLong()).toString(), temp, headArrow, tailArrow, points, len);
	}
	
	public Line(String id, Color temp, boolean headArrow, boolean tailArrow, Point2df[] points, int len){
		super(id, temp, points, len);
		head = headArrow;
		tail = tailArrow;
	}
	
	public Line(Line l, Color temp){
		this(l.id, temp, l.head, l.tail, l.points, l.length);
	}
	
	public void setHead(boolean h){
		head = h;
	}
	
	public void setTail(boolean t){
		tail = t;
	}
	
	public void paint(GuiAdapter g) {
		g.drawLine(points, length, color);
		if(head)
			g.drawFilledCircle(points[0], CIRCLE_R, color);
		if(tail)
			g.drawFilledCircle(points[length-1], CIRCLE_R, color);
	}

	public String toString(){
		return "Line-"+id;
	}
	public Line clone(){
		return (Line)super.clone();
	}
}
