package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A CameraApplication is a CyberApplication that interacts with a
 * Camera module.
 */
public interface CameraApplication extends CyberApplication
{
}
