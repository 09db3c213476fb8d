/*
 * A list of tokens where membership is by value: a token counts as present when related holds and
 * subsumes holds both ways, and add refuses such a match. A marking can be built from a knowledge
 * base's tokens, compared with another marking, sampled at random by place, projected onto one
 * place and printed for logs.
 */
package api.app.oldnet;

import api.ApplicationKnowledge;
import api.Dist;
import api.KnowledgeBase;

import java.util.LinkedList;

class Marking extends LinkedList<Token> {
    Marking() {
    }

    /**
     * Copies only the Token entries and skips all other knowledge; super.add bypasses the
     * duplicate check, so matching tokens in kb are all kept.
     */
    Marking(KnowledgeBase kb) {
        for (ApplicationKnowledge k : kb)
            if (k instanceof Token)
                super.add((Token) k);
    }


    /**
     * Subsumption must hold in both directions, so a token that matches tok only one way does not
     * count.
     */
    public boolean contains(Token tok) {
        for (Token tk : this)
            if (tk.related(tok) &&
                    tk.subsumes(tok) &&
                    tok.subsumes(tk))
                return true;
        return false;
    }

    public boolean intersect(Marking m) {
        for (Token tk : this)
            if (m.contains(tk))
                return true;
        return false;
    }

    /**
     * Returns the latest-created token here that m also holds, or null if none; ties keep the
     * first in list order.
     */
    public Token lastCommon(Marking m) {
        Token r = null;
        for (Token tok : this) {
                if (m.contains(tok)) {
                if (r == null)
                    r = tok;
                else if (tok.creationTime() > r.creationTime())
                    r = tok;
            }
        }
        return r;
    }

    public boolean add(Token tk) {
        return (contains(tk)) ? false : super.add(tk);
    }

    public void addAll(Marking m) {
        for (Token tk : m)
            add(tk);
    }

    // picks a uniformly random token from those on the given place
    Token selectToken(Place p) {
        int count = 0;
        for (Token tk : this)
            if (tk.place == p)
                count++;
        if (count != 0) {
            int k = Dist.dist.sampleUniform(0, count);
            for (Token token : this) {
                if (token.place != p)
                    continue;
                if (k == 0)
                    return token;
                k--;
            }
        }
        return null;
    }

    // projects the Marking onto the given place
    Marking project(Place p) {
        // Unlike selectToken, this compares places with equals, which matches by name.
        Marking r = new Marking();
        for (Token tk : this)
            if (tk.place.equals(p))
                r.add(tk);
        return r;
    }

    public String logRepLong() {
        String r = null;
        for (Token tok : this) {
            if (r == null)
                r = "";
            else
                r += " ";
            r += tok.logRepShort();
        }
        if (r == null)
            r = "null";
        return r;
    }
}
