package cf.app.stage.mtsp;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.api.devices.Text;
import cf.api.devices.TextApplication;
import cf.sim.stage.devices.SimPositionStage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * One robot in the multi-robot TSP. It broadcasts its visited and scheduled cities, gathers the
 * same from the other robots, and asks for a new plan whenever the gathered city set or the set of
 * robots heard from changes.
 */
class RobotApp extends CyberApp implements // classes
		PositionApplication, TextApplication {
	int my_index; // index of this robot
	Position position; // robot position device
	Text text; // text device
	CityList base_cities; // initial cities information
	// dynamicaly changed cities information
	CityList total_visited_cities, // visited cities
	target_cities, // assigned target cities
	prev_target_cities, // previous stage, assigned target cities
	before_solving_cities, my_scheduled_cities, // current
												// schedule
	my_prev_scheduled_cities, // previous schedule
	final_journey; // final journey
	int seq; // seq number
	int num_robot; // number of robots
	int cur_my_index; // current robot index after setup robot's index
	TreeSet current_friends, prev_friends; // friend robot index commucicate with
											// them
	// position informaion
	double[] cur_x, cur_y; // current postion X, Y
	double[] prev_x, prev_y, // previouse x, y for distance
	init_x, init_y; // initial x, y
	double total_travel_distance; // total travel distance for performance

	// time for delaied operation
	int INIT_WAIT_TIME; // initial wait time -> 10
	int MTSP_INFORM_DELAY; // information distribution delay
	int MTSP_AFTER_WAIT; // waiting delay after finish process -> 120
	int MTSP_INFORM_RESET_DELAY; // reseting delay -> 2

	double next_x, next_y; // next destination, next_x, next_y

	// flags
	boolean done, after_mode, first_plan_only; // reset flag

	// constructor
	public RobotApp(CyberNode node, int index, Position position,
			Text text) {
		super(node);
		INIT_WAIT_TIME = 10;
		MTSP_INFORM_DELAY = 1;
		MTSP_AFTER_WAIT = 120;
		MTSP_INFORM_RESET_DELAY = 2;
		// initialize application
		next_x = Double.MAX_VALUE;
		next_y = Double.MAX_VALUE;
		total_visited_cities = new CityList();
		target_cities = new CityList();
		prev_target_cities = new CityList();
		before_solving_cities = new CityList();
		my_scheduled_cities = new CityList();
		my_prev_scheduled_cities = new CityList();
		final_journey = new CityList();
		total_travel_distance = 0;
		current_friends = new TreeSet();
		lastAfterSearchEvent = null;
		// The position arrays are sized from this value and indexed by robot id, so every robot
		// id, including my_index, must be below 3.
		num_robot = 3; // number of robot
		// temporary initial information
		init_x = new double[] { 0.0, 3.0, 6.0 };
		init_y = new double[] { 0.0, 0.0, 0.0 };
		// init current x, y positions
		cur_x = new double[num_robot];
		cur_y = new double[num_robot];
		// init previous x, y positions
		prev_x = new double[num_robot];
		prev_y = new double[num_robot];

		first_plan_only = false;
		after_mode = false;
		done = false;
		seq = 0;
		// setup self robot index
		my_index = index;
		// setup position & text device
		this.position = position;
		this.text = text;
		position.addApplication(this);
		text.addApplication(this);
		text.showText(new String("--- " + my_index + " ---"));
	}

	// initialize function for robot application
	public void initialize() {
		log("initialize");
		base_cities = readInitialCity(); // get base city data
		target_cities.addAll(base_cities); // and to target list
		prev_target_cities.addAll(base_cities); // previous stage target
		// At first the row index equals the robot id. After MTSPSolve it becomes this robot's rank
		// among the friends.
		cur_my_index = my_index; // setup current my index

		// event scheduling
		// (1) make MoveEvent with INITIAL_WAIT_TIME delay
		postEvent(new MoveEvent(this, INIT_WAIT_TIME));
		// (2) make send mtsp information event with delay 0
		// SendMTSPInformationEvent means send current informat broad cast
		postEvent(new SendMTSPInformationEvent(this, 0));
		// (3) make mtsp information reset event with INITIAL_WAIT_TIME delay
		postEvent(new MTSPInfomtaionResetEvent(this, INIT_WAIT_TIME));
		// (4) get friend life
		for (int i = 0; i < num_robot; i++) {
			current_friends.add(new Integer(i));
		}
		// backup previeus friends
		prev_friends = new TreeSet(current_friends);
		// SENDOUT TARGET CITY !!!
		postMTSPSetupKnowledge(base_cities, init_x, init_y, current_friends);
		// (5) initializing previous x, y with intial location
		System.arraycopy(init_x, 0, prev_x, 0, num_robot);
		// Distance sampling starts from the initial location, so the first sample measures from
		// the start point.
		System.arraycopy(init_y, 0, prev_y, 0, num_robot);
	}

	// MTSP solve helper function
	void postMTSPSetupKnowledge(CityList cities, double[] init_x,
			double[] init_y, TreeSet friends) {
		// Posts nothing if there are no cities or no robots. The given arrays must hold at least
		// num_robot entries.
		int num_city = cities.size();
		// case: invalid city & num_robot
		if ((num_city <= 0) || (num_robot <= 0))
			return;
		// if success
		MTSPSetupKnowledge msk = new MTSPSetupKnowledge(this);
		// setup node name
		msk.node_name = name();
		// setup cities
		msk.cities = cities;
		// setup seq
		msk.seq = seq;
		// init position
		msk.init_x = new double[num_robot];
		msk.init_y = new double[num_robot];
		// final position
		msk.final_x = new double[num_robot];
		msk.final_y = new double[num_robot];
		// arrayCopy
		System.arraycopy(init_x, 0, msk.init_x, 0, num_robot);
		System.arraycopy(init_y, 0, msk.init_y, 0, num_robot);
		// Final positions are always the home positions, so every route ends back at its robot's
		// start.
		int rank = 0;
		Iterator id_iter = friends.iterator();
		while (id_iter.hasNext()) {
			int id = ((Integer) id_iter.next()).intValue();
			msk.final_x[rank] = this.init_x[id];
			msk.final_y[rank] = this.init_y[id];
			rank++;
		}
		// setup friend life
		msk.num_robot = friends.size();
		// Copied, because the caller's friend set is cleared at each reset.
		msk.friend_ids = new TreeSet(friends);
		// backup previous target cities
		before_solving_cities = new CityList(cities);
		// post
		postKnowledge(msk);
	}

	// agent-like interaction: handle self action
	public void handleKnowledge(ApplicationKnowledge k) {
		// (1) handle solution_knowledge from MTSP solver
		if (k instanceof SolutionForRobotsKnowledge) {
			// MoveEvents are only posted here after INIT_WAIT_TIME. Before that, the MoveEvent
			// posted in initialize starts the movement.
			if (time() > INIT_WAIT_TIME)
				postEvent(new MoveEvent(this, 0));
			SolutionForRobotsKnowledge sol = (SolutionForRobotsKnowledge) k;

			// A solution with fewer rows than this robot's rank cannot hold its route, so it is
			// ignored.
			if (sol.num_robot <= cur_my_index) {
				System.out.println(name() + "A");
				return;
			}

			// Row layout is [0] robot id, [1] last index used, then city names from [2] to [1].
			// Example: {1, 4, 7, 3, 5} means robot 1 visits 7, 3, 5. A different id means the
			// solution was built with another friend ordering.
			if (sol.best_visit_order[cur_my_index][0] != my_index) {
				System.out.println(name() + "B " + sol.best_visit_order[cur_my_index][0]
						+ " " + cur_my_index + " " + my_index);
				return;
			}

			my_scheduled_cities = new CityList();
			for (int i = 2; i <= sol.best_visit_order[cur_my_index][1]; i++) {
				my_scheduled_cities.add(base_cities
						.get_with_name(sol.best_visit_order[cur_my_index][i]));
			}

			// An unchanged order needs no logging and no new move.
			if (my_prev_scheduled_cities.sameOrder(my_scheduled_cities))
				return;

			my_prev_scheduled_cities = new CityList(my_scheduled_cities);
			// print add
			System.out.println(name() + " cur_my_index: " + cur_my_index
					+ " fitness: " + sol.fitness + " creator: " + sol.creator()
					+ " createdTime: " + sol.creationTime());

			for (int i = 0; i < sol.num_robot; i++) {
				System.out.print(sol.best_visit_order[i][0] + " : ");
				for (int j = 2; j <= sol.best_visit_order[i][1]; j++) {
					System.out.print(sol.best_visit_order[i][j] + " ");
				}
				System.out.println();
			}
			System.out.println(name() + "\u001b[7m my new schedule: "
					+ my_scheduled_cities + "\u001b[27m");
			if (time() > INIT_WAIT_TIME)
				postEvent(new MoveEvent(this, 0));
		}
		// (2) handle position knowledge from other robots
		if (k instanceof PositionKnowledge) {
			PositionKnowledge pk = (PositionKnowledge) k;
			// pk.index must be within the position arrays.
			cur_x[pk.index] = pk.x;
			cur_y[pk.index] = pk.y;
		}
		// (3) handle mtsp information update from other robots
		if (k instanceof MTSPInformationKnowledge) {
			MTSPInformationKnowledge vck = (MTSPInformationKnowledge) k;
			// add visited cities
			total_visited_cities.addAll(vck.visited_cities);
			// get new friend's life
			current_friends.add(new Integer(vck.node_index));
			// get target_cities
			target_cities.addAll(vck.scheduled_cities);
			// Visited cities never come back into the target set.
			target_cities.remove(total_visited_cities);

			// Another robot reached a city on this schedule, so it is dropped and the robot heads
			// for its next city.
			if (my_scheduled_cities.contains(vck.visited_cities)) {
				System.out.println(name() + " MERONG1 :" + my_scheduled_cities);
				my_scheduled_cities.remove(vck.visited_cities);
				System.out.println(name() + " MERONG2 :" + my_scheduled_cities);
				postEvent(new MoveEvent(this, 0));
			}
		}
	}

	// event
	void SendMTSPInformationEventHandler() {
		// make MTSPInformationKnowledge
		MTSPInformationKnowledge vck = new MTSPInformationKnowledge(this,
				time() + 10);
		// setup node index
		vck.node_index = my_index;
		// add visited cities
		vck.visited_cities.addAll(total_visited_cities);
		// add scheduled_cities
		vck.scheduled_cities.addAll(my_scheduled_cities);
		// send out
		postKnowledge(vck);
	}

	// event
	void MTSPInfomtaionResetEventHandler() {
		// Runs every MTSP_INFORM_RESET_DELAY. It adds this robot's own id and schedule, so they
		// always count, whatever arrived from the others.
		current_friends.add(new Integer(my_index)); // save self friend life
		target_cities.addAll(my_scheduled_cities); // add self my scheduled cities
		// if city set was changed, then replanning...
		if ((!prev_target_cities.equals(target_cities))
				|| (!prev_friends.equals(current_friends))) {
			// print debug
			System.out.println();
			System.out.println(name() + " Prev Target Cities: "
					+ prev_target_cities);
			System.out.println(name() + " Prev Friends: " + prev_friends);
			System.out.println(name() + " Target Cities     : "
					+ target_cities);
			System.out.println(name() + " Current Friends: " + current_friends);
			System.out.println();
			after_mode = false;
			// The robot stops and waits 5 units for the new plan. With no targets it moves at
			// once, and MoveEventHandler then sends it home.
			if (target_cities.size() > 0) {
				((SimPositionStage) position).stop();
				postEvent(new MoveEvent(this, 5));
			}

			if (target_cities.size() == 0) {
				postEvent(new MoveEvent(this, 0));
			}
			// then replan with current data
			if (first_plan_only == false) {
				MTSPSolve();
			}
		}
		// reset and itertae
		prev_target_cities = new CityList(target_cities);
		// Both sets are cleared, so the next window counts only the reports received in it. A
		// robot that stops broadcasting drops out of the friends at the next reset.
		prev_friends = new TreeSet(current_friends);
		target_cities.clear();
		current_friends.clear();
	}

	void MTSPSolve() {
		// create cities
		target_cities.remove(total_visited_cities);
		if (target_cities.size() == 0)
			return;

		// Robots are ranked in ascending id order, matching the solution's row order. Example:
		// friends {0, 2} with my_index 2 gives cur_my_index 1.
		num_robot = current_friends.size();
		double[] init_x = new double[num_robot];
		double[] init_y = new double[num_robot];

		int index = 0;
		int robot_index;
		// population initial cities
		Iterator friends_iter = current_friends.iterator();
		while (friends_iter.hasNext()) {
			robot_index = ((Integer) friends_iter.next()).intValue();
			if (robot_index == my_index)
				cur_my_index = index;

			// cur_x is indexed by robot id, while init_x is indexed by rank.
			init_x[index] = cur_x[robot_index];
			init_y[index] = cur_y[robot_index];
			index++;
		}
		// clone city list
		CityList cities = new CityList(target_cities);
		// post MTSP solve requests problem with time
		if (num_robot > 0) {
			postMTSPSetupKnowledge(cities, init_x, init_y, current_friends);
		}
	}

	// new agent event for move
	void MoveEventHandler() {
		// Visited cities are dropped first, so getFirst returns an unvisited city. An empty
		// schedule sends the robot home and marks it done.
		my_scheduled_cities.remove(total_visited_cities);
		if (my_scheduled_cities.size() == 0) { // no city to travel
			// reset next position
			next_x = init_x[my_index];
			next_y = init_y[my_index];
			// print
			System.out.println(name()
					+ " My schedule is finished, go back to initial position");
			// display text
			text.showText(new String(my_index + ": done"));
			done = true;
		} else {
			// set next destination
			City c = my_scheduled_cities.getFirst();
			next_x = c.x;
			next_y = c.y;
			// A new destination ends after mode. Any pending AfterSearchEvent is cancelled, so it
			// cannot overwrite this schedule.
			after_mode = false;
			done = false;
			// cancel last event
			if (lastAfterSearchEvent != null)
				lastAfterSearchEvent.cancel();
			// setup text device
			text.showText(new String(my_index + ": " + c.name));
		}
		// goto next destination
		position.move(next_x, next_y);
	}

	AfterSearchEvent lastAfterSearchEvent = null;

	// Event wakes up after MTSP_AFTER_WAIT and re-creates the problem
	void AfterSearchEventHandler() {
		// Does nothing if every base city is visited or a replan has cleared after_mode. Otherwise
		// it takes every unvisited city as its own schedule and broadcasts at once, so the others'
		// next reset sees a changed target set and replans.
		if ((total_visited_cities.size() == base_cities.size()) || !after_mode)
			return;
		CityList cities = new CityList();
		cities.addAll(base_cities); // add base cities
		cities.remove(total_visited_cities); // remove visited
		// The new seq goes into later setup requests. Solutions only replace each other within the
		// same seq.
		seq++;
		my_scheduled_cities = new CityList(cities);
		// SEND OUT TARGET CITY !!!
		SendMTSPInformationEventHandler();
		System.out.println();
		System.out.println(name() + " PROBLEM SOLVE FOR REMAIN CITY");
		System.out.println(name() + " remain cities: " + cities);
		System.out.println(name() + " total visited_cities: "
				+ total_visited_cities + " size: "
				+ total_visited_cities.size());
		System.out.println(name() + " cur target : " + target_cities);
		System.out.println();
	}

	// update position from simulation stage, which ise by simulation clock
	public void handlePositionUpdate() {
		// position update handler
		cur_x[my_index] = position.posx();
		cur_y[my_index] = position.posy();
		// Position is shared and distance summed only on even times. Distance is the straight line
		// between these samples.
		if ((time() % 2) == 0) {
			PositionKnowledge pk = new PositionKnowledge(this);
			pk.index = my_index;
			pk.x = cur_x[my_index];
			pk.y = cur_y[my_index];
			postKnowledge(pk); // post knowledge evry 2 sec
			// add path distance
			total_travel_distance += Math.sqrt(Math.pow(
					(cur_x[my_index] - prev_x[my_index]), 2)
					+ Math.pow((cur_y[my_index] - prev_y[my_index]), 2));
			// update prev x, ys
			prev_x[my_index] = cur_x[my_index];
			prev_y[my_index] = cur_y[my_index];
		}
		if (my_scheduled_cities.size() != 0) {
			// Arrival means being within 1 unit on both axes. Arrival checks are skipped while
			// waiting in after mode.
			if ((Math.abs(cur_x[my_index] - next_x) < 1) // bundary check
					&& (Math.abs(cur_y[my_index] - next_y) < 1) && !after_mode) {
				// check city arrival
				// return the removed city: if null -> removing is impossible
				// (maybe distane from destenation city is far away )
				City visited_city = my_scheduled_cities.remove(next_x, next_y);
				// null means no scheduled city lies at the destination, so nothing is recorded.
				if (visited_city != null) {
					// goto next locattion
					postEvent(new MoveEvent(this, 0));
					// add visited city
					total_visited_cities.add(visited_city);
					final_journey.add(visited_city);
					// remove visited city from target
					before_solving_cities.remove(total_visited_cities);
					target_cities.remove(total_visited_cities);
					// print update info
					System.out.println();
					System.out.println(name()
							+ " ----> \u001b[7mArrive at "
							+ base_cities.get(next_x, next_y).name
							+ "\u001b[27m "
							+ next_x
							+ ", "
							+ next_y);
					System.out.println(name() + " ----> my visited cities: "
							+ final_journey);
					System.out.println(name()
							+ " ----> my current schedule: "
							+ my_scheduled_cities);
					System.out.println();
				}
			}
		} else if (done
				&& (Math.abs(cur_x[my_index] - init_x[my_index]) < 1) // bundary
																		// check
				&& (Math.abs(cur_y[my_index] - init_y[my_index]) < 1)
				&& !after_mode) {
			// we assume that the board condition (initial condition) is not
			// changed
			if (lastAfterSearchEvent != null)
				lastAfterSearchEvent.cancel();

			// Reached when done and back home. Any older wait is cancelled, so at most one
			// AfterSearchEvent is pending.
			lastAfterSearchEvent = new AfterSearchEvent(this, MTSP_AFTER_WAIT);
			postEvent(lastAfterSearchEvent);
			((SimPositionStage) position).stop();
			// Stops this branch from firing again on each position update.
			after_mode = true;
			// final comment
			System.out.println(name() + " TOTAL TRAVEL DISTANCE: "
					+ total_travel_distance);
			System.out.println(name() + " FINAL TRAVEL CITIES: " + final_journey);
			System.out.println(name() + " TOTOL VISITING CITIES: "
					+ total_visited_cities);
		}
	}

	// helper function to get initial cities, null on read failure
	CityList readInitialCity() {
		// Each line holds "name x y" separated by whitespace, read from the working directory.
		// Returns null on an IOException. A malformed line throws an unchecked exception, which is
		// not caught here.
		CityList cities = new CityList();
		try (BufferedReader br = new BufferedReader(new FileReader(
					"stage_city10mini.tsp"))) {
			String s;
			while ((s = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s);
				int name = Integer.parseInt(st.nextToken());
				double x = Double.parseDouble(st.nextToken());
				double y = Double.parseDouble(st.nextToken());
				City city = new City(name, x, y);
				cities.add(city);
			}
		} catch (IOException e) {
			System.err.println("RobotApp:readInitialCity " + e);
			return null;
		}
		return cities;
	}

	class SendMTSPInformationEvent extends ApplicationEvent {
		RobotApp app;// variable for application

		SendMTSPInformationEvent(CyberApplication application, double delay) {
			super(application, delay);
			app = (RobotApp) application;
		}

		/**
		 * Reposts itself every MTSP_INFORM_DELAY, so broadcasting never stops.
		 */
		public void handle() {
			SendMTSPInformationEventHandler();
			// reschedule this event
			RobotApp.this.postEvent(new SendMTSPInformationEvent(app, MTSP_INFORM_DELAY));
		}
	}

	// event
	class MTSPInfomtaionResetEvent extends ApplicationEvent {
		RobotApp app;// variable for application

		MTSPInfomtaionResetEvent(CyberApplication application, double delay) {
			super(application, delay);
			app = (RobotApp) application;
		}

		/**
		 * Reposts itself every MTSP_INFORM_RESET_DELAY.
		 */
		public void handle() {
			MTSPInfomtaionResetEventHandler();
			// reschedule this event
			RobotApp.this.postEvent(new MTSPInfomtaionResetEvent(app,
					MTSP_INFORM_RESET_DELAY));
		}
	}

	// event
	class MoveEvent extends ApplicationEvent {
		RobotApp app;

		MoveEvent(CyberApplication application, double delay) {
			super(application, delay);
			app = (RobotApp) application;
		}

		public void handle() {
			MoveEventHandler();
		}
	}

	// event
	class AfterSearchEvent extends ApplicationEvent {
		RobotApp app;

		AfterSearchEvent(CyberApplication application, double delay) {
			super(application, delay);
			app = (RobotApp) application;
		}

		public void handle() {
			AfterSearchEventHandler();
		}
	}
}
