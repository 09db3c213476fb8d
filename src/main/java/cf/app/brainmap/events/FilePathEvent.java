/*
 * Wraps one path string, held in abspath, in an event for BrainmapRealWorld.sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;

public class FilePathEvent extends ApplicationEvent
{
    public String abspath;
    public FilePathEvent(String abspath)
    {
        super(BrainmapRealWorld.sketchApp, 0.0);
        this.abspath=abspath;
    }
}
