package cf.app.drone;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Logs for display hold several flight logs and the combined bounds and time range of all of them. 
 */
class Logs extends ArrayList<Log> {

	// minimum northing and easting.
	public double minE ;
	public double minN ;
	// maximum northing and easting.
	public double maxE ;
	public double maxN ;	
	
	public long endTime;
	public long startTime;
	public int duration;
	
	/**
	 * Logs that throw while loading are printed and left out. Bounds and times cover only the logs
	 * that loaded.
	 */
	public Logs(String[] filenames) {
		
		this.minE = Double.NaN;
		this.minN = Double.NaN;
		this.maxE = Double.NaN;
		this.maxN = Double.NaN;
		// -1 marks unset times here, while Log uses 0.
		this.endTime = -1;
		this.startTime = -1;
		this.duration = -1;

		for (String filename : filenames) {
			try {
				Log log = new Log(filename);
				updateBounds(log);
				add(log);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		System.out.format("Pre-correction Latitude range: %f,  Longitude range: %f\n", maxN-minN, maxE-minE);
		// we must rescale the map to keep the aspect ration of the map correct
		double latRange = maxN - minN;
		double lonRange = maxE - minE;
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
		System.out.println(maxN + ", " + maxE + ", " +minN + ", " + minE);
	}

	// add to the bounds for the graphics display
    private void updateBounds(Log log) {
		
        // A NaN maxN means no log has been merged yet.
        if (Double.isNaN(maxN)) {
    		this.maxN = log.maxN;
    		this.maxE = log.maxE;
    		this.minN = log.minN;
    		this.minE = log.minE;
        } else{
        	if (maxN < log.maxN) maxN = log.maxN;
            if (minN > log.minN) minN = log.minN;
            if (maxE < log.maxE) maxE = log.maxE;
            if (minE > log.minE) minE = log.minE;
        }
        
        if (-1 == startTime) {
			startTime = log.startTime;
			endTime = log.endTime;
		}else{
			if (startTime > log.startTime)
				startTime = log.startTime;
			if (endTime < log.endTime)
				endTime = log.endTime;
		}
        // Recomputed after each merge, so it always spans the earliest start to the latest end.
        duration = (int)(endTime - startTime);
        
    }
    
	/**
	 * Same projection as Log, but with the combined bounds, so all logs share one map.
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

	public Point2D unproject(Point2D point, Dimension d) {
		double x = minE + (maxE-minE)*(point.getX() - 0.1*d.width)/(0.8*d.width);
		double y = -1.0*(maxN-minN)*(point.getY() - 0.1*d.height)/(0.8*d.height) + maxN;
		return new Point2D.Double(x, y);
	}

}
