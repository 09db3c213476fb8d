/*
 * Scores a bit-string Solution by adding a fixed value for each set position, and repairs it so
 * that at most ten positions are set. main hands this object to QEA as the problem hooks, runs the
 * search and prints the best Solution found.
 */
package jalravo;

import jalravo.qea.QEA;
import jalravo.qea.Solution;
import jalravo.qea.problem_specific;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

public class Knapsack implements problem_specific{
	/**
	 * Positions 0 to 4 add 10, 4, 8, 6 and 2, and every later position adds 3; for example, bits 0
	 * and 5 set give 13.
	 */
	public BigInteger eval(Solution s)
	{
		BigInteger fitness=new BigInteger("0");
		int i=0;
		for (i=0;i<s.get_len();++i)
		{
			if(s.get_val(i))
				switch(i)
				{
				case 0:
					fitness=fitness.add(new BigInteger("10"));
					break;
				case 1:
					fitness=fitness.add(new BigInteger("4"));
					break;
				case 2:
					fitness=fitness.add(new BigInteger("8"));
					break;
				case 3:
					fitness=fitness.add(new BigInteger("6"));
					break;
				case 4:
					fitness=fitness.add(new BigInteger("2"));
					break;
				default:
					fitness=fitness.add(new BigInteger("3"));
					break;
				}
		}
		return fitness;
	}
	
	/**
	 * Clears randomly chosen positions until at most ten are set; a pick that is already false
	 * changes nothing, so the loop simply draws again.
	 */
	public void repair(Solution s)
	{
		Random r=new Random();
		while(get_item_count(s)>10)
		{
			int to_remove_pos=r.nextInt(s.get_len());
			s.set_val(to_remove_pos, false);
		}
	}
	
	int get_item_count(Solution s)
	{
		int count=0;
		for (int i=0;i<s.get_len();++i)
		{
			if(s.get_val(i))
				++count;
		}
		return count;
	}
	
	public void get_solution(Solution s)
	{
		
	}
	
	public void print_solution()
	{
		
	}
	
	public static void main(String[] args) throws IOException{ 
		Knapsack knapsack=new Knapsack();
		// With 50 bits per solution, 10 samples per q-string, 10 q-strings, a cap of 1000
		// generations, migration every 10 generations, and larger fitness counting as better.
		QEA _qea=new QEA(50,10,10,1000,10,true,knapsack);
		// A timeout of 0 turns the time limit off, so only convergence, the generation cap or the
		// 1000 local iterations end the run.
		Solution s=_qea.qea_run(0, 1000).solution();
		s.print_solution();
	}

	@Override
	public void print_solution(Solution s) {
		
	}
}
