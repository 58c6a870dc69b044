/*
 * Hand-written type-safe enumeration of four synchronization modes. Each constant pairs a name
 * with an int value, and the objects array, filled in the static block, maps each value to its
 * constant by index. Lookups go by name or by value, and readResolve keeps deserialized instances
 * identical to the constants.
 */
package mellano.oms.bpaproxy;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * How a step takes part in synchronization of order actions.
 */
public final class SynchronizationMode implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;

  public static final int notSynchronizedEnumValCN = 0;
  public static final int singleSelectionEnumValCN = 1;
  public static final int multiSelectionEnumValCN = 2;
  public static final int noSelectionEnumValCN = 3;

  /**
   * Sized to the number of constants; adding a mode needs a larger array, a new constant and a new
   * line in the static block.
   */
  private static final SynchronizationMode[] objects = new SynchronizationMode[4];
  public static final SynchronizationMode notSynchronizedCN = new SynchronizationMode("notSynchronized", notSynchronizedEnumValCN);
  public static final SynchronizationMode singleSelectionCN = new SynchronizationMode("singleSelection", singleSelectionEnumValCN);
  public static final SynchronizationMode multiSelectionCN = new SynchronizationMode("multiSelection", multiSelectionEnumValCN);
  public static final SynchronizationMode noSelectionCN = new SynchronizationMode("noSelection", noSelectionEnumValCN);

  static {
    // Fills objects in value order so that objects[n].value equals n, which valueOf(int) relies
    // on; for example valueOf(2) returns objects[2], multiSelectionCN.
    int i = -1;
    objects[++i] = notSynchronizedCN;
    objects[++i] = singleSelectionCN;
    objects[++i] = multiSelectionCN;
    objects[++i] = noSelectionCN;
  }

  private SynchronizationMode(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /** Case-sensitive match on the name; an unknown name throws NoSuchElementException. */
  public static SynchronizationMode valueOf(String s) {
    // Linear scan over the four entries; a null argument never matches, since equals(null) is
    // false, so it ends in the exception.
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("SynchronizationMode.valueOf " + s);
  }

  public static SynchronizationMode valueOf(int val) {
    // The bounds come from objects.length, so 0 through 3 are accepted and -1 or 4 throws.
    if (val >= 0 && val < objects.length)
      return objects[val];
    throw new NoSuchElementException("SynchronizationMode.valueOf " + val);
  }

  public static SynchronizationMode[] getObjects() {
    // Returns a copy, so callers cannot reorder or overwrite the shared array that valueOf(int)
    // indexes.
    return objects.clone();
  }

  public int getValue() {
    return value;
  }

  /** Resolves to the shared constant so == stays valid after deserialization. */
  private Object readResolve() throws ObjectStreamException {
    // A value outside 0 through 3 in the stream makes this throw NoSuchElementException, an
    // unchecked exception, not ObjectStreamException.
    return valueOf(value);
  }
}
