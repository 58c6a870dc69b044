/*
 * A two-value enumeration, all and same, kept as serializable singletons with int codes 0 and 1
 * and lower-case names. Static initialization creates the array, then the constants, then the
 * static block stores them, so the lookup methods can rely on a full table. Name and code lookups,
 * the array copy and readResolve all resolve to these same two objects.
 */
package mellano.oms.opi.base;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class Level implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;
  
  public static final int allEnumValCN = 0;
  public static final int sameEnumValCN = 1;

  private static final Level[] objects = new Level[2];
  public static final Level allCN = new Level("all", allEnumValCN);
  public static final Level sameCN = new Level("same", sameEnumValCN);

  static {
    init();
  }
  private static void init() {
    int i = -1;
    objects[++i] = allCN;
    objects[++i] = sameCN;
  }

  private Level(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /**
   * Matches names exactly; "ALL" or null finds nothing and ends in NoSuchElementException.
   */
  public static Level valueOf(String s) {
    int num = objects.length;
    for (int i=0; i < num; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("Level.valueOf " + s);
  }

  /**
   * Codes other than 0 and 1 throw instead of falling back to a default.
   */
  public static Level valueOf(int val) {
    switch (val) {
      case allEnumValCN :
        return allCN;
      case sameEnumValCN :
        return sameCN;
    }
    throw new NoSuchElementException("Level.valueOf " + val);
  }

  public final static Level[] getObjects() {
    Level[] retVal = new Level[objects.length];
    for(int i = 0; i < objects.length; i++)
      retVal[i] = objects[i];
    return retVal;
  }

  public int getValue() {
    return value;
  }

  /**
   * Keeps one instance per code across serialization by resolving the stored code through valueOf.
   */
  private Object readResolve() throws ObjectStreamException {
    return valueOf(value);
  }
}
