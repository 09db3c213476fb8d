/*
 * Single-method callback that takes a DronePositionKnowledge as a position update.
 */
package cf.real.ardrone.devices.sensor;

public interface PositionListener {
	public void positionUpdate(DronePositionKnowledge p);
}
