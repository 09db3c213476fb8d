/*
 * Scans each laser update for obstacles and, when it finds one, posts LaserKnowledge that
 * PositionApp uses to stop or steer. The flags and minima are fields, but they are reset at the
 * start of every scan, so a posting reflects only the latest samples.
 */
package cf.app.stage.example;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Laser;
import cf.api.devices.LaserApplication;
import cf.api.devices.LaserSample;

class LaserApp extends CyberApp implements LaserApplication {
    Laser laser;
	double minfrontdistance = 1;
	double stopdist = 0.5;
	boolean obstruction = false;
	boolean stop = false;
	double minleft = Double.POSITIVE_INFINITY;
	double minright = Double.POSITIVE_INFINITY;

    public LaserApp(CyberNode node,Laser laser) {
        super(node);
        this.laser = laser;
        laser.addApplication(this);
    }

    public void handleLaserUpdate() {
		LaserSample[] ls = laser.getSamples();
		// A null sample array leaves all state unchanged and posts nothing.
		if(ls != null) {
			int sample_count = ls.length;
			obstruction = false;
			stop = false;
			minleft = Double.POSITIVE_INFINITY;
			minright = Double.POSITIVE_INFINITY;
			for(int i = 0 ; i < sample_count; i++) {
				// Integer division sets the front window. With 180 samples, 180/5*2 = 72, so only
				// indices 73 to 107 are checked, and a range below minfrontdistance there marks an
				// obstruction.
				if(i > sample_count/5*2 && i < sample_count-sample_count/5*2 && ls[i].getRange() < minfrontdistance)
					obstruction = true;
				// Any sample, front or side, closer than stopdist sets stop.
				if(ls[i].getRange() < stopdist)
					stop = true;
				// Indices above half the count feed minleft; the rest, including index 90 of 180,
				// feed minright.
				if(i > sample_count/2)
					minleft = Math.min(minleft, ls[i].getRange());
				else
					minright = Math.min(minright, ls[i].getRange());
			}
			if(obstruction || stop) {
				LaserKnowledge lk = new LaserKnowledge(this);
				lk.stop = stop;
				lk.avoid = obstruction;
				lk.robot = laser.parentname();
				// Turns toward the side with the larger minimum; a tie chooses setRight.
				if(minright < minleft)
					lk.setLeft();
				else
					lk.setRight();
				postKnowledge(lk);
				System.out.println("Post Laser Knowledge");
			}
		}
    }
}
