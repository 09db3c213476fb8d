package cf.api;

import cf.common.Engine;
import cf.common.Param;
import cf.real.CyberEngineIdList;
import cf.util.Log;

import java.io.Serializable;
import java.util.BitSet;

/**
 * Base for knowledge shared between nodes. It holds the creator name, timing, transmission
 * probability and sets tracking which nodes are aware of it, processed it or were sent it.
 */
public abstract class ApplicationKnowledge implements Serializable, Cloneable	{
	private static final long	serialVersionUID	= 1L;

	// learn the set of nodes for which the knowledge is aware
	public BitSet aware;
	public  CyberEngineIdList aware_engine;
	public long engineId;

	//Learn the set of nodes for which the knowledge has already been processed
	public BitSet	processedfor;

	//set with the nodes/engineIds for which the knowledge was sent
	public BitSet	sentto;
	private CyberEngineIdList	sentto_engine;

	private String creator; 			// learn the creator
	private double creationTime;		// time the event was created
	private double activationTime;		// the time at which the event is to be activated
	private double expirationTime;		// the time at which the event will expire

	//0-1. probability to be transmitted to other nodes, if 1, it is sent to all neighbors.
	//if 0, it is only kept locally
	public double transmissionProbability;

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

	//a knowledge is expired if the expiration time has arrived
	public boolean expired() {
		// Uses engine time, while creationTime comes from the creating app's own clock.
		return Engine.time() >= expirationTime;
	}

	public long engineId() {
		return engineId;
	}

	/**
	 * Default: active at creation, never expires, and is sent to all neighbours.
	 */
	public ApplicationKnowledge(CyberApplication app)
	{
		init_sets (this);

		this.creator = app.name();
		this.creationTime = app.time();
		this.activationTime = creationTime;
		this.expirationTime = Double.POSITIVE_INFINITY;

		transmissionProbability = 1.0;
	}

	public ApplicationKnowledge(CyberApplication app, double expirationDelay)
	{
		init_sets (this);

		// Asserts run only when assertions are enabled.
		assert 0.0 <= expirationDelay;

		this.creator = app.name();
		this.creationTime = app.time();
		this.activationTime = this.creationTime;
		// Created at 3.0 with delay 4.0, it expires at 7.0. A delay of 0 is expired at once, since
		// expired() uses >=.
		this.expirationTime = this.creationTime + expirationDelay;

		transmissionProbability = 1.0;
	}

	public ApplicationKnowledge(CyberApplication app, double activationDelay, double expirationDelay)
	{
		init_sets (this);

		assert 0.0 <= activationDelay;
		assert activationDelay < expirationDelay;

		this.creator = app.name();
		this.creationTime = app.time();
		this.activationTime = this.creationTime + activationDelay;
		this.expirationTime = this.creationTime + expirationDelay;

		transmissionProbability = 1.0;
	}

	/**
	 * For cases where the creator name and times are known without an app. The sets still start
	 * empty.
	 */
	protected ApplicationKnowledge(String creator, double creationTime, double expirationTime)
	{
		this.creator = creator;
		this.creationTime = creationTime;
		this.activationTime = this.creationTime;
		this.expirationTime = expirationTime;

		init_sets (this);
	}
	
	/**
	 * Related only for exactly the same class from the same creator name.
	 */
	public boolean	related	(ApplicationKnowledge k)	{ return this.getClass() == k.getClass() && creator.equals(k.creator()); }
	/**
	 * By default, subsumes means the same creation time and replaces means a strictly later one.
	 */
	public boolean	subsumes(ApplicationKnowledge k)	{ return k.creationTime == this.creationTime; }
	public boolean	replaces(ApplicationKnowledge k)	{ return k.creationTime < this.creationTime; }

	public String logRepShort	() { return Log.getClassName(this) + "(" + creator + "," + creationTime + ")"; }
	public String logRepLong	()
	{
		return Log.getClassName(this) + " Creator: " + creator + " TimeCreated: " + creationTime +
				( expirationTime < Double.POSITIVE_INFINITY ? " TimeToExpire: " + expirationTime : "" );
	}

	public void handle(CyberApplication app)
	{
		app.handleKnowledge(this);
	}

	public void handleKnowledgeExpired (CyberApplication app)
	{
		app.handleKnowledgeExpired(this);
	}

	/**
	 * No-op hook for subclasses.
	 */
	public void 	onReplaced	()	{}

	public CyberEngineIdList aware_engine()
	{
		return aware_engine;
	}

	public CyberEngineIdList sentto_engine()
	{
		return sentto_engine;
	}

	//TODO: only works if all fields immutable
	public ApplicationKnowledge copy() {
		// clone is shallow. The sets are then reset, so only aware and aware_engine are carried
		// over, while processedfor, sentto and sentto_engine start empty.
		ApplicationKnowledge knowledge;
		try {
			knowledge = (ApplicationKnowledge)clone();
			init_sets (knowledge);

			synchronized (aware_engine)	{
				knowledge.aware_engine = (CyberEngineIdList)aware_engine.clone();
			}
			knowledge.aware			= (BitSet)aware.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();	// should never happen, but if it does, crash
			// If cloning fails with assertions disabled, null is returned.
			assert false;
			knowledge = null;
		}
		return knowledge;
	}

	/**
	 * Empties every bookkeeping set except aware_engine.
	 */
	public void clear_sets() {
		processedfor.clear();
		aware.clear();
		sentto.clear();
		sentto_engine.clear();
	}

	void init_sets (ApplicationKnowledge k)
	{
		// MaxNodes is only an initial size. A BitSet grows past it.
		k.aware = new BitSet(Param.MaxNodes); // which nodes are aware of the knowledge
		k.aware_engine = new CyberEngineIdList();
		k.processedfor = new BitSet(Param.MaxNodes); // for which of my peers I have investigated to send/not the knowledge
		k.sentto = new BitSet(Param.MaxNodes); // which nodes the knowledge has been already send
		k.sentto_engine = new CyberEngineIdList();
	}

	/**
	 * True when k replaces this, by default when k was created strictly later.
	 */
	public boolean fresh(ApplicationKnowledge k) {
		return k.replaces(this);
	}

	/**
	 * Writes the long form to the engine's report stream.
	 */
	public void print()
		{ Engine.rep.println(logRepLong()); }

	@Override
	public String toString ()
	{
		return Log.getClassName(this) + "(" + creator + "," + creationTime + ")";
	}
}
