/*
 * Base for named simulation entities that carry an event queue and a list of applications.
 * Construction takes an index from the world and registers the model there. postEvent() sends an
 * event to the model's own queue when cyber threads run with one queue per model, and otherwise to
 * the global Engine queue. SimpleEvent lets a model schedule a call to its own handleEvent() after
 * a delay.
 */
package cf.common;

import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.real.RealNode;
import cf.util.Log;

import java.util.LinkedList;
import java.util.PriorityQueue;

public abstract class Model {
  Thread myThread;
  protected PriorityQueue<Event> queue = new PriorityQueue<Event>();
  private LinkedList<CyberApplication> allApplications = new LinkedList<CyberApplication>();
  protected boolean explicit_terminated = false;
  public World world;

  private int index;
  private Model parent;
  private String name;

  public Model(World world) {  
    this.world = world;
    this.index = world.freshModelIndex();
    world.addModel(this);
  }

  public Model(World world, String name) {  
    this(world);
    this.name = name;
  }

  public Model(World world, Model parent) {  
    this(world);
    this.parent = parent;
  }

  public Model(World world, Model parent, String name) {  
    this(world);
    this.name = name;
    this.parent = parent;
  }

  public PriorityQueue<Event> queue() {
    return queue;
  }


  public int index() {
    return index;
  }

  public String logRepLong() {
    return "";
  }

  public final String name() {
    // Unnamed models are named from their index, so index 3 gives "N3".
    return (name == null) ? "N" + index : name;
  }  

  public final Model parent() {
    return parent;
  }  

  public final String parentname() {
    return parent.name();
  }  

  public final String logRepShort() {
    return Log.getClassName(this) + "(" + name() + ")";
  }

  public final void log(String msg) {
    Engine.log.println(1, logRepShort() + " > " + msg);
  }

  public final void log(int level, String msg) {
    Engine.log.println(level, logRepShort() + " > " + msg);
  }

  public final double time() {
    return Engine.time();
  }           

  public final void postEvent(Event e) {
    log("posting event: " + e.logRepShort());
    if(Param.CyberThread && Param.MultiQ) {
      // After explicit termination a model drops new events, except a RealNode that is a network
      // node, which keeps accepting them.
      if (!explicit_terminated) {
        synchronized (this.queue) {           
          this.queue.add(e); 
        } 
      }
      else if (this instanceof RealNode) {
        RealNode n = (RealNode) this;
        if (n.isNetworkNode()) {
          synchronized (this.queue) {           
            this.queue.add(e);                
          }
        }
      }
      // Wakes the thread that owns this queue so it sees the new event; nothing happens when no
      // thread is set.
      if(myThread != null) {
        myThread.interrupt();    
      }
    }
    else { 
      Engine.add(e);
    }
  }

  public final void postEvent(double delay) {
    // Schedules handleEvent() on this model after the delay, and handleEvent() does nothing unless
    // a subclass overrides it.
    postEvent(new SimpleEvent(this, delay));
  }

  public void print() {
    Engine.rep.println("Model " + logRepShort());
    Engine.rep.println("State:");
    Engine.rep.begin();
    Engine.rep.println(logRepLong());
    Engine.rep.end();
  }

  public static void printAll(World world) {
    for (Model node : world.allModels()) {
      Engine.rep.println(""); 
      node.print();
    }
  }    

  public final void addApplication(CyberApplication app) {
    allApplications.add(app);
    // The application is also recorded in the world-wide application list.
    world.addApplication(app);
  }

  public final LinkedList<CyberApplication> allApplications() {
    return allApplications;
  }    

  protected void handleEvent() {
  }

  public void initialize() {
    // Only nodes initialize their applications; other models leave theirs untouched here.
    if (this instanceof Node) {
      for (CyberApplication app : allApplications) {
        app.initialize();
      }
    }
  }  

  public void setName(String name) {    
    this.name = name;  
  }

  protected Node getNode() {
    // Returns the node of the first CyberApp whose node is a Node, or null if there is none.
    for (CyberApplication app : allApplications()) {
      if (app instanceof CyberApp) {
        CyberApp ca = ((CyberApp)app);
        if(ca.node instanceof Node)
          return (Node) (ca.node);
      }
    }
    return null;
  }

  class SimpleEvent extends Event {

    Model model;

    SimpleEvent(Model model, double delay) {
      super(delay);
      this.model = model;
    }

    @Override
    public void handle() {
      model.handleEvent();
    }  
  }
}
