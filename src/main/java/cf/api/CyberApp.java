package cf.api;

import cf.common.KnowledgeBase;
import cf.util.Log;

/**
 * Default application. It forwards to its node and ignores events and knowledge unless overridden.
 */
public class CyberApp implements CyberApplication
{
	public CyberNode node;

	public String    name		()	{ return node.name();		}
	public double 	 time		()	{ return node.time();		}
    public String parentname() 		{ return node.parentname();	}

	public CyberApp (CyberNode node)
	{
		this.node = node;

		// Registers during construction, before subclass fields are assigned, so the node sees a
		// partly built app.
		this.addApplication (this);
	}

	public void 	initialize ()				{}

	// NOTE: must explicitly specify the type of app; can be == this or a nested application
	public void 	addApplication			(CyberApplication app)		{ node.addApplication(app);	}
	/**
	 * Default ignores expiry notifications.
	 */
	public void 	handleKnowledgeExpired	(ApplicationKnowledge k)	{

	}
	public void		postEvent				(ApplicationEvent e)		{ node.postEvent(e);  		}
	// NOTE: assuming the event was posted through this interface, i.e. this == e.app
	public void 	handleEvent				(ApplicationEvent e)		{ handleEvent();			}
	/**
	 * The node's knowledge base, shared by every app on that node.
	 */
	public KnowledgeBase kb ()										{ return node.kb();			}
	// NOTE: assuming the knowledge was posted through this interface, i.e. this == k.creator
	public void 	postKnowledge			(ApplicationKnowledge k)	{ node.postKnowledge(k);	}
	public void 	handleKnowledge 		(ApplicationKnowledge k)	{}

	/**
	 * Wraps the delay in an event owned by this app, so its handle() comes back to this app.
	 */
	public void 	postEvent 		(double delay)					{ node.postEvent(new ApplicationEvent(this,delay));	}
	public void 	handleEvent 	()								{}

	public String	logRepLong		()								{ return "";											}
	public String	logRepShort		()								{ return Log.getClassName(this) + "(" + name() + ")"; 	}

	public void log(String msg) {
		// Prefixes every message with the class and node name.
		node.log(logRepShort() + " > " + msg);
	}

	public void log(int level, String msg) {
		node.log(level, logRepShort() + " > " + msg);
	}

	public void terminate() {
		node.terminate();
	}
}
