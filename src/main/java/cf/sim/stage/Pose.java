package cf.sim.stage;

/**
 * Position and heading of a Stage model, as _GetPose returns it and _SetPose takes it.
 */
public class Pose {
	public double x;
	public double y;
	public double z;
	public double a;

	public Pose(double x, double y, double z, double a) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.a = a;
	}

	public String get_str() {
		return "x: " + x + ", y: " + y + ", z: " + z + ", a: " + a;
	}
}
