package cf.app.net.example;

//
//   Parabola objective function
//
class Objective {
	/**
	 * Parabola with its minimum 0 at x = 0; example: 0.3 gives 0.09, which beats 0.5 at 0.25.
	 */
	static double value(double x) {
		return x * x;
	}
}
