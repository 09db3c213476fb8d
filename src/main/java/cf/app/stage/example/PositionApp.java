/*
 * Drives one robot. Its first arrival near the origin is reported once as PositionKnowledge.
 * LaserKnowledge for this robot arms a ten-step avoidance countdown, which handleEvent then plays
 * out. Once the first event is posted, handleEvent reschedules itself every 0.5 time units.
 */
package cf.app.stage.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.sim.stage.devices.SimPositionStage;

class PositionApp extends CyberApp implements PositionApplication {
    Position position;

    private boolean is_sent = false;
    private double avoidspeed = 0.05;
    private int avoidcount = 0;
    private int avoidduration = 10;
    private double avoidturn = 0.5;
    private double cruisespeed = 0.4;

    public PositionApp(CyberNode node, int node_idx,Position position) {
        super(node);
        this.position = position;
        position.addApplication(this);

        if(node_idx == 0) {
            //Only robot 0 starts the periodic event loop.
            postEvent(1.0);
        }
    }

    public void handleEvent() {
        // Trace from avoidcount 10: step 10 sets the forward speed to avoidspeed, step 9 sets the
        // turn rate, and step 6 sets the speed to 0.25. After step 1 the count is 0, so every
        // later event calls move(0,0).
        if(avoidcount > 0) {
            // position must be a SimPositionStage here, or the cast throws.
            if(avoidcount == 10) {
                ((SimPositionStage)position).SetSpeed(avoidspeed, 0.0,0);
            }
            if(avoidcount == 9) {
                ((SimPositionStage)position).SetTurnSpeed(avoidturn);
            }
            if(avoidcount == 6) {
                ((SimPositionStage)position).SetSpeed(0.25,0, 0);
            }
            avoidcount--;
        }else {
            position.move(0,0);
        }
        postEvent(0.5);
    }


    public void handlePositionUpdate() {
		// This is an open square of side 2 around the origin; is_sent latches after the first
		// report, so later updates inside it post nothing.
		if(position.posx() < 1 && position.posx() > -1 && position.posy() < 1 && position.posy() > -1 && !is_sent ) {
			System.out.println("Arrive");
			PositionKnowledge pk = new PositionKnowledge(this);
			pk.robot = position.parentname();
			pk.area = new Area("Area Center",position.posx(), position.posy());
			postKnowledge(pk);
			System.out.println("post position k");
			is_sent = true;
		}
    }

    public void handleKnowledge(ApplicationKnowledge k) {
		if(k instanceof LaserKnowledge)
			handleLaser((LaserKnowledge)k);
    }

	public void handleLaser(LaserKnowledge k) {
		// Ignores other robots' knowledge, and any laser report that arrives while a countdown is
		// still running (avoidcount 1 or more).
		if(k.robot.equals(position.parentname()) && (k.avoid || k.stop) && avoidcount < 1) {
			if(k.stop) 
				avoidspeed = 0.0;
			else
				avoidspeed = 0.05;
			// left gives +0.7; anything else gives -0.7, including when neither direction flag was
			// set.
			if(k.left)
				avoidturn = 0.7;
			else
				avoidturn = -0.7;
			avoidcount = 10;
		}

	}

}
