package cf.sim.ardrone.devices;

import cf.api.devices.Position3D;
import cf.sim.drone.Flybehavior;

import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.vecmath.Vector3f;

/**
 * Flight commands only print their name. Only flyto changes the position.
 */
public class SimFlybehavior implements Flybehavior {
	static InetAddress inet_addr;

	static DatagramSocket socket;

	/**
	 * Static fields are shared by every instance.
	 */
	static int seq=1;

	Position3D pos;
	
	private float flySpeed=0;

	
	public void Connect(String ip){
		System.out.println("SimFlybehavior - Connect "+ip);
	}
	
	/**
	 * Launch takeoff action on drone
	 */
	public void Takeoff(){
		System.out.println("SimFlybehavior - Takeoff");
	}

	/**
	 * Launch landing action on drone
	 */
	public void Landing() {
		System.out.println("SimFlybehavior - Landing");
	}

	/**
	 * Change the direction of the drone with vector3D
	 * 
	 * @param vec
	 *            Vector to change direction
	 */
	public void GoDirection(Vector3f vec){
		System.out.println("SimFlybehavior - GoDirection");
	}

	/**
	 * Make the drone go up
	 */
	public void GoUp() {
		System.out.println("SimFlybehavior - GoUp");
	}

	/**
	 * Make the drone go down
	 */
	public void GoDown() {
		System.out.println("SimFlybehavior - GoDown");
	}

	/**
	 * Make the drone go forward
	 */
	public void GoForward() {
		System.out.println("SimFlybehavior - GoForward");
	}

	/**
	 * Make the drone go back
	 */
	public void GoBackward() {
		System.out.println("SimFlybehavior - GoBackward");
	}

	/**
	 * Make the drone go right
	 */
	public void GoRight() {
		System.out.println("SimFlybehavior - GoRight");
	}

	/**
	 * Make the drone go left
	 */
	public void GoLeft() {
		System.out.println("SimFlybehavior - GoLeft");
	}

	/**
	 * Make the drone rotate to right
	 */
	public void RotateRight() {
		System.out.println("SimFlybehavior - RotateRight");
	}

	/**
	 * Make the drone rotate to left
	 */
	public void RotateLeft() {
		System.out.println("SimFlybehavior - RotateLeft");
	}

	public void Hovering(){
		System.out.println("SimFlybehavior - Hovering");
	}
	/**
	 * Stores the speed as a float. None of the movement commands here read it.
	 */
	public void SetSpeed(double speed)  {
		flySpeed = (float)speed;
		System.out.println("SimFlybehavior - SetSpeed "+speed);

	}
	/**
	 * Must be called before posx, posy, posz or flyto, or they throw NullPointerException.
	 */
	public void setPositionDev(Position3D pos){this.pos=pos;}

	public Position3D getPositionDev(){return pos;}
	public double posx(){return pos.posx();}
	public double posy(){return pos.posy();}
	public double posz(){return pos.posz();}
	/**
	 * Moves the position object in place. Other holders of that object see the change.
	 */
	public void flyto(double x, double y, double z){
		pos.move(x,y,z);
	}
	

	
}
