/*
 * Static map from a net's class name to its instance, filled by the Net constructor and read by
 * Token.readObject to reattach deserialized tokens; a later net of the same class overwrites the
 * earlier entry.
 */
package cf.app.net.framework;

import java.util.HashMap;

class NetRegistry {
	
	private static HashMap<String,Net> netMap;
	
	static {				// static initializer
		netMap = new HashMap<String,Net>();
	}
		
	protected static void addNet( Net net ) {
		netMap.put( net.getClass().getName(), net );
	}
	
	protected static Net getNet( String name ) {
		return netMap.get( name );
	}
	
}
