/*
 * Abstract drone model that forwards movement commands to a pluggable Flybehavior and remembers
 * the last continuous movement in state. Directional and rotation calls are forwarded only when
 * they differ from the current state, so repeating the same direction sends nothing new.
 * GoDirection, Takeoff, Landing, Hovering and a speed change reset state to NONE, so the next
 * directional call is forwarded again. Position queries and flyto go straight to the behavior,
 * while pictures, recording, animations and emergency handling are left to subclasses.
 */
package cf.real.drone;

import cf.api.CyberApplication;
import cf.common.Model;
import cf.common.World;
import cf.real.ardrone.devices.sensor.DronePositionKnowledge;
import cf.util.video.JPEG;

import com.codeminders.ardrone.ARDrone;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.vecmath.Vector3d;

public abstract class Drone extends Model {

	/**
	 * NONE means no continuous movement is latched, so any directional call will be forwarded.
	 */
	public enum ACTION_STATE {ROTATE_RIGHT, ROTATE_LEFT, GO_FORWARD, GO_BACKWARD, GO_UP, GO_DOWN, GO_LEFT, GO_RIGHT, NONE};
	
	public Drone(World world, Model parent, String name,
			Flybehavior flybehavior) {
		super(world, parent, name);
		this.flybehavior = flybehavior;
	}

	public Drone(World world, Flybehavior flybehavior) {
		super(world);
		this.flybehavior = flybehavior;
	}

	public Drone(World world, String name, Flybehavior flybehavior) {
		super(world, name);
		this.flybehavior = flybehavior;
	}

	/**
	 * The ip of the drone.
	 */
	String ip;
	
	/**
	 * The current state of what the drone is trying to do.
	 */
	private ACTION_STATE state = ACTION_STATE.NONE;
	
	/**
	 * Drone handling of movements and actions. Based on the
	 * flybehavior design pattern, which can assign different behaviors
	 * to the drone for performing movements and actions.
	 */
	protected Flybehavior flybehavior;
	
	/**
	 * The current speed that the drone is flying at.
	 */
	private double currentSpeed = Double.NaN;
	
	/**
	 * The cast makes the call resolve to the inherited CyberApplication overload rather than
	 * recursing into this one.
	 */
	public void addApplication(DroneApplication app)
	{
		addApplication((CyberApplication) app);
	}

	@Override
	public void initialize() {
	}

	@Override
	public String logRepLong() {
		return super.logRepLong();
	}

	public ACTION_STATE getAction() {
		return state;
	}
	
	/**
	 * Here only the address is stored for getIP; nothing is contacted.
	 */
	public void Connect(String ip){
		this.ip = ip;
	}
	
	/**
	 * Flys to a specific location by a simple go direction command
	 * @param vec
	 * @param turn
	 */
	public void GoDirection(Vector3d vec, double turn){
		this.flybehavior.GoDirection(vec, turn);
		this.state = ACTION_STATE.NONE;
	}
	
	public void Takeoff(){
		this.flybehavior.Takeoff();
		this.state = ACTION_STATE.NONE;
	}
	
	public void Landing(){
		this.flybehavior.Landing();
		this.state = ACTION_STATE.NONE;
	}

	public void GoUp(){
		// Example: GoUp twice forwards one command; GoUp, GoDown, GoUp forwards three.
		if(ACTION_STATE.GO_UP != this.state){
			this.flybehavior.GoUp();
			this.state = ACTION_STATE.GO_UP;
		}
	}

	public void GoDown(){
		if(ACTION_STATE.GO_DOWN != this.state){
			this.flybehavior.GoDown();
			this.state = ACTION_STATE.GO_DOWN;
		}
	}

	public void GoForward(){
		if(ACTION_STATE.GO_FORWARD != this.state){
			this.flybehavior.GoForward();
			this.state = ACTION_STATE.GO_FORWARD;
		}
	}
	
	public void GoBackward(){
		if(ACTION_STATE.GO_BACKWARD != this.state){
			this.flybehavior.GoBackward();
			this.state = ACTION_STATE.GO_BACKWARD;
		}
	}
	
	public void GoRight(){
		if(ACTION_STATE.GO_RIGHT != this.state){
			this.flybehavior.GoRight();
			this.state = ACTION_STATE.GO_RIGHT;
		}
	}

	public void GoLeft(){
		if(ACTION_STATE.GO_LEFT != this.state){
			this.flybehavior.GoLeft();
			this.state = ACTION_STATE.GO_LEFT;			
		}
	}
	
	public void RotateRight(){
		if(ACTION_STATE.ROTATE_RIGHT != this.state){		
			this.flybehavior.RotateRight();
			this.state = ACTION_STATE.ROTATE_RIGHT;
		}
	}
	
	public void RotateLeft(){
		if(ACTION_STATE.ROTATE_LEFT != this.state){
			this.flybehavior.RotateLeft();
			this.state = ACTION_STATE.ROTATE_LEFT;
		}
	}
	
	/**
	 * Resets state, so a later call for the same direction as before Hovering is forwarded again.
	 */
	public void Hovering(){
		
		this.flybehavior.Hovering();
		this.state = ACTION_STATE.NONE;
	}

	public void SetSpeed(double speed){
		
		// currentSpeed starts as NaN, and NaN compares unequal to everything, so the first call is
		// always forwarded; SetSpeed(0.5) twice forwards once.
		if(speed != this.currentSpeed){

			this.flybehavior.SetSpeed(speed);			
			this.currentSpeed = speed;
			// Resetting state makes the next directional call resend even if it repeats the
			// previous direction.
			this.state = ACTION_STATE.NONE;			
		}
	}
	
	public double posx(){
		return this.flybehavior.posx();
	}
	
	public double posy(){
		return this.flybehavior.posy();
	}
	
	public double posz(){
		return this.flybehavior.posz();
	}
	
	public abstract DronePositionKnowledge getPosition();
	
	public void flyto(double x, double y, double z){
		this.flybehavior.flyto(x, y, z);
	}
	
	public abstract JPEG TakePicture();
	
	public String getIP()
	{
		return this.ip;
	}
	
	/**
	 * Returns true once TakePicture yields an image and ImageIO.write finishes without throwing; a
	 * null image or any exception gives false, the latter with a message on stderr.
	 */
	public boolean SavePicture(String path){
		JPEG image = TakePicture();
		if(image!=null)
		{
			File outputfile;
			try {
				outputfile = new File(path);
				ImageIO.write(image.data, "jpeg", outputfile);
				return true;
			} catch (Exception e) {
				System.err.println("Something went wrong with Drone.SavePicture");
			}
		}
		return false;
	}
	
	public abstract void setFlightAnimation(ARDrone.Animation animation, int i);
	
	public abstract void setLEDAnimation(ARDrone.LED led, double direction, int period);
	
	public abstract void StartRecord(String path);
	
	public abstract void StopRecord();
	
	public abstract void setEmergency() throws IOException; 

	public abstract void clearEmergency() throws IOException;
}
