/*
 * Writes 20 lines, each an index followed by random x and y in [100, 150), to a fixed file in the
 * working directory.
 */
package cf.app.tsp;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class Gen {

	public static void main(String[] args) throws IOException {
		Random r = new Random();
		
		FileWriter o_out = new FileWriter("a280.random.tsp");
	
		for (int i = 0; i < 20; i++ ) {
			o_out.write(i + " " + (100 + (r.nextDouble() * 50))+ " "
					+  (100 + (r.nextDouble() * 50)) + "\n");
		}
		o_out.close();
	}

}
