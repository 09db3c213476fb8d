/*
 * Carries an id string in an event addressed to BrainmapRealWorld.graphApp instead of sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;

public class GraphDeleteEvent extends ApplicationEvent
{
    public String id;
    public GraphDeleteEvent(String id)
    {
        super(BrainmapRealWorld.graphApp, 0.0);
        this.id = id;
    }
}
