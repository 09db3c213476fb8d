/*
 * Carries one node's request flag to the other mutex applications; on delivery, handle passes it
 * to the receiver's handleMutexKnowledge, so the receiver must implement MutexKnowledgeHandler.
 */
package api.app.mutex4;

import api.ApplicationKnowledge;
import api.CyberApplication;

/**
 *  The knowledge message posted by mutual exclusion applications
 */

class MutexKnowledge extends ApplicationKnowledge {

    /**
     * MutexApp posts 1 from a granted request until release or back-off, and 0 otherwise.
     */
    int request;

    public MutexKnowledge(MutexApp a) {
        super(a);
    }

    public String logRepLong() {
        return super.logRepLong() + " Request: " + request;
    }

    protected void handle(CyberApplication a) {
        ((MutexKnowledgeHandler)a).handleMutexKnowledge(this);
    }

}
