/*
 * Accepts at most one argument, the ping interval, which is 1.0 when absent and parsed as a double
 * otherwise, then runs the ping engine with an end time of 10.0.
 */
package cf.app.cyberping;

import cf.util.Log;

import java.io.IOException;

class CyberPingMain {
  public static void main(String[] args) throws IOException {
    CyberPingLauncher launcher = new CyberPingLauncher();

    if (args.length > 1) {
      Log.stderr.println("Use: ./runsim [waitTime] ");
      System.exit(1);
    }
    if (args.length == 0) {
      launcher.waitTime = 1.0;
    } else {
      launcher.waitTime = Double.parseDouble(args[0]);
    }

    launcher.setEndTime(10.0);
    launcher.run();
  }
}
