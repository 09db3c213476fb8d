/*
 * Runs a multi-robot TSP search on each node as a chain of scheduled events. initialize schedules
 * the first inter event. Each inter event builds a fresh MTSPProblem and QEA for its step and
 * starts intra events. Each intra event runs the QEA, shares improved results as knowledge, then
 * either reposts itself or schedules the next step. The intra events and handleKnowledge share
 * cur_fit_best, cur_sol_best and incommingBestIndividual, and after tot_step steps the recorded
 * per-step results are written and summarized.
 */
package cf.app.tsp;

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
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.StringTokenizer;

class OptimizingTSPApp extends CyberApp {
	MTSPProblem mtsp;
	double[] init_x, init_y, final_x, final_y;
	int num_robot;
	int seq;
	int setup_seq;

	int NUM_OF_INDIVIDUAL = 1;
	int NUM_OF_OBSERVATION = 10;
	int MAX_GENERATION = 100000;
	int QEA_MIGRATION_PERIOD = 300;
	int KNOWLEDGE_UPDATE_PERIOD_GEN = 500;
	int KNOWLEDGE_UPDATE_PERIOD_TIME = 0;
	boolean DYNAMIC = false;
	boolean NEATO_GRAPH_GEN = true;

	int step = -1;
	double interStartTime = 0;
	/**
	 * Time budget for one step's intra chain, measured against interStartTime; also the spacing
	 * used when scheduling later steps.
	 */
	double timeToNextStep = 10;
	double init_delay = 15;
	int tot_step = 5;
	QEA q;

	LinkedList<final_data> data_list = new LinkedList<final_data>();

	Q_string incommingBestIndividual = null;
	/**
	 * Long.MAX_VALUE marks "no result yet", so any smaller fitness counts as an improvement.
	 */
	BigInteger cur_fit_best = BigInteger.valueOf(Long.MAX_VALUE);
	Solution cur_sol_best = null;
	CityList cities;

	public OptimizingTSPApp(CyberNode node) {
		super(node);
		// Cities are loaded once per app, at construction; readInitialCity returns null if the
		// file can't be read.
		if (DYNAMIC == false) {
			cities = readInitialCity();
		}
	}

	public void initialize() {
		log("initialization");
		if (DYNAMIC == false) {
			num_robot = 3; // number of robots
			init_x = new double[num_robot];
			init_y = new double[num_robot];
			final_x = new double[num_robot];
			final_y = new double[num_robot];
			for (int i = 0; i < num_robot; i++) {
				init_x[i] = 100.0;
				init_y[i] = 100.0;
				final_x[i] = 100.0;
				final_y[i] = 100.0;
			}
			// Constructing the event already sets step to 0; its absolute time is then init_delay
			// after now, e.g. 15 for a start at time 0.
			QEA_interEvent e = new QEA_interEvent(this, 0, 0, 0);
			e.setAbsTime(init_delay + time());
			postEvent(e);
		}
	}

	void genSolutionKnowledgeForRobot(MTSPProblem mtsp, BigInteger fitness,
			Solution best) {
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		if (knew instanceof BestIndividualKnowledge) {
			BestIndividualKnowledge bik = (BestIndividualKnowledge) knew;
			// Only knowledge from other nodes for the step this node is on is taken; a later
			// message for that step overwrites the stored individual before the next intra event
			// uses it.
			if (!bik.node_name.equals(name()) && step == bik.step) {
				incommingBestIndividual = bik.best_individual;
				if (bik.fitness_best.compareTo(cur_fit_best) < 0) {
					cur_fit_best = bik.fitness_best;
					cur_sol_best = bik.best;
				}
			}
		}
	}

	/**
	 * Writes one tab-separated row per finished step to Result_<name>_<NUM_OF_INDIVIDUAL>, then
	 * prints mean, population standard deviation (divided by n), max and min of convergence time
	 * and distance; an I/O error ends the process.
	 */
	void print_final_data() {
		double time_to_conv_sum = 0;
		double total_distance_sum = 0;
		double t_sum_sq = 0;
		double d_sum_sq = 0;
		double t_max = 0;
		double t_min = 1000000000;
		double d_max = 0;
		double d_min = 1000000000;

		try {
			FileWriter out = new FileWriter("Result_" + name() + "_"
					+ NUM_OF_INDIVIDUAL);
			BufferedWriter bout = new BufferedWriter(out);
			bout.write("local individual\n");
			bout.write(NUM_OF_INDIVIDUAL + "\n");
			bout.write(data_list.size() + " succeded step\n");
			bout.write("step\tconv_time\tdist\tfitness\n");
			for (final_data d : data_list) {
				bout.write(d.step + "\t" + d.time_to_conv + "\t"
						+ d.total_distance + "\t" + d.fitness + "\n");
			}
			bout.close();
		} catch (IOException e) {
			System.err.println("NeatoGraphGen:gen() " + e);
			System.exit(1);
		}

		for (final_data d : data_list) {
			time_to_conv_sum += d.time_to_conv;
			total_distance_sum += d.total_distance;
			if (d.time_to_conv > t_max)
				t_max = d.time_to_conv;
			if (d.total_distance > d_max)
				d_max = d.total_distance;
			if (d.time_to_conv < t_min)
				t_min = d.time_to_conv;
			if (d.total_distance < d_min)
				d_min = d.total_distance;
		}
		// With an empty data_list these are 0/0, i.e. NaN, and the minimums stay at their 1e9
		// start.
		double time_to_conv_avg = time_to_conv_sum / data_list.size();
		double total_distance_avg = total_distance_sum / data_list.size();
		for (final_data d : data_list) {
			t_sum_sq += (d.time_to_conv - time_to_conv_avg)
					* (d.time_to_conv - time_to_conv_avg);
			d_sum_sq += (d.total_distance - total_distance_avg)
					* (d.total_distance - total_distance_avg);
		}
		double time_to_conv_std = Math.sqrt(t_sum_sq / data_list.size());
		double total_distance_std = Math.sqrt(d_sum_sq / data_list.size());

		System.out.println("# result of " + name() + " time: " + time());
		System.out.println(name() + " # of individual : "
				+ NUM_OF_INDIVIDUAL);
		System.out.println(name() + " # of step : " + data_list.size());
		System.out.println(name() + " " + "conv.time avg. : "
				+ time_to_conv_avg);
		System.out.println(name() + " " + "conv.time std. : "
				+ time_to_conv_std);
		System.out.println(name() + " " + "conv.time max. : " + t_max);
		System.out.println(name() + " " + "conv.time min. : " + t_min);
		System.out.println(name() + " " + "distance avg. : "
				+ total_distance_avg);
		System.out.println(name() + " " + "distance std. : "
				+ total_distance_std);
		System.out.println(name() + " " + "distance max. : " + d_max);
		System.out.println(name() + " " + "distance min. : " + d_min);
	}

	/**
	 * Record of one finished step; the constructor takes fitness before step, unlike the field
	 * order.
	 */
	class final_data {
		double time_to_conv;
		double total_distance;
		int step;
		double fitness;

		final_data(double time_to_conv, double total_distance, double fitness,
				int step) {
			this.time_to_conv = time_to_conv;
			this.total_distance = total_distance;
			this.step = step;
			this.fitness = fitness;
		}
	}

	/**
	 * Each line must hold an integer id then x and y, separated by whitespace; parse errors
	 * propagate from here, while an IOException yields null.
	 */
	CityList readInitialCity() {
		CityList cities = new CityList();
		try (BufferedReader br = new BufferedReader(new FileReader(
					"a280.random.tsp"))) {
			while (true) {
				String s = br.readLine();
				if (s == null)
					break;
				else {
					StringTokenizer st = new StringTokenizer(s);
					int name = Integer.parseInt(st.nextToken());
					double x = Double.parseDouble(st.nextToken());
					double y = Double.parseDouble(st.nextToken());
					City city = new City(name, x, y);
					cities.add(city);
				}
			}
		} catch (IOException e2) {
			System.err.println("OptimizingMTSPApp:<init> : " + e2);
			return null;
		}
		return cities;
	}

	/**
	 * Keeps its own problem, QEA, step, start time and setup_seq, so a chain stays on the problem
	 * it was created for after the outer fields are replaced.
	 */
	class QEA_intraEvent extends ApplicationEvent {
		MTSPProblem mtsp;
		QEA q;
		CyberApplication app;
		int step;

		double interStartTime;
		int setup_seq;

		QEA_intraEvent(CyberApplication a, double t, MTSPProblem m, QEA r,
				int s, double is, int ss) {
			super(a, t);
			mtsp = m;
			q = r;
			app = a;
			step = s;
			interStartTime = is;
			setup_seq = ss;
		}

		public void handle() {
			// In dynamic mode an event whose setup_seq no longer matches the app's ends the chain
			// by not reposting.
			if (setup_seq != ((OptimizingTSPApp) app).setup_seq && DYNAMIC) {
				System.out.println("qea's doing with old problem.. quit");
			} else {
				if (incommingBestIndividual != null) {
					// A migrant from another node is injected only if its length matches this
					// QEA's; it is cleared either way, so each one is used once.
					if (incommingBestIndividual.len() == q.length()) {
						q.randomIndividualReplace(incommingBestIndividual);
					}
					incommingBestIndividual = null;
				}

				QEA_Result r = q.qea_run(KNOWLEDGE_UPDATE_PERIOD_TIME,
						KNOWLEDGE_UPDATE_PERIOD_GEN);
				// Improvements are broadcast tagged with this node and step, the two values
				// handleKnowledge on peers filters on.
				if (r.val().compareTo(cur_fit_best) < 0) {
					BestIndividualKnowledge bik = new BestIndividualKnowledge(
							app);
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
				// The time budget is checked before the end type, so a step that runs past
				// timeToNextStep moves on without adding a final_data row.
				if (timeToTake > timeToNextStep) {
					System.out.println("Move to next iner QEA because time out "
							+ app.name() + " " + Thread.currentThread().getName());
					QEA_interEvent e = new QEA_interEvent(app, 0, step + 1,
							setup_seq);
					// Example: step 0 timing out at time 30 schedules step 1 at 1*10 + 15 + 30 =
					// 55.
					double next_time = (step + 1) * timeToNextStep
							+ init_delay + app.time();
					if (next_time > app.time())
						e.setAbsTime(next_time);
					postEvent(e);
					if (DYNAMIC && setup_seq == ((OptimizingTSPApp) app).setup_seq) {
						if (cur_sol_best != null)
							genSolutionKnowledgeForRobot(mtsp, cur_fit_best,
									cur_sol_best);
					}
				} else if (r.end_type() == 1 || r.end_type() == 2) {
					// For end types 1 and 2 the step is finished: elapsed time, tour distance and
					// fitness are recorded.
					double distance = mtsp.getTotoalDistance(r.solution());
					data_list.add(new final_data(timeToTake, distance, r.val()
							.doubleValue(), step));
					if (NEATO_GRAPH_GEN) {
						mtsp.makeNeatoGraph(r.solution(), "mtsp_sol_"
								+ app.name() + "_s" + step + "_t"
								+ (int) timeToTake + "_tt" + (int) app.time()
								+ "_g" + r.cur_generation() + "_f" + r.val()
								+ "_d" + (int) distance);
					}
					QEA_interEvent e = new QEA_interEvent(app, 0, step + 1,
							setup_seq);
					double next_time = (step + 1) * timeToNextStep
							+ init_delay + app.time();
					if (next_time > app.time())
						e.setAbsTime(next_time);
					postEvent(e);
					if (DYNAMIC && setup_seq == ((OptimizingTSPApp) app).setup_seq) {
						if (cur_sol_best != null)
							genSolutionKnowledgeForRobot(mtsp, cur_fit_best,
									cur_sol_best);
					}
					// Reset so the next step's first result counts as an improvement; after a
					// timeout the next inter event does this reset instead.
					cur_fit_best = BigInteger.valueOf(Long.MAX_VALUE);
					cur_sol_best = null;
				} else
					postEvent(new QEA_intraEvent(app, 0.1, mtsp, q, step,
							interStartTime, setup_seq));
			}
		}
	}

	/**
	 * Starts one step; the constructor updates the app's step at once, so knowledge for the new
	 * step is accepted before this event is handled.
	 */
	class QEA_interEvent extends ApplicationEvent {
		CyberApplication app;
		int step;
		int setup_seq;

		QEA_interEvent(CyberApplication a, double t, int s, int ss) {
			super(a, t);
			app = a;
			step = s;
			setup_seq = ss;
			((OptimizingTSPApp) a).step = s;
		}

		public void handle() {
			System.out.println(time());
			// Steps 0 to tot_step-1 (0 to 4) run; the event for step tot_step only produces the
			// final report, and only in static mode.
			if (step < tot_step) {
				System.out.println(" <<<<< NEW INTER QEA EVENT STARTED, step: "
								+ step
								+ " >>>>> "
								+ app.time()
								+ " prev best fit: "
								+ cur_fit_best
								+ " "
								+ app.name()
								+ " , setup_seq: " + setup_seq);
				// Replaces the outer mtsp and q; every step starts from the same robot start and
				// end points and city list.
				mtsp = new MTSPProblem(num_robot, init_x, init_y, final_x,
						final_y, cities);
				q = new QEA(mtsp.QBIT_STRING_LENGTH, NUM_OF_OBSERVATION,
						NUM_OF_INDIVIDUAL, MAX_GENERATION,
						QEA_MIGRATION_PERIOD, false, mtsp);
				// Start time for the new chain only, used for its time budget check.
				double interStartTime = app.time();
				postEvent(new QEA_intraEvent(app, 0.1, mtsp, q, step,
						interStartTime, setup_seq));
				cur_fit_best = BigInteger.valueOf(Long.MAX_VALUE);
				cur_sol_best = null;
			} else {
				if (DYNAMIC == false)
					print_final_data();
			}
		}
	}
}
