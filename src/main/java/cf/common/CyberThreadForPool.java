/*
 * Runs one application event on a pool thread. Afterwards it clears the node's threadAllocated
 * flag and re-posts every event parked in the node's skip list.
 */
package cf.common;

import cf.api.ApplicationEvent;

import java.util.ListIterator;

// CyberThreadForPool

public class CyberThreadForPool implements Runnable {
  ApplicationEvent e;

  public CyberThreadForPool(ApplicationEvent e) {
    this.e = e;
  }
    
  @Override
  public void run() {         
    e.trigger(); 

    Node n = (Node) ((ApplicationEvent) e).node;
    // One lock on the node covers the flag reset and the drain, so the list is cleared only after
    // every entry has been re-posted.
    synchronized(n) {
      n.threadAllocated = false;
      if(n.skip_event_list.size() > 0) {
        ListIterator<ApplicationEvent> iter = n.skip_event_list.listIterator();
        while (iter.hasNext()) {
          ApplicationEvent ae = iter.next(); 
          n.postEvent(ae);
        }   
        n.skip_event_list.clear();
      }
    }
  }
}
