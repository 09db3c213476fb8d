/*
 * Holds a serializable, timestamped fact that an application publishes, with its creator's name
 * and its creation, activation and expiry times. The three comparison methods let a KnowledgeBase
 * drop older related facts, and handle passes the fact to an application's handleKnowledge.
 */
package api;

import java.io.Serializable;

public abstract class ApplicationKnowledge implements Serializable {

	private String creator;
	private double creationTime;
	private double activationTime;
	private double expirationTime;

	public String creator() {
		return creator;
	}
	
	public double creationTime() {
		return creationTime;
	}
	
	public double activationTime() {
		return activationTime;
	}
	
	public double expirationTime() {
		return expirationTime;
	}
	
	public boolean expired() {
		return SimEngine.time() >= expirationTime;
	}
	
	public ApplicationKnowledge(CyberApplication app) {
		this.creator = app.name();
		this.creationTime = app.time();
		this.activationTime = creationTime;
		this.expirationTime = Double.POSITIVE_INFINITY;
	}

	public ApplicationKnowledge(CyberApplication app,double expirationDelay) {
		assert 0.0 <= expirationDelay;
		this.creator = app.name();
		this.creationTime = app.time();
		this.activationTime = creationTime;
		this.expirationTime = creationTime + expirationDelay;
	}
	
	/**
	 * Activation must not come before creation and must fall strictly before expiry; this is
	 * checked only when assertions are enabled.
	 */
	public ApplicationKnowledge(CyberApplication app,double activationDelay,double expirationDelay) {
		assert 0.0 <= activationDelay;
		assert activationDelay < expirationDelay;
		this.creator = app.name();
		this.creationTime = app.time();
		this.activationTime = creationTime + activationDelay;
		this.expirationTime = creationTime + expirationDelay;
	}
	
	/**
	 * Related means the same concrete subclass and the same creator name, so different subclasses
	 * from one creator never match.
	 */
	public boolean related(ApplicationKnowledge k) {
		return getClass() == k.getClass() && creator.equals(k.creator());
	}

	public boolean subsumes(ApplicationKnowledge k) {
		return k.creationTime == creationTime;
	}
	
	/**
	 * Only a strictly newer fact replaces another: one created at 5.0 replaces one from 3.0 but
	 * not another from 5.0, which it subsumes instead.
	 */
	public boolean replaces(ApplicationKnowledge k) {
		return k.creationTime < creationTime;
	}
	
	public String logRepLong() {
		return Log.getClassName(this)
			+ " Creator: " + creator
			+ " TimeCreated: " + creationTime
			+ (expirationTime < Double.POSITIVE_INFINITY ? " TimeToExpire: " + expirationTime : "");
	}

	public String logRepShort() {
		return Log.getClassName(this) + "(" + creator + "," + creationTime + ")";
	}

	protected void handle(CyberApplication app) {
		app.handleKnowledge(this);
	}
}
