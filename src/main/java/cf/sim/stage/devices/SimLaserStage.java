/*
 * Simulated laser device over a Stage controller. getSamples pulls Stage samples for the
 * controller's robot and copies each range and reflectance into a new LaserSample array, recording
 * its length for logRepLong. After initialize, an event fires every 1.0 time units, calls
 * handleLaserUpdate on each attached LaserApplication, then posts itself again.
 */
package cf.sim.stage.devices;

import cf.api.CyberApplication;
import cf.api.devices.Laser;
import cf.api.devices.LaserApplication;
import cf.api.devices.LaserSample;
import cf.common.Model;
import cf.sim.SimWorld;
import cf.sim.stage.JavaStageCtrlCyberFramework;
import cf.sim.stage.LaserInterface;
import cf.sim.stage.LaserSampleStage;

import java.util.Iterator;

/** Simulated Stage laser sensor
 * @see cf.api.devices.Laser */
public class SimLaserStage extends Model implements Laser {

    public JavaStageCtrlCyberFramework ctrl;

    public SimLaserStage(JavaStageCtrlCyberFramework ctrl_, SimWorld w) { super(w); ctrl=ctrl_; }
    public SimLaserStage(JavaStageCtrlCyberFramework ctrl_, SimWorld w, String n) { super(w, n); ctrl=ctrl_; }
    public SimLaserStage(JavaStageCtrlCyberFramework ctrl_, SimWorld w, Model p, String n) { super(w, p, n); ctrl=ctrl_; }

    public void addApplication(LaserApplication a) { addApplication((CyberApplication)a); }

    /** request from Sim device
     *   reply is a LaserSample array (could be null) */
    public LaserSample[] getSamples() {
        // Stays null when Stage returns no samples, so callers must check for null before reading.
        LaserSample[] ans = null;
        LaserSampleStage[] ls = LaserInterface._GetSamples(ctrl.GetRobotP());
        if (ls!=null) {
            // port to local LaserSample type; this is a deep copy
            count = ls.length;
            ans = new LaserSample[ls.length];
            for (int i=0; i<ls.length; i++)
                ans[i] = new LaserSample(ls[i].range,ls[i].reflectance);
        }
        return ans;
    }

    /**
     * Length of the last non-null sample array; a null reply leaves the previous value, and it is
     * 0 before any samples arrive.
     */
    private int count;

    public String logRepLong() {
        return super.logRepLong() + "LaserSample Count[" + count + "]"; }


    // Event to periodically inform us about changes
    public void initialize() { postEvent(1.0); }

    protected void handleEvent() {
        Iterator a = allApplications().iterator();
        while (a.hasNext()) {
            CyberApplication ap = (CyberApplication)a.next();
            if (ap instanceof LaserApplication)
                ((LaserApplication)ap).handleLaserUpdate(); }
        // Posting again keeps the cycle going; without it applications would be told only once.
        postEvent(1.0);
    }

}
