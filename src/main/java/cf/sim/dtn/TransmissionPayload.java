package cf.sim.dtn;

/**
 * Concrete payloads decide how errors and cut-offs change them, and which kind they are.
 */
public abstract class TransmissionPayload {
	// Abstract methods that each concrete subclass must implement
	public abstract String logRepShort();
	public abstract String logRepLong();
	// Misc methods
	public abstract void print();
	public abstract double realSize();
	// Payload-specific error handling
	public abstract void handleError();
	/**
	 * cutOffSize is in size units: overlap duration times link bandwidth.
	 */
	public abstract void handleCutOff(double cutOffSize);
	// Methods to query the payload type
	public abstract boolean isData();
	public abstract boolean isApp();
	public abstract boolean isKnowledge();
	public abstract boolean isBackground();
	/**
	 * Transmission.lost() reports this value directly.
	 */
	public abstract boolean lost();
}
