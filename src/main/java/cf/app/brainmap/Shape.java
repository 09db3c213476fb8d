/*
 * Represents a drawable polyline of points with a color and id, and does the geometry on it: point
 * containment, overlap between shapes, and trimming at a crossing. Every query rests on
 * getIntersections, which walks each segment of this shape against each segment of another point
 * list and returns crossing points keyed by this shape's segment index, or null when nothing
 * crosses. contains(Point2df) casts a horizontal and a vertical line through the point and checks
 * that it lies between the nearest crossings. conflictWith and contains(Shape) repeat that test
 * for each vertex, and cut rebuilds points around a crossing. Subclasses supply paint.
 */
package cf.app.brainmap;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class Shape implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public Point2df lt; //left top
    public Point2df rb; //right bottom
    public String id;
    public Color color;
    /**
     * setBound, cut and getIntersections read only the first length entries, while contains(Shape)
     * and conflictWith iterate the whole array.
     */
    public Point2df[] points;
    public int length;

    public Shape(String id, Color color, Point2df[] points, int len) {
        this.id = id;
        this.color = color;
        this.points = points;
        length = len;
        // Bounds come from the points given here; lt holds the minimum x with the maximum y, and
        // rb holds the maximum x with the minimum y.
        setBound();
    }

    abstract public void paint(GuiAdapter gui);

    public boolean contains(Point2df p) {
        // Two infinite lines through p, one horizontal and one vertical, are crossed with the
        // outline; p counts as inside when it lies between the nearest crossings on each side
        // along both lines.
        Point2df[] xline = new Point2df[2];
        Point2df[] yline = new Point2df[2];

        xline[0] = new Point2df(Float.NEGATIVE_INFINITY, p.y);
        xline[1] = new Point2df(Float.POSITIVE_INFINITY, p.y);
        yline[0] = new Point2df(p.x, Float.NEGATIVE_INFINITY);
        yline[1] = new Point2df(p.x, Float.POSITIVE_INFINITY);

        Hashtable<Integer,Point2df> xIntersections = getIntersections(xline, 2, false);
        Hashtable<Integer,Point2df> yIntersections = getIntersections(yline, 2, false);

        // Fewer than two crossed segments on either line means p cannot be enclosed; a one-point
        // shape such as Text has no segments, so it always reports false here.
        if (xIntersections == null || yIntersections == null ||
                xIntersections.size() < 2 || yIntersections.size() < 2) {
            return false;
        }
        
        Enumeration<Integer> e = xIntersections.keys();
        float closestLeft = Float.NEGATIVE_INFINITY;
        float closestRight = Float.POSITIVE_INFINITY;
        // Keeps the largest crossing x at or left of p and the smallest crossing x at or right of
        // it; a crossing exactly at p.x counts on the left side.
        while (e.hasMoreElements()) {
            Point2df xp = xIntersections.get(e.nextElement());
            if (xp.x <= p.x && closestLeft < xp.x) {
                closestLeft = xp.x;
            }
            else if (p.x <= xp.x && xp.x < closestRight) {
                closestRight = xp.x;
            }
        }
        // If every crossing lies on one side, both bounds collapse onto the nearest crossing, so
        // the test below passes only when p sits exactly on it.
        if (Float.POSITIVE_INFINITY == closestRight) closestRight = closestLeft;
        if (Float.NEGATIVE_INFINITY == closestLeft) closestLeft = closestRight;

        if (closestLeft <= p.x && p.x <= closestRight) {
            e = yIntersections.keys();
            float closestUp = Float.POSITIVE_INFINITY;
            float closestDown = Float.NEGATIVE_INFINITY;
            // Same search along the vertical line, with down meaning a smaller y.
            while (e.hasMoreElements()) {
                Point2df yp = yIntersections.get(e.nextElement());
                if (yp.y <= p.y && closestDown < yp.y) {
                    closestDown = yp.y;
                }
                else if (p.y <= yp.y && yp.y < closestUp) {
                    closestUp = yp.y;
                }
            }
            if (Float.POSITIVE_INFINITY == closestUp) closestUp = closestDown;
            if (Float.NEGATIVE_INFINITY == closestDown) closestDown = closestUp;
        
            return (closestDown <= p.y && p.y <= closestUp);
        }

        return false;
    }

    /**
     * True only when every vertex of s is inside this shape; an empty point array gives true.
     */
    public boolean contains(Shape s) {
        for (Point2df p : s.points) {
            if (!contains(p)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two shapes conflict when any vertex of either one lies inside the other.
     */
    public boolean conflictWith(Shape s) {
        for (Point2df p : points) {
            if (s.contains(p)) {
                return true;
            }
        }
        for (Point2df p : s.points) {
            if (contains(p)) return true;
        }
        return false;
    }

    /**
     * Trims the point list at a crossing with intersected. With fromHead it keeps the part after
     * the first crossing in segment order; otherwise it keeps the part before the crossing on the
     * highest-indexed segment. Nothing changes when nothing crosses.
     */
    public void cut(boolean fromHead, Shape intersected) {
        Hashtable<Integer,Point2df> table = getIntersections(intersected, fromHead);
        if (table != null) { 
        Enumeration<Integer> e = table.keys();
        if (e.hasMoreElements()) {
            int i = e.nextElement();
            if (!fromHead) {
                // Hashtable key order is unspecified, so every key is scanned to find the largest
                // segment index.
                while (e.hasMoreElements()) {
                    int k = e.nextElement();
                    if (k > i) i = k;
                }
            }
            Point2df intersection = table.get(i);
            if (fromHead) {
                // Segment i runs from points[i-1] to points[i]; the head keeps the crossing, then
                // points[i] onward. Example: length 5 and i 2 give length 4 and [X, p2, p3, p4].
                length = length - i + 1;
                Point2df[] result = new Point2df[length];
                result[0] = intersection;
                for (int index = 1; index < length; index++) {
                    result[index] = points[index + i - 1];
                }
                points = result;
            }
            else {
                // The tail keeps points[0] to points[i-1], then the crossing. Example: length 5
                // and i 3 give length 4 and [p0, p1, p2, X].
                length = i + 1;
                Point2df[] result = new Point2df[length];
                for (int index = 0; index < length - 1; index ++) {
                    result[index] = points[index];
                }
                result[length - 1] = intersection;
                points = result;
            }
        }
        }
    }
    
    public String toString() {
        return "Shape-" + id;
    }

    /**
     * Shallow copy: the clone shares the points array and the lt, rb and color objects with this
     * shape until cut assigns a new array.
     */
    public Shape clone() {
        Shape shape;
        try {
            shape = (Shape) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            shape = null;
        }
        return shape;
    }
    
    private Hashtable<Integer,Point2df> getIntersections(Shape s, boolean onlyOneIntersection) {
        return getIntersections(s.points, s.length, onlyOneIntersection);
    }
        
    /**
     * Compares each segment of this shape with each segment of ps, using only the first len
     * points. With onlyOneIntersection it returns at the first crossing; otherwise a later
     * crossing on the same segment of this shape replaces the earlier one under its key. Returns
     * null rather than an empty table when nothing crosses.
     */
    private Hashtable<Integer,Point2df> getIntersections(Point2df[] ps, int len, boolean onlyOneIntersection) {
        Hashtable<Integer,Point2df> intersections = new Hashtable<Integer,Point2df>(); 
        Point2df[] s1, s2;
        int len1, len2;

        s1 = points;
        s2 = ps;
        len1 = length;
        len2 = len;

        for (int i = 1; i < len1; i++) {
            Point2df p1, p2, p3, p4;
            p1 = s1[i - 1];
            p2 = s1[i];

            float minx, maxx, miny, maxy;
            minx = p1.x < p2.x ? p1.x : p2.x;
            maxx = p1.x < p2.x ? p2.x : p1.x;
            miny = p1.y < p2.y ? p1.y : p2.y;
            maxy = p1.y < p2.y ? p2.y : p1.y;

            for (int j = 1; j < len2; j++) {
                p3 = s2[j - 1];
                p4 = s2[j];

                float minx2, maxx2, miny2, maxy2;
                minx2 = p3.x < p4.x ? p3.x : p4.x;
                maxx2 = p3.x < p4.x ? p4.x : p3.x;
                // Quick reject on x: the segments overlap in x if either endpoint of the other
                // segment falls within this segment's x range, or if the other segment strictly
                // spans it. Example: this segment spans 0..4 and the other spans 5..9, so the pair
                // is skipped.
                if (!((minx <= p3.x && p3.x <= maxx) 
                    || (minx <= p4.x && p4.x <= maxx)
                    || (minx2 < minx && maxx < maxx2))) {
                    continue;
                }

                miny2 = p3.y < p4.y ? p3.y : p4.y;
                maxy2 = p3.y < p4.y ? p4.y : p3.y;
                if (!((miny <= p3.y && p3.y <= maxy) 
                    || (miny <= p4.y && p4.y <= maxy)
                    || (miny2 < miny && maxy < maxy2))) {
                    continue;
                }

                float dx1, dx2, dy1, dy2;
                dx1 = p2.x - p1.x; dx2 = p4.x - p3.x;
                dy1 = p2.y - p1.y; dy2 = p4.y - p3.y;

                float m1, m2;
                // A vertical segment gets Float.MAX_VALUE as its slope, which the branches below
                // test for directly.
                m1 =  (dx1 == 0f) ? Float.MAX_VALUE : dy1/dx1;
                m2 =  (dx2 == 0f) ? Float.MAX_VALUE : dy2/dx2;

                float x1, x2, y1, y2;
                x1 = p1.x;
                x2 = p3.x;
                y1 = p1.y;
                y2 = p3.y;
                float x = Float.NaN;
                float y = Float.NaN;

                // Picks a formula by the slope kind of each segment: horizontal, vertical or
                // sloped. Distinct parallel lines leave x and y as NaN.
                if (0f == m1) {
                    if (0f == m2) {
                        if (y1 == y2) {
                            //two horizonal line
                            //choose the obviously close point   
                            x = (x1 + dx1/2f + (x2 + dx2/2f))/2f;
                            y = y1;
                        }
                        else {
                            //parallel lines
                        }
                    }
                    else if (Float.MAX_VALUE == m2) {
                        //horizonal and vertical lines cross
                        x = x2;
                        y = y1;
                    }
                    else {
                        //horizontal and diagonal lines cross
                        y = y1;
                        // Solves y = m2(x - x2) + y2 for x at the horizontal segment's y.
                        x = (y - y2)/m2 + x2;
                    }
                }
                else if (Float.MAX_VALUE == m1) {
                    if (0f == m2) {
                        // A vertical segment meets a horizontal one at the vertical segment's x
                        // and the horizontal segment's y.
                        x = x1;
                        y = y2;
                    }
                    else if (Float.MAX_VALUE == m2) {
                        if (x1 == x2) {
                            //two vertical line lie on the same x value
                            //choose the obviously close point   
                            x = x1;
                            y = (y1 + dy1/2f + (y2 + dy2/2f))/2f;
                        }
                        else {
                            //parallel lines
                        }
                    }
                    else {
                        //vertical and diagonal lines cross
                        x = x1;
                        y = m2 * (x - x2) + y2;
                    }
                }
                else {
                    if (0f == m2) {
                        y = y2;
                        x = (y - y1)/m1 + x1;
                    }
                    else if (Float.MAX_VALUE == m2) {
                        x = x2;
                        y = m1 * (x - x1) + y1;
                    }
                    else if (m1 == m2) {
                        // With equal finite slopes, the lines coincide only when p3 satisfies the
                        // first line's equation.
                        if (y2 == m1 * (x2 - x1) + y1) {
                            //the same line
                            //choose the obviously close point   
                            x = (x1 + dx1/2f + (x2 + dx2/2f))/2f;
                            y = (y1 + dy1/2f + (y2 + dy2/2f))/2f;
                        }
                    }
                    else {
                        // Solves m1(x - x1) + y1 = m2(x - x2) + y2. Example: m1 1 through (0,0)
                        // and m2 -1 through (0,2) give x 1 and y 1.
                        x = (m1 * x1 - m2 * x2 - y1 + y2)/(m1 - m2);
                        y = (m1 * m2 * (x1 - x2) + m1 * y2 - m2 * y1)/(m1 - m2);
                    }
                }

                if (Float.NaN == x || Float.NaN == y) { 
                    continue; //no intersection point
                }
                
                // The point must fall inside the bounding boxes of both segments.
                float con_minx = minx < minx2 ? minx2 : minx;
                float con_maxx = maxx < maxx2 ? maxx : maxx2;
                float con_miny = miny < miny2 ? miny2 : miny;
                float con_maxy = maxy < maxy2 ? maxy : maxy2;
                if (!(con_minx <= x && x <= con_maxx 
                    && con_miny <= y && y <= con_maxy)) {
                    continue;
                }
                // The key is this shape's segment index i, which runs from 1 to length - 1.
                intersections.put(i, new Point2df(x, y));
                if (onlyOneIntersection){
                    return intersections;
                }
            }
        }
        if (intersections.size() <= 0) {
            intersections = null;
        }
        return intersections;
    }
    
    /**
     * Runs over the first length points; with length 0, lt and rb keep infinite coordinates.
     */
    private void setBound() {
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        for (int i = 0; i < length; i++) {
            if (points[i].x > maxX) maxX = points[i].x;
            if (points[i].x < minX) minX = points[i].x;
            if (points[i].y > maxY) maxY = points[i].y;
            if (points[i].y < minY) minY = points[i].y;
        }
        lt = new Point2df(minX, maxY);
        rb = new Point2df(maxX, minY);
    }
}
