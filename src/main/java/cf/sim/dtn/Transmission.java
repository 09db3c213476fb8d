/*
 * Tracks one payload sent over a simulated link, holding its lifecycle state and the begin and end
 * times of transmission and reception. The timing fields depend on call order: prepareReception
 * reads the begin time set by handleInitiation, and handleCutOff reads times set by
 * prepareReception. Loss is read from the payload, which also absorbs cut-off and error effects.
 */
package cf.sim.dtn;

import cf.common.Param;
import cf.sim.SimEngine;
import cf.util.Log;

public class Transmission {
	private SimLink link; // link used by the transmission
	public TransmissionPayload payload; // transmission payload
	private double timeCreated;
	private TransStatus status;
	private boolean error_report_from_stage;
	
	/**
	 * Flag read by handleError in place of random sampling when stage transfer applies to a
	 * wireless link.
	 */
	public void SetError(){error_report_from_stage=true;}
	
	
	// Transmission-Reception info
	private double timeBeginTransmission;
	private double timeEndTransmission;
	private double timeBeginReception;
	private double timeEndReception;
	
	// Access Methods
	public SimLink link() { return link; }
	public TransmissionPayload payload() { return payload; }

	public boolean initiated() { return status == TransStatus.Initiated; }
	public boolean terminated() { return status == TransStatus.Terminated; }
	public boolean received() { return status == TransStatus.Received; }
	public boolean lost() { return payload.lost(); }
	

	// Constructors
	public Transmission(SimLink link, TransmissionPayload payload) {
		this.link = link;
		this.payload = payload;
		this.timeCreated = SimEngine.time();
		this.status = TransStatus.Created;
		this.error_report_from_stage=false;
	}

	public String logRepShort() {
		return "" + Log.getClassName(this) + "(" + payload.logRepShort() + ") : " + link().logRepShort();
	}
	public String logRepLong() {
		return "" + Log.getClassName(this) + "(" + payload.logRepLong() + ") : " + link().logRepLong();
	}
	public double realSize() { return payload.realSize(); }


	// Methods to handle the various aspects of a transmission



	// Transmission-related methods
	// Cut-off errors are handled after a transmission has been completed,
	// through the payload's handleCutOff method.

	public void handleInitiation() {
		status = TransStatus.Initiated;
		timeBeginTransmission = SimEngine.time();
	}
	public void prepareReception() {
		status = TransStatus.Terminated;
		timeEndTransmission = SimEngine.time();
		// Reception times are the transmission times shifted by the link latency.
		timeBeginReception = timeBeginTransmission + link.latency();
		timeEndReception = timeEndTransmission + link.latency();
	}
	public boolean handleCutOff() {
		boolean result;
		// Cut-off error?
		if (timeEndTransmission > timeBeginReception) {
			double cutOffSize = (timeEndTransmission - timeBeginReception) * link.bandwidth();
			payload.handleCutOff(cutOffSize);
			result=true;
		} else {
			result=false;
		}
		return result;
	}
	/**
	 * Returns true when the payload was hit by an error and told to handle it.
	 */
	public boolean handleError() {

		boolean result=true;
		// Payload "update" according to errors
		if(Param.EnableStage && Param.UseStageTransfer && (link().type()==LinkType.Wireless) )
		{

			if(error_report_from_stage==true)
			{	
				payload.handleError();
			}
			else
				result=false;

		}
		else{

		// The chance of an error-free transfer is (1 − errorRate)^size; rate 0.001 and size 1000
		// give about 0.37. An error is flagged when sampleBerWithP with that probability returns
		// false.
		boolean	error = (!SimEngine.dist.sampleBerWithP(Math.pow(1-link.errorRate(),realSize())));
			if (error) {
				payload.handleError();
			}
			else	result=false;

		}
		return result;	
	}
	
	public void handleReception() {
		status = TransStatus.Received;
		// Replaces the end-of-reception time estimated in prepareReception with the actual time.
		timeEndReception = SimEngine.time();
	}
	
	// Overall Methods
	public double utilDuration() {
		// Time the link was busy sending; both timestamps must have been set by handleInitiation
		// and prepareReception.
		return timeEndTransmission - timeBeginTransmission;
	}

	public void print() {
		payload.print();
	}
}
