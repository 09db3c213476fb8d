/*
 * Mirrors the operations of Position2D with a third axis, z, in move and posz, but does not extend
 * Position2D.
 */
package cf.api.devices;

public interface Position3D
{
  public void addApplication(PositionApplication p);
  public void move(double x, double y, double z);
  public void terminate();
  public String name();
  public String parentname();
  public double posx();
  public double posy();
  public double posz();
  public double minimumDelay();
}
