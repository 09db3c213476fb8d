package api.app.net.swarm.common;

import api.CyberApp;
import api.CyberNode;
import api.app.net.framework.History;
import api.app.net.framework.Marking;
import api.app.net.framework.NetApp;
import api.app.net.framework.Place;
import api.app.net.framework.Token;
import api.app.net.framework.Transition;
import api.app.net.transition.FETransition;
import api.app.net.transition.IPTransition;

//goal chain net: feature 0 splits into two goals whose features are merged
//into goal 3, which then launches the refined goals 1a and 2a
class SwarmAltNet extends NetApp
{
  CyberApp app;

  Transition IF0; //Input leads to Feature 0

  Transition F0G1; //Feature 0 is converted to Goal 1
  Transition F0G2; //Feature 0 is converted to Goal 2
  Transition G1F1; //G1 is finished by building a new feature
  Transition G2F2; //G2 is finished by building a new feature
  Transition F1F1pS0;
  Transition F2F2pS0;
  Transition S0S1; //raw image in s0 is processed into s1
  Transition S1S2; //processed image in s1 yields a feature in s2

  Transition F1pG3; //Feature1p fed into next goal
  Transition F2pG3; //Feature2p fed into next goal
  Transition G3F3; //Goal3 leads to F3

  Transition F3S2G1a; //S2 and F3 launch G1a
  Transition F3S2G2a; //S2 and F3 launch G2a
  Transition F1aF2aI;


  Transition G1aF1a;  //Goal1a is completed by building feature 1a
  Transition G2aF2a;  //Goal2a is completed by building feature 2a



  Place G1 = new Place(this, "G1"); //Goal1, refining feature 0
  Place G2 = new Place(this, "G2"); //Goal2, refining feature 0
  Place G3 = new Place(this, "G3"); //Goal3, found after collapsing the competing goals
  Place G1a = new Place(this, "G1a"); //Goal1a, refined version of G1
  Place G2a = new Place(this, "G2a"); //Goal2a, refined version of G2

  Place F0 = new Place(this, "F0"); //Feature0
  Place F1 = new Place(this, "F1"), F2 = new Place(this, "F2"); //Features 1&2 created by refining goals1&2
  Place F1p = new Place(this, "F1p"), F2p = new Place(this, "F2p"); //Features 1&2 after merging competing goals
  Place F3 = new Place(this, "F3"); //Feature3 matching the merged goal3
  Place F1a = new Place(this, "F1a"), F2a = new Place(this, "F2a"); //Features 1a&2a built from goals 1a&2a


  Place S0 = new Place(this, "S0"); //Raw image snapshots of F1&F2
  Place S1 = new Place(this, "S1"); //Processed image from place S0
  Place S2 = new Place(this, "S2"); //Image feature from place S1

  /**
   * Both F0G1 and F0G2 take F0 as input, so a token in F0 can enable either of them.
   */
  public SwarmAltNet(CyberNode node, CyberApp app)
  {
    super(node);
    this.app = app;

    // The same period is passed to every GSTransition in this net.
    double internal_period = 2;
  

                   //Goal loop
    IF0 = new   GSTransition(this,"IF0",app,internal_period);
      IF0.addInput(I);
      IF0.addOutput(F0);

    F0G1 = new  NGTransition(this,"F0G1");
      F0G1.addInput(F0);
      F0G1.addOutput(G1);

    F0G2 = new  NGTransition(this,"F0G2");
      F0G2.addInput(F0);
      F0G2.addOutput(G2);
      

    G1F1 = new  GSTransition(this,"G1F1",app,internal_period);
      G1F1.addInput(G1);
      G1F1.addOutput(F1);

    G2F2 = new  GSTransition(this,"G2F2",app,internal_period);
      G2F2.addInput(G2);
      G2F2.addOutput(F2);


                   //Search phase
    F1F1pS0 = new TSTransition(this, "F1F1pS0");
      // TSTransition casts its input to LocationToken, so F1 and F2 must hold LocationTokens.
      F1F1pS0.addInput(F1);
      F1F1pS0.addOutput(F1p);
      F1F1pS0.addOutput(S0);

    // Same order rule as F1F1pS0: F2p first, then S0.
    F2F2pS0 = new TSTransition(this, "F2F2pS0");
      F2F2pS0.addInput(F2);
      F2F2pS0.addOutput(F2p);
      F2F2pS0.addOutput(S0);

    // S0 receives a raw image token from each branch, and IPTransition accepts only
    // RawImageTokens.
    S0S1 = new  IPTransition(this, "S0S1");
      S0S1.addInput(S0);
      S0S1.addOutput(S1);

    // S1 is written only by S0S1, so it holds ProcessedImageTokens as FETransition expects.
    S1S2 = new  FETransition(this, "S1S2");
      S1S2.addInput(S1);
      S1S2.addOutput(S2);

    // G3 has two producers and no joint input, so each branch places its own token in G3.
    F1pG3 = new NGTransition(this,"F1pG3");
      F1pG3.addInput(F1p);
      F1pG3.addOutput(G3);

    F2pG3 = new NGTransition(this,"F2pG3");
      F2pG3.addInput(F2p);
      F2pG3.addOutput(G3);

    G3F3 = new  GSTransition(this, "G3F3", app, internal_period);
      G3F3.addInput(G3);
      G3F3.addOutput(F3);

                   //Fracture chain
    F3S2G1a = new CGTransition(this, "F3S2G1a");
      // F3S2G1a and F3S2G2a both need one token in F3 and one in S2, so they draw on the same
      // tokens.
      F3S2G1a.addInput(F3);
      F3S2G1a.addInput(S2);
      F3S2G1a.addOutput(G1a);


    F3S2G2a = new CGTransition(this, "F3S2G2a");
      F3S2G2a.addInput(F3);
      F3S2G2a.addInput(S2);
      F3S2G2a.addOutput(G2a);


    G1aF1a = new GSTransition(this, "G1aF1a", app, internal_period);
      G1aF1a.addInput(G1a);
      G1aF1a.addOutput(F1a);

    G2aF2a = new GSTransition(this, "G2aF2a", app, internal_period);
      G2aF2a.addInput(G2a);
      G2aF2a.addOutput(F2a);
  }

  @Override
  public Marking initialMarking()
  {
    Marking m = new Marking();
    Token tk = new Token(this, I, 0, time());
    tk.history = new History();
    m.add(tk);
    return m;
  }

}
