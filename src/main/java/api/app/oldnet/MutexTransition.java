/*
 * Replaces the first bound token, which must be a MutexToken or the cast throws, with a new
 * MutexToken on the first output place; enabling is the inherited test.
 */
package api.app.oldnet;

import cf.util.Dist;

class MutexTransition extends ElephantTransition {
    double sample;

    MutexTransition(Net net, String name) {
        super(net, name);
    }

    boolean enabled(Marking m) {
        return super.enabled(m);
    }

    Marking execute(Marking m) {
        sample = Dist.dist.sampleUniform(0.0, 1.0);
        Place place = preset.get(0);
        Place pout = postset.get(0);
        MutexToken token = (MutexToken) m.get(0);
        MutexToken output = new MutexToken(net, pout);
        Marking r = new Marking();
        r.add(output);
        return r;
    }

}
