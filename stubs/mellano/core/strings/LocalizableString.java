// Stand-in for the maker's core types (outside code, not available): LocalizableString.
package mellano.core.strings;

public class LocalizableString {
}
