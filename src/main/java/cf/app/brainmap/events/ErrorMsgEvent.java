/*
 * Carries an error message string in an event whose application is BrainmapRealWorld.sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;

public class ErrorMsgEvent extends ApplicationEvent
{
    public String msg;
    public ErrorMsgEvent(String msg)
    {
        super(BrainmapRealWorld.sketchApp, 0.0);
        this.msg = msg;
    }
}
