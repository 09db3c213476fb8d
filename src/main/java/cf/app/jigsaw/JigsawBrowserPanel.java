/*
 * Lists known puzzles in a four-column table and turns button presses into events on the shared
 * browser app. updatePuzzleList swaps in a new list, and the table model reads it row by row. Join
 * Game posts a JoinEvent for the selected row. New Game opens a modal dialog whose panel calls
 * back into createPuzzle, which posts a CreateEvent.
 */
package cf.app.jigsaw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The window used to find or create puzzles
 */
public class JigsawBrowserPanel extends JPanel implements ActionListener {

	/**
	 * Fixed row height in pixels. PuzzleKnowledge scales preview icons to this height, so each
	 * image fits its row.
	 */
	public static final int ROW_HEIGHT = 70;
	
	JFrame parentWindow;
	JDialog newDialog;
	JTable table;
	JButton joinButton, newButton;
	List<PuzzleKnowledge> puzzles = new ArrayList<PuzzleKnowledge>();
	
	public JigsawBrowserPanel(JFrame parentWindow) throws IOException {
		super();

		this.parentWindow = parentWindow;
		
		SpringLayout layout = new SpringLayout();
		this.setLayout(layout);
		
		TableModel model = new AbstractTableModel() {

			String[] columns = {"Preview", "Name", "Size", "Complete"};
			
			// Column 3 reports Integer so the int completion, boxed by getValueAt, shows as a
			// number. Columns 0 to 2 match the Icon and String values getValueAt returns.
			public Class<?> getColumnClass(int col) {
				@SuppressWarnings("rawtypes") Class c;
				switch (col) {
					case 0:
						c = Icon.class;
						break;
					case 1:
						c = String.class;
						break;
					case 2:
						c = String.class;
						break;
					default:
						c = Integer.class;			
				}
				return c;
			}
			public String getColumnName(int col) {
				return columns[col];
			}
			public int getColumnCount() {
				return columns.length;
			}
			public boolean isCellEditable(int r, int c) {
				return false;
			}
			public int getRowCount() {
				return puzzles.size();
			}
			// Any exception in the switch is printed and the cell gets null, and an unknown column
			// also yields null. Size shows rows then columns, so 4 rows and 6 columns give 4x6.
			public Object getValueAt(int rowIndex, int columnIndex) {
				Object o = null;
				PuzzleKnowledge p = puzzles.get(rowIndex);
				try {
					switch (columnIndex) {
						case 0:
							o = p.getIcon();
							break;
						case 1:
							o = p.name;
							break;
						case 2:
							o = String.format("%dx%d", p.rows, p.columns);
							break;
						case 3:
							o = p.completion;
					}
				} catch (Exception e) {
					System.out.println(e);
				}
				return o;
			}
			
		};
		
		table = new JTable(model) {
			public int getRowHeight() {
		        return ROW_HEIGHT;
			}
		};
		table.setFillsViewportHeight(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getColumn(0).setMaxWidth(80);
		table.getColumnModel().getColumn(2).setMaxWidth(50);
		table.getColumnModel().getColumn(3).setMaxWidth(60);

		JScrollPane pane = new JScrollPane(table);
		
		joinButton = new JButton("Join Game");
		newButton = new JButton("New Game");
		joinButton.addActionListener(this);
		newButton.addActionListener(this);
		
		this.add(pane);
		this.add(joinButton);
		this.add(newButton);
		
		// The scroll pane fills the panel with a 5 pixel margin, and its right edge stops 5 pixels
		// left of the buttons. Join Game sits top-right, level with the pane. New Game sits just
		// below it with the same left and right edges.
		layout.putConstraint(SpringLayout.NORTH, pane, 5, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, pane, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.SOUTH, pane, -5, SpringLayout.SOUTH, this);
		
		layout.putConstraint(SpringLayout.NORTH, joinButton, 0, SpringLayout.NORTH, pane);
		layout.putConstraint(SpringLayout.EAST, joinButton, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.EAST, pane, -5, SpringLayout.WEST, joinButton);
		
		layout.putConstraint(SpringLayout.NORTH, newButton, 0, SpringLayout.SOUTH, joinButton);
		layout.putConstraint(SpringLayout.WEST, newButton, 0, SpringLayout.WEST, joinButton);
		layout.putConstraint(SpringLayout.EAST, newButton, 0, SpringLayout.EAST, joinButton);
		
	}
	
	/**
	 * Keeps the given list itself and fires a full data change, so the table re-reads the row
	 * count and every cell from it.
	 */
	public void updatePuzzleList(List<PuzzleKnowledge> puzzles) {
		this.puzzles = puzzles;
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == joinButton) {
			joinPuzzle();
		} else if (e.getSource() == newButton) {
			newPuzzle();
		}
	}

	/**
	 * The dialog is built once and reused. Because it is modal, setVisible blocks until
	 * JigsawNewPuzzleDialog hides it again.
	 */
	private void newPuzzle() {
		if (newDialog == null) {
			newDialog = new JDialog(parentWindow, "New Puzzle", true);
			newDialog.add(new JigsawNewPuzzleDialog(this));
			newDialog.pack();
		}
		newDialog.setVisible(true);
	}
	
	private void joinPuzzle() {
		// -1 means no row is selected, and then nothing is posted. The table has no sorter set, so
		// the view row is also the index into puzzles.
		int puzzleNumber = table.getSelectedRow();
		if (puzzleNumber != -1) {
			PuzzleKnowledge puzzle = puzzles.get(puzzleNumber);
			JigsawWorld.browserApp.postEvent(new JoinEvent(JigsawWorld.browserApp, puzzle));
		}
	}

	public void createPuzzle(String name, String puzzle, int rows, int cols) {
		PuzzleKnowledge p = new PuzzleKnowledge(JigsawWorld.browserApp, name, puzzle, rows, cols);
		JigsawWorld.browserApp.postEvent(new CreateEvent(JigsawWorld.browserApp, p));
	}

}
