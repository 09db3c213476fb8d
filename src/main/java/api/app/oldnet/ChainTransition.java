/*
 * Single-input, single-output transition whose output token on the first output place holds the
 * first bound token's counter plus one.
 */
package api.app.oldnet;

class ChainTransition extends ElephantTransition {
    ChainTransition(Net net, String name) {
        super(net, name);
    }

    /**
     * Reads only the first bound token, which must be a ChainToken; a value of 9 still enables and
     * yields 10, which then disables the next step.
     */
    boolean enabled(Marking m) {
        Place place = preset.get(0);
        ChainToken input = (ChainToken) m.get(0);
        return (input.value < 10);
    }

    Marking execute(Marking m) {
        Place place = preset.get(0);
        Place pout = postset.get(0);
        ChainToken input = (ChainToken) m.get(0);
        ChainToken output = new ChainToken(net, pout);
        output.value = input.value + 1;
        Marking r = new Marking();
        r.add(output);
        return r;
    }
}
