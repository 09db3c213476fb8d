/*
 * Knowledge that marks editable knowledge as deleted, using a DeletingTable of id-and-class keys
 * with creation times. replaces lets it drop any editable knowledge the table covers, and any
 * delete knowledge whose entries it holds with equal times. It never subsumes anything.
 */
package cf.app.brainmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

public class DeleteKnowledge extends ApplicationKnowledge {
	private static final long serialVersionUID = 1L;
	private DeletingTable t; 
	public DeleteKnowledge(CyberApplication app) {
		super(app);
		t = new DeletingTable();
	}
	public DeleteKnowledge(DeletingTable t, CyberApplication app) {
		super(app);
		this.t = t;
	}
	public DeleteKnowledge(EditableKnowledge e, CyberApplication app) { 
		this(app);
		t.addEntry(e);
	}
	public DeletingTable getDeletingTable() { return t; }
	public void add(EditableKnowledge e) { t.addEntry(e); }
	public String toString() { 
		return "Delete Knowledge\n" + 
			   "  " + t.toString();
	}
	public boolean related(ApplicationKnowledge k) {
		return k instanceof EditableKnowledge || 
			   k instanceof DeleteKnowledge;
	} 
	public boolean subsumes(ApplicationKnowledge k) {
		return false;
	}
	public boolean replaces(ApplicationKnowledge k) {
		if (k instanceof EditableKnowledge) {
			EditableKnowledge ek = (EditableKnowledge)k;		
			// Covered only when ek's creation time is not newer than the recorded one, so a later
			// re-creation survives.
			if (t.contains(ek))			
				return true;
		}
		else if (k instanceof DeleteKnowledge) {
			DeletingTable tk = ((DeleteKnowledge)k).t;
			if (t.contains(tk))
				return true;
		}
		
		return false;
	}
	public void onReplaced() {}
}
