package cf.common;

import cf.util.Log;

import java.util.PriorityQueue;

/**
 * The thread of one model in MultiQ mode: it waits until the world starts the cyber threads,
 * initializes its model, then runs the events of the model's own queue when they are due. It ends
 * when the model is explicitly terminated or the clock passes Param.MaxTime.
 */
public class CyberThread implements Runnable {
  private World world;
  private Model model;

  public CyberThread(World world, Model model) {
    this.world = world;
    this.model = model;
  }

  @Override
  public void run() {
    // postEvent interrupts this thread to wake it for a new queue head.
    model.myThread = Thread.currentThread();
    while (!started())
      pause(1);
    if (model instanceof Node)
      ((Node) model).km().initialize();
    model.initialize();
    PriorityQueue<Event> queue = model.queue();
    while (!model.explicit_terminated && Engine.time() <= Param.MaxTime) {
      Event e;
      synchronized (queue) {
        e = queue.peek();
      }
      long wait = (e == null) ? Param.MaxSleepTime : (long) (1000.0 * (e.time() - Engine.time()));
      if (wait > 0) {
        pause(Math.min(wait, Param.MaxSleepTime));
        continue;
      }
      synchronized (queue) {
        queue.remove(e);
      }
      if (!e.cancelled()) {
        Engine.log.println(1, "--- Time: " + Log.tf.format(Engine.time()) + " --- "
                           + model.logRepShort() + " Event: " + e.logRepShort());
        e.trigger();
      }
    }
  }

  private boolean started() {
    synchronized (world) {
      return world.cyberThreadStart;
    }
  }

  private static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException ie) {
    }
  }
}
