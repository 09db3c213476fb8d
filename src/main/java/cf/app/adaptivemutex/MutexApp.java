/*
 * Runs a timed, three-phase mutual exclusion attempt on each node. After a random wait of 0 to 10
 * it claims the resource if no owner is known, waits a 3.9 setup latency, and enters the critical
 * section only if it is still the recorded owner. It then holds the section for a random time of
 * up to 300. Claims and releases travel as KnowledgeOwner posts that overwrite owner. Another
 * node's claim seen while critical is counted as a violation at release.
 */
package cf.app.adaptivemutex;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.sim.SimEngine;
import cf.util.Dist;

class MutexApp extends CyberApp
  {
  // mutex algorithm variables
  double TargetFailProb = 0.05;
  double delay = Dist.dist.sampleUniform(0.0, 10.0);
  double failprob = TargetFailProb;
  boolean requesting = false;
  boolean acquiring = false;
  boolean critical = false;
  String owner = null;
  int entries = 0;
  
  // logging statistics
  boolean violation = false;
  int violations = 0;
  double entrytime[] = new double[1000000];
  boolean isviolation[] = new boolean[1000000];
  int logcount = 0;

  MutexApp(CyberNode node)
    {super(node);}
    
  public void 
  initialize()
    {
    requesting = true;
    postEvent(Dist.dist.sampleUniform(0.0, 10.0));
    }

  public void 
  handleEvent()
    {
    log("handing event");
    // At most one phase flag is true between events, so the first true flag picks the handler; if
    // none is set, the event does nothing.
    if(requesting)
      handleRequestEvent();
    else if(acquiring)
      handleAcquireEvent();
    else if(critical)
      handleReleaseEvent();
    }


  void 
  handleRequestEvent()
    {
    log("requesting resource");
    if(owner == null)
      {
      log("no interference detected - acquiring");
      // The node claims and posts before the latency so that other nodes see the claim and back
      // off.
      owner = name();
      postOwner();
      requesting = false;
      acquiring = true;
      postEvent(3.9); // setup latency
      }
    else 
      {
      if(owner != null && (owner.equals(name())))
        log("!!!!!!!!!!!!!!!!!!!!!!!!");
      log("interference detected - backoff");
      initialize();
      }
    }

  void
  handleAcquireEvent()
    {
    log("acquiring resource");
    // A claim from another node that arrives during the latency overwrites owner, so this node
    // backs off instead of entering.
    if(owner != null && owner.equals(name()))
      {
      log("no interference detected - critical");
      acquiring = false;
      critical = true;
      violation = false;
      // entries indexes both log arrays, so it must stay below their length of 1000000.
      entrytime[entries] = SimEngine.time();
      postEvent(Dist.dist.sampleUniform(0.0, 300.0)); // time critical
      }
    else 
      {
      log("interference detected - backoff");
      acquiring = false;
      initialize();
      }
    }

  void 
  handleReleaseEvent()
    {
    log("resource release");
    critical = false;
    owner = null;
    postOwner();
    if(violation)
      {
      isviolation[entries] = true;
      violations++;
      log("violations/entries = " + violations + " / " + entries + " (" + ((double) violations / entries) + ")");
      log("entries/time = " + entries + " / " + time() + " (" + ((double) entries / time()) + ")");
      log("violations/time = " + violations + " / " + time() + " (" + ((double) violations / time()) + ")");
      }

    // update failprob over the most recent entries
    int v = 0, e = 0;
    // The window includes the current entry, already flagged above, so e is at least 1. At entries
    // 0 only slot 0 is read; at 5000 the slots 4000 to 5000 are read, 1001 in all.
    for(int i = entries; i >= 0 && i >= entries - 1000; i--)
      {
      e++;
      if(isviolation[i]) v++;
      }
    failprob = ((double) v) / e;

 
    // update backoff delay
    double error = failprob - TargetFailProb;
    // For a failprob of 0.15 the error is 0.10 and delay grows by 0.05; a low rate shrinks delay,
    // but never below 0.
    delay += 0.5 * error;
    if(delay < 0) delay = 0;
    

    logcount++;
    if((logcount % 10) == 0)
      log("violations/entries = " + violations + " / " + entries + " failprob = " + failprob + " error = " + error + " delay = " + delay);

    entries++;
    initialize();
    }

  void
  postOwner()
    {
    log("posting Owner = " + owner);
    KnowledgeOwner kowner = new KnowledgeOwner(this);
    kowner.name = owner;
    postKnowledge(kowner);
    }
    
  public void
  handleKnowledge(ApplicationKnowledge k)
    {
    if(k instanceof KnowledgeOwner)
      handleOwner((KnowledgeOwner) k);
    }
    
    
  boolean
  eq(String n1, String n2)
    {
    boolean z = false;
    if(n1 == null && n2 == null)
      z = true;
    else if(n1 == null && n2 != null)
      z=false;
    else if(n2 == null && n1 != null)
      z=false;
    else z = n1.equals(n2);
    return(z);
    }

  void
  handleOwner(KnowledgeOwner kowner)
    {
    log("handling Owner = " + kowner.name);
    owner = kowner.name;

    if(critical)
      {
      // A null owner from a release is not a violation; only another node's name counts.
      if(owner != null && !owner.equals(name()))
        {
        log("violation detected");
        violation = true;
        }
      }
    }
  }
