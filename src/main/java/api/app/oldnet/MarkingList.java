/*
 * A list of candidate bindings. The Marking constructor makes one single-token binding per token,
 * crossProduct extends every binding with every token of another marking (two bindings times three
 * tokens give six), and removeRandom takes bindings out one at a time.
 */
package api.app.oldnet;

import cf.util.Dist;

import java.util.LinkedList;

class MarkingList extends LinkedList<Marking> {
    MarkingList() {
    }

    // removes a random element from the Marking List and returns
    // that element
    Marking removeRandom() {
        int i = Dist.dist.sampleUniform(0, size());
        return remove(i);
    }

    MarkingList(Marking ext) {
        for (Token tok : ext) {
            Marking cm = new Marking();
            cm.addLast(tok);
            add(cm);
        }
    }

    /**
     * Each binding is cloned before appending so this list's bindings stay as they were; addLast
     * bypasses Marking's duplicate check.
     */
    MarkingList crossProduct(Marking ext) {
        MarkingList r = new MarkingList();
        for (Marking m : this) {
            for (Token tok : ext) {
                Marking cm = (Marking) m.clone();
                cm.addLast(tok);
                r.add(cm);
            }
        }
        return r;
    }

}
