/*
 * Runs an opt4j evolutionary algorithm inside a node application and exchanges results with other
 * apps through knowledge. initialize reads the param file into PADOParam, lets the subclass add
 * modules, builds the opt4j task and opens a log file. Each kernelEvent runs SHARING_PERIOD
 * generations, posts archive members as BestIndividualKnowledge, may write a snapshot and calls
 * checkTermination, then either reschedules itself or posts a CloseEvent. handleKnowledge feeds
 * other apps' genotypes into the population and records their convergence rates, which
 * checkTermination averages with its own. These methods share the task's archive and population
 * and the round and convergence counters.
 */
package pado.api;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.common.Param;

import com.google.inject.Module;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import org.opt4j.core.common.archive.ArchiveModule;
import org.opt4j.core.common.logger.LoggerModule;
import org.opt4j.core.optimizer.Archive;
import org.opt4j.core.Individual;
import org.opt4j.core.IndividualFactory;
import org.opt4j.core.optimizer.Population;
import org.opt4j.core.optimizer.IndividualCompleter;
import org.opt4j.core.optimizer.IterativeOptimizer;
import org.opt4j.core.optimizer.Optimizer;
import org.opt4j.operators.mutate.BasicMutateModule;
import org.opt4j.optimizers.ea.EvolutionaryAlgorithmModule;
import org.opt4j.core.start.Opt4JTask;
import org.opt4j.viewer.Viewer;
import org.opt4j.viewer.ViewerModule;

public abstract class PADOApp extends CyberApp {
	/**
	 * Called for every archive member after each round and again for the final archive in
	 * CloseEvent.
	 */
	public abstract void refresh(Individual i);
	/**
	 * Runs in initialize before initOpt4J builds the task, so modules it adds to modules are
	 * opened together with those added there.
	 */
	public abstract void userModuleInit();
	
	/**
	 * Replaced by reconfig. iterative, archive, population, completer and optimizer all come from
	 * the current task and are fetched again whenever it is rebuilt.
	 */
	Opt4JTask task;
	Viewer viewer;
	IndividualCompleter completer;
	Optimizer optimizer;
	IterativeOptimizer iterative;
	Archive archive;
	Population population;
	LoggerModule logger;
	EvolutionaryAlgorithmModule ea;
	BasicMutateModule mu;
	ArchiveModule ar;
	ViewerModule gui;
	Random random = new Random();
	/**
	 * Snapshots written so far; the next one is due once time passes (totalTakenSnapshot + 1) *
	 * SNAPSHOT_PERIOD.
	 */
	int totalTakenSnapshot = 0;
	
	/**
	 * Generations counted while the convergence rate stays at or above CONVERGE_RATE_LIMIT. It
	 * grows by SHARING_PERIOD per round and goes back to 0 when the rate drops below.
	 */
	int contdConvGen = 0;
	/**
	 * Rounds completed so far; each round is SHARING_PERIOD generations.
	 */
	int curPeriod = 0;
	/**
	 * Round cap set in initialize by integer division: GENERATION_LIMIT 1000 with SHARING_PERIOD
	 * 30 gives 33 rounds, that is 990 generations.
	 */
	int totalPeriod;
	
	/**
	 * Latest rate and its creation time per creator name, this app included; checkTermination
	 * averages only entries newer than CONV_KNOWLEDGE_EXPIRE_TIME.
	 */
	HashMap<String, Double> hmConvergeValue = new HashMap<String, Double>();
	HashMap<String, Double> hmConvergeTime = new HashMap<String, Double>();
	
	Population preArchive = new Population();
	public Collection<Module> modules = new ArrayList<Module>();
	
	/**
	 * Also selects the ANSI colour in println and print and forms part of the log and snapshot
	 * file names.
	 */
	int nodeIndex;	
	/**
	 * Stays -1 unless given; it is copied into the PADOAppEndKnowledge posted at close.
	 */
	int id;

	///////////////////////////////////////////////////////////
	FileWriter outLog;
	FileWriter outSnapshot;
	BufferedWriter boutLog;
	BufferedWriter boutSnapshot;
	///////////////////////////////////////////////////////////
	
	double startTime;
	/**
	 * Both come from time(); their difference is the elapsed time written by logFileClose and
	 * printed by CloseEvent.
	 */
	double endTime;
	
	public PADOApp(CyberNode node) {
		super(node);
		nodeIndex = -1;
		id = -1;
	}
	public PADOApp(CyberNode node, int nodeIndex) {
		super(node);
		this.nodeIndex = nodeIndex;
		id = -1;
	}
	public PADOApp(CyberNode node, int nodeIndex, int id) {
		super(node);
		this.nodeIndex = nodeIndex;
		this.id = id;
	}
	public int id() {
		return id;
	}	
	public Archive archive() {
		return archive;
	}


	@Override
	public void initialize() {
		println("initialization");

		readParam();
		
		// readParam must run first because this uses its values; a SHARING_PERIOD of 0 throws
		// ArithmeticException here.
		this.totalPeriod = PADOParam.GENERATION_LIMIT/PADOParam.SHARING_PERIOD;
		this.userModuleInit();
		this.initOpt4J();
	}
	
	/**
	 * Closes the current task and opens a new one from the modules list, adding no modules of its
	 * own, so it relies on those initOpt4J already put there. The viewer is told the old optimizer
	 * stopped before the close. The old log file is closed and a new numbered one is opened, and
	 * startTime restarts.
	 */
	public void reconfig() {
		log(this.name() + " reconfig_pado");

		if(viewer != null) {
			viewer.optimizationStopped(optimizer);
		}

		if(task != null)
			task.close();
		
		task = new Opt4JTask(false);

		// Exceptions are only printed; the getInstance calls below still run on the new task.
		try {
			task.init(modules);
			task.open();
			iterative = task.getInstance(IterativeOptimizer.class);
			iterative.initialize();
		} catch (Exception e) { e.printStackTrace(); }
		

		archive = task.getInstance(Archive.class);
		population = task.getInstance(Population.class);		
		completer = task.getInstance(IndividualCompleter.class);		
		optimizer= task.getInstance(Optimizer.class);			
		
		if(PADOParam.GUI) {
			viewer = task.getInstance(Viewer.class);
			viewer.optimizationStarted(optimizer);
		}

		startTime = time();
		if(boutLog != null) {
			try {
				boutLog.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		logFileOpen();
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge knew) {
		// Knowledge this app posted itself is skipped by comparing creator names.
		if(knew instanceof BestIndividualKnowledge && !(knew.creator().equals(this.name()))) {
			BestIndividualKnowledge bik = (BestIndividualKnowledge) knew;
			Individual ind = bik.individual();
			if(ind != null) {
				// A new individual of this task with its genotype takes the place of a random member.
				Individual[] members = population.toArray(new Individual[0]);
				// The victim comes from the array taken before add, so the newcomer cannot be
				// picked. If add returns false, or the population is empty, nothing is removed, so
				// a non-empty population keeps its size. Only the genotype is carried over; the
				// received objectives are not used.
				if(members.length > 0 && population.add(task.getInstance(IndividualFactory.class).create(ind.getGenotype()))) {
					population.remove(members[random.nextInt(members.length)]);
				}
			}
		}
		
		if(knew instanceof ConvergenceKnowledge&& !(knew.creator().equals(this.name())) ) {
			ConvergenceKnowledge ck = (ConvergenceKnowledge) knew;
			// Overwrites any earlier entry for the same creator, so only each app's latest rate
			// counts.
			hmConvergeValue.put(ck.creator(), ck.convergence);
			hmConvergeTime.put(ck.creator(), new Double(ck.creationTime()));
		}
	}


	/**
	 * Called once per round after curPeriod is incremented. It ends the run on the time limit
	 * (only when TIME_LIMIT > 0) or on the round cap. Otherwise it updates contdConvGen from the
	 * local or averaged rate and ends once that reaches CONTD_CONV_GEN_LIMIT. With LS set, the
	 * counter is reset each round, so only the two limits can end the run.
	 */
	boolean checkTermination() {
		boolean ret = false;
		if(PADOParam.TIME_LIMIT <= time() && PADOParam.TIME_LIMIT>0) {
			println(this.name() + " MEET TIME LIMIT " + time());
			log(" TIME LIMIT " + time());
			ret = true;
		} else if(curPeriod >= totalPeriod) {
			println(this.name() + " TOTAL STEP EXPIRED");
			log(" TOTAL STEP EXPIRED");
			ret = true;
		} else if(PADOParam.LS) {
			contdConvGen = 0;
		} else {
			// The share of the archive that this round left unchanged (preArchive).
			double convRate = 0;
			for(Individual i : archive)
				if(preArchive.contains(i))
					convRate++;
			// Example: an archive of 10 with 7 members also in preArchive gives 0.7; an empty
			// archive gives 0 instead of dividing by zero.
			convRate = archive.isEmpty() ? 0 : convRate / archive.size();
			if(PADOParam.SHARING) {
				ConvergenceKnowledge ck = new ConvergenceKnowledge(this);
				ck.convergence = new Double(convRate);
				postKnowledge(ck);
				// The own rate is stored directly, because handleKnowledge ignores knowledge
				// created by this app.
				hmConvergeValue.put(ck.creator(), ck.convergence);
				hmConvergeTime.put(ck.creator(), ck.creationTime());

				double convRateTotal = 0;
				int cnt =0;
				for( String s: hmConvergeValue.keySet() ) {
					// Example: at time 1000 with an expire time of 300, only entries created after
					// 700 are averaged.
					if(hmConvergeTime.get(s) > time() - PADOParam.CONV_KNOWLEDGE_EXPIRE_TIME) {
						cnt++;
						convRateTotal += hmConvergeValue.get(s);
					}			
				}
				// When no entry is fresh enough, contdConvGen is left unchanged.
				if(cnt!=0) {
					println(this.name() + " Global Convergence Rate: " + convRateTotal/cnt  + " among " + cnt);
					if(convRateTotal/cnt >= PADOParam.CONVERGE_RATE_LIMIT) {
						contdConvGen += PADOParam.SHARING_PERIOD;
					} else {
						contdConvGen=0;
					}
				}

			} else {
				println(this.name() + " Convergence Rate : " + convRate);
				if(convRate >= PADOParam.CONVERGE_RATE_LIMIT) {
					contdConvGen += PADOParam.SHARING_PERIOD;
				} else {
					contdConvGen=0;
				}
			}
		}
		
		// Example: SHARING_PERIOD 10 and CONTD_CONV_GEN_LIMIT 50 end the run after five rounds in
		// a row at or above CONVERGE_RATE_LIMIT.
		if(!ret && contdConvGen >= PADOParam.CONTD_CONV_GEN_LIMIT) {
			println(this.name() + " Converge continues " +  contdConvGen + " generations");
			log(" Converge continues " +  contdConvGen + " generations");
			log(" SAME ARCHIVES CONTINUES");
			ret = true;
		}
			
		return ret;
	}
	
	// opt4j 3 sets do not print their members: one line per archive member, objectives then genotype.
	String archiveValue() {
		String s = "";
		for(Individual i : archive)
			s += "\n" + i.getObjectives() + " " + i.getGenotype();
		return s;
	}

	/**
	 * Prints each member's objectives with its position in iteration order, counting from 0.
	 */
	void printPop(Population pop) {
		int index = 0;
		for(Iterator<Individual> iter = pop.iterator() ; iter.hasNext(); ){
			Individual i = (Individual)iter.next();
			println(index++ + " : "  +i.getObjectives());
		}		
	}
	
	// ANSI colour per node index
	void println(String s) {
		// Output appears only when PRINT is 1; nodeIndex -1 gives code 30, 0 gives 31, 1 gives 32,
		// and so on.
		if(PADOParam.PRINT ==1)
			System.out.println("\u001b[3" +  (nodeIndex+1) + "m" +  s);
	}
	void print(String s) {
		if(PADOParam.PRINT ==1)
			System.out.print("\u001b[3" +  (nodeIndex+1) + "m" +  s);
	}
	
	/**
	 * Sets up the EA, mutation and archive from PADOParam, with crossover fixed at 0.95, and
	 * appends ea, mu, the viewer when GUI is set, and ar after whatever userModuleInit added. It
	 * then opens the task, initializes the iterative optimizer and fetches the objects kernelEvent
	 * works on, since kernelEvent only ever calls next() on it.
	 */
	protected void initOpt4J () {
		// create instances of the modules
		ea = new EvolutionaryAlgorithmModule();
		if(PADOParam.GUI) {
			gui = new ViewerModule();
			gui.setCloseOnStop(true);
		}
		task = new Opt4JTask(false);

		ar = new ArchiveModule();
		mu = new BasicMutateModule();
		logger = new LoggerModule();

		// Set the protected variables of the EA modules
		ea.setGenerations(PADOParam.SHARING_PERIOD);
		ea.setAlpha(PADOParam.ALPHA);
		ea.setMu(PADOParam.MU);
		ea.setLambda(PADOParam.LAMDA);
		ea.setCrossoverRate(0.95);
		mu.setMutationRate(PADOParam.MUTATION_RATE);
		ar.setCapacity(PADOParam.ARCHIVE_SIZE);

		// Collect the modules for the task
		modules.add(ea);
		modules.add(mu);
		if(PADOParam.GUI) {
			modules.add(gui);
		}
		modules.add(ar);

		try {
			task.init(modules);
			task.open();
			iterative = task.getInstance(IterativeOptimizer.class);
			iterative.initialize();
		} catch (Exception e) { e.printStackTrace(); }
		archive = task.getInstance(Archive.class);
		population = task.getInstance(Population.class);		
		completer = task.getInstance(IndividualCompleter.class);		
		optimizer= task.getInstance(Optimizer.class);			
		
		if(PADOParam.GUI) {
			viewer = task.getInstance(Viewer.class);
			viewer.optimizationStarted(optimizer);
		}

		// Start point of the elapsed time reported at close.
		startTime = time();
		logFileOpen();
	}
	

    /**
     * Reads the file named param from the working directory, one value per line in a fixed order,
     * keeping the first whitespace-separated token of each line. A missing file is printed as an
     * IOException and leaves PADOParam unchanged. A file with too few lines makes StringTokenizer
     * throw NullPointerException, and a bad number throws NumberFormatException; neither is caught
     * here.
     */
    void readParam() {
    	try {
    		println("Read file");
    		FileReader fr = new FileReader("param");
    		if(fr!=null) {
    			BufferedReader br = new BufferedReader(fr);
    			try {
    			String s = br.readLine();
    			StringTokenizer st = new StringTokenizer(s);
    			PADOParam.NUM_THREADS = Integer.parseInt(st.nextToken());

    			StringTokenizer st1 = new StringTokenizer(br.readLine());
    			PADOParam.NEIGHBOR_FACILITATOR = st1.nextToken();
    			
    			StringTokenizer st2 = new StringTokenizer(br.readLine());
    			PADOParam.TIME_LIMIT = Integer.parseInt(st2.nextToken());

    			StringTokenizer st3 = new StringTokenizer(br.readLine());
    			PADOParam.GENERATION_LIMIT = Integer.parseInt(st3.nextToken());

    			StringTokenizer st4 = new StringTokenizer(br.readLine());
    			PADOParam.CONVERGE_RATE_LIMIT = Double.parseDouble(st4.nextToken());
    			
    			StringTokenizer st5 = new StringTokenizer(br.readLine());
    			PADOParam.CONTD_CONV_GEN_LIMIT = Integer.parseInt(st5.nextToken());

    			StringTokenizer st6 = new StringTokenizer(br.readLine());
    			PADOParam.SHARING_PERIOD = Integer.parseInt(st6.nextToken());

    			StringTokenizer st7 = new StringTokenizer(br.readLine());
    			PADOParam.ALPHA = Integer.parseInt(st7.nextToken());

    			StringTokenizer st8 = new StringTokenizer(br.readLine());
    			PADOParam.MU = Integer.parseInt(st8.nextToken());

    			StringTokenizer st9 = new StringTokenizer(br.readLine());
    			PADOParam.LAMDA = Integer.parseInt(st9.nextToken());

    			StringTokenizer st10 = new StringTokenizer(br.readLine());
    			PADOParam.MUTATION_RATE = Double.parseDouble(st10.nextToken());

    			StringTokenizer st11 = new StringTokenizer(br.readLine());
    			PADOParam.SHARING_PRBOBABILITY = Double.parseDouble(st11.nextToken());

    			StringTokenizer st12 = new StringTokenizer(br.readLine());
    			PADOParam.CONV_KNOWLEDGE_EXPIRE_TIME = Integer.parseInt(st12.nextToken());

    			StringTokenizer st13 = new StringTokenizer(br.readLine());
    			PADOParam.SINGLE_STATE_ITERATION = Integer.parseInt(st13.nextToken());

    			StringTokenizer st14 = new StringTokenizer(br.readLine());
    			PADOParam.M = Integer.parseInt(st14.nextToken());
    			
    			StringTokenizer st15 = new StringTokenizer(br.readLine());
    			PADOParam.ARCHIVE_SIZE = Integer.parseInt(st15.nextToken());
    			
    			StringTokenizer st16 = new StringTokenizer(br.readLine());
    			// 1 turns the viewer on; any other number turns it off.
    			if(Integer.parseInt(st16.nextToken())==1)
    				PADOParam.GUI = true;
    			else
    				PADOParam.GUI = false;

    			StringTokenizer st17 = new StringTokenizer(br.readLine());
    			PADOParam.SNAPSHOT_PERIOD = Integer.parseInt(st17.nextToken());

    			} finally {
    				br.close();
    			}
    			
    			println("NUM_THREADS: " + PADOParam.NUM_THREADS);
    			println("NEIGHBOR_FACILITATOR: " + PADOParam.NEIGHBOR_FACILITATOR);
    			println("TIME_LIMIT: " + PADOParam.TIME_LIMIT);
    			println("GENERATION_LIMIT: " + PADOParam.GENERATION_LIMIT);
    			println("CONVERGE_RATE_LIMIT: " + PADOParam.CONVERGE_RATE_LIMIT);
    			println("CONTD_CONV_GEN_LIMIT: " + PADOParam.CONTD_CONV_GEN_LIMIT);
    			println("SHARING_PERIOD: " + PADOParam.SHARING_PERIOD);
    			println("ALPHA: " + PADOParam.ALPHA);
    			println("MU: " + PADOParam.MU);
    			println("LAMDA: " + PADOParam.LAMDA);
    			println("MUTATION_RATE: " + PADOParam.MUTATION_RATE);
    			println("SHARING_PRBOBABILITY: " + PADOParam.SHARING_PRBOBABILITY);
    			println("CONV_KNOWLEDGE_EXPIRE_TIME: " + PADOParam.CONV_KNOWLEDGE_EXPIRE_TIME);
    			println("SINGLE_STATE_ITERATION: " + PADOParam.SINGLE_STATE_ITERATION);
    			println("M: " + PADOParam.M);
    			println("ARCHIVE_SIZE: " + PADOParam.ARCHIVE_SIZE);
    			println("SNAPSHOT_PERIOD: " + PADOParam.SNAPSHOT_PERIOD);
    		}
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Creates the log directory if needed and opens the first name
     * log/<o>_<name>_n<nodeIndex>_alpha<ALPHA>_mu<MU> that is not an existing file, counting o up
     * from 0. Example: if the names with 0 and 1 exist, o stops at 2, so an earlier log file is
     * not overwritten.
     */
    void logFileOpen() {
    	try {
        	File f = new File("log");
        	if(!f.isDirectory()) { 
        		f.mkdir();
        	}
        	
        	int o = 0;
        	String fileName;
        	while(true) {
        		fileName = "log/" + o + "_" + this.name() + "_n" + nodeIndex + "_alpha"+PADOParam.ALPHA +"_mu" +PADOParam.MU;
	        	f = new File(fileName);
	        	if((!f.isFile()))
	        		break;
	        	o++;
        	}
        	
        	outLog = new FileWriter(fileName);
	        boutLog = new BufferedWriter( outLog);
	        
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Writes the run summary between Start and End marker lines, then closes the writer. endTime
     * must be set first, and boutLog cannot be written afterwards.
     */
    void logFileClose() {
    	try {
			boutLog.write("Time Start\n");
			boutLog.write((endTime - startTime) + "\n");
			boutLog.write("Time End\n");
			boutLog.write("Total Generation Start\n");
			// Example: curPeriod 33 with SHARING_PERIOD 30 writes 990.
			boutLog.write((curPeriod * PADOParam.SHARING_PERIOD) + "\n");
			boutLog.write("Total Generation  End, total snapshot: " + this.totalTakenSnapshot + "\n");
			boutLog.write("ALPAHT MU LAMDA MR : " + PADOParam.ALPHA + " " + PADOParam.MU + " " + PADOParam.LAMDA + " " + PADOParam.MUTATION_RATE + "\n");
			boutLog.write("SHARING GEN : " + PADOParam.SHARING_PERIOD + "\n");
			boutLog.write("Archive Start "+ archive.size()+" \n");
			boutLog.write(archiveValue()+"\n");
			boutLog.write("Archive End\n");
			
			boutLog.close();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}

    }
    
    /**
     * Uses the same numbering as logFileOpen, under snapshot/ and with a _snap suffix. It writes
     * the current time, generation count, parameters and archive, then closes the file at once,
     * unlike the log file, which stays open.
     */
    void takeSnapshot() {
    	try {
        	File f = new File("snapshot");
        	if(!f.isDirectory()) { 
        		f.mkdir();
        	}
        	
        	int o = 0;
        	String fileName;
        	while(true) {
        		fileName = "snapshot/" + o + "_" + this.name() + "_n" + nodeIndex + "_alpha"+PADOParam.ALPHA +"_mu" +PADOParam.MU + "_snap";
	        	f = new File(fileName);
	        	if((!f.isFile()))
	        		break;
	        	o++;
        	}

        	outSnapshot = new FileWriter(fileName);
	        boutSnapshot = new BufferedWriter( outSnapshot);

	        boutSnapshot.write("snap time Start\n");
			boutSnapshot.write(time() + "\n");
			boutSnapshot.write("snap time End\n");
			boutSnapshot.write("Total Generation Start\n");
			boutSnapshot.write((curPeriod * PADOParam.SHARING_PERIOD) + "\n");
			boutSnapshot.write("Total Generation  End\n");
			boutSnapshot.write("ALPAHT MU LAMDA MR : " + PADOParam.ALPHA + " " + PADOParam.MU + " " + PADOParam.LAMDA + " " + PADOParam.MUTATION_RATE + "\n");
			boutSnapshot.write("SHARING GEN : " + PADOParam.SHARING_PERIOD + "\n");
			boutSnapshot.write("Archive Start "+ archive.size()+" \n");
			boutSnapshot.write(archiveValue()+"\n");
			boutSnapshot.write("Archive End\n");

			boutSnapshot.close();
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * One round per event: it evaluates and archives the population, copies the archive, runs
     * SHARING_PERIOD generations with evaluation and an archive update after each, then shares,
     * takes a snapshot if due and decides whether to go on.
     */
    public class kernelEvent extends ApplicationEvent {
    	CyberApplication app;
    	public kernelEvent(CyberApplication app, double delay) {
			super(app, delay);
			this.app = app;
		}
		public void handle() {
    		try {
				// Filled before the round's generations run, so it holds the archive as it was before this round.
				preArchive.clear();
				// Evaluates the population, including genotypes inserted by handleKnowledge since
				// the last round, before the archive is updated from it.
				completer.complete(population);
				archive.update(population);	
				preArchive.addAll(archive);
				for(int g = 0; g < PADOParam.SHARING_PERIOD; g++) {
					iterative.next();
					completer.complete(population);
					archive.update(population);
				}
				
				print(name()+", gen: " + curPeriod * PADOParam.SHARING_PERIOD+ ", time: " +app.time() + ", # of archive: " + archive.size());

				if(PADOParam.M == 1) {
					println(", archive value: " + archiveValue());
				} else {
					System.out.println();					
				}

				// Incremented before checkTermination, so a totalPeriod of 3 stops after the third
				// round.
				curPeriod = curPeriod + 1;
				for(Individual individual : archive) {
					for(Individual i: archive)
						refresh(i);
					
					// Each member is posted independently with probability SHARING_PRBOBABILITY.
					// With 0.1 and a 20-member archive, about two are posted per round, each with
					// timeToExpire 600 and id -1.
					if (PADOParam.SHARING && (PADOParam.SHARING_PRBOBABILITY > random.nextDouble())) {
						BestIndividualKnowledge bik = new BestIndividualKnowledge(app, 600);
						bik.individual = individual;
						postKnowledge(bik);
					}
				}

				// Example: SNAPSHOT_PERIOD 100 writes the first snapshot once time exceeds 100 and
				// the next after 200. At most one is written per round, even if several periods
				// have passed.
				if(app.time() > (totalTakenSnapshot+1) * PADOParam.SNAPSHOT_PERIOD) {
					println("!!take snapshot!! time: " + app.time());
					takeSnapshot();
					totalTakenSnapshot++;
				}
				
				// decided to terminate this pado;
				if(checkTermination()) {
					endTime = app.time();					

					// Keeps at most one CloseEvent pending; a later round that decides to continue
					// cancels it below.
					if(lastCloseEvent == null) {
						lastCloseEvent = new CloseEvent(app, 0);
						postEvent(lastCloseEvent);
					}
				} else {
					if(lastCloseEvent != null) {
						lastCloseEvent.cancel();
						lastCloseEvent = null;
					}
					// Reschedules the next round with no delay in real mode and a delay of 1
					// otherwise.
					if(Param.RealMode) {
						postEvent(new kernelEvent(app, 0));
					} else {
						postEvent(new kernelEvent(app, 1));					
					}
				}

    		} catch (Exception e) { e.printStackTrace(); }
		}
    }
    /**
     * The CloseEvent posted and not yet cancelled, or null.
     */
    CloseEvent lastCloseEvent;
    class CloseEvent extends ApplicationEvent {

    	CyberApplication app;
		CloseEvent(CyberApplication app, double delay) {
			super(app, delay);
			this.app = app;
		}
		
		/**
		 * Refreshes each final archive member and posts PADOAppEndKnowledge with this app's id.
		 * Unless CONT_PADO is set, it then closes the task, writes and closes the log and
		 * terminates the app.
		 */
		public void handle() {
			println(" -END- " + app.name() + ", node index:  " + nodeIndex + ", proceeded generation: " + curPeriod * PADOParam.SHARING_PERIOD + " elapsed time :" + (endTime - startTime) + ", current time: " + app.time());

			println("final archive size : " + archive.size());
			for(Individual i : archive) {
				refresh(i);
			}
			
			PADOAppEndKnowledge end = new PADOAppEndKnowledge(app, id);
			postKnowledge(end);
			
			if(!PADOParam.CONT_PADO) {
				task.close();
				logFileClose();
				((PADOApp)app).terminate();

			}
		}
    }

}
