package cf.app.net.framework.mason;

import cf.sim.mason.SimWorld2DMason;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JFrame;

import sim.display.Display2D;
import sim.field.continuous.Continuous2D;
import sim.portrayal.continuous.ContinuousPortrayal2D;

/**
 * <code>SimWorld2DMason</code> that can also show one Petri net
 * in its own window.
 */
public class MasonNetWorld extends SimWorld2DMason {
    
    /**
     * The environment in which the net lives.
     */
    public Continuous2D  netEnvironment = null;

    /**
     * Blessed <code>Net</code> to show in the special net window (MasonNetApps only).
     */
    public MasonNetApp   blessedNet = null;

    public MasonNetWorld() {
        super();
    } 

    /**
     * The net to be blessed, must be set before createController runs,
     * as that will actually perform the blessing.
     * @param n The blessed <code>MasonNetApp</code>.
     */
    protected void setBlessedNet(MasonNetApp n) {
        // Call this before createController. A net set later is never given the environment.
        blessedNet = (MasonNetApp) n;
    }

    /**
     * Create the controller and then the net window.
     */
    @Override
    public void createController() {
        super.createController();
        // initNetGui reads gui and gui.controller, so it runs after the base controller setup.
        initNetGui();
    }

    
    /**
     * Set up the Petri net window, and bless a <code>NetApp</code> 
     * by informing it of the current display environment.
     */
    protected void initNetGui() {
        // Without a blessed net, no window is built and netEnvironment stays null.
        if( blessedNet != null ) {
            // The field is 500 by 500 units. MasonPlace maps x 0..9 to 50..410 and y -3..3 to
            // 320..80, so every place in SwarmAltLoopNet fits.
            netEnvironment = new Continuous2D(/*jump*/10,/*x*/10*50.0,/*y*/25*20.0);

            ContinuousPortrayal2D netEnvironmentField = new ContinuousPortrayal2D();
            netEnvironmentField.setField(netEnvironment);

            // Make the Display2D. We'll have it display stuff later.
            Display2D display = new Display2D(/*width*/600, /*height*/600,/*this frame*/gui,/*interval*/1);
            display.setBackdrop(Color.black);

            // Attach the fields: field, then name
            display.attach(netEnvironmentField, "Petri Net");
            
            // Make the frame and register it with the controller
            JFrame displayFrame = display.createFrame();

            Rectangle rect = displayFrame.getBounds();
            // Move the window to the right on the screen
            rect.x = 1000;
            displayFrame.setBounds(rect);

            displayFrame.setTitle("Petri Net");
            displayFrame.setVisible(true);
            // Registering hands the window to the controller along with its other frames.
            gui.controller.registerFrame(displayFrame);
            // The net draws its places and tokens on this environment from now on
            blessedNet.setEnvironment(netEnvironment);
        }
    }

}
