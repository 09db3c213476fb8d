/*
 * Builds a position or control entry from a split log line, chosen by the type name in field 1;
 * any other type yields null.
 */
package cf.app.drone;

import cf.real.ardrone.devices.FlightLog;

class LogEntry {
	
	static LogEntry read(String[] components) {
		return components[1].equals(FlightLog.LOG_TYPE.POSITION.toString()) ? new PositionLogEntry(components)
				: components[1].equals(FlightLog.LOG_TYPE.CONTROL.toString()) ? new ControlLogEntry(components) : null;
	}
}
