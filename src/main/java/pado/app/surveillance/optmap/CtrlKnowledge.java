package pado.app.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import org.opt4j.core.Individual;

/**
 * Carries one solution individual. Receivers compare creationTime so that an older control never
 * replaces a newer one.
 */
class CtrlKnowledge extends ApplicationKnowledge
{
   Individual individual;
   public Individual individual()
   {
    return individual;
   }

   public CtrlKnowledge(CyberApplication creator, double timeToExpire, Individual individual)
   {
	super(creator, timeToExpire);
	this.individual = individual;
   }
}
