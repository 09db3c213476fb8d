/*
 * Token carrying a sample value; replaces() treats it as superseding another token at the same
 * place when its objective value is lower.
 */
package cf.app.net.example;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.app.net.framework.Place;
import cf.app.net.framework.Token;

class OptimizingToken extends Token {

	private static final long serialVersionUID = 1260806403114969745L;

	double sample;
	
	OptimizingToken(CyberApplication creator, Place place, int round, double universe, double sample) {
		super(creator, place, round, universe);
		this.sample = sample;
	}
	
	/**
	 * E.g. sample 0.3 against 0.5: 0.09 < 0.25, so true; equal values or different places give
	 * false.
	 */
	public boolean replaces(ApplicationKnowledge k) {
		OptimizingToken otok = (OptimizingToken) k;
		return place.equals(otok.place) && Objective.value(sample) < Objective.value(otok.sample);
	}
	
    /**
     * Appends the sample in parentheses to the base short form.
     */
    public String logRepShort() {
    	return super.logRepShort() + "(" + sample + ")";
	}

	public String logRepLong() {
		return super.logRepLong() + " Sample: " + sample;
	}
}
