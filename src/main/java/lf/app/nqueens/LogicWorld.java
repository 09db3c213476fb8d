/*
 * Sets up a world with one real node, node1, running a LogicApp.
 */
package lf.app.nqueens;

import cf.real.RealNode;
import cf.real.RealWorld;

public class LogicWorld extends RealWorld
	{
  public LogicWorld()
  	{
   	RealNode node1 = new RealNode(this,"node1");
		new LogicApp(node1);
  	}
	}
