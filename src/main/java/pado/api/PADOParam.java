package pado.api;

/**
 * Static settings shared by every island in the process. The launchers overwrite NUM_THREADS and
 * NEIGHBOR_FACILITATOR from the "param" file before the world is built. Fields with no initializer
 * start as 0 or null. INIT_DELAY is added to the current time() to schedule each app's first
 * kernel event. TIME_LIMIT and SNAPSHOT_PERIOD are in seconds.
 */
public class PADOParam {

	//
	// PADO parameters
	//
	
	// number of island threads
	public static int NUM_THREADS = 1;
	
	// neighbor facilitator hostname
	public static String NEIGHBOR_FACILITATOR;

	// whether individuals are shared or not
	public static boolean SHARING = true;

	// whether each island uses Neighboring Local Search or not	
	public static boolean LS = false;
	
	// archive size
	public static int ARCHIVE_SIZE;
	
	// neighboring size in NLS
	public static int M;

	// Delay in initialization 
	public static double INIT_DELAY = 3;
	
	// continuous or stop the optimizer when the prime ministers in all countries agree 
	public static boolean CONT_PADO = true;

	// print every PRINT generations
	public static int PRINT = 1;
	
	// draw the TSP solution
	public static boolean DRAW_TSP = true;
	
	// time limit of the optimization
	public static int TIME_LIMIT = 3600; // [sec.]

	// number of generations before termination
	public static int GENERATION_LIMIT = 30000;
	
	// convergence rate for termination 
	public static double CONVERGE_RATE_LIMIT = 0.99;
	
	// convergence generation
	public static int CONTD_CONV_GEN_LIMIT = 100;

	//
	// flow parameters
	//
	
	// sharing period
	public static int SHARING_PERIOD = 20;
	// probability to share population
	public static double SHARING_PRBOBABILITY;
	
	//
	// individual parameters (including GA)
	//
	
	// population size
	public static int ALPHA = 100;
	
	// selected population size
	public static int MU = 20;
	
	// offspring size
	public static int LAMDA = 20;	
	
	// probability of mutation
	public static double MUTATION_RATE = 0.05;

	//
	// Meme-Class parameters
	//
	
	// expire time in ConvergedGenes
	public static int CONV_KNOWLEDGE_EXPIRE_TIME = 30;	
	
	// State Controller parameters
	public static int SINGLE_STATE_ITERATION = 30;
	
	// GUI
	// displays a GUI that shows the progress of the optimization process
	public static boolean GUI = true;
	
	// snapshot period
	public static int SNAPSHOT_PERIOD = 600; // [sec]
	
}
