package pluto.log;

/**
 * Parsers turn one raw log line into a log object; LogRunner calls only parse.
 */
public interface LogParser {

    Object parse(String src) throws Exception;

    void setExternalLogProcessor(LogProcessor logProcessor) throws Exception;

    void setParsingRules(Object luv) throws Exception;
}
