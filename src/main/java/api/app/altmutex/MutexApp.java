/*
 * Token-based mutex client. Each node announces one free token, tries to take it after 100–110
 * time units, and retries every 100 units while the token is unavailable. Taking the token
 * broadcasts zero tokens and holds the critical section for 150 units; release broadcasts one
 * token again. handleReleaseEvent schedules no new event, so each node enters the critical section
 * at most once.
 */
package api.app.altmutex;

import api.ApplicationKnowledge;
import api.CyberApp;
import api.CyberNode;
import api.Dist;

class MutexApp extends CyberApp {
	/**
	 * -1 means no ResourceKnowledge has arrived yet; that value fails the tokens >= 1 check, just
	 * as zero does.
	 */
	int tokens = -1;
	boolean requesting = false;
	boolean critical = false;

	MutexApp (CyberNode node) { super(node); }

	public void initialize () {
    postResource(1);
    requesting = true;
    postEvent(100.0+Dist.dist.sampleUniform(0.0,10.0));
  }

	public void handleEvent () {
    if (requesting) {
			handleRequestEvent();
		} else
			if (critical) {
				handleReleaseEvent();
			}
	}

	void handleRequestEvent () {
		log("resource request");
		if (tokens >= 1) {
			log("resource granted");
			requesting = false;
			critical = true;
			postResource(0);
      postEvent(150.0);
		} else {
			log("resource not available");
      requesting = true;
      postEvent(100.0);
		}
	}

	void handleReleaseEvent () {
		log("resource release");
		critical = false;
    postResource(1);
	}

	void postResource (int t) {
		log("posting resource - tokens = "+tokens);
		ResourceKnowledge kresource = new ResourceKnowledge(this);
		kresource.tokens = t;
    postKnowledge(kresource);
	}

	public void handleKnowledge (ApplicationKnowledge k) {
    if (k instanceof ResourceKnowledge)
			handleResource((ResourceKnowledge)k);
	}

	void handleResource (ResourceKnowledge kresource) {
		log("handling resource - tokens = "+kresource.tokens);
		// The last-handled knowledge sets the count outright; it is not added to the previous
		// value.
		tokens = kresource.tokens;
	}
}
