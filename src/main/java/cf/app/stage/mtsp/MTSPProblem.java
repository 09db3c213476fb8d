/*
 * Encodes the multi-robot TSP for a quantum-inspired evolutionary solver. The bit string first
 * holds num_city Gray-coded city indices, which form a shared visiting order. It then holds one
 * block of num_city bits per robot, where a set bit means that robot takes the city at that order
 * position. eval and getTotoalDistance walk each robot from its start, through its positions in
 * order, to its final point. repair turns the order into a permutation and gives each position to
 * exactly one robot.
 */
package cf.app.stage.mtsp;

import cf.app.tsp.neatograph.NeatoEdge;
import cf.app.tsp.neatograph.NeatoEdgeList;
import cf.app.tsp.neatograph.NeatoGraphGen;
import cf.app.tsp.neatograph.NeatoNode;
import cf.app.tsp.neatograph.NeatoNodeList;

import jalravo.qea.Solution;
import jalravo.qea.problem_specific;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

class MTSPProblem implements problem_specific {
	Random rand = new Random();
	CityList cities;
	int num_city, num_bit_for_single_city;
	int num_robot;
	int QBIT_STRING_LENGTH;
	double init_x[], init_y[];
	double final_x[], final_y[];

	MTSPProblem(int num_robot, 
			double robot_x_init[], 
			double robot_y_init[], 
			double robot_x_final[], 
			double robot_y_final[], 
			CityList cities) {
		this.cities = cities;
		num_city = cities.size();
		// This is ceil(log2 num_city). For 5 cities, log2 5 is about 2.32, giving 3 bits, which
		// can hold values up to 7. repair therefore has to pull indices of 5 or more back into
		// range.
		num_bit_for_single_city = (int)Math.ceil(Math.log(num_city)/Math.log(2));
		this.num_robot = num_robot;
		// With 5 cities and 2 robots this is 3*5 order bits plus 5*2 assignment bits, 25 in total.
		QBIT_STRING_LENGTH = num_bit_for_single_city * num_city + num_city*num_robot;	
		this.init_x = robot_x_init;
		this.init_y = robot_y_init;
		this.final_x = robot_x_final;
		this.final_y = robot_y_final;
	}

	/**
	 * For example, 5 (101) becomes 2^5 = 7 (111).
	 */
	public int btg(int b) { // binary to gray
		return (b >> 1)^b;
	}

	/**
	 * XORs in every right shift of the code. For example, 7: the shift 3 gives 7^3 = 4, then the
	 * shift 1 gives 4^1 = 5, recovering btg's input.
	 */
	public int gtb(int g) { // gray to binary
		for(int b=g>>1; b != 0; b >>= 1) {
			g ^= b;
		}	
		return g;
	}

	/**
	 * Writes a Neato graph with one node per city and a start node S<i> per robot. Edges chain
	 * each robot's cities in order position; no edge is drawn to the final position.
	 */
	void makeNeatoGraph(Solution s, String output_name) {
		NeatoNodeList nl=new NeatoNodeList();
		NeatoEdgeList el=new NeatoEdgeList();

		for(City c: cities) {
			nl.add(new NeatoNode(c.name+"", c.x, c.y));
		}
		
		int order_bit_len = num_city * num_bit_for_single_city;	
		int visit_order[] = getOrder(s);
		for(int i=0; i<num_robot; i++) {		
			NeatoNode start=new NeatoNode("S"+i, init_x[i], init_y[i]);
			nl.add(start);		
			String prev="S"+i;
			for(int j=0; j<num_city; j++) {
				// Assignment bit for robot i at order position j, using the same offset as eval
				// and repair.
				if(s.get_val(num_city*i + order_bit_len + j)) {
					String next = cities.get(visit_order[j]).name + "";
					el.add(new NeatoEdge(prev, next));
					prev = next;
				}
			}
		}

		NeatoGraphGen ng=new NeatoGraphGen(nl, el, output_name);
		ng.gen();
	}

	double getDistance(City c1, City c2) {
        double diff_x = c1.x - c2.x;
        double diff_y = c1.y - c2.y;
        return Math.sqrt(diff_x*diff_x + diff_y*diff_y);
	}	

	/**
	 * Reads block i little-endian, so bit j of the block sets bit j of temp, then decodes the Gray
	 * value. Before repair, a result can reach 2^bits - 1, past the last city index.
	 */
	public int[] getOrder(Solution s) {
		int[] order = new int[num_city];
		for(int i=0, bit = 1; i<num_city; i++) {
			int temp = 0;

			for(int j=0; j<num_bit_for_single_city; j++) {
				if(s.get_val(num_bit_for_single_city*i+j))
					temp |= bit<<j;
			}
			order[i]=gtb(temp);
		}
		return order;
	}

	/**
	 * The inverse of getOrder. Every bit is written true or false, so the old order bits are fully
	 * overwritten.
	 */
	void order2sol(int order[], Solution s) {
		for(int i=0,bit=1; i<num_city; i++) {
			int temp = btg(order[i]);
			for(int j=0; j<num_bit_for_single_city; j++) {
				if((temp&(bit<<j))!=0)
					s.set_val(num_bit_for_single_city*i+j,true);
				else
					s.set_val(num_bit_for_single_city*i+j,false);
			} 
		}
	}

	/**
	 * Each row leaves index 0 at zero and stores c in index 1, where c is one more than the
	 * robot's city count. City names start at index 2. For example, a robot with 3 cities gets
	 * r[i][1] = 4 and names in r[i][2..4]. Width num_city+2 fits a robot that takes every city.
	 */
	public int[][] getOrderForEachRobot(Solution s) {
		int[] visit_order = getOrder(s);
		int[][] r = (int[][]) Array.newInstance(int.class, num_robot, num_city+2);
		
		int order_bit_len = num_city * num_bit_for_single_city;

		for(int i=0; i<num_robot; i++) {
			int c=1;
			for(int j=0; j<num_city; j++) {
				if(s.get_val(order_bit_len+j+num_city*i)) {
					c++;
					r[i][c]=cities.get(visit_order[j]).name;
				}
			}
			r[i][1]=c;
		}
		return r;
	}

	/**
	 * Fitness is the total path length plus the population standard deviation of per-robot
	 * lengths, both weighted 1. For example, lengths 10 and 20 give sum 30, mean 15, std 5 and
	 * fitness 35.
	 */
	public BigInteger eval(Solution s) {
		int visit_order[] = getOrder(s);
		double distance[] = new double[num_robot];

		for(int k=0; k<num_robot; k++) {
			distance[k]=0;
		    // getDistance reads only coordinates, so the names given to the start and end
		    // pseudo-cities have no effect on the length.
		    City prev = new City(0, init_x[k], init_y[k]);
			for(int m=0; m<num_city; m++){
				if(s.get_val(num_city*num_bit_for_single_city + 
					num_city*k+m)) {
					City next = cities.get(visit_order[m]);
					distance[k] += getDistance(prev, next);
					prev = next;
				}
			}			
          	City next = new City(num_city+1, final_x[k], final_y[k]);
			distance[k]+=getDistance(prev,next);
		}
		//compute fitness
		double k1=1, k2=1;
        double sum=0, sum_sq=0;
        for(int i=0;i<num_robot;i++){
           sum+=distance[i];
        }
        double mean=sum/num_robot;
        for(int i=0;i<num_robot;i++){
           sum_sq+=( distance[i]- mean)*(distance[i]- mean);
        }
        double std_d=Math.sqrt(sum_sq/num_robot);
		double fitness=k1*sum+k2*std_d;
		// Rounded to the nearest whole value so the solver can compare fitness as a BigInteger.
		return BigInteger.valueOf(Math.round(fitness));
	}

	/**
	 * Walks the same paths as eval but returns the plain total length, unrounded and without the
	 * deviation term.
	 */
	public double getTotoalDistance(Solution s){
		int visit_order[] = getOrder(s);
		double distance[] = new double[num_robot];

		for(int k=0; k<num_robot; k++) {
			distance[k]=0;
		    City prev = new City(0, init_x[k], init_y[k]);
			for(int m=0; m<num_city; m++){
				if(s.get_val(num_city*num_bit_for_single_city + 
					num_city*k+m)) {
					City next = cities.get(visit_order[m]);
					distance[k] += getDistance(prev, next);
					prev = next;
				}
			}			
          	City next = new City(num_city+1, final_x[k], final_y[k]);
			distance[k]+=getDistance(prev,next);
		}

        double sum=0;
        for(int i=0;i<num_robot;i++){
           sum+=distance[i];
        }
        return sum;
	}


	/**
	 * Runs three passes in order. First it clamps out-of-range indices, then it replaces repeated
	 * indices with the missing ones. Last it makes each order position belong to exactly one
	 * robot.
	 */
	public void repair(Solution s) {
		//for each index, if value too big, replace it with a random city
		int visit_order[] = getOrder(s);
		for(int m=0; m<num_city; m++){
			if(visit_order[m]>=num_city){
				visit_order[m]=rand.nextInt(num_city);
			}
		}
		order2sol(visit_order, s);
	
		//get rid of overlaps
		//examine visit order to see if overlap
		boolean visited[] = new boolean[num_city];
		LinkedList<Integer> missing_cities = new LinkedList<Integer>();
		LinkedList<Integer> rearrange_target_index = new LinkedList<Integer>();
		
		// The first occurrence of an index is kept, and each later repeat marks a slot to be
		// refilled.
		for(int i=0; i<num_city; i++) {
			int city = visit_order[i];
			if(!visited[city]) {
				visited[city]=true;
			} 
			else {
				rearrange_target_index.add(i);
			}
		}

		//find the missing pts		
		for(int i=0; i<num_city; i++) {
			if(visited[i]==false){
				missing_cities.add(i);
			}
		}
		// Every value is now below num_city, so the count of missing cities equals the count of
		// repeat slots. For example, with 4 cities, [2,0,2,1] has repeat slot 2 and missing city
		// 3, giving [2,0,3,1]. Shuffling decides which missing city fills which slot.
		Collections.shuffle(missing_cities);
		
		for(int i=0; i<missing_cities.size(); i++) {
			visit_order[rearrange_target_index.get(i)] = 
				missing_cities.get(i);
		}
		order2sol(visit_order,s);

		//for each visit place, if used by multiple 
		//robot randomly select and remove.
		//if used by none, assign it to a random robot.
		
		int order_bit_len = num_city * num_bit_for_single_city;	
		LinkedList<Integer> index_visited_city=new LinkedList<Integer>();

		// For position i, several claiming robots are cut down to one chosen at random. When no
		// robot claims it, a random robot is given it.
		for(int i=0; i<num_city; i++) {
			index_visited_city.clear();
			for(int j=0; j<num_robot; j++) {
				if(s.get_val(num_city*j+order_bit_len+i)){
					index_visited_city.add(num_city*j+order_bit_len+i);
				} 
			}
			if(index_visited_city.size()>1) {
				int select = rand.nextInt(index_visited_city.size());
				for(int j=0; j<index_visited_city.size(); j++){
					if(j==select)
						s.set_val(index_visited_city.get(j), true);
					else
						s.set_val(index_visited_city.get(j), false);	
				}
			}
			else if(index_visited_city.size()==0){
				int select = rand.nextInt(num_robot);
					s.set_val(num_city*select+order_bit_len+i, true);					
			}
		}
	}

	public void get_solution(Solution s){
	}
	public void print_solution()
	{ 
	}

	/**
	 * Prints the raw bits, the decoded visiting order, one row of assignment bits per robot, and
	 * the fitness from eval.
	 */
	public void print_solution(Solution s)
	{
		System.out.println(">>>Solution Representaion");
		System.out.println("the binary represention:");
		s.print_solution();
		int visit_order[] = getOrder(s);
		System.out.println("the visiting plan base:");
		for(int i=0; i<num_city; i++){
			System.out.print(visit_order[i]+"\t");
		}
		System.out.println();
		System.out.println("the plan for each robot:");
		int order_bit_len = num_city * num_bit_for_single_city;
		for(int i=0;i<num_robot; i++){
			for(int j=0;j<num_city;j++){
				System.out.print( (s.get_val(order_bit_len+j+num_city*i)?1:0) +"\t");
			}
			System.out.println();
		}
		System.out.println("---------------------------------------------------");
		System.out.println("Finess: "+ eval(s));
		System.out.println("<<<<");
	}
}
