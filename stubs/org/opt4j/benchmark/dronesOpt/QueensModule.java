/*
 * Stand-in (stubs/): where the drones' cells lie, with no start positions (see
 * org.opt4j.benchmark.drones.QueensModule, which does the work on served opt4j).
 */
package org.opt4j.benchmark.dronesOpt;

public class QueensModule extends org.opt4j.benchmark.drones.QueensModule {
}
