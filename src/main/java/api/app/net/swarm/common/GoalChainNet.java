/*
 * Petri-net app that moves one token through three goals and back to a final place. From I, a
 * goal-satisfied transition sends it to F0, then a plain transition takes it to G1. The same
 * pattern carries it through F1 to G2 and through F2 to G3, and G3O ends it in O. The
 * goal-satisfied transitions poll the application and wait for the matching goal, while the plain
 * ones forward the token at once.
 */
package api.app.net.swarm.common;

import api.CyberApp;
import api.CyberNode;
import api.app.net.framework.History;
import api.app.net.framework.Marking;
import api.app.net.framework.NetApp;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.framework.Transition;

//
// GoalChainNet
//
// The input place is "I".
//
class GoalChainNet extends NetApp {
  Place G1 = new Place(this,"G1");
  Place G2 = new Place(this,"G2");
  Place G3 = new Place(this,"G3");
  Place F0 = new Place(this,"F0");
  Place F1 = new Place(this,"F1");
  Place F2 = new Place(this,"F2");
  Place O = new Place(this,"O");
  
  CyberApp app;
  
  Transition IF0;
  Transition F0G1;
  Transition G1F1;
  Transition F1G2;
  Transition G2F2;
  Transition F2G3;
  Transition G3O;
  
  public GoalChainNet(CyberNode node, CyberApp app) {
    super(node);
    this.app = app;
    // Polling period shared by all four goal-satisfied transitions.
    double period = 2.0;
    
    IF0 = new GSTransition(this,"IF0",app,period);
    IF0.addInput(I);
    IF0.addOutput(F0);
    F0G1 = new NGTransition(this,"F0G1");
    F0G1.addInput(F0);
    F0G1.addOutput(G1);
    G1F1 = new GSTransition(this,"G1F1",app,period);
    G1F1.addInput(G1);
    G1F1.addOutput(F1);
    F1G2 = new NGTransition(this,"F1G2");
    F1G2.addInput(F1);
    F1G2.addOutput(G2);
    G2F2 = new GSTransition(this,"G2F2",app,period);
    G2F2.addInput(G2);
    G2F2.addOutput(F2);
    F2G3 = new NGTransition(this,"F2G3");
    F2G3.addInput(F2);
    F2G3.addOutput(G3);
    G3O = new GSTransition(this,"G3O",app,period);
    G3O.addInput(G3);
    G3O.addOutput(O);
  }
  
  public Marking initialMarking() {
    Marking m = new Marking();
    Token tk = new Token(this,I,0,time());
    tk.history = new History();
    m.add(tk);
    return m;
  }
}
