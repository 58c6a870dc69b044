// Stand-in for the maker's core types (outside code, not available): VoUtil.
package mellano.core.util;

public class VoUtil {
}
