/*
 * Knowledge item carrying one app's archive convergence rate and an id. PADOApp builds it with the
 * id-less constructor, so id stays -1, and it reads convergence from other creators in
 * handleKnowledge.
 */
package pado.api;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

public class ConvergenceKnowledge extends ApplicationKnowledge {
	
	public Double convergence;
	int id;
	public int id() {
		return id;
	}
	
	ConvergenceKnowledge(CyberApplication creator) {
		super(creator);
		id = -1;
	}
	ConvergenceKnowledge(CyberApplication creator, int id) {
		super(creator);
		this.id = id;
	}
	@Override
	public String logRepLong() {
		return creator() + " (id:" + id + ") conv. rate: " + convergence + " at time : " + creationTime(); 
	}
	
	public String toString() {
		return this.logRepLong();
	}
}
