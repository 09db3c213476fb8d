package cf.app.drone;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

/***
 * This View, which is part of the program LogViewer, displays a single log file.
 * 
 * It only draws the entries within the selected time range.
 */
class LogView extends JPanel {
	Log log = null;
	
	/**
	 * startTime and endTime bound the visible window. testStartTime is the log's first timestamp,
	 * which is the origin for slider offsets.
	 */
	long startTime;
	long testStartTime;
	long endTime;
	
	
	public LogView(Log log) {
		this.log = log;
		if (this.log != null) {
			this.testStartTime = this.startTime = log.startTime;
			this.endTime = log.endTime;
		}
		setBackground(Color.white);
	}

	// this is where all of the drawing happens.
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// will store the last known entries.
		PositionLogEntry lastPosition = null;
		ControlLogEntry lastControl = null;
		ControlLogEntry lastGoal = null;

		if (log != null) {
			Graphics2D gr = (Graphics2D)g;
			Path2D path = new Path2D.Double();
			
			// start begins past the end and end at 0, so the scan finds the first position index
			// with ts > startTime and the last with ts < endTime. Both comparisons are strict.
			int start = log.entries.size();
			int end = 0;
			
			// find the position start and end points within this time range.
			for (int i = 0; i < log.entries.size(); i++) {
				LogEntry e = log.entries.get(i);
				if (e instanceof PositionLogEntry) {
					long ts = (long)((PositionLogEntry)e).timeStamp;
					
					if (i < start && ts > startTime) {
						start = i;
					}
					if (i > end && ts < endTime) {
						end = i;
					}
				}
			}
			
			// no position lies after startTime, so there is nothing to draw.
			if (start >= log.entries.size()) {
				return;
			}
			// get the start point coordinates.
			Point2D oldPoint = log.project((PositionLogEntry)log.entries.get(start), getSize());
			path.moveTo(oldPoint.getX(), oldPoint.getY());			

			// end is exclusive: the last position found is not drawn. oldPoint finishes at the
			// last drawn point, which the drone and control markers use. Goals and controls count
			// only if they lie between start and end.
			for (int i = start; i < end; i++) {
				LogEntry entry = log.entries.get(i);
				if (entry instanceof PositionLogEntry) {
					lastPosition = (PositionLogEntry)entry;
					Point2D currentPoint = log.project((PositionLogEntry)entry, getSize());
					path.lineTo(currentPoint.getX(), currentPoint.getY());						
					oldPoint = currentPoint;
				} else if (entry instanceof ControlLogEntry) {
					if (((ControlLogEntry)entry).controlType.equals("Goal")) {
						// keep track of last goal
						lastGoal = (ControlLogEntry)entry;
					} else {
						// keep track of last control
						lastControl = (ControlLogEntry)entry;
					}
				}
			}
			gr.setStroke(new BasicStroke(2.0f));
			gr.setColor(Color.blue);
			gr.draw(path);
			Point2D goalPoint = null; 
			if(lastGoal != null){
				goalPoint = log.project(lastGoal, getSize());
			}
			// Painted after the path, so goal, drone and control marks draw over it.
			paintGoal(gr, goalPoint,log.title);
			paintDrone(gr, oldPoint, lastPosition,log.title);
			paintControl(gr, oldPoint, lastControl, lastPosition);
		}
		
	}
	protected void paintDrone(Graphics2D gr, Point2D oldPoint,
			PositionLogEntry lastPosition,String droneName) {
		double droneDiameter=15;
		double x = oldPoint.getX() - droneDiameter/2.0;
		double y = oldPoint.getY() - droneDiameter/2.0;
		
		Ellipse2D drone = new Ellipse2D.Double(x,y,droneDiameter, droneDiameter);
		
		gr.setColor(Color.black);
		gr.fill(drone);
		gr.drawString(droneName, (int)(x), (int)(y));
		
		// Draw an arrow to show heading
		if (lastPosition != null) {		
			// calculate the 3 points of a triangle, one point arrowLength away from the 
			// drone's location (x,y) in the direction the drone is heading, and two 
			// perpendicular to that line.  
			// We use the triangle to paint the direction the drone is heading.
			x = oldPoint.getX();
			y = oldPoint.getY();
			double arrowLength = droneDiameter;
			double arrowWidth = droneDiameter/2;

			// Heading is in degrees. The 270 offset turns heading 0 to screen-up, and screen y
			// grows downward, so angles run clockwise. Example: heading 90 gives 360°, pointing
			// right.
			double theta = Math.toRadians(270 + lastPosition.heading);
			double ax = x + Math.cos(theta) * arrowLength;
			double ay = y + Math.sin(theta) * arrowLength;
			// b and c lie half a diameter either side of the centre, at right angles to the
			// heading, forming the triangle's base.
			double bx = x + Math.cos(Math.PI/2+theta) * arrowWidth;
			double by = y + Math.sin(Math.PI/2+theta) * arrowWidth;
			double cx = x + Math.cos(theta-Math.PI/2) * arrowWidth;
			double cy = y + Math.sin(theta-Math.PI/2) * arrowWidth;
			
			Path2D shape = new Path2D.Double();
			shape.moveTo(ax, ay);
			shape.lineTo(bx, by);
			shape.lineTo(cx, cy);
			shape.lineTo(ax, ay);
	    	gr.setStroke(new BasicStroke(1.0f));
			gr.draw(shape);
			gr.fill(shape);
		}
	}

	protected void paintControl(Graphics2D gr, Point2D point, ControlLogEntry lastControl, PositionLogEntry lastPosition) {
		if (lastControl != null) {
			if (point != null) {
				double x = point.getX();
				double y = point.getY();
				double radius = 30.0f;
				// Name the control information near the drone
				
				// Draw an arrow to show next direction drone is going.
				String ct = lastControl.controlType;
				if (ct.equals("Takeoff")) {
					gr.drawString("Takeoff", (int)x + 7, (int)y + 5);
					
				} else if (ct.equals("Landing")) {
					gr.drawString("Landing", (int)x + 7, (int)y + 5);

				} else if (ct.equals("Hovering")) {
					gr.drawString("Hovering", (int)x + 7, (int)y + 5);

				} else if (ct.equals("Go")) {
					// Turning takes precedence over vertical motion, which takes precedence over
					// planar motion.
					if (lastControl.theta != 0) {
						// draw an arc in the direction of the turn.
						double arrow = radius/4.0;
						double startAngle;
						double extent;
						double dir;
						if (lastControl.theta > 0) {
							// turning right
							startAngle = 0;
							// Arc2D angles run counter-clockwise. 269 rather than 360 leaves a
							// gap. Both sweeps end near the top of the circle, where the arrowhead
							// lines are drawn.
							extent = -269;
							dir = -1;
						} else {
							// turning left
							startAngle = 180;
							extent = 269;
							dir = 1;
						}
						Arc2D arc = new Arc2D.Double(x-radius, y-radius, 2*radius, 2*radius, startAngle, extent, Arc2D.OPEN);
						gr.setStroke(new BasicStroke(2.0f));
						gr.setColor(Color.black);
						gr.draw(arc);

						gr.drawLine((int)x, (int)(y-radius), (int)(dir*arrow + x), (int)(y - radius + arrow + 1));
						gr.drawLine((int)x, (int)(y-radius), (int)(dir*arrow + x), (int)(y - radius - arrow + 1));
						
						Font f = gr.getFont();
						int fontSize = f.getSize();
						
						// The number sits left of the circle for a left turn and just right of
						// centre for a right turn. The white box hides the arc behind it.
						int stringX = (int)(x-(dir > 0 ? 1.2 * radius : -radius * 0.2));
						int stringY = (int)(y-0.5*radius);
						gr.setColor(Color.white);
						gr.fillRect(stringX, stringY - fontSize + 1, (int)(1.6 * fontSize), fontSize);
						gr.setColor(Color.black);
						gr.setFont(f.deriveFont(Font.BOLD));
						gr.drawString(Math.abs(lastControl.theta) + "", stringX, stringY);
						gr.setFont(f);
						
					} else if (lastControl.y != 0) {
						gr.drawString(lastControl.y > 0 ? "Ascending" : "Descending", (int)x + 7, (int)y + 5);
						
					} else {
						// going (x, z) draw an arrow in the right direction, adjusted for current heading
						double dx = lastControl.x;
						double dz = lastControl.z;
		
						// calculate the angle of motion relative to the current heading
						double theta = Math.toRadians(270 + lastPosition.heading) +  Math.atan2(dx, dz);
		
						if (dz != 0) {
							// draw line from (x, y) direction of motion
							// calculate endpoints and draw arrow head for the direction vector.
							double x1 = 2 * radius * dz * Math.cos(theta);
							double y1 = 2 * radius * dz * Math.sin(theta);
		
							// The arrowhead points sit at 80% of the shaft, offset ±20% at right
							// angles. Example: a shaft of (60,0) gives (48,-12) and (48,12).
							double x2 = 0.8 * x1 + 0.2 * y1;
							double y2 = 0.8 * y1 - 0.2 * x1;
							double x3 = 0.8 * x1 - 0.2 * y1;
							double y3 = 0.8 * y1 + 0.2 * x1;
		
							gr.setColor(Color.black);
							gr.setStroke(new BasicStroke(2.0f));
							gr.drawLine((int)x, (int)y, (int)(x+x1), (int)(y+y1));
							gr.drawLine((int)(x+x1), (int)(y+y1), (int)(x + x2), (int)(y + y2));
							gr.drawLine((int)(x+x1), (int)(y+y1), (int)(x + x3), (int)(y + y3));
						}
					}
				}
			}
		}
	}
	
	protected void paintGoal(Graphics2D gr, Point2D goalPoint,String goalName) {
		if (goalPoint != null) {
			// This is a bulls eye we draw on the screen
			double theta = 30.0;
			Ellipse2D.Double outerCircle = new Ellipse2D.Double(goalPoint.getX() - theta/2.0, goalPoint.getY() - theta/2.0, theta, theta);
			theta /= 1.8;
			Ellipse2D.Double innerCircle = new Ellipse2D.Double(goalPoint.getX() - theta/2.0, goalPoint.getY() - theta/2.0, theta, theta);
			theta /= 2.5;
			Ellipse2D.Double dot = new Ellipse2D.Double(goalPoint.getX() - theta/2.0, goalPoint.getY() - theta/2.0, theta, theta);
    		gr.setStroke(new BasicStroke((float) (theta / 3.0)));
			gr.setColor(Color.red);
			gr.draw(outerCircle);
			gr.draw(innerCircle);
			gr.fill(dot);
			gr.drawString(goalName, (int)(goalPoint.getX() - theta/2.0), (int)(goalPoint.getY() - theta/2.0));
		}
	}
	
	// This sets the preferred size of the component on screen.
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(500, 450);
	}
	
	// set the time range for displayed entries so that we can animate the drone and see its history
	public void setTimeRange(long begin, long end) {
		// begin and end are slider offsets in timestamp units from the log's first timestamp.
		this.startTime = this.testStartTime + begin;
		this.endTime = this.testStartTime + end;
		repaint();
	}
}
