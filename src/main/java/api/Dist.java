/*
 * Wraps a seeded java.util.Random with helpers for uniform, Bernoulli and exponential draws; equal
 * seeds give equal sequences.
 */
package api;

import java.util.Random;

public class Dist {
	
	public static Dist dist = new Dist(System.currentTimeMillis());

	private Random rand;

	public Dist(long seed) {
		rand = new Random(seed);
	}
			
	public int sampleInt() {
		return rand.nextInt();
	}

	public long sampleLong() {
		return rand.nextLong();
	}

	/**
	 * Returns a value in [l, u) and needs u > l: with l=2 and u=5 it draws nextInt(3), which gives
	 * 0 to 2, and adds 2, giving 2 to 4.
	 */
	public int sampleUniform(int l,int u) {
		return rand.nextInt(u - l) + l;
	}

	public double sampleUniform(double l,double u) {
		return rand.nextDouble() * (u - l) + l;		
	}

	public boolean sampleBerWithP(double p) {
		return rand.nextDouble() < p;
	}

	/**
	 * Inverse-transform sampling: the negative log of a uniform draw, times the mean. The rate
	 * form divides instead, so rate 2 gives mean 0.5.
	 */
	public double sampleExpWithMean(double m) {
		return -Math.log(rand.nextDouble()) * m;
	}

	public double sampleExpWithRate(double r) {
		return -Math.log(rand.nextDouble()) / r;
	}
	
}
