/*
 * Turns movement commands into ARDrone calls and logs each control action. The directional and
 * rotation methods build an axis vector or turn rate and pass it to GoDirection, which rescales
 * the vector to flySpeed and maps it onto the drone's move arguments. The ARDrone field is set by
 * RealDrone.Connect and must be set before any flight command. An exception from a drone call
 * prints a message and ends the process through System.exit. Position queries and flyto delegate
 * to a Position3D supplied through setPositionDev.
 */
package cf.real.ardrone.devices;

import cf.api.devices.Position3D;
import cf.real.drone.Flybehavior;

import com.codeminders.ardrone.ARDrone;

import java.io.IOException;

import javax.vecmath.Vector3d;

public class RealFlybehavior implements Flybehavior 
{

	ARDrone drone;
	Position3D pos;
	/**
	 * Zero until SetSpeed is called, and at zero GoDirection scales every move to a zero vector.
	 */
	protected double flySpeed = 0;
		

	@Override
	public void Takeoff()
	{
		System.out.println("RealFlybehavior - Takeoff");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Takeoff");
		try
		{
			drone.trim();
			drone.takeOff();
		} catch (Exception e){
			System.out.println("Exception - Takeoff");
			System.out.println(e.toString());
			System.exit(0);
		}
	}

	@Override
	public void Landing()
	{
		System.out.println("RealFlybehavior - Landing");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Landing");
		try
		{
			drone.land();
		} catch (Exception e){
			System.out.println("Exception - Landing");
			System.exit(0);
		}
	}

	@Override
	public void GoDirection(Vector3d vec, double turn)
	{
		//Set speed
		if(vec.length() > 0){
			vec.normalize();
		}
		// The length check above avoids dividing by a zero length for pure rotations. Any other
		// vector becomes unit length times flySpeed and is changed in place; for example,
		// (0,0,0.5) at flySpeed 0.2 becomes (0,0,0.2).
		vec.scale(flySpeed);
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Go,"+vec.x+","+vec.y+","+vec.z+","+turn);
		try
		{
			// Arguments are passed in the order x, negated z, y, turn, so a forward move (+z) is
			// sent as a negative second argument.
			drone.move((float)vec.x, (float)-vec.z, (float)vec.y, (float)turn);
		} catch (IOException e){
			System.out.println("Exception - GoDirection");
			System.exit(0);
		}
	}

	@Override
	public void GoUp()
	{
		System.out.println("RealFlybehavior - GoUp at "+flySpeed);
		// The component is flySpeed itself, but GoDirection normalises and rescales it, so for a
		// positive flySpeed only its sign affects the result.
		GoDirection(new Vector3d(0, flySpeed, 0), 0);
	}

	@Override
	public void GoDown()
	{
		System.out.println("RealFlybehavior - GoDown at "+flySpeed);
		GoDirection(new Vector3d(0, -flySpeed, 0), 0);
	}

	@Override
	public void GoForward()
	{
		GoDirection(new Vector3d(0, 0, flySpeed), 0);
	}

	@Override
	public void GoBackward()
	{
		GoDirection(new Vector3d(0, 0, -flySpeed), 0);
	}

	@Override
	public void GoRight()
	{
		System.out.println("RealFlybehavior - GoRight at "+flySpeed);
		GoDirection(new Vector3d(flySpeed, 0, 0), 0);
	}

	@Override
	public void GoLeft()
	{
		System.out.println("RealFlybehavior - GoLeft at "+flySpeed);
		GoDirection(new Vector3d(-flySpeed, 0, 0), 0);
	}

	@Override
	public void RotateRight()
	{
		// The zero vector gives no translation, while flySpeed is passed unscaled as the turn
		// rate.
		GoDirection(new Vector3d(0, 0, 0), flySpeed);
	}

	@Override
	public void RotateLeft()
	{
		GoDirection(new Vector3d(0, 0, 0), -flySpeed);
	}

	@Override
	public void Hovering()
	{
		System.out.println("RealFlybehavior - Hovering");
		FlightLog.record(FlightLog.LOG_TYPE.CONTROL, "Hovering");
		try
		{
			drone.hover();
		} catch (IOException e){
			System.out.println("Exception - Hovering");
			System.exit(0);
		}
	}

	@Override
	public void SetSpeed(double speed){
		flySpeed = speed;
	}

	public void setPositionDev(Position3D pos)
	{
		// Must be called before posx, posy, posz or flyto, since they all dereference pos.
		this.pos = pos;
	}

	public Position3D getPositionDev()
	{
		return pos;
	}
	
	@Override
	public double posx()
	{
		return pos.posx();
	}
	
	@Override
	public double posy()
	{
		return pos.posy();
	}
	
	@Override
	public double posz()
	{
		return pos.posz();
	}
	

	@Override
	public void flyto(double x, double y, double z) 
	{
		System.out.println("RealFlybehavior - flyto "+x+", "+y+", "+z);
		// Only delegates to the position device; if pos is a RealPosition3D, this schedules a move
		// event rather than commanding the drone.
		pos.move(x, y, z);
	}

	
}
