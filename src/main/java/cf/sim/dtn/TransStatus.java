/*
 * States recorded for a transmission's lifecycle, from creation to reception.
 */
package cf.sim.dtn;

  enum TransStatus {
	    Created,
	    Initiated,
	    Terminated,
	    Lost,
	    Received;
	    
	    
	  }
