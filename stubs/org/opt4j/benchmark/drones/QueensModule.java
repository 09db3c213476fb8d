/*
 * Stand-in (stubs/): the drone placement problem that the pado surveillance apps optimise; the
 * original module is not served. It hands on to served opt4j: the board, its seeded per-cell costs
 * and the error count of the queens benchmark (org.opt4j.benchmarks.queens).
 * A genotype is a permutation of all size*size grid cells, printed "[c0, c1, ...]"; drone i takes
 * cell c_i (x = c % size, y = c / size). Objectives, all minimised: "error" (drones sharing a
 * row, column or diagonal, by the served evaluator), "sum0".."sum<dimensions-1>" (the served cell
 * costs), and with setPosition "move" (grid steps from each drone's cell to its new cell).
 * Only the PERMUTATION decoder is offered.
 */
package org.opt4j.benchmark.drones;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opt4j.benchmarks.queens.QueensBoard;
import org.opt4j.benchmarks.queens.QueensErrorEvaluator;
import org.opt4j.benchmarks.queens.QueensProblem;
import org.opt4j.core.Objective.Sign;
import org.opt4j.core.Objectives;
import org.opt4j.core.common.random.Rand;
import org.opt4j.core.genotype.PermutationGenotype;
import org.opt4j.core.problem.Creator;
import org.opt4j.core.problem.Decoder;
import org.opt4j.core.problem.Evaluator;

import com.google.inject.Inject;

public class QueensModule extends org.opt4j.benchmarks.queens.QueensModule {

	protected int queens = 1;
	protected String position;
	protected String target;

	public void setQueens(int queens) {
		this.queens = queens;
	}

	public int getQueens() {
		return queens;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	@Override
	public void config() {
		bind(Drones.class).toInstance(new Drones(this));
		bindProblem(Placement.class, Placement.class, PlacementEvaluator.class);
	}

	/** Reads "[c0, c1, ...]" (the form List.toString prints) into grid cells. */
	static List<Integer> cells(String s) {
		List<Integer> l = new ArrayList<Integer>();
		for (String t : s.replaceAll("[\\[\\]]", " ").split("[, ]+"))
			if (!t.isEmpty())
				l.add(Integer.valueOf(t));
		return l;
	}

	/** The settings at the time the task is built; later setter calls need a new task. */
	public static class Drones {
		final QueensProblem board;
		final int queens;
		final List<Integer> position;
		final List<Integer> target;

		Drones(QueensModule m) {
			board = new QueensProblem(m.size, m.dimensions, m.seed);
			queens = Math.min(m.queens, m.size * m.size);
			position = m.position == null ? null : cells(m.position);
			List<Integer> t = m.target == null ? null : cells(m.target);
			target = t == null ? null : t.subList(0, Math.min(queens, t.size()));
		}

		int steps(int a, int b) {
			return Math.max(Math.abs(a % board.size() - b % board.size()), Math.abs(a / board.size() - b / board.size()));
		}
	}

	/** Creates random cell permutations and puts the first "queens" cells on a served board. */
	public static class Placement implements Creator<PermutationGenotype<Integer>>,
			Decoder<PermutationGenotype<Integer>, QueensBoard> {
		final Drones drones;
		final Rand random;

		@Inject
		public Placement(Drones drones, Rand random) {
			this.drones = drones;
			this.random = random;
		}

		public PermutationGenotype<Integer> create() {
			PermutationGenotype<Integer> g = new PermutationGenotype<Integer>();
			for (int c = 0; c < drones.board.size() * drones.board.size(); c++)
				g.add(c);
			Collections.shuffle(g, random);
			return g;
		}

		public QueensBoard decode(PermutationGenotype<Integer> g) {
			Cells board = new Cells(drones.board.size(), g.subList(0, drones.queens));
			for (int c : board.cells)
				board.setQueen(c % board.size(), c / board.size(), true);
			return board;
		}
	}

	/** A served board that also keeps which drone took which cell. */
	public static class Cells extends QueensBoard {
		final List<Integer> cells;

		Cells(int size, List<Integer> cells) {
			super(size);
			this.cells = new ArrayList<Integer>(cells);
		}
	}

	public static class PlacementEvaluator implements Evaluator<QueensBoard> {
		final Drones drones;
		final QueensErrorEvaluator errors;

		@Inject
		public PlacementEvaluator(Drones drones) {
			this.drones = drones;
			this.errors = new QueensErrorEvaluator(drones.board);
		}

		public Objectives evaluate(QueensBoard b) {
			List<Integer> cells = ((Cells) b).cells;
			Objectives o = new Objectives();
			if (drones.target != null) {
				List<Integer> uncovered = new ArrayList<Integer>(drones.target);
				uncovered.removeAll(cells);
				o.add("uncovered", Sign.MIN, uncovered.size());
			} else {
				o.addAll(errors.evaluate(b));
				for (int d = 0; d < drones.board.dim(); d++) {
					int sum = 0;
					for (int c : cells)
						sum += drones.board.costs(d, c % b.size(), c / b.size());
					o.add("sum" + d, Sign.MIN, sum);
				}
			}
			if (drones.position != null) {
				int move = 0;
				for (int i = 0; i < cells.size() && i < drones.position.size(); i++)
					move += drones.steps(drones.position.get(i), cells.get(i));
				o.add("move", Sign.MIN, move);
			}
			return o;
		}
	}
}
