/*
 * Transition that, when fired with an enabled binding, creates one ElephantToken per output place,
 * gives each the history of its inputs and posts it as knowledge.
 */
package api.app.oldnet;

class ElephantTransition extends Transition {
    ElephantTransition(Net net, String name) {
        super(net, name);
    }

    Marking execute(Marking b) {
        Marking m = new Marking();
        for (Place p : postset) {
            ElephantToken tok = new ElephantToken(net, p);
            m.add(tok);
        }
        return m;
    }

    /**
     * Each new token's place cone becomes the inputs' own place cones plus the input tokens, and
     * its transition cone gets a new occurrence of this firing at the net's current time plus the
     * inputs' transition cones. firings counts firings, not tokens; a binding that is not enabled
     * returns false and changes nothing.
     */
    boolean fire(Marking b) {
        if (enabled(b)) {
            net.log("firing transition " + name + " with binding " + b.logRepLong());
            for (Token tok : execute(b)) {
                ElephantToken etok = (ElephantToken) tok;
                for (Token dep : b)
                    etok.pcone.addAll(((ElephantToken) dep).pcone);
                etok.pcone.addAll(b);
                Occurrence occ = new Occurrence(this, b, net.time());
                etok.tcone.add(occ);
                etok.tcone.addAll(b);
                net.log("new token " + tok.logRepLong());
                net.postKnowledge(tok);
            }
            firings++;
            return true;
        }
        else
            return false;
    }

}
