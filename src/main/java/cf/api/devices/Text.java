package cf.api.devices;

/**
 * A Text module displays text
 */
public interface Text
{
  public String 
  name();
  public String 
  parentname();
  public void 
  addApplication(TextApplication a);
  /**
   * Displays info through this Text module.
   */
  public void showText(String info);
}
