/*
 * Defines a net with two alternative branches. IA1 and IB1 both take their input from place I, so
 * they compete for the starting token. From there a token moves along either A1 and A2 or B1 and
 * B2 to the shared output place O. Places and transitions are field initialisers, so they exist
 * before the constructor wires the arcs.
 */
package api.app.net.example;

import api.CyberNode;
import api.app.net.framework.History;
import api.app.net.framework.Marking;
import api.app.net.framework.NetApp;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ValueToken;
import api.app.net.transition.IncValueTransition;

class AltNet extends NetApp {
  Place A1 = new Place(this,"A1");
  Place B1 = new Place(this,"B1");
  Place A2 = new Place(this,"A2");
  Place B2 = new Place(this,"B2");
  Place O = new Place(this,"O");

  Transition IA1 = new IncValueTransition(this,"IA1");
  Transition IB1 = new IncValueTransition(this,"IB1");
  Transition A1A2 = new IncValueTransition(this,"A1A2");
  Transition B1B2 = new IncValueTransition(this,"B1B2");
  Transition A2O = new IncValueTransition(this,"A2O");
  Transition B2O = new IncValueTransition(this,"B2O");

  public AltNet(CyberNode n) {
    super(n);
    // IA1 and IB1 share input I, which is what makes the branches alternatives rather than
    // parallel paths.
    IA1.addInput(I);
    IA1.addOutput(A1);
    IB1.addInput(I);
    IB1.addOutput(B1);
    A1A2.addInput(A1);
    A1A2.addOutput(A2);
    B1B2.addInput(B1);
    B1B2.addOutput(B2);
    A2O.addInput(A2);
    A2O.addOutput(O);
    B2O.addInput(B2);
    B2O.addOutput(O);
  }

  public Marking initialMarking() {
    Marking m = new Marking();
    ValueToken tk = new ValueToken(this,I,0,time(),0);
    tk.history = new History();
    m.add(tk);
    return m;
  }
}
