package mellano.oms.infra;

import mellano.epi.util.params.StringHolder;

import java.text.Collator;

/**
 * String helpers. Positions of middle are 1-based; left and right take a number of characters.
 */
public class Ilstring {

    /** The first n characters (all of them when s is shorter). */
    public static String left(String s, int n) {
        if (s == null)
            return null;
        return s.substring(0, Math.max(0, Math.min(n, s.length())));
    }

    /** The last n characters (all of them when s is shorter). */
    public static String right(String s, int n) {
        if (s == null)
            return null;
        return s.substring(s.length() - Math.max(0, Math.min(n, s.length())));
    }

    /** length characters from the 1-based position start; a negative length takes the rest. */
    public static String middle(String s, int start, int length) {
        if (s == null)
            return null;
        int from = Math.max(0, Math.min(start - 1, s.length()));
        if (length < 0)
            return s.substring(from);
        return s.substring(from, Math.max(from, Math.min(from + length, s.length())));
    }

    /** The three texts joined; a null text counts as empty. */
    public static String concat(String a, String b, String c) {
        return (a == null ? "" : a) + (b == null ? "" : b) + (c == null ? "" : c);
    }

    /** Equal texts, where null equals null. */
    public static boolean compare(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Orders the texts by the rules of the session's language. */
    public static int compareWithCollator(String a, String b) {
        return Collator.getInstance(IlSession.getSession().getLocale()).compare(a == null ? "" : a, b == null ? "" : b);
    }

    /** Replaces the first occurrence of from; s when there is none. */
    public static String replaceFirst(String s, String from, String to) {
        int at = s == null ? -1 : s.indexOf(from);
        return at < 0 ? s : s.substring(0, at) + to + s.substring(at + from.length());
    }

    /** Replaces the first occurrence of from in the holder's text; its 0-based position, or -1. */
    public static int replaceFirst(StringHolder h, String from, String to) {
        int at = h.value == null ? -1 : h.value.indexOf(from);
        if (at >= 0)
            h.value = h.value.substring(0, at) + to + h.value.substring(at + from.length());
        return at;
    }

    /** Replaces the last occurrence of from; s when there is none. */
    public static String replaceLast(String s, String from, String to) {
        int at = s == null ? -1 : s.lastIndexOf(from);
        return at < 0 ? s : s.substring(0, at) + to + s.substring(at + from.length());
    }

    /** The text with its first letter in upper case. */
    public static String capitalizeId(String s) {
        if (s == null || s.length() == 0)
            return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * A valid XML name made of s: characters other than letters, digits, '_', '-' and '.' are
     * dropped (replaced by '_' when replace is set), and a name that does not start with a letter
     * or '_' gets a leading '_'.
     */
    public static String removeIllegalChars(String s, boolean replace) {
        if (s == null)
            return null;
        String name = keep(s, replace, "_-.");
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_'))
            name = "_" + name;
        return name;
    }

    /** A valid DTD enumeration value (name token) made of s, as removeIllegalChars but with ':' kept. */
    public static String removeDTDEnumIllegalChars(String s, boolean replace) {
        return s == null ? null : keep(s, replace, "_-.:");
    }

    private static String keep(String s, boolean replace, String extra) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || extra.indexOf(c) >= 0)
                b.append(c);
            else if (replace)
                b.append('_');
        }
        return b.toString();
    }
}
