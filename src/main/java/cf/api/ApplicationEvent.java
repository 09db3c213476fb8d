/*
 * Event scheduled for an application, which records when it was created, when it activates and
 * when it expires, all measured from the creating app's clock. When handled, the event calls back
 * the app's handleEvent. The related, subsumes and replaces hooks all default to false.
 */
package cf.api;

import cf.common.Engine;
import cf.common.Event;
import cf.util.Log;

public class ApplicationEvent extends Event {

	public CyberNode			node;
	private CyberApplication	app; 				// learn the creator
	private double				creationTime;		// time the event was created
	private double				activationTime;		// the time at which the event is to be activated
	private double				expirationTime;		// the time at which the event will expire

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

	//an event is expired if the expiration time has arrived
	public boolean expired() {
		// With the default infinite expiration this is never true.
		return Engine.time() >= expirationTime;
	}

	/**
	 * With a null app, creationTime stays 0, so activation equals the delay.
	 */
	public ApplicationEvent(CyberApplication app, double activationDelay) {
		super(activationDelay);
		if(app != null) {
			this.app = app;
			creationTime = app.time();
		}
		// Example: app time 5 and delay 2 give activation 7 and no expiration.
		activationTime = creationTime + activationDelay;
		expirationTime = Double.POSITIVE_INFINITY;
	}

	public ApplicationEvent(CyberApplication app, double activationDelay, double expirationDelay)
	{
		super(activationDelay);

		// Checked only when assertions are enabled; both delays count from creation, so delay 2
		// with expirationDelay 10 at time 5 gives 7 and 15.
		assert activationDelay < expirationDelay;

		if (app != null)
		{
			this.app = app;
			this.creationTime = app.time();
		}

		this.activationTime = this.creationTime + activationDelay;
		this.expirationTime = this.creationTime + expirationDelay;
	}

	public boolean	related	(ApplicationEvent e) { return false; }
	public boolean	subsumes(ApplicationEvent e) { return false; }
	public boolean	replaces(ApplicationEvent e) { return false; }

	public CyberApplication application()
	{
		return app;
	}
	
	/**
	 * Requires a non-null app, as does creator().
	 */
	public void handle()
	{
		app.handleEvent(this);
	}

	public String	logRepShort		()				{
		String r;
		// Falls back to the time alone when the event has no app.
		if(app != null) {
			r = Log.getClassName(this) + "(" + app.name() + "," + this.time() + ")";
		}
		else {
			r = Log.getClassName(this) + "( " + this.time() + " )";
		}
		return r;
	}
	public String	logRepLong		()				{
		return logRepShort();
	}
}
