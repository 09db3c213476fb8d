/*
 * Holds the simulated network's links and runs model start-up and shutdown. initialize can build
 * parent-child links, then either hands each model to its own CyberThread or initializes models in
 * place, and finally starts up/down cycling of links. Links are made in pairs joined through
 * reverse(), and each state change is applied to both directions.
 */
package cf.sim;

import cf.common.CyberThread;
import cf.common.Event;
import cf.common.Model;
import cf.common.Node;
import cf.common.Param;
import cf.common.World;
import cf.sim.dtn.AddressList;
import cf.sim.dtn.BundleList;
import cf.sim.dtn.LinkType;
import cf.sim.dtn.SimLink;
import cf.sim.dtn.SimLinkList;
import cf.sim.pn.SimMobility;
import cf.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SimWorld extends World {
     
	private SimMobility sm;
	private SimLinkList allLinks=new SimLinkList();
	private AddressList allAddr=new AddressList();
	private BundleList allBundles = new BundleList();
	private int freshLinkIndex = 0;
	
	@Override
	  public void initialize() {
	    // Runs before any model is initialized or handed to a CyberThread, so the parent-child
	    // links exist by then.
	    if (Param.UseSimNetwork)initLinks();
	    // With per-model queues, each model gets its own CyberThread and the models' initialize
	    // methods are not called here (each CyberThread calls them).
	    if (Param.CyberThread && Param.MultiQ) { //invokes CyberThread only
				// One pool thread per model lets every CyberThread run at once; an empty model
				// list gives size zero, which newFixedThreadPool rejects with
				// IllegalArgumentException.
				SimEngine.cyberThreadExecutor=Executors.newFixedThreadPool(allModels.size());
					for (Model n: allModels) {		        		
		        SimEngine.cyberThreadExecutor.execute(new CyberThread(this,n));
				}
					// The start flag is set under the world's monitor, only after every
					// CyberThread has been submitted.
					synchronized(this){
		      cyberThreadStart=true;
					}
	    }
	    else {   if (Param.CyberThread && !Param.MultiQ){
	    	SimEngine.cyberThreadExecutor=Executors.newFixedThreadPool(Param.ThreadPoolSize);
	    }
			    for (Model n : allModels) {
			        if (n instanceof Node) {
			          Node node = (Node)n;
			          node.km().initialize();
			        }
		        n.initialize();
			    }
	        }
	    // Brings every link in allLinks up and schedules the first down transition once per link or symmetric pair.
	    if (Param.UseSimNetwork && Param.DynamicLinks) {
	      Set<SimLink> started = new HashSet<SimLink>();
	      for (SimLink l: allLinks) {
	        // Skips the second direction of a symmetric pair, since handleRandomLinkChange already
	        // changes both; links 0 and 1 built as a pair start one cycle, not two.
	        if (l.reverse() != null && started.contains(l.reverse())) continue;
	        started.add(l);
	        handleRandomLinkChange(true, l);
	      }
	    }
	  }
	  
	  
	public void initLinks(){
		for (Model model:allModels()) {
		      // Only SimNode models with a parent get a link; a parent that is not a SimNode
		      // throws ClassCastException at the cast below.
		      if (model instanceof SimNode) {
		       Model p=model.parent();
		       if(p!=null){
			    p=(SimNode)p;
			      SimLink l = addSymmetricLink((SimNode)p, (SimNode)model,
			      LinkType.ParentChild,
			      Param.LinkCost, Param.LinkLatency,
			      Param.LinkBandwidth, Param.LinkErrorRate);
			      handleLinkChange(true, l);
		       }
		    }
		}		
	}

	
	@Override
	  public void close(){
	    try{
	      if(Param.CyberThread){
		// Shut down all the CyberThread objects
		SimEngine.cyberThreadExecutor.shutdown();
		try {
			// Waits in 2-second slices until every submitted task has finished; an interrupt ends
			// the wait early and the message below still prints.
			while(!SimEngine.cyberThreadExecutor.awaitTermination(2000, TimeUnit.MILLISECONDS)){}
		} catch (InterruptedException e) {
		  e.printStackTrace(); 
		}
		Log.stdout.println("all threads terminated");
	      }
	    }catch(Exception e){
	      Log.stderr.println("SimWorld.close - "+e);
	      e.printStackTrace(); 
	      }
	  }
	  	
  	
	/**
	 * Post-increment returns 0, then 1, 2 and so on, so each link gets a distinct index in
	 * creation order.
	 */
	public int freshLinkIndex(){ return freshLinkIndex++;}
		
	public SimLinkList allLinks(){
			return allLinks;}

	public AddressList allAddr(){
			return allAddr;}
	
	public BundleList allBundles(){return allBundles;}
	
	public SimMobility sm(){return sm;}
	
	public void setSimMobility(SimMobility sm){this.sm=sm;}
	
	public SimNode firstNode(){
		return (SimNode)allNodes.getFirst();}
	
	public SimNode nextNode(SimNode n){
		return (SimNode)allNodes.getNode(n.index()+1);
	}

	public int totLinks(){
		  		return allLinks.size();
	  		}

	public SimLink addLink(SimNode transmitter, SimNode receiver, LinkType type,
			 double cost, double latency,double bandwidth, double errorRate){
		int index=freshLinkIndex();
		SimLink l=new SimLink(this,index,transmitter,receiver,type,cost,latency,bandwidth, errorRate);
		allLinks.add(l);
		return l;
	}
	
	public SimLink addLink(SimNode transmitter, SimNode receiver, LinkType type,
						   double cost, double latency,double bandwidth, double errorRate,
						   double avgUpTime, double avgDownTime) {
		int index=freshLinkIndex();
		SimLink l = new SimLink(this,index,transmitter,receiver,type,cost,latency,bandwidth, errorRate,
			avgUpTime, avgDownTime);
		allLinks.add(l);
		return l;
	}


	public SimLink addSymmetricLink(SimNode transmitter, SimNode receiver,
										LinkType type){
		return addSymmetricLink(transmitter, receiver, type,
								Param.LinkCost, Param.LinkLatency,
								Param.LinkBandwidth, Param.LinkErrorRate);
	}

	public SimLink addSymmetricLink(SimNode transmitter, SimNode receiver,
									LinkType type, double cost,
									double latency, double bandwidth, double errorRate) {
		// Two one-way links with the same properties, taking consecutive indices, e.g. 4 for l and
		// 5 for rl.
		SimLink l=addLink(transmitter,receiver,type,cost,latency,bandwidth, errorRate);
		SimLink rl=addLink(receiver,transmitter,type,cost,latency, bandwidth, errorRate);
		// Each link becomes the other's reverse, so link changes and the start-up loop treat them
		// as one pair; the forward link is returned.
		l.setReverse(rl);
		rl.setReverse(l);
		return l;
	}


	public SimLink addSymmetricLink(SimNode transmitter, SimNode receiver,
									LinkType type, double cost,
									double latency, double bandwidth, double errorRate,
									double avgUpTime, double avgDownTime) {
		SimLink l = addLink(transmitter,receiver,type,cost,latency,bandwidth, errorRate,
							avgUpTime, avgDownTime);
		SimLink rl = addLink(receiver,transmitter,type,cost,latency,bandwidth, errorRate,
							avgUpTime, avgDownTime);
		l.setReverse(rl);
		rl.setReverse(l);
		return l;
	}
	
	/**
	 * Does nothing unless the simulated network is on; otherwise sets the state on l and, if
	 * present, its reverse.
	 */
	public void handleLinkChange(boolean up, SimLink l) {
		if (Param.UseSimNetwork) {
			l.handleLinkChange(up);
			SimLink rl = l.reverse();
			if (rl != null) rl.handleLinkChange(up);
		}
	}	
	
	/**
	 * Applies the change now, then schedules the opposite one, so the link keeps alternating
	 * between up and down.
	 */
	public void handleRandomLinkChange(boolean up, SimLink l) {
		handleLinkChange(up, l);
		if (Param.DynamicLinks) {
		    // Deterministic mode uses the means as fixed delays: with avgUpTime 50, coming up
		    // posts the down event with delay 50; otherwise delays are drawn from an exponential
		    // distribution with that mean.
		    if (Param.DeterministicLinks) {
			if (up) SimEngine.add(new RandomLinkChangeEvent(this, l.avgUpTime, false, l));
			else SimEngine.add(new RandomLinkChangeEvent(this, l.avgDownTime, true, l));
		    }
		    else {
			if (up) SimEngine.add(new RandomLinkChangeEvent(this, SimEngine.dist.sampleExpWithMean(l.avgUpTime), false, l));
			else SimEngine.add(new RandomLinkChangeEvent(this, SimEngine.dist.sampleExpWithMean(l.avgDownTime), true, l));
		    }
		}
	}
	
	/**
	 * When handled, passes its stored direction and link back into handleRandomLinkChange, which
	 * posts the next event in the cycle.
	 */
	private class RandomLinkChangeEvent extends Event {
		SimWorld world;
		boolean up;
		SimLink l;
		
		RandomLinkChangeEvent(SimWorld simWorld, double delay,  boolean up, SimLink l) {
			super(delay);
			world = simWorld;
			this.up = up;
			this.l = l;
		}
		
		public void handle() {
			world.handleRandomLinkChange(up, l);
		}
		
	}
	
}
