/*
 * Declares a planar position device that can move, terminate, report its coordinates and a minimum
 * delay, and register applications.
 */
package cf.api.devices;

public interface Position2D
{
  public void addApplication(PositionApplication p);
  public void move(double x, double y);
  public void terminate();
  public String name();
  public String parentname();
  public double posx();
  public double posy();
  public double minimumDelay();
}
