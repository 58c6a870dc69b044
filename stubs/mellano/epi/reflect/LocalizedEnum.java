// Stand-in for the platform's localized enumeration (outside code, not available): an enumeration
// whose names are shown in the user's language.
package mellano.epi.reflect;

import java.util.Locale;

public interface LocalizedEnum {

    String toString(Locale l);
}
