/*
 * Marker type for research log parsers; it adds nothing to LogParser.
 */
package mars.research.parser;

import pluto.log.LogParser;

public interface ResearchLogParser extends LogParser {
}
