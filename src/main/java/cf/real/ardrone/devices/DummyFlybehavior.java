/*
 * Replaces the real flight behaviour by printing each command and writing it to the flight log,
 * without sending anything to a drone. The directional and rotation methods build a vector or turn
 * rate from the inherited flySpeed and pass it to GoDirection, which only logs it.
 * RealDrone.Connect checks for this type and skips the connection retries when it is in use.
 */
package cf.real.ardrone.devices;

import javax.vecmath.Vector3d;

public class DummyFlybehavior extends RealFlybehavior
{
	@Override
	public void Takeoff()
	{
		System.out.println("Dummy - Takeoff");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Takeoff");
	}

	@Override
	public void Landing()
	{
		System.out.println("Dummy - Landing");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Landing");
	}

	@Override
	public void GoDirection(Vector3d vec, double turn)
	{
		// Logs the vector exactly as given, with no normalising or rescaling, in the same
		// "Go,x,y,z,turn" form the parent writes.
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Go,"+vec.x+","+vec.y+","+vec.z+","+turn);
	}

	@Override
	public void GoUp()
	{
		System.out.println("Dummy - GoUp at "+flySpeed);
		GoDirection(new Vector3d(0, flySpeed, 0), 0);
	}

	@Override
	public void GoDown()
	{
		System.out.println("Dummy - GoDown at "+flySpeed);
		GoDirection(new Vector3d(0, -flySpeed, 0), 0);
	}

	@Override
	public void GoForward()
	{
		System.out.println("Dummy - GoForward at "+flySpeed);
		GoDirection(new Vector3d(0, 0, flySpeed), 0);
	}

	@Override
	public void GoBackward()
	{
		System.out.println("Dummy - GoBackward at "+flySpeed);
		GoDirection(new Vector3d(0, 0, -flySpeed), 0);
	}

	@Override
	public void GoRight()
	{
		System.out.println("Dummy - GoRight at "+flySpeed);
		GoDirection(new Vector3d(flySpeed, 0, 0), 0);
	}

	@Override
	public void GoLeft()
	{
		System.out.println("Dummy - GoLeft at "+flySpeed);
		GoDirection(new Vector3d(-flySpeed, 0, 0), 0);
	}

	@Override
	public void RotateRight()
	{
		System.out.println("Dummy - RotateRight at "+flySpeed);
		// A rotation is a zero vector with flySpeed as the turn rate, so flySpeed 0.3 logs
		// "Go,0.0,0.0,0.0,0.3".
		GoDirection(new Vector3d(0, 0, 0), flySpeed);
	}

	@Override
	public void RotateLeft()
	{
		System.out.println("Dummy - RotateLeft at "+flySpeed);
		GoDirection(new Vector3d(0, 0, 0), -flySpeed);
	}

	@Override
	public void Hovering()
	{
		System.out.println("Dummy - Hovering");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Hovering");
	}

	@Override
	public void SetSpeed(double speed){
		// Only stores the value; later Go and Rotate calls read it when they build their vectors.
		flySpeed = speed;
	}

}
