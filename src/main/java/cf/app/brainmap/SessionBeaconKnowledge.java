/*
 * Knowledge entry under brainmapApp that carries only a session id, with no Session attached.
 */
package cf.app.brainmap;

class SessionBeaconKnowledge extends EditableKnowledge {
    private static final long serialVersionUID = 1L;

    public SessionBeaconKnowledge(String id) {
        super(id, BrainmapRealWorld.brainmapApp);
    }

    public String toString() {
        return "SessionBeacon - " + id;
    }
}
