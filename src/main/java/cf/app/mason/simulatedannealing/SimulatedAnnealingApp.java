package cf.app.mason.simulatedannealing;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position2D;
import cf.api.devices.PositionApplication;
import cf.util.Log;

import java.util.Random;

class SimulatedAnnealingApp extends CyberApp implements PositionApplication {

	double Tpstart;
	// This is for keeping track of the nodes we know.
	int numnodes = 0;
	/**
	 * Peer tables share one index and hold at most 100 peers. A 101st distinct creator makes
	 * handlePosition throw ArrayIndexOutOfBoundsException.
	 */
	String[] node = new String[100];
	double[] posx = new double[100];
	double[] posy = new double[100];

	// The total velocity to move 
	double velocity_x = 0.0;
	double velocity_y = 0.0;

	// This is the change from the last update for each node. It is used to
	// decide whether the formation is stable.
	double[] dx = new double[100];
	double[] dy = new double[100];

	// Goal phase
	int phase = 0;

	// These all need to be calculated from the radio range instead of being set
	// by hand. 
	double R = 50.0;    // anticipated or radio range
	/**
	 * With R=50: G≈721.7, R1≈26.9, C1≈58.0, R2=5000, U2≈2.89e-5, C2≈1.46e-3.
	 */
	double G = R * R / (2.0 * Math.sqrt(3.0));	// force magnitud

	double R1 = Math.sqrt(G);     // get constant for U1
	double U1 = 1.0;
	double C1 = U1 / (1.0/R1 - 1.0/R);  // repulsive force 

	double R2 = R * 100.0;          // get constant for U2
	double U2 = G / (R2*R2);
	double C2 = U2 / (1.0/R - 1.0/R2);  //attractive force
	
	double goal_x = 250.0;
	double goal_y = 250.0;


	// This is the weight of the goal attraction force. This is like a spring
	// constant. 
	double Wgoal = 1e-05;

	double Tpmin = 100.0;
	double Tpmax = 1000.0;

	double Cstable = 0.05;
	double Ctarget = 1.5;
	
//setting for simulated annealing
	double cdq = 0.001;
	double beta = 6;
	double n_max = 100;	
	/**
	 * 0.001^(1/100)≈0.933, so after the 100 cooling steps the temperature has shrunk by a factor
	 * of 1000.
	 */
	double gamma = Math.pow(cdq,1.0/n_max);
	
	Position2D pos;

	SimulatedAnnealingApp(CyberNode node, Position2D pos) {
		super(node);
		this.pos = pos;
		pos.addApplication(this);
	}

	public double posx() {
		return pos.posx();
	}

	public double posy() {
		return pos.posy();
	}

	public void move(double x, double y) {
		pos.move(x, y);
	}

	public boolean known(String nodeName) {
		for (int i = 0; i < numnodes; i++) {
			if (node[i].equals(nodeName)) {
				return true;
			}
		}
		return false;
	}

	public String logRepLong() {
		return super.logRepLong() + " Position: (" + this.posx() + "," + 
					this.posy() + ") KnownNodes: " + numnodes;
	}	


	/*
	 * These functions compute distance to the given node and to the
	 * goal. This is just a vector operation but implemented with scalars to speed
	 * it up. The last one has the assumption that they are comparing to their own
	 * position which could be wrong if they are for some reason actually
	 * thinking about an object that is somewhere else.
	 */
	double distance(int i) {
		double dx = posx() - posx[i]; 
		double dy = posy() - posy[i];
		return Math.sqrt(dx*dx + dy*dy);
	}

	double distance(int i, double x, double y) {
		double dx = posx() + x - posx[i];
		double dy = posy() + y - posy[i];
		return Math.sqrt(dx*dx + dy*dy);
	}

	double goal_distance(int i) {
		double dx = goal_x - posx[i];
		double dy = goal_y - posy[i];
		return Math.sqrt(dx*dx + dy*dy);
	}

	double goal_distance(double x, double y) {
		double dx = goal_x - posx() - x;
		double dy = goal_y - posy() - y;
		return Math.sqrt(dx*dx + dy*dy);
	}


	boolean stable_formation(double x, double y) {
		int i;
		// Cstable*R = 2.5. The own step and every peer's last delta must be under it. With no
		// peers only the own step is checked.
		if( Math.sqrt(x*x + y*y) > Cstable*R ) return false;
		int n = 0;
		for(i=0; i< numnodes; i++) {
			double d = Math.sqrt(dx[i]*dx[i] + dy[i]*dy[i]);
			if(d < Cstable*R) n++;
		}
		return n == numnodes;
	}


	/*
	 * This requires that goal_distance be defined.
	 */
	boolean goal_reached(double x, double y){
		double d;
		int i;
		int n = 0;
		d = goal_distance(x, y);
		// Ctarget*R = 75. This counts self plus each peer within 75 of the goal.
		if(d < Ctarget * R)       n++;
		for(i=0; i<numnodes; i++) {
			d = goal_distance( i );
			if(d < Ctarget * R) n++;
		}
		// Up to 6 peers, everyone must be near the goal. With more peers, at least 7 in total is
		// enough.
		if(numnodes <= 6) return n == numnodes+1;
		else              return n > 6;
	}




	@Override
	public void initialize() {
		super.initialize();
		log("initialization");
		// post the current position in order to be added to other nodes'
		// records and then schedule the next event to update the location.
		this.postPosition();
		// Asks everyone, including this node, to start phase 1 with goal (100,100). Tpstart is set
		// only when that phase knowledge is handled.
		this.postPhase(1);
		this.postEvent(0.0);
	}


	// The simulated annealing energy approach
	double utility(double x, double y){
		double utility = Double.POSITIVE_INFINITY;
		double sum = 0.0;
		double r;
		int    i;
		int    n = 0;

		// Piecewise pair energy: linear inside R1, repulsive down to 0 at R, then attractive up to
		// R2, and constant beyond R2. The sum is averaged over known peers.
		for(i=0; i<numnodes; i++) {
			distance( i );
			r = distance( i, x, y );
			if(r <= R1)       sum += R1 - r;
			else if( r <= R ) sum += C1/r - C1/R;
			else if( r <= R2) sum += C2/R - C2/r;
			else              sum += C2;
			n++;
		}
		// With no peers the utility stays infinite, and the goal term cannot lower it.
		if(n!=0) utility = sum/n;

		double goal_dx = posx() - goal_x;
		double goal_dy = posy() - goal_y;
		double goal_r = Math.sqrt(goal_dx*goal_dx + goal_dy*goal_dy);
		goal_dx = posx() + x - goal_x;
		goal_dy = posy() + y - goal_y;
		goal_r = Math.sqrt(goal_dx*goal_dx + goal_dy*goal_dy);
		utility += Wgoal*goal_r*goal_r;
		return utility;
	}



	//using simulated annealing
	@Override
	public void handleEvent() {
		double Vmax = 5.0;
		double move_x = 0.0;
		double move_y = 0.0;
		double temperature = 0.6434857884865098; // initial annealing temperature
		double best_u = Double.POSITIVE_INFINITY;
		Random generator = new Random();
				
		if (numnodes != 0) {
			// Runs 101 candidates and returns on nn=101. The temperature cools after each of the
			// first 100.
			for (int nn = 1;; nn++) {
				// error_range to cover all possible area for searching
				double error_range = 1000.0 / (1.0 + Math.exp(beta*nn/n_max));
				// calculate xy apart from center
				velocity_x = generator.nextDouble() * 2 * error_range - error_range;
				velocity_y = generator.nextDouble() * 2 * error_range - error_range;
	
				double velocity = Math.sqrt(velocity_x * velocity_x + velocity_y * velocity_y);
				if (velocity > Vmax) { 									 /*limit the velocity in case search too far*/
					velocity_x *= Vmax / velocity;
					velocity_y *= Vmax / velocity;
				}
				double temp_u = this.utility(velocity_x, velocity_y);
				// The first candidate always wins because best_u is infinite. Lower utility always
				// wins, since p>1. Worse utility wins with probability p.
				double p = Math.exp((best_u - temp_u) / temperature);
				if (p > Math.random()) { 
					best_u = temp_u;
					move_x = velocity_x;
					move_y = velocity_y;
				}
				if(nn > n_max){												 /*get the latest xy*/
					// Phase changes are considered only after Tpmin (100) has passed since the
					// phase start. After Tpmax (1000) the phase advances regardless.
					if(!(this.time() < this.Tpstart + this.Tpmin)) {
						if(this.time() > this.Tpstart + this.Tpmax){
							// we waited too long so time to go to next phase.
							this.postPhase(this.phase+1);
						} 
						else if( this.stable_formation(move_x, move_y)
								    		   && this.goal_reached(move_x, move_y)) {
							Log.stdout.println("goal reached at time " + this.time());
							this.postPhase(this.phase+1);
						}
					}
					// The move happens whether or not the phase advanced. The next step is
					// scheduled 1 time unit later.
					this.move(this.posx()+move_x, this.posy()+ move_y);
					this.postEvent(1.0);
					return;
				}
				temperature = temperature * gamma;
			}
		}
		// Without known peers the node stays in place but keeps rescheduling.
		this.move(this.posx(), this.posy());
		this.postEvent(1.0);
	}

	@Override
	public void handlePositionUpdate() {
		log("new position: (" + posx() + "," + posy() + ")");
		postPosition();
	}


	/**
	 * This posts the current position as a piece of knowledge so that other nodes
	 * will know where we are. This assumes there are no security issues which is
	 * not true in general.
	 */
	void postPosition() {
		log("posting position: (" + posx() + "," + posy() + ")");
		PositionKnowledge kposition = new PositionKnowledge(this);
		kposition.posx = posx();
		kposition.posy = posy();
		postKnowledge(kposition);
	}


	/**
	 * This posts the current phase as a piece of knowledge so that other nodes
	 * will know we are all on the same page. Again no security here so anyone can
	 * say anything.
	 * 
	 * @param phaseNumber The new phase we want people to be in.
	 */
	void postPhase(int phaseNumber) {
		Log.stdout.println("posting phase: " + phaseNumber);
		PhaseKnowledge kphase = new PhaseKnowledge(this);
		kphase.phase = phaseNumber;
		postKnowledge(kphase);
	}

	/**
	 * Calls to handle knowledge use the same knowledge class that post did. We
	 * just call the appropriate handle function based on the class of the new
	 * knowledge.
	 * 
	 * @param knew
	 *            The new knowledge that we need to handle.
	 */
	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof PositionKnowledge) {
			this.handlePosition((PositionKnowledge) knew);
		}
		if (knew instanceof PhaseKnowledge) {
			this.handlePhase((PhaseKnowledge) knew);
		}
	}


	void handlePosition(PositionKnowledge knew) {
		log("handling position: (" + knew.posx + "," + knew.posy + ") from " + knew.creator());
		// add a new node to our list if this is a new position and we don't already
		// know about it.
		String n = knew.creator();
		if (n != this.name()) {
			if (!known(n)) {
				log("position for new node");
				// A first report adds the peer with zero delta, so it does not count against
				// stability.
				node[numnodes] = knew.creator();
				dx[numnodes] = 0.0;
				dy[numnodes] = 0.0;
				posx[numnodes] = knew.posx;
				posy[numnodes] = knew.posy;
				numnodes += 1;
			} else {
				// If we have seen this node before then update its position and the
				// recent delta.
				for (int i = 0; i < numnodes; i++) {
					if (knew.creator().equals(this.node[i])) {
						log("position for known node");
						// Delta is old minus new. Only its magnitude is used in stable_formation.
						this.dx[i] = this.posx[i] - knew.posx;
						this.dy[i] = this.posy[i] - knew.posy;
						this.posx[i] = knew.posx;
						this.posy[i] = knew.posy;
					}
				}
			}
		}
	}

	
	/**
	 * This sets up the new phase. Each phase has a new destination for the
	 * position of the swarm. Even if the position of one decides to be a little
	 * different having a shared list means that they all are looking to be at the
	 * same place.
	 * 
	 * @param knew The knowledge carrying the new phase.
	 */
	void handlePhase(PhaseKnowledge knew) {
		phase = knew.phase;
		// Any phase knowledge, even a repeat of the current phase, restarts the Tpmin/Tpmax
		// window.
		Tpstart = this.time();
		// Goals cycle every four phases: 1→(100,100), 2→(400,400), 3→(400,100), 0→(100,400).
		// Negative phases fall to the last case.
		if (phase % 4 == 1) {
			goal_x = 100.0;
			goal_y = 100.0;
		} else if (phase % 4 == 2) {
			goal_x = 400.0;
			goal_y = 400.0;
		} else if (phase % 4 == 3) {
			goal_x = 400.0;
			goal_y = 100.0;
		} else {
			goal_x = 100.0;
			goal_y = 400.0;
		}
	}
}
