package cf.api.devices;

/**
 * A Camera module can take Images of an area of the CPW.
 */
public abstract interface Camera
{
  /** name of the Camera */
  public String 
  name();

  /** name of the Node on which the Camera is installed */
  public String 
  parentname();

  /** register an Application with the Camera */
  public void 
  addApplication(CameraApplication a);

  /** take an Image of an Area */
  public Image
  takeImage(Area area);
}
