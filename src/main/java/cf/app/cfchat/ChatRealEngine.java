/*
 * Supplies the engine with a ChatRealWorld wired to the given Gui.
 */
package cf.app.cfchat;

import cf.real.RealEngine;
import cf.real.RealWorld;

public class ChatRealEngine extends RealEngine
{
	private Gui gui;
	
	public ChatRealEngine(Gui gui)
	{
		this.gui = gui;
	}
	
	@Override
	public RealWorld createRealWorld()
	{
		return new ChatRealWorld(gui);
	}
}
