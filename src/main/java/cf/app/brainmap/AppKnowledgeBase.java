package cf.app.brainmap;

import cf.api.ApplicationKnowledge;
import cf.common.KnowledgeBase;

/**
 * An application's own knowledge base. Fresh knowledge drops the entries it replaces, is stored,
 * and is then handed to handleKnowledge; stale or duplicate knowledge is ignored.
 */
public abstract class AppKnowledgeBase extends KnowledgeBase {
	private static final long serialVersionUID = 1L;

	public abstract void handleKnowledge(ApplicationKnowledge k);

	public void updateKnowledge(ApplicationKnowledge k) {
		synchronized (this) {
			if (!fresh(k))
				return;
			update(k);
		}
		handleKnowledge(k);
	}
}
