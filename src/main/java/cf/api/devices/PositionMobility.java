package cf.api.devices;

import cf.sim.pn.Place;

/**
 * A PositionMobility module gives control over the current position
 * of a cyber-physical entity in a cyber-physical world.
 */
public abstract interface PositionMobility 
{
  /** take a virtual movement that will arrive at 'place'. Return the place
      to which the movement will actually take you */
  public Place
  move(String place);

  /** get the place this entity is at */
  public Place 
  getPlace();

  /** add an application to receive position updates */
  public void 
  addApplication(PositionApplication a);

  /** name of the position module instance */
  public String
  name() ;

  /** name of the node to which this position module instance is attached */
  public String
  parentname() ;
}
