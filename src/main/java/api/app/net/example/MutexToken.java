/*
 * Token used by MutexNet that keeps its round and universe when moved, and flags a conflict when
 * two tokens both sit in place C.
 */
package api.app.net.example;

import api.ApplicationKnowledge;
import api.CyberApplication;
import api.app.net.framework.Place;
import api.app.net.framework.Token;

class MutexToken extends Token {
  MutexToken(CyberApplication net, Place place, int round, double universe) {
    super(net,place,round,universe);
  }

  public String logRepShort() {
    return place.name() + "[" + creationTime() + "," + round + "," + universe + "]";
  }

  public String logRepLong() {
    return super.logRepLong();
  }

  /**
   * The casts assume the other knowledge is a MutexToken and this token's net is a MutexNet; the
   * result is true only when both tokens are in that net's C.
   */
  public boolean violation(ApplicationKnowledge k) {
    MutexToken tk = (MutexToken)k;
    MutexNet n = (MutexNet)place.net();
    return (place.equals(n.C) && tk.place.equals(n.C));
  }

  /**
   * Builds a new token at newPlace with the same net, round and universe.
   */
  public Token copyAt(Place newPlace) {
    return new MutexToken(net,newPlace,round,universe);
  }
}
