package cf.app.brainmap;

import cf.api.ApplicationKnowledge;

/**
 * The metadata of a knowledge item that was cut into blocks: its class, creator and times, the
 * block id and the number of blocks. Blocks of one item must all carry the same metadata, and the
 * item rebuilt from them must match it.
 */
public class ApplicationKnowledgeAttributes {
	String className;
	String creator;
	double creationTime;
	double expirationTime;
	String id;
	int totalNum;

	ApplicationKnowledgeAttributes(String className, String creator, double creationTime, double expirationTime,
			String id, int totalNum) {
		this.className = className;
		this.creator = creator;
		this.creationTime = creationTime;
		this.expirationTime = expirationTime;
		this.id = id;
		this.totalNum = totalNum;
	}

	/**
	 * True when block b belongs to the same knowledge item as these attributes.
	 */
	public boolean and(BlockKnowledge b) {
		ApplicationKnowledgeAttributes a = b.getApplicationKnowledgeAttributes();
		return className.equals(a.className) && creator.equals(a.creator) && creationTime == a.creationTime
				&& expirationTime == a.expirationTime && id.equals(a.id) && totalNum == a.totalNum;
	}

	/**
	 * Checks the rebuilt knowledge against the metadata; its bookkeeping sets start empty here.
	 */
	public boolean setMetadataToKnowledge(ApplicationKnowledge k) {
		if (!(k.getClass().getName().equals(className) && k.creator().equals(creator)
				&& k.creationTime() == creationTime && k.expirationTime() == expirationTime))
			return false;
		k.clear_sets();
		return true;
	}
}
