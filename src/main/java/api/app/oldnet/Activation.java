/*
 * A list of transition occurrences that treats two entries as the same when their transition and
 * time match (Occurrence.equiv), not when they are the same object. Tokens keep one of these as
 * their transition cone: add skips duplicates, intersect and lastCommon compare two cones, and
 * earliestTrans finds which transition fired first once a token existed.
 */
package api.app.oldnet;

import java.util.LinkedList;

public class Activation extends LinkedList<Occurrence> {
    /**
     * Uses equiv rather than equals, so a separate Occurrence object with the same transition and
     * time counts as present.
     */
    public boolean contains(Occurrence occ) {
        for (Occurrence thisocc : this) {
            if (thisocc.equiv(occ))
                return true;
        }
        return false;
    }

    public boolean intersect(Activation act) {
        for (Occurrence occ : this) {
            if (act.contains(occ))
                return true;
        }
        return false;
    }

    /**
     * Returns the latest occurrence here that act also holds, or null if the lists share none; on
     * equal times the earlier one in list order is kept because the comparison is strict.
     */
    public Occurrence lastCommon(Activation act) {
        Occurrence r = null;
        for (Occurrence occ : this) {
            if (act.contains(occ)) {
                if (r == null)
                    r = occ;
                else if (occ.time > r.time)
                    r = occ;
            }
        }
        return r;
    }

    /**
     * Picks the earliest occurrence at or after tok's creation time and returns its transition; null
     * if none qualifies.
     */
    public Transition earliestTrans(Token tok) {
        Occurrence r = null;
        for (Occurrence occ : this) {
            if (occ.time >= tok.creationTime()) {
                if (r == null)
                    r = occ;
                else if (occ.time < r.time)
                    r = occ;
            }
        }
        return (r == null) ? null : r.trans;
    }

    /**
     * Keeps the list free of equiv duplicates: returns false and adds nothing when a match is
     * already present.
     */
    public boolean add(Occurrence occ) {
        return (contains(occ)) ? false : super.add(occ);
    }

    // add the transition cone of a token
    public void add(ElephantToken tok) {
        for (Occurrence occ : tok.tcone)
            add(occ);
    }

    /**
     * Merges the transition cones of every token in m; each token must be an ElephantToken or the
     * cast throws ClassCastException.
     */
    public void addAll(Marking m) {
        for (Token tk : m)
            add((ElephantToken) tk);
    }


// this is the logRep with long names for the activations
    public String logRepLong() {
        // Starting from null lets the first entry go without a leading space; an empty list prints
        // "null", two entries print as "IA[t1] AI[t2]".
        String r = null;
        for (Occurrence occ : this) {
            if (r == null)
                r = "";
            else
                r += " ";
            r += occ.trans.name + "[" + occ.time + "]";
        }
        if (r == null)
            r = "null";
        return r;
    }
}
