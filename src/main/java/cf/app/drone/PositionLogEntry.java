package cf.app.drone;

/**
 * A position log entry
 */
class PositionLogEntry extends LogEntry
{
    /**
     * The constructor never sets these three times, so they stay 0.
     */
    public long gpsTime;
    public long compassTime;
    public long navTime;
    public double timeStamp;
    public double latitude;
    public double longitude;
    public double altitude;
    public double e, n, u;
    public double heading;
    public double yaw;

    /**
     * Construct the entry from the passed array of strings.
     * @param components  The components of the entry
     */
    public PositionLogEntry(String[] components)
    {
        // At least ten components are expected in this order: time stamp, one ignored value,
        // latitude, longitude, altitude, e, n, u, heading, yaw. Fewer throws an index exception,
        // and a non-number throws NumberFormatException.
        int i = 0;
        timeStamp = Double.parseDouble(components[i++]);
        // The second component is not used
        i++;
        latitude = Double.parseDouble(components[i++]);
        longitude = Double.parseDouble(components[i++]);
        altitude = Double.parseDouble(components[i++]);
        e = Double.parseDouble(components[i++]);
        n = Double.parseDouble(components[i++]);
        u = Double.parseDouble(components[i++]);
        heading = Double.parseDouble(components[i++]);
        yaw = Double.parseDouble(components[i++]);
    }
    
    @Override
    public String toString() {
        return "PositionLogEntry";
    }
}
