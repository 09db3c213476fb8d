/*
 * Pairs a SAVE or LOAD request kind with a file path in one event for BrainmapRealWorld.sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;

public class MapFileEvent extends ApplicationEvent
{
    public enum TYPE{SAVE,LOAD}
    public String path;
    public TYPE type;
    public MapFileEvent(TYPE type,String path)
    {
        super(BrainmapRealWorld.sketchApp, 0.0);
        this.type=type;
        this.path=path;

    }
}
