/*
 * Knowledge entry under brainmapApp that carries a Session and is keyed by that session's id.
 */
package cf.app.brainmap;

class SessionKnowledge extends EditableKnowledge implements Cloneable {
    private static final long serialVersionUID = 1L;
    public Session session;

    public SessionKnowledge(Session session) {
        super(session.id, BrainmapRealWorld.brainmapApp);
        this.session = session;
    }

    /**
     * On replacement, prints the app and id, then has the app drop the session with this id.
     */
    public void onReplaced() {
        System.out.println(BrainmapRealWorld.brainmapApp + "," + id);
        BrainmapRealWorld.brainmapApp.removeSession(id);
    }

    public String toString() {
        return "SessionKnowledge " + session.toString();
    }
}
