package cf.app.net.swarm.common;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position2D;
import cf.api.devices.PositionApplication;
import cf.api.devices.PositionKnowledge;

import java.util.Random;

/**
 * Formation control by simulated annealing towards a goal that the swarm net sets; it reports the
 * goal it reached as a GoalSatisfier.
 */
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

	//parameters for the utility function
	double R = 50.0;
	double G = R*R/(2*Math.sqrt(3));

	double R1 = Math.sqrt(G); // lower potential boundary
	double U1 = 1; // desired potential
	double C1 = U1/(1/R1 - 1/R);

	double R2 = 100*R ; // upper potential boundary
	double U2 = G/(R2*R2); // max potential
	double C2 = U2/(1/R - 1/R2);

	// goal parameters
	double goal_x = 0.5;
	double goal_y = 0.5;

	double Wgoal = 1e-5;

	double Cstable = 0.05;
	double Ctarget = 1.5;

	double cdq = 0.001;
	double beta = 6;
	double n_max = 100;
	double gamma = Math.pow(cdq, 1/n_max);

	double XMAX = 500;
	double YMAX = 500;

	//--- satisfaction state
	boolean satisfied = false;
	double satisfied_x = goal_x;
	double satisfied_y = goal_y;

	//--- attached position
	Position2D pos;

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
	public boolean known(String r) {
		for (int i=0; i<numnodes; i++) {
			if (node[i].equals(r)) {
				return(true);
			}
		}
		return(false);
	}
	@Override
	public String logRepLong() {
		return super.logRepLong()+" Position: ("+posx()+","+posy()+") KnownNodes: " + numnodes;
	}

	//--- utility functions

	//distance between this node moved by (ux,uy) and nodes[i]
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

	//is (ux,uy) a valid position? A move longer than Cstable*R, or a peer that moved that far, is not stable.
	boolean stable_formation(double ux, double uy) {
		if (Math.sqrt(ux*ux+uy*uy) > Cstable*R) {
			return(false);
		}
		int n = 0;
		for (int i=0; i<numnodes; i++) {
			double d = Math.sqrt(dx[i]*dx[i]+dy[i]*dy[i]);
			if (d < Cstable*R) {
				n++;
			}
		}
		return(n == numnodes);
	}

	//is the goal reached when moving by (ux,uy)?
	public boolean goal_reached(double ux, double uy) {
		int n = 0;
		if (goal_distance(ux,uy) < Ctarget*R) {
			n++;
		}
		for (int i=0; i<numnodes; i++) {
			if (goal_distance(i) < Ctarget*R) {
				n++;
			}
		}
		// With up to 6 peers, this node and every peer must be within Ctarget*R (75) of the goal.
		// With more peers, at least 7 of the counted positions must be.
		return((numnodes <= 6 && n == numnodes+1) || (numnodes > 6 && n > 6));
	}

	//--- constructors
	public SimulatedAnnealingApp(CyberNode node, Position2D pos) {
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
		postEvent(2);
	}
	
	//--- method that handles a new position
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
		double r, u, gdx, gdy, gd, sum = 0.0;
		int n = 0;
		double utility = Double.POSITIVE_INFINITY;

		for (int i=0; i<numnodes; i++) {
			r = distance(i,ux,uy);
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

		gdx = posx()+ux-goal_x;
		gdy = posy()+uy-goal_y;
		gd = Math.sqrt(gdx*gdx+gdy*gdy);
		return(utility+Wgoal*gd*gd);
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

	//	--- one annealing step: choose a move, judge the goal, move, and post the next step
	@Override
	public void handleEvent() {
		double ux0 = 0.0;
		double uy0 = 0.0;
		double vmax = 5;  // max velocity
		double tp = 0.6434857884865098; // starting temperature
		double best_u = Double.POSITIVE_INFINITY;
		double tpb, velocity, temp_u;
		Random generator = new Random();

		if (numnodes == 0) {
			//stay at the current position
			move(posx(),posy());
			postEvent(2);
			return;
		}
		// 101 candidates are drawn; the last one is judged before the move.
		for (int nn=1; ; nn++) {
			// The sampling range shrinks with nn: about 485 at nn=1 and about 2.5 at nn=100,
			// before the vmax clamp.
			tpb = (double) 2*XMAX/(1+Math.exp((double) (beta*nn/n_max)));
			velocity_x = generator.nextDouble()*2*tpb-tpb;
			velocity_y = generator.nextDouble()*2*tpb-tpb;
			velocity = Math.sqrt(velocity_x*velocity_x+velocity_y*velocity_y);
			if (velocity > vmax) {
				velocity_x *= vmax/velocity;
				velocity_y *= vmax/velocity;
			}
			temp_u = utility(velocity_x, velocity_y);
			// A lower utility is always accepted; the first candidate too, as best_u starts
			// at infinity.
			if (Math.exp((best_u - temp_u)/tp) > Math.random()) {
				best_u = temp_u;
				ux0 = velocity_x;
				uy0 = velocity_y;
			}
			if (nn > n_max) {
				// An unstable formation clears satisfied. A stable one that misses the goal keeps
				// the previous value.
				if (stable_formation(ux0,uy0)) {
					if (goal_reached(ux0,uy0)) {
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
				postEvent(2);
				return;
			}
			tp = tp*gamma;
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
		if (n.equals(name())) {
			return;
		}
		if (!known(n)) {
			log("position for new node");
			// A new peer starts with zero movement, so it counts as stable until it moves.
			node[numnodes] = n;
			dx[numnodes] = 0.0;
			dy[numnodes] = 0.0;
			posx[numnodes] = knew.posx;
			posy[numnodes] = knew.posy;
			numnodes++;
		}
		else {
			for (int i=0; i<numnodes; i++) {
				if (n.equals(node[i])) {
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
