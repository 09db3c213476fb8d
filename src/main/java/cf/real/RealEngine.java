package cf.real;

import cf.api.ApplicationEvent;
import cf.common.CyberThreadForPool;
import cf.common.Engine;
import cf.common.Event;
import cf.common.Model;
import cf.common.Node;
import cf.common.Param;
import cf.common.World;
import cf.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.PriorityQueue;

/**
 * Uses real-world time instead of simulation
 * time. The event queue is stored in a
 * {@link PriorityQueue} and runs until
 * {@link Param#MaxTime} is reached in world time
 * or all nodes have terminated.
 * 
 * Hybrid is obtained via initialize:
 * set Param.RealTime = true.
 */
public abstract class RealEngine extends Engine {
	/**
	 * Must run before the world is built: it resets time and the event queue and forces the
	 * parameters below. Staging is not supported in real-time mode, so the process exits rather
	 * than continue.
	 */
	public static void initialize () {
		Engine.initialize();

		// runtime requirements for RealEngine
		time = 0.0;
		q = new PriorityQueue<Event>();
		terminated_node = 0;
		if (Param.EnableStage) {
			Log.stderr.println("EnableStage should be off");
			System.exit(1);
		}
		// These settings are forced on every call, so values set before initialize() are
		// overridden.
		Param.RealTime = true;
		Param.SharedKnowledgeBase = true;
		Param.Rounds = 1;

		 if (Param.SharedKnowledgeBase) Param.UseSimNetwork = false;
		

		Param.UseSimNetwork = false;

		// with computer time, MaxTime is relative to the current wall clock
		if (Param.UseComputerTime )
			Param.MaxTime += System.currentTimeMillis()/1000.0;
	}

	/**
	 * Starts the Engine and processes events until
	 * {@link Param#MaxTime} is reached or all nodes have terminated.
	 * @param world The world to be run
	 */
	@Override
	public void run (World world, boolean display) {
		Event e;
		int count = 0;  // number of events processed
		TimeThread tt = null;
		int node_num = world.allNodes().size();
		try {
			// Ends once the clock passes MaxTime. The queue empties only when nothing further is
			// posted.
			while (!(time() > Param.MaxTime)) {
				if (terminated_node == node_num) {
					Log.stdout.println("All node terminated ");
					return;
				}
				// The queue is locked only when cyber threads or the real network can post events
				// from other threads.
				if (!Param.CyberThread && !Param.UseRealNetwork)
					e = q.peek();  // peek time of next event
				else {
					synchronized (q) {
						e = q.peek();  // peek time of next event
					}					
				}
				if (e == null) {
					/* q.peek() will return null (instead of blocking) if the queue is empty. */
					// Sleeps until a post (Engine.add interrupts this thread) or MaxSleepTime.
					try {
						Thread.sleep(Param.MaxSleepTime);
					} catch (InterruptedException ie) {
					}
				} else {
					// Converts the gap in seconds to milliseconds. For example, an event at 12.5
					// with the clock at 12.2 sleeps 300 ms, capped at MaxSleepTime, and the loop
					// checks again after that.
					int maxsleep = (int) (1000.0 * (e.time() - time()));
					if (maxsleep > 0) {
						if (maxsleep > Param.MaxSleepTime)
							maxsleep = Param.MaxSleepTime;
						try {
							Thread.sleep(maxsleep);
						} catch (InterruptedException ie) {
						}
					}

					// Runs every event that is already due before sleeping again. It stops when
					// the queue runs dry.
					while (time() >= e.time()) {
						if (terminated_node == node_num) {
							Log.stdout.println("All node terminated ");
							break;
						}
						if (!e.cancelled()) {
							log.println(1, "--- Real Time: " + Log.tf.format(time()) + " --- Event: " + e.logRepShort());
							if (Param.CyberThread && !Param.MultiQ){
								if (e instanceof ApplicationEvent){
									ApplicationEvent ae = (ApplicationEvent)e;
									Node node = (Node)ae.node;
									// Check and set happen under the node's lock, so at most one
									// pool thread holds a node. Events that arrive while it is
									// busy are parked on skip_event_list instead of being run.
									synchronized (node){
										/* skip this event if a thread is busy processing the previous event */
										if (!node.threadAllocated()){
											node.threadAllocated = true;
											if (ae.application() != null)
												log.println(1, "node: "+node.name()+" event: "+ae);
											
											this.cyberThreadExecutor.execute(new CyberThreadForPool(ae));
										}else{
											node.skip_event_list.add(ae);
										}
									}	

								} else
									e.trigger();
							}else{
								e.trigger();
							}
						}
						// Cancelled events are counted too, since they are removed the same way.
						count++;
						if (!Param.CyberThread && !Param.UseRealNetwork){
							q.remove(e);
							e = q.peek();
						}
						else {
							synchronized (q) {//lock the queue
								q.remove(e);
								e = q.peek();
							}
						}
						// Leaving here returns to the outer loop, which sleeps until the next
						// event.
						if (e == null) break; // no more scheduled items
					}
				}
			}
			Log.stdout.println("Events processed: " + count +
					" - maximum time reached");
		} finally {
			/* try to terminate the timer thread when something bad happens */
			if (tt != null)
				tt.terminate();
		}
	}

	@Override public void run () throws IOException {
		long StartTime,EndTime;
		StartTime = System.currentTimeMillis();

		Log.stdout.println("running in real mode ...");
		initialize();
		// Taken after initialize(), so setup time is excluded from start_time.
		start_time = System.currentTimeMillis();
		// Logs must be open first, since world setup may write to them.
		beginLogging();
		RealWorld world = createRealWorld();

		world.initialize();
		run(world, true);
		rep.println("final world state");
		world.close();
		Model.printAll(world);
		endLogging();

		EndTime = System.currentTimeMillis();
		Log.stdout.println("total computation time: "+Log.tf.format((EndTime-StartTime)/1000.0));

		Log.stdout.println("done");
		Log.stdout.println("");
	}

	public abstract RealWorld createRealWorld();

	/**
	 * Must be called before the first run to properly 
	 * open log files.
	 */
	public static void beginLogging() throws IOException {
		String logHome = "logging";
		if (logHome.equals("") || !new File(logHome).isDirectory()) {
			// fall back to the temporary directory
			logHome = System.getProperty("java.io.tmpdir");
			File logHomeDir = new File(logHome);
			if (!logHomeDir.isDirectory()) {
					logHomeDir.mkdirs();
			}
			Log.stdout.println("\"logging\" doesn't exist. Logs are stored under "+"\"" + logHome + "\"");
		}
		// File names carry the engine id so engines sharing a directory write separate logs.
		log = new Log(logHome + File.separator + "trace-" + myEngineId() + ".log");
		rep = new Log(logHome + File.separator + "report-" + myEngineId() + ".log");
	}

	/**
	 * Must be called after the last run to properly 
	 * close the trace log file.
	 */
	public static void endLogging() throws IOException {
		log.close();
		// Advances the round counter. Only the trace log is closed here.
		round++;
	}
}
