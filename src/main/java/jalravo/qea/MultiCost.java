/*
 * Holds a fixed number of integer cost values, each with a flag for whether larger is better; the
 * constructor sets every value to 0 and every flag to false.
 */
package jalravo.qea;

public class MultiCost 
{
	private int     num;
	private int[]   value;
	private boolean[] bigger_better;

	public MultiCost(int n)
	{
		num = n;
		value = new int[n];
		bigger_better = new boolean[n];
		for(int i = 0; i < n; ++i)
		{
			value[i] = 0;
			bigger_better[i] = false;
		}
	}

	public void set_value(int i, int val)
	{
		value[i] = val;
	}

	public int get_value(int i)
	{
		return value[i];
	}

	public void set_bigger_better(int i, boolean val)
	{
		bigger_better[i] = val;
	}

	public boolean is_bigger_better(int i)
	{
		return bigger_better[i];
	}

	public int get_num()
	{
		return num;
	}
}
