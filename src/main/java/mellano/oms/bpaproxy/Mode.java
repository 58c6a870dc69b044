/*
 * Defines a closed set of two scan modes, each an object with a name and an int value, kept in one
 * static array indexed by value. Lookup goes by name or by value, and deserialization swaps a read
 * copy for the shared constant, so modes can be compared with ==.
 */
package mellano.oms.bpaproxy;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * The mode in which the recovery scan looks for steps to recover.
 */
public final class Mode implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;

  public static final int timelyRecoveryEnumValCN = 0;
  public static final int startupRecoveryEnumValCN = 1;

  /**
   * The block below fills the array in value order, so each slot index equals its mode's value:
   * timelyRecovery at 0, startupRecovery at 1.
   */
  private static final Mode[] objects = new Mode[2];
  public static final Mode timelyRecoveryCN = new Mode("timelyRecovery", timelyRecoveryEnumValCN);
  public static final Mode startupRecoveryCN = new Mode("startupRecovery", startupRecoveryEnumValCN);

  static {
    int i = -1;
    objects[++i] = timelyRecoveryCN;
    objects[++i] = startupRecoveryCN;
  }

  private Mode(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /** Case-sensitive match on the name; an unknown name throws NoSuchElementException. */
  public static Mode valueOf(String s) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("Mode.valueOf " + s);
  }

  public static Mode valueOf(int val) {
    // The range check turns 2 or -1 into NoSuchElementException rather than
    // ArrayIndexOutOfBoundsException.
    if (val >= 0 && val < objects.length)
      return objects[val];
    throw new NoSuchElementException("Mode.valueOf " + val);
  }

  public static Mode[] getObjects() {
    // Returns a clone, so callers cannot overwrite entries of the shared lookup array.
    return objects.clone();
  }

  public int getValue() {
    return value;
  }

  private Object readResolve() throws ObjectStreamException {
    // A stream value of 1 resolves to startupRecoveryCN itself.
    return valueOf(value);
  }
}
