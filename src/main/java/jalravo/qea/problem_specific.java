/*
 * Problem hooks: QEA calls repair and then eval on every sampled Solution; the other methods
 * handle output.
 */
package jalravo.qea;

import java.math.BigInteger;

public interface problem_specific
{
	public BigInteger eval(Solution s);
	public void get_solution(Solution s);
	public void repair(Solution s);
	public void print_solution();
	public void print_solution(Solution s);
}
