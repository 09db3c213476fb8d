/*
 * Starts the real engine with a LogicWorld as the world it runs.
 */
package lf.app.nqueens;

import cf.real.RealEngine;
import cf.real.RealWorld;

class LogicLauncher extends RealEngine {
    public RealWorld createRealWorld() {
        return new LogicWorld();
    	}                                       }
