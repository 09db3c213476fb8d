package cf.api.devices;

/**
 * A Powerpack module provides information about and control over
 * the power status of an entity in a cyber-physical world.
 * It can report changes in power and/or dissipation rates to cyber
 * applications.
 */
public abstract interface Powerpack 
{
  /** register an Application with the Powerpack 
      in order to receive power status updates */
  public void 
  addApplication(PowerpackApplication a);

  /** get the total energy stored by the device */
  public double
  GetStored();

  /** get the energy dissipation rate of the device */
  public double
  GetDissipated();

  /** name of the Powerpack module instance */
  public String
  name() ;

  /** name of the node to which this Powerpack module instance is attached */
  public String
  parentname() ;
}
