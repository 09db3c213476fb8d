/*
 * Base for simulated devices. Each model registers with its world on construction and gets an
 * index-based default name and an optional parent. It also keeps a list of applications, each of
 * which is reported to the world as well. postEvent puts events on the engine queue, and postEvent
 * with a delay schedules a SimpleEvent that later calls this model's handleEvent, which subclasses
 * override.
 */
package api;

import java.util.LinkedList;

public class SimModel {

	private LinkedList<CyberApplication> allApplications;

	public SimWorld world;
	private int index;
	private SimModel parent;
	private String name;

	public SimModel(SimWorld world) {
		this.allApplications = new LinkedList<CyberApplication>();
		this.world = world;
		this.index = world.freshModelIndex();
		world.addModel(this);
	}

	public final String name() {
		// Without an explicit name the model is called N followed by its index, for example N3.
		return name == null ? "N" + index : name;
	}

	public final SimModel parent() {
		return parent;
	}

	/**
	 * Needs a parent; for a model built without one, this throws.
	 */
	public final String parentname() {
		return parent.name();
	}
	
	public final String logRepShort() {
		return Log.getClassName(this) + "(" + name() + ")";
	}

	public String logRepLong() {
		return "";
	}

	public final void log(String msg) {
		if (Param.Verbosity > 0)
			SimEngine.log.println(logRepShort() + ">" + msg);		
	}

	public final void log(int level,String msg) {
		if (level <= Param.Verbosity)
			SimEngine.log.println(logRepShort() + ">" + msg);		
	}

	public final double time() {
		return SimEngine.time();
	}

	/**
	 * Delegating to the one-argument constructor registers the model with the world before its
	 * name or parent is set.
	 */
	public SimModel(SimWorld world,String name) {
		this(world);
		this.name = name;
	}
	
	public SimModel(SimWorld world,SimModel parent) {
		this(world);
		this.parent = parent;
	}

	public SimModel(SimWorld world,SimModel parent,String name) {
		this(world);
		this.name = name;
		this.parent = parent;
	}
	
	public final void addApplication(CyberApplication app) {
		allApplications.add(app);
		world.addApplication(app);
	}

	public final LinkedList<CyberApplication> allApplications() {
		return allApplications;
	}

	public void initialize() {
		
	}
		
	public void print() {
		SimEngine.rep.println("Model " + logRepShort());
		SimEngine.rep.println("Local State:");
		SimEngine.rep.begin();
		SimEngine.rep.println(logRepLong());
		SimEngine.rep.end();
	}

	static void printAll(SimWorld world) {
		for (SimModel node: world.allModels()) {
			SimEngine.rep.println("");
			node.print();
		}
	}

	public final void postEvent(Event e) {
		if (Param.Verbosity > 0) log("posting event: " + e.logRepShort());
		SimEngine.add(e);
	}

	public final void postEvent(double delay) {
		postEvent(new SimpleEvent(this,delay));
	}

	protected void handleEvent() {}

	class SimpleEvent extends Event {
		SimModel model;
		SimpleEvent(SimModel model,double delay) {
			super(delay);
			this.model = model;
		}
		protected void handle() {
			model.handleEvent();
		}
	}
	
}
