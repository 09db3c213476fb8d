package cf.real.ardrone.devices.sensor;

import cf.common.Param;
import cf.real.ardrone.devices.filter.Filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs an external compass reader process and feeds each heading line to the filters. There
 * is only one instance per program.
 */
public class CompassReceiver implements Runnable {

    public static final double MAGNETIC_DECLINATION = 14.0;

    private static CompassReceiver receiver = null;

    private java.util.List<Filter> filters = new java.util.concurrent.CopyOnWriteArrayList<Filter>();
    private Thread thread;
    private volatile boolean running;
    private ProcessBuilder builder;
    private Process compassProc;

    /**
     * The first call creates and starts the reader thread. Every call adds a filter that receives
     * headings (several drones share the computer's compass).
     */
    public static synchronized void receive(Filter filter){
        if(receiver == null){
            receiver = new CompassReceiver(filter);
            receiver.start();
        }
        receiver.filters.add(filter);
    }

    private void start(){
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Retries the join if interrupted. The reader loop only sees running false after its next
     * line, so this can block until the process prints or exits.
     */
    private void stop(){
        running = false;
        while(true){
            try {
                thread.join();
                break;
            } catch (InterruptedException e) {
            }
        }
    }

    private CompassReceiver(Filter filter) {
        this.builder = new ProcessBuilder();
        // Merges stderr into stdout, so error text arrives as lines. A non-numeric line makes
        // parseDouble throw and ends the receiver for good.
        builder.redirectErrorStream(true);
    }

    /**
     * receive must have been called first. The reader is stopped so calibration has compassProc to
     * itself, then it is restarted.
     */
    public static void calibrate() throws IOException{
        receiver.stop();
        receiver.runCommand(Param.CompassCalibrateProgram);
        receiver.waitForCommand();
        receiver.start();
    }

    private BufferedReader runCommand(String cmd) throws IOException{
        builder.command(cmd);
        compassProc = builder.start();
        return new BufferedReader(new InputStreamReader(compassProc.getInputStream()));
    }

    private void waitForCommand(){
        while(true){
            try {
                compassProc.waitFor();
                break;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        running = true;
        // The reader process is relaunched whenever its output ends while still running.
        while(running){
            try {
                BufferedReader compassout = runCommand(Param.CompassProgram);
                while(running){
                    String line = compassout.readLine();
                    if(line == null)
                        break;
                    // Each line of the compass process output is a single heading value;
                    // apply MAGNETIC_DECLINATION and pass it on to the filter.
                    
                    double degrees = Double.parseDouble(line);
                    // Java's % keeps the sign, so a raw 5.0 gives (5 - 14) % 360 = -9.0. Results
                    // lie in (-360, 360).
                    degrees = (degrees - MAGNETIC_DECLINATION) % 360.0;

                    for (Filter filter : filters)
                        filter.CompassUpdate(degrees);
                }
                System.out.println("Compass receiver shutting down");
                compassProc.destroy();
                waitForCommand();
            } catch (Exception e) {
                System.out.println("Compass receiver failed. Compass will not be available.");
                if(compassProc != null)
                    compassProc.destroy();
                break;
            }
        }
    }

}
