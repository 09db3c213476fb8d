/*
 * Connects the Stage simulation to the framework's SimWorld. world_init_pre forces the simulation
 * settings and builds one world shared by all controllers. world_init_after initializes that
 * world, creates parent-child and wireless links, and registers a WifiRcv for each robot. During
 * the run, update_link switches each robot's outgoing wireless links up or down from native
 * neighbor info, and world_wrapup ends the round and prints the world. setWifiNode fills the
 * static list that both link creation and update_link read.
 */
package cf.sim.stage;

import cf.common.KnowledgeManager;
import cf.common.Model;
import cf.common.Param;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.util.Dist;
import cf.util.Log;

import java.util.LinkedList;

public class JavaStageCtrlCyberFramework extends JavaStageCtrl{
	
	/**
	 * Static, so every controller sees the world built by world_init_pre; it is null before that
	 * call.
	 */
	private static SimWorld world;
    private SimNode wifi_node;
    /**
     * Shared across all controllers; initLinks only links nodes that have been registered here by
     * the time it runs.
     */
    private static LinkedList<SimNode> allWifiNodes
        = new LinkedList<SimNode> ();

    public JavaStageCtrlCyberFramework(int _robot_p, int _node_index){
        super(_robot_p,_node_index);
	}

    /**
     * Ends the process unless Param.EnableStage is set.
     */
    public JavaStageCtrlCyberFramework() {
        if (!Param.EnableStage) {
			Log.stderr.println("Param.EnableStage should be on when using Stage");
			System.exit(1);
		}
	}

	public SimWorld world () { return world; }

	/**
	 * Must run before world_init_after, which uses the world created here.
	 */
	public static void world_init_pre(){
		try {
			SimEngine.beginRound();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Both generators receive the same wall-clock seed, so each start of the program gets a
		// different seed.
		long seed = System.currentTimeMillis();
		SimEngine.dist = new Dist(seed);
		KnowledgeManager.dist = new Dist(seed);

		if (!Param.EnableStage) {
			Log.stderr.println("EnableStage Should Be ON");
			System.exit(1);
		}

		// Without the simulated network, the Stage link and transfer options are forced off, so
		// update_link does nothing.
		if (!Param.UseSimNetwork) {
			Param.UseStageLinks = false;
			Param.UseStageTransfer = false;
		}
		// Real network, real time, shared knowledge base and cyber thread are forced off before
		// the world is built, whatever they were set to.
		Param.UseRealNetwork = false;
		Param.RealTime = false;
		Param.SharedKnowledgeBase = false;
		Param.CyberThread = false;

		world = new SimWorld();
		SimEngine.log.println(1, "CyberFramework World created, World SIze: " 
				+ world.totModels());
	}

	public void init(){
	}

	/**
	 * Order matters here: world.initialize runs before links are added, and receive callbacks are
	 * registered last.
	 */
	public static void world_init_after(){
		world.initialize();
        SimEngine.log.println(1, "World Size: " + world.totModels());

		initLinks();

        addRcvMsgFn ();
	}

    /**
     * Registers a new WifiRcv, built without a controller, for each of the first GetNumRobotP
     * handles in the shared vector.
     */
    private static void addRcvMsgFn () {
        int num_robot_p = SimulationInterface.GetNumRobotP();
        int [] robot_p_v = SimulationInterface.GetRobotPVector();
        for (int i =0; i<num_robot_p;i++) {
            WifiInterface._add_rcv_msg_fn(new WifiRcv(),robot_p_v[i]);
        }
    }


	/**
	 * Every SimNode with a parent gets a symmetric ParentChild link, announced as up at once; the
	 * parent is cast to SimNode. Then every ordered pair of distinct wifi nodes gets a directed
	 * Wireless link, so 3 nodes give 6 links.
	 */
	private static void initLinks() {
		for (Model model : world.allModels()) {
			if (model instanceof SimNode) {
				Model p = model.parent();
				if (p != null) {
					SimLink l = world.addSymmetricLink((SimNode)p, (SimNode)model, 
							LinkType.ParentChild,
							Param.LinkCost,
							Param.LinkLatency, 
							Param.LinkBandwidth,
							Param.LinkErrorRate);
					world.handleLinkChange(true, l);
				}
			}
		}

        for (SimNode me : allWifiNodes ) {
            for (SimNode you : allWifiNodes ) {
                if (me.index() != you.index()) {
                    // With Stage links off, the wireless links are announced up here and stay up.
                    // With Stage links on, they are only created, and update_link announces their
                    // state.
                    if (! Param.UseStageLinks && 
                            Param.EnableStage && Param.UseSimNetwork) {
                        SimLink l =  world.addLink(me,you,
                                LinkType.Wireless, 
                                Param.LinkCost,
                                Param.LinkLatency, 
                                Param.LinkBandwidth,
                                Param.LinkErrorRate);
                        world.handleLinkChange(true, l);
                    } else {
                        world.addLink(me,you,
                                      LinkType.Wireless, 
                                Param.LinkCost,
                                Param.LinkLatency, 
                                Param.LinkBandwidth,
                                Param.LinkErrorRate);
                    }
                }
            }
        }
	}
	
	/**
	 * Ends the simulation round, then prints every node's final state.
	 */
	public static void world_wrapup(){
		try {
			SimEngine.endRound();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		SimEngine.rep.println("Final World State");
		SimNode.printAll(world);
	}

    /**
     * Also appends the node to the shared list; calling this again with the same node lists it
     * again.
     */
    public void setWifiNode(SimNode n) {
        this.wifi_node = n;
        allWifiNodes.add(n);
    }

    /**
     * Runs only when Stage links, Stage and the simulated network are all enabled and a wifi node
     * is set. A null neighbor array marks every outgoing link of this node down. Otherwise, each
     * link to another wifi node is marked up when that node is among the neighbors and down when
     * it is not. handleLinkChange is called on every update, whether or not the state changed.
     */
    public void update_link () {
        if (Param.UseStageLinks && 
                Param.EnableStage && Param.UseSimNetwork) {
            if (wifi_node != null) {
                SimNode me = this.wifi_node;
                WifiNeighbor [] wn = 
                    WifiInterface._GetLinkInfo(this.GetRobotP());

                if (wn == null) {
                    for (SimNode you : allWifiNodes ) {
                        for (SimLink l: me.outgoingLinks()) {
                            if (l.receiver().index() == you.index()) {
                                world.handleLinkChange(false, l);
                            }
                        }
                    }
                } else {
                    for (SimNode you : allWifiNodes ) {
                        if (me.index () != you.index ()) {
                            if (is_NodeInNeighbor(you, wn)) {
                                for (SimLink l: me.outgoingLinks()) {
                                    if (l.receiver().index() == you.index()) {
                                        world.handleLinkChange(true, l); 
                                    }
                                }
                            } else {
                                for (SimLink l: me.outgoingLinks()) {
                                    if (l.receiver().index() == you.index()) {
                                        world.handleLinkChange(false, l); 
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on the node's controller node index, not on SimNode.index. Returns false for a null
     * array or when nothing matches.
     */
    private boolean is_NodeInNeighbor (SimNode node,WifiNeighbor [] wn) {
        boolean z = false;
        if (wn != null) {
            for (WifiNeighbor n: wn) { 
                if (n.node_index == node.ctrl().GetNodeIndex()) { 
                    z = true;
                    break;
                } 
            }
        } 
        return z;
    }

	/**
	 * Prints the current simulation time at log level 1.
	 */
	public static void log(){
        SimEngine.log.println(1, "--- SimEngine Time " 
                        + Log.tf.format(SimEngine.time()) + " ---");
	};
};
