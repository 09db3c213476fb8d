package cf.real.ardrone.devices.filter;

/**
 * FootPrint2dd is used to represent samples in trajectories. 
 * 
 * These samples are two-dimmensional in space and one dimension in time.
 * 
 * For generating valid sequence, we have fact that the tiemstamps of these 
 * samples are properly ordered.
 * 
 * 
 */
class FootPrint2dd {
	// inertial system : ENU
	// time stamp is necessary for building up a trajectory
	public long t;
	// spatial positions
	public double x, y;
	
	/**
	 * Construct the footprint. Duplication must be avoided by outside code.
	 * @param t
	 * 		time stamp for the sample
	 * @param x
	 * 		east axis
	 * @param y
	 * 		north axis
	 */
	public FootPrint2dd(long t, double x, double y){
		// Fields are public and mutable. ShorttermTrajectoryManager shifts t after a prediction.
		this.t = t;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Return the distance between two foot prints.
	 * @param p
	 * 		the given foot print
	 * @return
	 * 		the distance between two foot prints
	 */
	public double distance(FootPrint2dd p){
		// Planar Euclidean distance; time is ignored.
		double sx = (p.x - x) * (p.x - x);
		double sy = (p.y - y) * (p.y - y);
		return Math.sqrt(sx + sy);
	}
	
	@Override
	public String toString(){
		return "(" + t + ", " + x + ", " + y + ")";
	}

}
