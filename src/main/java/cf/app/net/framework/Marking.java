/*
 * Token collection used both as a net's current marking and as a transition's binding. add skips a
 * token equivalent to one already held, where equivalence means the same creation time and place
 * name. NetApp rebuilds the marking from the knowledge base on each new token, and
 * Transition.bindings projects it place by place to build candidate bindings.
 */
package cf.app.net.framework;

import cf.api.ApplicationKnowledge;
import cf.common.KnowledgeBase;
import cf.util.Dist;

import java.util.Iterator;
import java.util.LinkedList;

public class Marking extends LinkedList<Token> {
	
	private static final long serialVersionUID = 5156527711933229470L;
	
	public Marking() {
		super();
	}
	
	/**
	 * Holds the knowledge base's monitor while scanning it; uses super.add, so tokens are taken as
	 * found without the equivalence check of add.
	 */
	public Marking(KnowledgeBase kb) {
		super();
		synchronized (kb) {
			for (ApplicationKnowledge k : kb) {
				if (k instanceof Token) super.add((Token) k);
			}
		}
	}
	
	public boolean contains(Token tok){
		for (Token tk : this) {
			if(tk.equiv(tok)) return true;
		}
		return false;
	}
		
	public boolean intersect(Marking m) {
		for (Token tk : this) {
			if (m.contains(tk)) return true;
		}
		return false;
	}
	
	/**
	 * Of the tokens also held by m, returns the one with the greatest creation time; on a tie the
	 * earlier one in list order is kept, and null is returned if nothing is shared.
	 */
	public Token lastCommon(Marking m) {
		Token r = null;
		for (Token tok : this) {
			if (m.contains(tok)) {
				if (r == null) {
					r = tok;
				}
				else if (tok.creationTime() > r.creationTime()) {
					r = tok;
				}
			}
		}
		return r;
	}
	
	public boolean add(Token tk) {
		if (!contains(tk))
			return super.add(tk);
		return false;
	}
	
	public void addAll(Marking m) {
		for (Token tk : m) {
			this.add(tk);
		}
	}
	
	/**
	 * Counts the tokens whose place has p's name, draws an index with Dist.dist.sampleUniform(0,
	 * count), then walks to that match; with three matches and a draw of 1, it returns the second.
	 * Returns null when p holds no token.
	 */
	public Token selectToken (Place p) {
		int count = 0;
		Iterator<Token> iter = iterator();
		while(iter.hasNext()) {
			Token tk = iter.next();
			if ( tk.place().name.equals( p.name ) ) count += 1;
		}
		if (count != 0) {
			int index = Dist.dist.sampleUniform(0, count);
			iter = iterator();
			while(iter.hasNext()) {
				Token token = iter.next();
				if (!token.place().name.equals( p.name )) continue;
				if (index == 0) return token;
				else index -= 1;
			}
			
		}		
		return null;
	}
	
	/**
	 * Place equality compares names only, so a token in any place of the same name is included.
	 */
	public Marking project(Place p) {
		Marking r = new Marking();
		for (Token tk : this) {
			if (tk.place().equals(p)) {
				r.add(tk);
			}
		}
		return r;
	}
	
	public int count(Place p) {
		int r = 0;
		for (Token tk : this) {
			if (tk.place().equals(p)) {
				r += 1;
			}
		}
		return r;
	}

	/**
	 * Joins the tokens' short forms with single spaces; an empty marking logs as the text null.
	 */
	public String logRepLong() {
		String r = null;
		for (Token tok : this) {
			if (r == null) {
				r = "";
			}
			else {
				r += " ";
			}
			r += tok.logRepShort();
		}
		if (r == null) {
			r = "null";
		}
		return r;
	}
	
	protected void setNet(Net net) {
		for (Token tok : this) {
			tok.setNet(net);
		}
	}


}
