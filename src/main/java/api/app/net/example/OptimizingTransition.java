/*
 * Transition that proposes a fresh random sample and passes it on only when it improves on the
 * input token.
 */
package api.app.net.example;

import api.Dist;
import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;

class OptimizingTransition extends Transition {
  double sample;

  OptimizingTransition(Net n, String l) {
    super(n,l);
  }

  /**
   * Only the first input token is read. For example, input 0.6 (0.36) with draw 0.4 (0.16) yields
   * a token at postset place 0, while draw 0.7 returns an empty marking.
   */
  public Marking execute(Marking m) {
    sample = Dist.dist.sampleUniform(0.0,1.0);

    Place pout = (Place)postset.get(0);
    OptimizingToken input = (OptimizingToken)m.get(0);
    Marking r = new Marking();

    if (Objective.value(sample) < Objective.value(input.sample)) {
      OptimizingToken output = new OptimizingToken(net,pout,input.round(),input.universe(),sample);
      r.add(output);
    }
    return r;
  }
}
