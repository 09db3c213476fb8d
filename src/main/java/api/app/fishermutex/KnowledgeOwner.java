/*
 * Carries the name of the current owner of the shared resource as knowledge. All instances are
 * related to each other, and one created later replaces an older one, so the most recently posted
 * owner wins.
 */
package api.app.fishermutex;

import api.ApplicationKnowledge;
import api.CyberApplication;

class KnowledgeOwner extends ApplicationKnowledge {
	String name;
	KnowledgeOwner(CyberApplication creator) {super(creator);}

	public boolean related(ApplicationKnowledge k) {return((this.getClass() == k.getClass()));}

	public boolean subsumes(ApplicationKnowledge k) {return(k.creationTime() == creationTime());}

	public boolean replaces(ApplicationKnowledge k) {return(k.creationTime() < creationTime());}

	public String logRepLong() {
		return(super.logRepLong() + " Name: " + name);
	}
}
