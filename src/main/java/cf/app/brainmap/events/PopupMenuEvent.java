/*
 * Carries one popup menu label string in an event for BrainmapRealWorld.sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;

public class PopupMenuEvent extends ApplicationEvent
{
    
    /**
     * The constructor does not check menu against these labels.
     */
    public static final String[] menus = {"Delete","Edit Color"};
    public String menu;
    public PopupMenuEvent(String menu)
    {
        super(BrainmapRealWorld.sketchApp, 0.0);
        this.menu = menu;
    }
    
}
