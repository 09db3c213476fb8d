/*
 * Answers each ImageKnowledge from its own robot with a PowerKnowledge snapshot of the powerpack,
 * read at the moment the image is handled. Images from other robots are logged and otherwise
 * ignored.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Powerpack;
import cf.api.devices.PowerpackApplication;

class PowerpackApp extends CyberApp implements PowerpackApplication {
    Powerpack powerpack;

    public PowerpackApp(CyberNode node,Powerpack powerpack) {
        super(node);
        this.powerpack = powerpack;
        powerpack.addApplication(this);
    }

    public void handlePowerpackUpdate() {
	}

    public void handleKnowledge(ApplicationKnowledge knew) {
       if(knew instanceof ImageKnowledge) {
           handleImage((ImageKnowledge)knew);
       }
    }
    public void handleImage(ImageKnowledge ik) {
        log("handling image knowledge");
        // ik.robot must be non-null, because equals is called on it.
        if(ik.robot.equals(powerpack.parentname())) {
			PowerKnowledge pk = new PowerKnowledge(this);
			pk.stored = powerpack.GetStored();
			pk.dissipated = powerpack.GetDissipated();
			pk.robot = powerpack.parentname();
			postKnowledge(pk);
			System.out.println("Post pp k");
		}

    }

}
