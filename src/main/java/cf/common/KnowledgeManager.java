/*
 * Per-node manager that keeps a knowledge base and applies updates to it, registering itself with
 * the world when constructed. With Param.SharedKnowledgeBase, every manager works on the world's
 * single base and its own kb stays null. requestUpdate() admits an item only if it is fresh: it
 * stores the item, stamps the engine id and hands it to the subclass's manageKnowledge(). update()
 * also schedules an expiry event that later purges the item and notifies the node's applications.
 * The static helpers total counters across all registered managers.
 */
package cf.common;

import cf.api.ApplicationKnowledge;
import cf.util.Dist;
import cf.util.Log;

import java.io.Serializable;

// KnowledgeManager

public abstract class KnowledgeManager implements Serializable {

  public static Dist dist;
  public Node node;   // local Node
  protected World world;
  protected int directUpdates;      // knowledge updates that were applied with no delay
  protected int indirectUpdates;    // knowledge updates that were communicated with some delay
  protected KnowledgeBase kb;        // current state of knowledge base

  public KnowledgeManager(World world, Node node) {
    this.node = node;
    this.world = world;
    // Registration happens inside the constructor, before any subclass fields are set.
    this.world.allKM().add(this);
    if (!Param.SharedKnowledgeBase) 
      kb = new KnowledgeBase();
  }

  public synchronized KnowledgeBase kb() {
    return Param.SharedKnowledgeBase ? world.kb_shared() : kb;
  }

  public String logRepShort() {
    return Log.getClassName(this) + "(" + node().name() + ")";
  }

  public String logRepLong() {
    return logRepShort();
  }

  public Node node() {
    return node.node();
  }

  public void log(int level, String msg) {
    node().log(level, logRepShort() + " > " + msg);
  }

  public abstract void initialize();

  public static void printAll(World world) {
    for (KnowledgeManager km : world.allKM()) {
      Engine.rep.println("");
      km.print();
    }
  }

  public abstract void print(); 

  static public int avgKnowledgeItems(World world) {
    int r = 0;
    for (KnowledgeManager km : world.allKM())
      r += km.kb().size();
    return r;
  }

  static public int totDirectUpdates(World world) {
    int r = 0;
    for (KnowledgeManager km : world.allKM())
      r += km.directUpdates;

    return r;
  }

  static public int totIndirectUpdates(World world) {
    int r = 0;
    for (KnowledgeManager km : world.allKM())
      r += km.indirectUpdates;

    return r;
  }

  public abstract void manageKnowledge(ApplicationKnowledge k); 

  public abstract boolean handleKnowledgeUpdate(Node node, ApplicationKnowledge k); 

  public boolean requestUpdate(ApplicationKnowledge k) {
    log(2, "requesting direct knowledge update: " + k.logRepShort());
    boolean added;

    if (fresh(k)) {
      update(k);
      directUpdates++;
      k.engineId = world.myEngineId();
      manageKnowledge(k);
      added = true;
    } else
      added = false;

    return added;
  }

  // ApplicationKnowledge is added to KnowledgeBase, meaning that other KnowledgeBase items are removed in case it replaces them
  protected void update(ApplicationKnowledge k) {  

    String info = "";
    // Records this node's index in the item's awareness bits.
    k.aware.set(node().index());
    if(Param.UseRealNetwork) {
      k.aware_engine().add(world.myEngineId());
      if(Param.LogAwareness)
        info = " - engine awareness set: " + k.aware_engine().toString();
    }
    kb().update(k);

    log(1, "update knowledge: " + k.logRepShort() + info);

    // With an infinite expiry the difference stays infinite and no event is posted. For example,
    // expiry 12.0 at time 10.0 posts an event 2.0 later.
    if (k.expirationTime() - Engine.time() != Double.POSITIVE_INFINITY) {
      node().postEvent(new KnowledgeExpiredEvent
                         (k.expirationTime() - Engine.time(),
                          this,
                          k
                          )
                       );                    
    }                 
  }

  protected void handleExpiredKnowledge(ApplicationKnowledge k) {
    // Removes every related entry that has expired by the time the event fires, which may include
    // entries other than k.
    kb().removeExpiredKnowledge(k);
    log(1, "discard knowledge (expired): " + k.logRepShort());
  }

  protected void removeExpiredKnowledge() {
    kb().removeExpiredKnowledge();
  }

  protected boolean fresh(ApplicationKnowledge k) {
    return kb().fresh(k);
  }

  protected class KnowledgeExpiredEvent extends Event {

    KnowledgeManager km;
    ApplicationKnowledge k;

    KnowledgeExpiredEvent(double delay, KnowledgeManager km, ApplicationKnowledge k) {
      super(delay);
      this.km = km;
      this.k = k;
    }

    @Override
    public void handle() {
      // The base is purged before the node notifies its applications, so they see it without the
      // expired item.
      km.handleExpiredKnowledge(k);
      node().handleKnowledgeExpired(k);
    }
  }


}
