/*
 * Synchronized list of knowledge items in which adding an item first evicts the items it replaces.
 * ignore() and fresh() test whether an incoming item is already covered by an entry. The additions
 * flag records that an update happened until done() clears it.
 */
package cf.common;

import cf.api.ApplicationKnowledge;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class KnowledgeBase extends LinkedList<ApplicationKnowledge> implements Serializable {
  public boolean additions = false;

  public synchronized void update(ApplicationKnowledge k) {
    // This binds to the overload below, not to LinkedList.remove(Object): it drops the entries k
    // replaces rather than an equal entry, so an entry that k does not replace stays alongside it.
    remove(k);
    add(k);
    additions = true;
  }

  // removes knowledge obsoleted by k
  public synchronized void remove(ApplicationKnowledge k) {
    ListIterator<ApplicationKnowledge> li = this.listIterator();
    while (li.hasNext()) {
      ApplicationKnowledge e = li.next();
      if (e.related(k) && k.replaces(e)) {
        // The entry is notified first and then removed through the iterator, which avoids a
        // concurrent modification error.
        e.onReplaced();
        li.remove();
      }
    }
  }

  public synchronized ApplicationKnowledge ignore(ApplicationKnowledge k) {
    // search for an item that contains or replaces k
    ListIterator<ApplicationKnowledge> li = this.listIterator();
    while (li.hasNext()) {
      ApplicationKnowledge e = li.next();
      // Returns the first related entry that subsumes or replaces k, or null when no entry does.
      if (e.related(k) && (e.subsumes(k) || e.replaces(k))) {
        return e;
      }
    }
    return null;
  }

  public synchronized void removeExpiredKnowledge(ApplicationKnowledge k) {
    ListIterator<ApplicationKnowledge> li = this.listIterator();
    while (li.hasNext()) {
      ApplicationKnowledge e = li.next();
      if (e.related(k) && e.expired())
        li.remove();
    }
  }

  public synchronized void removeExpiredKnowledge() {
    ListIterator<ApplicationKnowledge> li = this.listIterator();
    while (li.hasNext()) {
      ApplicationKnowledge e = li.next();
      if (e.expired())
        li.remove();
    }
  }

  public void done() {
    additions = false;
  }

  public boolean additions() {
    return additions;
  }

  public boolean fresh(ApplicationKnowledge k) {
    return ignore(k) == null;
  }

  public void print() {
    for (ApplicationKnowledge k : this)
      k.print();
  }

}
