/*
 * Knowledge entry under sketchApp that pairs a Shape with the id of its session, keyed by the
 * shape's id. It implements Waitable through id(), so it can wait in a WaitingQueue.
 */
package cf.app.brainmap;

public class ShapeKnowledge extends EditableKnowledge implements Waitable, Cloneable {
    private static final long serialVersionUID = 1L;
    public Shape s;
    public String sessionId;

    public ShapeKnowledge(Shape s, String sessionId) {
        super(s.id, BrainmapRealWorld.sketchApp);
        this.s = s;
        this.sessionId = sessionId;
    }

    public String toString() {
        return "ShapeKnowledge-" + s.toString() + " session(" + sessionId + ")";
    }

    /**
     * Equals any ShapeKnowledge with the same id, whatever its shape or session.
     */
    public boolean equals(Object o) {
        return o instanceof ShapeKnowledge && java.util.Objects.equals(((ShapeKnowledge)o).id, id);
    }

    /**
     * Replacement removes this entry from sketchApp.
     */
    public void onReplaced() {
        BrainmapRealWorld.sketchApp.removeShapeKnowledge(this);
    }

    public String id() {
        return id;
    }

    public ShapeKnowledge clone() {
        return (ShapeKnowledge) super.clone();
    }
}
