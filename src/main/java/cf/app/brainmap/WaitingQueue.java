/*
 * Holds Waitable items by id until an item with the same id arrives in a paired queue. add looks
 * the id up in the partner queue. On a match, both entries are removed, the id goes into both
 * histories, and the listener gets onMet. Otherwise the item waits here, unless history checking
 * is on and the id has already met, in which case onHistory fires instead.
 */
package cf.app.brainmap;

import java.util.HashSet;
import java.util.Hashtable;

public class WaitingQueue extends Hashtable<String,Waitable> {
    private static int DEFAULT_CAPACITY = 15;
    WaitingQueueListener listener = null;
    WaitingQueue watingQueue = null;

    String name;
    public HashSet<String> history;
    /**
     * When true, ids already in history are reported through onHistory instead of being queued
     * again.
     */
    boolean checkHistory;

    public WaitingQueue(String name, boolean checkHistory) {
        super(DEFAULT_CAPACITY);
        this.name = name;
        this.history = new HashSet<String>();
        this.checkHistory = checkHistory;
    }

    public void setWaitingQueue(WaitingQueue q) {
        watingQueue = q;
    }

    public void setWaitingQueueListener(WaitingQueueListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until setWaitingQueue has given this queue a partner.
     */
    public void add(Waitable w) {
        if (watingQueue != null) {
            // One lock shared by all queues covers lookup, removal, history and the put below,
            // so paired queues never act on each other at the same time.
            synchronized(WaitingQueue.class) {
                Waitable target = watingQueue.get(w.id());
                if (target != null) {
                    watingQueue.history.add(w.id());
                    history.add(w.id());
                    watingQueue.remove(w.id());
                    remove(w.id());
                    // The new item comes first and the partner's waiting item second.
                    onMet(w, target);
                    return;
                }
                if (checkHistory && history.contains(w.id())) {
                    onHistory(w);
                }
                else {
                    put(w.id(), w);
                }
            }
        }
    }

    public String toString() {
        String result = "[";
        for (String key : keySet()) {
            result += (result.length() > 1 ? "," : "") + key;
        }
        return result + "]";
    }
    
    private void onMet(Waitable w1, Waitable w2) {
        // With no listener set, events are dropped.
        if (listener != null) {
            listener.onMet(w1, w2);
        }
    }

    private void onHistory(Waitable w) {
        if (listener != null) {
            listener.onHistory(w);
        }
    }
}
