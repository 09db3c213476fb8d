/*
 * Settings of one robot's wifi device, returned by WifiInterface.GetConfig.
 */
package cf.sim.stage;

public class WifiConfig{
	public double range;
    public int link_success_rate;
    public String mac;
    public String essid;
    public String ip_in;
    public String netmask_in;
    public String wifi_model_type;
	WifiConfig(){};
};
