/*
 * Knowledge item carrying the name of a node that claims the mutex, or null once the claim is
 * released. Items count as related only when they share a runtime class. An item subsumes another
 * with an equal creation time and replaces one with a strictly earlier creation time.
 */
package api.app.adaptivemutex;

import api.ApplicationKnowledge;
import api.CyberApplication;

class KnowledgeOwner extends ApplicationKnowledge {
  String name;

	KnowledgeOwner (CyberApplication creator) {
    super(creator);
  }

	public boolean related (ApplicationKnowledge k) { 
		return this.getClass() == k.getClass();
	}

	public boolean subsumes (ApplicationKnowledge k) {
		return k.creationTime() == this.creationTime();
	}

	public boolean replaces (ApplicationKnowledge k) {
		return k.creationTime() < this.creationTime();
	}

	public String logRepLong () {
		return super.logRepLong()+" Name: "+name;
	}
}
