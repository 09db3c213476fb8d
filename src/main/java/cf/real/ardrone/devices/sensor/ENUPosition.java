/*
 * Plain east-north-up point with 3D Euclidean distance and conversion from a PositionKnowledge,
 * whose posx, posy and posz become e, n and u.
 */
package cf.real.ardrone.devices.sensor;

import cf.api.devices.PositionKnowledge;

public class ENUPosition {
	public double e, n, u;
	
	public ENUPosition(double e, double n, double u) {
		this.e = e;
		this.n = n;
		this.u = u;
	}
	
	public double distance(double e, double n, double u) {
		return distance(new ENUPosition(e, n, u));
	}
	
	/**
	 * Unlike DronePositionKnowledge.distanceTo, this includes the up difference.
	 */
	public double distance(ENUPosition p) {
		double e = p.e - this.e;
		double n = p.n - this.n;
		double u = p.u - this.u;
		return Math.sqrt(e*e+n*n+u*u);
	}
	
	public static ENUPosition translatePositionKnowledge(PositionKnowledge kn) {
		return new ENUPosition(kn.posx, kn.posy, kn.posz);
	}

	public String toString() {
		return "(" + e + "," + n + "," + u + ")";
	}
}
