/*
 * Base for apps that keep a position in east/north/up form and track other nodes' reported
 * positions. The x, y and z getters and moves are mapped onto the abstract east, north and up
 * methods, and a 2D move keeps the current height. Each incoming `PositionKnowledge` from another
 * node is stored in parallel arrays indexed by arrival order. The stored data is its distance from
 * this node and its movement since the last report, and `avoidCollision` is called whenever the
 * distance is below the threshold.
 */
package cf.app.drone;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position2D;
import cf.api.devices.Position3D;
import cf.api.devices.PositionApplication;
import cf.api.devices.PositionKnowledge;
import cf.common.Model;
import cf.real.ardrone.devices.sensor.ENUPosition;

abstract public class ENUPositionApp extends CyberApp implements Position3D, Position2D, PositionApplication {

	/**
	 * Capacity of the parallel arrays; a 101st distinct node makes `node[numnodes]` throw
	 * `ArrayIndexOutOfBoundsException`.
	 */
	private static final int MAX_POS_DEVICE_NUM = 100;
	/**
	 * Holds a single listener, which each `addApplication` call replaces; `handlePositionUpdate`
	 * throws `NullPointerException` if none was added.
	 */
	PositionApplication positionApp = null;
	private int numnodes = 0;
	/**
	 * Entry i in every array describes the same node, the i-th distinct node heard from.
	 */
	private String[] node = new String[MAX_POS_DEVICE_NUM];
	private ENUPosition[] enu = new ENUPosition[MAX_POS_DEVICE_NUM];	
	private double[] distances = new double[MAX_POS_DEVICE_NUM];
	private double[] deltaEast = new double[MAX_POS_DEVICE_NUM];
	private double[] deltaNorth = new double[MAX_POS_DEVICE_NUM];
	private double[] deltaUp = new double[MAX_POS_DEVICE_NUM];
	/**
	 * Last target set by the three-argument move.
	 */
	public ENUPosition waypoint = null;
	/**
	 * Distance below which avoidCollision is called for another node.
	 */
	public final double collisionWarningDistance;

	
	public ENUPositionApp(CyberNode node, Model model, double collisionWarningDistance) {
		super(node);
		this.collisionWarningDistance = collisionWarningDistance;
		model.addApplication(this);
	}
	
	@Override
	public void addApplication(cf.api.devices.PositionApplication app) {
		positionApp = app;
	}

	@Override
	public void handlePositionUpdate() {
		positionApp.handlePositionUpdate();
	}
	
	@Override
	public double posx() {
		return pose();
	}
	
	@Override
	public double posy() {
		return posn();
	}
	
	@Override
	public double posz() {
		return posu();
	}

	@Override
	public void move(double newx, double newy) {
		// Keeps the current height; for example, `move(3, 4)` at up 2 sets `waypoint` to (3, 4,
		// 2).
		move(newx, newy, posz());
	}

	@Override
	public void move(double newx, double newy, double newz) {
		waypoint = new ENUPosition(newx, newy, newz);
		move(waypoint);
	}

	public abstract double pose(); 
	public abstract double posn();
	public abstract double posu();	
	public abstract void move(ENUPosition enu);
	
	abstract void avoidCollision(String name, ENUPosition myPos, double distance, double de, double dn, double du);

	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
		if (k instanceof PositionKnowledge) {
			// Only `PositionKnowledge` is handled; it is converted to ENU and keyed by the
			// knowledge's creator name.
			handleENUPosition(k.creator(), ENUPosition
					.translatePositionKnowledge((PositionKnowledge) k));
		}
	}

	/*
	 * return true if this node appears in the list.
	 */
	public boolean known(String r) {
		for (int i = 0; i < numnodes; i++) {
			if (node[i].equals(r))
				return true;
		}
		return false;
	}
	
	/*
	 * This gets called to handle position updates of other nodes
	 */
	private void handleENUPosition(String nodeName, ENUPosition enu) {
		log("handling position: " + enu + " from " + nodeName);
		String n = nodeName;
		// Reports created by this node itself are ignored.
		if (!n.equals(name())) {
			if (!known(n)) {
				log("position for new node");
				node[numnodes] = nodeName;
				// On first sighting there is no earlier position, so the deltas start at 0.
				distances[numnodes] = enu.distance(pose(), posn(), posu());
				deltaEast[numnodes] = 0;
				deltaNorth[numnodes] = 0;
				deltaUp[numnodes] = 0;
				this.enu[numnodes] = enu;
				if (distances[numnodes] < collisionWarningDistance) {
					avoidCollision(node[numnodes], this.enu[numnodes],
							distances[numnodes], deltaEast[numnodes],
							deltaNorth[numnodes], deltaUp[numnodes]);
				}
				numnodes++;
			} else {
				// Names are stored only when unknown, so at most one index matches.
				for (int i = 0; i < numnodes; i++) {
					if (nodeName.equals(node[i])) {
						log("position for known node");
						distances[i] = enu.distance(pose(), posn(), posu());
						// Each delta is the previous value minus the new value; for example, east
						// moving from 5 to 3 gives `deltaEast` 2.
						deltaEast[i] = this.enu[i].e - enu.e;
						deltaNorth[i] = this.enu[i].n - enu.n;
						deltaUp[i] = this.enu[i].u - enu.u;
						this.enu[i] = enu;
						if (distances[i] < collisionWarningDistance) {
							avoidCollision(node[i], this.enu[i], distances[i],
									deltaEast[i], deltaNorth[i], deltaUp[i]);
						}
					}
				}
			}
		}
	}

}
