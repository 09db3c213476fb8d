/*
 * Drives a discrete-event simulation from static state: a priority queue of events and a global
 * clock that jumps to each event's time. The no-argument run repeats rounds. Each round opens
 * fresh trace and report logs, resets the clock and queue, and builds a world through the
 * subclass's createSimWorld. It then processes events until a stop condition holds, prints the
 * final state, checks both properties and closes the logs.
 */
package api;

import java.io.File;
import java.io.IOException;
import java.util.PriorityQueue;

public abstract class SimEngine {

	private static PriorityQueue<Event> q;
	public static Log log;
	public static Dist dist;
	public static Log rep;
	private static double time;
	
	/**
	 * Round number used in log file names and the round banner; endRound advances it.
	 */
	static int round = 0;
	
	public static void initialize() {
		time = 0.0;
		q = new PriorityQueue<Event>();
	}
	
	public static double time() {
		return time;
	}

	public static void add(Event e) {
		q.add(e);
	}
	
	/**
	 * Background thread that prints a snapshot line about every five seconds of wall time until it
	 * is terminated or interrupted.
	 */
	static class TimeThread extends Thread {
		volatile boolean done = false;
		SimWorld world;
		TimeThread(SimWorld world) {
			this.world = world;
		}
		public void run() {
			while(! done) {
				try {
					Thread.sleep(5000);
				}
				catch (InterruptedException e) {
					done = true;					
				}
				if (! done) {
					showStatus(world);
				}
			}
			world = null;
		}
		public void terminate() {
			done = true;
		}

	}
		
	private static void showStatus(SimWorld world) {
		Log.stdout.println("--- Simulation Snapshot at Time " + Log.tf.format(time) + " ---");
	}

	/**
	 * Checks the invariant before every event and stops on a violation, on an empty queue, or on
	 * an event later than Param.MaxTime. That last event has already been polled and is dropped.
	 * Cancelled events are counted but not triggered.
	 */
	public void run(SimWorld world,boolean display) {
		int count = 0;
		int i = 0;
		TimeThread tt = null;
		try {
			while (true) {
				boolean ip = invariantProperty(world);
				if (!ip) {
					Log.stdout.println("Events processed: " + count + " - invariant violation");
					return;
				}
				Event e = q.poll();
				if (e == null) {
					Log.stdout.println("Events processed: " + count + " - no further events");
					return;
				}
				if (e.time() > Param.MaxTime) {
					Log.stdout.println("Events processed: " + count + " - maximum simulation time reached");
					return;
				}
				// The clock is set before the event fires, so handlers and the events they post
				// see the new time.
				time = e.time();
				if (Param.Verbosity > 0) {
					log.println("--- Simulation Time " + Log.tf.format(time) + " ---");
				}
				if (! e.cancelled()) {
					e.trigger();
				}
				count += 1;
			}
		}
		finally {
			if (i != 0)
				tt.terminate();
		}
	}
	
	public static void beginRound() throws IOException {
		if (Param.Rounds > 1) {
			Log.stdout.println("-------------- Simulation Round " + round + " -------------------");
		}
		// Files go under a logging directory relative to the working directory, named by round,
		// for example trace-0.log and report-0.log in round 0.
		log = new Log("logging" + File.separator + "trace-" + round + ".log");
		rep = new Log("logging" + File.separator + "report-" + round + ".log");
	}
	
	public static void endRound() throws IOException {
		log.close();
		rep.close();
		round += 1;
	}

	public abstract SimWorld createSimWorld();
	
	public boolean invariantProperty(SimWorld world) {
		return true;
	}

	public boolean terminationProperty(SimWorld world) {
		return true;
	}
	
	public void run() throws IOException {

		int ipsatcount = 0;
		int tpsatcount = 0;

		long simStartTime = System.currentTimeMillis();
		Log.stdout.println("Running simulation ...");
		for (int i=0;i<Param.Rounds;i++) {
			beginRound();
			// Runs before the world is built, so events posted while the world is created or
			// initialized go into the new queue and take their times from zero.
			initialize();
			SimWorld world = createSimWorld();
			world.initialize();
			run(world,true);
			rep.println("Final World State");
			SimNode.printAll(world);
			boolean ip = invariantProperty(world);
			rep.println("");
			rep.println("Invariant Property satisfied: " + ip);
			Log.stdout.println("Invariant Property satisfied: " + ip);
			if(ip == true) ipsatcount++;
			boolean tp = terminationProperty(world);
			rep.println("");
			rep.println("Termination Property satisfied: " + tp);
			Log.stdout.println("Termination Property satisfied: " + tp);
			if(tp == true) tpsatcount++;
			endRound();
		}
		long simEndTime = System.currentTimeMillis();
		Log.stdout.println("Total Computation Time: " + Log.tf.format((simEndTime - simStartTime)/1000.0));
		// Dividing by a double gives a fraction: 3 of 4 rounds gives p = 0.75, where integer
		// division would give 0.
		Log.stdout.println("Invariant Property satisfied in " + ipsatcount + " out of " + 
			Param.Rounds + " executions - p = " + ipsatcount/(double)Param.Rounds);
		Log.stdout.println("Termination Property satisfied in " + tpsatcount + " out of " + 
			Param.Rounds + " executions - p = " + tpsatcount/(double)Param.Rounds);
		Log.stdout.println("Done");
		Log.stdout.println("");
	}

}
