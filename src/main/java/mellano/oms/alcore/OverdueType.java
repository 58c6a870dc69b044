/*
 * Type-safe enumeration with exactly two shared instances, each pairing a display name with an int
 * code. Lookups by name or code hand back those shared instances. readResolve maps a deserialized
 * copy back to the matching instance, so comparing with == keeps working after serialization.
 */
package mellano.oms.alcore;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class OverdueType
  implements Serializable, mellano.epi.reflect.Enum
{
  public final int value;
  private final String name;

  public static final int caseOverdueEnumValCN = 0;
  public static final int stepOverdueEnumValCN = 1;

  private static final OverdueType[] objects = new OverdueType[2];

  public static final OverdueType caseOverdueCN = new OverdueType("caseOverdue", 0);
  public static final OverdueType stepOverdueCN = new OverdueType("stepOverdue", 1);

  private static void init() {
    int i = -1;
    objects[(++i)] = caseOverdueCN;
    objects[(++i)] = stepOverdueCN;
  }

  private OverdueType(String name, int value)
  {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return this.name;
  }

  /**
   * Case-sensitive linear scan over objects; an unknown or null name falls through to
   * NoSuchElementException.
   */
  public static OverdueType valueOf(String s) {
    int num = objects.length;
    for (int i = 0; i < num; ++i) {
      if ((objects[i].name.equals(s))) {
        return objects[i];
      }
    }
    throw new NoSuchElementException("OverdueType.valueOf " + s);
  }

  public static OverdueType valueOf(int val) {
    switch (val) { case 0:
      return caseOverdueCN;
    case 1:
      return stepOverdueCN;
    }

    throw new NoSuchElementException("OverdueType.valueOf " + val);
  }

  public static final OverdueType[] getObjects()
  {
    OverdueType[] retVal = new OverdueType[objects.length];
    for (int i = 0; i < objects.length; ++i) {
      retVal[i] = objects[i];
    }
    return retVal;
  }

  public int getValue() {
    return this.value;
  }

  /**
   * Returns the canonical constant for the stored code, e.g. a stream carrying value 1 resolves to
   * stepOverdueCN.
   */
  private Object readResolve()
    throws ObjectStreamException
  {
    return valueOf(this.value);
  }

  static
  {
    init();
  }
}
