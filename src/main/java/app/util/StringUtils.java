/*
 * A single static check for strings that are null or hold only whitespace.
 */
package app.util;

public class StringUtils {

    /**
     * True for null, "" and strings of whitespace only.
     */
    public static boolean isBlank(String str) {
        // trim strips only characters up to U+0020, so a string of full-width spaces (U+3000) does
        // not count as blank.
        return str == null || str.trim().length() == 0;
    }
}
