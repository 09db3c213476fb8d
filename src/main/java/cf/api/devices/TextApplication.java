package cf.api.devices;

import cf.api.CyberApplication;

/**
 * A TextApplication is a CyberApplication that interacts with a
 * Text module.
 */
public interface TextApplication extends CyberApplication
{
}
