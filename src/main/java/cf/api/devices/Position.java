/*
 * Declares control of a node's position: move, stop and reading coordinates.
 */
package cf.api.devices;

public interface Position
{
  void addApplication(PositionApplication p);
  void move(double x, double y);
  void stop();
  String name();
  String parentname();
  double posx();
  double posy();
}
