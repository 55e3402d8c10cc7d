/*
 * Passes research log records through unchanged: convert returns its argument as is, and setting
 * filtering rules does nothing.
 */
package mars.research.filter;

import pluto.log.Log;
import pluto.log.LogFilter;

public class ResearchLogFilter implements LogFilter, Log {

    public ResearchLogFilter () {
		super();
    }

    public void setFilteringRules(Object luv) throws Exception {
    }

    public Object convert(Object log) throws Exception {
		return log;
    }
}
