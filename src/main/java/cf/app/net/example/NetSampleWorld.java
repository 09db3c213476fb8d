/*
 * Creates four real nodes named node0 to node3, each running a LoopNet. It adds neighbors read
 * from neighbors.txt and makes node0 the network node.
 */
package cf.app.net.example;

import cf.real.RealNode;
import cf.real.RealWorld;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class NetSampleWorld extends RealWorld {

	private static final int NODES = 4;
	
	public NetSampleWorld() {

		RealNode[] nodes = new RealNode[NODES];

		for (int i=0; i<NODES; i++) {
			nodes[i] = new RealNode(this, "node" + i);
			new LoopNet(nodes[i]);
		}

		readNeighborsFromFile("neighbors.txt");
		
		setNetworkNode(nodes[0]);
		
	}
	
	/**
	 * Every line, blank ones included, goes to addNeighbor as read. A read error prints a message
	 * and keeps the neighbors added so far, without stopping construction.
	 */
	private void readNeighborsFromFile(String path) {
		try (FileReader fr = new FileReader(path);
				BufferedReader in = new BufferedReader(fr)) {
			while (true) {
				String line = in.readLine();
				if (line == null) break;
				addNeighbor(line);
			}
		} catch (IOException e) {
			System.err.println("Couldn't read " + path);
		}
	}
}
