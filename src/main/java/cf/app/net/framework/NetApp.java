/*
 * Runs a net as an event loop. initialize posts a delayed InitEvent, whose handler publishes the
 * initial marking as knowledge. Each incoming token rebuilds the marking from the knowledge base,
 * counts a violation if the net reports one, and schedules every binding of every transition as a
 * FiringEvent that later calls Transition.fire.
 */
package cf.app.net.framework;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberNode;
import cf.util.Dist;

public abstract class NetApp extends Net {

	protected int markings = 0;
	protected int violations = 0;

	public NetApp(CyberNode node) {
		super(node);
	};
	
	public void initialize() {
		log("initialization");
		postEvent(new InitEvent(this, Dist.dist.sampleUniform(0.0, 5.0)));
	}
	
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof InitEvent) {
			handleInitEvent((InitEvent) e);
		}
		else if (e instanceof FiringEvent) {
			handleFiringEvent((FiringEvent) e);
		}
	}
	public void handleInitEvent(InitEvent e) {
		Marking m = initialMarking();
		for (Token tk : m) {
			postKnowledge(tk);
		}
	}

	public void handleFiringEvent(FiringEvent e) {
		e.transition().fire(e.binding());
	}

	public void handleKnowledge(ApplicationKnowledge k) {
		if (k instanceof Token) {
			handleToken((Token) k);
		}
	}

	public abstract Marking initialMarking();

	/**
	 * The marking is rebuilt from the whole knowledge base rather than by adding k. markings is
	 * incremented before the ratio is logged, so the division never has a zero denominator.
	 */
	public void handleToken(Token k) {
		marking = new Marking(kb());
		markings +=1;
		log("new marking: " + marking.logRepLong());
		checkViolations();
		log("markings = " + markings + "  violations = "+ violations + " (" + ((double) violations / markings) + ")");
		checkTransitions();
	}
	
	public void checkViolations() {
		if (violation()) violations += 1;
	}
	
	/**
	 * Works on a clone so that removing transitions in random order leaves allTransitions intact;
	 * bindings are scheduled without checking them now, because fire checks enabled when the event
	 * arrives.
	 */
	public void checkTransitions() {
		TransitionList tl = (TransitionList) allTransitions.clone();
		while (!tl.isEmpty()) {
			Transition t = tl.removeRandom();
			log("checking transition " + t.name());
			MarkingList ml = t.bindings();
			while (!ml.isEmpty()) {
				Marking b = ml.removeRandom();
				log("scheduling transition " + t.name() + " with binding "
						+ b.logRepLong());
				t.schedule(b);
			}
		}
	}

}
