package cf.app.brainmap;

/**
 * Shape tied to a content URI, whose id becomes the shape id; clone casts so callers keep the
 * subtype.
 */
abstract public class ContentShape extends Shape implements Cloneable {
	public URI uri; 
	public ContentShape(URI uri, Color color, Point2df[] points, int len) {
		super(uri.id(), color, points, len);
		this.uri = uri;
	}
	public String toString() { return "ContentShape-" + id; }
	public ContentShape clone() {
		return (ContentShape)super.clone();
	}
}
