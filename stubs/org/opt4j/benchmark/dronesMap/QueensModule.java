/*
 * Stand-in (stubs/): maps drones at given cells onto a posted target placement (see
 * org.opt4j.benchmark.drones.QueensModule, which does the work on served opt4j). With a target the
 * objectives are "uncovered" (target cells no drone takes) and "move".
 */
package org.opt4j.benchmark.dronesMap;

public class QueensModule extends org.opt4j.benchmark.drones.QueensModule {

	public void setTarget(String target) {
		this.target = target;
	}
}
