/*
 * Simulated position device driving a Stage robot through the controller: posx and posy read the
 * live Stage pose, setPos places the robot, move sends a go-to target, and SetSpeed, SetTurnSpeed
 * and stop pass velocity commands. initialize posts an InformPositionEvent on the node, which
 * every 1.0 time units notifies each attached PositionApplication and posts a fresh event.
 */
package cf.sim.stage.devices;

import cf.api.CyberApplication;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.common.Event;
import cf.common.Model;
import cf.sim.SimWorld;
import cf.sim.stage.JavaStageCtrl;
import cf.sim.stage.ModelInterface;
import cf.sim.stage.Pose;
import cf.sim.stage.PositionInterface;

import java.util.Iterator;

/** Simulated Stage position sensor */

public class SimPositionStage extends Model implements Position {

    public JavaStageCtrl ctrl;
    
    public SimPositionStage(JavaStageCtrl ctrl_, SimWorld w) {
        this(ctrl_,w,null,null);
    }
    public SimPositionStage(JavaStageCtrl ctrl_, SimWorld w, Model p) {
        this(ctrl_,w,p,null);
    }
    /**
     * The shorter constructors delegate here with a null parent and/or null name.
     */
    public SimPositionStage(JavaStageCtrl ctrl_, SimWorld w, Model p, String n) {
        super(w,p,n);
        ctrl = ctrl_;
        posx = 0.0;
	posy = 0.0;
    }

    /**
     * Each call asks Stage for the current pose, so the result tracks motion, unlike the posx
     * field.
     */
    public final double posx() { Pose p = ModelInterface._GetPose(ctrl.GetRobotP()); return p.x; }
    public final double posy() { Pose p = ModelInterface._GetPose(ctrl.GetRobotP()); return p.y; }
    /** initialize sim pos */
    public final void setPos(double x, double y) { ModelInterface._SetPose(new Pose(x,y,0,0),ctrl.GetRobotP()); posx = x; posy = y; }
    /** set the sim robot to go to given coords */
    public final void move(double x, double y) { PositionInterface._GoTo(x,y,0,ctrl.GetRobotP()); }
    
    public final void SetSpeed(double vel_x, double vel_y, double vel_a) { PositionInterface._SetSpeed(vel_x,vel_y,vel_a,ctrl.GetRobotP()); }
    public final void SetTurnSpeed(double vel_a) { PositionInterface._SetTurnSpeed(vel_a,ctrl.GetRobotP()); }
    public final void stop() { PositionInterface._Stop(ctrl.GetRobotP()); }

    public String logRepLong() { return super.logRepLong() + " Position: (" + posx + "," + posy + ")"; }

    /**
     * Set only by the constructor and setPos, so logRepLong shows the last position set, not where
     * move or the speed commands have taken the robot.
     */
    private double posx, posy;

    // Event to periodically inform applications about changes

    public void addApplication(PositionApplication a) { addApplication((CyberApplication)a); }

    public void initialize() { getNode().postEvent(new InformPositionEvent(1.0)); }

    /**
     * Inner class so handle can reach allApplications and getNode of the enclosing device.
     */
    class InformPositionEvent extends Event {
        InformPositionEvent(double dt) { super(dt); }
        public void handle() {
            Iterator a = allApplications().iterator();
            while (a.hasNext()) {
                CyberApplication ap = (CyberApplication)a.next();
                if (ap instanceof PositionApplication)
                ((PositionApplication)ap).handlePositionUpdate(); }
            // reschedule
            getNode().postEvent(new InformPositionEvent(1.0));
        }
    }

}
