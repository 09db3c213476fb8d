/*
 * Encodes a multi-robot tour as a bit string, then scores, repairs and draws it. The first
 * num_city * num_bit_for_single_city bits hold, for each visiting position, a Gray-coded city
 * index. After them, each robot owns a block of num_city bits that marks the positions it takes.
 * getOrder and order2sol convert between the index array and those bits. eval and
 * getTotoalDistance walk each robot from its start point through its positions to its end point,
 * and they need indices below num_city, which repair enforces.
 */
package cf.app.tsp;

import cf.app.tsp.neatograph.NeatoEdge;
import cf.app.tsp.neatograph.NeatoEdgeList;
import cf.app.tsp.neatograph.NeatoGraphGen;
import cf.app.tsp.neatograph.NeatoNode;
import cf.app.tsp.neatograph.NeatoNodeList;

import jalravo.qea.Solution;
import jalravo.qea.problem_specific;

import java.math.BigInteger;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

class MTSPProblem implements problem_specific {

	CityList cities;
	int num_city, num_bit_for_single_city, num_robot, QBIT_STRING_LENGTH;
	double init_x[], init_y[];
	double final_x[], final_y[];
	Random rand = new Random();

	MTSPProblem(int num_robot, double[] init_x, double[] init_y,
			double[] final_x, double[] final_y, CityList cities) {
		this.cities = cities;
		num_city = cities.size();
		// For example, 5 cities need ceil(log2 5) = 3 bits per position.
		num_bit_for_single_city = (int) Math.ceil(Math.log(num_city)
				/ Math.log(2));
		this.num_robot = num_robot;
		// With 5 cities and 2 robots this gives 3*5 + 5*2 = 25 bits.
		QBIT_STRING_LENGTH = num_bit_for_single_city * num_city + num_city
				* num_robot; // binary city name + binary robot plan

		this.init_x = init_x;
		this.init_y = init_y;
		this.final_x = final_x;
		this.final_y = final_y;

	}

	/**
	 * Converts binary to reflected Gray code, so 6 (110) becomes 5 (101).
	 */
	public int btg(int n) {
		return ((n >> 1) ^ n);
	}

	/**
	 * Inverts btg by XOR-ing every right shift of n into it, so 5 gives 5^2^1 = 6.
	 */
	public int gtb(int n) {
		int result = n;
		int i = n >> 1;
		while (i != 0) {
			result ^= i;
			i >>= 1;
		}
		return result;
	}

	/**
	 * Draws one node per city and a start node S<i> per robot, plus one chain of edges per robot
	 * from its start through its positions in order. The final points are not drawn.
	 */
	void makeNeatoGraph(Solution s, String output_name) {

		NeatoNodeList nl = new NeatoNodeList();
		NeatoEdgeList el = new NeatoEdgeList();

		for (City c : cities) {
			nl.add(new cf.app.tsp.neatograph.NeatoNode("" + c.name, c.x, c.y));
		}

		int order_bit_len = num_city * num_bit_for_single_city;

		int[] visit_order = getOrder(s);

		for (int i = 0; i < num_robot; i++) {
			NeatoNode start = new NeatoNode("S" + i, init_x[i], init_y[i]);
			nl.add(start);

			String prev = "S" + i;
			for (int j = 0; j < num_city; j++) {
				// Robot i's flag for position j lies after all order bits, at order_bit_len +
				// num_city*i + j.
				if (s.get_val(num_city * i + order_bit_len + j)) {
					String next = "" + cities.get(visit_order[j]).name;
					el.add(new NeatoEdge(prev, next));
					prev = next;
				}
			}

		}

		NeatoGraphGen ng = new NeatoGraphGen(nl, el, output_name);
		ng.gen();

	}

	double getDistance(City a, City b) {
		double diff_x = a.x - b.x;
		double diff_y = a.y - b.y;
		return Math.sqrt(diff_x * diff_x + diff_y * diff_y);
	}

	/**
	 * Reads the bits of each position least significant first and decodes the Gray value. With 3
	 * bits per position the result can reach 7 even when there are only 5 cities.
	 */
	public int[] getOrder(Solution s) {
		int[] order = new int[num_city];

		int bit = 1;

		for (int i = 0; i < num_city; i++) {
			int temp = 0;
			for (int j = 0; j < num_bit_for_single_city; j++) {
				if (s.get_val(num_bit_for_single_city * i + j))
					temp |= (bit << j);
			}
			order[i] = gtb(temp);
		}
		return order;
	}

	/**
	 * Every bit of every position is set or cleared, so the previous contents are fully
	 * overwritten.
	 */
	void order2sol(int[] visit_order, Solution s) {
		int bit = 1;

		for (int i = 0; i < num_city; i++) {
			int temp = btg(visit_order[i]);
			for (int j = 0; j < num_bit_for_single_city; j++) {
				if ((bit << j & temp) != 0)
					s.set_val(num_bit_for_single_city * i + j, true);
				else
					s.set_val(num_bit_for_single_city * i + j, false);
			}
		}
	}

	public int[][] getOrderForEachRobot(Solution s) {

		int[] visit_order = getOrder(s);
		// Row k holds robot k's count in column 0 and its city names in columns 1..count, in
		// position order. num_city + 1 columns fit a robot that takes every position.
		int[][] r = new int[num_robot][num_city + 1];

		// ----translate---
		int order_bit_len = num_city * num_bit_for_single_city;

		int c;
		for (int i = 0; i < num_robot; i++) {
			c = 0;
			for (int j = 0; j < num_city; j++) {
				if (s.get_val(order_bit_len + j + num_city * i)) {
					c++;
					r[i][c] = cities.get(visit_order[j]).name;
				}
			}
			r[i][0] = c;
		}
		return r;
	}

	@Override
	public BigInteger eval(Solution s) {
		// -------translate from quantum-------
		int[] visit_order = getOrder(s);

		double[] distance = new double[num_robot];

		City prev;
		City next;

		for (int k = 0; k < num_robot; k++) {
			distance[k] = 0;
			// Each route starts at the robot's own initial point, which is not one of the cities.
			prev = new City(0, init_x[k], init_y[k]);
			for (int m = 0; m < num_city; m++) {
				if (s.get_val(num_city * num_bit_for_single_city + num_city * k
						+ m)) {
					next = cities.get(visit_order[m]);
					distance[k] += getDistance(prev, next);
					prev = next;
				}
			}
			// Adds the closing leg to the robot's final point.
			next = new City(num_city + 1, final_x[k], final_y[k]);
			distance[k] += getDistance(prev, next);
		}

		double sum = 0, sum_sq = 0;
		for (int i = 0; i < num_robot; i++) {
			sum += distance[i];
		}
		double mean = sum / num_robot;
		for (int i = 0; i < num_robot; i++) {
			sum_sq += (distance[i] - mean) * (distance[i] - mean);
		}
		// Population standard deviation, dividing by num_robot.
		double std_d = Math.sqrt(sum_sq / num_robot);

		double k1 = 1, k2 = 1;
		// Lower is better, and total length and imbalance weigh equally. For example, distances 10
		// and 20 give sum 30, mean 15, deviation 5 and fitness 35.
		double fitness = k1 * sum + k2 * std_d;
		return BigInteger.valueOf(Math.round(fitness));
	}

	/**
	 * Walks the routes exactly as eval does but returns only the total length, with no spread term
	 * and no rounding.
	 */
	public double getTotoalDistance(Solution s) {
		// -------translate from quantum-------
		int[] visit_order = getOrder(s);

		double[] distance = new double[num_robot];

		City prev;
		City next;

		for (int k = 0; k < num_robot; k++) {
			distance[k] = 0;
			prev = new City(0, init_x[k], init_y[k]);
			for (int m = 0; m < num_city; m++) {
				if (s.get_val(num_city * num_bit_for_single_city + num_city * k
						+ m)) {
					next = cities.get(visit_order[m]);
					distance[k] += getDistance(prev, next);
					prev = next;
				}
			}
			next = new City(num_city + 1, final_x[k], final_y[k]);
			distance[k] += getDistance(prev, next);
		}

		double sum = 0;
		for (int i = 0; i < num_robot; i++) {
			sum += distance[i];
		}

		return sum;
	}

	@Override
	public void repair(final Solution s) {
		// -------translate from quantum-------
		int[] visit_order = getOrder(s);

		// Indices at or above num_city get a random valid index before the bits are rewritten.
		for (int m = 0; m < num_city; m++) {
			if (visit_order[m] >= num_city)
				visit_order[m] = rand.nextInt(num_city); // may exceed boundary
															// of cities

		}

		order2sol(visit_order, s);

		boolean[] visited = new boolean[num_city];
		LinkedList<Integer> missing_cities = new LinkedList<Integer>();
		LinkedList<Integer> rearrange_target_index = new LinkedList<Integer>();

		int city;
		// The first position holding a city keeps it, and later positions holding the same city
		// are queued for reassignment.
		for (int i = 0; i < num_city; i++) {
			city = visit_order[i];
			if (!visited[city]) {
				visited[city] = true;
			} else {
				rearrange_target_index.add(i);
			}
		}

		for (int i = 0; i < num_city; i++) {
			if (!visited[i]) {
				missing_cities.add(i);
			}
		}

		Collections.shuffle(missing_cities);

		// duplicated positions receive the missing cities in random order
		for (int i = 0; i < missing_cities.size(); i++) {
			// Duplicate positions always equal missing cities in number, because num_city
			// positions hold values from num_city cities, so the result is a permutation. For
			// example, order 2,0,2,1 with 4 cities frees position 2, which gets city 3.
			visit_order[rearrange_target_index.get(i)] = missing_cities.get(i);
		}

		order2sol(visit_order, s);

		int order_bit_len = num_city * num_bit_for_single_city;

		LinkedList<Integer> index_visited_city = new LinkedList<Integer>();

		// every city must be assigned to exactly one robot
		for (int i = 0; i < num_city; i++) {
			index_visited_city.clear();
			for (int j = 0; j < num_robot; j++) {
				if (s.get_val(num_city * j + order_bit_len + i))
					index_visited_city.add(num_city * j + order_bit_len + i);
			}

			// If several robots claim the position, one chosen at random keeps it. If no robot
			// claims it, a random robot takes it.
			if (index_visited_city.size() > 1) {
				int select = rand.nextInt(index_visited_city.size());

				for (int j = 0; j < index_visited_city.size(); j++) {
					if (j == select) {
						s.set_val(index_visited_city.get(j), true);
					} else {
						s.set_val(index_visited_city.get(j), false);
					}
				}

			} else if (index_visited_city.size() == 0) {
				int select = rand.nextInt(num_robot);
				s.set_val(num_city * select + order_bit_len + i, true);
			}

		}

	}

	@Override
	public void get_solution(Solution s) {

	}

	@Override
	public void print_solution() {

	}

	@Override
	public void print_solution(final Solution s) {

		System.out.println(">>>Solution Representaion");
		System.out.println("the binary represention:");
		s.print_solution();

		int[] visit_order = getOrder(s);

		System.out.println("the visiting plan base:");
		for (int m = 0; m < num_city; m++) {
			System.out.print(visit_order[m] + "\t");
		}

		System.out.println();
		System.out.println("the plan for each robot:");
		int order_bit_len = num_city * num_bit_for_single_city;
		for (int m = 0; m < num_robot; m++) {
			for (int k = 0; k < num_city; k++) {
				System.out.print((s.get_val(order_bit_len + k + num_city * m) ? 1
						: 0)
						+ "\t");
			}
			System.out.println();
		}

		System.out.println("---------------------------------------------------");
		System.out.println("Finess: " + eval(s));

		System.out.println("<<<<");

	}
}
