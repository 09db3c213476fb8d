/*
 * Application notified through handleMotion when its sensor fires.
 */
package api;

public interface MotionSensorApplication extends CyberApplication {
	public void handleMotion();
}
