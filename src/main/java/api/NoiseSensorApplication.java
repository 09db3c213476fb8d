/*
 * Application notified through handleNoise by its noise sensor.
 */
package api;

public interface NoiseSensorApplication extends CyberApplication {
	public void handleNoise();
}
