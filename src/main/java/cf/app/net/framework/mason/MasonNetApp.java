package cf.app.net.framework.mason;

import cf.api.CyberNode;
import cf.app.net.framework.Marking;
import cf.app.net.framework.NetApp;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;

import sim.field.continuous.Continuous2D;
import sim.portrayal.simple.OvalPortrayal2D;
import sim.util.Bag;

/**
 * A Petri net that can draw itself in a Mason field.<br>
 * This says, wrap <code>NetApp</code> with the <code>Mason</code> interface.
 * 
 * @see NetApp
 */
public abstract class MasonNetApp extends NetApp {


    /**
     * Token marks that we have added to the field.
     */
    HashSet<OvalPortrayal2D> currentTokens; 
    /**
     * Stays null until setEnvironment is called, and while it is null the token drawing methods do
     * nothing, so a net that is never blessed draws nothing.
     */
    Continuous2D environment = null;

    public MasonNetApp(CyberNode n) {
        super(n);
    }

    /**
     * Set the environment that we will use to represent the Petri
     * net itself on, and add all the Places to it.
     * 
     * @param environment The <code>Continuous2D</code> in which to represent the net.
     */
    public void setEnvironment(Continuous2D environment) {
        this.environment = environment;
        // Created only here. The methods that use it run only when environment is set, so they
        // never see it null.
        this.currentTokens = new HashSet<OvalPortrayal2D>();
        Iterator<Place> pi = allPlaces.iterator();
        while( pi.hasNext() ) {
            // Every place in allPlaces must be a MasonPlace, or this cast throws
            // ClassCastException.
            MasonPlace p = (MasonPlace) pi.next();
            environment.setObjectLocation(p.getPortrayal(), p.getPosition());
        }
    }

    /**
     * Remove (black) token marks from the Petri net field.<br>
     * We do this every time a token is handled.
     */
    private synchronized void removeTokensFromField() {
        if( environment!=null ) {
            // Zap all the tokens from the field,
            // so we can start over. A copy is walked, as remove() reorders the field's own Bag.
            Iterator fi = new Bag(environment.allObjects).iterator();
            while( fi.hasNext() ) { 
                Object obj = fi.next();
                if( obj instanceof OvalPortrayal2D ) { 
                   OvalPortrayal2D pt = (OvalPortrayal2D) (obj);
                   // Only the black token marks are removed. The green place circles are wrapped
                   // in LabelledPortrayal2D, so they never match the instanceof test above.
                   if( pt.paint==Color.black ) { 
                       environment.remove(obj);
                   }
                }
            }
            currentTokens.clear();
        }
    }

    /**
     * Add a black mark for every token of a marking to the field.
     * 
     * @param m The <code>Marking</code> to add.
     */
    private synchronized void addTokensToField(Marking m) {
        if( environment!=null ) {
            System.out.println("Marking contains "+m.size()+" tokens");

            Iterator<Token> ti = m.iterator();
            while( ti.hasNext() ) {
                OvalPortrayal2D portrayal;
                Token tk = ti.next();
                portrayal = new OvalPortrayal2D(Color.black, 10.0);
                // Every token's place must be a MasonPlace, or this cast fails.
                MasonPlace p = (MasonPlace) tk.place(); // Must cast
                environment.setObjectLocation(portrayal, p.getPosition());
                currentTokens.add(portrayal);
            }
        }
    }

    /**
     * When this <code>NetApp</code> receives a new <code>Token</code>,
     * there are really two things changing. First, we have a change
     * internal to the logic/new marking.
     * Second, we need to remove the old token markings and add new ones.
     */
    @Override
    public void handleToken(Token t) {
        // Old marks are cleared before the logic changes the marking. The marks for the new
        // marking are then drawn from scratch.
        removeTokensFromField();
        super.handleToken(t); // Update logic
        addTokensToField(marking);
    }

}
