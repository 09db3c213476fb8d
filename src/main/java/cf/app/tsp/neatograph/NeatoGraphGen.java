/*
 * Writes nodes and edges to a Graphviz dot file, then starts neato to render that file as a GIF
 * with the same base name. Each node position ends with '!', which tells neato to keep the given
 * coordinates rather than lay the node out itself.
 */
package cf.app.tsp.neatograph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class NeatoGraphGen {

  NeatoNodeList nodes;
  NeatoEdgeList edges;
  String output_filename;

  public NeatoGraphGen(NeatoNodeList nodes, NeatoEdgeList edges, String output_filename) {
    this.nodes = nodes;
    this.edges = edges;
    this.output_filename = output_filename;
  }

  public void gen() {
    FileWriter out;
    BufferedWriter bout;

    try {
      // The same base name gets ".dot" here and ".gif" for neato's output, and an existing file is
      // overwritten.
      out = new FileWriter(output_filename + ".dot");
    bout = new BufferedWriter(out);

    bout.write("graph G {\n");
    bout.write("node [shape=plaintext];\n");
    bout.write("size=\"20, 20\";\n");
    bout.write("edge [penwidth=4.0];\n");

    for (NeatoNode n : nodes)    
      bout.write(n.name + " [ pos = \"" + n.x + "," + n.y + "!\" ];\n");

    for (NeatoEdge e : edges)    
      bout.write(e.n1 + " -- " + e.n2 + ";\n");

    bout.write("}\n");
    bout.close();
    System.out.println("gif generated: " + output_filename);

    // arguments are passed directly, so the file name is never parsed by a shell
    String cmd[] = {"neato", "-Tgif", output_filename + ".dot", "-o", output_filename + ".gif"};
    // start() returns without waiting for neato, so the GIF may not exist yet when gen() returns.
    new ProcessBuilder(cmd).start();

    } catch (IOException e) {
      System.err.println("NeatoGraphGen:gen() " + e);    
      // Any write or launch failure ends the whole process with status 1.
      System.exit(1);
    }    

  }
}
