// Stand-in for the platform's localized strings (outside code, not available): looks a key up in
// the resource bundle <package>.LocalizedStrings for a locale; null when there is none.
package mellano.epi.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringMap {

    public static String findString(Locale l, String packageName, String key, Object[] params) {
        try {
            ResourceBundle b = ResourceBundle.getBundle(packageName + ".LocalizedStrings",
                l == null ? Locale.getDefault() : l);
            String s = b.getString(key);
            return params == null || params.length == 0 ? s : MessageFormat.format(s, params);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
