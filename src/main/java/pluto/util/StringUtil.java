package pluto.util;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static String trimNull(String src) {
        return src == null ? "" : src.trim();
    }

    /** Every open + KEY + close becomes the value of KEY; one with no value stays. */
    public static String ConvertString(String src, Properties values, String open, String close) {
        return Pattern.compile(Pattern.quote(open) + "(.*?)" + Pattern.quote(close)).matcher(src)
                .replaceAll(match -> Matcher.quoteReplacement(values.getProperty(match.group(1), match.group())));
    }
}
