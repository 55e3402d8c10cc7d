/*
 * Holds the tokens of the last parse call, read in order through hasMoreTokens and nextToken,
 * which gives null once none remain.
 */
package pluto.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

/** Splits on the whole delimiter text and keeps empty fields. */
public class eMsStringTokenizer {

    private Iterator<String> tokens = Collections.emptyIterator();

    public void parse(String src, String delim) {
        // Limit -1 keeps trailing empties: "a||b|" with "|" gives a, empty, b, empty; an empty
        // source gives no tokens.
        tokens = src.isEmpty() ? Collections.emptyIterator()
                : Arrays.asList(src.split(Pattern.quote(delim), -1)).iterator();
    }

    public boolean hasMoreTokens() {
        return tokens.hasNext();
    }

    public String nextToken() {
        return tokens.hasNext() ? tokens.next() : null;
    }
}
