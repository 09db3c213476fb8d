/*
 * Knowledge item carrying a token count, treated as related to any other ResourceKnowledge through
 * a runtime class comparison. It adds the count to the inherited log text.
 */
package api.app.altmutex;

import api.ApplicationKnowledge;
import api.CyberApplication;

class ResourceKnowledge extends ApplicationKnowledge {
  int tokens;

	ResourceKnowledge (CyberApplication creator) {
    super(creator);
  }

	public boolean related (ApplicationKnowledge k) { 
		return this.getClass() == k.getClass();
	}

	public String logRepLong () {
		return super.logRepLong()+" Tokens: "+tokens;
	}
}
