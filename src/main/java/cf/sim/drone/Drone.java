/*
 * Abstract simulated drone model that hands every flight command and position query to a pluggable
 * Flybehavior, so motion can be swapped without changing the drone. Subclasses supply the camera
 * through TakePicture, StartRecord and StopRecord, and SavePicture builds on TakePicture. Once
 * initialize posts the first InformNavigationEvent, that event tells each attached
 * DroneApplication about a navigation update. It then reposts itself, giving an update every 1.0
 * time units for as long as the node keeps running its events.
 */
package cf.sim.drone;

import cf.api.CyberApplication;
import cf.common.Event;
import cf.common.Model;
import cf.common.World;
import cf.util.video.JPEG;

import java.io.File;

import javax.imageio.ImageIO;

public abstract class Drone extends Model{
	
	/**
	 * Address last passed to Connect; it stays null until Connect is called.
	 */
	String ip;
	/**
	 * Receives every movement, speed and position call; the constructors set it and nothing here
	 * replaces it.
	 */
	Flybehavior flybehavior;
	
	public Drone(World world,Flybehavior flybehavior) {
		super(world);
		this.flybehavior=flybehavior;
	}
	public Drone(World world, String name,Flybehavior flybehavior) {
		super(world, name);
		this.flybehavior=flybehavior;
	}
    public Drone(World world, Model parent, String name,Flybehavior flybehavior) {
    	super(world, parent, name);
    	this.flybehavior=flybehavior;
	}
    /**
     * Only DroneApplication instances, which can take navigation updates, are accepted by this
     * overload. The cast selects the inherited CyberApplication version, so the method does not
     * call itself.
     */
    public void addApplication(DroneApplication app) {
        addApplication((CyberApplication) app);
    }
    /**
     * Starts the periodic navigation cycle. Calling it again would start a second chain of events,
     * each firing every 1.0.
     */
    public void initialize() {
        getNode().postEvent(new InformNavigationEvent(1.0));
    }

    public String logRepLong() {
        return super.logRepLong();
    }
    /**
     * The address is stored before it is forwarded, so getIP reports it even if the behavior's
     * Connect throws.
     */
    public void Connect(String ip){
    	this.ip=ip;
    	flybehavior.Connect(ip);
    }
    
    public void Takeoff(){
      
    	flybehavior.Takeoff();    
    }
    
    public void Landing(){   
    	flybehavior.Landing();
    }
    
    public void GoUp() {
        flybehavior.GoUp();
    }
    
    public void GoDown() {
        flybehavior.GoDown();
    }
    
    public void GoForward() {
    	flybehavior.GoForward();
    }
    
    public void GoBackward() {
    	flybehavior.GoBackward();
    }
    
    public void GoRight() {
    	flybehavior.GoRight();
    }
    
    public void GoLeft() {
    	flybehavior.GoLeft();
    }
    
    public void RotateRight() {
    	flybehavior.RotateRight();
    }
    
    public void RotateLeft() {
    	flybehavior.RotateLeft();
    }
    
    public void Hovering() {
    	flybehavior.Hovering();
    }
    
    public void SetSpeed(double speed) {
    	flybehavior.SetSpeed(speed);
    }
    
    public Flybehavior flybehavior(){
    	return flybehavior;
    }
    
    public double posx(){
 	   return flybehavior.posx();
    }
    public double posy(){
  	   return flybehavior.posy();
     }
    public double posz(){
   	   return flybehavior.posz();
     }
    public void flyto(double x,double y,double z){
    flybehavior.flyto(x,y,z);
    }
    
    public String getIP(){
    	return ip;
    }
    
    /**
     * Writes the frame from TakePicture to path as JPEG. A null frame writes nothing, and any
     * write error is only printed to standard error, so callers get no sign of failure.
     */
    public void SavePicture(String path) {
		JPEG image = TakePicture();
		if (image != null) {
			try {
				File outputfile = new File(path);
				ImageIO.write(image.data, "jpeg", outputfile);
			} catch (Exception e) {
				System.err.println("Something went wrong with Drone.SavePicture");
			}
		}
	}
    
    public abstract void StartRecord(String path);
    
    public abstract void StopRecord();
    
    public abstract JPEG TakePicture();
    

    
    class InformNavigationEvent extends Event {

        InformNavigationEvent(double delay) {
            super(delay);
        }

        /**
         * Calls handleNavigationUpdate on each attached application that is a DroneApplication and
         * skips the others. It then posts a new event with delay 1.0 so the cycle continues.
         */
        public void handle() {
            for (CyberApplication app : Drone.this.allApplications()) {
                if (app instanceof DroneApplication) {
                    ((DroneApplication) app).handleNavigationUpdate();
                }
            }
            Drone.this.getNode().postEvent(new InformNavigationEvent(1.0));
        }
    }

}
