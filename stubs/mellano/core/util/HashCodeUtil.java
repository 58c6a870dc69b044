// Stand-in for the maker's core types (outside code, not available): HashCodeUtil, builds hash codes field by field.
package mellano.core.util;

public class HashCodeUtil {

  private static final int ODD_PRIME = 37;

  public static final int SEED = 23;

  public static int hash(int seed, Object field) {
    return ODD_PRIME * seed + (field == null ? 0 : field.hashCode());
  }

  public static int hash(int seed, boolean field) {
    return ODD_PRIME * seed + (field ? 1 : 0);
  }

  public static int hash(int seed, int field) {
    return ODD_PRIME * seed + field;
  }

  public static int hash(int seed, long field) {
    return ODD_PRIME * seed + (int) (field ^ (field >>> 32));
  }
}
