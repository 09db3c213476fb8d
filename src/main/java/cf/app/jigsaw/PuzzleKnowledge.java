/*
 * Describes one shared puzzle: a UUID identity, a display name, grid size, image file and
 * completion count. Two entries with the same UUID are redundant when their completion is equal,
 * and the higher completion replaces the lower. updateCompletion makes such a newer entry.
 */
package cf.app.jigsaw;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;

import java.awt.Image;
import java.io.File;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Knowledge of an existing puzzle
 */
public class PuzzleKnowledge extends ApplicationKnowledge {

	private static final long serialVersionUID = 1L;

	public final UUID uuid;
	public final String name;
	public final int rows, columns;
	public final String imageFileName;
	public int completion;
	
	/**
	 * Transient, so it is not serialized and is loaded again on first use after deserialization.
	 */
	private transient ImageIcon icon;
	
	public PuzzleKnowledge(CyberApplication app, String name, String imageFileName, int rows, int columns) {
		this(app, name, imageFileName, rows, columns, UUID.randomUUID(), 0);
	}
	
	public PuzzleKnowledge(CyberApplication app, String name, String imageFileName, int rows, int columns, UUID uuid, int completion) {
		super(app);
		this.uuid = uuid;
		this.name = name;
		this.rows = rows;
		this.columns = columns;
		this.imageFileName = imageFileName;
		this.completion = completion;
	}

	public boolean related(ApplicationKnowledge k) {		
		return (k instanceof PuzzleKnowledge);
	}

	public boolean subsumes(ApplicationKnowledge k) {
		return (k instanceof PuzzleKnowledge &&
			  ((PuzzleKnowledge) k).uuid.equals(uuid) &&
			  ((PuzzleKnowledge) k).completion == completion);
	}
	
	public boolean replaces(ApplicationKnowledge k) {
		return (k instanceof PuzzleKnowledge &&
			  ((PuzzleKnowledge) k).uuid.equals(uuid) &&
			  ((PuzzleKnowledge) k).completion < completion);
	}
	
	public ImageIcon getIcon() {
		if (icon == null) {
			try {
				// Width -1 keeps the image's aspect ratio while scaling to the table row height. A
				// failed read is printed and leaves icon null, so the next call tries again.
				Image img = ImageIO.read(new File(imageFileName)).getScaledInstance(-1, JigsawBrowserPanel.ROW_HEIGHT, Image.SCALE_SMOOTH);
				icon = new ImageIcon(img);				
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		return icon;
	}
	
	public ApplicationKnowledge updateCompletion(CyberApplication app, int completion) {
		return new PuzzleKnowledge(app, name, imageFileName, rows, columns, uuid, completion);
	}
	
}
