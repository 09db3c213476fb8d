/*
 * Knowledge item carrying a mutex owner name that MutexApp posts and receives. All KnowledgeOwner
 * items are related to one another, an item subsumes one with the same creation time, and it
 * replaces any created earlier, so the newest announcement wins.
 */
package cf.app.fishermutex;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

class KnowledgeOwner extends ApplicationKnowledge {
	/**
	 * Owner's node name; a null name announces that the resource is free.
	 */
	String name;
	KnowledgeOwner(CyberApplication creator) {
		super(creator);
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		return getClass() == k.getClass();
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		return k.creationTime() == creationTime();
	}

	@Override
	public boolean replaces(ApplicationKnowledge k) {
		return k.creationTime() < creationTime();
	}

	@Override
	public String logRepLong() {
		return super.logRepLong() + " Name: " + name;
	}
}
