/*
 * Abstract network node that owns a knowledge manager and spreads knowledge to the other nodes of
 * the world as events. postKnowledge() first lets the local manager accept the item and then posts
 * an event to each other node. With a shared base that event is a KnowledgeHandleEvent; otherwise
 * it is a KnowledgeUpdateEvent that runs the peer's handleKnowledgeUpdate(), with a delay when
 * broadcast is simulated. The threadAllocated flag and skip_event_list are reset and drained by
 * CyberThreadForPool under the node's lock.
 */
package cf.common;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.sim.SimEngine;
import cf.util.Dist;

import java.util.LinkedList;

// Node

public abstract class Node extends Model implements CyberNode {
  private static final String TAG = Node.class.getSimpleName();
  protected KnowledgeManager km;
  public boolean threadAllocated = false;
  public LinkedList<ApplicationEvent> skip_event_list = new LinkedList<ApplicationEvent>(); 
      
  public Node(World world) {  
    super(world);
  }

  public Node(World world, String name) {  
    super(world, name);
  }

  public Node(World world, Model parent) {  
    super(world, parent);
  }

  public Node(World world, Model parent, String name) {  
    super(world, parent, name);
  }
 
  public boolean explicit_terminated() {
    return explicit_terminated;
  }

  public KnowledgeManager km() {
    return km;
  }

  public boolean threadAllocated() {
    return threadAllocated;
  }

  public Node node() {
    return this;
  }
 
  @Override
  public void postKnowledge(ApplicationKnowledge k) {          
    log("posting knowledge: " + k.logRepShort());
    if(Param.CyberThread) {  // cyber thread
      // Locking the base makes the freshness check and the store a single step, because the base's
      // synchronized methods use the same monitor. With a shared base this lock is common to all
      // nodes.
      synchronized (km.kb()) {
        if(!km.requestUpdate(k)) {                
          return;
        }
      }

      // The shared base already holds the item, so peers only run manageKnowledge() on it.
      if (Param.SharedKnowledgeBase) {
        for (Node n : world.allNodes()) {
          if (n != Node.this)               {
            n.postEvent(new KnowledgeHandleEvent(0, n, k));
          }
        }
      }
      else if (!Param.UseSimNetwork) {
        for (Node n : world.allNodes()) {
          if (n != Node.this)               {
            n.postEvent(new KnowledgeUpdateEvent(0, n, k));
          }
        }
      }               
    }
    else {
      if (km.requestUpdate(k)) {
        if (Param.UseSimBroadcast) {
          for (Node n : world.allNodes()) {
            if (n != Node.this) {
              // Both random options keep the mean at AvgDelay; for example, AvgDelay 0.5 gives
              // uniform delays between 0 and 1.
              double delay = Param.AvgDelay;
              if (Param.ExpDelay)
                delay = Dist.dist.sampleExpWithMean(Param.AvgDelay);
              else if (Param.UniformDelay)
                delay = Dist.dist.sampleUniform(0, 2*Param.AvgDelay);
              n.postEvent(new KnowledgeUpdateEvent(delay, n, k));
            }
          }
        }
        else if (Param.SharedKnowledgeBase) {
          for (Node n : world.allNodes()) {
            if (n != Node.this)         {
              n.postEvent(new KnowledgeHandleEvent(0, n, k));
            }
          }
        }
        else if (!Param.UseSimNetwork) {
          for (Node n : world.allNodes()) {
            if (n != Node.this)         {
              n.postEvent(new KnowledgeUpdateEvent(0, n, k));
            }
          }
        }
      }
    }
  }  

  @Override
  public void postEvent(ApplicationEvent e) {
    // Binds the event to this node, which CyberThreadForPool reads back, and the cast selects
    // Model.postEvent(Event) instead of recursing into this method.
    e.node = this;      
    this.postEvent((Event) e);
  }

  public class KnowledgeUpdateEvent extends ApplicationEvent {

    Node node;
    ApplicationKnowledge k;

    public KnowledgeUpdateEvent(double delay, Node node, ApplicationKnowledge k) {
      // These events are posted through Node.postEvent(ApplicationEvent), which sets the event's
      // node.
      super(null, delay);
      this.node = node;
      this.k = k;
    }

    @Override
    public void handle() {
      node.km().handleKnowledgeUpdate(node, k);
    }
  }

  public class KnowledgeHandleEvent extends ApplicationEvent {

    Node node;
    ApplicationKnowledge k;

    public KnowledgeHandleEvent(double delay, Node node, ApplicationKnowledge k) {
      super(null, delay);
      this.node = node;
      this.k = k;
    }

    @Override
    public void handle() {
      // Only the manager hook runs, and the item is not stored again.
      node.km().manageKnowledge(k);
    }
  }

  @Override
  public void print() {
    Engine.rep.println("CyberNode " + logRepShort());
    Engine.rep.begin();
    Engine.rep.println("Local State:");
    Engine.rep.begin();
    Engine.rep.println(logRepShort());
    Engine.rep.end();
    Engine.rep.println("Applications:");
    Engine.rep.begin();
    for (CyberApplication app : allApplications()) {
      if(app instanceof CyberApplication) {
        Engine.rep.println("Application " + app.name());
        Engine.rep.begin();
        Engine.rep.println(app.logRepShort());
        Engine.rep.end();
      }
    }
    Engine.rep.end();
    Engine.rep.println("KnowledgeManager:");
    Engine.rep.begin();
    km.print();
    Engine.rep.end();
    Engine.rep.end();
  }

  public static void printAll(World world) {
    for (Node node : world.allNodes()) {
      SimEngine.rep.println(""); 
      node.print();
    }
  }   
 
  void handleKnowledgeReceivedEvent(KnowledgeReceivedEvent e) {
    ApplicationKnowledge k = e.k;
    log("handling knowledge: " + k.logRepShort());

    // Expired items are dropped, as are items that an existing entry subsumes or replaces; any
    // other item is stored and offered to every application.
    if (!k.expired()) {
      ApplicationKnowledge kold = km.kb().ignore(k);
      if (kold == null) {
        // The item is written straight into the base, so unlike KnowledgeManager.update() no
        // awareness bit is set and no expiry event is scheduled.
        km.kb().update(k);
        for (CyberApplication app : allApplications()) {
          if(app instanceof CyberApplication) {
            k.handle(app);
          }
        }
      } 
      else {
        log("ignoring obsolete knowledge - subsumed by: " + kold.toString());
      }
    } 
    else {
      log("ignoring expired knowledge: " + k.toString());
    }
  }

 public void handleKnowledgeExpired(ApplicationKnowledge k) {
    for (CyberApplication app : allApplications()) {
      k.handleKnowledgeExpired(app);  
    }
  }

  class KnowledgeReceivedEvent extends Event {

    Node node;
    ApplicationKnowledge k;

    /**
     * Takes the node before the delay, unlike the other knowledge events.
     */
    KnowledgeReceivedEvent(Node node, double delay, ApplicationKnowledge k) {
      super(delay);
      this.node = node;
      this.k = k;
    }

    @Override
    public void handle() {
      node.handleKnowledgeReceivedEvent(this);
    }  
  }
}
