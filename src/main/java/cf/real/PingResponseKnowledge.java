package cf.real;

import cf.api.ApplicationKnowledge;

/**
 * The answer to a {@link PingKnowledge}: the responding node, when it answered, until when the
 * answer lives, and the sequence number of the ping answered.
 */
public class PingResponseKnowledge extends ApplicationKnowledge {
	private static final long serialVersionUID = 1L;
	private final int seq;

	public PingResponseKnowledge(String creator, double creationTime, double expirationTime, int seq) {
		super(creator, creationTime, expirationTime);
		this.seq = seq;
	}

	public int seq() {
		return seq;
	}

	@Override public String logRepShort() {
		return super.logRepShort() + "[seq " + seq + "]";
	}
}
