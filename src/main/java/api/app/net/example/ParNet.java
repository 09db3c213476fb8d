package api.app.net.example;

import api.CyberNode;
import api.app.net.framework.History;
import api.app.net.framework.Marking;
import api.app.net.framework.NetApp;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ValueToken;
import api.app.net.transition.AddValueTransition;
import api.app.net.transition.DupValueTransition;
import api.app.net.transition.IncValueTransition;

class ParNet extends NetApp {
  Place A1 = new Place(this,"A1");
  Place B1 = new Place(this,"B1");
  Place A2 = new Place(this,"A2");
  Place B2 = new Place(this,"B2");
  Place O = new Place(this,"O");

  Transition IA1B1 = new DupValueTransition(this,"IA1B1");
  Transition A1A2 = new IncValueTransition(this,"A1A2");
  Transition B1B2 = new IncValueTransition(this,"B1B2");
  Transition A2B2O = new AddValueTransition(this,"A2B2O");

  public ParNet(CyberNode n) {
    super(n);
    IA1B1.addInput(I);
    IA1B1.addOutput(A1);
    IA1B1.addOutput(B1);
    A1A2.addInput(A1);
    A1A2.addOutput(A2);
    B1B2.addInput(B1);
    B1B2.addOutput(B2);
    // A2B2O lists two inputs, joining the branches that split at IA1B1.
    A2B2O.addInput(A2);
    A2B2O.addInput(B2);
    A2B2O.addOutput(O);
  }

  public Marking initialMarking() {
    Marking m = new Marking();
    ValueToken tk = new ValueToken(this,I,0,time(),0);
    tk.history = new History();
    m.add(tk);
    return m;
  }
}
