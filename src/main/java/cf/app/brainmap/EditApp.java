/*
 * Collects incoming delete knowledge and, once two or more are pending, merges their tables and
 * posts one combined delete knowledge. handleKnowledge passes only DeleteKnowledge to a private
 * knowledge base, whose handler feeds handleDeleteKnowledge.
 */
package cf.app.brainmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;

import java.util.ArrayList;

public class EditApp extends CyberApp {
    ArrayList<DeleteKnowledge> dks = null;
    private AppKnowledgeBase appKB; 
    public EditApp(CyberNode node) { 
        super(node); 
        dks=  new ArrayList<DeleteKnowledge>();
        appKB = new AppKnowledgeBase() {
        		public void handleKnowledge(ApplicationKnowledge k) {
        			if (k instanceof DeleteKnowledge) 
        				handleDeleteKnowledge((DeleteKnowledge)k);
        		}
        };
    }
    public void handleKnowledge(ApplicationKnowledge k) {
		if (k instanceof DeleteKnowledge)
        	appKB.updateKnowledge(k);
    }
    /**
     * Synchronized because dks is read, merged and replaced here; a single pending item waits for
     * the next one to arrive.
     */
    private synchronized void handleDeleteKnowledge(DeleteKnowledge k) {
        dks.add(k);
        if(dks.size() > 1) {
            DeleteKnowledge newdk = dks.get(0);
            for(int i=1; i<dks.size(); i++) {
                // Folds left to right, so each step merges the next pending table into the running
                // result.
                newdk = merge(dks.get(i), newdk);
            }
            // A fresh list lets the next call start a new batch, without the items already merged.
            dks = new ArrayList<DeleteKnowledge>();
            postKnowledge(newdk);
            
        }
    }
 
    public DeleteKnowledge merge(DeleteKnowledge d1, DeleteKnowledge d2) {
        DeletingTable t = d1.getDeletingTable().merge(d2.getDeletingTable());
        return new DeleteKnowledge(t, this);
    }
}
