/*
 * Starts a PADORealLauncher only when Param.RealMode is true and Param.EnableMason is false.
 * Otherwise it prints the required settings and exits with status 0.
 */
package pado.app.surveillance.optmap;

import cf.common.Param;
import cf.real.RealEngine;

class DroneMain
{
    public static void main (String[] args) throws java.io.IOException
    {
        if(Param.RealMode && !Param.EnableMason)
        {
            RealEngine launch = new PADORealLauncher();
            launch.run();
        }
        else
        {
            System.out.println("Param.RealMode should be true and Param.EnableMason should be false");
            System.exit(0);
        }
    }
}
