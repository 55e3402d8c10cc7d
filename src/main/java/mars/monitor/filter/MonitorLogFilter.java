/*
 * Marks each monitor log record, which must be a Properties object, with STYPE set to REAL and
 * KIND set to MONITOR, and returns that same object.
 */
package mars.monitor.filter;

import java.util.Properties;

import pluto.log.Log;
import pluto.log.LogFilter;

public class MonitorLogFilter implements LogFilter, Log {

	public void setFilteringRules(Object luv) throws Exception {
	}

	public Object convert(Object log) throws Exception {
		Properties logData = (Properties)log;
		logData.setProperty("STYPE", "REAL");
		logData.setProperty("KIND" , "MONITOR");
		return logData;
	}

	public static void main(String[] args) {
	}
}
