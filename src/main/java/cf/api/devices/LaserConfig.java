package cf.api.devices;

/**
 * A LaserConfig specifies the types and numbers of lasers in a Laser device.
 */
public class LaserConfig
{
}
