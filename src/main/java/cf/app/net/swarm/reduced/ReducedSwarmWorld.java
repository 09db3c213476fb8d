package cf.app.net.swarm.reduced;

import cf.real.RealNode;
import cf.real.RealWorld;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 *	Create two ReducedSwarmSamples on two nodes
 */
public class ReducedSwarmWorld extends RealWorld
{
	private static final int NODES = 2;

	public ReducedSwarmWorld()
	{
		RealNode[] nodes = new RealNode[NODES];

		for (int i = 0; i < NODES; i++) {
			nodes[i] = new RealNode(this, "node" + i);
			// The app is not stored; only the constructor call ties it to its node.
			new ReducedSwarmSample(nodes[i]);
		}

		//	Following makes local testing of RealWorld easier, by adding all neighbors listed in file.
		readNeighborsFromFile("neighbors.txt");

		// Only the first node is handed to setNetworkNode.
		setNetworkNode(nodes[0]);
	}

	private void readNeighborsFromFile(String path)
	{
		try (FileReader fr = new FileReader(path);
			BufferedReader in = new BufferedReader(fr)) {
			String line;
			// Each line is passed whole to addNeighbor. A missing or unreadable file just prints a
			// message and stops reading.
			while ((line = in.readLine()) != null) {
				addNeighbor(line);
			}
		} catch (IOException e) {
			System.err.println("Couldn't read " + path);
		}
	}
}
