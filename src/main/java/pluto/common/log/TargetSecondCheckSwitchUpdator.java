/*
 * Sorts each open event into a first, second or later open using two count queries, then runs that
 * branch's common and list statements, taking the mobile set when the log's MOBILE_YN is "Y".
 * Subclasses must fill the query fields that update reaches. After any branch the open-list row is
 * updated, or inserted when no row was updated, and one optimisation row is inserted; the branch
 * name is returned.
 */
package pluto.common.log;

import java.util.List;
import java.util.Map;

/** A first, second or later open of a recipient, web or mobile; then the open list and the open time. */
public abstract class TargetSecondCheckSwitchUpdator extends LogUpdatorImpl {

    /**
     * A zero count takes the first branch; the second check runs only when this count is nonzero.
     */
    protected String QUERY_FIRST_CHECK;
    protected String QUERY_SECOND_CHECK;
    protected List QUERY_UPDATE_FIRST_OK_COMMON_INFO;
    protected List QUERY_INSERT_FIRST_OK_LIST_INFO;
    protected List QUERY_UPDATE_SECOND_OK_COMMON_INFO;
    protected List QUERY_UPDATE_SECOND_OK_LIST_INFO;
    protected List QUERY_UPDATE_FINAL_COMMON_INFO;
    protected List QUERY_UPDATE_FINAL_LIST_INFO;

    /**
     * Mobile counterparts; any MOBILE_YN other than exactly "Y", including an absent one, uses the
     * web fields above.
     */
    protected String QUERY_FIRST_CHECK_MOBILE;
    protected String QUERY_SECOND_CHECK_MOBILE;
    protected List QUERY_UPDATE_FIRST_OK_COMMON_INFO_MOBILE;
    protected List QUERY_UPDATE_FIRST_OK_LIST_INFO_MOBILE;
    protected List QUERY_UPDATE_SECOND_OK_COMMON_INFO_MOBILE;
    protected List QUERY_UPDATE_SECOND_OK_LIST_INFO_MOBILE;
    protected List QUERY_UPDATE_FINAL_COMMON_INFO_MOBILE;
    protected List QUERY_UPDATE_FINAL_LIST_INFO_MOBILE;

    protected String UPDATE_OPEN_LIST;
    protected String INSERT_OPEN_LIST;
    protected String INSERT_OPEN_OPTIMIZ;

    public String update(Object log) throws Exception {
        boolean mobile = "Y".equals(((Map) log).get("MOBILE_YN"));
        String result;
        if (executeCheck(mobile ? QUERY_FIRST_CHECK_MOBILE : QUERY_FIRST_CHECK, log) == 0) {
            executeUpdate(mobile ? QUERY_UPDATE_FIRST_OK_COMMON_INFO_MOBILE : QUERY_UPDATE_FIRST_OK_COMMON_INFO, log);
            executeUpdate(mobile ? QUERY_UPDATE_FIRST_OK_LIST_INFO_MOBILE : QUERY_INSERT_FIRST_OK_LIST_INFO, log);
            result = "FIRST";
        } else if (executeCheck(mobile ? QUERY_SECOND_CHECK_MOBILE : QUERY_SECOND_CHECK, log) == 0) {
            executeUpdate(mobile ? QUERY_UPDATE_SECOND_OK_COMMON_INFO_MOBILE : QUERY_UPDATE_SECOND_OK_COMMON_INFO, log);
            executeUpdate(mobile ? QUERY_UPDATE_SECOND_OK_LIST_INFO_MOBILE : QUERY_UPDATE_SECOND_OK_LIST_INFO, log);
            result = "SECOND";
        } else {
            executeUpdate(mobile ? QUERY_UPDATE_FINAL_COMMON_INFO_MOBILE : QUERY_UPDATE_FINAL_COMMON_INFO, log);
            executeUpdate(mobile ? QUERY_UPDATE_FINAL_LIST_INFO_MOBILE : QUERY_UPDATE_FINAL_LIST_INFO, log);
            result = "FINAL";
        }
        // Zero rows updated means no row exists yet, so the same log inserts one instead.
        if (executeUpdate(UPDATE_OPEN_LIST, log) == 0) {
            executeUpdate(INSERT_OPEN_LIST, log);
        }
        executeUpdate(INSERT_OPEN_OPTIMIZ, log);
        return result;
    }
}
