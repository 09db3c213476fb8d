/*
 * Base class for queued simulation events. Each event takes an absolute time, the engine clock
 * plus a delay, and a unique creation index, and events order by time and then by index. The
 * engine polls them in that order and calls trigger, which marks the event and runs the subclass's
 * handle; cancel only sets a flag, and the engine then skips the event.
 */
package api;

abstract class Event implements Comparable<Event> {

	private static int freshIndex = 0;

	private boolean cancelled;
	private boolean triggered;
	private int index;
	private double time;

	public Event(double delay) {
		assert 0.0 <= delay;
		this.index = freshIndex++;
		this.time = SimEngine.time() + delay;
	}
	
	public final double time() {
		return time;
	}

	// order by event time, ties broken by creation order
	public final int compareTo(Event e) {
		// For two events at time 5.0 with indexes 3 and 7, the one with index 3 sorts first.
		int i = 1;
		if (this.time > e.time)
			i = 1;
		else if (this.time < e.time)
			i = -1;
		else if (this.index > e.index)
			i = 1;
		else if (this.index < e.index)
			i = -1;
		else
			i = 0;
		return i;
	}
	
	public final boolean triggered() {
		return triggered;
	}
	
	public final boolean pending() {
		return !cancelled && !triggered;
	}
	
	public final boolean cancelled() {
		return cancelled;
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
	
	public final void trigger() {
		this.triggered = true;
		this.handle();
	}
	
	abstract void handle();
		
	public String logRepShort() {
		return Log.getClassName(this) + "(" + time() + ")";
	}

	public String logRepLong() {
		return logRepShort();
	}
	
}
