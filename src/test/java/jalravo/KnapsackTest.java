/*
 * Swaps System.out for a buffer so the test can capture what Knapsack.main prints, and restores it
 * in finally even if main throws. It then checks that the output begins with a solution length of
 * 50.
 */
package jalravo;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class KnapsackTest {

	@Test
	public void printsTheBestSolutionFound() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Knapsack.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed, printed.startsWith("solution length: 50"));
		assertTrue(printed, printed.contains("1"));
	}
}
