/*
 * Shows a window that lists brainstorming sessions by title in a one-column, read-only table, with
 * Load and Create buttons above it. The table model and the sessions list are kept index-aligned,
 * so row i shows the title of sessions.get(i); that is how a clicked row is turned back into a
 * Session. Callers refresh the listing through updateSessions, which rebuilds both only when the
 * set of sessions has changed. A double click on a row posts a JOIN SessionEvent to the sketch app
 * and Create posts a CREATE event, while Load hands off to the GUI adapter's load dialog; Create
 * and Load then hide the window.
 */
package cf.app.brainmap.jre;

import cf.app.brainmap.BrainmapRealEngine;
import cf.app.brainmap.BrainmapRealWorld;
import cf.app.brainmap.Session;
import cf.app.brainmap.SketchApp;
import cf.app.brainmap.events.SessionEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class SessionBrowser extends JFrame  implements MouseListener, ActionListener {
	
	JPanel mainPanel;
	DefaultTableCellRenderer centerRenderer;
	String columnNames[] = {"Title"};
	private JTable table;
	
	private JREGuiAdapter gui;
	
	/**
	 * Same order as the table rows; every change goes through addSession, removeSession or
	 * setSessions, so list and model stay aligned.
	 */
	private ArrayList<Session> sessions;

	/* Constants */
	private static final int BUTTON_BAR_WIDTH = 480;
	private static final int BUTTON_BAR_HEIGHT = 30;
	private static final int TITLE_WIDTH = 300;
	private static final int SCROLLPANE_WIDTH = 480;
	private static final int SCROLLPANE_HEIGHT = 500;
	private static final int SESSION_BROWSER_WIDTH = 480;
	private static final int SESSION_BROWSER_HEIGHT = 580;
	private static final int MEMBER_NUM_WIDTH = 80;
	private static final int ROW_HEIGHT = 25;
	/**
	 * Two clicks on the same row less than this many milliseconds apart count as a double click in
	 * mouseClicked.
	 */
	private static final int CLICK_DELAY_FOR_DOUBLE_CLICK = 500;
	private static final boolean TITLE_ONLY = true;

	/**************************************
	 * Constructor
	 **************************************/
	public SessionBrowser(JREGuiAdapter gui, Point p) {
		// Starts empty, so the setSessions call below installs a zero-row table.
		sessions = new ArrayList<Session>();
		this.gui = gui;
		// The order matters: mainPanel must exist before the button bar and table are added to it,
		// and the table must exist before setSessions replaces its model.
		initFrame();
		initMainPanel();
		addButtonBar();
		addTable();
		setSessions(sessions);
		// Shows the frame at the caller's point, which overrides the centred location set by
		// initFrame.
		setVisible(true, p);
	}
	public void setVisible(boolean b, int x, int y){
		this.setLocation(x, y);
		super.setVisible(true);
	}
	public void setVisible(boolean b, Point p){
		setVisible(b, p.x, p.y);
	}

	/**************************************
	 * Private Methods
	 **************************************/
	/**
	 * Compares 2 session lists.
	 * Returns true if list1 contains all of the sessions in list2, or if list2 is null. 
	 */
	private boolean containsSessionList(ArrayList<Session> list1, ArrayList<Session> list2){
		if(list1 == null && list2 == null){
			return true;
		}
		else if(list2 == null){
			return true;
		}
		else if(list1 == null){
			return false;
		}

		// Linear membership test by equals: the inner loop leaves i at list1.size() only when no
		// match was found. Order and duplicates are ignored, so [A, A] counts as contained in [A].
		for(Session s2: list2){
			int i;
			for(i = 0; i< list1.size(); i++){
				Session s1 = list1.get(i);
				if(s1.equals(s2)){
					break;
				}
			}
			if(i == list1.size()){
				return false;
			}
		}
		return true;
	}

	private void initFrame(){
		/* JRE configs */
		this.setTitle("Brainstorming Sessions");
		// Closing this window ends the whole JVM, not just the browser.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setSize(SESSION_BROWSER_WIDTH, SESSION_BROWSER_HEIGHT);

		// Location
		int browser_x = (Toolkit.getDefaultToolkit().getScreenSize().width - SESSION_BROWSER_WIDTH) / 2;
		int browser_y = (Toolkit.getDefaultToolkit().getScreenSize().height - SESSION_BROWSER_HEIGHT) / 2;
		this.setLocation(browser_x, browser_y);
	}

	private void initMainPanel(){
		mainPanel = new JPanel();
		this.add(mainPanel);
	}

	SpringLayout.Constraints preCons = null;
	/**
	 * -1 means no pending first click; otherwise it holds the row of the last single click, which
	 * is also reused to restore the selection after the table is rebuilt.
	 */
	int clickedIndex = -1;
	private void addButtonBar(){
		// Button bar
		JButton loadButton = new JButton("Load");
		JButton createButton = new JButton("Create");

		loadButton.addActionListener(this);
		createButton.addActionListener(this);

		// panel position
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(BUTTON_BAR_WIDTH, BUTTON_BAR_HEIGHT));
		panel.add(loadButton, BorderLayout.WEST);
		panel.add(createButton, BorderLayout.EAST);
		mainPanel.add(panel, BorderLayout.NORTH);
	}

	/**************************************
	 * Session Table
	 **************************************/
	private void addTable(){
		// Temporary one-column model; setSessions later installs the read-only model with the
		// Title header.
		table = new JTable(0, 1);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);

		// Table GUI
		table.setRowHeight(ROW_HEIGHT);
		table.addMouseListener(this);
		centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(JLabel.CENTER);

		// column widths
		table.getColumnModel().getColumn(0).setPreferredWidth(TITLE_WIDTH);

		JScrollPane scrollPane;
		try {
			scrollPane = new JScrollPane(table);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setPreferredSize(new Dimension(SCROLLPANE_WIDTH, SCROLLPANE_HEIGHT));
			mainPanel.add(scrollPane, BorderLayout.CENTER);

		} catch (Exception e) {}
	}

	/** Updates sessions, only if the given sessions differ from the displayed ones.
	 * @param sessions an ArrayList of sessions to be displayed.
	 */
	public void updateSessions(ArrayList<Session> sessions){
		// Containment both ways means the same sessions by equals, ignoring order and duplicates.
		// If the display shows [A, B], a new list [B, A] causes no rebuild, while a new list [A]
		// fails the second test because B is missing, so the table is rebuilt.
		if(!containsSessionList(this.sessions, sessions) || !containsSessionList(sessions, this.sessions)){
			// Remove all existing sessions from update list
			for(int i = this.sessions.size()-1; i >= 0; i--){
				removeSession(i);
			}
			// Add all sessions to update list
			for(Session s: sessions){
				addSession(s);
			}
			// Re-selects the pending clicked row only if it still exists after the rebuild, since
			// setRowSelectionInterval rejects a row outside the table.
			if(-1 != clickedIndex && clickedIndex < table.getRowCount()){
				table.setRowSelectionInterval(clickedIndex, clickedIndex);
			}
		}
	}

	private void addSession(Session s){
		String[] row = {s.title};
		((DefaultTableModel)table.getModel()).addRow(row);
		sessions.add(s);
	}

	private void removeSession(int index){
		((DefaultTableModel)table.getModel()).removeRow(index);
		sessions.remove(index);
	}

	/**
	 * Set the sessions to be displayed 
	 * @param sessions
	 * 						null - all existing sessions will be cleared
	 */
	private void setSessions(ArrayList<Session> sessions){
		DefaultTableModel model;
		/***************************
		 * Set Contents for Table
		 ***************************/
		if(sessions == null){
			// Cells are never editable, so a click only selects a row.
			model = new DefaultTableModel(columnNames, 0){
				@Override
				public boolean isCellEditable(int row, int column){		return false;}
			};
		}
		else{
			// A new list is made before copying, so the argument is read intact even when it is
			// this.sessions itself, as it is in the constructor.
			this.sessions =	new ArrayList<Session>();
			String data[][] = new String[sessions.size()][1];
			for(int i = 0; i < sessions.size(); i++){
				Session s = sessions.get(i);
				this.sessions.add(s);
				data[i][0] = s.title;
			}
			model = new DefaultTableModel(data, columnNames){
				@Override
				public boolean isCellEditable(int row, int column){		return false;}
			};
		}

		// Installing a new model rebuilds the columns, so the title width is set again below.
		table.setModel(model);

		// column widths
		table.getColumnModel().getColumn(0).setPreferredWidth(TITLE_WIDTH);  		//Title
		if(-1 != clickedIndex){
			table.setRowSelectionInterval(clickedIndex, clickedIndex);
		}
	}

	/**
	 * Wraps the table header's default renderer and centres the label it returns; it relies on
	 * that renderer being a DefaultTableCellRenderer that yields a JLabel.
	 */
	private static class HeaderRenderer implements TableCellRenderer {
		DefaultTableCellRenderer renderer;

		public HeaderRenderer(JTable table) {
			renderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
		}
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int col) {
			Component c = renderer.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, col);

			JLabel label = (JLabel)c;
			label.setHorizontalAlignment(SwingConstants.CENTER);

			return label;
		}
	}


	/**************************************
	 * Action Methods
	 **************************************/
	private void doubleClicked(Session s){
		// Requests joining the chosen session by posting a JOIN event through the shared sketch
		// app.
		SketchApp app = BrainmapRealWorld.sketchApp;
		app.postEvent(new SessionEvent(SessionEvent.TYPE.JOIN,s,
				false, 0f, BrainmapRealWorld.brainmapApp));
	}

	private void loadSession() {		
		gui.popupLoadDialog();
		this.setVisible(false);
	}

	private void createSession(){
		SketchApp app = BrainmapRealWorld.sketchApp;
		String title = JOptionPane.showInputDialog(this, "Input Session Title");
		// dialog cancelled
		if(title == null){
			return;
		}
		
		Session s = new Session(title, BrainmapRealEngine.myEngineId());
		
		app.postEvent(new SessionEvent(SessionEvent.TYPE.CREATE,s,
				false, 0f, BrainmapRealWorld.brainmapApp));
		this.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent event){
		// Both buttons share this listener, so they are told apart by their label text, which must
		// match the strings used in addButtonBar.
		String buttonName = ((JButton)event.getSource()).getText();

		// Button Actions
		if(buttonName.equals("Load")){
			loadSession();
		} else if(buttonName.equals("Create")){
			createSession();
		}
	}

	/**************************************
	 * Mouse Actions
	 **************************************/
	private long clickedTime;
	
	@Override
	public void mouseClicked(MouseEvent event) {
		// Example: a click on row 2 at t=1000 ms stores 2 and 1000; another click on row 2 at
		// t=1300 ms is 300 ms later, under 500, so session 2 is joined and the pending state
		// resets to -1.
		if(-1 == clickedIndex){
			clickedTime = System.currentTimeMillis();
			clickedIndex = table.getSelectedRow();
		} else if(table.getSelectedRow() == clickedIndex &&
				System.currentTimeMillis() - clickedTime <
					CLICK_DELAY_FOR_DOUBLE_CLICK){
			doubleClicked(sessions.get(clickedIndex));
			clickedIndex = -1;
		} else{
			// A different row, or a second click that came too late, starts a new pending click
			// instead.
			clickedIndex = table.getSelectedRow();
			clickedTime = System.currentTimeMillis();
		}
	}
	@Override
	public void mouseEntered(MouseEvent event) {}
	@Override
	public void mouseExited(MouseEvent event) {}
	@Override
	public void mousePressed(MouseEvent event) {}
	@Override
	public void mouseReleased(MouseEvent event) {}
}
