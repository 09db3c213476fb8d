package cf.common;

/**
 * Settings of the framework. The defaults serve the plain discrete-event simulation; any field can
 * be overridden for one run by a JVM system property of the field's own name, e.g.
 * -DRealMode=true -DMaxTime=500 -DDisseminationPolicy=PROB_REF_FINE.
 */
public class Param {

  public enum DisseminationPolicyEnum { PROB_REF, PROB_REF_FINE }

  // engine modes
  public static boolean RealMode = false;
  public static boolean RealTime = false;
  public static boolean EnableMason = false;
  public static boolean EnableStage = false;
  public static boolean CyberThread = false;
  public static boolean MultiQ = false;
  public static boolean UseComputerTime = false;
  public static boolean ShowRounds = false;

  // knowledge spreading
  public static boolean UseSimNetwork = false;
  public static boolean UseRealNetwork = false;
  public static boolean UseSimBroadcast = false;
  public static boolean SharedKnowledgeBase = false;
  public static boolean UseStageLinks = false;
  public static boolean UseStageTransfer = false;
  public static boolean BroadcastKnowledge = false;
  public static boolean EnableBroadcast = false;
  public static boolean PingUrgentResponse = true;
  public static boolean LogAwareness = false;
  public static DisseminationPolicyEnum DisseminationPolicy = DisseminationPolicyEnum.PROB_REF;

  // rounds, time, logging
  public static int Rounds = 1;
  public static int Verbosity = 3;
  public static long SimulationSeed = 0;        // 0: seeded from the clock
  public static double MaxTime = 10000.0;
  public static double SpeedUp = 1.0;
  public static int MaxSleepTime = 100;         // ms
  public static int ThreadPoolSize = 4;
  public static int SharedPort = 4445;
  public static String BindAddress = "";        // address the UDP socket binds to; "": any
  public static String NeighborHost = "127.0.0.1"; // every neighbour and broadcast goes to this host; "": as named
  public static int MaxNodes = 100;

  // delays of knowledge updates (UseSimBroadcast)
  public static double AvgDelay = 1.0;
  public static boolean ExpDelay = false;
  public static boolean UniformDelay = false;

  // DTN links and bundles (UseSimNetwork)
  public static boolean DynamicLinks = false;
  public static boolean DeterministicLinks = false;
  public static boolean LinkSensing = true;
  public static double LinkCost = 1.0;
  public static double LinkLatency = 0.1;
  public static double LinkBandwidth = 10000.0;
  public static double LinkErrorRate = 0.0;
  public static double AvgLinkUpTimeMin = 50.0;
  public static double AvgLinkUpTimeMax = 100.0;
  public static double AvgLinkDownTimeMin = 10.0;
  public static double AvgLinkDownTimeMax = 20.0;
  public static double LinkUpSenseDelay = 0.0;
  public static double LinkDownSenseDelay = 0.0;
  public static int LinkQueueLength = 100;
  public static int BusyQueueLength = 1;
  public static int MaxBundles = 100000;
  public static int StopAfterHops = 10;
  public static int MaxKnowledgeItemsPerBundle = 10;
  public static double BundleHeaderSize = 100.0;
  public static double AvgKnowledgeItemSize = 50.0;
  public static double BundleResources = 10.0;
  public static double RetransmissionDelay = 1.0;
  public static double MinBundleWaitingTime = 0.0;
  public static double MaxBundleWaitingTime = 1.0;
  public static double StatusBundleExpiration = 10.0;
  public static double ReflectionParameter = 0.5;
  public static boolean DiscardExpiredBundles = true;
  public static boolean DiscardIncomingDuplicate = true;
  public static boolean KeepBundles = false;
  public static boolean KeepDataBundlesOnly = false;
  // well inside the 1 s period in which apps (stage MTSP RobotApp) post their state
  public static double KnowledgeDisseminationIntervalMin = 0.2;
  public static double KnowledgeDisseminationIntervalMax = 0.4;
  public static double BundleStatusDisseminationIntervalMin = 1.0;
  public static double BundleStatusDisseminationIntervalMax = 2.0;

  // network knowledge kept by the DTN knowledge managers (nothing in the tree reads it yet)
  public static boolean MaintainNodeKnowledge = false;
  public static boolean MaintainLinkKnowledge = false;
  public static boolean MaintainNodeStatusKnowledge = false;
  public static boolean MaintainNodeStatisticsKnowledge = false;
  public static boolean MaintainLinkStatusKnowledge = false;
  public static boolean MaintainLinkStatisticsKnowledge = false;
  public static boolean RefreshNodeStatusKnowledge = true;
  public static boolean RefreshNodeStatisticsKnowledge = true;
  public static boolean RefreshLinkStatusKnowledge = true;
  public static boolean RefreshLinkStatisticsKnowledge = true;
  public static double NodeStatusRefreshInterval = 10.0;
  public static double NodeStatisticsRefreshInterval = 10.0;
  public static double LinkStatusRefreshInterval = 10.0;
  public static double LinkStatisticsRefreshInterval = 10.0;

  // applications and devices
  public static double MobilityTransitionDelay = 1.0;
  public static double PingResponseKnowledgeExpireTime = 10.0;
  public static double HelloBroadcastDelay = 1.0;
  public static boolean TrajectoryPrediction = false;
  public static String GPSDevice = "/dev/ttyS0";                          // drones: serial port of the GPS receiver
  public static String CompassProgram = "/home/ncps/dcread";              // drones: program printing compass headings
  public static String CompassCalibrateProgram = "/home/ncps/calibrate";  // drones: compass calibration program

  // -D<FieldName>=value overrides the default above (the string, or valueOf of the field's wrapper or enum type)
  static {
    for (java.lang.reflect.Field f : Param.class.getFields())
      if (System.getProperty(f.getName()) != null) try {
        Class<?> t = java.lang.invoke.MethodType.methodType(f.getType()).wrap().returnType();
        String v = System.getProperty(f.getName());
        f.set(null, t == String.class ? v : t.getMethod("valueOf", String.class).invoke(null, v));
      } catch (ReflectiveOperationException e) { throw new IllegalArgumentException(f.getName(), e); }
  }
}
