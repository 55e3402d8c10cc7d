/*
 * Saves one monitor record by trying an update and falling back to an insert, using SQL loaded
 * once per class and filled in from the record's properties.
 */
package mars.monitor.updator;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pluto.common.log.LogUpdatorImpl;
import pluto.config.SqlManager;
import pluto.live.monitor.MonitorInfoCollector;
import pluto.util.StringUtil;

public class MonitorLogUpdator extends LogUpdatorImpl {
	
	private static final Logger log = LoggerFactory.getLogger(MonitorLogUpdator.class);

	private static String QUERY_INSERT_MONITORINFO = null;
	private static String QUERY_UPDATE_MONITORINFO = null;

	static {
        QUERY_INSERT_MONITORINFO = SqlManager.getQuery ("LIVEEMS_MONITORCATCHER", "QUERY_INSERT_MONITORINFO");
        QUERY_UPDATE_MONITORINFO = SqlManager.getQuery ("LIVEEMS_MONITORCATCHER", "QUERY_UPDATE_MONITORINFO");
    }

    public String update(Object monitorLog) throws Exception {
		
		String sResult = "";
		Properties oProp = (Properties)monitorLog;

		// The table name is MONITOR_ plus the characters at index 5 and 6 of T_DATE, so T_DATE
		// must be present and at least 7 characters long or this line throws.
		String sListTable = "MONITOR_".concat(oProp.getProperty("T_DATE").substring(5,7));
		
		oProp.setProperty("LIST_TABLE", sListTable);

		// ${...} and then @{...} placeholders are filled from oProp, after LIST_TABLE has been
		// added to it.
		String sInsertQuery = StringUtil.ConvertString(QUERY_INSERT_MONITORINFO, oProp, "${", "}");		
		sInsertQuery = StringUtil.ConvertString(sInsertQuery, oProp, "@{", "}");

		String sUpdateQuery = StringUtil.ConvertString(QUERY_UPDATE_MONITORINFO, oProp, "${", "}");		
		sUpdateQuery = StringUtil.ConvertString(sUpdateQuery, oProp, "@{", "}");

		// The insert runs only when the update affects no rows; if the insert also affects none,
		// the fail counter is increased and FAIL is returned.
		if (executeUpdate(sUpdateQuery, oProp) > 0){
			sResult = "SUCCESS";
		} else {
			if(executeUpdate(sInsertQuery, oProp) > 0){
				sResult = "SUCCESS";
			} else {
				MonitorInfoCollector.addCntUpdateFail();
				sResult = "FAIL";
			}
		}

        return sResult;
    }
	
	public static void main(String[] args) {
	}
}
