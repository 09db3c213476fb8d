/*
 * Runs a quantum-inspired evolutionary search over bit strings of length m. Each generation
 * samples p Solutions from each of n Q_strings, lets the problem_specific object repair and score
 * them, keeps the best sample per Q_string (bt) and overall (b), and rotates each Q_string toward
 * its best. qea_run calls the private steps in a fixed order and returns the overall best as a
 * QEA_Result. Fitness is a BigInteger where -1 means not yet set.
 */
package jalravo.qea;

import java.math.BigInteger;
import java.util.Random;

public class QEA {
	
	/* attributes */
	private Q_string best_q_str;
	public Q_string best_q_str(){return best_q_str;}
	private int m;
	public int length(){return m;}
	private int p;
	private int n;
	private int max_generation;
	private int migration_period;
	private boolean is_bigger_better;
	int cur_generation;
	private Q_string[] qt;
	private Solution[][] pt;
	private BigInteger[][] pt_val;
	private Solution[]   bt;
	private Solution[] prev_bt;
	private BigInteger[]   bt_val;
	private BigInteger[] prev_bt_val;
	private Solution 	   b    ;
	private BigInteger    b_val;
	private double[] conv;
	private problem_specific app;

	/* the constructor */
	public QEA(int m, int p, int n, int max_generation, int migration_period, boolean big, problem_specific prob)
	{

		this.m = m;
		this.p = p;
		this.n = n;
		this.max_generation = max_generation;
		this.migration_period = migration_period;
		is_bigger_better = big;
		cur_generation = 0;
		
		/* make dynamic space */
		qt = new Q_string[n];
		for(int i = 0; i < n; ++i) qt[i] = new Q_string(this.m);
		pt      = new Solution[n][p];
		pt_val  = new BigInteger[n][p];
		for(int i=0; i<n; ++i)
			for(int j=0; j<p; ++j)
			{
				pt[i][j] = new Solution(this.m);
				// The -1 sentinel is tested through intValue() in pt_evaluate and b_save, so the
				// first real score always replaces it; a real score of -1 would also be read as
				// unset.
				pt_val[i][j] = BigInteger.valueOf(-1);
			}
		
		bt      = new Solution[n];
		prev_bt = new Solution[n];
		bt_val  = new BigInteger[n];
		prev_bt_val = new BigInteger[n];
		for(int i=0; i<n; ++i)
		{
			bt[i]     = new Solution(this.m);
			bt_val[i] = BigInteger.valueOf(-1);
			prev_bt[i] = new Solution(this.m);
			prev_bt_val[i] = BigInteger.valueOf(-1);
		}
		
		b = new Solution(this.m);
		b_val = BigInteger.valueOf(-1);
		
		
		conv = new double[n];

		app =  prob;
	}

	/* one individual */
	public void randomIndividualReplace(Q_string qs)
	{
		Random random_element = new Random();
		// Stores the passed Q_string itself in a random slot, so later rotations also change the
		// caller's object.
		int place = random_element.nextInt(n);
		qt[place] = qs;
	}

	/* make a pt, which is random */
	private void make_pt()
	{
		for(int i = 0; i < n; ++i)
			for(int j=0; j<p; ++j)
			{
				pt[i][j].make_sol_from(qt[i]);
				app.repair(pt[i][j]);
			}
	}
	
	/* evaluate the pt_val; find out the bt and bt_val */
	private void pt_evaluate( )
	{
		for(int i=0; i<n; ++i)
			for(int j=0; j<p; ++j)
			{
				pt_val[i][j] = app.eval(pt[i][j]);
				// bt_val is never reset between generations, so bt[i] keeps the best sample of
				// q-string i over the whole run (or since the last migration); on a tie the
				// earlier sample stays.
				if (bt_val[i].intValue()==-1|| bt_val[i].compareTo(pt_val[i][j])<0 && is_bigger_better|| bt_val[i].compareTo(pt_val[i][j])>0 && !is_bigger_better)
				{
					bt_val[i] = pt_val[i][j];
					bt[i]     .copy_from(pt[i][j]);
				}
			}
	}
	
	/* use bt to update qt */
	private void q_gate( )
	{
		for(int i=0; i<n; ++i)
		{
			boolean better;
			// A strict improvement in the direction set by is_bigger_better counts as better; equal
			// values give false.
			if(is_bigger_better ? bt_val[i].compareTo(prev_bt_val[i])>0 : bt_val[i].compareTo(prev_bt_val[i])<0) better = true; 
			else                                 better = false; 
			// prev_bt still holds the previous generation's best here, because bt_back copies bt
			// into it only after this step.
			qt[i].rotate(bt[i], prev_bt[i], better);
		}
	}
	
	private void b_save()
	{
		for(int i=0; i<n; ++i)
		{
			if(b_val.intValue()==-1 || b_val.compareTo(bt_val[i])>0 && !is_bigger_better || b_val.compareTo(bt_val[i])<0 && is_bigger_better)
			{
				b_val = bt_val[i];
				b.copy_from(bt[i]);
				// Keeps a reference rather than a copy, so best_q_str goes on changing as that
				// q-string is rotated in later generations.
				best_q_str = qt[i];
			}
		}
	}
	
	private void global_migration()
	{
		for(int i=0; i<n; ++i)
		{
			// After this, every q-string's best is the global best, so the next q_gate pulls all
			// q-strings toward b.
			bt[i].copy_from(b);
			bt_val[i] = b_val;
		}
	}
	
	private void bt_back()
	{
		for(int i=0; i<n; ++i)
		{
			prev_bt_val[i] = bt_val[i];
			prev_bt[i].copy_from(bt[i]); 
		}
	}
	
	private double calc_conv()
	{
		double sum = 0;
		for(int i=0; i<n; ++i)
		{
			conv[i] = qt[i].cal_conv(bt[i]);
			sum += conv[i];
		}
		// This is the mean of cal_conv over all q-strings; qea_run stops once it exceeds 0.99.
		return sum/n;
	}
	
	/* run the QEA; end_type: 0 timeout, 1 convergence, 2 max generation, 3 local generations done */
	public QEA_Result qea_run( long timeout_offset, int local_generation)
	{
		long startTime = System.currentTimeMillis();
		int end_type = 0;
		for(int i=0; i<local_generation; ++i)
		{
			make_pt();
			pt_evaluate();
			q_gate();
			b_save();
			// With a migration period of 10, migration happens at i = 10, 20 and so on; i = 0 is
			// skipped.
			if(i!=0 && i%migration_period==0)
			{
				global_migration();
			}
			bt_back();
			if (calc_conv() > 0.99) {
				end_type = 1;
				break;
			}

			if(timeout_offset!=0 && (System.currentTimeMillis() > startTime + timeout_offset)) {
				end_type = 0;
				break;
			}
			// cur_generation is a field, so it carries over between qea_run calls, and it only
			// grows when the loop is about to continue.
			if(cur_generation>=max_generation) {
				end_type = 2;
				break;
			}
			// This value survives only if the loop runs all local_generation iterations without
			// breaking.
			end_type = 3;
			++cur_generation;
		}
		return new QEA_Result(b, best_q_str, b_val, end_type, cur_generation);
	}

	public Solution qea_run(){return null;}
}
