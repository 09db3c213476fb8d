/*
 * Package-local Fact subtype whose constructors forward the application, term text and optional
 * type to Fact.
 */
package lf.app.nqueens;

import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactType;

class FactKnowledge extends Fact
{
   public FactKnowledge(CyberApplication app,String tr) { super(app,tr); }
   public FactKnowledge(CyberApplication app,String tr, FactType type) { super(app,tr,type);   }
}
