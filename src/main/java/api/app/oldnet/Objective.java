/*
 * Score that the optimizing classes minimise: the square, so samples nearer zero score lower; for
 * example, 0.3 gives 0.09.
 */
package api.app.oldnet;

class Objective {
    static double value(double x) {
        return x*x;
    }
}
