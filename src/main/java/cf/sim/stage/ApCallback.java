/*
 * Callback handed to SimulationInterface.add_ap_callback together with a time; run holds the work
 * to do.
 */
package cf.sim.stage;

public interface ApCallback{
	abstract void run();

};
