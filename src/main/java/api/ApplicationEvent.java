/*
 * Schedules a callback to a cyber application. The event is queued for the given delay, and when
 * the engine triggers it, handle passes it back to the application's handleEvent. It records
 * creation, activation and expiry times from the application's clock, and expiry is infinite
 * unless an expiration delay is given.
 */
package api;

public class ApplicationEvent extends Event {

	private CyberApplication app;
	private double creationTime;
	private double activationTime;
	private double expirationTime;
	
	public String creator() {
		return app.name();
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
	
	/**
	 * Compares against the engine clock, not the application's, so the event counts as expired
	 * from the expiration instant onward.
	 */
	public boolean expired() {
		return SimEngine.time() >= expirationTime;
	}
	
	public ApplicationEvent(CyberApplication app, double activationDelay) {
		super(activationDelay);
		this.app = app;
		this.creationTime = app.time();
		this.activationTime = creationTime + activationDelay;
		this.expirationTime = Double.POSITIVE_INFINITY;
	}

	public ApplicationEvent(CyberApplication app,double activationDelay,double expirationDelay) {
		super(activationDelay);
		assert activationDelay < expirationDelay;
		this.app = app;
		this.creationTime = app.time();
		this.activationTime = creationTime + activationDelay;
		this.expirationTime = creationTime + expirationDelay;
	}

	/**
	 * No two events are related, subsume or replace one another unless a subclass overrides these
	 * three checks.
	 */
	public boolean related(ApplicationEvent e) {
		return false;
	}
	
	public boolean subsumes(ApplicationEvent e) {
		return false;
	}
	
	public boolean replaces(ApplicationEvent e) {
		return false;
	}
	
	public CyberApplication application() {
		return app;
	}

	protected void handle() {
		app.handleEvent(this);
	}
	
	@Override
	public String logRepShort() {
		return Log.getClassName(this) + "(" + app.name() + "," + time() + ")";
	}

	@Override
	public String logRepLong() {
		return logRepShort();
	}
}
