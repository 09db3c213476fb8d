package api.app.net.swarm.alt;

import api.ApplicationEvent;
import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Position;
import api.PositionApplication;
import api.app.net.swarm.common.GoalSatisfier;

import java.util.Random;

public class SimulatedAnnealingApp extends CyberApp 
implements PositionApplication, GoalSatisfier {

	//--- class instance variables ---
	int numnodes = 0;
	/**
	 * Holds at most 100 peers. Indices 0..numnodes-1 of these arrays are valid.
	 */
	String[] node = new String[100];
	double[] posx = new double[100];
	double[] posy = new double[100];
	double velocity_x = 0;
	double velocity_y = 0;
	/**
	 * Last movement of each peer (old minus new position), read by stable_formation.
	 */
	double[] dx = new double[100];
	double[] dy = new double[100];
	int phase = 0;

	//parameters for the utility function
	double R = 50.0;
	/**
	 * With R=50, G is about 721.7, so R1 is about 26.9.
	 */
	double G = R*R/(2*Math.sqrt(3));

	double R1 = Math.sqrt(G); // lower potential boundary
	double U1 = 1; // desired potential
	/**
	 * Makes the inner branch of utility equal U1 at r=R1 and 0 at r=R. With R1 about 26.9, C1 is
	 * about 58.2.
	 */
	double C1 = U1/(1/R1 - 1/R);

	double R2 = 100*R ; // upper potential boundary
	double U2 = G/(R2*R2); // max potential
	/**
	 * Makes the outer branch rise from 0 at R to U2 at R2 (R2=5000, U2 about 2.9e-5).
	 */
	double C2 = U2/(1/R - 1/R2);

	// goal parameters
	double goal_x = 0.5;
	double goal_y = 0.5;

	String place = null;
	double Wgoal = 1e-5;

	double Tpmin = 100;
	double Tpmax = 1000;
	double Cstable = 0.05;
	double Ctarget = 1.5;

	double cdq = 0.001;
	double beta = 6;
	double n_max = 100;
	/**
	 * 0.001^(1/100) is about 0.933, so after 100 steps the temperature has shrunk by a factor of
	 * 1000.
	 */
	double gamma = Math.pow(cdq, 1/n_max);
	double Tpstart;

	double XMAX = 500;
	double YMAX = 500;

	//--- satisfaction state
	boolean satisfied = false;
	/**
	 * Set from goal_x at construction, so it starts at 0.5 rather than at the later set_goal
	 * values.
	 */
	double satisfied_x = goal_x;
	double satisfied_y = goal_y;

	//--- attached position
	Position pos;

	//--- methods needed to comply with CyberApplication and with PositionApplication
	public double posx() {
		return(pos.posx());
	}
	public double posy() {
		return(pos.posy());
	}
	public void move(double x, double y) {
		pos.move(x,y);
	}
	/**
	 * Linear scan over the stored peer names.
	 */
	public boolean known(String r) {
		boolean z;
		for (int i=0; i<numnodes; i++) {
			if (node[i].equals(r)) {
				z = true;
				return(z);
			}
		}
		z = false;
		return(z);
	}
	@Override
	public String logRepLong() {
		return super.logRepLong()+" Position: ("+posx()+","+posy()+") KnownNodes: " + numnodes;
	}

	//--- utility functions

	//distance between this node and nodes[i]+(ux,uy)
	double distance(int i) {
		double dx = posx()-posx[i];
		double dy = posy()-posy[i];
		return(Math.sqrt(dx*dx+dy*dy));
	}
	double distance(int i, double ux, double uy) {
		double dx = posx()+ux-posx[i];
		double dy = posy()+uy-posy[i];
		return(Math.sqrt(dx*dx+dy*dy));
	}

	//distances from goal
	//from i-th node
	double goal_distance(int i) {
		double dx = goal_x-posx[i];
		double dy = goal_y-posy[i];
		return(Math.sqrt(dx*dx+dy*dy));
	}
	//from current node in position (ux,uy)
	double goal_distance(double ux, double uy) {
		double dx = goal_x-posx()-ux;
		double dy = goal_y-posy()-uy;
		return(Math.sqrt(dx*dx+dy*dy));
	}

	//is (ux,uy) a valid position?
	boolean stable_formation(double ux, double uy) {
		boolean z = false;
		int n;

		// A move longer than Cstable*R (2.5) is never stable.
		if (Math.sqrt(ux*ux+uy*uy) > Cstable*R){
			//if own proposed velocity is larger than the stable variable we will return z as false
		} 
		else {
			n=0;
			//check for each stored position
			for (int i=0; i<numnodes; i++) {
				//the euclidian distance derived from this node
				double d = Math.sqrt(dx[i]*dx[i]+dy[i]*dy[i]);
				if (d < Cstable*R) {
					n++;
				}
			}
			// With no peers n and numnodes are both 0, so the formation counts as stable.
			if (n == numnodes) {
				z = true;//the formation is stable if all calculated distance from each position is smaller than Cstable*R -> z true
			} 
			else {
				z = false;
			}
		}
		return(z);
	}

	//is the goal reached when moving by (ux,uy)?
	public boolean goal_reached(double ux, double uy) {
		boolean z;
		int n = 0;
		double d;

		d = goal_distance(ux,uy);
		if (d < Ctarget*R) {
			n++;
		}

		for (int i=0; i<numnodes; i++) {
			d = goal_distance(i);
			if (d < Ctarget*R) {
				n++;
			}
		}

		// With up to 6 peers, this node and every peer must be within Ctarget*R (75) of the goal.
		// With more peers, at least 7 of the counted positions must be.
		if ((numnodes <= 6 && n == numnodes+1) || (numnodes > 6 && n > 6)) {
			z = true;
		} 
		else {
			z = false;
		}

		return(z);
	}

	//--- constructors
	SimulatedAnnealingApp(CyberNode node, Position pos) {
		super(node);
		this.pos = pos;
		// Registers with the position device so handlePositionUpdate is called.
		pos.addApplication(this);
	}

	//--- methods that initialize the app
	@Override
	public void initialize() {
		super.initialize();
		log("simulated annealing started");
		postPosition();
		// The first tick follows after delay 2. Each tick posts exactly one successor.
		postEvent(new SAEvent(this, 2));
	}
	
	//--- method that handles a new posiiton
	@Override
	public void handlePositionUpdate() {
		log("new position: ("+posx()+","+posy()+")");
		postPosition();
	}

	void postPosition() {
		log("posting position: ("+posx()+","+posy()+")");
		PositionKnowledge kposition = new PositionKnowledge(this);
		kposition.posx = posx();
		kposition.posy = posy();
		postKnowledge(kposition);		
	}

	//--- list of functions used for the simulated annealing calculation
	double utility(double ux, double uy) {
		// Lower is better: the mean pair potential for moving by (ux,uy), plus a goal term. With
		// no peers the mean stays +infinity.
		double d, gd, gdx, gdy, r, u, z, utility, sum;
		int n;	

		sum = 0.0;
		n = 0;
		utility = Double.POSITIVE_INFINITY;

		for (int i=0; i<numnodes; i++) {
			d = distance(i);
			r = distance(i,ux,uy);

			// Inside R1 the cost grows linearly as the pair closes in.
			if (r <= R1) {
				u = R1-r;
			}
			else if (r <= R) {
				u = C1/r-C1/R;
			}
			else if (r <= R2) {
				u = C2/R-C2/r;
			} 
			else {
				u = C2;
			}

			sum += u;
			n++;
		}

		if (n != 0) {
			utility = sum/n;
		}

		gdx = posx()-goal_x;
		gdy = posy()-goal_y;
		gd = Math.sqrt(gdx*gdx+gdy*gdy);

		gdx = posx()+ux-goal_x;
		gdy = posy()+uy-goal_y;
		gd = Math.sqrt(gdx*gdx+gdy*gdy);

		// A goal 100 units away adds 1e-5*100*100 = 0.1.
		z = utility+Wgoal*gd*gd;

		return(z);
	}

	//--- methods needed to comply with GoalSatisfier
	@Override
	public boolean satisfied() {
		return(satisfied);
	}
	@Override
	public double satisfied_x() {
		return(satisfied_x);
	}
	@Override
	public double satisfied_y() {
		return(satisfied_y);
	}
	@Override
	public void set_goal(double x, double y) {
		goal_x = x;
		goal_y = y;
	}

	//	--- method that handles application events
	@Override
	public void handleEvent(ApplicationEvent event) {
		if (event instanceof SAEvent) {
			double ux0 = 0.0;
			double uy0 = 0.0;
			double vmax, velocity;
			double tpb, tp;
			double temp_u, best_u;
			int nn;

			vmax = 5;  // max velocity

			tp = 0.6434857884865098; // starting temperature
			best_u = Double.POSITIVE_INFINITY;

			Random generator = new Random();
			
			if (numnodes != 0) {
				// runs until nn exceeds n_max, then moves and returns
				for (nn=1; ; nn++) {
					// The sampling range shrinks with nn: about 485 at nn=1 and about 2.5 at
					// nn=100, before the vmax clamp.
					tpb = (double) 2*XMAX/(1+Math.exp((double) (beta*nn/n_max)));

					//draw random numbers for velocity and assign something to px and py.
					velocity_x = (double) generator.nextDouble()*2*tpb-tpb;
					velocity_y = (double) generator.nextDouble()*2*tpb-tpb;

					velocity = Math.sqrt(velocity_x*velocity_x+velocity_y*velocity_y);
					if (velocity > vmax) {
						velocity_x *= vmax/velocity;
						velocity_y *= vmax/velocity;
					}

					temp_u = utility(velocity_x, velocity_y);
					

					// A lower utility is always accepted, since exp is then at least 1. The first
					// candidate is always accepted because best_u starts at infinity.
					if ( Math.exp((double) (best_u - temp_u)/tp) > Math.random() )
					{
						best_u = temp_u;
						ux0 = velocity_x;
						uy0 = velocity_y;
					}
					
					// 101 candidates are drawn; the last one is judged before the move.
					if ( nn > n_max) {
						// An unstable formation clears satisfied. A stable one that misses the
						// goal keeps the previous value.
						if (stable_formation(ux0,uy0)) {
							if (goal_reached(ux0,uy0)){
								//goal reached
								System.out.println("\n===================================");
								System.out.println(name()+" goal "+goal_x+" "+goal_y+" reached at time "+time());
								System.out.println("\t"+name()+" "+posx()+" "+posy());
								for (int i=0; i<numnodes; i++) { 
									System.out.println("\t"+node[i]+" "+posx[i]+" "+posy[i]);
								}
								satisfied = true;
								satisfied_x = goal_x;
								satisfied_y = goal_y;
							}
						}
						else {
							satisfied = false;
						}
						//move to the new position
						move(posx()+ux0,posy()+uy0);
						postEvent(new SAEvent(this, 2));
						return;
					}
					tp = tp*gamma;
				}
			}
			else {
				//stay at the current position
				move(posx(),posy());
				postEvent(new SAEvent(this, 2));
			}
		}
	}

	//handles the received knowledge
	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof PositionKnowledge) {
			handlePosition((PositionKnowledge)knew);
		}
	}

	//stores the received positions
	void handlePosition(PositionKnowledge knew) {
		log("handling position: ("+knew.posx+","+knew.posy+") from "+knew.creator());
		String n = knew.creator();
		if (n != name()) {
			if (!known(n)) {
				log("position for new node");
				// A new peer starts with zero movement, so it counts as stable until it moves.
				node[numnodes] = knew.creator();
				dx[numnodes] = 0.0;
				dy[numnodes] = 0.0;
				posx[numnodes] = knew.posx;
				posy[numnodes] = knew.posy;

				numnodes++;
			}
			else {
				for (int i=0; i<numnodes; i++) {
					if (knew.creator().equals(node[i])) {
						log("position for known node");
						// Movement is recorded as old minus new position before the stored
						// position is replaced.
						dx[i] = posx[i]-knew.posx;
						dy[i] = posy[i]-knew.posy;
						posx[i] = knew.posx;
						posy[i] = knew.posy;
					}
				}
			}
		}
	}
}
