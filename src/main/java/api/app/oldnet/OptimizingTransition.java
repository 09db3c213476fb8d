/*
 * Always-enabled transition that draws a sample from Dist.dist.sampleUniform(0.0, 1.0) and emits a
 * token carrying it on the first output place only when it scores better than the input token's
 * sample; otherwise it returns an empty marking.
 */
package api.app.oldnet;

import cf.util.Dist;

class OptimizingTransition extends Transition {
    double sample;

    OptimizingTransition(Net net, String name) {
        super(net, name);
    }

    boolean enabled(Marking m) {
        return true;
    }

    Marking execute(Marking m) {
        sample = Dist.dist.sampleUniform(0.0, 1.0);
        Place place = preset.get(0);
        Place pout = postset.get(0);
        OptimizingToken input = (OptimizingToken) m.get(0);
        OptimizingToken output = new OptimizingToken(net, pout);
        Marking r = new Marking();
        // Strictly lower only, so an equal score emits nothing; input 0.6 (0.36) and draw 0.5
        // (0.25) emit a token with 0.5.
        if (Objective.value(sample) < Objective.value(input.sample)) {
            output.sample = sample;
            r.add(output);
        }
        return r;
    }
}
