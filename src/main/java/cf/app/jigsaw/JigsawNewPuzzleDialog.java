/*
 * Collects a game name, an image file from the working directory and a grid size, then hands them
 * to the browser panel's createPuzzle. This panel lives inside the browser panel's reusable modal
 * dialog and hides that dialog when it finishes.
 */
package cf.app.jigsaw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The dialog window used to create a new puzzle
 */
public class JigsawNewPuzzleDialog extends JPanel implements ActionListener {

	JigsawBrowserPanel parent;
	JTable table;
	JTextField puzzleName, verticalBlocks, horizontalBlocks;
	JComboBox puzzleList;
	JButton createButton, cancelButton;
	
	public JigsawNewPuzzleDialog(JigsawBrowserPanel parent) {
		super();
		
		this.parent = parent;
		puzzleName = new JTextField(20);
		// The choices are filled once here, so image files added later do not appear while this
		// panel is reused.
		puzzleList = new JComboBox(getPuzzleFiles());
		// Both grid fields default to 4, which gives a 4x4 puzzle if left unchanged.
		verticalBlocks = new JTextField("4");
		horizontalBlocks = new JTextField("4");
		createButton = new JButton("Create");
		cancelButton = new JButton("Cancel");
		
		this.add(new JLabel("Game Name:"));
		this.add(puzzleName);
		this.add(new JLabel("Puzzle:"));
		this.add(puzzleList);
		this.add(new JLabel("Rows:"));
		this.add(verticalBlocks);
		this.add(new JLabel("Columns:"));
		this.add(horizontalBlocks);
		this.add(createButton);
		this.add(cancelButton);
		
		createButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * Scans the current working directory and keeps names ending in .jpg or .png. The check is
	 * case-sensitive, so a file named A.JPG is skipped.
	 */
	private Vector<String> getPuzzleFiles() {
		Vector<String> vec = new Vector<String>();
		File folder = new File(".");
		for (File f : folder.listFiles()) {
			if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
				vec.add(f.getName());
			}
		}
		return vec;
	}

	/**
	 * Rows come from verticalBlocks and columns from horizontalBlocks. Create with valid numbers
	 * and Cancel both end by hiding the shared dialog, which lets the modal setVisible in the
	 * browser panel return.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == createButton) {
			int rows, cols;
			try {
				rows = Integer.parseInt(verticalBlocks.getText());
				cols = Integer.parseInt(horizontalBlocks.getText());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "Rows and columns must be whole numbers.");
				return;
			}
			parent.createPuzzle(puzzleName.getText(),
				   			    (String) puzzleList.getSelectedItem(),
						        rows,
						        cols);
		}
		parent.newDialog.setVisible(false);
	}
	
}
