/*
 * Holds a titled group of engine ids under a random string id, wrapping a CyberEngineIdList with
 * add, remove and membership calls. Equality and hashing use only the id, so two sessions with the
 * same id match whatever their titles or engines.
 */
package cf.app.brainmap;

import cf.real.CyberEngineIdList;
import cf.util.Dist;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Iterator;

public class Session implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public CyberEngineIdList engines;

    public Session(String title, CyberEngineIdList engines) {
        Dist dist = new Dist(new SecureRandom().nextLong());
        // The id is a random long written as decimal text, drawn from a generator seeded from a
        // secure random source.
        this.id = Long.toString(dist.rand().nextLong());
        this.title = title;
        this.engines = engines;
    }

    /**
     * Starts with an empty list and adds the creator as its first engine.
     */
    public Session(String title, long creator) {
        this(title, new CyberEngineIdList());
        addEngine(creator);
    }

    public boolean addEngine(long engine) {
        return engines.add(engine);
    }

    public boolean removeEngine(long engine) {
        return engines.remove(engine);
    }

    /**
     * Replaces the list rather than emptying it, so a clone that shares the old list keeps its
     * engines.
     */
    public void removeAllEngines() {
        engines = new CyberEngineIdList();
    }

    public boolean equals(Object o) {
        if (o instanceof Session) {
            Session s = (Session)o;
            if (id.equals(s.id)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return id.hashCode();
    }

    public boolean contains(long engine) {
        return engines.contains(engine);
    }

    /**
     * True when every id in list is present; an empty list gives true.
     */
    public boolean contains(CyberEngineIdList list) {
        for (long e : list) {
            if (!contains(e)) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        return engines.size();
    }

    public Iterator<Long> engines() {
        return engines.iterator();
    }

    public String toString() {
        return "Session["+ id + "](" + engines.size() + ") " + title;
    }

    /**
     * Shallow copy: the clone keeps the same id, so it equals this session, and it shares the same
     * engines list until removeAllEngines gives one of them a new list.
     */
    public Session clone() {
        Session session;
        try {
            session = (Session) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            session = null;
        }
        return session;
    }
}
