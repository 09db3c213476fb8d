/*
 * A Shape with a single point that draws its string centred on that point.
 */
package cf.app.brainmap;

class Text extends Shape implements Cloneable {
    private static final long serialVersionUID = 1L;
    public String text;
    public Text(String text, Color color, Point2df[] points) {
        // Uses the text itself as the shape's id.
        this(text, text, color, points);
    }
    public Text(String id, String text, Color color, Point2df[] points) {
        // Length is fixed at 1, so the shape has no segments for intersection tests.
        super(id, color, points, 1);
        this.text = text;
    }
    public void paint(GuiAdapter gui) {
        gui.drawString(text, ALIGN.CENTER, points[0], color);
    }
    public String toString() {
        return "Text-" + id + "(" + text + ")";
    }
    public Text clone() {
        return (Text) super.clone();
    }
}
