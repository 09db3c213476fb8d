/*
 * Strategy interface that a Drone delegates to for connecting, flight commands, speed, position
 * readout and flying to a point; each implementation decides how a command moves the drone.
 */
package cf.sim.drone;

public interface Flybehavior {

	public void Connect(String ip);

	public void Takeoff();

	public void Landing();

	public void GoUp();

	public void GoDown();

	public void GoForward();

	public void GoBackward();

	public void GoRight();

	public void GoLeft();

	public void RotateRight();

	public void RotateLeft();

	public void Hovering();

	public void SetSpeed(double speed);

	public abstract double posx();

	public abstract double posy();

	public abstract double posz();

	public abstract void flyto(double x, double y, double z);

}
