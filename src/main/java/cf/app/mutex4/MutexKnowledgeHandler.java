/*
 * Callback through which MutexKnowledge reaches the receiving app.
 */
package cf.app.mutex4;

interface MutexKnowledgeHandler {
	public void handleMutexKnowledge(MutexKnowledge knowledge);
}
