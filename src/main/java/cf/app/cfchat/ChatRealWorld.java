/*
 * Builds the single chat node and its ChatApp the first time it is constructed and publishes them
 * through static fields. The node is named by sSelfID, a random id made once per run, which
 * ChatApp compares against knowledge creators.
 */
package cf.app.cfchat;

import cf.common.Param;
import cf.real.RealNode;
import cf.real.RealWorld;
import cf.util.Log;

import java.util.UUID;

public class ChatRealWorld extends RealWorld
{
    private static final String TAG = ChatRealWorld.class.getSimpleName();

	public static final String sSelfID = UUID.randomUUID().toString();

    public static RealNode chatNode;
    public static ChatApp chatApp;

    private static ChatRealWorld chatWorld;

    public ChatRealWorld(Gui gui)
    {
        // Only the first instance sets up the node and app; later constructions leave the static
        // fields untouched.
        if(chatWorld == null){
            chatWorld = this;
            chatNode = new RealNode(this, sSelfID);
            chatApp = new ChatApp(chatNode, gui);
            Log.stdout.println("Node and App created");
    		setNetworkNode(chatNode);    	

    		// run without a time limit
            Param.MaxTime = Double.POSITIVE_INFINITY; 
    	}
    }


	public static ChatRealWorld getInstance() {
    	return chatWorld;
    }
}
