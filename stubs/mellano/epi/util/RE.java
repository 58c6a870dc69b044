// Stand-in for the platform's regular expression (outside code, not available): match finds the
// pattern in a string, and getParen gives the groups of the last match (0 is the whole match).
package mellano.epi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RE {
    private final Pattern pattern;
    private Matcher last;

    public RE(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    public boolean match(String s) {
        Matcher m = pattern.matcher(s);
        if (m.find()) {
            last = m;
            return true;
        }
        last = null;
        return false;
    }

    /** The number of groups of the last match, the whole match included. */
    public int getParenCount() {
        return last == null ? 0 : last.groupCount() + 1;
    }

    public String getParen(int i) {
        return last == null || i > last.groupCount() ? null : last.group(i);
    }

    public int getParenStart(int i) {
        return last == null ? -1 : last.start(i);
    }

    public int getParenEnd(int i) {
        return last == null ? -1 : last.end(i);
    }
}
