/*
 * Holds the process-wide clock, event queue and random source as static state shared by every
 * model. time() and add() each choose a backend from Param flags: MASON's schedule, the Stage
 * simulator, a scaled wall clock, or the local priority queue, where the engine thread is woken by
 * interrupt. initialize() must run before add() in the queue modes, because it records the thread
 * to interrupt.
 */
package cf.common;

import cf.sim.mason.SimWorldMason;
import cf.sim.stage.Event2StageCallback;
import cf.sim.stage.SimulationInterface;
import cf.util.Dist;
import cf.util.Log;

import java.io.IOException;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;

public abstract class Engine {
  public static SimWorldMason simworld;

  public static ExecutorService cyberThreadExecutor;

  public static Dist dist;
  public static Thread myThread;
  protected static PriorityQueue<Event> q;
  protected static double time;
  protected static long myEngineId;
  protected static long start_time = 0;
  protected static int round = 0;
  protected static int terminated_node = 0;

  public static Log rep;
  public static Log log;

  public static synchronized void terminate() {
    terminated_node++;
  }

  public static int numTerminated() {
    return terminated_node;
  }

  public static long myEngineId() {
    return myEngineId;
  }

  public static void initialize() {
    myThread = Thread.currentThread();
    long seed = System.currentTimeMillis();
    dist = new Dist(seed);
    // Seeded with the same clock value as Engine.dist.
    KnowledgeManager.dist = new Dist(seed);
    myEngineId = dist.rand().nextLong();
    if(myEngineId < 0)
      myEngineId = -myEngineId;
    if(Param.RealMode || Param.ShowRounds)     
      Log.stdout.println("engine id: " + myEngineId);    
  }

  public abstract void run() throws IOException;
  public abstract void run(World world, boolean first);

  public static double time() {
    double rst;
    if (Param.EnableMason) {
      rst = simworld.simstate.schedule.time();  
      // Negative schedule times are reported as 0.
      if (rst >= 0)
        return rst;  
      else
        return 0;
    }
    else if (Param.EnableStage) {
      rst = SimulationInterface.TimeNow();  
      // Stage time is divided by 1,000,000 here, and add() multiplies delays by the same factor,
      // so the two stay in the same units.
      rst/=1000000;
      return rst;
    }
    else if (Param.RealTime) {
      // Elapsed milliseconds become seconds and are then multiplied by SpeedUp: 2500 ms elapsed
      // with SpeedUp 2 gives 5.0.
      rst = (System.currentTimeMillis() - start_time) / 1000.0 * Param.SpeedUp;
      if(Param.UseComputerTime) {
        rst = start_time / 1000.0 + rst;   
      }
      return rst;
    }
    else {
      return time;
    }
  }

  public static void add(Event e) {
    if(Param.EnableMason) {
      log.println("add to mason q " + e.logRepLong());
      simworld.simstate.schedule.scheduleOnce(e.time(),e);
    }
    else if(Param.EnableStage) {
      // Stage takes a relative delay, so the event's absolute time is turned back into an offset
      // from now.
      double t = e.time() - time();
      SimulationInterface.add_ap_callback(t * 1000000, new Event2StageCallback(e));
    }
    else if(Param.CyberThread || Param.UseRealNetwork) {
      // Other threads may add events in these modes, so the queue is locked, and the interrupt
      // wakes the engine thread to see the new event.
      synchronized(q){
        q.add(e);
      }   
      myThread.interrupt();
    }
    else {
      q.add(e);
      myThread.interrupt();
    }
  }

  public static void setEndTime(double time) {
    Param.MaxTime = time;
  }

  public static void setRound(int round) {
    Param.Rounds = round;
  }

  public static void fixTime(double difference) {
    // Shifting the start earlier advances time() in real-time mode, and MaxTime grows by the same
    // amount. For example, a difference of 2 moves start_time back by 2000 ms.
    start_time -= 1000 * difference;
    Param.MaxTime += difference;
    Log.stdout.println("--- time synchronization - adjustment: " + difference + " s ---");
    log.println("--- time synchronization - adjustment: " + difference + " s ---");
  }

  static PriorityQueue<Event> getEventQueue() {
    return q;
  }

  protected static void showStatus(World world) {
    Log.stdout.println("--- Simulation Snapshot at Time " + Log.tf.format(time()) + " ---");
  }

  /**
   * Background thread that prints a status snapshot every 5 seconds until it is interrupted or
   * terminated.
   */
  public static class TimeThread extends Thread {
    volatile boolean done = false;
    World world;

    public TimeThread(World world) {
      this.world = world;
    }

    @Override
    public void run() {
      while ( ! done) {
        try {
          sleep(5000);
        } catch (InterruptedException e) {
          // An interrupt ends the loop at once, while terminate() only takes effect once the
          // current sleep ends.
          done = true;
        }
        if ( ! done) {
          showStatus(world);
        }
      }
      world = null;
    }

    public void terminate() {
      done = true;
    }

  }  // class TimeThread


}
