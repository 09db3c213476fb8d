/*
 * A CyberApp bound to a CyberNode that adds nothing beyond the base constructor.
 */
package cf.app.stage.mtsp;

import cf.api.CyberApp;
import cf.api.CyberNode;

class MTSPApp extends CyberApp {
	public MTSPApp(CyberNode n) {
		super(n);
	}
}
