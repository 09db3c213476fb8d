package cf.app.net.framework.mason;

import cf.app.net.framework.Place;

import java.awt.Color;
import java.awt.Font;

import sim.portrayal.Portrayal2D;
import sim.portrayal.simple.LabelledPortrayal2D;
import sim.portrayal.simple.OvalPortrayal2D;
import sim.util.Double2D;

/**
 * A Petri net <code>Place</code> that can be shown in Mason.
 * 
 * @see Place
 */
public class MasonPlace extends Place {
    
    /**
     * These hold screen coordinates that are already scaled, not the net coordinates given to the
     * constructor.
     */
    private double the_x;
    private double the_y;

    Portrayal2D portrayal; // Only initialized in constructor

    /**
     * @param n The net this place belongs to.
     * @param anID The name of this place.
     * @param x The x-position of this place.
     * @param y The y-position of this place.
     */
    public MasonPlace(MasonNetApp n, String anID, double x, double y) {

        super(n, anID);

        // Scale the net coordinates to screen positions; y is flipped so up is positive.
        this.the_x = 50 + 40*x;
        this.the_y = 200 -40*y;

        // The circle is 20 across, twice the size of a 10-wide token mark, so a token shows inside
        // its place. The label sits 30 below the centre.
        portrayal = new LabelledPortrayal2D(
            new OvalPortrayal2D(Color.green, 20.0),
            /*offset_x*/0.0,
            /*offset_y*/30.0,
            1.0,
            1.0,
            /*SansSerif plain 12 font*/ new Font("SansSerif",0,12),
            0,
            /*label*/ anID,
            /*paint*/ Color.white,
            false
            );

    }

    /**
     * The portrayal of the Petri net place, a labelled green circle.
     */
    public Portrayal2D getPortrayal() {
        return this.portrayal;
    }


    /**
     * The position of this Place in the MASON GUI.
     */
    public Double2D getPosition() {
        // A new Double2D is built on each call from the stored scaled position.
        return new Double2D(the_x,the_y);
    }

}
