package cf.real;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.common.Engine;
import cf.common.Event;
import cf.common.KnowledgeBase;
import cf.common.KnowledgeManager;
import cf.common.Node;
import cf.common.Param;
import cf.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

/**
 * RealNode-specific implementation of a
 * <em>local</em> knowledge manager:
 * put, get, and purge utility.
 * {@link Param#SharedKnowledgeBase}
 * does not influence the way of processing
 * knowledge, only its scope.
 */
public class RealKnowledgeManager extends KnowledgeManager implements Serializable {

	public RealNode node;

	private static final long serialVersionUID = 1L;
	/* payload size limit for UDP packet*/
	public static final int PAYLOAD_SIZ = 65000; /* max packet size 2^16, */

	private RealWorld world;

	public RealKnowledgeManager(RealWorld world, RealNode node) {
		super(world, node);
		this.node = node;
		this.world = world;
	}

	@Override public void initialize () {
		// Only network nodes start the periodic transmit chain. The first send comes after a
		// uniform random delay between the dissemination interval bounds.
		if (Param.UseRealNetwork && world.allNetworkNodes().contains(this.node)){
			double delay =
					dist.sampleUniform(
							Param.KnowledgeDisseminationIntervalMin,
							Param.KnowledgeDisseminationIntervalMax);
			node.postEvent(new UDPKnowledgeTransmitEvent(delay, node()));
		}
	}


	@Override public RealNode node () {
		return node.node();
	}

	// Node-specific knowledge update and query implementation starts here

	@Override public void manageKnowledge (final ApplicationKnowledge e){
		for (CyberApplication app: node().allApplications()) {
			if (app instanceof CyberApplication)
				e.handle((CyberApplication) app);
		}
		// Pings and their responses are sent at once. Passing false keeps this send from posting a
		// second periodic event.
		if (Param.UseRealNetwork && (e instanceof PingKnowledge || e instanceof PingResponseKnowledge) && Param.PingUrgentResponse) {
			UDPKnowledgeTransmit(false);
		}
	}

	/**
	 * updates & merges a new knowledge item into the existing KnowledgeBase, if
	 * new; ignores it, if already known
	 * @return true if the knowledge item was really new
	 */
	@Override public boolean handleKnowledgeUpdate (Node src, final ApplicationKnowledge e) {
		boolean result = false;

		// Expired items are dropped and the method returns false.
		if (!e.expired()) {
			if (fresh(e)) {
				log(1, "received fresh knowledge: " + e.logRepShort());
				// The copy is what gets stored. The receiving node is marked aware on it before it
				// enters the knowledge base.
				ApplicationKnowledge knowledge = (ApplicationKnowledge)e.copy();

				/* reset the awareness info */
				if (!knowledge.aware.get(node().index())) {
					knowledge.aware.set(node().index());
				}


				update(knowledge);
				indirectUpdates = indirectUpdates + 1;
				manageKnowledge(knowledge);
				if (knowledge instanceof PingKnowledge && Param.UseRealNetwork && world.allNetworkNodes().contains(node())){
					handlePingKnowledge((PingKnowledge)knowledge);
				}
				result = true;
			}
			else {
				log(1, "received known knowledge: " + e.logRepShort());
				// Iteration holds the knowledge base's lock so updates made under the same lock
				// cannot change it mid-walk.
				synchronized (kb()) {
					// merge new knowledge awareness set into existing one
					for (Iterator<ApplicationKnowledge> it = kb().iterator(); it.hasNext();) {
						ApplicationKnowledge k =  it.next();
						if (e.related(k))
							// knowledge e should not be stored for further distribution since it
							// is known already but it may extend the awareness set
							if (k.replaces(e) || k.subsumes(e)) {
								// Known items only widen awareness. For example, bits {1,3} merged
								// with {2} become {1,2,3}; engine sets are unioned the same way.
								k.aware.or(e.aware);
								if (Param.LogAwareness) log(2, "node awareness set updated: " + k.aware.toString());
								k.aware_engine().addAll(e.aware_engine());
								if (Param.UseRealNetwork && Param.LogAwareness)
									log(2, "engine awareness set updated: "+k.aware_engine().toString());
							}
					}
				}
			}
		}
		return result;
	}

	class UDPKnowledgeTransmitEvent extends Event {
		RealNode node;
		UDPKnowledgeTransmitEvent (double time, RealNode node) { super(time); this.node = node;}
		@Override public void handle () {
			node.km().UDPKnowledgeTransmit(true);
		}
	}
	/**
	 * Sends an UDP packet to all target nodes/addresses
	 */
	public void UDPKnowledgeTransmit (boolean periodic) {

		if (world.allNetworkNodes().contains(node())){
		/* send across physical network */
			try {
				DatagramSocket socket = world.socket_local();
				
				// In direct mode, each neighbor gets its own bundles. An item goes to a neighbor
				// that is neither aware of it nor already sent it; the neighbor is then recorded
				// in sentto, so later periods skip it.
				if (!Param.BroadcastKnowledge){ /* direct UDP packet */
				
					/* build a clone of a neighbor list, because simulation engine may add/remove node dynamically */
					NeighborList temp_neighbor = (NeighborList)world.neighbors().clone();
					for (NeighborInfo neighbor_info: temp_neighbor){
						/* for each neighbor, build a knowledge bundle and send it to the neighbor over UDP */
						/* each bundle's size does not exceed PAYLOAD_SIZ */
						KnowledgeBase totransmit = new KnowledgeBase();
						int kb_size = kb().size(),count = 0;
						// Visiting items in random order varies which items share a bundle from
						// one period to the next.
						int n_sequence[] = randomSequence(kb_size);
						while (count < kb_size){
							ApplicationKnowledge k = kb().get(n_sequence[count++]);
							/* for each knowledge item in the knowledge base, add it to the knowledge bundle if the neighbor is not aware of it */
							
							if (!k.aware_engine().contains(neighbor_info.CyberEngineId()) && !k.sentto_engine().contains(neighbor_info.CyberEngineId())){
								
								log(2,"sending knowledge "+k.logRepShort()+" to "+neighbor_info.toString());
								k.sentto_engine().add(neighbor_info.CyberEngineId());

								totransmit.add(k);
							}else if (Param.DisseminationPolicy == Param.DisseminationPolicyEnum.PROB_REF || Param.DisseminationPolicy == Param.DisseminationPolicyEnum.PROB_REF_FINE){
								/* ref = probabilistic reflection */
								if (!k.aware_engine().contains(neighbor_info.CyberEngineId())){
									/* same test, forward the knowledge item to neighbour which is not aware of it yet */
									log(2,"sending knowledge "+k.logRepShort()+" to "+neighbor_info.toString());
									k.sentto_engine().add(neighbor_info.CyberEngineId());

									totransmit.add(k);
								}else if (k.aware_engine().contains(neighbor_info.CyberEngineId()) && !k.sentto_engine().contains(neighbor_info.CyberEngineId())) {
									// PROB_REF uses the global reflection parameter, PROB_REF_FINE the transmission probability of the knowledge item
									// in the PROB_REF_FINE case the j-th node from the n-th (n = total neighbor of the sender) forwards the k item to its neighbors with probability p=k.transmitProb/j
									double r = Param.ReflectionParameter;
									if (Param.DisseminationPolicyEnum.PROB_REF_FINE == Param.DisseminationPolicy)
										r = k.transmissionProbability;
									// Forwarding probability is r/n. For example, r = 1 with 4
									// neighbors resends about a quarter of the time.
									double n = world.neighbors().size();
									if (dist.sampleUniform(0, n) < r ){ // j-th node throws a (n,r)-binomial for the forwarding decision 
										log(2, "sending knowledge "+k.logRepShort()+" to "+neighbor_info.toString()+" - probabilistic reflection ["+(r/n)+"]");
										k.sentto_engine().add(neighbor_info.CyberEngineId());

										totransmit.add(k);
									}
								}
							}
							
							/**
							 * Send the size-split knowledge base over UDP
							 */
							if (count == kb_size && totransmit.size() > 0 || totransmit.size() >= Param.MaxKnowledgeItemsPerBundle){
								ArrayList<KnowledgeBase> kbs = splitKb(totransmit, PAYLOAD_SIZ);
								Iterator<KnowledgeBase> kbs_it = kbs.iterator();
								while (kbs_it.hasNext()) {
									/* convert knowledge base to byte */ 
									byte[] data = kb2byte(kbs_it.next());
									// neighbor.nodeIP() may contains multiple ip address, some of them are unreachable
									Iterator<IPInfo> ip_iter = neighbor_info.ipList().iterator();
									// Each address is tried separately, so an unreachable one does
									// not stop the others.
									while (ip_iter.hasNext()){
										IPInfo n_ip = ip_iter.next();

										DatagramPacket o_packet = new DatagramPacket(data,
												data.length,
												n_ip.ip(),
												n_ip.port());
										try {				
											log(2, "sending UDP datagram to " + n_ip.ip().getHostAddress() + ":"+n_ip.port()
													+ " at time " + Engine.time());
											
											/* warning: this operation blocks */
											socket.send(o_packet);
										} catch (Exception e) {
											// unable to send packet
										}
									}
								}
								totransmit = new KnowledgeBase();
							}
						}
					}
				} else if (Param.BroadcastKnowledge) {
					/* broadcast knowledge base over ethernet or wifi to the local subnet */
					KnowledgeBase totransmit = new KnowledgeBase();
					int kb_size = kb().size(),count = 0;
					int n_sequence[] = randomSequence(kb_size);
					while (count < kb_size){
						ApplicationKnowledge k = kb().get(n_sequence[count++]);
						// In broadcast mode, one bundle serves all neighbors, so sentto is
						// extended with every neighbor at once.
						if (!k.aware_engine().containsAll(world.neighbors()) && !k.sentto_engine().containsAll(world.neighbors())){
							log(2,"sending knowledge "+k.logRepShort()+" via broadcast");
							k.sentto_engine().addAll(world.neighbors());

							totransmit.add(k);
						}else if (Param.DisseminationPolicy	== Param.DisseminationPolicyEnum.PROB_REF || 
								  Param.DisseminationPolicy	== Param.DisseminationPolicyEnum.PROB_REF_FINE) {
							if (!k.aware_engine().containsAll(world.neighbors())){
								/* same test, forward the knowledge item to neighbour which is not aware of it yet */
								log(2,"sending knowledge "+k.logRepShort());
								k.sentto_engine().addAll(world.neighbors());

								totransmit.add(k);
							}else if (k.aware_engine().containsAll(world.neighbors()) && !k.sentto_engine().containsAll(world.neighbors())) {
								double r = Param.ReflectionParameter;
								if (Param.DisseminationPolicyEnum.PROB_REF_FINE == Param.DisseminationPolicy)
									r = k.transmissionProbability;
								/* j-th node forwards the k item to its neighbors with probability p=k.transmitProb/j but dont use probability to send possibly duplicated item*/
								double n = world.neighbors().size();
								if (dist.sampleUniform(0, n) < r ){ // j-th node throws a (n,r)-binomial for the forwarding decision

									log(2, "sending knowledge "+k.logRepShort()+" via broadcast - probabilistic refection ["+(r/n)+"]");
									k.sentto_engine().addAll(world.neighbors());
									totransmit.add(k);
								}
							}
						}

						if (count == kb_size && totransmit.size() > 0 || totransmit.size() >= Param.MaxKnowledgeItemsPerBundle){
							ArrayList<KnowledgeBase> kbs = splitKb(totransmit, PAYLOAD_SIZ);
							Iterator<KnowledgeBase> kbs_it = kbs.iterator();
							while (kbs_it.hasNext()) {
								/* convert knowledge base to byte */ 
								byte[] data = kb2byte(kbs_it.next());

								/* send out via each broadcast ip */
								Iterator<InetAddress> bli = world.broadcastIP().iterator();
								while (bli.hasNext()){
									InetAddress broadIP = bli.next();
									DatagramPacket o_packet = new DatagramPacket(data,
											data.length,
											broadIP,
											Param.SharedPort);
									try {				
										log(2, "sending UDP datagram to " + broadIP.getHostAddress() + ":"+Param.SharedPort
												+ " at time " + Engine.time());
										
										/* warning: this operation blocks */
										socket.send(o_packet);
									} catch (Exception e) {
										// unable to send packet
									}
								}

								/* send directly to 3rd party */
								for (Iterator<NeighborInfo> i2 = world.neighbors().iterator();i2.hasNext();){
									NeighborInfo neighbor = i2.next();
									Iterator<IPInfo> ip_iter = neighbor.ipList().iterator();
									while (ip_iter.hasNext()){
										IPInfo n_ip = ip_iter.next();

										// When broadcast is enabled, local addresses already get
										// the broadcast. Only foreign addresses are sent to
										// directly.
										if (!n_ip.isForeign() && Param.EnableBroadcast) continue;// if broadcast is enabled, do not send directly to the local node
										DatagramPacket o_packet = new DatagramPacket(data,
												data.length,
												n_ip.ip(),
												n_ip.port());
										try {				
											log(2, "sending UDP datagram to " + n_ip.ip().getHostAddress() + ":"+n_ip.port()
													+ " at time " + Engine.time());
											
											socket.send(o_packet);
										} catch (Exception e) {
											// unable to send packet
										}
									}
								}
							}
							totransmit = new KnowledgeBase();
						}
					}
				}

				
			} catch (Exception e) {
				Log.stderr.println("KnowledgeManager.UDPKnowledgeTransmit - "+e);
				e.printStackTrace();
			}
			// Only periodic calls repost, so exactly one transmit chain stays alive per node.
			if (periodic) {
				/* determine next knowledge update event with random delay */
				double delay =
					dist.sampleUniform(
							Param.KnowledgeDisseminationIntervalMin,
					Param.KnowledgeDisseminationIntervalMax);
				node().postEvent(new UDPKnowledgeTransmitEvent(delay, node()));
			}
		
		}
	}


	@Override public void print () {
		RealEngine.rep.println("KnowledgeManager " + logRepShort());
		// Each begin() must be matched by an end() to keep the report's nesting balanced.
		RealEngine.rep.begin();
		RealEngine.rep.println("KnowledgeItems: " + kb().size());
		RealEngine.rep.println("DirectUpdates: " + directUpdates);
		RealEngine.rep.println("IndirectUpdates: " + indirectUpdates);
		RealEngine.rep.println("KnownDestinations: ");
		RealEngine.rep.begin();
		RealEngine.rep.end();

		if (Param.SharedKnowledgeBase)
			RealEngine.rep.println("SharedKnowledgeBase: ");
		else
			RealEngine.rep.println("LocalKnowledgeBase: ");
		RealEngine.rep.begin();

		RealEngine.rep.println("size: "+kb().size());

		kb().print();
		RealEngine.rep.end();

		RealEngine.rep.end();

	}

	/*
	 * handle ping knowledge
	 * - generate acknowledge
	 */
	private void handlePingKnowledge(PingKnowledge k) {
		// The response copies the ping's sequence number so the two can be paired, and it expires
		// PingResponseKnowledgeExpireTime after now.
		PingResponseKnowledge prk = new PingResponseKnowledge(
				node().name(),					// node name
				node().time(),					// time stamp
				node().time() + Param.PingResponseKnowledgeExpireTime, // expire time
				k.seq()							// seq number
		);
		requestUpdate(prk);
	}
	// methods for Knowledge item aggregation
	/*
	 * build a kb array for each of the knowledgebase
	 * the kb will have a max size of payloadSize
	 * it may drop some large item
	 */
	private ArrayList<KnowledgeBase> splitKb(KnowledgeBase kb, int payloadSize){
		// Packs items greedily in order. For example, with a 65000 limit and items of 30000, 30000
		// and 10000 bytes, the first two share a base. The third would reach 70000, so it starts a
		// new one.
		ArrayList<KnowledgeBase> kblist = new ArrayList<KnowledgeBase>();
		/* add first base */
		KnowledgeBase currentKb = new KnowledgeBase();
		int currentKbSize = 0;
		for (ApplicationKnowledge k: kb){
			int knowledgeSize = knowledgeSize(k);
			// Items that can never fit a single payload are dropped rather than sent.
			if (knowledgeSize > payloadSize){ // drop the item
				Log.stderr.println("KnowledgeManager.splitKb: drop "+ k);
				continue;
			}else{
				currentKbSize += knowledgeSize;
			}
			// The comparison is strict, so an item that brings the total exactly to payloadSize
			// also opens a new base.
			if (currentKbSize < payloadSize){
				currentKb.update(k);
			}else{ // try a new base
				kblist.add(currentKb);
				currentKb = new KnowledgeBase();
				currentKb.update(k);
				currentKbSize = knowledgeSize;
			} 
		}
		// finally add the base
		kblist.add(currentKb);
		return kblist;
	}
	/**
	 * Measures an item by its serialized length. Returns -1 if serialization fails.
	 */
	private int knowledgeSize(ApplicationKnowledge k){

		try {
			ByteArrayOutputStream b_out = new ByteArrayOutputStream();
			ObjectOutputStream o_out = new ObjectOutputStream(b_out);
			o_out.writeObject(k);
			o_out.close();
			return b_out.toByteArray().length;
		} catch (Exception e) {
			Log.stderr.println("KnowledeManager.kb2byte - "+e);
			e.printStackTrace();
		}
		return -1;
	}

	// convert knowledgebase to a byte array
	private byte[] kb2byte(KnowledgeBase kb){
		try {
			ByteArrayOutputStream b_out = new ByteArrayOutputStream();
			ObjectOutputStream o_out = new ObjectOutputStream(b_out);
			o_out.writeObject(kb);
			o_out.close();
			return b_out.toByteArray();
		} catch (Exception e) {
			Log.stderr.println("KnowledeManager.kb2byte - "+e);
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * @param size the size of the random sequence 
	 * */
	private int[] randomSequence(int size)
	{
		// Builds an ordering by rejection: a drawn index is kept only if it was not drawn before.
		// Size 0 gives an empty array.
		BitSet mark = new BitSet(size);
		int[] s = new int[size];
		int num,count = 0;
		mark.clear();
		while(count < size)
		{
			num=dist.sampleUniform(0,size);
			if(!mark.get(num)){
				mark.set(num);
				s[count] = num;
				count++;
			}
		}
		return s;
	}
}
