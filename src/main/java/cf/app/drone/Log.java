package cf.app.drone;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class represents a single flight log file. 
 * 
 * It reads in the log file and parses every line of good data. 
 */
class Log {
	public String title;
	
	// minimum northing and easting.
	public double minE ;
	public double minN ;
	// maximum northing and easting.
	public double maxE ;
	public double maxN ;
	
	public long endTime;
	public long startTime;
	public ArrayList<LogEntry> entries;
	public int duration;
	

	/**
	 * Reads and parses the whole file at construction. Lines that throw IllegalArgumentException
	 * while parsing are skipped, and unknown entry types come back null and are dropped.
	 */
	public Log(String filename) throws IOException {
		
		this.title = filename;
		this.minE = Double.NaN;
		this.minN = Double.NaN;
		this.maxE = Double.NaN;
		this.maxN = Double.NaN;
		this.endTime = 0;
		this.startTime = 0;
		this.entries = new ArrayList<LogEntry>();

		BufferedReader in=new BufferedReader(new FileReader(filename));
		while (in.ready()) {
			String[] line = in.readLine().trim().split(",");
			try {
				LogEntry entry = LogEntry.read(line);
				
				// Only position entries and "Goal" control entries widen the map bounds, but every
				// non-null entry is kept for drawing.
				if (entry != null) {
					if (entry instanceof PositionLogEntry)
						updateBounds((PositionLogEntry)entry);
					else if (entry instanceof ControlLogEntry) {
						ControlLogEntry cle = ((ControlLogEntry) entry);
						if (cle.controlType.equals("Goal")) {
							updateBounds(entry);
						}
					}
					entries.add(entry);
				}
				
			} catch (IllegalArgumentException ex) {
				// if this line doesn't parse, just ignore it.
			}
		}
		// Start and end times come only from position timestamps. If there are none, both stay 0
		// and duration is 0.
		this.duration =(int) (endTime - startTime);
		
		System.out.format("Pre-correction Latitude range: %f,  Longitude range: %f\n", maxN-minN, maxE-minE);

		// we must rescale the map to keep the aspect ration of the map correct
		double latRange = maxN - minN;
		double lonRange = maxE - minE;
		// Make both ranges equal so the square view is not stretched. Example: latitude range
		// 0.004 and longitude range 0.002 give rangeDiff 0.002, so minE and maxE each move out by
		// 0.001. A negative rangeDiff widens latitude instead.
		double rangeDiff = latRange - lonRange;
		
		if (rangeDiff > 0) {
			// then lon range is too small
			maxE += rangeDiff/2;
			minE -= rangeDiff/2;
		} else {
			// then lat range is too small
			maxN -= rangeDiff/2;
			minN += rangeDiff/2;
		}
		System.out.format("Post-correction Latitude range: %f,  Longitude range: %f\n", maxN-minN, maxE-minE);

	
		in.close();
		
	}

	/**
	 * Maps an entry to pixels inside a 10% margin, with north at the top so y is flipped. Example
	 * width 500: minE maps to x=50 and maxE to x=450. Anything that is not a position entry is
	 * treated as a control entry.
	 */
	public Point2D project(LogEntry entry, Dimension d) {
		double x,y;
		if (entry instanceof PositionLogEntry) {
			x = 0.1*d.width + 0.8*d.width*(((PositionLogEntry)entry).e - minE)/(maxE-minE);
			y = 0.1*d.height + 0.8*d.height*(maxN-((PositionLogEntry)entry).n)/(maxN-minN);
		} else {
			x = 0.1*d.width + 0.8*d.width*(((ControlLogEntry)entry).x - minE)/(maxE-minE);
			y = 0.1*d.height + 0.8*d.height*(maxN-((ControlLogEntry)entry).y)/(maxN-minN);
		}
		return new Point2D.Double(x, y);
	}

	/**
	 * Inverse of project; pass the same Dimension that was used for drawing.
	 */
	public Point2D unproject(Point2D point, Dimension d) {
		double x = minE + (maxE-minE)*(point.getX() - 0.1*d.width)/(0.8*d.width);
		double y = -1.0*(maxN-minN)*(point.getY() - 0.1*d.height)/(0.8*d.height) + maxN;
		return new Point2D.Double(x, y);
	}

	// add to the bounds for the graphics display
    private void updateBounds(LogEntry entry) {
		double n, e;
		if(entry instanceof PositionLogEntry){
			n = ((PositionLogEntry) entry).n;
			e = ((PositionLogEntry) entry).e;
			
			// update the start and end times as we see times 
			if (startTime == 0 || ((PositionLogEntry)entry).timeStamp < startTime)
				startTime = (long)((PositionLogEntry)entry).timeStamp;
			if (endTime == 0 || ((PositionLogEntry)entry).timeStamp > endTime)
				endTime = (long)((PositionLogEntry)entry).timeStamp;
		}else{
			// control type log entry
			n = ((ControlLogEntry) entry).y;
			e = ((ControlLogEntry) entry).x;
		}
		

		// The first point gets a ±0.000001 box so that max-min is never zero, which would divide
		// by zero in project.
		if (Double.isNaN(maxN)) {
			double adjust = 0.000001;
			maxN = n+adjust;
			minN = n-adjust;
			maxE = e+adjust;
			minE = e-adjust;
		}
        
        if (n > maxN) maxN = n;
        if (n < minN) minN = n;
        if (e > maxE) maxE = e;
        if (e < minE) minE = e;
    }
}
