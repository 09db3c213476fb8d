/*
 * Stand-in (stubs/): buffer sizing of a dataflow application mapped on processors; the original
 * module is not served. Served opt4j does the search (an IntegerGenotype: one FIFO size per
 * channel, in tokens); this module reads the application and times it.
 * Input file lines ('#' starts a comment):
 *   actor <name> <processor> <time per firing>
 *   channel <from> <to> <tokens produced per firing> <tokens consumed per firing> <bytes per token> <most tokens>
 * An actor fires when each input holds enough tokens, each output has room for what it will
 * produce and its processor is free. Objectives, minimised: "memory" (bytes of all FIFOs) and
 * "period" (time per firing of the last actor, over ITERATIONS of its firings, self-timed);
 * sizes that deadlock are INFEASIBLE.
 */
package org.opt4j.bufferOpt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opt4j.core.DoubleValue;
import org.opt4j.core.IntegerValue;
import org.opt4j.core.Objective;
import org.opt4j.core.Objective.Sign;
import org.opt4j.core.Objectives;
import org.opt4j.core.common.random.Rand;
import org.opt4j.core.genotype.IntegerBounds;
import org.opt4j.core.genotype.IntegerGenotype;
import org.opt4j.core.problem.Creator;
import org.opt4j.core.problem.Decoder;
import org.opt4j.core.problem.Evaluator;
import org.opt4j.core.problem.ProblemModule;

import com.google.inject.Inject;

public class BufferOptModule extends ProblemModule {

	static final int ITERATIONS = 60;

	protected String inputfile;

	public void setInputfile(String inputfile) {
		this.inputfile = inputfile;
	}

	@Override
	protected void config() {
		try {
			bind(Application.class).toInstance(new Application(inputfile));
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read " + inputfile, e);
		}
		bindProblem(Sizes.class, Sizes.class, Timing.class);
	}

	public static class Application {
		final List<String> actors = new ArrayList<String>();
		final List<int[]> actor = new ArrayList<int[]>(); // processor, time
		final List<int[]> channel = new ArrayList<int[]>(); // from, to, produce, consume, bytes, most

		Application(String file) throws IOException {
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (String line; (line = in.readLine()) != null;) {
				String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
				if (t[0].equals("actor")) {
					actors.add(t[1]);
					actor.add(new int[] { Integer.parseInt(t[2]), Integer.parseInt(t[3]) });
				} else if (t[0].equals("channel")) {
					channel.add(new int[] { actors.indexOf(t[1]), actors.indexOf(t[2]), Integer.parseInt(t[3]),
							Integer.parseInt(t[4]), Integer.parseInt(t[5]), Integer.parseInt(t[6]) });
				} else if (!t[0].isEmpty()) {
					in.close();
					throw new IOException("bad line in " + file + ": " + line);
				}
			}
			in.close();
		}

		/** Self-timed run; the time per firing of the last actor, or -1 on deadlock. */
		double period(List<Integer> size) {
			int n = actor.size(), sink = n - 1, fired = 0;
			int[] tokens = new int[channel.size()], held = new int[channel.size()];
			double[] done = new double[n];
			Arrays.fill(done, -1);
			int processors = 0;
			for (int[] a : actor)
				processors = Math.max(processors, a[0] + 1);
			boolean[] busy = new boolean[processors];
			for (double now = 0;;) {
				for (int a = 0; a < n; a++) {
					boolean ready = done[a] < 0 && !busy[actor.get(a)[0]];
					for (int c = 0; c < channel.size(); c++) {
						int[] ch = channel.get(c);
						ready &= ch[1] != a || tokens[c] >= ch[3];
						ready &= ch[0] != a || held[c] + ch[2] <= size.get(c);
					}
					if (ready) {
						for (int c = 0; c < channel.size(); c++) {
							int[] ch = channel.get(c);
							if (ch[1] == a) {
								tokens[c] -= ch[3];
								held[c] -= ch[3];
							}
							if (ch[0] == a)
								held[c] += ch[2];
						}
						busy[actor.get(a)[0]] = true;
						done[a] = now + actor.get(a)[1];
					}
				}
				int next = -1;
				for (int a = 0; a < n; a++)
					if (done[a] >= 0 && (next < 0 || done[a] < done[next]))
						next = a;
				if (next < 0)
					return -1;
				now = done[next];
				done[next] = -1;
				busy[actor.get(next)[0]] = false;
				for (int c = 0; c < channel.size(); c++)
					if (channel.get(c)[0] == next)
						tokens[c] += channel.get(c)[2];
				if (next == sink && ++fired == ITERATIONS)
					return now / ITERATIONS;
			}
		}
	}

	/** Random sizes between the larger of the two rates and the channel's most tokens. */
	public static class Sizes implements Creator<IntegerGenotype>, Decoder<IntegerGenotype, List<Integer>> {
		final Application app;
		final Rand random;

		@Inject
		public Sizes(Application app, Rand random) {
			this.app = app;
			this.random = random;
		}

		public IntegerGenotype create() {
			int[] low = new int[app.channel.size()], high = new int[app.channel.size()];
			for (int c = 0; c < low.length; c++) {
				low[c] = Math.max(app.channel.get(c)[2], app.channel.get(c)[3]);
				high[c] = Math.max(low[c], app.channel.get(c)[5]);
			}
			IntegerGenotype g = new IntegerGenotype(new IntegerBounds(low, high));
			g.init(random, low.length);
			return g;
		}

		public List<Integer> decode(IntegerGenotype g) {
			return new ArrayList<Integer>(g);
		}
	}

	public static class Timing implements Evaluator<List<Integer>> {
		final Application app;

		@Inject
		public Timing(Application app) {
			this.app = app;
		}

		public Objectives evaluate(List<Integer> size) {
			Objectives o = new Objectives();
			double period = app.period(size);
			int memory = 0;
			for (int c = 0; c < size.size(); c++)
				memory += size.get(c) * app.channel.get(c)[4];
			o.add(new Objective("memory", Sign.MIN), period < 0 ? Objective.INFEASIBLE : new IntegerValue(memory));
			o.add(new Objective("period", Sign.MIN), period < 0 ? Objective.INFEASIBLE : new DoubleValue(period));
			return o;
		}
	}
}
