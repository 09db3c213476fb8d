/*
 * Knowledge item posted by LaserApp for its robot, carrying stop and avoid flags and a turn
 * direction.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class LaserKnowledge extends ApplicationKnowledge {
    String robot;
	boolean stop;
	boolean avoid;
	boolean left;
	boolean right;

    LaserKnowledge(CyberApplication creator) {
        super(creator);
    }

    public String logRepLong() {
        return super.logRepLong()+" Robot: "+robot+" stop["+stop+"] , avoid["+avoid+"] ";
    }

	/**
	 * setLeft and setRight keep left and right exclusive; until one is called, both are false.
	 */
	public void setLeft() {
		left = true;
		right = false;
	}

	public void setRight() {
		left = false;
		right = true;
	}
}
