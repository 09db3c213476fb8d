package cf.app.corroboration;

public interface CorroborationDecl {
    /**
     * Size of each app's neighbor tables, one slot per distinct creator.
     */
    public static final int MAX_NODES = 256; // maximal possible nodes

    public static final double UPDATE_PERIOD = 10;
    public static final int GRID_SIZE = 4; // assume square grid of sensors
    public static final double MAX_DIST = 2; // max distance nodes should be from each other
    public static final double SENSOR_FA_PROB = 0.05;  // chance of false alarm, assuming uniform
    public static final int MIN_CORR = 3;  // num of corroborations before alarm is raised
    public static final boolean MOBILE_BEACON = false;
    public static final double BEACON_UPDATE_PERIOD = 5;
    /**
     * Both apps compare against this with <=, so a sensor exactly 1 away counts.
     */
    public static final double DETECT_RADIUS = 1;
    /**
     * Integer division: 4/2 gives 2, so the beacon starts on sensor (2,2).
     */
    public static final double INIT_BEACON_XPOS = GRID_SIZE/2;
    public static final double INIT_BEACON_YPOS = GRID_SIZE/2;
    public static final double INIT_BEACON_DELAY = 20;
}
