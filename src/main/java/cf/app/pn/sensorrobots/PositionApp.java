package cf.app.pn.sensorrobots;

import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Area;
import cf.api.devices.PositionApplication;
import cf.api.devices.PositionMobility;
import cf.sim.pn.Place;
import cf.util.Log;

/*          Description          */
 /* The position application of the robot. */
class PositionApp extends CyberApp implements PositionApplication{
    /**
     * False on the way out to pd. It becomes true at pd, and from then on every update retreats.
     */
    boolean arrive = false;
    PositionMobility position;

    /**
     * Create a PositionApp instance.
     * @param node the CyberNode where the application is deployed
     * @param position the Position device managed by this application
     */
    public PositionApp(final CyberNode node, PositionMobility position) {
        super(node);
        this.position = position;
        position.addApplication(this); //for position moves
    }

    public void initialize(){
        // This is the only move made at start. Each later move is chosen in handlePositionUpdate.
        position.move("pb");
    }

    /**
     * No external event
     */
    public void handleEvent(){

    }

    /**
     * Forward a robot or retreat a robot according the variable arrive
     */
    public void handlePositionUpdate(){
        if (arrive)
            retreat();
        else
            forward();
    }

    /**
     * Forward a robot along places
     */
    void forward(){
        // The place is read once, so at most one branch below runs per update, even though each
        // branch moves the robot.
        Place p = position.getPlace();

        Log.stdout.println("current position : " + p.logRepShort() + ", time: " + time());

        // when the robot is in position pb, create position knowledge and go to pe
        if (p.name().equals("pb")) {
            log("handling position pb");
            makePositionKnowledge(p.name());
            Place togop = position.move("pe");
            // move can return null, so the target is logged only when one is given.
            if(togop != null)
                Log.stdout.println("togo position : " + togop.logRepShort());
        }
        // when the robot is in position pe, create position knowledge and go to pd
        if (p.name().equals("pe")) {
            log("handling position pe");
            makePositionKnowledge(p.name());
            Place togop = position.move("pd");
            if(togop != null)
                Log.stdout.println("togo position : " + togop.logRepShort());
        }
        // when the robot is in postion pd, create position knowledge and go to pe
        if (p.name().equals("pd")) {
            log("handling position pd");
            makePositionKnowledge(p.name());
            Place togop = position.move("pe");
            if(togop != null)
                Log.stdout.println("togo position : " + togop.logRepShort());
            // This is set after the move back to pe, so the next update at pe retreats: pe to pb,
            // then pb to pa.
            arrive = true;
            log("Arrive");
            Log.stdout.println("Arrive");
        }
    }

    /**
     * Retreat a robot along places when the robot needs to go back to the root
     */
    void retreat(){
        // There is no branch for pa or pd, so at pa no further move is requested.
        Place p = position.getPlace();

        Log.stdout.println("current position : " + p.logRepShort() + ", time: " + time());

        // when the robot is in postion pb, create position knowledge and go to pa
        if (p.name().equals("pb")) {
            log("handling position pb");
            makePositionKnowledge(p.name());
            Place togop = position.move("pa");
            if(togop != null)
                Log.stdout.println("togo position : " + togop.logRepShort());
        }
        // when the robot is in position pe, create position knowledge and go to pb
        if (p.name().equals("pe")) {
            log("handling position pe");
            makePositionKnowledge(p.name());
            Place togop = position.move("pb");
            if(togop != null)
                Log.stdout.println("togo position : " + togop.logRepShort());
        }
    }

    /**
     * make position knowledge
     */
    void makePositionKnowledge(String p_name){
        PositionKnowledge pk = new PositionKnowledge(this); //knowledge
        pk.robot = position.parentname(); //parent
        // A new Area is built for every report, so receivers can only compare areas by name.
        pk.area = new Area(p_name);
        postKnowledge(pk);
    }
}
// END PositionApp
