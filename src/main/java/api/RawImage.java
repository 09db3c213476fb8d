/*
 * An image tagged with a time and x, y coordinates, logged by time alone or with the coordinates.
 */
package api;

public class RawImage {
	double time;
	double x;
	double y;
	Image image;
	public RawImage(double time,double x,double y,Image i){
		this.time = time;
		this.x = x;
		this.y = y;
		this.image = i;
	}
	public double x() {
		return x;
	}
	public double y() {
		return y;
	}
	public String logRepShort() {
		return "RawImage(" + time + ")";
	}
	public String logRepLong() {
		return "RawImage(" + time + "," + x + "," + y + ")";
	}
}
