/*
 * Creates FactKnowledge objects for callers of FactFactory, either with an explicit FactType or
 * without one.
 */
package lf.app.stage.sensorrobots;

import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactFactory;
import lf.api.FactType;

public class CPSFactFactory implements FactFactory {
	
	@Override
	public Fact getFact(CyberApplication creator, String tr) {
		return new FactKnowledge(creator,tr);
	}
	
	@Override
	public Fact getFact(CyberApplication creator, String tr, FactType type) {
		return new FactKnowledge(creator,tr,type);
	}

}
