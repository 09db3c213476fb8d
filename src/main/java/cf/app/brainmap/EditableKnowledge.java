/*
 * Knowledge identified by a string id; newer copies of the same class replace it, and delete
 * knowledge can target it.
 */
package cf.app.brainmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

public class EditableKnowledge extends ApplicationKnowledge implements Cloneable {
	private static final long serialVersionUID = 1L;
	public String id; 
	public EditableKnowledge(String id, CyberApplication app) { 
		super(app);
		this.id = id;
	}
	public EditableKnowledge(String id, double creationTime, CyberApplication app) { 
		// The creator is the app's name, and the knowledge never expires.
		super(app.name(), creationTime, Double.POSITIVE_INFINITY);
		this.id = id;
	}
	protected EditableKnowledge(String id, String creator, double creationTime, double expirationTime) {
		super(creator, creationTime, expirationTime);
		this.id = id;
	}
    /**
     * Related to knowledge of exactly the same runtime class with an equal id, and to any
     * DeleteKnowledge.
     */
    public boolean related(ApplicationKnowledge k) {
        if (k.getClass() == this.getClass())
            return ((EditableKnowledge)k).id.equals(id);
        else if (k instanceof DeleteKnowledge)
    			return true;
        else return false;
    }
    public boolean subsumes(ApplicationKnowledge k) {
        return false;
    }
    /**
     * Replaces same-class knowledge whose creation time is equal or older, e.g. 4.0 replaces 3.0
     * and 4.0 but not 5.0; ids are not compared here.
     */
    public boolean replaces(ApplicationKnowledge k) {
        if (k.getClass() == this.getClass() && 
            ((EditableKnowledge)k).creationTime() == creationTime())
            return true;
        else if (k.getClass() == this.getClass() && creationTime() > k.creationTime())
            return true;
        else return false;
    }
    public void onReplaced() {}
    /**
     * Returns null if cloning throws, after printing the stack trace.
     */
    public EditableKnowledge clone() {
    		EditableKnowledge knowledge;
    		try {
    			knowledge = (EditableKnowledge)(super.clone());
    		} catch (CloneNotSupportedException e) {
    			e.printStackTrace();
    			knowledge = null;
    		}
    		return knowledge;
    }
}
