package api.app.net.swarm.chain;

import api.ApplicationEvent;
import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Position;
import api.PositionApplication;
import api.app.net.swarm.common.GoalSatisfier;

import java.util.Random;

//
// It normalizes the utility for an arbitrary number of known nodes.
//
public class SimulatedAnnealingApp extends CyberApp implements PositionApplication, GoalSatisfier {
	
	//
	// Known nodes
	//
	int numnodes = 0;
	/**
	 * Fixed capacity of 100 known nodes; numnodes is the next free slot in node, posx, posy, dx
	 * and dy.
	 */
	String[] node = new String[100];
	double[] posx = new double[100];	// last known position of each node
	double[] posy = new double[100];
	double velocity_x = 0.0;
	double velocity_y = 0.0;
	
	//
	// Formation
	//
	double[] dx = new double[100];	// agent formation old - new location
	double[] dy = new double[100];
	int phase = 0;
	
	//
	// utility
	//
	double R = 50.0;
	/**
	 * With R = 50: G ≈ 721.7, R1 ≈ 26.9, C1 ≈ 58.0, R2 = 5000, U2 ≈ 2.89e-5, C2 ≈ 1.46e-3.
	 */
	double G = R*R/(2.0*Math.sqrt(3.0));
	double R1 = Math.sqrt(G);
	double U1 = 1.0;
	double C1 = U1/((1.0/R1) - (1.0/R));
	double R2 = R*100;
	double U2 = G/(R2*R2);	// utility to send potential to zero
	double C2 = U2/((1.0/R) - (1.0/R2));
	
	double goal_x = 0.5;
	double goal_y = 0.5;

	double Tpstart;
	
	Position pos;

	String place = null;

	//
	// simulated annealing algorithm parameters
	//
	double Wgoal = 1.0e-5;
	
	//
	// simulation parameters
	//
	double Tpmin = 100.0;
	double Tpmax = 1000.0;
	
	//
	// Stable basin criteria. Determines whether the agent is finished moving.
	//   each displacement has to be less than this fraction of R
	double Cstable = 0.05;
	
	//
	// Goal criteria. Determines whether the agent has satisfied a goal.
	//   all nodes + current node have to be within this many goal unit distances
	double Ctarget = 1.5;
	
	double cdq = 0.001;
	double beta = 6.0;

	double n_max = 100.0;

	/**
	 * Per-step cooling factor 0.001^(1/100) ≈ 0.933, so 100 steps lower the temperature by a
	 * factor of 1000.
	 */
	double gamma = Math.pow(cdq,1.0/n_max);

	// size of maxima field (guess)
	double XMAX = 500.0;
	double YMAX = 500.0;
	
	//
	// Goal-reached observations
	//
	boolean satisfied = false;
	double satisfied_x = goal_x;
	double satisfied_y = goal_y;
	
	SimulatedAnnealingApp(CyberNode node, Position pos) {
		super(node);
		this.pos = pos;
		pos.addApplication(this);
	}
	
	//
	// DELEGATE POSITION OPERATIONS
	//

	public double posx() {
		return pos.posx();
	}
	
	public double posy() {
		return pos.posy();
	}
	
	public void move(double x, double y) {
		pos.move(x,y);
	}
	
	public boolean known(String r) {

		for (int i=0;i<this.numnodes;i++){
			if (this.node[i].equals(r)) return true;
		}
		return false;
	}

	public String logRepLong(){
		return super.logRepLong()+" Position: ("+posx()+","+posy()+") KnownNodes: "+numnodes;
	}
	
	//
	// Utility functions 
	//

	// distance to node i from current location
	double distance(int i){
		double dx = posx() - posx[i];
		double dy = posy() - posy[i];
	
		return Math.sqrt(dx*dx+dy*dy);
	}

	// distance to node i from current location moved by (x,y)
	double distance(int i, double x, double y){
		double dx = posx() + x - posx[i];
		double dy = posy() + y - posy[i];
	
		return Math.sqrt(dx*dx+dy*dy);
	}

	// distance to goal from node i
	double goal_distance(int i){
		double dx = goal_x - posx[i];
		double dy = goal_y - posy[i];
	
		return Math.sqrt(dx*dx+dy*dy);
	}
	
	// distance to goal from current location moved by (x,y)
	double goal_distance(double x, double y){
		double dx = goal_x - posx() - x;
		double dy = goal_y - posy() - y;

		return Math.sqrt(dx*dx+dy*dy);
	}
	
	// stable basin determination
	// true iff the agent move and every known node's last move are less than the stable distance
	boolean stable_formation(double x, double y){	

		// Own step limit is 0.05 * 50 = 2.5, half the search's 5.0 step cap.
		if (Math.sqrt(x*x+y*y)>Cstable*R) return false; 
		
		//
		// agent moves with formation determination
		//
		int n = 0;
		// A node counts as settled only if its last reported displacement was under 2.5.
		for (int i=0;i<numnodes;i++){

			double s = Math.sqrt(dx[i]*dx[i]+dy[i]*dy[i]);
			if (s<Cstable*R)  n++;
		}
		
		// With no known nodes this passes, since 0 == numnodes.
		if (n == numnodes) return true;
		else return false;
	}
	
	//
	// Determines whether goal is within shared distance with all participating nodes.
	//
	public boolean goal_reached(double x, double y){

		int n = 0;
		
		// distance to self
		double d = goal_distance(x,y);
		// Goal radius is 1.5 * 50 = 75, from the tentative position for self and from last
		// reported positions for others.
		if (d<Ctarget*R)  n++;
		
		// distances to agents
		for (int i=0;i<numnodes;i++){
			d = goal_distance(i);
			if (d<Ctarget*R)  n++;
		}//for
		
		// Up to six known nodes, self and every node must be inside; beyond that any seven
		// suffice.
		if ((numnodes <= 6) && (n==numnodes+1)) return true;
		if ((numnodes > 6) && (n>6)) return true;
		else return false;
	}

	public void initialize() {
		super.initialize();
		log("simulated annealing started");
		postPosition();
		postEvent(new SAEvent(this,2.0));
	}
	
	
	//
	// Utility function
	//
	double utility(double x, double y){

		double r;	// distance from moved location to node
		double utility;
		
		utility = Double.POSITIVE_INFINITY;
		int n = 0;
		double sum = 0;
		
		for (int i=0;i<numnodes;i++){

			// calculate utility function to each known node
			r = distance(i); // rep to original node location			

			r = distance(i,x,y);
			
			// Lower is preferred. Per node: R1 - r inside R1, C1/r - C1/R (1 just above R1, 0 at
			// R), C2/R - C2/r (0 at R, U2 at R2), then the constant C2.
			if (r <= R1) // repulsive
			{ sum += (R1 - r); }
			else if (r <= R) // attractive
			{ sum += (C1/r - C1/R); }
			else if (r <= R2) {
				sum += C2/R - C2/r;
			}
			else {
				sum += C2;
			}
			n++;
		}  //knowledge set

		//
		// Normalize
		//
		if (n != 0) utility = sum/n;
			
		//
		// Goal attraction
		//
		double goal_dx = (posx()- goal_x);
		double goal_dy = (posy()-goal_y);
		double goal_r = Math.sqrt(goal_dx*goal_dx+goal_dy*goal_dy);
		
		goal_dx = (posx()+x)- goal_x;
		goal_dy = (posy()+y)-goal_y;
		goal_r = Math.sqrt(goal_dx*goal_dx+goal_dy*goal_dy);
		
		// Goal pull is quadratic: 300 units from the goal adds 1e-5 * 90000 = 0.9.
		return utility + Wgoal*goal_r*goal_r;
	}
	


	//
	// GOAL SATISFIER
	//

	public boolean satisfied() {
		return satisfied;
	}
	
	public double satisfied_x() {
		return satisfied_x;
	}
	
	public double satisfied_y() {
		return satisfied_y;
	}
	
	public void set_goal(double x, double y) {
		goal_x = x;
		goal_y = y;
	}

	
	////////////////////////////////////////
	//
	// EVENT HANDLER
	//
	////////////////////////////////////////
	
	public void handleEvent(ApplicationEvent e){
		
		if (e instanceof SAEvent){

			double temperature;

			//
			// search max velocity
			//
			double Vmax = 5.0;
			
			double u;
			
			double move_x = 0.0;	//movement parameters
			double move_y = 0.0;
						
			double best_u = Double.POSITIVE_INFINITY;
			
			Random generator = new Random();

			//
			// SA when known nodes
			//
			if (numnodes != 0) {
				
				temperature = 0.6434857884865098; // first temperature
				best_u = Double.POSITIVE_INFINITY;
					
				int nn = 1;
				// Evaluates 101 candidates, nn = 1..101; the break follows the acceptance test, so
				// the last candidate still counts.
				do {					

					//
					// Compute new exploration point
					//				

					// g(y,T) starts out being like taking uniform steps around current location					
					double range = 2*XMAX/(1+Math.exp(beta*nn/n_max));
					velocity_x = generator.nextDouble()*2*range-range;
					velocity_y = generator.nextDouble()*2*range-range;
					
					//
					// Enforce velocity
					//					
					double v = Math.sqrt(velocity_x*velocity_x+velocity_y*velocity_y);
					if (v>Vmax){
						velocity_x = velocity_x * (Vmax/v);
						velocity_y = velocity_y * (Vmax/v);
					}

					// step to new location
					u = utility(velocity_x,velocity_y);

					//
					// Compute acceptance probability and compare
					//
					double AP = Math.exp((best_u-u)/temperature);
					// The first candidate always wins because best_u starts infinite; a lower u
					// gives AP >= 1 and is always taken. best_u is the last accepted value, not
					// the lowest seen.
					if (AP>Math.random()){ 	
						best_u = u;
						move_x = velocity_x;
						move_y = velocity_y;
					}

					//
					// update temperature or finish
					//
					if (nn > n_max) break;
					
					temperature *= gamma;
					nn++;					
				} while (true);
				
				///////////////////////////////////////////////////////////////////////////////
				//
				// Goal satisfaction handling
				//
				///////////////////////////////////////////////////////////////////////////////
				
				if (stable_formation(move_x,move_y)) {
					if (goal_reached(move_x,move_y)) {
						System.out.println("\n===================================");
						System.out.println(name() + " goal " + goal_x + " " + goal_y + " reached at time " + this.time());
						System.out.println("\t"+name()+" "+posx()+" "+posy());
						for (int i=0;i<numnodes;i++){										
							System.out.println("\t"+node[i]+" "+posx[i]+" "+posy[i]);
						}
						satisfied = true;
						// Records the goal reached; later set_goal calls leave satisfied_x/y alone
						// until another goal is reached.
						satisfied_x = goal_x;
						satisfied_y = goal_y;
					}
				} else {
					satisfied = false;
				} //if goal satisfied

				//
				// do move
				//
				move(posx()+move_x,posy()+move_y);					

				//
				// Goal satisfaction ends here -- invariant: goal cannot be satisfied if formation is broken
				//
			}//if nodes known
			
			else {
				// no known nodes
				move(posx(),posy());					
			}//if nodes known for simulated annealing

			// Reschedules itself, so a step runs every 2.0 time units.
			postEvent(new SAEvent(this,2.0));
			
		}//if own message
	}//handleevent
	
	
	

	//
	// POSITION HANDLER
	//
	
	public void handlePositionUpdate(){
		log("new position: ("+posx()+","+posy()+")");	
		postPosition();
	}

	//
	// Post current position
	//
	
	void postPosition(){
		log("posting position: ("+posx()+","+posy()+")");	
		// A new knowledge object per post, carrying this node's current coordinates.
		PositionKnowledge kposition = new PositionKnowledge(this);		
		kposition.posx = posx();	
		kposition.posy = posy();
		postKnowledge(kposition);	
	}


	////////////////////////////////////////
	//
	// KNOWLEDGE HANDLERS
	//
	////////////////////////////////////////
	
	//
	// DISPATCH KNOWLEDGE TO THE RELEVANT HANDLER
	//

	public void handleKnowledge(ApplicationKnowledge knew){
		if (knew instanceof PositionKnowledge)
			handlePosition((PositionKnowledge) knew);

	}
	
	//
	// POSITION DATA HANDLER
	// 
	void handlePosition(PositionKnowledge knew){
		log("handling position: ("+knew.posx+","+knew.posy+") from "+knew.creator());
		String n = knew.creator();
		//if n not ourself  					
		if (n != name()) {
			if (!known(n)) {
				//store position
				log("position for new node");
				node[numnodes]= knew.creator();
				// Zero displacement lets a newly seen node count as settled in stable_formation.
				dx[numnodes]=0.0;
				dy[numnodes]=0.0;
				posx[numnodes]=knew.posx;
				posy[numnodes]=knew.posy;
				numnodes++;
					
			} else {
				// known,
				for (int i=0;i<numnodes;i++){										
					if (knew.creator().equals(node[i])){
						log("position for known node");										
						// for counting formation movement
						dx[i] = posx[i]-knew.posx;
						dy[i] = posy[i]-knew.posy;
						posx[i] = knew.posx;
						posy[i] = knew.posy;
						}
				}					
			}//if nodes known for simulated annealing												
		}//if not ourself					
	}//handle position
}//sim.annea app
