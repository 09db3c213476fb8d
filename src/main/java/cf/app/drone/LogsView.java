package cf.app.drone;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Display of all logs
 */
@SuppressWarnings("serial")
class LogsView extends LogView
{
    /**
     * The logs
     */
    Logs logs;

    /**
     * Construct the view
     * @param logs    The logs
     */
    public LogsView(Logs logs)
    {
        // No single log is passed up; every log in the set is painted through paintLog.
        super(null);
        this.logs = logs;
        startTime = logs.startTime;
        testStartTime = startTime;
        endTime = logs.endTime;
    }

    /**
     * Paint all of the logs
     * @param g
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        for (Log log: logs) {
            paintLog(g, log);
        }
    }

    /**
     * Paint a specific log
     * @param g      The graphics
     * @param log    The log
     */
    public void paintLog(Graphics g, Log log)
    {
        PositionLogEntry lastPosition = null;
        ControlLogEntry lastControl = null;
        ControlLogEntry lastGoal = null;

        Graphics2D gr = (Graphics2D)g;
        Path2D path = new Path2D.Double();
        // start begins at the last index and end at 0. The scan moves start to the first position
        // entry after startTime and end to the last one before endTime. If there are no entries,
        // start is -1 and nothing is drawn.
        int start = log.entries.size() - 1;
        int end = 0;
        for (int i = 0; i < log.entries.size(); i++) {
            LogEntry e = log.entries.get(i);
            if (e instanceof PositionLogEntry) {
                long ts = (long)((PositionLogEntry)e).timeStamp;
                if (i < start && ts > startTime) start = i;
                if (i > end && ts < endTime) end = i;
            } else if (e instanceof ControlLogEntry) {
                // This keeps the last "Goal" entry in the whole log, even if it falls outside the
                // time window.
                if (((ControlLogEntry)e).controlType.equals("Goal")) lastGoal = (ControlLogEntry)e;
            }
        }
        System.out.println();
        // The fallback last entry when nothing is inside the window may be a control entry; then
        // there is no position to start the path from.
        if (start < 0 || !(log.entries.get(start) instanceof PositionLogEntry)) return;
        Point2D oldPoint = logs.project((PositionLogEntry)log.entries.get(start), getSize());
        path.moveTo(oldPoint.getX(), oldPoint.getY());
        // end is exclusive. For example, with start 2 and end 9 the path covers entries 2 to 8. If
        // nothing is in the window, start is above end and only the first point is placed.
        for (int i = start; i < end; i++) {
            LogEntry entry = log.entries.get(i);
            if (entry instanceof PositionLogEntry) {
                lastPosition = (PositionLogEntry)entry;
                Point2D currentPoint =
                    logs.project((PositionLogEntry)entry, getSize());
                path.lineTo(currentPoint.getX(), currentPoint.getY());
                oldPoint = currentPoint;
            } else if (entry instanceof ControlLogEntry) {
                lastControl = (ControlLogEntry)entry;
            }
        }
        gr.setStroke(new BasicStroke(2.0f));
        gr.setColor(Color.blue);
        gr.draw(path);
        Point2D goalPoint = null;
        if (lastGoal != null)
            goalPoint = logs.project(lastGoal, getSize());
        paintGoal(gr, goalPoint, log.title);
        // oldPoint is the last point added to the path, so the drone and its control are drawn
        // where the path ends.
        paintDrone(gr, oldPoint, lastPosition, log.title);
        paintControl(gr, oldPoint, lastControl, lastPosition);
    }
}
