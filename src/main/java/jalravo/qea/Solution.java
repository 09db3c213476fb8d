/*
 * Stores a fixed-length vector of booleans. QEA fills it by sampling a Q_string, copies it between
 * the pt, bt and b buffers, and passes it to the problem hooks for repair and scoring.
 */
package jalravo.qea;

import java.io.Serializable;
import java.util.Random;

public class Solution implements Serializable{
	
	private int len;
	private boolean[] vals;
	
	/* the constructor */
	public Solution(int l)
	{
		len    = l;
		vals = new boolean[l];
	}
	
	/* value */
	public void set_val(int i, boolean val)
	{ vals[i] = val; }
	
	public boolean get_val(int i)
	{	return vals[i]; }
	
	public int get_len(){ return len;}
	
	/* flip */
	public void flip_val(int i)
	{ vals[i] = !vals[i]; }
	
	/* setter */
	public void set_vals(boolean[] vals){this.vals = vals;}
	
	/* getter*/
	public boolean[] get_vals(){return vals;}
	
	/* print */
	public void print_solution()
	{
		System.out.println("solution length: " + len);
		for(int i=0; i<len; ++i)
		{
			// Prints a space before every group of four bits, so eight bits appear as " 1010
			// 0011".
			if(i%4==0) System.out.print(' ');
			if( vals[i]==true) System.out.print('1');
			else               System.out.print('0');
		}
		System.out.println("");
	}
	
	public String toString()
	{
		String r = "";
		for(int i=0; i<len; ++i) 
			if(vals[i]==true) r += "1";
			else              r += "0";
		return r;
	}
	
	/* make solution from a q string */
	public void make_sol_from(Q_string q)
	{
		// Sets each bit to false with probability a² using a draw from 0 to 99999; for example, a²
		// = 0.5 gives false whenever the draw is below 50000.
		Random rand = new Random();
		for(int i=0; i<len; ++i)
		{
			int temp = rand.nextInt(100000);
			if (temp < q.get_qbit(i).get_a_square()*100000) vals[i] = false;
			else                             vals[i] = true; 
		}
	}
	
	/* copy from another solution */
	public void copy_from(Solution from)
	{
		// Copies only this Solution's len entries, so from must have at least that many values.
		for(int i=0; i<len; ++i)
			vals[i] = from.vals[i];
	}
}
