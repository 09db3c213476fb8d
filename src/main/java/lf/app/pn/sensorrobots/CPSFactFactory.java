/*
 * Creates each fact the logic layer asks for as this package's FactKnowledge, so its related,
 * subsumes and replaces rules apply.
 */
package lf.app.pn.sensorrobots;

import cf.api.CyberApplication;

import lf.api.Fact;
import lf.api.FactFactory;
import lf.api.FactType;

public class CPSFactFactory implements FactFactory
{
   public Fact getFact(CyberApplication creator, String tr)
   {
      return new FactKnowledge(creator,tr);
   }

   public Fact getFact(CyberApplication creator, String tr, FactType type)
   {
      return new FactKnowledge(creator,tr,type);
   }
}
