// Stand-in for the platform's string helpers (outside code, not available).
package mellano.epi.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /** s with every occurrence of from replaced by to, taken literally (no pattern). */
    public static String replaceAllLiterally(String s, String from, String to) {
        if (s == null || from == null || from.isEmpty()) {
            return s;
        }
        return s.replace(from, to == null ? "" : to);
    }
}
