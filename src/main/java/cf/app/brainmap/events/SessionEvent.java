/*
 * Describes one session step, named by TYPE, optionally carrying a Session, a session list and a
 * loaded flag; every constructor ends in the five-argument one, which passes delay to the base
 * event.
 */
package cf.app.brainmap.events;

import cf.api.ApplicationEvent;
import cf.api.CyberApplication;
import cf.app.brainmap.BrainmapRealWorld;
import cf.app.brainmap.Session;

import java.util.ArrayList;

public class SessionEvent extends ApplicationEvent
{

    public enum TYPE {BEACON, CHECK, CREATE, EXIT, JOIN, REQUEST, SHOW, RESPONSE, LOAD}
    
    public boolean isLoaded = false;
    public Session session;
    public ArrayList<Session> sessions;
    
    /**
     * Builds a RESPONSE for sketchApp with no session, zero delay and isLoaded false, then
     * attaches the list.
     */
    public SessionEvent(ArrayList<Session>sessions)
    {
        this(TYPE.RESPONSE, null, false,0.0, BrainmapRealWorld.sketchApp);
        this.sessions = sessions;
    }    
    
    public TYPE type;
     public SessionEvent(TYPE type, CyberApplication app)
    {
         this(type, null, false, 0.0, app);
    }
    
    public SessionEvent(TYPE type,Session s,boolean isLoaded,double delay, CyberApplication app)
    {
        super(app, delay);
        this.session = s;
         this.type = type;
         this.isLoaded = isLoaded;
    }
    
    
}
