/*
 * Decodes standard Base64 text to a UTF-8 string; invalid input throws IllegalArgumentException.
 */
package pluto.util.convert;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TrackingInfoConvertor {

    public static String decode(String src) {
        return new String(Base64.getDecoder().decode(src), StandardCharsets.UTF_8);
    }
}
