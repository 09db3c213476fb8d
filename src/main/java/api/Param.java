/*
 * Mutable global defaults: SimEngine reads Rounds, MaxTime and Verbosity, and SimModel reads
 * Verbosity to decide whether to log.
 */
package api;

class Param {

	public static int Rounds = 1;
	public static int Report = 2;
	public static boolean Reseed = false;
	public static long NetworkSeed = 1;
	public static long KnowledgeManagerSeed = 1;
	public static long TrafficSeed = 1;
	public static long SimulationSeed = 1;
	public static int Verbosity = 3;
	public static double MinTime = 0.0;
	public static double MaxTime = 10000;
	public static int MaxNodes = 100;
	public static int Nodes = 16;
	public static double LocalDelay = 0.0;
	public static double AvgDelay = 1.0;
	
}
