/*
 * Cuts one tile of a puzzle image into a jigsaw-shaped piece and draws it. The shape comes from
 * the grid position and the edge codes. It is used both to copy the image region into a texture
 * and to clip that texture when drawing. Shape and texture are transient, so after deserialization
 * restore must be called with the image before drawPiece.
 */
package cf.app.jigsaw;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.Serializable;

public class PuzzlePiece implements Serializable {

	private static final long serialVersionUID = 1L;
	public int x, y, width, height;
	/**
	 * Edge codes: 0 is a flat edge, -1 cuts a notch, and any other value adds a tab.
	 */
	public int topEdge, leftEdge, bottomEdge, rightEdge;
	public transient Area pieceShape;
	public transient BufferedImage texture;
	
	public PuzzlePiece(BufferedImage image, int x, int y, int width, int height, int[] edges) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
        topEdge    = edges[0];
        leftEdge   = edges[1];
        bottomEdge = edges[2];
        rightEdge  = edges[3];
		
		pieceShape = makeShape();
		texture = makeTexture(image);
	}
	
	/**
	 * x and y are grid indices, so the tile starts at x*width, y*height. With width 100, height
	 * 80, x 2 and y 1, the tile is 100x80 at 200,80, and the top knob is 25x20 at 237,70, centred
	 * on the edge.
	 */
	private Area makeShape() {
		Area shape = new Area(new Rectangle(x * width, y * height, width, height));

		int vKnobLeft = x*width  + (width*3)/8;
		int hKnobTop  = y*height + (height*3)/8;
		int knobWidth = width/4;
		int knobHeight = height/4;

		if (topEdge != 0) {
			Area topKnob = new Area(new Rectangle(vKnobLeft, y*height-knobHeight/2, knobWidth, knobHeight));
			if (topEdge == -1)
				shape.subtract(topKnob);
			else
				shape.add(topKnob);
		}
		if (leftEdge != 0) {
			Area leftKnob = new Area(new Rectangle(x*width-knobWidth/2, hKnobTop, knobWidth, knobHeight));
			if (leftEdge == -1)
				shape.subtract(leftKnob);
			else
				shape.add(leftKnob);
		}
		if (bottomEdge != 0) {
			Area bottomKnob = new Area(new Rectangle(vKnobLeft, (y+1)*height-knobHeight/2, knobWidth, knobHeight));
			if (bottomEdge == -1)
				shape.subtract(bottomKnob);
			else
				shape.add(bottomKnob);
		}
		if (rightEdge != 0) {
			Area rightKnob = new Area(new Rectangle((x+1)*width-knobWidth/2, hKnobTop, knobWidth, knobHeight));
			if (rightEdge == -1)
				shape.subtract(rightKnob);
			else
				shape.add(rightKnob);
		}

		return shape;
	}

	private BufferedImage makeTexture(BufferedImage image) {
		Rectangle rect = pieceShape.getBounds();
		BufferedImage slice = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = slice.createGraphics();
		// Copies the shape's bounding box from the source image to the slice origin. drawPiece
		// draws it back at the box corner under the shape clip, so notches and box corners stay
		// hidden.
		g.drawImage(image, 0, 0, rect.width, rect.height, rect.x, rect.y, rect.x+rect.width, rect.y+rect.height, null);
		g.dispose();
		return slice;
	}

	public void restore(BufferedImage image) {
		pieceShape = makeShape();
		texture = makeTexture(image);
	}
	
	public boolean equals(Object o) {
		if (o instanceof PuzzlePiece) {
			PuzzlePiece other = (PuzzlePiece) o;
			return (other.x == x && other.y == y);
		} else {
			return false;
		}
	}

	public String toString() {
		return "[" + x + "," + y + "]";
	}
	
	public void drawPiece(Graphics2D g) {
		Shape oldClip = g.getClip();
		Rectangle rect = pieceShape.getBounds();
		g.setClip(pieceShape);
		g.drawImage(texture, rect.x, rect.y, null);
		g.setClip(oldClip);
	}
	
}
