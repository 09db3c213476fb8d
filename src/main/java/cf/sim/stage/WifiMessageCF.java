/*
 * Wifi message that carries a framework Transmission, its size, and a cancel flag that WifiRcv
 * turns into a transmission error.
 */
package cf.sim.stage;

import cf.sim.dtn.Transmission;

public class WifiMessageCF extends WifiMessageBase {
    public Transmission tm;
    public boolean tm_cancled; 
    public double tm_size;
};
