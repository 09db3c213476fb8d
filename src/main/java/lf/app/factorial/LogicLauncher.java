/*
 * Engine whose only job is supplying a LogicWorld to run.
 */
package lf.app.factorial;

import cf.real.RealEngine;
import cf.real.RealWorld;

class LogicLauncher extends RealEngine {
   @Override
   public RealWorld createRealWorld() {
      return new LogicWorld();
   }
   
}
