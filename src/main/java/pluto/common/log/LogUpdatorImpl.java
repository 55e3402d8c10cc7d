/*
 * Runs SQL against one lazily opened JDBC connection, binding #{KEY} placeholders from a
 * map-shaped log. Subclasses implement update with executeUpdate or executeCheck, which both go
 * through prepare: it gathers values in placeholder order, rewrites each placeholder to '?' and
 * binds them by position. The jdbc.url, jdbc.user and jdbc.password properties are read only on
 * the first call, so they must be set before any statement runs.
 */
package pluto.common.log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Base of every updator: runs statements whose #{KEY} takes the value of KEY in the log. */
public abstract class LogUpdatorImpl {

    /**
     * The group is reluctant, so "#{A} AND #{B}" yields keys A and B rather than one key spanning
     * both.
     */
    private static final Pattern PARAMETER = Pattern.compile("#\\{(.*?)\\}");

    /**
     * Static, so it is shared by every updator instance and thread once opened.
     */
    private static Connection connection;

    public abstract String update(Object log) throws Exception;

    private static synchronized Connection getConnection() throws Exception {
        if (connection == null) {
            connection = DriverManager.getConnection(
                    System.getProperty("jdbc.url", "jdbc:h2:./data/mars;INIT=RUNSCRIPT FROM 'classpath:schema.sql'"),
                    System.getProperty("jdbc.user", ""), System.getProperty("jdbc.password", ""));
        }
        return connection;
    }

    private PreparedStatement prepare(String query, Object param) throws Exception {
        Matcher matcher = PARAMETER.matcher(query);
        List values = new ArrayList();
        while (param != null && matcher.find()) {
            // Values are taken in placeholder order, one per occurrence, so a key used twice is
            // bound twice; a key missing from the map binds null.
            values.add(((Map) param).get(matcher.group(1)));
        }
        // replaceAll resets the matcher, so it still rewrites every placeholder after the find
        // loop has run.
        PreparedStatement statement = getConnection().prepareStatement(matcher.replaceAll("?"));
        for (int i = 0; i < values.size(); i++) {
            statement.setObject(i + 1, values.get(i));
        }
        return statement;
    }

    protected int executeUpdate(String query, Object param) throws Exception {
        try (PreparedStatement statement = prepare(query, param)) {
            return statement.executeUpdate();
        }
    }

    /** Runs each statement in order; gives the total count. */
    protected int executeUpdate(List queries, Object param) throws Exception {
        // An empty list runs nothing and returns 0; a statement that throws stops the rest of the
        // list.
        int count = 0;
        for (Object query : queries) {
            count += executeUpdate((String) query, param);
        }
        return count;
    }

    /** The first column of a check query's first row as a number, 0 where there is no row. */
    protected int executeCheck(String query, Object param) throws Exception {
        try (PreparedStatement statement = prepare(query, param); ResultSet result = statement.executeQuery()) {
            return result.next() ? result.getInt(1) : 0;
        }
    }
}
