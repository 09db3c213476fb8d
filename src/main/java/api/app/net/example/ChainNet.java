package api.app.net.example;

import api.CyberNode;
import api.app.net.framework.History;
import api.app.net.framework.Marking;
import api.app.net.framework.NetApp;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;
import api.app.net.token.ValueToken;
import api.app.net.transition.IncValueTransition;

class ChainNet extends NetApp {
  Place A1 = new Place(this,"A1");
  Place A2 = new Place(this,"A2");
  Place O = new Place(this,"O");

  Transition IA1 = new IncValueTransition(this,"IA1");
  Transition A1A2 = new IncValueTransition(this,"A1A2");
  Transition A2O = new IncValueTransition(this,"A2O");

  public ChainNet(CyberNode n) {
    super(n);
    IA1.addInput(I);
    IA1.addOutput(A1);
    A1A2.addInput(A1);
    A1A2.addOutput(A2);
    A2O.addInput(A2);
    A2O.addOutput(O);
  }

  public Marking initialMarking() {
    Marking m = new Marking();
    ValueToken tk = new ValueToken(this,I,0,time(),0);
    tk.history = new History();
    m.add(tk);
    return m;
  }
}
