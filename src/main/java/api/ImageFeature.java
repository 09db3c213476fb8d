/*
 * Holds a feature value measured at an x, y point and stamped with a time; only the coordinates
 * have accessors.
 */
package api;

public class ImageFeature {
	double time;
	double x;
	double y;
	double feature;
	public ImageFeature(double time,double x,double y,double f){
		this.time = time;
		this.x = x;
		this.y = y;
		this.feature = f;
	}
	public double x() {
		return x;
	}
	public double y() {
		return y;
	}
	public String logRepShort() {
		return "ImageFeature(" + time + ")";
	}
	public String logRepLong() {
		return "ImageFeature(" + time + "," + x + "," + y + ")";
	}
}
