package api.app.mutex3;

import api.SimNode;
import api.SimWorld;

// the mutex3 simulation test world

public class MutexWorld extends SimWorld {
    public MutexWorld() {
	// Two competing nodes, so requests can reach 2 when both ask.
	new MutexApp(new SimNode(this,"node1"));
	new MutexApp(new SimNode(this,"node2"));
    }
}
