/*
 * Marker interface for applications that attach to a camera.
 */
package api;

public interface CameraApplication extends CyberApplication {
}
