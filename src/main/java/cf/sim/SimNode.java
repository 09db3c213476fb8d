package cf.sim;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.common.Event;
import cf.common.KnowledgeBase;
import cf.common.Model;
import cf.common.Node;
import cf.common.NodeList;
import cf.common.Param;
import cf.sim.dtn.Bundle;
import cf.sim.dtn.BundleList;
import cf.sim.dtn.DataPayload;
import cf.sim.dtn.KnowledgePayload;
import cf.sim.dtn.Payload;
import cf.sim.dtn.SimKnowledgeManager;
import cf.sim.dtn.SimLink;
import cf.sim.dtn.SimLinkList;
import cf.sim.dtn.Transmission;
import cf.sim.dtn.TransmissionPayload;
import cf.sim.stage.JavaStageCtrlCyberFramework;
import cf.util.Log;

import java.util.BitSet;
import java.util.ListIterator;

/**
 * A node in the swarm in which applications are deployed.
 * Class for nodes in a DTN
 *
 */
public class SimNode extends Node implements CyberNode {
	
	private int contacts;	// number of contacts all time
	private int sensedContacts;	// number of neighbors all time
	private SimLinkList outgoingLinks = new SimLinkList();	// all outgoing links, availability not checked
	private SimLinkList connectedLinks = new SimLinkList();	// all currently up links
	private SimLinkList sensedLinks = new SimLinkList();	// all links to neighbors sensed via Hello messages
	private SimLinkList availableLinks = new SimLinkList();	// available links, not in use
	private SimLinkList incomingLinks = new SimLinkList();	// incoming connections             
	private BundleList pending = new BundleList();				// queued bundles pending for retransmission
	private BundleList delivered = new BundleList();			// delivered bundles
	/**
	 * Marks bundle seq numbers already delivered to this node, so duplicates are dropped. A BitSet
	 * grows beyond this size, but seq must not be negative.
	 */
	private BitSet delSeqSet = new BitSet(Param.MaxBundles);  	// delivered bundles
	private SimWorld world;
	private SimKnowledgeManager km;
	private cf.sim.dtn.Address addr;
	
	private JavaStageCtrlCyberFramework ctrl;
	
	/**
	 * Every constructor registers the node's address in world.allAddr() and shares one knowledge
	 * manager with Node through super.km.
	 */
	public SimNode(SimWorld _world) {
		super(_world);
		world = _world;
		km = new SimKnowledgeManager(world,this);
		super.km = km;
		addr = new cf.sim.dtn.Address(this);
		world.allAddr().add(addr);
	}

	public SimNode(SimWorld _world, String _name) {
		super(_world,_name);
		world = _world;
		km = new SimKnowledgeManager(world,this);
		super.km = km;
		addr = new cf.sim.dtn.Address(this);
		world.allAddr().add(addr);
	}

	public SimNode(SimWorld _world, Model _parent) {
		super(_world,_parent);
		world = _world;
		km = new SimKnowledgeManager(world,this);
		super.km = km;
		addr = new cf.sim.dtn.Address(this);
		world.allAddr().add(addr);
	}

	public SimNode(SimWorld _world, Model _parent, String _name) {
		super(_world,_parent,_name);
		world = _world;
		km = new SimKnowledgeManager(world,this);
		super.km = km;
		addr = new cf.sim.dtn.Address(this);
		world.allAddr().add(addr);
	}
	
	/**
	 * These constructors delegate to the ones above, so the address is registered once.
	 */
	public SimNode(JavaStageCtrlCyberFramework _ctrl, SimWorld _world) {
		this(_world);
		this.ctrl = _ctrl;
	}

	public SimNode(JavaStageCtrlCyberFramework _ctrl, SimWorld _world, String _name) {
		this(_world,_name);
		this.ctrl = _ctrl;
	}

	public SimNode(JavaStageCtrlCyberFramework _ctrl, SimWorld _world, Model _parent) {
		this(_world, _parent);
		this.ctrl = _ctrl;
	}

	public SimNode(JavaStageCtrlCyberFramework _ctrl, SimWorld _world, Model _parent, String _name) {
		this(_world,_parent,_name);
		this.ctrl = _ctrl;
	}

	public SimKnowledgeManager km() {
		return km;
	}
	
	public SimNode node()
	{
		return this;
	}

	public JavaStageCtrlCyberFramework ctrl(){
		return ctrl;
	}
	/**
	 * Returns the node's address.
	 * 
	 * @return
	 */
	public cf.sim.dtn.Address addr() {
		return addr;
	}

	/**
	 * Returns all outgoing links (in fact all out points ever created).
	 * 
	 * @return list of all outgoing links (in fact all out points ever created)
	 */
	public SimLinkList outgoingLinks() {
		return outgoingLinks;
	}

	public SimLinkList incomingLinks() {
		return incomingLinks;
	}

	/**
	 * Returns all sensed (via Hello) neighbors
	 * 
	 * @return sensed neighbors
	 */
	public SimLinkList sensedLinks() {
		return sensedLinks;
	}

	/**
	 * Returns all available links
	 * 
	 * @return available links
	 */
	public SimLinkList availableLinks() {
		return availableLinks;
	}

	public void addOutgoingLink(SimLink l) {
		outgoingLinks.add(l);
	}

	public void addIncomingLink(SimLink l) {
		incomingLinks.add(l);
	}

	public void handleLinkUp(SimLink l) {
		// Counts every link-up and is never decremented.
		contacts++;
		connectedLinks.add(l);
	}

	public void handleLinkDown(SimLink l) {
		connectedLinks.remove(l);
	}

	public void handleLinkSensedUp(SimLink l) {
		sensedLinks.add(l);
		sensedContacts++;
	}

	public void handleLinkSensedDown(SimLink l) {
		sensedLinks.remove(l);
	}

	/**
	 * Adds the link to the set of available links. Initiates the transfer of
	 * queued messages.
	 * 
	 * @param l the link going available
	 */
	public void handleLinkAvailable(SimLink l) {
		// A new link may let pending bundles go out. Those discarded after a successful transmit
		// are dropped from pending.
		availableLinks.add(l);
		// re-check all pending bundles
		ListIterator<Bundle> li = pending.listIterator();
		while (li.hasNext()) {
			Bundle b = li.next();
			if (b.isKnowledge() || b.isData()) {
				performRouting(b);
				if (b.discarded()) {
					li.remove();
				}
			}
		}
	}

	/**
	 * Removes the link from the set of available links.
	 * 
	 * @param l the link going unavailable
	 */
	public void handleLinkUnavailable(SimLink l) {
		availableLinks.remove(l);
	}

	/**
	 * @param l the link to be tested
	 * @return number of bundles in queue for link l
	 */
	public int queued(SimLink l) {
		return l.queued();
	}
	

	/**
	 * The bundle is not sent directly. It goes through processIncomingBundle like a received
	 * bundle, so local delivery, expiry and routing all apply. Always returns true.
	 */
	public boolean requestStatusTransmission(cf.sim.dtn.Address dest,
			KnowledgePayload status, double expiration) {
		Bundle b = new Bundle(world, dest, this, status, expiration);
		return requestTransmission(b);
	}

	public void requestTransmission(SimLink l, TransmissionPayload m) {
		assert l.transmitter() == this; // NOPMD - check transmitter has the link
		l.requestTransmission(m);
	}

	/**
	 * Generate a new transmission of this bundle and transmit it.
	 * 
	 * @param l link over which to transmit
	 * @param b bundle
	 * @return <code>true</code> if transmission request accepted
	 */
	public boolean transmitBundle(SimLink l, Bundle b) {
		assert b.created() || b.received(); // NOPMD - bundle has not been transmitted
		boolean z = false;
		log(2,"link "+l.logRepShort()+" transmitBundle "+b.logRepShort());
		// A link with BusyQueueLength or more queued refuses the bundle. It returns false and the
		// bundle stays pending.
		if (l.queued() < Param.BusyQueueLength) {
			// The copy is what goes on the link. b stays here for the retransmission and discard
			// bookkeeping.
			Bundle cb = b.newTransmission();
			if (b.isKnowledge()) {
				log(2,"b.isKnowledge() "+b.logRepLong());
				// assume error-free reception of Knowledge, no retransmission 
			} else {
				// Non-knowledge bundles get a re-routing check after RetransmissionDelay, unless
				// they were discarded by then.
				postEvent(new BundleRetransmissionEvent(Param.RetransmissionDelay, b));
			}
			requestTransmission(l, cb);
			z = true;
		} else {
			log(2,"link "+l.logRepShort()+" busy for "+logRepShort());
		}
		return z;
	}

	public void handleBundleRetransmission(Bundle b) {
		if (!b.discarded()) {
			log(2,"checking for potential retransmission of "+b.logRepLong());
			performRouting(b);
		}
	}
	
	/**
	 * When the bundle is Knowledge Payload, node tries to perform routing based on the information in the bundle.
	 * @param b bundle to be routed
	 */
	public void performRouting(Bundle b){
		log("performRouting "+b.logRepLong());
		// Knowledge goes only straight to its destination over an available link. Without one, or
		// when the link is busy, the bundle stays pending until a link comes up or new knowledge
		// arrives.
		if(b.isKnowledge()){
			SimNode dest = b.dest().node();
			
			if(dest!=null){
				SimLink l = selectDirectLink(dest, availableLinks);
				if(l != null){
					if(transmitBundle(l, b)){
						b.handleDiscard();
						return;
					}
				}
			}
		}
		else if(b.isData())
		{
			Log.stderr.println("data bundle routing not supported in this version");
			System.exit(0);
		}

		return;
	}
	
	/**
	 * A bundle sent over a link is received.
	 * Parameters of the transmission modeling the physical
	 * transmission are the bundle and the link over 
	 * which it was transmitted. The transmitter, receiver, and
	 * transmission delay are contained in the transmission.
	 * 
	 * @param l link over which reception occurs
	 * @param m
	 */
	public void handleReception(SimLink l, Transmission m) {
		log(2,"received "+m.logRepLong());
		if (m.payload() instanceof Bundle) {
			Bundle b = (Bundle)m.payload();
			b.handleReception(l); // link of reception (the reverse of the link on which it was sent)
			log(2,"received and accepted "+b.logRepLong());
			processIncomingBundle(b);
		}
	}
	
	private boolean requestTransmission(Bundle b) {
		processIncomingBundle(b);
		return true;
	}
	
	private class KnowledgeReceivedEvent extends Event {
		SimNode n;
		ApplicationKnowledge k;

		KnowledgeReceivedEvent (SimNode _n, double _delay, ApplicationKnowledge _k) {
			super(_delay);
			n = _n;
			k = _k;
		}

		public void handle() {
			n.handleKnowledgeReceivedEvent(this);
		}
	}
	
	/**
	 * Expired knowledge is dropped. ignore() returns newer knowledge that subsumes k. Only when
	 * there is none is k stored and passed to every application.
	 */
	private void handleKnowledgeReceivedEvent(KnowledgeReceivedEvent e) {
		ApplicationKnowledge k = e.k;
		log("handling knowledge: "+k.logRepShort());
		if (!k.expired()) {
			ApplicationKnowledge kold = km.kb().ignore(k);
			if (kold==null) {
				km.kb().update(k);
				for(CyberApplication app: this.allApplications())
				{
					if (app instanceof CyberApplication) {
						k.handle(app);
					}
				}
			} else {
				log("ignoring obsolete knowledge - subsumed by: "+kold.toString());
			}
		} else {
			log("ignoring expired knowledge: "+k.toString());
		}
	}
	
	private void deliverLocally(Bundle b) {
		log("deliver locally "+b.logRepLong());
		// Only bundles addressed to this node are delivered. Others carry on with routing in
		// processIncomingBundle.
		if (b.dest().node() == this.node()) {
			Payload p = b.payload();
			if (p instanceof KnowledgePayload) {
				deliverKnowledgeBundle(b);
			} else {
				assert (false);
			}
		}
	}
	
	private void deliverKnowledgeBundle(Bundle b) {
		// Keyed by seq, so a second copy with the same seq is only logged.
		if (!delSeqSet.get(b.seq())) {
			delSeqSet.set(b.seq());
			log(b.logRepLong()+" delivered");
			if (km!=null) {
				km.handleStatusDelivery(b.src(), (KnowledgePayload)b.payload());
			}
			b.handleDiscard();
			pending.remove(b);
			// A delivery can make pending bundles routable, so all of them are tried again.
			handleKnowledgeBundle();
		} else {
			log(2,"duplicate bundle "+b.logRepLong()+" discarded (already delivered)");
		}
	}

	/**
	 * Is called when a new status message is delivered. Re-routes all
	 * pending bundles.
	 */
	private void handleKnowledgeBundle() {
		log(2,"handle new knowledge bundle");
		// re-route all pending bundles, some of them may be useful now
		ListIterator<Bundle> li = pending.listIterator();
		while (li.hasNext()) {
			Bundle b = li.next();
			// Bundles already discarded are skipped and left in the list.
			if (b.discarded()) continue;
			performRouting(b);
			if (b.discarded()) {
				li.remove();
			}
		}
	}
	
	/**
	 * Adds the bundle to the queue.
	 * 
	 * @param b bundle to process.
	 */
	private void processIncomingBundle(Bundle b) {
		// Duplicates are matched by seq. Param.DiscardIncomingDuplicate decides whether the
		// pending copy or the incoming one is kept.
		Bundle pb = pending.findSeq(b.seq());
		if (pb != null) {
			if (Param.DiscardIncomingDuplicate) {
				log(2,"incoming bundle discarded "+b.logRepLong()+"(duplicate of pending bundle)");
				b.handleDiscard();
				return;
			} else {
				log(2,"pending bundle discarded "+pb.logRepLong()+"(to be replaced by incoming duplicate)");
				pb.handleDiscard();
				pending.remove(pb);
			}
		}
		// bundle processed for the first time by this node so far
		Payload p = b.payload();
		if (p instanceof DataPayload) {
			// delayed forwarding
			b.earliestTransmissionTime = SimEngine.time();
			b.earliestTransmissionTime += SimEngine.dist.sampleUniform(Param.MinBundleWaitingTime,
					Param.MaxBundleWaitingTime);
		}
		log(2,"queueing "+b.logRepLong());
		pending.add(b);
		// Remaining lifetime, e.g. timeToExpire 50 at time 30 gives 20. At 0 or below, the bundle
		// is expired at once, with no delivery and no routing.
		double expirationTime = b.timeToExpire() - SimEngine.time();
		if (expirationTime <= 0) {
			handleBundleExpiration(b);
		} else {
			// No expiration event is posted when the remaining lifetime exceeds Param.MaxTime.
			if (expirationTime <= Param.MaxTime) {
				postEvent(new BundleExpirationEvent(expirationTime, b));
			}
			// Delivery comes before the hop check, so a bundle at the hop limit is still delivered
			// here but not forwarded, and it stays pending.
			deliverLocally(b);
			if (b.hops() >= Param.StopAfterHops) {
				log(2,"incoming bundle terminated "+b.logRepLong()+"(max hops reached)");
			} else {
				// processing of new bundle and retransmission of old ones
				performRouting(b);
				if (b.discarded()) {
					pending.remove(b);
				}
			}
		}
	}

	/**
	 * Select a link from the given link set at random. All links have the the
	 * same probability of being selected.
	 * 
	 * @param available the set of links to select from
	 * @return the selected link or <code>null</code> if none available
	 */
	private SimLink selectRandomNextHopLink(SimLinkList available) {
		int choices = available.size();
		SimLink link = null;
		if (choices == 0) {
			link = null;
		} else {
			// The result is used as an index and must lie in 0..choices-1.
			int selection = SimEngine.dist.sampleUniform(0, choices);
			link = (SimLink)available.get(selection);
		}
		return link;
	}
	
	/**
	 * Select a link from available that is directly connected to the
	 * destination address.
	 * 
	 * @param dest the destination
	 * @param available the set of available links
	 * @return link directly connected to the destination node
	 */
	private SimLink selectDirectLink(SimNode dest, SimLinkList available) {
		// A random available link whose receiver is dest, or null when there is none.
		return selectRandomNextHopLink(available.selectLinksTo(dest));
	}
	
	/**
	 * All neighbors reachable via outgoing links. Each neighbor is returned
	 * only once, even if multiple outgoing links point to it.
	 * 
	 * @return
	 */
	private NodeList outgoingNeighbors() {
		NodeList r = new NodeList();
		SimLinkList ol = node().outgoingLinks;
		SimLink l = null; //NOPMD
		for (int i = 0; i < ol.size(); i++) {
			l = ol.get(i);
			SimNode n = l.receiver();
			if (!r.contains(n)) {
				r.add(n);
			}
		}
		return r;
	}
	
	/**
	 * Removes a bundle from the host and updates book keeping information.
	 * 
	 * @param b the bundle that has expired see bundle.expired()
	 */
	private void handleBundleExpiration(Bundle b) {
		// Removal happens only when DiscardExpiredBundles is set. Global and local expiry differ
		// only in the log message, and discarded bundles are left alone.
		if (Param.DiscardExpiredBundles) {
			if (!b.discarded()) {
				if (b.expired()) {
					pending.remove(b);
					log(b.logRepLong()+" discarded (global expiration)");
				} else {
					pending.remove(b);
					log(b.logRepLong()+" discarded (local expiration)");
				}
			}
		}
		return;
	}

	public void terminate() {}

	public KnowledgeBase kb() {
		return super.km().kb();
	}
	
	/**
	 * Re-routes b after the delay, unless b was discarded in the meantime.
	 */
	private class BundleRetransmissionEvent extends Event {
		Bundle b;

		BundleRetransmissionEvent (double _delay, Bundle _b) {
			super(_delay);
			b = _b;
		}

		public void handle() {
			handleBundleRetransmission(b);
		}
	}

	private class BundleExpirationEvent extends Event {
		Bundle b;

		BundleExpirationEvent (double _delay, Bundle _b) {
			super(_delay);
			b = _b;
		}

		public void handle() {
			handleBundleExpiration(b);
		}
	}
}
