/*
 * Simulated text device: showText has the Stage robot say a string and remembers it for
 * logRepLong.
 */
package cf.sim.stage.devices;

import cf.api.CyberApplication;
import cf.api.devices.Text;
import cf.api.devices.TextApplication;
import cf.common.Model;
import cf.sim.SimWorld;
import cf.sim.stage.JavaStageCtrl;
import cf.sim.stage.ModelInterface;

 public class SimTextStage extends Model implements Text {
    
     public JavaStageCtrl ctrl;

    public SimTextStage(JavaStageCtrl ctrl_, SimWorld w) { super(w); ctrl=ctrl_; }
    public SimTextStage(JavaStageCtrl ctrl_, SimWorld w, String n) { super(w, n); ctrl=ctrl_; }
    public SimTextStage(JavaStageCtrl ctrl_, SimWorld w, Model p, String n) { super(w, p, n); ctrl=ctrl_; }

    public void addApplication(TextApplication a) { addApplication((CyberApplication)a); }

    public void showText(String str) {
        // let the simulated robot say str
        lastStr = str;
        ModelInterface._Say(str,ctrl.GetRobotP());
    }

    /**
     * Static, so one value is shared by all text devices: logRepLong on any instance shows the
     * most recent string sent by any of them, or null before the first.
     */
    static String lastStr;

    public String logRepLong() { return super.logRepLong() + " Text: (" + lastStr + ")"; }

}
