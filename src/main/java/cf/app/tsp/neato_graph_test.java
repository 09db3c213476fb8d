/*
 * Reads a280.random.tsp, echoing each line, makes one Neato node per line from its id and x and y,
 * then generates the graph image o.gif with an empty edge list.
 */
package cf.app.tsp;

import cf.app.tsp.neatograph.NeatoEdgeList;
import cf.app.tsp.neatograph.NeatoGraphGen;
import cf.app.tsp.neatograph.NeatoNode;
import cf.app.tsp.neatograph.NeatoNodeList;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class neato_graph_test {
	public static void main(String[] args) throws IOException {
		NeatoNodeList nl = new NeatoNodeList();
		NeatoEdgeList el = new NeatoEdgeList();
		BufferedReader br = new BufferedReader(new FileReader("a280.random.tsp"));
		new BufferedReader(new FileReader("a280.opt.tour"));
		while (true) {
			String s = br.readLine();
			if (s == null)
				break;
			else {
				System.out.println(s);
				StringTokenizer st = new StringTokenizer(s);
				// Unlike readInitialCity, the id stays a string token; each line needs at least
				// three whitespace-separated tokens or nextToken throws.
				String name = st.nextToken();
				double x = Double.parseDouble(st.nextToken());
				double y = Double.parseDouble(st.nextToken());
				NeatoNode node = new NeatoNode(name, x, y);
				nl.add(node);
			}
		}
		NeatoGraphGen ng = new NeatoGraphGen(nl, el, "o.gif");
		ng.gen();
		br.close();
	}
}
