/*
 * Runs one preloaded update statement against a parsed research record and returns the number of
 * affected rows as a string, logging it at debug level. The parser object itself is passed as the
 * parameter source for the query.
 */
package mars.research.updator;

import mars.research.parser.ResearchLogParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pluto.common.log.LogUpdatorImpl;
import pluto.config.SqlManager;

public class ResearchTestLogUpdator extends LogUpdatorImpl {

	private static final Logger log = LoggerFactory.getLogger(ResearchTestLogUpdator.class);

	private static String QUERY_UPDATE_TEST_Q_PART = null;

	static {
		QUERY_UPDATE_TEST_Q_PART = SqlManager.getQuery ("RESEARCH", "QUERY_UPDATE_TEST_Q_PART");
	}

	public ResearchTestLogUpdator() {
		super();
	}

	public String update(Object src) throws Exception {

		ResearchLogParser reLogData = (ResearchLogParser)src;

		int count = executeUpdate (QUERY_UPDATE_TEST_Q_PART, reLogData);

		if (log.isDebugEnabled()) {
			log.debug ("UPDATE COUNT : " + String.valueOf(count));
		 }

		 return String.valueOf(count);
	}
}
