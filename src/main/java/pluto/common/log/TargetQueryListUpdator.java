package pluto.common.log;

import java.util.List;

/** Runs its list of statements in order with the log as parameters. */
public abstract class TargetQueryListUpdator extends LogUpdatorImpl {

    protected List QUERY_UPDATE_QUERYS;

    public String update(Object log) throws Exception {
        return String.valueOf(executeUpdate(QUERY_UPDATE_QUERYS, log));
    }
}
