/*
 * Contract for a camera device that hosts applications and produces images.
 */
package api;

public interface Camera {
	public void addApplication(CameraApplication app);
	public String name();
	public String parentname();
	public Image takeImage(Area area);
}
