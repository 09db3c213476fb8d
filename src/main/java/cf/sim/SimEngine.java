package cf.sim;

import cf.common.Engine;
import cf.common.Event;
import cf.common.Param;
import cf.common.World;
import cf.sim.mason.SimWorldMason;
import cf.util.Log;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.PriorityQueue;

import sim.engine.Schedule;

/**
 * Discrete-event engine. The clock, queue, logs and dist are Engine's, so SimEngine.time() and
 * Engine.time() are one clock. Subclasses supply the world and the properties checked on each step
 * and after each round.
 */
public abstract class SimEngine extends Engine {

	/**
	 * Must run before the world is built, since it resets both the clock and the queue.
	 */
	public static void initialize() {
		Engine.initialize();
		time = 0.0;
		q = new PriorityQueue<Event>();
	}

	/**
	 * Checks the invariant before each event. The run stops on a violation, an empty queue, or an
	 * event later than Param.MaxTime.
	 */
	@Override
	public void run(World world, boolean display) {
		if (Param.EnableMason) {
			runMason((SimWorldMason) world);
			return;
		}
		int count = 0;
		while (true) {
			boolean ip = invariantProperty((SimWorld) world);
			if (!ip) {
				Log.stdout.println("Events processed: " + count + " - invariant violation");
				return;
			}
			Event e = poll();
			if (e == null) {
				Log.stdout.println("Events processed: " + count + " - no further events");
				return;
			}
			// The event past MaxTime has already left the queue and is not run. The clock keeps
			// the previous event's time.
			if (e.time() > Param.MaxTime) {
				Log.stdout.println("Events processed: " + count + " - maximum simulation time reached");
				return;
			}
			// The clock advances before the handler runs, so events posted inside it are delayed
			// from this time.
			time = e.time();
			if (Param.Verbosity > 0) {
				log.println("--- Simulation Time " + Log.tf.format(time) + " ---");
			}
			// Cancelled events still count toward the processed total.
			if (!e.cancelled()) {
				e.trigger();
			}
			// Engine.add interrupts the engine thread to wake it; this loop never sleeps, so the
			// flag is cleared rather than left for later waits (e.g. SimWorld.close).
			Thread.interrupted();
			count += 1;
		}
	}

	/**
	 * MASON mode: Engine.add puts the events on the world's schedule and Engine.time() reads its
	 * clock. The world's window (Console and display) opens unless the JVM is headless; then the
	 * schedule is stepped, one time stamp at a time, until it runs dry or passes Param.MaxTime.
	 * MASON runs all events of a time stamp in one step, so the invariant is judged after the run.
	 */
	private void runMason(SimWorldMason world) {
		if (!GraphicsEnvironment.isHeadless()) {
			world.createController();
		}
		Schedule schedule = world.simstate.schedule;
		boolean[] end = {false};
		// Ordered after the events of the same time stamp, so events at MaxTime still run.
		if (Param.MaxTime < Schedule.AFTER_SIMULATION) {
			schedule.scheduleOnce(Param.MaxTime, 1, state -> end[0] = true);
		}
		while (!end[0] && schedule.step(world.simstate)) {
		}
		String why = (end[0] && !schedule.scheduleComplete()) ? "maximum simulation time reached" : "no further events";
		Log.stdout.println("Schedule steps processed: " + schedule.getSteps() + " - " + why);
	}

	private static Event poll() {
		if (Param.CyberThread || Param.UseRealNetwork) {
			synchronized (q) {
				return q.poll();
			}
		}
		return q.poll();
	}

	/**
	 * Opens per-round trace and report files in a "logging" directory, or in the temporary
	 * directory when there is none.
	 */
	public static void beginRound() throws IOException {
		if (Param.Rounds > 1 || Param.ShowRounds) {
			Log.stdout.println("-------------- Simulation Round " + round + " -------------------");
		}
		String logHome = "logging";
		if (!new File(logHome).isDirectory()) {
			logHome = System.getProperty("java.io.tmpdir");
			Log.stdout.println("\"logging\" doesn't exist. Logs are stored under \"" + logHome + "\"");
		}
		log = new Log(logHome + File.separator + "trace-" + round + ".log");
		rep = new Log(logHome + File.separator + "report-" + round + ".log");
	}

	/**
	 * Closes only the trace, so the report stays open for a final print; advances the round
	 * counter so the next round writes to new file names.
	 */
	public static void endRound() throws IOException {
		log.close();
		round += 1;
	}

	public abstract SimWorld createSimWorld();

	public boolean invariantProperty(SimWorld world) {
		return true;
	}

	public boolean terminationProperty(SimWorld world) {
		return true;
	}

	/**
	 * Runs Param.Rounds rounds, each with a fresh clock, queue and world, then reports how many
	 * rounds satisfied each property.
	 */
	@Override
	public void run() throws IOException {

		int ipsatcount = 0;
		int tpsatcount = 0;

		long simStartTime = System.currentTimeMillis();
		Log.stdout.println("Running simulation ...");
		for (int i = 0; i < Param.Rounds; i++) {
			// The logs, clock and queue come before the world, because world constructors
			// already log and post events. The previous round's report is closed first.
			if (i > 0) {
				rep.close();
			}
			beginRound();
			initialize();
			SimWorld world = createSimWorld();
			world.initialize();
			run(world, true);
			rep.println("Final World State");
			SimNode.printAll(world);
			boolean ip = invariantProperty(world);
			rep.println("");
			rep.println("Invariant Property satisfied: " + ip);
			Log.stdout.println("Invariant Property satisfied: " + ip);
			if (ip) ipsatcount++;
			boolean tp = terminationProperty(world);
			rep.println("");
			rep.println("Termination Property satisfied: " + tp);
			Log.stdout.println("Termination Property satisfied: " + tp);
			if (tp) tpsatcount++;
			world.close();
			endRound();
		}
		long simEndTime = System.currentTimeMillis();
		Log.stdout.println("Total Computation Time: " + Log.tf.format((simEndTime - simStartTime) / 1000.0));
		// For example, 3 of 4 rounds gives p = 0.75.
		Log.stdout.println("Invariant Property satisfied in " + ipsatcount + " out of " +
			Param.Rounds + " executions - p = " + ipsatcount / (double) Param.Rounds);
		Log.stdout.println("Termination Property satisfied in " + tpsatcount + " out of " +
			Param.Rounds + " executions - p = " + tpsatcount / (double) Param.Rounds);
		Log.stdout.println("Done");
		Log.stdout.println("");
	}

	/**
	 * Stage mode: the clock and the event queue are the Stage simulator's.
	 */
	public static void setStage() {
		Param.EnableStage = true;
	}

	/**
	 * Writes the world file that the Stage stand-in reads: robots robot0, robot1, ... in a row,
	 * updated every 100 ms until simTime seconds; scale is the window's, in pixels per metre.
	 */
	public static void stage_world_gen(int robots, String worldFile, int scale, int simTime) throws IOException {
		java.io.PrintWriter w = new java.io.PrintWriter(worldFile);
		w.println("# Stage world written by SimEngine.stage_world_gen");
		w.println("interval_sim 100");
		w.println("quit_time " + simTime);
		w.println("window scale " + scale);
		for (int i = 0; i < robots; i++)
			w.println("position robot" + i + " pose " + i + " 0 0 0");
		w.close();
	}

	/**
	 * Starts the Stage stand-in (stubs/stage) in place of the stage program: a new JVM that runs
	 * worldFile with a ctrlClass controller on each robot, with this JVM's Param values, class path
	 * (after binDir, in which $CF and $CPSFRAMEWORK are expanded) and library path. Its output is
	 * copied to ours; returns when it quits, or ends this JVM with its status if that is not 0.
	 */
	public static void fork_stage(String ctrlClass, String binDir, String worldFile, boolean gui) throws IOException {
		for (String v : new String[] { "CF", "CPSFRAMEWORK" })
			binDir = binDir.replace("$" + v, System.getenv().getOrDefault(v, ""));
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", binDir + File.pathSeparator + System.getProperty("java.class.path"),
			"-Djava.library.path=" + System.getProperty("java.library.path")));
		try {
			for (java.lang.reflect.Field f : Param.class.getFields())
				cmd.add("-D" + f.getName() + "=" + f.get(null));
			cmd.addAll(java.util.Arrays.asList("stage.Stage", worldFile, ctrlClass, "" + gui));
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			p.getInputStream().transferTo(System.out);
			int status = p.waitFor();
			if (status != 0)
				System.exit(status);
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IOException(e);
		}
	}

}
