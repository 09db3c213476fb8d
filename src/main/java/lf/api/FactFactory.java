/*
 * Builds facts from term text, with or without a fact type.
 */
package lf.api;

import cf.api.CyberApplication;

public interface FactFactory {

	public Fact getFact(CyberApplication creator, String tr);
	public Fact getFact(CyberApplication creator, String tr, FactType ft);
}
