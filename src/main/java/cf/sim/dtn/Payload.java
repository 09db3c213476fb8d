/*
 * Abstract payload contract: short and long log text plus real size.
 */
package cf.sim.dtn;

public abstract class Payload {
	public abstract String logRepShort();
	public abstract String logRepLong();
	public abstract double realSize();

}
