package pluto.log;

/**
 * Filters turn a parsed log into another object; LogRunner calls only convert.
 */
public interface LogFilter {

    void setFilteringRules(Object luv) throws Exception;

    Object convert(Object log) throws Exception;
}
