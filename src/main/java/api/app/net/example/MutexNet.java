/*
 * Models a node's path through request place R, critical place C and exit place O. Each step is a
 * TransferTransition that moves the MutexToken unchanged to the next place. Each transition gets
 * its own delay bounds.
 */
package api.app.net.example;

import api.CyberNode;
import api.app.net.framework.History;
import api.app.net.framework.Marking;
import api.app.net.framework.NetApp;
import api.app.net.framework.Place;
import api.app.net.framework.Transition;

class MutexNet extends NetApp {
  Place R = new Place(this,"R");
  Place C = new Place(this,"C");
  Place O = new Place(this,"O");

  Transition IR = new TransferTransition(this,"IR");
  Transition RC = new TransferTransition(this,"RC");
  Transition CO = new TransferTransition(this,"CO");

  public MutexNet(CyberNode n) {
    super(n);
    // Entering R and leaving C are allowed delays of 0.0 to 10.0, and moving from R into C 0.0 to
    // 2.0.
    IR.setDelayBounds(0.0,10.0);
    RC.setDelayBounds(0.0,2.0);
    CO.setDelayBounds(0.0,10.0);
    IR.addInput(I);
    IR.addOutput(R);
    RC.addInput(R);
    RC.addOutput(C);
    CO.addInput(C);
    CO.addOutput(O);
  }


  public Marking initialMarking() {
    Marking m = new Marking();
    MutexToken tk = new MutexToken(this,I,0,time());
    tk.history = new History();
    m.add(tk);
    return m;
  }

  /**
   * This is a violation when the current marking holds more than one token in C, meaning two
   * critical sections at once.
   */
  public boolean violation() {
    return (marking.count(C) > 1);
  }
}
