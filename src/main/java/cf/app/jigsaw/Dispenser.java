/*
 * Loads a puzzle's image, cuts it into a columns by rows grid of pieces with matching edges,
 * shuffles the pieces and hands them out in rotation. The edges come from a Random seeded with the
 * puzzle UUID's hash, so every node that slices the same puzzle gets the same edge shapes even
 * though each shuffle differs.
 */
package cf.app.jigsaw;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class Dispenser {
	PuzzleKnowledge puzzle;
	public BufferedImage image;
	List<PuzzlePiece> pieces;

	private int[][][] edges;

	public Dispenser(PuzzleKnowledge puzzle) {
		this.puzzle = puzzle;
		try {
			// Any read failure is rethrown unchecked, so construction fails when the image cannot
			// be read.
			this.image = ImageIO.read(new File(puzzle.imageFileName));
			pieces = new ArrayList<PuzzlePiece>();

			edges = generateEdges(puzzle.uuid.hashCode());

			slice(image);
			Collections.shuffle(pieces);

		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read puzzle image " + puzzle.imageFileName, e);
		}
	}

	/**
	 * edges[x][y][0] is the edge shared with cell (x, y+1) and edges[x][y][1] the one shared with
	 * (x+1, y); each is 1 or -1, and the same seed always yields the same table.
	 */
	private int[][][] generateEdges(long seed) {
		int dims[] = new int[3];
		dims[0] = puzzle.columns;
		dims[1] = puzzle.rows;
		dims[2] = 2;
		// Builds a columns by rows by 2 int array.
		int[][][] edges = (int[][][]) Array.newInstance(int.class, dims);

		Random r = new Random(seed);
		for(int x = 0; x < puzzle.columns; x++) {
			for(int y = 0; y < puzzle.rows; y++) {
				edges[x][y][0] = (r.nextBoolean() ? 1 : -1);
				edges[x][y][1] = (r.nextBoolean() ? 1 : -1);
			}
		}
		return edges;
	}

	/**
	 * Returns the four edge values of cell (x,y): e[0] toward y-1, e[1] toward x-1, e[2] toward
	 * y+1, e[3] toward x+1, with 0 on the image border. A shared edge is stored once and negated
	 * on the neighbour's side, so 1 meets -1. Example: edges[1][0][0]=1 gives cell (1,0) e[2]=1
	 * and cell (1,1) e[0]=-1.
	 */
	private int[] getEdges(int x, int y) {
		int e[] = new int[4];
		e[0] = e[1] = e[2] = e[3] = 0;
		if (y < puzzle.rows - 1) {
			e[2] = edges[x][y][0];
		}
		if (x < puzzle.columns - 1) {
			e[3] = edges[x][y][1];
		}
		if(y > 0) {
			e[0] = -edges[x][y-1][0];
		}
		if(x > 0) {
			e[1] = -edges[x-1][y][1];
		}
		return e;
	}

	private void slice(BufferedImage image) {
		// Integer division, so leftover pixels at the right and bottom edges belong to no piece.
		int width = image.getWidth() / puzzle.columns;
		int height = image.getHeight() / puzzle.rows;

		for(int x = 0; x < puzzle.columns; x++) {
			for(int y = 0; y < puzzle.rows; y++) {
				pieces.add(new PuzzlePiece(image, x, y, width, height, getEdges(x, y)));
			}
		}
	}

	/**
	 * Rotating right by one moves the last piece to index 0, so repeated calls walk backwards
	 * through the shuffled list and return every piece once before repeating.
	 */
	public synchronized PuzzlePiece getPiece() {
		Collections.rotate(pieces, 1);
		return pieces.get(0);
	}
}
