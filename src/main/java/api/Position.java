/*
 * Contract for a movable device that reports x, y coordinates and hosts applications.
 */
package api;

public interface Position {
	public void addApplication(PositionApplication app);
	public void move(double deltax, double deltay);
	public String name();
	public String parentname();
	public double posx();
	public double posy();
}
