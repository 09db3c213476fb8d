/*
 * Per-node knowledge manager for the DTN simulation: it seeds the knowledge base with node and
 * link knowledge, refreshes status and statistics items on their intervals, and spreads knowledge
 * to neighbours. When the simulated network is in use, initialize posts a StatusTransmissionEvent
 * whose handler refreshes due items, batches the knowledge each neighbour lacks into status
 * bundles, and reposts itself after a random delay. Received bundles pass through
 * handleStatusDelivery to handleKnowledgeUpdate, which stores fresh items and merges awareness
 * into known ones. The per-item aware, sentto and processedfor bit sets, indexed by node index,
 * decide what gets sent.
 */
package cf.sim.dtn;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.common.Event;
import cf.common.KnowledgeBase;
import cf.common.KnowledgeManager;
import cf.common.Node;
import cf.common.NodeList;
import cf.common.Param;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.util.Log;

import java.util.BitSet;
import java.util.ListIterator;

public class SimKnowledgeManager extends KnowledgeManager {
	/**
	 * Destinations in insertion order without duplicates, filled through addKnownDestination.
	 */
	private AddressList knownDestinations = new AddressList();
	
	// Instance Variables
	private int knowledgeItemsTransmitted;
	private int statusDeliveries;
	private int statusTransmissions; // transmissions originated

	/**
	 * Earliest time at which bundle delivery and receipt knowledge may ride along again; starting
	 * at 0 lets the first transmission event include it.
	 */
	private double nextBundleStatusDissemination = 0.0;
	/**
	 * Refresh timestamps: a refresh is due when the current time reaches the stamp plus the
	 * interval, so with a stamp of 0 and an interval of 10 the first refresh comes from the first
	 * request at time 10 or later.
	 */
	private double lastNodeStatusRefresh = 0.0;
	private double lastNodeStatisticsRefresh = 0.0;
	private double lastLinkStatusRefresh = 0.0;
	private double lastLinkStatisticsRefresh = 0.0;
	
	// Management Entities
	public SimNode node;
	private SimWorld world;
	

	// ***************************** KnowledgeManager *****************************
	public SimNode node() { return node.node(); }

	public SimKnowledgeManager(SimWorld world, SimNode node) {
		super(world,node); 
		this.node = node;
		this.world = world;
	}

	/**
	 * Seeds node parameter knowledge and one parameter item per outgoing link, then requests the
	 * periodic refreshes, which add items only once their interval has passed.
	 */
	public void initialize() {
		if (Param.MaintainNodeKnowledge) {
			requestUpdate(new NodeParamKnowledge(node(),node()));
			requestUpdateNode(); // also updates node statistics			
		}
		if (Param.MaintainLinkKnowledge) {
			SimLinkList ol = node().outgoingLinks();
			for (SimLink l : ol) requestUpdate(new LinkParamKnowledge(node(),l));
			requestUpdateLinks();			
		}

		if (Param.UseSimNetwork) {
			// Post an event to schedule the periodic dissemination of local
			// knowledge to neighbors.
			node.postEvent(new StatusTransmissionEvent(dist.sampleUniform(
					Param.KnowledgeDisseminationIntervalMin,Param.KnowledgeDisseminationIntervalMax)));
		}
	}
	
	/**
	 * Dispatch for a newly stored item: node parameter and delivery items go to their own
	 * handlers, the listed common types need nothing more, and any other type is offered to each
	 * application through the item's handle method.
	 */
	public void manageKnowledge(ApplicationKnowledge e) {
		if (e instanceof NodeParamKnowledge) {
			addNodeKnowledge(e);
		} else if (e instanceof BundleDeliveredKnowledge) {
			addDeliveredKnowledge(e);
		} else if (e instanceof LinkParamKnowledge ||
				e instanceof NodeStatusKnowledge ||
				e instanceof NodeStatisticsKnowledge ||
				e instanceof LinkStatusKnowledge ||
				e instanceof LinkStatisticsKnowledge ||
				e instanceof BundleDeliveredKnowledge ||
				e instanceof BundleReceivedKnowledge
			) {
			// common knowledge types need no further handling here
		} else {
			// Application-specific handling of knowledge updates. 
			// Each Cyber Application in node provides its own method handle(e) to
			// define the application-specific behavior.
			for (CyberApplication app : node().allApplications()) {
				if (app instanceof CyberApplication) {
					e.handle(app);
				}
			}
		}

	}
	
	/**
	 * Returns true only when the item was fresh and got stored. Expired items are dropped, and
	 * already known ones only widen the awareness of the related local items that replace or
	 * subsume them.
	 */
	public boolean handleKnowledgeUpdate(Node src, ApplicationKnowledge e) {
		boolean result = true;
		if (e.expired()) {
			result = false; // do nothing for expired knowledge
		} else if (fresh(e)) {
			log(1,"received fresh knowledge: " + e.logRepShort());
			// If knowledge is fresh, then it will set awareness before continuing
			ApplicationKnowledge knowledge = e.copy();
			// The local node marks itself aware on the stored copy before it is recorded and
			// dispatched.
			if (!knowledge.aware.get(node().index()))
				knowledge.aware.set(node().index());
			update(knowledge);
			// Counts knowledge learned from other nodes, which print reports as IndirectUpdates.
			indirectUpdates++; // received knowledge
			manageKnowledge(knowledge);
		} else {
			log(1,"received known knowledge: " + e.toString());
			// If knowledge is already known, merge the awareness sets of the
			// received instance into the related local instances.
			
			synchronized(kb()) {
				for (ApplicationKnowledge k : kb()) {
					if (e.related(k) && (k.replaces(e) || k.subsumes(e))) {
						// Bitwise OR of the awareness sets, e.g. local {1,3} merged with received
						// {2} gives {1,2,3}.
						k.aware.or(e.aware);
						if (Param.LogAwareness) {
							log(2,"node awareness set updated: " + k.aware.toString());
						}
						
						// Setting engine awareness
						k.aware_engine().addAll(e.aware_engine());					
						if (Param.UseRealNetwork && Param.LogAwareness) {
							log(2,"engine awareness set updated: " + k.aware_engine().toString());
						}
						// Reinitialization of processedfor since there are
						// updates in the awareness set of the current knowledge
						k.processedfor = new BitSet();
					}				
				}
						
			}
			result = false;
		}
		return result;
	}
	
	/**
	 * Each item goes through handleKnowledgeUpdate and the return values are ignored, so
	 * statusDeliveries counts bundles, not fresh items.
	 */
	public void handleStatusDelivery(SimNode src, KnowledgePayload s) {
		statusDeliveries++;
		for (ApplicationKnowledge e : s.knowledge()) {
			handleKnowledgeUpdate(src,e);
		}
	}
	
	/**
	 * Status and statistics items are created only when both of their flags are on and their
	 * interval has elapsed; the timestamp is advanced before the request.
	 */
	public void requestUpdateNode() {
		if (Param.MaintainNodeStatusKnowledge && Param.RefreshNodeStatusKnowledge) {
			if (SimEngine.time() >= this.lastNodeStatusRefresh + Param.NodeStatusRefreshInterval) {
				this.lastNodeStatusRefresh = SimEngine.time();
				requestUpdate(new NodeStatusKnowledge(node(),node()));
			}
		}
		if (Param.MaintainNodeStatisticsKnowledge && Param.RefreshNodeStatisticsKnowledge) {
			if (SimEngine.time() >= this.lastNodeStatisticsRefresh + Param.NodeStatisticsRefreshInterval) {
				this.lastNodeStatisticsRefresh = SimEngine.time();
				requestUpdate(new NodeStatisticsKnowledge(node(),node()));
			}
		}
	}


	/**
	 * Linear scan for the first received-status item that reports this node and sequence number;
	 * returns null when none does.
	 */
	public BundleReceivedKnowledge bundleReceived(SimNode n, int seq) {
		BundleReceivedKnowledge knowledge = null;
		for (ListIterator<ApplicationKnowledge> li = kb().listIterator(); li.hasNext(); ) {
			ApplicationKnowledge e = li.next();
			if (!(e instanceof BundleReceivedKnowledge)) continue;
			knowledge = (BundleReceivedKnowledge) e;
			if (knowledge.bundleReceived(n,seq)) return knowledge;
		}
		return null;
	}

	/**
	 * Same scan as bundleReceived, over delivered-status items.
	 */
	public BundleDeliveredKnowledge bundleDelivered(SimNode n, int seq) {
		BundleDeliveredKnowledge knowledge = null;
		for (ListIterator<ApplicationKnowledge> li = kb().listIterator(); li.hasNext(); ) {
			ApplicationKnowledge e = li.next();
			if (!(e instanceof BundleDeliveredKnowledge)) continue;
			knowledge = (BundleDeliveredKnowledge) e;
			if (knowledge.bundleDelivered(n,seq)) return knowledge;
		}
		return null;
	}


	/**
	 * Refreshes status and statistics for incoming links once per interval. The timestamp is set
	 * after the loop, so an empty link list still advances it.
	 */
	public void requestUpdateLinks() {
		// only update links that allow status bundle reception
		SimLinkList il = node().incomingLinks();

		if (Param.MaintainLinkStatusKnowledge && Param.RefreshLinkStatusKnowledge) {
			if (SimEngine.time() >= this.lastLinkStatusRefresh + Param.LinkStatusRefreshInterval) {
				for (SimLink l : il) requestUpdate(new LinkStatusKnowledge(node(),l));
				this.lastLinkStatusRefresh = SimEngine.time();
			}
		}
		if (Param.MaintainLinkStatisticsKnowledge && Param.RefreshLinkStatisticsKnowledge) {
			if (SimEngine.time() >= this.lastLinkStatisticsRefresh + Param.LinkStatisticsRefreshInterval) {
				for (SimLink l : il) requestUpdate(new LinkStatisticsKnowledge(node(),l)); 
				this.lastLinkStatisticsRefresh = SimEngine.time();
			}
		}
	}

		
	public AddressList knownDestinations() { return this.knownDestinations; }
	public void addKnownDestination(Address dest) {
		if (!knownDestinations.contains(dest)) knownDestinations.add(dest);		
	}
	
	/**
	 * Returns dest in every case, so the hop reported is the destination itself.
	 */
	public int nextHop(int curnode, int dest) {
		int next = dest; 
	     if (dest != curnode) {
	    	next = dest;
	      }
		return next; 
	
	}
		
	public SimNode nextHop(SimNode n, SimNode dest) {
		nextHop(n.index(),dest.index());
		return null;
	}
	public SimNode nextHop(SimNode dest) { return nextHop(node(),dest); }

	
	public void addNodeKnowledge(ApplicationKnowledge e) {
		NodeParamKnowledge np  = (NodeParamKnowledge) e;
		np.node();
	}

	
	public void addDeliveredKnowledge(ApplicationKnowledge e) {
		BundleDeliveredKnowledge knowledge = (BundleDeliveredKnowledge) e;
	}



	// Helpers

	public NodeList outgoingNeighbors() {
		// Collects the distinct receivers of currently available links, so several links to one
		// node yield a single entry.
		NodeList result = new NodeList();
		SimLinkList ol = node().availableLinks();

		for (SimLink l : ol) {
			SimNode receiver = l.receiver();
			if (!result.contains(receiver)) result.add(receiver);
		}
		return result;
	}

	public void transmitStatus() { handleStatusTransmissionEvent(false); }
	/**
	 * The periodic flag decides whether the next event is reposted, so transmitStatus sends once
	 * without changing the schedule.
	 */
	private void handleStatusTransmissionEvent(boolean periodic) {
		int outgoingNeighborsSize;
		log(2,"status transmission event");
		
		// Refresh node and link knowledge if due
		requestUpdateNode();
		requestUpdateLinks();
		
		// Decouple bundle delivery/receipt dissemination from the regular
		// status bundle intervals
		boolean disseminateBundleStatus = false;				
		// For example, at time 50 with bounds 20 and 40, the next bundle-status time falls between
		// 70 and 90.
		if (SimEngine.time() >= this.nextBundleStatusDissemination) {
			this.nextBundleStatusDissemination =
				SimEngine.time() +	dist.sampleUniform(
					Param.BundleStatusDisseminationIntervalMin,
					Param.BundleStatusDisseminationIntervalMax
					);
			disseminateBundleStatus = true;
		}

	
		// bundle status transmissions
		log(2,"preparing status bundle");

		NodeList outgoingNeighbors = outgoingNeighbors();
		// The neighbour count scales the chance of probabilistic reflection below.
		outgoingNeighborsSize = outgoingNeighbors.size();
		for (Node n : outgoingNeighbors) {
			// Each neighbour gets its own batch, which is flushed when it is full or when the
			// knowledge list runs out.
			KnowledgeBase totransmit = new KnowledgeBase();
			ApplicationKnowledge k;
			
				
			for (ListIterator<ApplicationKnowledge> li = kb().listIterator(); li.hasNext(); ) {
				k = li.next();
				boolean disseminate = false;
				if (k instanceof BundleDeliveredKnowledge ||
						k instanceof BundleReceivedKnowledge) {
					// Refresh of bundle delivery and bundle received status only
					// when bundle status is to be disseminated
					if(disseminateBundleStatus)
						disseminate = true;
				} else {
					disseminate = true;
				}
                if(disseminate) {
                	  {
				  boolean	aware = k.aware.get(n.index());// neighbour already aware of this knowledge
					boolean sent = k.sentto.get(n.index());// has sent this knowledge to the neighbour
					  k.processedfor.get(n.index());

				  
				  
				  // Default case: an item the neighbour is not marked aware of and was never sent
				  // is queued, and its sentto bit is set so later events skip it.
				  if (!sent && !aware) {// has not already sent this knowledge

					log(2,"adding knowledge " + k.logRepShort() + " for " + n.logRepShort());
					if (!totransmit.contains(k)) totransmit.add(k);//  add it to totransmit
					//  set that the current node has sent this knowledge to the
					// current neighbor
					if (!k.sentto.get(n.index())) k.sentto.set(n.index());
				  } else if(Param.DisseminationPolicy ==Param.DisseminationPolicyEnum.PROB_REF || 
						  Param.DisseminationPolicy ==Param.DisseminationPolicyEnum.PROB_REF_FINE )	{
					// Reaching here unaware means the item was already sent, yet the neighbour's
					// awareness has not been merged back, so the reflection policies send it
					// again.
					if (!aware) {// neighbour is not yet aware
						log(1,"adding knowledge " + k.logRepShort() + " for " + n.logRepShort() + " - probabilistic reflection");
						k.sentto.set(n.index());
						totransmit.add(k);
					} else if( (!sent) && aware){// neighbour is aware through some other node
						double reflectionProb = Param.ReflectionParameter;
						
						if (Param.DisseminationPolicyEnum.PROB_REF_FINE==Param.DisseminationPolicy) {
							// per-knowledge reflection probability
							reflectionProb=k.transmissionProbability;
						}
						// expected number of recipients divided among all neighbours
						
						            double difference = dist.sampleUniform(0,outgoingNeighborsSize);
						            if((difference < reflectionProb)) {  //reflect probablistically
						            	log(1,"adding knowledge " + k.logRepShort() + " for " + n.logRepShort() + " - probabilistic reflection [" + reflectionProb/outgoingNeighborsSize +"]");
								
						            	if (!totransmit.contains(k))
						            		totransmit.add(k);
								
								if (!k.sentto.get(n.index())) 
									k.sentto.set(n.index()); // is sent to this node, whether it knows it or not
						            }
								
				        }
				} 
                	  // Mark this knowledge as processed for the current neighbour
                		if (!k.processedfor.get(n.index())) 
                			k.processedfor.set(n.index());
                	  
                  }
                }
                // transmit knowledge bundle if we have reached the end of the list or the maximum bundle size
		if (!li.hasNext() && totransmit.size() > 0 || totransmit.size() >= Param.MaxKnowledgeItemsPerBundle) {
			log(1,"transmitting status to " + n.logRepShort());
			// The neighbour is cast to SimNode to obtain its address.
			node().requestStatusTransmission(
				((SimNode) n).addr(),
				new KnowledgePayload(totransmit),
				Param.StatusBundleExpiration
				);
			statusTransmissions++;
			knowledgeItemsTransmitted += totransmit.size();
			// Starts an empty batch so items beyond the size limit go in the next bundle to the
			// same neighbour.
			totransmit = new KnowledgeBase();
		}
               	
			}
		}

	// Only the event-driven path keeps the cycle going, with a new uniformly drawn delay.
	if (periodic) node().postEvent(new StatusTransmissionEvent(
		dist.sampleUniform(
			Param.KnowledgeDisseminationIntervalMin,Param.KnowledgeDisseminationIntervalMax)));
	}

	// ***********************************************************************
	public void print() {
		SimEngine.rep.println("KnowledgeManager " + logRepShort());
		SimEngine.rep.begin();
		SimEngine.rep.println("KnowledgeItems: " + kb().size());
		SimEngine.rep.println("DirectUpdates: " + directUpdates);
		SimEngine.rep.println("IndirectUpdates: " + indirectUpdates);
		SimEngine.rep.println("StatusTransmissions: " + statusTransmissions);
		// Deliveries are also shown as a percentage of this node's own transmitted bundles.
		SimEngine.rep.println("StatusDeliveries: " + statusDeliveries +
				" (" + Log.percentage(statusDeliveries,statusTransmissions) + ")");

		SimEngine.rep.println("KnowledgeItemsTransmitted: " + knowledgeItemsTransmitted);
		SimEngine.rep.println("KnownDestinations: ");
		SimEngine.rep.begin();
		SimEngine.rep.println(knownDestinations().toString());
		SimEngine.rep.end();
		if (Param.SharedKnowledgeBase) SimEngine.rep.println("SharedKnowledgeBase: ");
		else  SimEngine.rep.println("LocalKnowledgeBase: ");
		SimEngine.rep.begin();
		SimEngine.rep.println("size: " + kb().size());
		kb().print();
		SimEngine.rep.end();
		SimEngine.rep.end();
	}


	
	public static int totStatusTransmissions(SimWorld n) {
		int total = 0;
		// Sums counters across all managers of the world; each manager from allKM is cast to
		// SimKnowledgeManager.
		for (KnowledgeManager km : n.allKM()) total += ((SimKnowledgeManager) km).statusTransmissions;
		return total;
	}
	public static int totStatusDeliveries(SimWorld n) {
		int total = 0;
		for (KnowledgeManager km : n.allKM()) total += ((SimKnowledgeManager) km).statusDeliveries;
		return total;
	}

	// Events for the KnowledgeManager
	private class StatusTransmissionEvent extends Event {
		int seq;
		StatusTransmissionEvent(double delay) { super(delay); }
		public void handle() { handleStatusTransmissionEvent(true); }
	}
}
