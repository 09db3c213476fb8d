package cf.app.drone;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Log Viewer reads flight logs from the AR Drones. 
 * 
 * It displays the flight logs in the flight log viewer. 
 * It displays the coordinates where the user has pointed.
 * It scrolls through the time range of the log file.
 */
public class LogViewer implements Runnable, ChangeListener {
	JSlider beginSlider;
	JSlider endSlider;
	JFrame frame;
	JLabel label;
	LogView view;
	/**
	 * Exactly one of log and logs is set, chosen by the constructor.
	 */
	Log log; // is null if multiple logs
	Logs logs; // is null if single log
	
	public static void usage(){
		System.out.println("java cf.app.drone.LogViewer [<option>] <flight_log> ...");
		System.out.println("Options: -m means multi log viewers, i.g. display flight logs in seperated Logviewers.");
	}
	
    public static void main(String[] args) throws IOException {
    	if (args.length == 0){
    		usage();
    	} else if (args[0].equals("-m")){
    		for (int i = 1; i<args.length; i++){
    			SwingUtilities.invokeLater(new LogViewer(new Log(args[i])));
    		}
    	} else{ 
    		// Logs prints and skips files that fail to load, so the rest still show in one window.
    		SwingUtilities.invokeLater(new LogViewer(new Logs(args)));
    	}
    }

    public LogViewer(Log log) {
    	this.log = log;
    	this.logs = null;
    }
    public LogViewer(Logs logs) {
    	this.logs = logs;
    	this.log = null;
    }

    @Override
    public void run() {
    	int duration = 0;
      	frame = new JFrame("Log Viewer");
  		final Container contentPane = frame.getContentPane();
        SpringLayout layout = new SpringLayout();
        frame.setLayout(layout);
        frame.setMinimumSize(new Dimension(300,300));
        
        if(log != null){
        	view = new LogView(log);
	        duration = log.duration;
        }else if(logs != null){
        	view = new LogsView(logs);
        	duration = logs.duration;
        }
        

        // add listener to view immediately after creating it.
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
        		if (log != null) {
            		Point2D point = log.unproject(new Point2D.Double(e.getX(), e.getY()), view.getSize());
            		label.setText(String.format("Location: %f, %f", point.getX(), point.getY()));
            	} else if (logs != null) {
            		Point2D point = logs.unproject(new Point2D.Double(e.getX(), e.getY()), view.getSize());
            		label.setText(String.format("Location: %f, %f", point.getX(), point.getY()));        		
            	} 
            }
          });
        
        

        // label gives feed back on user point
        label = new JLabel("Location: 0.00000, 0.00000");
        
        // set the time span slider to cover the time range of the data.
        beginSlider = new JSlider(0, duration, 0);
        // Ticks every 1000 and 500 timestamp units.
        beginSlider.setMajorTickSpacing(1000);
        beginSlider.setMinorTickSpacing(500);
        beginSlider.setPaintTicks(true);
        endSlider = new JSlider(0, duration, duration);
        endSlider.setMajorTickSpacing(1000);
        endSlider.setMinorTickSpacing(500);
        endSlider.setPaintTicks(true);
        
        // listener to update the view when slider values change (see stateChanged)
        beginSlider.addChangeListener(this);
        endSlider.addChangeListener(this);
        
        contentPane.add(view);
        contentPane.add(label);
        contentPane.add(beginSlider);
        contentPane.add(endSlider);

        // use a spring layout to arrage the view, the label, and the slider
        layout.putConstraint(SpringLayout.WEST, view, 5, SpringLayout.WEST, contentPane);
        layout.putConstraint(SpringLayout.NORTH, view, 5, SpringLayout.NORTH, contentPane);
        // Height follows width so the square map keeps its aspect ratio.
        layout.putConstraint(SpringLayout.HEIGHT, view, 0, SpringLayout.WIDTH, view);

        layout.putConstraint(SpringLayout.NORTH, label, 5, SpringLayout.SOUTH, view);
        layout.putConstraint(SpringLayout.WEST, label, 5, SpringLayout.WEST, contentPane);
        
        layout.putConstraint(SpringLayout.NORTH, beginSlider, 5, SpringLayout.SOUTH, label);
        layout.putConstraint(SpringLayout.WEST, beginSlider, 5, SpringLayout.WEST, contentPane);
        layout.putConstraint(SpringLayout.EAST, beginSlider, 5, SpringLayout.EAST, contentPane);

        layout.putConstraint(SpringLayout.NORTH, endSlider, 5, SpringLayout.SOUTH, beginSlider);
        layout.putConstraint(SpringLayout.WEST, endSlider, 5, SpringLayout.WEST, contentPane);
        layout.putConstraint(SpringLayout.EAST, endSlider, 5, SpringLayout.EAST, contentPane);

        // Window width follows the view's preferred width, and window height follows the bottom
        // slider.
        layout.putConstraint(SpringLayout.EAST, contentPane, 5, SpringLayout.EAST, view);
        layout.putConstraint(SpringLayout.SOUTH, contentPane, 5, SpringLayout.SOUTH, endSlider);
        frame.pack();
        frame.setVisible(true);
    }

	// this is where we grow and update the LogView so as to progress through time span of the data.
	@Override
	public void stateChanged(ChangeEvent e) {
		// Keeps begin ≤ end by dragging the other slider. setValue fires stateChanged again, which
		// then passes this check.
		if (e.getSource() == beginSlider && beginSlider.getValue() > endSlider.getValue()) {
			endSlider.setValue(beginSlider.getValue());
		}
		else if (e.getSource() == endSlider && beginSlider.getValue() > endSlider.getValue()) {
			beginSlider.setValue(endSlider.getValue());
		}
		view.setTimeRange(beginSlider.getValue(), endSlider.getValue());
	}

}
