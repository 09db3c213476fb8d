package cf.sim.stage;

/**
 * Extent of a Stage floor plan, as _GetFloorplanSize returns it.
 */
public class Size {
	public double x;
	public double y;
	public double z;
}
