package api.app.oldnet;

import api.ApplicationKnowledge;
import api.CyberApplication;

/**
 * A token that remembers its history: the tokens it descends from and the firings that produced
 * it.
 */
class ElephantToken extends Token {
    Marking pcone;    // place cone (tokens currently upstream from the token)
    Activation tcone; // transition occurrences upstream from the token

    ElephantToken(CyberApplication creator, Place place) {
        super(creator, place);
        pcone = new Marking();
        tcone = new Activation();
    }

    // default implementation
    public boolean related(ApplicationKnowledge k) {
        // Related only to knowledge of exactly the same class, not subclasses.
        return (getClass() == k.getClass());
    }

    // default implementation
    public boolean subsumes(ApplicationKnowledge k) {
        return k.creationTime() == creationTime() &&
                place.equals(((Token) k).place);
    }

    public boolean replaces(ApplicationKnowledge k) {
        ElephantToken tok = (ElephantToken) k;
        // k is replaced when it already appears upstream of this token, or when this token
        // supersedes it as the later of two conflicting firings.
        return pcone.contains(tok) || supersedes(k);
    }

    public boolean supersedes(ApplicationKnowledge k) {
        ElephantToken tok = (ElephantToken) k;
        Occurrence lcocc = tcone.lastCommon(tok.tcone);
        Token lctok = pcone.lastCommon(tok.pcone);
        if ((lcocc == null && lctok != null ||
                lctok != null && lctok != null && lcocc.time <= lctok.creationTime()) &&
                k.creationTime() > creationTime()) {
            // Both tokens record their conflicting transition. NetExecApp counts these per
            // transition.
            conflicting = tcone.earliestTrans(lctok);
            tok.conflicting = tok.tcone.earliestTrans(lctok);
            place.net.log("conflicting transition " + conflicting.name + " / " + tok.conflicting.name);
            return true;
        }
        else
            return false;
    }
}
