package api.app.mutex4;

/**
 *  Interface for method to handle knowledge messages for mutual exclusion
 */

interface MutexKnowledgeHandler {

    /**
     * Called with each mutex knowledge message the application receives.
     */
    void handleMutexKnowledge(MutexKnowledge k);

}
