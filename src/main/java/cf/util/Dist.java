package cf.util;

import java.util.Random;

/** sample distributions */

public class Dist {
    
    /** access a convenient global dist object */
    public static Dist dist = new Dist(System.currentTimeMillis());

    public Dist(long seed_) {
        rand = new Random(seed_);
    }
    
    /** int in [l,u) acording to U(l,u) */
    public int sampleUniform(int l, int u) {
	// Requires u>l, otherwise nextInt throws IllegalArgumentException. For example, l=3 and u=7
	// yields 3 to 6.
	return rand.nextInt(u-l)+l;
    }

    public double sampleUniform(double l, double u) {
	return rand.nextDouble()*(u-l)+l;
    }

    /** result is true according to Ber(p) */
    public boolean sampleBerWithP(double p) {
	return rand.nextDouble() < p;
    }
    
    // rand[0,1) -> exp(m) : (-log(x)) * m

    /** result according to Exp(1/m)
     * @param m expected value */
    public double sampleExpWithMean(double m) {
	// nextDouble lies in [0,1), so a draw of exactly 0.0 gives infinity. With m=2, a draw of 0.5
	// gives about 1.386.
	return (-Math.log(rand.nextDouble()))*m;
    }

    /** result according to Exp(r)
     * @param r rate */
    public double sampleExpWithRate(double r) {
	return (-Math.log(rand.nextDouble()))/r;
    }

    public Random rand() { return rand; }

    private Random rand;

}
