package pluto.log;

/**
 * Marker interface with no members; parsers receive one through setExternalLogProcessor.
 */
public interface LogProcessor {
}
