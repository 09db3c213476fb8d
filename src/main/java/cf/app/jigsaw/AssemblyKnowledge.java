/*
 * Shared knowledge for a group of joined pieces of one puzzle and its place on screen: an x,y
 * translation plus quarter turns about rotX,rotY, combined into a transient AffineTransform. The
 * union outline of the pieces is cached as a transient Area. Both transient fields must be rebuilt
 * with restore after the object arrives by serialization. merge only tests whether two assemblies
 * line up and touch, and the third constructor then builds their union. related, subsumes and
 * replaces compare puzzle UUIDs and piece lists, so a larger assembly supersedes the assemblies it
 * contains.
 */
package cf.app.jigsaw;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class AssemblyKnowledge extends ApplicationKnowledge {

	private static final long serialVersionUID = 222525010608346595L;

	/**
	 * Largest distance in pixels between where two assemblies map the point (1,1) for merge to
	 * treat them as aligned.
	 */
	public static final int SNAP_TOLERANCE = 8;

	/**
	 * The merging constructor keeps this list free of duplicates; subsumes compares it with
	 * List.equals, which is order-sensitive.
	 */
	public ArrayList<PuzzlePiece> pieces;

	public final UUID puzzleUUID;
	public final String puzzleName;
	public String descString;

	public int x;
	public int y;
	public int rotX;
	public int rotY;
	public int rotation; // (range 0-3). Answers the question: " How many times to rotate pieces clockwise by 90 degrees".

	/**
	 * Built by updateTransform from x, y, rotation, rotX and rotY; as a transient field it is null
	 * after deserialization until restore runs.
	 */
	public transient AffineTransform transform;
	/**
	 * Union of the pieces' shapes in untransformed assembly coordinates.
	 */
	private transient Area pieceShape;

	public AssemblyKnowledge(CyberApplication creator, PuzzleKnowledge puzzle) {
		super(creator);
		puzzleUUID = puzzle.uuid;
		puzzleName = puzzle.name;
		pieces = new ArrayList<PuzzlePiece>();
		rotX = rotY = rotation = y = x = 0;
		transform = new AffineTransform();
	}

	/**
	 * Single-piece assembly with zero offset and no rotation.
	 */
	public AssemblyKnowledge(CyberApplication creator, PuzzleKnowledge puzzle, PuzzlePiece piece) {
		this(creator, puzzle);
		pieces.add(piece);
		descString = toString();
		calculateShape();
	}

	/**
	 * a's pieces come first, then those of b not already present; position and rotation are copied
	 * from a, so the merged group stays where a was drawn.
	 */
	public AssemblyKnowledge(CyberApplication creator, PuzzleKnowledge puzzle, AssemblyKnowledge a, AssemblyKnowledge b) {
		this(creator, puzzle);
		for(Iterator<PuzzlePiece> i = a.pieces.iterator(); i.hasNext();) {
			PuzzlePiece p = i.next();
			pieces.add(p);
		}
		for(Iterator<PuzzlePiece> i = b.pieces.iterator(); i.hasNext();) {
			PuzzlePiece p = i.next();
			if(!pieces.contains(p)) {
				pieces.add(p);
			}
		}
		calculateShape();
		descString = toString();
		x = a.x; y = a.y;
		rotX = a.rotX; rotY = a.rotY; rotation = a.rotation;
		updateTransform();
	}

	private void calculateShape() {
		pieceShape = new Area();
		for(PuzzlePiece p : pieces) {
			pieceShape.add(p.pieceShape);
		}
	}

	private void updateTransform() {
		transform = new AffineTransform();
		transform.translate(x, y);
		// Rotates by rotation quarter turns (0 to 3) about (rotX, rotY) in the already translated
		// frame.
		transform.quadrantRotate(rotation, rotX, rotY);
	}

	public void drawAssembly(Graphics2D g) {
		AffineTransform oldTrans = g.getTransform();
		// transform is concatenated onto g's current transform; the old one is put back at the
		// end.
		g.transform(transform);
		for(PuzzlePiece p : pieces) {
			p.drawPiece(g);
		}
		Color c = g.getColor();
		g.setColor(Color.black);
		// The outline is drawn in black over the pieces, then the caller's color is put back.
		g.draw(pieceShape);
		g.setColor(c);

		g.setTransform(oldTrans);
	}

	public boolean contains(Point p) {
		// pieceShape is in assembly coordinates, so it is moved into screen space before the hit
		// test.
		Area trans = pieceShape.createTransformedArea(transform);
		return trans.contains(p);
	}

	/**
	 * Returns true only when assembly is a different object with the same rotation, both
	 * transforms place (1,1) within SNAP_TOLERANCE of each other, and some pair of pieces are grid
	 * neighbours; neither assembly is changed.
	 */
	public boolean merge(AssemblyKnowledge assembly) {
		boolean result = false;
		
		if(assembly != this && assembly.rotation == this.rotation) {

			Point2D.Double origin = new Point2D.Double(1,1);
			Point2D.Double p1t1 = new Point2D.Double(0,0);
			Point2D.Double p1t2 = new Point2D.Double(0,0);

			// Sending the same point through both transforms measures how far apart the two
			// assemblies sit on screen.
			transform.transform(origin, p1t1);
			assembly.transform.transform(origin, p1t2);

			if (p1t1.distance(p1t2) <= SNAP_TOLERANCE) {
				outerloop:
				for(Iterator<PuzzlePiece> i = pieces.iterator(); i.hasNext();) {
					PuzzlePiece p1 = i.next();
					for(Iterator<PuzzlePiece> ii = assembly.pieces.iterator(); ii.hasNext();) {
						PuzzlePiece p2 = ii.next();
						// Grid neighbour test: same column with rows at most 1 apart, or same row
						// with columns at most 1 apart, since && binds tighter than ||. Example:
						// (2,3) and (2,4) match, but (2,3) and (3,4) do not.
						if (p1.x == p2.x && Math.abs(p1.y - p2.y) <= 1 || p1.y == p2.y && Math.abs(p1.x - p2.x) <= 1) {
							result = true;
							break outerloop;
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public String toString() {
		String str = puzzleName + ": ";
		for(Iterator<PuzzlePiece> i = pieces.iterator(); i.hasNext();) {
			PuzzlePiece p = i.next();
			str += p.toString();
		}
		return str;
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		// Only assemblies of the same puzzle, matched by UUID, are related.
		return k instanceof AssemblyKnowledge &&
				((AssemblyKnowledge)k).puzzleUUID.equals(puzzleUUID);
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		boolean result = false;
		if(k instanceof AssemblyKnowledge) {
			AssemblyKnowledge other = (AssemblyKnowledge) k;
			result = other.puzzleUUID.equals(puzzleUUID) &&
					other.pieces.equals(pieces);
		}
		return result;
	}

	@Override
	public boolean replaces(ApplicationKnowledge k) {
		boolean result = false;
		if(k instanceof AssemblyKnowledge) {
			AssemblyKnowledge other = (AssemblyKnowledge) k;
			// True when every piece of the other assembly is in this one. Example: a 3-piece
			// assembly replaces each of its 1-piece sources, and two assemblies with the same
			// pieces replace each other.
			result = other.pieces.size() <= pieces.size();
			if(result) {
				for(Iterator<PuzzlePiece> i = other.pieces.iterator(); i.hasNext();) {
					PuzzlePiece p = i.next();
					if(!pieces.contains(p)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Adds a quarter turn about screen point p. p is mapped back into assembly coordinates and
	 * truncated to ints to become the pivot; if the inverse fails, pp stays (0,0) and the pivot is
	 * the origin.
	 */
	public void rotate(Point2D.Double p) {
		Point2D.Double pp = new Point2D.Double();
		try {
			transform.inverseTransform(p, pp);
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}

		rotX = (int) pp.x;
		rotY = (int) pp.y;

		// 3 wraps back to 0, keeping rotation in 0 to 3.
		rotation = (rotation + 1) % 4;
		updateTransform();
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
		updateTransform();
	}

	/**
	 * Must run after deserialization and before drawing or hit-testing: each piece reloads its
	 * image from the source image, then the shape and transform are rebuilt.
	 */
	public void restore(BufferedImage image) {
		for(PuzzlePiece piece : this.pieces) {
			piece.restore(image);
		}
		calculateShape();
		updateTransform();
	}

	@Override
	public String logRepShort() {
		return "Assembly " + toString();
	}
}
