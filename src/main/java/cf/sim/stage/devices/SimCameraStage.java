/*
 * Simulated camera device over a Stage controller: takeImage consults the controller, increments a
 * count shared by all instances and returns an Image stamped with the current model time and the
 * requested area.
 */
package cf.sim.stage.devices;

import cf.api.CyberApplication;
import cf.api.devices.Area;
import cf.api.devices.Camera;
import cf.api.devices.CameraApplication;
import cf.api.devices.Image;
import cf.common.Model;
import cf.sim.SimWorld;
import cf.sim.stage.JavaStageCtrl;

/** Simulated Stage camera sensor
 * @see cf.api.devices.Camera */
public class SimCameraStage extends Model implements Camera {

    public JavaStageCtrl ctrl;

    public SimCameraStage(JavaStageCtrl ctrl_, SimWorld w) { super(w); ctrl=ctrl_; }
    public SimCameraStage(JavaStageCtrl ctrl_, SimWorld w, String n) { super(w, n); ctrl=ctrl_; }
    public SimCameraStage(JavaStageCtrl ctrl_, SimWorld w, Model p, String n) { super(w, p, n); ctrl=ctrl_; }

    public void addApplication(CameraApplication a) { addApplication((CyberApplication)a); }

    /**
     * Static, so logRepLong on any camera shows the total taken across all camera instances.
     */
    static private int taken_count = 0;

    /** produce an Image object */
    public Image takeImage(Area a) {
        ctrl.GetRobotP();
        taken_count++;
        return new Image(time(),a);
    }

    public String logRepLong() {
        return super.logRepLong() + " Camera:taken image count: (" + taken_count + ")"; }

}
