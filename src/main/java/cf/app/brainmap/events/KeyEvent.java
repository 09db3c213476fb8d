/*
 * Carries a character code, held as an int, in an event for BrainmapRealWorld.sketchApp.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.app.brainmap.BrainmapRealWorld;

public class KeyEvent extends ApplicationEvent
{

    public int unicodechar;
    public KeyEvent(int unicodechar){
        super(BrainmapRealWorld.sketchApp, 0.0);
        this.unicodechar = unicodechar;
    }
}
