/*
 * Editable knowledge wrapping one Content and keyed by the content URI's id, which goes both to
 * the superclass and to a field of its own.
 */
package cf.app.brainmap;

import cf.api.CyberApplication;

class ContentKnowledge extends EditableKnowledge implements Waitable {
	private static final long serialVersionUID = 1L;
	public Content c;
	public String id; 
	public ContentKnowledge (Content c, CyberApplication app) { 
		super(c.uri.id(), app); 
		this.c = c;
		this.id = c.uri.id();
	}
	public String toString() { return "ContentKnowledge-" + c.id() + " (" + c + ")"; }
	public String id() { return id; }
}
