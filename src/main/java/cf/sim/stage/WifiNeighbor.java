/*
 * One entry of a robot's neighbor list from WifiInterface.GetLinkInfo; update_link matches
 * node_index against controller node indexes.
 */
package cf.sim.stage;

import cf.util.Log;

public class WifiNeighbor{
	public Pose pose;
    public String essid;  
    public String mac;  
    public String ip_in;  
    public int node_index;
    public long id;
    public double db;    
            
	WifiNeighbor(){}

    /**
     * Prints one field per line; pose must be set, because its text form is read.
     */
    public void print() {
        Log.stdout.println("Node Index: " + node_index);
        Log.stdout.println("id : " + id);
        Log.stdout.println("Pose: " + pose.get_str());
        Log.stdout.println("Essid: " + essid);
        Log.stdout.println("Mac: " + mac);
        Log.stdout.println("Ip : " + ip_in);
        Log.stdout.println("Db : " + db);
    }
};
