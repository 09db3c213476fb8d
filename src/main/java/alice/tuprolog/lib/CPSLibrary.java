package alice.tuprolog.lib;

import alice.tuprolog.Library;
import alice.tuprolog.Term;

import cf.util.Dist;

/**
 * The framework's own Prolog library, loaded by lf.api.CPSLogic beside BasicLibrary: the
 * predicates that the rule files call and BasicLibrary lacks.
 */
public class CPSLibrary extends Library {

	/**
	 * myrandom(X): X is a random float in [0,1), drawn from the engine's random source.
	 */
	public boolean myrandom_1(Term x) {
		return unify(x, new alice.tuprolog.Double(Dist.dist.sampleUniform(0.0, 1.0)));
	}
}
