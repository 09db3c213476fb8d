/*
 * Contract for a motion sensor that hosts motion-sensor applications.
 */
package api;

public interface MotionSensor {
	public void addApplication(MotionSensorApplication app);
	public String name();
	public String parentname();
}
