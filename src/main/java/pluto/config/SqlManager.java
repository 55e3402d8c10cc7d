/*
 * Loads named SQL once from the classpath resource /sql.properties at class initialisation and
 * serves it by group and name, splitting multi-queries into lists.
 */
package pluto.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** The statements of src/main/resources/sql.properties, keyed GROUP.NAME; a multi-query's are separated by ';'. */
public class SqlManager {

    private static final Properties QUERIES = new Properties();

    static {
        try (InputStream in = SqlManager.class.getResourceAsStream("/sql.properties")) {
            QUERIES.load(in);
        } catch (IOException e) {
            // Failing here fails class initialisation, so later uses of SqlManager fail too.
            throw new UncheckedIOException(e);
        }
    }

    public static String getQuery(String group, String name) {
        String query = QUERIES.getProperty(group + "." + name);
        if (query == null) {
            throw new IllegalArgumentException("no query " + group + "." + name);
        }
        return query;
    }

    public static List getMultiQuery(String group, String name) {
        // split drops trailing empties, so "A;B;" gives two statements, but "A;;B" keeps an empty
        // middle one.
        return Arrays.asList(getQuery(group, name).split(";"));
    }
}
