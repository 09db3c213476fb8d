package cf.real;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

/**
 * A ping with its sequence number. A network node that receives it from another engine answers
 * with a {@link PingResponseKnowledge} carrying the same number.
 */
public class PingKnowledge extends ApplicationKnowledge {
	private static final long serialVersionUID = 1L;
	private final int seq;

	public PingKnowledge(CyberApplication app, int seq) {
		super(app);
		this.seq = seq;
	}

	public int seq() {
		return seq;
	}

	@Override public String logRepShort() {
		return super.logRepShort() + "[seq " + seq + "]";
	}
}
