/*
 * Contract for a noise sensor that hosts noise-sensor applications.
 */
package api;

public interface NoiseSensor {
	public void addApplication(NoiseSensorApplication app);
	public String name();
	public String parentname();
}
