/*
 * Bundles a point, a button kind (LEFT or RIGHT) and an action (PRESS, RELEASE or DRAG) into one
 * event for BrainmapRealWorld.sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;
import cf.app.brainmap.Point2df;

public class PressEvent extends ApplicationEvent
{
    public enum TYPE{LEFT,RIGHT}
    public enum ACTION{PRESS,RELEASE,DRAG}
    public Point2df point;
    public TYPE type;
    public ACTION action;
    /**
     * Takes action before type, unlike the field order.
     */
    public PressEvent(Point2df point,ACTION action,TYPE type)
    {
        super(BrainmapRealWorld.sketchApp, 0.0);
        this.point = point;
        this.action = action;
        this.type = type;
    }
}
