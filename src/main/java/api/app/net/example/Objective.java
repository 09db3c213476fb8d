/*
 * Squares its input; smaller results win elsewhere, e.g. value(0.3) is 0.09.
 */
package api.app.net.example;

class Objective {

  static double value(double x) {
    return x*x;
  }
}
