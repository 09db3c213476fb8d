/*
 * Base for timed events ordered by absolute time, with ties broken by creation order. It serves
 * both the engine's priority queues and MASON's scheduler, which calls step().
 */
package cf.common;

import cf.util.Log;

import sim.engine.SimState;
import sim.engine.Steppable;

// Event

public abstract class Event implements Comparable<Event>, Steppable {
  private int index;
  private static int freshIndex = 0;

  protected double time;
  private boolean triggered;	   // already triggered
  protected boolean cancelled;  // will not be triggered

  /**
   * Each event takes the next index under the class lock, and the delay becomes an absolute time
   * from the current clock.
   */
  public Event(double delay) {
    synchronized (Event.class) {
      index = freshIndex++;
    }
    time = Engine.time() + delay;
  }

  public void setAbsTime(double abs_time) {
    // Times not after the current clock are ignored, and the constructor's time is kept.
    if(abs_time > Engine.time())
      time = abs_time;
  }

  public abstract void handle();

  public final double time() {
    return time;
  }

  @Override
  public final int compareTo(Event e) {
    if (time > e.time)
      return 1;
    else if (time < e.time)
      return -1;
    else if (index > e.index)
      return 1;
    else if (index < e.index)
      return -1;
    else
      return 0;
  }

  public final boolean triggered() {
    return triggered;
  }

  public final boolean pending() {
    return ! cancelled && ! triggered;
  }

  public final boolean cancelled() {
    return cancelled;
  }

  public final void cancel() {
    cancelled = true;
  }

  public final void trigger() {
    Engine.log.println(logRepLong() + " trigger");
    // The event is marked triggered before handle() runs, so pending() is already false inside the
    // handler.
    triggered = true;
    handle();
  }

  public String logRepShort() {
    return Log.getClassName(this) + "(" + time() + ")";
  }

  public String logRepLong() {
    return logRepShort();
  }

  @Override
  public void step(SimState state) {
    // trigger() does not check cancelled, so this check is what skips cancelled events under
    // MASON.
    if(!cancelled) {
      if (Param.Verbosity > 0)
        Engine.log.println("--- Simulation Time " + Log.tf.format(time()) + " ---");
      trigger(); 
    }
  }
}
