/*
 * Runs each job end to end through LogRunner.main with standard input and output redirected,
 * against one named in-memory H2 database built from schema.sql, then checks the printed lines and
 * the table rows. connect sets jdbc.url before any updator opens LogUpdatorImpl's shared
 * connection, so the jobs and the test's own connection see the same data. Each test seeds its own
 * rows under a distinct M_ID, so the tests share the database without clearing it.
 */
package mars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import mars.research.parser.AutoResearchLogParser;
import pluto.config.SqlManager;
import pluto.log.LogRunner;

/** Each job through the start, on an in-memory database. */
public class LogJobsTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database until the JVM exits, not just while a
     * connection is open.
     */
    static final String URL = "jdbc:h2:mem:mars;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
    static Connection db;

    @BeforeClass
    public static void connect() throws Exception {
        System.setProperty("jdbc.url", URL);
        db = DriverManager.getConnection(URL);
    }

    static String run(String lines, String... args) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(printed));
        // Streams are restored in finally so a failing job does not leave later tests reading and
        // writing the redirected streams.
        try {
            LogRunner.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    static void insert(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.execute();
        }
    }

    /**
     * Each row becomes its column values joined by commas and ended by a newline; SQL NULL prints
     * as "null", an empty string as nothing.
     */
    static String rows(String sql) throws Exception {
        StringBuilder rows = new StringBuilder();
        try (ResultSet result = db.createStatement().executeQuery(sql)) {
            int columns = result.getMetaData().getColumnCount();
            while (result.next()) {
                for (int i = 1; i <= columns; i++) {
                    rows.append(result.getString(i)).append(i < columns ? "," : "\n");
                }
            }
        }
        return rows.toString();
    }

    @Test
    public void monitor() throws Exception {
        // Two lines for one member each print SUCCESS but leave a single row holding the later
        // T_DATE.
        assertEquals("SUCCESS\nSUCCESS\n", run("M_ID=100|MEMBER_MAIL_ID=a@example.com|T_DATE=2026-12-17 10:00:00\n"
                + "M_ID=100|MEMBER_MAIL_ID=a@example.com|T_DATE=2026-12-17 11:00:00\n",
                "-", "mars.monitor.filter.MonitorLogFilter", "mars.monitor.updator.MonitorLogUpdator"));
        assertEquals("100,a@example.com,2026-12-17 11:00:00,REAL,MONITOR\n", rows("SELECT * FROM MONITOR_12"));
    }

    @Test
    public void research() throws Exception {
        insert("INSERT INTO RESEARCH_TEST(M_ID, MEMBER_MAIL_ID) VALUES(?, ?)", "200", "b@example.com");
        // The seeded recipient prints 1, the unknown address prints 0, and the blank last line
        // prints POOR INFO.
        assertEquals("1\n0\nPOOR INFO\n", run("R|1|20261217|2026-12-17 10:00:00|1|200|b@example.com|RESEARCH_TEST|yes||3<DELIM>V1\n"
                + "R|1|20261217|2026-12-17 10:00:00|1|200|unknown@example.com|RESEARCH_TEST|no|no|1\n\n",
                "mars.research.parser.AutoResearchLogParser", "mars.research.filter.ResearchLogFilter",
                "mars.research.updator.ResearchTestLogUpdator"));
        assertEquals("200,b@example.com,2026-12-17 10:00:00,yes,,3\n", rows("SELECT * FROM RESEARCH_TEST"));
        // SEND_STATE=TEST turns STYPE into MTEST; clearing it in finally keeps it from leaking
        // into other tests.
        System.setProperty("SEND_STATE", "TEST");
        try {
            AutoResearchLogParser parser = new AutoResearchLogParser();
            parser.parse("R|1|20261217|2026-12-17 10:00:00|1|200|b@example.com|RESEARCH_TEST|yes||3");
            assertEquals("MTEST", parser.getAsString("STYPE"));
        } finally {
            System.clearProperty("SEND_STATE");
        }
    }

    @Test
    public void autoResend() throws Exception {
        insert("INSERT INTO AUTO_RESEND_INFO(M_ID) VALUES(?)", "300");
        insert("INSERT INTO AUTO_RESEND_LIST(M_ID, MEMBER_MAIL_ID) VALUES(?, ?)", "300", "c@example.com");
        // The click and the open each print 2, leaving counts 1,1 on the info row and both times
        // on the list row.
        assertEquals("2\n", run("M_ID=300|MEMBER_MAIL_ID=c@example.com|T_DATE=2026-12-17 10:00:00\n",
                "-", "-", "mars.tracking.auto.updator.AutoResendClickUpdator"));
        assertEquals("2\n", run("M_ID=300|MEMBER_MAIL_ID=c@example.com|T_DATE=2026-12-17 11:00:00\n",
                "-", "-", "mars.tracking.auto.updator.AutoResendOpenUpdator"));
        assertEquals("300,1,1\n", rows("SELECT * FROM AUTO_RESEND_INFO"));
        assertEquals("300,c@example.com,2026-12-17 10:00:00,2026-12-17 11:00:00\n", rows("SELECT * FROM AUTO_RESEND_LIST"));
    }

    @Test
    public void openTracking() throws Exception {
        insert("INSERT INTO OPEN_COMMON_INFO(M_ID) VALUES(?)", "400");
        insert("INSERT INTO TARGET_LIST(M_ID, MEMBER_MAIL_ID) VALUES(?, ?)", "400", "d@example.com");
        // The prefix ends mid-hour, so appending "0:00:00" through "3:00:00" gives hours 10 to 13.
        String log = "M_ID=400|MEMBER_MAIL_ID=d@example.com|T_DATE=2026-12-17 1";
        // Three web opens print FIRST, SECOND and FINAL; the fourth, mobile, open prints FIRST
        // again.
        assertEquals("FIRST\nSECOND\nFINAL\nFIRST\n", run(log + "0:00:00|MOBILE_YN=N\n" + log + "1:00:00|MOBILE_YN=N\n"
                + log + "2:00:00|MOBILE_YN=N\n" + log + "3:00:00|MOBILE_YN=Y\n", "-", "-", "mars.tracking.auto.updator.OpenUpdator"));
        assertEquals("400,3,1,1,1,1,0\n", rows("SELECT * FROM OPEN_COMMON_INFO"));
        assertEquals("400,d@example.com,2026-12-17 10:00:00,2026-12-17 12:00:00,3\n", rows("SELECT * FROM OPEN_LIST_INFO"));
        assertEquals("400,d@example.com,2026-12-17 13:00:00,2026-12-17 13:00:00,1\n", rows("SELECT * FROM TARGET_LIST"));
        // OPEN_LIST is updated or inserted after every branch, so all four opens land in one row
        // showing 4 and the last time.
        assertEquals("400,d@example.com,4,2026-12-17 13:00:00\n", rows("SELECT * FROM OPEN_LIST"));
        // Each open inserts one OPEN_OPTIMIZ row holding its own hour.
        assertEquals("10\n11\n12\n13\n", rows("SELECT OPEN_HOUR FROM OPEN_OPTIMIZ"));
    }

    @Test
    public void missingQueryIsNamed() {
        // The message names the missing key as GROUP.NAME.
        assertEquals("no query RESEARCH.NONE",
                assertThrows(IllegalArgumentException.class, () -> SqlManager.getQuery("RESEARCH", "NONE")).getMessage());
    }
}
