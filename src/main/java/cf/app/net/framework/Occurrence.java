/*
 * One entry of a token's history: either a token creation, which holds the token, or a transition
 * firing, which holds the transition's name, its binding and the firing time. The net and the
 * transition are transient, so setNet restores them by looking up the transition by name and
 * rebinding the token and the binding.
 */
package cf.app.net.framework;

import java.io.Serializable;

public class Occurrence implements Serializable {

	private static final long serialVersionUID = 8291568368283228795L;
	private Token token;
	private transient Net net;
	private transient Transition trans;
	private String transName;
	private Marking binding;
	protected double time;
	
	public Occurrence(Token tk) {
		token = tk;
	}
	public Occurrence(Transition trans, Marking bind, double time) {
		this.net = trans.net;
		this.trans = trans;
		this.transName = trans.name;
		this.binding = bind;
		this.time = time;
	}
	
	public void setNet(Net net) {
		if (this.net == net) return;
		this.net = net;
		if (token != null) {
			token.setNet(net);
		}
		if (transName != null) {
			this.trans = net.transitionNamed(transName);
		}
		if (binding != null) {
			binding.setNet(net);
		}
	}
	
	/**
	 * Both occurrences must be of the same kind; creations match by token equivalence, and firings
	 * match by transition name and exact firing time.
	 */
	public boolean equiv(Occurrence occ) {
		boolean result = false;
		if (!((token != null || occ.token == null) && (token == null || occ.token != null))) return false;
		if (token != null) {
			result = token.equiv(occ.token);
		}
		else if (transName.equals(occ.transName) && this.time == occ.time) {
			result = true;
		}
		return result;
	}

	/**
	 * Only two distinct firings can conflict, and they do when their bindings share a token.
	 */
	public boolean conflicting(Occurrence occ) {
		if (token != null || occ.token != null || equiv(occ)) return false;
		return binding.intersect(occ.binding);
	}

	public String logRepShort() {
		return (token != null) ? "[" + token.place().name + "@" + token.creationTime()+ "]": "["+trans.name+"@"+time+"]";
	}
	
	public Transition transition() {
		return trans;
	}
	public String transName() {
		return transName;
	}
}
