/*
 * Holds the latest value of shared variable y as a name. All instances are related to each other,
 * so a newer write supersedes older ones.
 */
package api.app.lamportmutex;

import api.ApplicationKnowledge;
import api.CyberApplication;

class KnowledgeY extends ApplicationKnowledge {
	String name;

	KnowledgeY(CyberApplication creator) {super(creator);}

	public boolean related(ApplicationKnowledge k) {return((this.getClass() == k.getClass()));}

	public String logRepLong() {
		return(super.logRepLong() + " Name: " + name);
	}
}
