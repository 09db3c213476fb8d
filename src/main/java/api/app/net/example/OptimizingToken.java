/*
 * Token carrying a sample that is judged by Objective, so a better sample can displace a worse
 * one.
 */
package api.app.net.example;

import api.ApplicationKnowledge;
import api.CyberApplication;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

class OptimizingToken extends Token {
  double sample;

  OptimizingToken(CyberApplication net, Place place, int round, double universe, double sample) {
    super(net,place,round,universe);
    this.sample = sample;
  }

  /**
   * Replaces another token only when both are at the same place and this objective is strictly
   * lower, e.g. sample 0.2 (0.04) replaces 0.5 (0.25), but equal samples do not.
   */
  public boolean replaces(ApplicationKnowledge k) {
    OptimizingToken otok = (OptimizingToken)k;
    return place.equals(otok.place) && Objective.value(sample) < Objective.value(otok.sample);
  }

  /**
   * The copy keeps the sample, round and universe.
   */
  public Token copyAt(Place newPlace) {
    return new OptimizingToken(net,newPlace,round,universe,sample);
  }

  public String logRepShort() {
    return super.logRepShort() + "(" + sample + ")";
  }

  public String logRepLong() {
    return super.logRepLong() + " Sample: " + sample;
  }

}
