/*
 * Writes a fixed set of positioned nodes and edges as a Graphviz dot file, then starts the neato
 * program to render that file as a GIF with the same base name. The file must be fully written and
 * closed before neato starts, which is why the close comes before the launch.
 */
package cf.app.stage.mtsp.neatograph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class NeatoGraphGen {

	NeatoNodeList nodes;
	NeatoEdgeList edges;
	String output_filename;

	public NeatoGraphGen(NeatoNodeList nodes, NeatoEdgeList edges,
			String output_filename) {

		this.nodes = nodes;
		this.edges = edges;
		this.output_filename = output_filename;
	}

	public void gen() {
		try {
			FileWriter out = new FileWriter(output_filename + ".dot");
			BufferedWriter bout = new BufferedWriter(out);
			bout.write("graph G {\n");

			bout.write("node [shape=plaintext];\n");
			bout.write("size=\"20, 20\";\n");
			bout.write("edge [penwidth=4.0];\n");
			// The trailing "!" in pos pins each node at its coordinates, so neato does not move
			// it.
			for (NeatoNode n : nodes)
				bout.write(n.name + " [ pos = \"" + n.x + "," + n.y + "!\" ];\n");

			for (NeatoEdge e : edges)
				bout.write(e.n1 + " -- " + e.n2 + ";\n");
			bout.write("}\n");
			// Closing flushes the buffer, so neato sees the complete file.
			bout.close();

			System.out.println("gif generated: " + output_filename);

			// arguments passed directly, so the file name is never parsed by a shell
			String[] cmd = {
					"neato",
					"-Tgif",
					output_filename + ".dot",
					"-o",
					output_filename + ".gif" };
			ProcessBuilder pb = new ProcessBuilder(cmd);
			// The process is started but not waited for, so gen can return before the GIF exists.
			pb.start();
		} catch (IOException e) {
			System.err.println("NeatoGraphGen:gen() " + e);
			// A failure to write the file or to start neato ends the whole program.
			System.exit(1);
		}

	}
}
