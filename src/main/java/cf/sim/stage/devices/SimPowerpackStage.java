/*
 * Simulated power store over a Stage controller: GetStored and GetDissipated each query Stage for
 * the controller's robot, cache the reading in a field and return it; logRepLong reports the
 * cached values.
 */
package cf.sim.stage.devices;

import cf.api.CyberApplication;
import cf.api.devices.Powerpack;
import cf.api.devices.PowerpackApplication;
import cf.common.Model;
import cf.sim.SimWorld;
import cf.sim.stage.JavaStageCtrlCyberFramework;
import cf.sim.stage.PowerPackInterface;

/** Simulated Stage powerStoreage device
 * @see cf.api.devices.Powerpack */
public class SimPowerpackStage extends Model implements Powerpack {

    public JavaStageCtrlCyberFramework ctrl;

    public SimPowerpackStage(JavaStageCtrlCyberFramework ctrl_, SimWorld w) { super(w); ctrl=ctrl_; }
    public SimPowerpackStage(JavaStageCtrlCyberFramework ctrl_, SimWorld w, String n) { super(w, n); ctrl=ctrl_; }
    public SimPowerpackStage(JavaStageCtrlCyberFramework ctrl_, SimWorld w, Model p, String n) { super(w, p, n); ctrl=ctrl_; }

    public void addApplication(PowerpackApplication a) { addApplication((CyberApplication)a);}

    public String logRepLong() { return super.logRepLong() + " Powerpack- stored: " + stored + " , -dissipated: " + dissipated +" ."; }

    /**
     * Caches printed by logRepLong; each stays 0.0 until its getter has run at least once, and
     * afterwards shows the last reading rather than a live one.
     */
    private double stored;
    private double dissipated;

    public double GetStored(){
        stored = PowerPackInterface._GetStored(ctrl.GetRobotP());
        return stored;
    }

     public double GetDissipated(){
        dissipated = PowerPackInterface._GetDissipated(ctrl.GetRobotP());
        return dissipated;
    }
}
