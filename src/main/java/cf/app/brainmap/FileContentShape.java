/*
 * Drawable file icon with a name label around a center point. The constructor sets the bounding
 * box and replaces the single point given to the superclass with a closed nine-point border. paint
 * draws the default file image and the file name.
 */
package cf.app.brainmap;

class FileContentShape extends ContentShape implements Cloneable {
	private static final long serialVersionUID = 1L;
	static public final int IMAGE_SIZE = 50;
	static public final int TEXT_SIZE  = 10;
	static public final int WIDTH = 50;
	static public final int HEIGHT = 60;
	/**
	 * 25, the spacing of border points, which gives a 50 by 50 outline.
	 */
	static public final int POINT_INTERVAL = WIDTH / 2;				
	String text;
	Point2df center;
	public FileContentShape(FileURI uri, Color color, Point2df[] center) {
		super(uri, color, center, 1);
		this.center = new Point2df(center[0].x, center[0].y);
		this.text = uri.name;
		setBounds(this.center);
		setBorder();
	}
	public FileContentShape(FileURI uri, Point2df[] center) {
		this(uri, Color.BLACK, center);		
	}
	public FileContentShape changeColor(FileContentShape s, Color c) {
		FileContentShape fcs = clone();
		fcs.color = c;
		return fcs;
	}
	private void setBorder() {
		float x = center.x - POINT_INTERVAL;
		// Starts at the top-left corner: for center (100,100) that is (75,70). The loop walks
		// right to (125,70), down to (125,120), left to (75,120) and up to (75,70), one point
		// every 25.
		float y = center.y - (float)HEIGHT / 2;
		
		length = 9;
		points = new Point2df[length];
		points[0] = new Point2df(x, y);
		int i = 0;
		
		while (i < 4) {
			int j = 0;
			while (j < 2 && (i%2) == 0) {
				if (i < 2)
					x += POINT_INTERVAL;
				else 
					x -= POINT_INTERVAL;
				
				points[i * 2 + j + 1] = new Point2df(x, y);
				j++;
			}
			
			while (j < 2 && 1 == (i%2)) {
				if (i < 2)
					y += POINT_INTERVAL;
				else 
					y -= POINT_INTERVAL;
				
				points[i * 2 + j + 1] = new Point2df(x, y);
				j++;
			}
			i++;
		}
	}
	private void setBounds(Point2df center) {
		// lt takes the larger y and rb the smaller: center (100,100) gives lt (75,130) and rb
		// (125,70).
		lt.x = center.x - (float)WIDTH/2;
		lt.y = center.y + (float)HEIGHT/2;
		rb.x = center.x + (float)WIDTH/2;
		rb.y = center.y - (float)HEIGHT/2;
	}
	public void paint(GuiAdapter gui) {
		gui.drawImage(FileAdapter.getDefaultFileImagePath(), new Point2df(center.x, center.y+5), IMAGE_SIZE, IMAGE_SIZE);
		gui.drawString(text, ALIGN.CENTER_BOTTOM, new Point2df(lt.x + (float)WIDTH / 2, rb.y), this.color);
	}
	public String toString() { return "FileContentShape-" + id + "(" + uri.toString(); }
	public FileContentShape clone() {
		return (FileContentShape)super.clone();
	}
}
