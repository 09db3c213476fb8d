/*
 * Models a networked node that keeps a local knowledge base and spreads application knowledge to
 * every other node. postKnowledge wraps the item in KnowledgeReceivedEvent objects: one for this
 * node with zero delay, and one for each other SimNode with a random delay. Each event calls back
 * into its target's handleKnowledgeReceivedEvent. That handler drops expired or obsolete items and
 * otherwise stores the item and hands it to the node's applications.
 */
package api;

public class SimNode extends SimModel implements CyberNode {
	private KnowledgeBase kb = new KnowledgeBase();
	public KnowledgeBase kb () { return kb; }

	public SimNode (SimWorld world) {
		super(world);
	}

	public SimNode (SimWorld world, String name) {
		super(world, name);
	}

	public void print () {
		SimEngine.rep.println("CyberNode "+logRepShort());
		// Each begin opens one indent level that the matching end closes, so the report nests as
		// node, section, then application.
		SimEngine.rep.begin();
		SimEngine.rep.println("Local State:");
		SimEngine.rep.begin();
		SimEngine.rep.println(logRepLong());
		SimEngine.rep.end();
		SimEngine.rep.println("Local Knowledge:");
		SimEngine.rep.begin();
		kb.print();
		SimEngine.rep.end();
		SimEngine.rep.println("Applications:");
		SimEngine.rep.begin();
		for (CyberApplication app:allApplications()) {
			if (app instanceof CyberApplication) {
				SimEngine.rep.println("Application "+app.logRepShort());
				SimEngine.rep.begin();
				SimEngine.rep.println(app.logRepLong());
				SimEngine.rep.end();
			}
		}
		SimEngine.rep.end();
		SimEngine.rep.end();
	}

	public void postEvent (ApplicationEvent e) {
		// The cast picks the Event overload rather than this method, so the call does not recurse
		// into itself.
		postEvent((Event)e);
	}

	public void postKnowledge (ApplicationKnowledge k) {
		log("posting knowledge: "+k.logRepLong());
		postEvent(new KnowledgeReceivedEvent(this, 0.0, k));
		for (SimModel m:world.allModels()) {
			if (m instanceof SimNode) {
				SimNode dest = (SimNode)m;
				if (dest != this) {
					// Delays are uniform on [0, 2*Param.AvgDelay], which gives a mean of
					// Param.AvgDelay; for example, an AvgDelay of 5 gives delays between 0 and 10.
					// Receivers can therefore see items from different senders in a different
					// order.
					dest.postEvent(new KnowledgeReceivedEvent(dest,
																										Dist.dist.sampleUniform(0.0,2.0*Param.AvgDelay),
																										k));
				}
			}
		}
	}

	private void handleKnowledgeReceivedEvent (KnowledgeReceivedEvent e) {
		ApplicationKnowledge k = e.k;
		log("handling knowledge: "+k.logRepLong());
		if (!k.expired()) {
			// A non-null result means the knowledge base already holds an entry that makes k
			// obsolete. Only new items are stored and passed on, so a duplicate broadcast reaches
			// the applications once.
			ApplicationKnowledge kold = kb.ignore(k);
			if (kold == null) {
				kb.update(k);
				for (CyberApplication app:allApplications()) {
					if (app instanceof CyberApplication) {
						k.handle(app);
					}
				}
			} else {
				log("ignoring obsolete knowledge - subsumed or replaced by: "+kold.logRepLong());
			}
		} else {
			log("ignoring expired knowledge: "+k.logRepLong());
		}
	}

	class KnowledgeReceivedEvent extends Event {
		/**
		 * node is the receiving node, which may differ from the SimNode whose inner-class instance
		 * created the event.
		 */
		SimNode node; ApplicationKnowledge k;

		KnowledgeReceivedEvent (SimNode node, double delay, ApplicationKnowledge k) {
				super(delay);
				this.node = node; this.k = k;
			}

		protected void handle () { node.handleKnowledgeReceivedEvent(this); }
	}

}
