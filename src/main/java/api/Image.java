/*
 * Records the simulation time at which an area was imaged.
 */
package api;

public class Image {
	double time;
	Area area;
	public Image(double time,Area area) {
		this.time = time;
		this.area = area;
	}
	public String logRepLong() {
		return "Image(" + time + ")";
	}
}
