/*
 * Goal kinds that CPSLogic assigns by the leading text of a formula.
 */
package lf.api;

public enum GoalType {
	Undefined,
	Interest,
	Adjacent,
	Trigger,
	Takesnapshot,
	Snapshot,
	Result,
	Deliver,
	MoveTo,
	Move,
	Scatter
}
