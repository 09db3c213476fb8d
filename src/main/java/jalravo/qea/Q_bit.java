/*
 * Holds one q-bit as an amplitude pair (a, b), starting at the square root of one half each, so a²
 * and b² are both 0.5. Each setter also stores the square, and the only change from outside is a
 * plane rotation, which keeps a² + b² at 1 up to rounding.
 */
package jalravo.qea;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Q_bit implements Serializable
{
    private final double val_sqrt1_2 = Math.sqrt(1.0 / 2.0);
    private double a         = val_sqrt1_2;
    private double b         = val_sqrt1_2;
    private double a_square  = 1.0 / 2.0 ;
    private double b_square  = 1.0 / 2.0 ;
    
    /* set a */ 
    private void set_a(double val)
    {
        a = val;
        a_square = val*val;
    }
    /* set b */
    private void set_b(double val)
    {
        b = val;
        b_square = val*val;
    }

    /* get a */
    public double  get_a()
    {
        return a;
    }
    /* get b */
    public double  get_b()
    {
        return b;
    }
    
    /* get a_square */
    public double get_a_square()
    {
        return a_square;
    }
    /* get b_square */
    public double get_b_square()
    {
        return b_square;
    }


    /* Rotate this q-bit */
    public void rotate(double rad) 
    {
        // Rotates (a, b) by rad with the standard 2-D rotation matrix; for example, rad = π/2
        // takes (0.707, 0.707) to (-0.707, 0.707).
        double new_a = Math.cos(rad)*a - Math.sin(rad)*b;
        double new_b = Math.sin(rad)*a + Math.cos(rad)*b;
        set_a(new_a); 
        set_b(new_b);
    }

    public String toString()
    {
        // Shows the squared amplitudes rounded half-up to at most two decimals, for example [0.5,
        // 0.5].
        DecimalFormat df = new DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return "[" + df.format(a_square) + ", " + df.format(b_square) + "]"; 
    }
}
