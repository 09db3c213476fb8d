/*
 * Moves a MutexToken, unchanged apart from its place, to the transition's first output place.
 */
package api.app.net.example;

import api.app.net.framework.Marking;
import api.app.net.framework.Net;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;

class TransferTransition extends Transition {

  TransferTransition(Net n, String l) {
    super(n,l);
  }

  /**
   * The first input token must be a MutexToken; the result holds only its copy at postset place 0.
   */
  public Marking execute(Marking m) {
    Place pout = (Place)postset.get(0);
    MutexToken input = (MutexToken)m.get(0);
    MutexToken output = (MutexToken)input.copyAt(pout);
    Marking r = new Marking();
    r.add(output);
    return r;
  }
}
