/*
 * Application notified through handlePositionUpdate about position changes.
 */
package api;

public interface PositionApplication extends CyberApplication {
	public void handlePositionUpdate();
}
