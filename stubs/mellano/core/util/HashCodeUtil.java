// Stand-in for the maker's core types (outside code, not available): HashCodeUtil.
package mellano.core.util;

public class HashCodeUtil {
}
