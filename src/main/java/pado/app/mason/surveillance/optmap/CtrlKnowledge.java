package pado.app.mason.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import org.opt4j.core.Individual;

/**
 * Control message knowledge
 * @extends: ApplicationKnowledge
 */
class CtrlKnowledge extends ApplicationKnowledge {
	Individual individual;
	
	public Individual individual() {
		return individual;
	}
	
	public CtrlKnowledge(CyberApplication creator, double timeToExpire, Individual individual) {
		super(creator, timeToExpire);
		this.individual = individual;
	}
}
