/*
 * Builds a parser, filter and updator from class names given as arguments, "-" skipping the parser
 * or filter, then handles standard input one line at a time: parse it or read it as pipe-separated
 * properties, print and skip a null or String result, filter it, then print the updator's result.
 */
package pluto.log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;

import pluto.common.log.LogUpdatorImpl;

/** LogRunner <parser class or -> <filter class or -> <updator class>, log lines on standard input. */
public class LogRunner {

    public static void main(String[] args) throws Exception {
        LogParser parser = (LogParser) create(args[0]);
        LogFilter filter = (LogFilter) create(args[1]);
        LogUpdatorImpl updator = (LogUpdatorImpl) create(args[2]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            Object log;
            if (parser != null) {
                log = parser.parse(line);
            } else {
                // Each '|' becomes a newline so every KEY=VALUE pair loads as its own property
                // line.
                log = new Properties();
                ((Properties) log).load(new StringReader(line.replace('|', '\n')));
            }
            if (log == null || log instanceof String) {
                System.out.println(log);
                continue;
            }
            if (filter != null) {
                log = filter.convert(log);
            }
            System.out.println(updator.update(log));
        }
    }

    private static Object create(String className) throws Exception {
        // The class needs a no-argument constructor; the cast in main fails on an object of the
        // wrong type.
        return className.equals("-") ? null : Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
