/*
 * Chooses how a place sets a token's delay: a fixed value (Det) or an exponential sample with that
 * mean (Exp).
 */
package cf.sim.pn;

enum PlaceDist {
	Det,
	Exp
}
