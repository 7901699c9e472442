/*
 * Static helper for encoding query-string values.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {

    /**
     * UTF-8 URL encoding with spaces as "%20"; null when the text cannot be encoded.
     */
    public static String encodeUrlParam(String text) {
        try {
            // A literal plus is already %2B, so only spaces change: "a b+c" becomes "a+b%2Bc",
            // then "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
