/*
 * Holds the latest value of shared variable x as a name. All instances are related to each other,
 * so a newer write supersedes older ones.
 */
package api.app.lamportmutex;

import api.ApplicationKnowledge;
import api.CyberApplication;

class KnowledgeX extends ApplicationKnowledge {
	String name;

	KnowledgeX(CyberApplication creator) {super(creator);}

	public boolean related(ApplicationKnowledge k) {return((this.getClass() == k.getClass()));}

	public String logRepLong() {
		return(super.logRepLong() + " Name: " + name);
	}
}
