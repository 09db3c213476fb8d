/*
 * Fact kinds that CPSLogic assigns by the leading text of a term.
 */
package lf.api;

public enum FactType {
	Undefined,
	Position,
	Adjacent,
	Trigger,
	Snapshot,
	Result,
	Deliver,
	Noise,
	Motion,
	RandomNumber
}
