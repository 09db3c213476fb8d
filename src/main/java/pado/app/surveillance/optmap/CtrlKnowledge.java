/*
 * Knowledge that carries an opt4j Individual together with an expiry time. The individual field is
 * transient, so default serialization skips it. The private writeObject and readObject hooks write
 * it after the default fields and restore it in that same order.
 */
package pado.app.surveillance.optmap;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.opt4j.core.Individual;

import pado.api.BestIndividualKnowledge;

class CtrlKnowledge extends ApplicationKnowledge
{
   transient Individual individual;
   public Individual individual()
   {
    return individual;
   }

   public CtrlKnowledge(CyberApplication creator, double timeToExpire, Individual individual)
   {
	super(creator, timeToExpire);
	this.individual = individual;
   }

   // The individual crosses engines as BestIndividualKnowledge sends it.
   private void writeObject(ObjectOutputStream out) throws IOException
   {
	out.defaultWriteObject();
	BestIndividualKnowledge.write(out, individual);
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
	// Must mirror writeObject: default fields first, then the individual, or the stream would be
	// misread.
	in.defaultReadObject();
	individual = BestIndividualKnowledge.read(in);
   }
}
