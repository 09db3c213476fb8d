/*
 * Supplies the reasoning engine with this package's fact type, so every fact it builds from a term
 * string is a FactKnowledge.
 */
package lf.app.factorial;

import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactFactory;
import lf.api.FactType;

public class CPSFactFactory implements FactFactory{

	@Override
	public Fact getFact(CyberApplication creator, String tr) {
		return new FactKnowledge(creator, tr);
	}

	@Override
	public Fact getFact(CyberApplication creator, String tr, FactType type) {
		return new FactKnowledge(creator, tr, type);
	}
}
