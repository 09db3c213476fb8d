/*
 * Wraps one opt4j individual and an integer id as knowledge that apps exchange. related, replaces
 * and subsumes decide between two such items by class, id, objective keys, Pareto dominance,
 * creation time and creator. The individual field is transient, so writeObject and readObject pass
 * it through the static write and read. These stream the genotype and each objective's name, sign
 * and raw value, and the reading side rebuilds a new Individual from them.
 */
package pado.api;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.opt4j.core.DoubleValue;
import org.opt4j.core.Genotype;
import org.opt4j.core.Individual;
import org.opt4j.core.IntegerValue;
import org.opt4j.core.Objective;
import org.opt4j.core.Objectives;
import org.opt4j.core.Value;

public class BestIndividualKnowledge extends ApplicationKnowledge {

	int id;
	/**
	 * Null after the first two constructors until a caller sets it; replaces, subsumes and
	 * logRepLong all read its objectives.
	 */
	transient Individual individual;
	
	public Individual individual() {
		return individual;
	}
	
	public int id() {
		return id;
	}

	public BestIndividualKnowledge(CyberApplication creator, double timeToExpire) {
		super(creator, timeToExpire);
		id = -1;
	}
	
	public BestIndividualKnowledge(CyberApplication creator, double timeToExpire, int id) {
		super(creator, timeToExpire);
		this.id = id;
	}
	public BestIndividualKnowledge(CyberApplication creator, double timeToExpire, Individual individual, int id) {
		super(creator, timeToExpire);
		this.individual = individual;
		this.id = id;
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		// Requires an exact runtime class match, so a subclass instance is not related to a plain
		// instance.
		return this.getClass() == k.getClass();
	}

	// Only knowledge with the same id and the same objective keys is compared.
	// Replaces when this one dominates, or is equal and newer, or is equal, as old
	// and its creator name orders first.
	@Override
	public boolean replaces(ApplicationKnowledge k) {
		boolean ret = false;
		// Any knowledge that is not of this class throws ClassCastException here.
		BestIndividualKnowledge bik = (BestIndividualKnowledge) k;
		Objectives theirs = bik.individual.getObjectives();
		Objectives mine = individual.getObjectives();
		if(bik.id == id && mine.getKeys().equals(theirs.getKeys())) {
			// Example with two objectives of sign MIN: mine (1, 2) against theirs (1, 3)
			// dominates, so it replaces. Mine (1, 2) against (2, 1) is neither dominating nor
			// equal, so the result is false whatever the creation times.
			if(mine.dominates(theirs))
				ret = true;
			else if(mine.isEqual(theirs) && creationTime() > bik.creationTime())
				ret = true;
			else if(mine.isEqual(theirs) && creationTime() == bik.creationTime() && creator().compareTo(bik.creator()) <0)
				ret = true;
		}
		
		return ret;
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		BestIndividualKnowledge bik = (BestIndividualKnowledge) k;
		Objectives theirs = bik.individual.getObjectives();
		Objectives mine = individual.getObjectives();
		// Unlike replaces, dominance plays no part: only an item equal in id, keys, objective
		// values, creation time and creator is subsumed.
		return (bik.id == id && mine.getKeys().equals(theirs.getKeys()) && mine.isEqual(theirs) && creationTime() == bik.creationTime() && creator().equals(bik.creator()));
	}

	@Override
	public String logRepLong() {
		// Any objective value whose getValue() is null turns the whole line into INFEASIBLE.
		return individual.getObjectives().getValues().stream().allMatch(v -> v.getValue() != null) ?
			creationTime() + " by " + creator() + " (id:" + id + ") " +String.valueOf(individual.getObjectives()) :
				"INFEASIBLE"; 
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Written after the default fields, so readObject must read it at the same point.
		write(out, individual);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		individual = read(in);
	}

	/** opt4j 3 individuals are not Serializable: another engine gets the genotype and the objectives. */
	public static void write(ObjectOutputStream out, Individual individual) throws IOException {
		out.writeObject(individual.getGenotype());
		// The count tells read how many name, sign and value triples follow; read treats zero or
		// less as none.
		out.writeInt(individual.getObjectives().size());
		for(Map.Entry<Objective, Value<?>> e : individual.getObjectives()) {
			out.writeObject(e.getKey().getName());
			out.writeObject(e.getKey().getSign());
			out.writeObject(e.getValue().getValue());
		}
	}

	public static Individual read(ObjectInputStream in) throws IOException, ClassNotFoundException {
		Individual individual = new Individual() { };
		individual.setGenotype((Genotype) in.readObject());
		Objectives objectives = new Objectives();
		for(int n = in.readInt(); n > 0; n--) {
			Objective o = new Objective((String) in.readObject(), (Objective.Sign) in.readObject());
			Object v = in.readObject();
			// null maps to INFEASIBLE, Integer to IntegerValue and any other Number to
			// DoubleValue, so a Long 5 comes back as 5.0. A non-Number value throws
			// ClassCastException.
			objectives.add(o, v == null ? Objective.INFEASIBLE
					: v instanceof Integer ? new IntegerValue((Integer) v) : new DoubleValue(((Number) v).doubleValue()));
		}
		individual.setObjectives(objectives);
		return individual;
	}

	public String toString() { 
		return this.logRepLong();
	}
}
