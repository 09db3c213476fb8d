/*
 * Knowledge item posted by PADOApp's CloseEvent to announce that an app with the given id has
 * finished its run; it carries only the id and its log line.
 */
package pado.api;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

public class PADOAppEndKnowledge extends ApplicationKnowledge {
	
	int id;
	public int id() {
		return id;
	}
	
	PADOAppEndKnowledge(CyberApplication creator) {
		super(creator);
		id = -1;
	}
	PADOAppEndKnowledge(CyberApplication creator, int id) {
		super(creator);
		this.id = id;
	}
	@Override
	public String logRepLong() {
		return creator() + " (id:" + id + ") pado app end at time : " + creationTime(); 
	}
	
	public String toString() {
		return this.logRepLong();
	}
}
