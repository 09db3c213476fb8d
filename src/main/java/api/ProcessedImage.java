/*
 * Pairs an image with a time and coordinates; only the coordinates have accessors, and the long
 * log form adds them after the time.
 */
package api;

public class ProcessedImage {
	double time;
	double x;
	double y;
	Image image;
	public ProcessedImage(double time,double x,double y,Image i){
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
		return "ProcessedImage(" + time + ")";
	}
	public String logRepLong() {
		return "ProcessedImage(" + time + "," + x + "," + y + ")";
	}
}
