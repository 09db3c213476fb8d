package cf.api;

import cf.common.KnowledgeBase;

/**
 * Host node of an application. CyberApp forwards its posting, logging, knowledge-base access and
 * termination here.
 */
public interface CyberNode
{
	// Inquiry methods:
	//		name	()		-- information about the name of this node
	//		time	()		-- simulation time, as perceived by the node/application

	// Application management:
	//		addApplication(app)	-- adds an application; must explicitly specify app type
	//		postEvent	(evt)	-- posts local event
	//		terminate	()		-- globally terminates application

	// Application management:
    String name();
    double time();
	/**
	 * Not listed in the summary above. CyberApp.parentname passes it through unchanged.
	 */
	String parentname();

    void addApplication (CyberApplication app);
	void postEvent (ApplicationEvent e);
	/**
	 * Not listed in the summary above. It is the path CyberApp.postKnowledge uses.
	 */
	void postKnowledge (ApplicationKnowledge g);
	void terminate ();
	/**
	 * Not listed in the summary above. Returns the knowledge base CyberApp.kb() exposes to apps.
	 */
	KnowledgeBase kb();

	// Log management:
	//		log(msg)	-- logs a debugging message

	void log(int level, String msg);
	void log(String msg);
}
