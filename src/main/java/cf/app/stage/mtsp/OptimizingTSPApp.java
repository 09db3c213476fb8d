package cf.app.stage.mtsp;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.api.CyberNode;

import jalravo.qea.QEA;
import jalravo.qea.QEA_Result;
import jalravo.qea.Q_string;
import jalravo.qea.Solution;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TreeSet;

// This node optimizes MTSP between cities and robots and cooperates with neighbor nodes through knowledge.
class OptimizingTSPApp extends CyberApp {

	// q-EA params
	int NUM_OF_INDIVIDUAL = 1; // # of individual
	int NUM_OF_OBSERVATION = 3; // # of sample
	int MAX_GENERATION = 100000; // max # of generations
	int QEA_MIGRATION_PERIOD = 300; // n generation
	
	// interactive algorithms
	// generation
	int KNOWLEDGE_UPDATE_PERIOD_GEN = 100; // n generation
	// execution time
	int KNOWLEDGE_UPDATE_PERIOD_TIME = 0; // 0 means not used = n secs

	// scenario setups
	boolean DYNAMIC = true; // if true then do not quit after the first stage. instead accept robots and city change
	boolean NEATO_GRAPH_GEN = false; // if true then print solution graph

	int step = -1; // -1 = reset state, each new target problem invokes step++
	double interStartTime = 0.0; // time only taken for starting each qea
	double timeToNextStep = 5.0; // time given to each step
	double init_delay = 0.0;
	int tot_step = 1;
	
	// test results
	class final_data{
		double time_to_conv;
		double total_distance;
		int step;

		final_data(double time_to_conv,double total_distance, int step) {
			this.time_to_conv = time_to_conv;
			this.total_distance = total_distance;
			this.step = step;
		}
	}
	LinkedList<final_data> data_list = new LinkedList<final_data>();

	// instances
	MTSPProblem mtsp;
	QEA q;

	// incoming knowledge by friend nodes
	Q_string incommingBestIndividual = null; 
	/**
	 * Sentinel so that any real fitness compares smaller; a friend's value overwrites it, so this
	 * node then posts only results that beat the friend's.
	 */
	BigInteger cur_fit_best = BigInteger.valueOf(Long.MAX_VALUE);
	Solution cur_sol_best = null;
	
	// for static experiment
	CityList cities;

	public OptimizingTSPApp(CyberNode node) {
		super(node);
		
		if(!DYNAMIC) {
			cities = readInitialCity();
		}
	}

	public void initialize() {
		log("initialization");

		if (!DYNAMIC) // for static experiment
		{
			QEA_interEvent e = new QEA_interEvent(this, 0.0, 0, 0);
			e.setAbsTime(init_delay);
			postEvent(e);
		}
	}
	
	// knowledge for robot/physical
	TreeSet robot_ids;
	int seq; // knowledge seq
	int setup_seq; // setup seq

	// for dynamic experiment
	double init_x[]; // x coord. of initial positions of each robot
	double init_y[]; // y coord. of initial positions of each robot
	double final_x[]; // x coord. of final positions of each robot
	double final_y[]; // y coord. of final positions of each robot
	int num_robot; // # of robots to solve

	class QEA_interEvent extends ApplicationEvent {

		CyberApplication app;
		int step;
		int setup_seq;

		/**
		 * Construction sets the app's step at once, before handle runs, so friend knowledge tagged
		 * with the new step is accepted from posting time on.
		 */
		QEA_interEvent(CyberApplication app, double delay, int step, int setup_seq) {
			super(app, delay);
			this.app = app;
			this.step  = step;
			this.setup_seq = setup_seq;
			
			((OptimizingTSPApp) app).step = step;
		}

		public void handle() {
			// With tot_step at 1, only step 0 builds a problem; later steps end the run, and only
			// static mode prints the summary.
			if(step < tot_step)
			{
				mtsp = new MTSPProblem(num_robot, init_x, init_y, final_x, final_y, cities);
				// q-eas
				q = new QEA(mtsp.QBIT_STRING_LENGTH, NUM_OF_OBSERVATION, NUM_OF_INDIVIDUAL, MAX_GENERATION,
						QEA_MIGRATION_PERIOD, false, mtsp);
				// This local shadows the field of the same name; the time travels with the intra
				// events as the step's start.
				double interStartTime = app.time();

				postEvent(new QEA_intraEvent(app, 0.1, mtsp, q, step, interStartTime, setup_seq));

				// clear knowledge
				cur_fit_best = BigInteger.valueOf(Long.MAX_VALUE);
				cur_sol_best = null;
			}
			else if(!DYNAMIC)
			{
				print_final_data();
			}
		}
	}

	class QEA_intraEvent extends ApplicationEvent {

		MTSPProblem mtsp;
		QEA q;

		CyberApplication app;
		int step;
		double interStartTime; // start time
		int setup_seq;

		QEA_intraEvent(CyberApplication app, double delay, MTSPProblem mtsp, QEA q, int step, double interStartTime, int setup_seq) {
			super(app, delay);
			this.mtsp = mtsp;
			this.q = q;
			this.app = app;
			this.step = step;
			this.interStartTime = interStartTime;
			this.setup_seq = setup_seq;
		}

		public void handle() {
			
			// Each accepted setup bumps the app's setup_seq, so an event chain from an older setup
			// ends here without rescheduling.
			if(setup_seq != (( (OptimizingTSPApp)app).setup_seq) && DYNAMIC) // for dynamic experiment
			{
				System.out.println("qea's doing with old problem.. quit");
				return;
			}
				
			// A friend's individual is used only if its bit length matches this QEA, and is
			// cleared either way, so it applies at most once.
			if (incommingBestIndividual != null) { // for each new incoming best individual by friend nodes
				if (incommingBestIndividual.len() == q.length()) {
					// replace one of current individuals with incoming friend's best individual
					q.randomIndividualReplace(incommingBestIndividual);
				}
				incommingBestIndividual = null;
			}

			// qea one step with generation
			// or qea runs until best sol always in this stage
			QEA_Result r = q.qea_run(KNOWLEDGE_UPDATE_PERIOD_TIME, KNOWLEDGE_UPDATE_PERIOD_GEN);

			// post best individual to friend nodes if improved
			if (r.val().compareTo(cur_fit_best) < 0) {
				BestIndividualKnowledge bik = new BestIndividualKnowledge(app);
				bik.best_individual = r.q_string();
				bik.best = r.solution();
				bik.node_name = app.name();
				bik.fitness_best = r.val();
				bik.step = step;
				postKnowledge(bik);
				cur_fit_best = r.val();
				cur_sol_best = r.solution();
			}

			double timeToTake = app.time() - interStartTime;
			// Each step gets timeToNextStep seconds of simulated time, counted from
			// interStartTime.
			if (timeToTake > timeToNextStep) // time over
			{
				QEA_interEvent e = new QEA_interEvent(app, 0.0, step+1, setup_seq);
				// Next steps start on a fixed grid: step 0 with 5.0 and init_delay 0 gives
				// absolute time 5.0; if that has passed, the zero delay applies.
				double next_time = (step+1)*timeToNextStep+init_delay;
				if(next_time > app.time())
					e.setAbsTime(next_time);
				postEvent(e);
				
				// The solution goes to robots only while this chain still belongs to the latest
				// setup.
				if(DYNAMIC && (setup_seq == (( (OptimizingTSPApp)app).setup_seq)))
				{
					if(cur_sol_best!=null)
					{
						// post solution 
						genSolutionKnowledgeForRobot(mtsp, cur_fit_best, cur_sol_best);
					}
				}
			} else if (r.end_type() != 1 && r.end_type() != 2) {
				// schedule qea again
				postEvent(new QEA_intraEvent(app, 0.1, mtsp, q, step, interStartTime, setup_seq));
			} else {
				// Reached when qea_run reports end type 1 or 2.
				double distance = mtsp.getTotoalDistance(r.solution());

				final_data d = new final_data(timeToTake,distance, step);
				data_list.add(d);
				
				if (NEATO_GRAPH_GEN)
					mtsp.makeNeatoGraph(r.solution(), "mtsp_sol_" + app.name() + "_s" + step + "_t" + (int) timeToTake + "_tt" + (int) app.time() +
							"_g" + r.cur_generation() + "_f" + r.val() + "_d" + (int) distance);

				// start another engine
				QEA_interEvent e = new QEA_interEvent(app, 0.0, step+1, setup_seq);
				double next_time = (step+1)*timeToNextStep+init_delay;
				if(next_time > app.time())
					e.setAbsTime(next_time);
				postEvent(e);

				if(DYNAMIC && (setup_seq == (( (OptimizingTSPApp)app).setup_seq)))
				{
					if(cur_sol_best!=null)
					{
						// post solution 
						genSolutionKnowledgeForRobot(mtsp, cur_fit_best, cur_sol_best);
					}
				}

				// clear knowledge
				cur_fit_best = BigInteger.valueOf(Long.MAX_VALUE);
				// Resetting to the sentinel lets the next step's first result be posted.
				cur_sol_best = null;
			}
		}
	}

	// generate knowledge for robot
	void genSolutionKnowledgeForRobot(MTSPProblem mtsp, BigInteger fitness, Solution solution)
	{
		// make a solution with fitness for robot
		SolutionForRobotsKnowledge sol = new SolutionForRobotsKnowledge(this, time()+10.0);

		// Column 0 of each row is replaced by a robot id, in the ascending order of the TreeSet;
		// rows beyond the id count keep their values.
		sol.best_visit_order = mtsp.getOrderForEachRobot(solution);
		Iterator iter = robot_ids.iterator();
		int i=0;
		while(iter.hasNext())
		{
			int id = (Integer) iter.next();
			sol.best_visit_order[i][0]=id;
			i++;
		}
		sol.num_city = mtsp.num_city;
		sol.num_robot = mtsp.num_robot;
		// BigInteger to double loses exactness above 2^53.
		sol.fitness = fitness.doubleValue();	
		sol.seq = seq;
		sol.target_cities.addAll(cities);
		
		postKnowledge(sol);
	}

	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof BestIndividualKnowledge) {
			BestIndividualKnowledge bik = (BestIndividualKnowledge) knew;
			// Own knowledge and knowledge from other steps are ignored.
			if (!bik.node_name.equals(name()) && step == bik.step) // do not get my posted knowledge
			{
				incommingBestIndividual = bik.best_individual;
				if (bik.fitness_best.compareTo(cur_fit_best) < 0) {
					cur_fit_best = bik.fitness_best;
					cur_sol_best = bik.best;
				}
			}
		}
		else if (knew instanceof MTSPSetupKnowledge) { // new problem setup from parent
			
			// usually comes from parent only
			MTSPSetupKnowledge mk = (MTSPSetupKnowledge) knew;
			
			// Setups from any node but the parent are dropped.
			if(mk.node_name.equals(parentname()))
			{
				System.out.println(parentname()+": MTSPSetupKnowledge comes");
				// An empty city list or zero robots leaves the current problem and setup_seq
				// untouched.
				if(mk.cities.size() > 0 && mk.num_robot > 0)
				{
					init_x = mk.init_x;
					init_y = mk.init_y;
					final_x = mk.final_x;
					final_y = mk.final_y;
					cities = mk.cities;
					num_robot = mk.num_robot;
					
					robot_ids = mk.friend_ids;
					setup_seq++;
					seq = mk.seq;
				
					// Restarts at step 0 tagged with the new setup_seq, which invalidates events
					// of the previous setup.
					QEA_interEvent e = new QEA_interEvent(this, 0.5, 0, setup_seq);
					System.out.println(parentname()+": start new qea");
					postEvent(e);
				}
				else {
					System.out.println("no city or no robot to solve");
				}
			}
		}
	}

	// for static and dynamic results sum
	void print_final_data() {
		double time_to_conv_sum=0;
		double total_distance_sum=0;
		double t_sum_sq = 0.0;
		double d_sum_sq = 0.0;
		double t_max = 0.0;
		double t_min = 1000000000.0;
		double d_max = 0.0;
		double d_min = 1000000000.0;
		final_data d;

		Iterator<final_data> it = data_list.iterator();
		while (it.hasNext()) {
			d = it.next();
			time_to_conv_sum+=d.time_to_conv;
			total_distance_sum+=d.total_distance;
			if(d.time_to_conv > t_max) t_max = d.time_to_conv;
			if(d.total_distance > d_max) d_max = d.total_distance;
			if(d.time_to_conv < t_min) t_min = d.time_to_conv;
			if(d.total_distance < d_min) d_min = d.total_distance;
		}
		// An empty data_list gives 0/0, so averages and deviations print as NaN, and min values
		// stay at 1e9.
		double time_to_conv_avg = time_to_conv_sum/data_list.size();
		double total_distance_avg = total_distance_sum/data_list.size();
		it = data_list.iterator();
		while (it.hasNext()) {
			d = it.next();
			t_sum_sq += (d.time_to_conv-time_to_conv_avg)*(d.time_to_conv-time_to_conv_avg); 
			d_sum_sq += (d.total_distance-total_distance_avg)*(d.total_distance-total_distance_avg); 
		}
		// Population deviation, dividing by n rather than n-1.
		double time_to_conv_std = Math.sqrt(t_sum_sq/data_list.size());
		double total_distance_std = Math.sqrt(d_sum_sq/data_list.size());
		
		System.out.println("# result of " + name()+" time: "+time());
		System.out.println(name()+" # of individual : " + NUM_OF_INDIVIDUAL);
		System.out.println(name()+" # of step : " + data_list.size());
		System.out.println(name()+" "+"conv.time avg. : "+time_to_conv_avg);
		System.out.println(name()+" "+"conv.time std. : "+time_to_conv_std);
		System.out.println(name()+" "+"conv.time max. : "+t_max);
		System.out.println(name()+" "+"conv.time min. : "+t_min);
		System.out.println(name()+" "+"distance avg. : "+total_distance_avg);
		System.out.println(name()+" "+"distance std. : "+total_distance_std);
		System.out.println(name()+" "+"distance max. : "+d_max);
		System.out.println(name()+" "+"distance min. : "+d_min);

	}

	// for static problem
	CityList readInitialCity()
	{
		CityList cities = new CityList();
		try (BufferedReader br = new BufferedReader(new FileReader("a280.random.tsp")))
		{
			// Each line must hold an integer name and two numbers separated by whitespace.
			while (true)
			{
				String s = br.readLine();
				if (s == null)
					break;
				StringTokenizer st = new StringTokenizer(s);
				int name = Integer.parseInt(st.nextToken());
				double x = Double.parseDouble(st.nextToken());
				double y = Double.parseDouble(st.nextToken());
				City city = new City(name, x, y);
				cities.add(city);
			}
			return cities;
		}
		catch (IOException error)
		{
			System.err.println("OptimizingMTSPApp:<init> : " + error);
		}
		// On read failure the caller receives null as its city list.
		return null;
	}
}
