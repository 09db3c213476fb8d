/*
 * Knowledge that carries the name of the current mutex owner, posted by MutexApp; a null name
 * marks a release.
 */
package cf.app.adaptivemutex;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class KnowledgeOwner extends ApplicationKnowledge
  {
  String name;
  
  KnowledgeOwner(CyberApplication creator)
    {
    super(creator);
    }

  public boolean related(ApplicationKnowledge k)
    {
    return(getClass() == k.getClass());
    }
    
  /**
   * Knowledge created at the same instant counts as subsumed, whatever name it carries.
   */
  public boolean subsumes(ApplicationKnowledge k)
    {
    return(k.creationTime() == creationTime());
    }
    
  /**
   * Newer knowledge replaces older: knowledge created at time 12 replaces knowledge created at 5.
   */
  public boolean replaces(ApplicationKnowledge k)
    {
    return(k.creationTime() < creationTime());
    }

  public String logRepLong()
    {
    return(super.logRepLong() + " Name: " + name);
    }
  }
