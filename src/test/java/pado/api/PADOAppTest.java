/*
 * Tests how PADOApp takes in a shared individual, how it counts rounds toward convergence, and how
 * BestIndividualKnowledge serializes. The tests change static PADOParam fields and Engine.log. The
 * values are read when each test object is built, and restore writes them back afterwards, closes
 * the island's task and log and removes its _island_ files. The island helper builds an optimizer
 * on a queens problem, calling userModuleInit then initOpt4J.
 */
package pado.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import cf.common.Engine;
import cf.real.RealNode;
import cf.util.Log;
import cf.real.RealWorld;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.opt4j.benchmark.dronesOpt.QueensModule;
import org.opt4j.core.Individual;
import org.opt4j.core.Objective;
import org.opt4j.core.Objectives;
import org.opt4j.core.genotype.PermutationGenotype;

/** The sharing rules the pado jobs rest on: shared individuals, convergence, knowledge across engines. */
public class PADOAppTest {

	/**
	 * JUnit builds a fresh instance per test, so these hold the values from before that test
	 * changed them.
	 */
	int[] savedInts = { PADOParam.SHARING_PERIOD, PADOParam.CONTD_CONV_GEN_LIMIT, PADOParam.ALPHA, PADOParam.MU,
			PADOParam.LAMDA, PADOParam.ARCHIVE_SIZE, PADOParam.TIME_LIMIT };
	double savedLimit = PADOParam.CONVERGE_RATE_LIMIT;
	boolean savedGui = PADOParam.GUI, savedSharing = PADOParam.SHARING;
	Log savedLog = Engine.log;
	PADOApp app;

	@After
	public void restore() {
		PADOParam.SHARING_PERIOD = savedInts[0];
		PADOParam.CONTD_CONV_GEN_LIMIT = savedInts[1];
		PADOParam.ALPHA = savedInts[2];
		PADOParam.MU = savedInts[3];
		PADOParam.LAMDA = savedInts[4];
		PADOParam.ARCHIVE_SIZE = savedInts[5];
		PADOParam.TIME_LIMIT = savedInts[6];
		PADOParam.CONVERGE_RATE_LIMIT = savedLimit;
		PADOParam.GUI = savedGui;
		PADOParam.SHARING = savedSharing;
		Engine.log = savedLog;
		// Only tests that built an island set app. Deleting the log folder succeeds only if it is
		// left empty.
		if (app != null) {
			app.task.close();
			try {
				// A failure to close the log is ignored so that the file cleanup still runs.
				app.boutLog.close();
			} catch (Exception e) {
			}
			for (File f : new File("log").listFiles())
				if (f.getName().contains("_island_"))
					f.delete();
			new File("log").delete();
		}
	}

	/** An island on the drone placement problem, its task built as initialize() builds it. */
	PADOApp island() {
		PADOParam.SHARING_PERIOD = 5;
		PADOParam.ALPHA = 12;
		PADOParam.MU = 4;
		PADOParam.LAMDA = 4;
		PADOParam.ARCHIVE_SIZE = 6;
		PADOParam.GUI = false;
		PADOParam.TIME_LIMIT = 0;
		try {
			File trace = File.createTempFile("pado", ".log");
			trace.deleteOnExit();
			// The engine trace goes to a temporary file that is deleted when the JVM exits.
			Engine.log = new Log(trace.getPath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		app = new PADOApp(new RealNode(new RealWorld(), "island"), 0) {
			public void refresh(Individual i) {
			}

			public void userModuleInit() {
				QueensModule queen = new QueensModule();
				queen.setDecoder(QueensModule.Dec.PERMUTATION);
				queen.setSize(4);
				queen.setQueens(3);
				modules.add(queen);
			}
		};
		app.userModuleInit();
		app.initOpt4J();
		return app;
	}

	static Individual individual(Integer[] genotype, Object error) {
		Individual i = new Individual() {
		};
		i.setGenotype(new PermutationGenotype<Integer>(Arrays.asList(genotype)));
		Objectives o = new Objectives();
		// An Integer error becomes a minimised objective value; any other value, such as null,
		// marks the individual infeasible.
		if (error instanceof Integer)
			o.add("error", Objective.Sign.MIN, (Integer) error);
		else
			o.add(new Objective("error", Objective.Sign.MIN), Objective.INFEASIBLE);
		i.setObjectives(o);
		return i;
	}

	@Test
	public void aSharedIndividualTakesAPlaceInThePopulationAsAnIndividualOfThisTask() throws Exception {
		PADOApp island = island();
		// One optimizer step fills the population before the foreign individual arrives.
		island.iterative.next();
		int size = island.population.size();
		// The reversed permutation of 0..15 is sent with an error of 99.
		Integer[] cells = { 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
		Individual foreign = individual(cells, 99);
		PADOApp other = new PADOApp(new RealNode(new RealWorld(), "other"), 1) {
			public void refresh(Individual i) {
			}

			public void userModuleInit() {
			}
		};
		island.handleKnowledge(new BestIndividualKnowledge(other, 600, foreign, -1));
		// The size is unchanged, so the shared individual took the place of a member instead of
		// being appended.
		assertEquals(size, island.population.size());
		Individual taken = null;
		for (Individual i : island.population)
			if (i.getGenotype().equals(foreign.getGenotype()))
				taken = i;
		// The population holds a new individual with the same genotype, not the sender's object,
		// so the completer evaluates it afresh.
		assertNotSame(foreign, taken);
		island.completer.complete(island.population);
		// this task's own objectives: error and one cost per dimension, not the sender's 99
		assertTrue(taken.getObjectives().toString(), taken.getObjectives().toString().startsWith("error(MIN)="));
		assertFalse(taken.getObjectives().toString().contains("=99"));
	}

	@Test
	public void roundsThatLeaveTheArchiveUnchangedEndTheRunAtTheLimit() throws Exception {
		PADOApp island = island();
		PADOParam.SHARING = false;
		PADOParam.CONVERGE_RATE_LIMIT = 1.0;
		PADOParam.CONTD_CONV_GEN_LIMIT = 10;
		island.totalPeriod = 100;
		island.iterative.next();
		island.completer.complete(island.population);
		island.archive.update(island.population);
		// A preArchive equal to the archive reads as an unchanged round.
		island.preArchive.addAll(island.archive);
		assertFalse(island.checkTermination()); // 5 generations unchanged
		island.preArchive.clear(); // the archive changed in this round: the count starts again
		assertFalse(island.checkTermination());
		assertEquals(0, island.contdConvGen);
		island.preArchive.addAll(island.archive);
		// The count went 5, then 0; this unchanged round brings it back to 5 and the next to 10,
		// which meets CONTD_CONV_GEN_LIMIT, so only that call returns true.
		assertFalse(island.checkTermination());
		assertTrue(island.checkTermination()); // 10 generations in a row
	}

	@Test
	public void knowledgeOfAnIndividualCrossesEnginesWithItsGenotypeAndObjectives() throws Exception {
		PADOApp sender = new PADOApp(new RealNode(new RealWorld(), "sender"), 0) {
			public void refresh(Individual i) {
			}

			public void userModuleInit() {
			}
		};
		BestIndividualKnowledge best = new BestIndividualKnowledge(sender, 600, individual(new Integer[] { 2, 0, 1 }, 3), 8888);
		BestIndividualKnowledge worse = new BestIndividualKnowledge(sender, 600, individual(new Integer[] { 0, 1, 2 }, 5), 8888);
		BestIndividualKnowledge infeasible = new BestIndividualKnowledge(sender, 600, individual(new Integer[] { 1, 0, 2 }, null), 8888);
		// Writing the knowledge out and reading it back through Java serialization must keep its
		// genotype, text and id.
		BestIndividualKnowledge received = (BestIndividualKnowledge) copy(best);
		assertEquals(Arrays.asList(2, 0, 1), received.individual().getGenotype());
		assertEquals(best.toString(), received.toString());
		assertEquals(8888, received.id());
		// Under a minimised objective, error 3 replaces error 5, and error 5 never replaces error
		// 3.
		assertTrue(received.replaces(worse));
		assertFalse(worse.replaces(received));
		assertEquals("INFEASIBLE", infeasible.toString());
		assertEquals("INFEASIBLE", copy(infeasible).toString());
	}

	/**
	 * Round trip through an in-memory byte array, which yields a new object graph.
	 */
	static Object copy(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
