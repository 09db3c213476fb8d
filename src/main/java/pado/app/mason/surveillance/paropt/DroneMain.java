/*
 * Entry point that builds a PADOLauncher and runs it.
 */
package pado.app.mason.surveillance.paropt;

class DroneMain
{
     public static void main (String[] args) throws java.io.IOException
     {
        PADOLauncher launch = new PADOLauncher();
        launch.run();
    }
}
