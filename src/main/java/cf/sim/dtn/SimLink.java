/*
 * Models one directed link from a transmitter node to a receiver node: it queues transmissions,
 * sends one at a time, tracks whether the link is physically open and a separately delayed
 * "sensed" state, and keeps statistics. A request enters the waiting list through
 * requestTransmission, and checkForWaitingTransmissions moves the head into intransit when the
 * link is open and idle. Completion arrives through a TransmittedEvent, or for Stage wireless
 * transfers through handleTransmitted_stage; it then schedules a ReceptionEvent after the latency,
 * and handleReception delivers to the receiver. handleLinkChange flips the physical state, cuts
 * off in-flight transmissions on close, and schedules sensed-state changes that notify the
 * transmitter. Static helpers sum the per-link counters over all links in a world.
 */
package cf.sim.dtn;

import cf.common.Event;
import cf.common.Param;
import cf.sim.SimEngine;
import cf.sim.SimNode;
import cf.sim.SimWorld;
import cf.sim.stage.SimulationInterface;
import cf.sim.stage.WifiConfig;
import cf.sim.stage.WifiInterface;
import cf.sim.stage.WifiMessageCF;
import cf.util.Log;

public class SimLink {

	public int index() {
		return index;
	}

	/**
	 * Draws the average up and down times uniformly between the Param bounds and passes them to
	 * the full constructor; for example, bounds 100 and 300 give an avgUp somewhere in [100, 300].
	 */
	public SimLink(SimWorld world, int i, SimNode tx, SimNode rx, LinkType tp, double cost, double lat, double bw, double ber) {
		this(world, i, tx, rx, tp, cost, lat, bw, ber,
				SimEngine.dist.sampleUniform(Param.AvgLinkUpTimeMin, Param.AvgLinkUpTimeMax),
				SimEngine.dist.sampleUniform(Param.AvgLinkDownTimeMin,Param.AvgLinkDownTimeMax));
	}
	
	
	/**
	 * Starts the link closed, sensed down and idle, with no reverse link; setReverse and then
	 * initLinkState must be called to pair the link and give it a starting state.
	 */
	public SimLink(SimWorld world, int i, SimNode tx, SimNode rx, LinkType tp, double cost, double lat, double bw, double ber, double avgUp, double avgDown) {
		this.world = world;
		index = i;
		transmitter = tx;
		receiver = rx;
		type = tp;
		this.cost = cost;
		latency = lat;
		bandwidth = bw;
		errorRate = ber;
		// Sensing is copied from Param once, so a later change to Param.LinkSensing does not
		// affect links already built.
		sensing = Param.LinkSensing;
		waiting = new TransmissionList();
		intransit = new TransmissionList();
		open = false;
		sensedDown = true;
		sensedUp = false;
		// NaN marks that no sensed event or duration has been recorded yet; print shows these
		// values as they are.
		lastSensedDownEvent = Double.NaN;
		lastSensedDownDuration = Double.NaN;
		lastSensedUpEvent = Double.NaN;
		lastSensedUpDuration = Double.NaN;
		avgUpTime = avgUp;
		avgDownTime = avgDown;
		// Registration with both nodes happens last, so the nodes receive a link whose fields are
		// all set.
		tx.addOutgoingLink(this);
		rx.addIncomingLink(this);
	}

	public LinkType type() {
		return type;
	}

	public SimNode receiver() {
		return receiver;
	}

	public SimNode transmitter() {
		return transmitter;
	}
	

	// -------------------------------------------------------------------------------
	// General Information
	// -------------------------------------------------------------------------------

	public SimLink reverse() {
		// Null until setReverse is called; initLinkState and any caller must allow for a link
		// without a reverse.
		return reverse;
	}

	public int queued() {
		// Counts only queued transmissions, not the one in transit.
		return waiting.size();
	}

	public double cost() {
		return cost;
	}

	
	public double bandwidth() {
		return bandwidth;
	}

	public double latency() {
		return latency;
	}

	public double errorRate() {
		return errorRate;
	}

	// -------------------------------------------------------------------------------
	// Link State Information
	// -------------------------------------------------------------------------------

	public boolean sensing() {
		return sensing;
	}

	public boolean open() {
		return open;
	}

	public boolean transmitting() {
		return transmitting;
	}

	public boolean available() {
		// Depends only on the transmitting flag, not on open or sensed state;
		// checkForWaitingTransmissions combines it with open() before sending.
		return !transmitting;
	}

	public boolean sensedUp() {
		return sensedUp;
	}

	public boolean sensedDown() {
		return sensedDown;
	}

	public double lastChangeTime() {
		return lastChangeTime;
	}

	public int totSensedChanges() {
		return totSensedChanges;
	}

	public double lastSensedUpEvent() {
		return lastSensedUpEvent;
	}
	
	public double lastSensedDownEvent() {
		return lastSensedDownEvent;
	}
	
	public double lastSensedChangeTime() {
		return lastSensedChangeTime;
	}

	public int lastSensedLongDownEventCount() {
		return lastSensedLongDownEventCount;
	}
	
	public int lastSensedShortDownEventCount() {
		return lastSensedShortDownEventCount;
	}
	
	public int lastSensedRelativeUpEventCount() {
		return lastSensedRelativeUpEventCount;
	}

	public int minSensedRelativeUpEventCount() {
		return minSensedRelativeUpEventCount;
	}

	public int maxSensedRelativeUpEventCount() {
		return maxSensedRelativeUpEventCount;
	}
	
	// -------------------------------------------------------------------------------
	// Logger interface
	// -------------------------------------------------------------------------------

	public String name() {
		// For example, index 7 gives "l7".
		return "l" + index;
	}

	public final String logRepShort() {
		return Log.getClassName(this) + "(" + name() + ")";
	}

	public String logRepLong() {
		return logRepShort() + " : " + transmitter.logRepShort() + " -> " + receiver.logRepShort();
	}

	public void log(int level, String msg) {
		SimEngine.log.println(level, logRepLong() + " > " + msg);
	}

	// -------------------------------------------------------------------------------
	// Internal Stuff
	// -------------------------------------------------------------------------------

	public void setReverse(SimLink link) {
		reverse = link;
	}

	
	/**
	 * Sets the physical and sensed flags of this link and of its reverse directly, without events,
	 * change counts or duration bookkeeping. lastChangeTime stays at its default of 0, so
	 * openDuration and closedDuration count from time 0. When isUp is true each transmitter is
	 * told up, sensed up and available, in that order; when false no node is notified.
	 */
	public void initLinkState(boolean isUp) {
		open = isUp;
		sensedDown = !isUp;
		sensedUp = isUp;
		
		if (isUp) {
			transmitter.handleLinkUp(this);
			transmitter.handleLinkSensedUp(this);
			transmitter.handleLinkAvailable(this);
		}
		
		SimLink r = reverse();
		if (r != null) {
			r.open = isUp;
			r.sensedDown = !isUp;
			r.sensedUp = isUp;
			if (isUp) {
				r.transmitter.handleLinkUp(r);
				r.transmitter.handleLinkSensedUp(r);
				r.transmitter.handleLinkAvailable(r);
			}
		}
	}

	public double openDuration() {
		// While open, the running interval since lastChangeTime is added; for example,
		// sumUpDuration 100, opened at 250 and now 300, gives 150.
		return open() ? sumUpDuration + (SimEngine.time() - lastChangeTime) : sumUpDuration;
	}

	public double closedDuration() {
		return !open() ? sumDownDuration + (SimEngine.time() - lastChangeTime) : sumDownDuration;
	}

	/**
	 * Calls that repeat the current state do nothing. Opening closes the running down interval and
	 * tells the transmitter; queued transmissions are not started here, only once the sensed-up
	 * handler runs. Closing first lets prepareReception score and schedule every initiated
	 * transmission, then handleCutOff settles all of them at once. A scheduled sensed event is not
	 * cancelled if the link changes again before it fires.
	 */
	public void handleLinkChange(boolean isUp) {
		if (!open && isUp) {
			log(3, "link open");
			sumDownDuration += SimEngine.time() - lastChangeTime;
			open = true;
			changes++;
			lastChangeTime = SimEngine.time();
			transmitter.handleLinkUp(this);
			if (sensing()) {
				// A zero delay reports the sensed change at once, without going through the event
				// queue.
				if (Param.LinkUpSenseDelay == 0.0)
					handleLinkSensedUp();
				else
					SimEngine.add(new LinkSensedUpEvent(Param.LinkUpSenseDelay, this));
			}
		} else if (open && !isUp) {
			log(3, "link closed");
			sumUpDuration += SimEngine.time() - lastChangeTime;
			open = false;
			// Must come before handleCutOff: utilisation is booked and reception events are
			// scheduled while the transmissions are still in intransit.
			prepareReception();
			handleCutOff();
			changes++;
			lastChangeTime = SimEngine.time();
			transmitter.handleLinkDown(this);	
			if (sensing()) {
				if (Param.LinkDownSenseDelay == 0.0)
					handleLinkSensedDown();
				else
					SimEngine.add(new LinkSensedDownEvent(Param.LinkDownSenseDelay, this));
			}
		}
	}

	
	private void updateEventCount() {
		// Classifies the sensed-down period that just ended. A long one (at least
		// minLongDownDuration) resets the run of short ones and, from the second long period on,
		// lowers the minimum run length. A short one extends the run and raises the maximum.
		// Example with both thresholds at 18000 and durations 100, 200, 20000, 50, 20000: the run
		// reaches 2 (max 2), the first long period resets it without touching min, 50 makes it 1,
		// and the second long period sets min to 1.
		if (lastSensedDownDuration >= minLongDownDuration) {
			lastSensedLongDownEventCount++;
			if ((lastSensedLongDownEventCount >= 2) && (lastSensedRelativeUpEventCount < minSensedRelativeUpEventCount))
				minSensedRelativeUpEventCount = lastSensedRelativeUpEventCount;
			lastSensedRelativeUpEventCount = 0;
		} else if (lastSensedDownDuration < maxShortDownDuration) {
			lastSensedShortDownEventCount++;
			lastSensedRelativeUpEventCount++;
			if (lastSensedRelativeUpEventCount > maxSensedRelativeUpEventCount)
				maxSensedRelativeUpEventCount = lastSensedRelativeUpEventCount;
		}
	}
	
	/**
	 * The down duration runs from the previous sensed change; on the first call
	 * lastSensedChangeTime is still 0, so it counts from time 0. The transmitter hears sensed up
	 * before any queued transmission starts. It then hears available only if nothing started,
	 * because a start has already sent handleLinkUnavailable.
	 */
	private void handleLinkSensedUp() {
		log(2, "sensing link open");
		lastSensedDownDuration = SimEngine.time() - lastSensedChangeTime;
		totSensedDownDuration = totSensedDownDuration + lastSensedDownDuration;
		sensedDown = false;
		sensedUp = true;
		totSensedChanges++;
		lastSensedChangeTime = SimEngine.time();
		lastSensedUpEvent = SimEngine.time();		
		updateEventCount();
		transmitter.handleLinkSensedUp(this);
		checkForWaitingTransmissions();
		if (available()) {
			log(2, "link available");
			transmitter.handleLinkAvailable(this);
		}	
	}

	
	/**
	 * Only sensed-up transitions feed updateEventCount, so sensed up durations are totalled but
	 * not classified.
	 */
	private void handleLinkSensedDown() {
		log(2, "sensing link closed");	
		lastSensedUpDuration = SimEngine.time() - lastSensedChangeTime;
		totSensedUpDuration = totSensedUpDuration + lastSensedUpDuration;
		sensedUp = false;
		sensedDown = true;
		totSensedChanges++;
		lastSensedChangeTime = SimEngine.time();
		lastSensedDownEvent = SimEngine.time();
		transmitter.handleLinkSensedDown(this);
		// A busy link has already announced unavailable when its transmission began, so this is
		// sent only for an idle link.
		if (available())
			transmitter.handleLinkUnavailable(this);	
	}

	
	public double totSensedUpDuration() {
		// Adds the running interval while sensed up, as openDuration does for the physical state.
		return sensedUp() ? totSensedUpDuration + (SimEngine.time() - lastSensedChangeTime) : totSensedUpDuration;
	}
	
	public double totSensedDownDuration() {
		return sensedDown() ? totSensedDownDuration + (SimEngine.time() - lastSensedChangeTime) : totSensedDownDuration;	
	}
	
	
	/**
	 * The Stage wireless branch of checkForWaitingTransmissions schedules no TransmittedEvent, so
	 * code outside this class ends such a transmission through this entry.
	 */
	public void handleTransmitted_stage(Transmission m) {
		handleTransmitted(m);
	}
	
	/**
	 * Does nothing unless a transmission is marked as running, so a second completion call is
	 * ignored. prepareReception runs over every in-transit entry, not only m. The flag is then
	 * cleared. If the link is not sensed down, the next queued transmission is started; when none
	 * starts, the transmitter is told the link is available.
	 */
	private void handleTransmitted(Transmission m) {
		if (transmitting) {
			prepareReception();
			transmitting = false;
			if (!sensedDown)
				if (!checkForWaitingTransmissions()) {
					log(2, "link available");
					transmitter.handleLinkAvailable(this);
				}
		}
	}

	private void prepareReception(Transmission m) {
		// Only initiated transmissions are scored. The categories are tested independently, so a
		// payload matching several predicates adds its utilDuration to each matching sum.
		if (m.initiated()) {
			m.prepareReception();
			// Reception is delayed by the link latency measured from now, that is, after the
			// size/bandwidth delay has already passed.
			SimEngine.add(new ReceptionEvent(latency, this, m));
			transTerminated++;
			sumUtilDuration += m.utilDuration();
			if (m.payload().isKnowledge())
				sumStatusUtilDuration += m.utilDuration();
			if (m.payload().isData())
				sumDataUtilDuration += m.utilDuration();
			if (m.payload().isBackground())
				sumBackgroundUtilDuration += m.utilDuration();
			if (m.payload().isApp())
				sumAppUtilDuration += m.utilDuration();
		}
	}
	
	/**
	 * Holds the link explicitly and calls its private handleReception when the engine fires it
	 * after the latency.
	 */
	private class ReceptionEvent extends Event {	
		SimLink l;
		Transmission m;
		ReceptionEvent(double delay, SimLink l, Transmission m) {
			super(delay);
			this.l = l;
			this.m = m;		
		}
		public void handle() {
			l.handleReception(m);	
		}
	}

	/**
	 * Fired after size/bandwidth time units on the non-Stage path to end the running transmission.
	 */
	private class TransmittedEvent extends Event {
		SimLink l;
		Transmission m;
		TransmittedEvent(double delay, SimLink l, Transmission m) {
			super(delay);
			this.l = l;
			this.m = m;
		}
		public void handle() {
			l.handleTransmitted(m);		
		}
	}
	
	private class LinkSensedDownEvent extends Event {
		SimLink l;
		LinkSensedDownEvent(double delay, SimLink l) {
			super(delay);
			this.l = l;
		}

		public void handle() {
			l.handleLinkSensedDown();
		}
	}

	private class LinkSensedUpEvent extends Event {	
		SimLink l;
		LinkSensedUpEvent(double delay, SimLink l) {
			super(delay);
			this.l = l;			
		}

		public void handle() {
			l.handleLinkSensedUp();
		}
	}
	
	public double UtilDuration() {
		// If any in-transit transmission is still initiated, the time since the last start is
		// added once, even when several qualify. For example, sum 40, last start at 90 and now 100
		// gives 50.
		for (Transmission m : intransit)
			if (m.initiated())
				return (sumUtilDuration + (SimEngine.time() - lastTransmissionTime));
		return sumUtilDuration;
	}

	public double StatusUtilDuration() {
		// Same as UtilDuration, restricted to in-flight knowledge payloads; the running interval
		// still starts at the last transmission start of any kind.
		for (Transmission m : intransit)
			if (m.initiated() && m.payload().isKnowledge())
				return (sumStatusUtilDuration + (SimEngine.time() - lastTransmissionTime));
		return sumStatusUtilDuration;
	}

	public double BackgroundUtilDuration() {
		for (Transmission m : intransit)
			if (m.initiated() && m.payload().isBackground())
				return (sumBackgroundUtilDuration + (SimEngine.time() - lastTransmissionTime));
		return sumBackgroundUtilDuration;
	}	
	
	public double DataUtilDuration() {
		for (Transmission m : intransit)
			if (m.initiated() && m.payload().isData())
				return (sumDataUtilDuration + (SimEngine.time() - lastTransmissionTime));
		return sumDataUtilDuration;
	}	

	public double AppUtilDuration() {
		for (Transmission m : intransit)
			if (m.initiated() && m.payload().isApp())
				return (sumAppUtilDuration + (SimEngine.time() - lastTransmissionTime));
		return sumAppUtilDuration;
	}	
	
	/**
	 * Applied to every in-transit entry; prepareReception(m) itself skips those that are not
	 * initiated.
	 */
	private void prepareReception() {
		for (Transmission m : intransit)
			prepareReception(m);
	}

	private void handleCutOff() {
		// Each pass must remove the head from intransit; handleCutOff(m) does this directly when
		// the transmission is lost and through handleReception otherwise.
		while (!intransit.isEmpty()) {
			Transmission m = intransit.peek();
			handleCutOff(m);
		}
	}

	private void handleCutOff(Transmission m) {
		// The Transmission decides through handleCutOff whether it is lost. A survivor is counted
		// as disrupted and delivered at once, ahead of its scheduled ReceptionEvent.
		assert m.terminated();
		m.handleCutOff();
		if (m.lost()) {
			intransit.remove(m);
			transLost++;
			transLostCutOff++;
			log(2, "transmission " + m.logRepLong() + " lost due to disruption");
		} else {
			transDisrupted++;
			transDisruptedCutOff++;
			log(2, "transmission " + m.logRepLong() + " affected by disruption");
			handleReception(m);
		}
	}

	private void handleError(Transmission m) {
		assert m.terminated();
		// handleError reports whether an error struck; only then is the outcome counted. A lost
		// transmission is removed here, and a disrupted one stays for handleReception to deliver.
		if (m.handleError()) {
			if (m.lost()) {
				intransit.remove(m);
				transLost++;
				transLostError++;
				log(2, "transmission " + m.logRepLong() + " lost due to transmission error");
			} else {
				transDisrupted++;
				transDisruptedError++;
				log(2, "transmission " + m.logRepLong() + " affected by transmission error");
			}
		}
	}

	private void handleReception(Transmission m) {
		// Returns when the transmission is already received or lost, so a ReceptionEvent that
		// fires after cut-off handling does nothing once that handling has marked it.
		if (m.received() || m.lost())
			return;
		assert m.terminated();
		// Errors are applied first; a transmission lost here is removed by handleError and never
		// reaches the receiver.
		handleError(m);
		if (!m.lost()) {
			intransit.remove(m);
			transReceived++;
			log(2, "transmission received:" + m.logRepLong());
			// now do the actual receipt of the bundle
			m.handleReception();
			// The Transmission is marked received before the receiver node processes it.
			receiver.handleReception(this, m);
		}
	}

	public void requestTransmission(TransmissionPayload p) {
		Transmission m = new Transmission(this, p);

		// The test uses <=, so up to LinkQueueLength + 1 entries are accepted; for example, with a
		// length of 2, sizes 0, 1 and 2 are accepted and the fourth request is dropped. A dropped
		// request changes no counter.
		if (waiting.size() <= Param.LinkQueueLength) {
			log(2, "queueing transmission " + m.logRepLong());
			waiting.add(m);
			// On an open, idle link the new entry can start at once, if it is at the head of the
			// list.
			checkForWaitingTransmissions();
		} else {
			log(2, "dropping transmission " + m.logRepLong() + " - link queue full");
		}
	}

	// -------------------------------------------------------------------------------
	// Transmission Control
	// -------------------------------------------------------------------------------

	public boolean checkForWaitingTransmissions() {
		// Does not look at the sensed state; handleTransmitted checks sensedDown before calling,
		// and handleLinkSensedUp calls it just after the link is sensed up. Returns true only when
		// a transmission was started.
		if (open() && available()) {
			Transmission m = waiting.peek();
			if (m != null) {
				waiting.remove(m);
				log(2, "transmitting " + m.logRepLong());
				// now do the actual transmission
				intransit.add(m);
				// The transmitting flag is set before the transmitter is told the link is
				// unavailable, so available() is already false during that callback.
				transmitting = true;
				transmitter.handleLinkUnavailable(this);
				m.handleInitiation();
				transInitiated++;
				double size = m.realSize();
				transSize += size;
				// UtilDuration and its variants use this time to count the part of the
				// transmission still under way.
				lastTransmissionTime = SimEngine.time();
				// Time on the wire is size over bandwidth; for example, a real size of 8000 at
				// bandwidth 1000 takes 8 time units.
				double transDelay = m.realSize() / bandwidth;
				
				// wireless transfers go through the Stage network instead of a scheduled event
				if (Param.EnableStage && Param.UseStageTransfer && m.link().type() == LinkType.Wireless && Param.UseSimNetwork) {
					WifiMessageCF wmb = new WifiMessageCF();	
					// A knowledge bundle is labelled "S," followed by its knowledge size, a
					// non-bundle payload "Unknown"; other bundles keep whatever message
					// WifiMessageCF starts with.
					if (m.payload() instanceof Bundle) {
						Bundle b = (Bundle) m.payload();
						if (m.payload().isKnowledge())
						{									
							KnowledgePayload st = (KnowledgePayload) b.payload();
							wmb.message = new String("S," + st.knowledge().size());
						}
					}	
					else
					{
						wmb.message = new String("Unknown");	
					}
					
					wmb.tm = m;
					wmb.tm_size = size;
					wmb.tm_cancled = false;
							
					// Simulation node indices are mapped through the robot vector to Stage robots;
					// the receiver's robot gives the address, and the sender's robot is the one
					// that sends.
					int target_node_index = m.link().receiver().ctrl().GetNodeIndex();
					int src_node_index = m.link().transmitter().ctrl().GetNodeIndex();
					
					int target_robot_p = SimulationInterface.GetRobotPVector()[target_node_index];
					int src_robot_p = SimulationInterface.GetRobotPVector()[src_node_index];
					
					wmb.sender_node_index = src_node_index;
					wmb.recipient_node_index = target_node_index;
					
					WifiConfig target_wc  = WifiInterface._GetConfig(target_robot_p);
					wmb.recipient_ip_in = target_wc.ip_in;
					
					log(3, "\nTrying.. " + logRepLong()+ " sending trasnmsision to " + target_wc.ip_in + " , Bundle: "+ m.payload().logRepLong()
							+" Link: " + m.link().logRepLong()	+ " time: "	+ SimEngine.time());
					
					WifiInterface._SendUnicastMessage(wmb,src_robot_p);
				}		
				else
				{	
					SimEngine.add(new TransmittedEvent(transDelay, this, m));
				}
				return true;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------------
	// Stats and totals
	// -------------------------------------------------------------------------------

	public int transInTransit() {
		return intransit.size();
	}

	public double openCapacity() {
		// For example, an open duration of 150 at bandwidth 1000 gives 150000.
		return openDuration() * bandwidth;
	}

	public double capacity() {
		// Open plus closed duration covers all time since lastChangeTime started counting, so this
		// is the capacity over the whole run.
		return (openDuration() + closedDuration()) * bandwidth;
	}

	public double UtilCapacity() {
		return UtilDuration() * bandwidth;
	}

	public double StatusUtilCapacity() {
		return StatusUtilDuration() * bandwidth;
	}

	public double DataUtilCapacity() {
		return DataUtilDuration() * bandwidth;
	}

	public double BackgroundUtilCapacity() {
		return BackgroundUtilDuration() * bandwidth;
	}

	public double AppUtilCapacity() {
		return AppUtilDuration() * bandwidth;
	}

	public void print() {
		// Writes one indented block per link; each transmission counter is shown as a percentage
		// of transInitiated, and each utilisation capacity as a percentage of the open capacity.
		SimEngine.rep.println("Link " + logRepLong());
		SimEngine.rep.begin();
		SimEngine.rep.println("Bandwidth: " + Log.precision(1, bandwidth));
		SimEngine.rep.println("Latency: " + Log.precision(4, latency));
		SimEngine.rep.println("ErrorRate: " + errorRate);
		SimEngine.rep.println("Available: " + available());
		SimEngine.rep.println("Up: " + open());
		SimEngine.rep.println("SensedUp: " + sensedUp());
		SimEngine.rep.println("SensedDown: " + sensedDown());
		SimEngine.rep.println("InTransit: ");
		SimEngine.rep.begin();
		intransit.print();
		SimEngine.rep.end();
		SimEngine.rep.println("LastTransmissionTime: " + Log.tf.format(lastTransmissionTime));
		SimEngine.rep.println("Changes: " + changes);
		SimEngine.rep.println("LastChangeTime: " + Log.tf.format(lastChangeTime));
		SimEngine.rep.println("TransInTransit: " + transInTransit());
		SimEngine.rep.println("TransInitiated: " + transInitiated);
		SimEngine.rep.println("TransRejectedBusy: " + transRejectedBusy);
		SimEngine.rep.println("TransRejectedSensedDown: " + transRejectedSensedDown);

		SimEngine.rep.println("TransTerminated: " + transTerminated + " (" + Log.percentage(transTerminated, transInitiated) + ")");
		SimEngine.rep.println("TransReceived: " + transReceived + " (" + Log.percentage(transReceived, transInitiated) + ")");

		SimEngine.rep.println("TransDisrupted: " + transDisrupted + " (" + Log.percentage(transDisrupted, transInitiated) + ")");
		SimEngine.rep.println("TransDisruptedCutOff: " + transDisruptedCutOff + " (" + Log.percentage(transDisruptedCutOff, transInitiated) + ")");
		SimEngine.rep.println("TransDisruptedError: " + transDisruptedError + " (" + Log.percentage(transDisruptedError, transInitiated) + ")");
		
		SimEngine.rep.println("TransLost: " + transLost + " (" + Log.percentage(transLost, transInitiated) + ")");
		SimEngine.rep.println("TransLostDown: " + transLostDown + " (" + Log.percentage(transLostDown, transInitiated) + ")");
		SimEngine.rep.println("TransLostCutOff: " + transLostCutOff + " (" + Log.percentage(transLostCutOff, transInitiated) + ")");
		SimEngine.rep.println("TransLostError: " + transLostError + " (" + Log.percentage(transLostError, transInitiated) + ")");
		
		SimEngine.rep.println("AvgTransSize: " + Log.fraction(0, transSize, transInitiated));
		SimEngine.rep.println("OpenDuration: " + Log.tf.format(openDuration()) + " (" + Log.percentage(openDuration(), openDuration() + closedDuration()) + ")");
		SimEngine.rep.println("ClosedDuration: " + Log.tf.format(closedDuration()) + " (" + Log.percentage(closedDuration(), openDuration() + closedDuration()) + ")");
		
		SimEngine.rep.println("UtilDuration: " + Log.tf.format(UtilDuration()));
		SimEngine.rep.println("StatusUtilDuration: " + Log.tf.format(StatusUtilDuration()));
		SimEngine.rep.println("DataUtilDuration: " + Log.tf.format(DataUtilDuration()));
		SimEngine.rep.println("BackgroundUtilDuration: " + Log.tf.format(BackgroundUtilDuration()));
		SimEngine.rep.println("AppUtilDuration: " + Log.tf.format(AppUtilDuration()));
		
		SimEngine.rep.println("OpenCapacity: " + Log.precision(0, openCapacity()));
		SimEngine.rep.println("UtilCapacity: " + Log.precision(0, UtilCapacity()) + " (" + Log.percentage(UtilCapacity(), openCapacity()) + ")");
		SimEngine.rep.println("StatusUtilCapacity: " + Log.precision(0, StatusUtilCapacity()) + " (" + Log.percentage(StatusUtilCapacity(), openCapacity()) + ")");
		SimEngine.rep.println("DataUtilCapacity: " + Log.precision(0, DataUtilCapacity()) + " (" + Log.percentage(DataUtilCapacity(), openCapacity()) + ")");	
		SimEngine.rep.println("BackgroundUtilCapacity: " + Log.precision(0, BackgroundUtilCapacity()) + " (" + Log.percentage(BackgroundUtilCapacity(), openCapacity()) + ")");	
		SimEngine.rep.println("AppUtilCapacity: " + Log.precision(0, AppUtilCapacity()) + " (" + Log.percentage(AppUtilCapacity(), openCapacity()) + ")");	
		
		SimEngine.rep.println("TotSensedChanges: " + totSensedChanges);
		SimEngine.rep.println("LastSensedChangeTime: " + Log.tf.format(lastSensedChangeTime));
		SimEngine.rep.println("LastSensedUpEvent: " + Log.tf.format(lastSensedUpEvent));
		SimEngine.rep.println("TotSensedUpDuration: " + Log.tf.format(totSensedUpDuration()));
		SimEngine.rep.println("LastSensedDownEvent: " + Log.tf.format(lastSensedDownEvent));
		SimEngine.rep.println("TotSensedDownDuration: " + Log.tf.format(totSensedDownDuration()));		
		SimEngine.rep.end();	
	}
	
	
	public static void printAll(SimWorld w) {
		// A blank line separates each link's block.
		for (SimLink l : w.allLinks()) {
			SimEngine.rep.println("");
			l.print();
		}
	}

	public static int totLinksUp(SimWorld w) {
		// Each direction is a separate link, so a pair joined by setReverse counts twice when both
		// directions are open.
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.open() ? 1 : 0;
		return r;
	}

	public static int totLinksAvailable(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.available() ? 1 : 0;
		return r;
	}

	public static int totTransInTransit(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transInTransit();
		return r;
	}

	public static int totTransInitiated(SimWorld w) {
		// Reads the counter fields of each link directly.
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transInitiated;
		return r;
	}

	public static int totTransRejectedBusy(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transRejectedBusy;
		return r;
	}

	public static int totTransRejectedSensedDown(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transRejectedSensedDown;
		return r;
	}

	public static int totTransLostDown(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transLostDown;
		return r;
	}
	
	public static int totTransTerminated(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transTerminated;
		return r;
	}

	public static int totTransReceived(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transReceived;
		return r;
	}

	public static int totTransDisrupted(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transDisrupted;
		return r;
	}
	
	public static int totTransDisruptedCutOff(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transDisruptedCutOff;
		return r;
	}

	public static int totTransDisruptedError(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transDisruptedError;
		return r;
	}
	
	public static int totTransLost(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transLost;
		return r;
	}

	public static int totTransLostCutOff(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transLostCutOff;
		return r;
	}
	
	public static int totTransLostError(SimWorld w) {
		int r = 0;
		for (SimLink l : w.allLinks())
			r += l.transLostError;
		return r;
	}	

	public static double totTransSize(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.transSize;
		return r;
	}

	public static double totOpenCapacity(SimWorld w) {
		// Sums per-link durations times bandwidth, so links with higher bandwidth weigh more in
		// the total.
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.openCapacity();
		return r;
	}

	public static double totCapacity(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.capacity();
		return r;
	}

	public static double totUtilCapacity(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.UtilCapacity();
		return r;
	}

	public static double totStatusUtilCapacity(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.StatusUtilCapacity();
		return r;
	}
	public static double totDataUtilCapacity(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.DataUtilCapacity();
		return r;
	}		
	
	public static double totBackgroundUtilCapacity(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.BackgroundUtilCapacity();
		return r;
	}
	
	public static double totAppUtilCapacity(SimWorld w) {
		double r = 0.0;
		for (SimLink l : w.allLinks())
			r += l.AppUtilCapacity();
		return r;
	}		
	
	public static void printTotals(SimWorld w) {
		// Each total is recomputed across all links on every use, so a line with a percentage
		// walks the links several times. TotalOpenCapacity is shown as a share of the total
		// capacity, and the utilisation totals as shares of the open capacity.
		SimEngine.rep.begin();
		SimEngine.rep.println("TotalLinks: " + w.totLinks());
		SimEngine.rep.println("TotalLinksUp: " + totLinksUp(w));
		SimEngine.rep.println("TotalLinksAvailable: " + totLinksAvailable(w));
		SimEngine.rep.println("TotalTransInTransit: " + totTransInTransit(w));
		SimEngine.rep.println("TotalTransInitiated: " + totTransInitiated(w));
		SimEngine.rep.println("TotalTransRejectedBusy: " + totTransRejectedBusy(w));
		SimEngine.rep.println("TotalTransRejectedSensedDown: " + totTransRejectedSensedDown(w));

		SimEngine.rep.println("TotalTransTerminated: " + totTransTerminated(w) + " (" + Log.percentage(totTransTerminated(w), totTransInitiated(w)) + ")");
		SimEngine.rep.println("TotalTransReceived: " + totTransReceived(w) + " (" + Log.percentage(totTransReceived(w), totTransInitiated(w)) + ")");

		SimEngine.rep.println("TotalTransDisrupted: " + totTransDisrupted(w) + " (" + Log.percentage(totTransDisrupted(w), totTransInitiated(w)) + ")");
		SimEngine.rep.println("TotalTransDisruptedCutOff: " + totTransDisruptedCutOff(w) + " (" + Log.percentage(totTransDisruptedCutOff(w), totTransInitiated(w)) + ")");
		SimEngine.rep.println("TotalTransDisruptedError: " + totTransDisruptedError(w) + " (" + Log.percentage(totTransDisruptedError(w), totTransInitiated(w)) + ")");
		
		SimEngine.rep.println("TotalTransLost: " + totTransLost(w) + " (" + Log.percentage(totTransLost(w), totTransInitiated(w)) + ")");
		SimEngine.rep.println("TotalTransLostDown: " + totTransLostDown(w) + " (" + Log.percentage(totTransLostDown(w), totTransInitiated(w)) + ")");
		SimEngine.rep.println("TotalTransLostCutOff: " + totTransLostCutOff(w) + " (" + Log.percentage(totTransLostCutOff(w), totTransInitiated(w)) + ")");
		SimEngine.rep.println("TotalTransLostError: " + totTransLostError(w) + " (" + Log.percentage(totTransLostError(w), totTransInitiated(w)) + ")");
		
		SimEngine.rep.println("TotalAvgTransSize: " + Log.fraction(0, totTransSize(w), totTransInitiated(w)));
		SimEngine.rep.println("TotalOpenCapacity: " + Log.precision(0, totOpenCapacity(w)) + " (" + Log.percentage(totOpenCapacity(w), totCapacity(w)) + ")");
		SimEngine.rep.println("TotalUtilCapacity: " + Log.precision(0, totUtilCapacity(w)) + " (" + Log.percentage(totUtilCapacity(w), totOpenCapacity(w)) + ")");

		SimEngine.rep.println("TotalStatusUtilCapacity: " + Log.precision(0, totStatusUtilCapacity(w)) + " (" + Log.percentage(totStatusUtilCapacity(w), totOpenCapacity(w)) + ")");
		SimEngine.rep.println("TotalDataUtilCapacity: " + Log.precision(0, totDataUtilCapacity(w)) + " (" + Log.percentage(totDataUtilCapacity(w), totOpenCapacity(w))+ ")");
		SimEngine.rep.println("TotalBackgroundUtilCapacity: " + Log.precision(0, totBackgroundUtilCapacity(w)) + " (" + Log.percentage(totBackgroundUtilCapacity(w), totOpenCapacity(w))+ ")");
		SimEngine.rep.println("TotalAppUtilCapacity: " + Log.precision(0, totAppUtilCapacity(w)) + " (" + Log.percentage(totAppUtilCapacity(w), totOpenCapacity(w))+ ")");
		
		SimEngine.rep.end();
	}

	// -------------------------------------------------------------------------------
	// Internal State
	// -------------------------------------------------------------------------------

	SimWorld world;
	private int index;
	private SimNode transmitter;
	private SimNode receiver;
	private LinkType type;
	private SimLink reverse;
	private double cost;
	
	
	private double latency;
	private double bandwidth;
	private double errorRate;
	private boolean sensing;
	/**
	 * Holds requests not yet started; checkForWaitingTransmissions takes the entry returned by
	 * peek.
	 */
	private TransmissionList waiting;
	/**
	 * Holds the transmission being sent and any awaiting delivery or cut-off until handleReception
	 * or a loss removes it.
	 */
	private TransmissionList intransit;

	/**
	 * Physical state, changed by handleLinkChange and initLinkState; sensedUp and sensedDown
	 * follow it later, or not at all when sensing is off.
	 */
	private boolean open;
	private boolean sensedDown;
	private boolean sensedUp;

	private double lastSensedDownEvent;
	private double lastSensedDownDuration;
	private double lastSensedUpEvent;
	private double lastSensedUpDuration;


	/**
	 * Both thresholds are equal, so every sensed-down duration is either long or short in
	 * updateEventCount; they are public and may be set per link.
	 */
	public double maxShortDownDuration = 18000.0;
	public double minLongDownDuration = 18000.0;

	/**
	 * Stays at Integer.MAX_VALUE until a second long down period has been sensed.
	 */
	private int minSensedRelativeUpEventCount = Integer.MAX_VALUE;
	private int maxSensedRelativeUpEventCount = 0;


	/**
	 * True from the start of a transmission until handleTransmitted runs, including while the link
	 * is closed.
	 */
	boolean transmitting;

	public double avgUpTime;
	public double avgDownTime;

	// summary stats

	public int changes;
	/**
	 * Starts at 0 and is set only by handleLinkChange, so the first interval in openDuration or
	 * closedDuration counts from time 0.
	 */
	public double lastChangeTime;

	public double lastTransmissionTime;

	public int transInitiated;
	public int transRejectedBusy;
	public int transRejectedSensedDown;
	public int transLostDown;
	
	public int transTerminated;
	public int transReceived;
	
	public int transDisrupted;
	public int transDisruptedCutOff;
	public int transDisruptedError;
	
	public int transLost;
	public int transLostCutOff;
	public int transLostError;
	
	public double transSize;
	/**
	 * Completed open and closed intervals; the running interval is added only by openDuration and
	 * closedDuration.
	 */
	public double sumUpDuration;
	public double sumDownDuration;
	public double sumUtilDuration;

	
	public double sumStatusUtilDuration;
	public double sumDataUtilDuration;
	public double sumBackgroundUtilDuration;
	public double sumAppUtilDuration;
	
	private int totSensedChanges;
	/**
	 * Starts at 0, so the first sensed duration is measured from time 0.
	 */
	private double lastSensedChangeTime;
	private int lastSensedLongDownEventCount;
	private int lastSensedShortDownEventCount;
	private int lastSensedRelativeUpEventCount;
	private double totSensedUpDuration;
	private double totSensedDownDuration;



}
