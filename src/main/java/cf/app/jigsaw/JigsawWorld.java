/*
 * Builds the local node and browser app and publishes them through static fields, along with an
 * empty app list. Creating another world overwrites all of them.
 */
package cf.app.jigsaw;

import cf.real.RealNode;
import cf.real.RealWorld;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class JigsawWorld extends RealWorld {
  public static final boolean DEBUG = false;
	public static List<JigsawApp>  apps;        // the set of apps
	public static RealNode jigsawNode;          // local machine
	public static JigsawBrowserApp browserApp;  // shared puzzle browser
	
	public JigsawWorld() {
		jigsawNode = new RealNode(this, "JigsawNode");		
		browserApp = new JigsawBrowserApp(jigsawNode);
		setNetworkNode(jigsawNode);
		apps = new ArrayList<JigsawApp>();
	}
  
}
