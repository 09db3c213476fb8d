/*
 * Host services an application relies on: registration, knowledge base, logging, clock, and the
 * posting of events and knowledge.
 */
package api;

public interface CyberNode {
	public void addApplication(CyberApplication app);
	public KnowledgeBase kb();
	public void log(int level,String msg);
	public void log(String msg);
	public String name();
	public String parentname();
	public void postEvent(ApplicationEvent e);
	public void postKnowledge(ApplicationKnowledge k);
	public double time();
}
