// Stand-in for the maker's core types (outside code, not available): LocalizableString, text that is shown in the user's language.
package mellano.core.strings;

import java.io.Serializable;

public class LocalizableString implements Serializable {
}
