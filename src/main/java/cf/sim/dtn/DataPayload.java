/*
 * Payload of plain data whose reported size adds the bundle header to the body size; the
 * background flag decides whether Bundle counts it as background or app traffic.
 */
package cf.sim.dtn;

import cf.util.Log;

/**
 * Bundle payload representing generic data - typically from an application.
 * 
 * 
 */
public class DataPayload extends Payload {

    private double size;
    private boolean background;

    public boolean background() {
        return background;
    }

    @Override
    public double realSize() {
        // For example, a 100-unit body with a 20-unit header reports 120, and the log forms print
        // this rounded to whole units.
        return cf.common.Param.BundleHeaderSize + size;
    }

    public DataPayload(double size, boolean background) {
        this.size = size;
        this.background = background;
    }

    public String logRepShort() {
        return Log.getClassName(this) + "(" + Log.precision(0, realSize()) + ")";
    }

    public String logRepLong() {
        return Log.getClassName(this) + " Data Size: " + Log.precision(0, realSize());
    }

}
