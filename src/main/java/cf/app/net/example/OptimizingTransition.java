package cf.app.net.example;

import cf.app.net.framework.Marking;
import cf.app.net.framework.Net;
import cf.app.net.framework.Place;
import cf.app.net.framework.Transition;
import cf.util.Dist;

//
//   Transition that draws a new sample and emits a token only
//   when the sample improves on the input token's objective value
//
class OptimizingTransition extends Transition {
	double sample;
	
	OptimizingTransition(Net net, String name) {
		super(net, name);
	}

	public Marking execute(Marking m) {
		// A new sample is drawn on every firing and overwrites the field.
		sample = Dist.dist.sampleUniform(0.0, 1.0);
		Place pout = postset.get(0);
		// Reads only the first input token and the first output place.
		OptimizingToken input = (OptimizingToken) m.get(0);
		OptimizingToken output;
		Marking r = new Marking();
		// No improvement returns an empty Marking. Example: input 0.5, sample 0.3, emits 0.3.
		if (Objective.value(sample) < Objective.value(input.sample))
		{
			// The new token keeps the input's round and universe.
			output = new OptimizingToken(net, pout, input.round(), input.universe(), sample);
			r.add(output);
		}
		return r;
	}
}
