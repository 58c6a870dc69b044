/*
 * Type-safe enumeration of the three connector error kinds, each a singleton with a name and an
 * int value equal to its index in objects. The static block fills objects in value order, so
 * valueOf(int) is a direct lookup and valueOf(String) a scan, while readResolve keeps the
 * singletons unique across serialization. ConnectorUtils tags failed calls TECHNICALCN and
 * OmsAifUtility tags sign-in failures SECURITYCN.
 */
package mellano.oms.connector;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Type of an error reported by a connector.
 */
public final class ErrorType implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;

  public static final int SECURITYEnumValCN = 0;
  public static final int FUNCTIONALEnumValCN = 1;
  public static final int TECHNICALEnumValCN = 2;

  private static final ErrorType[] objects = new ErrorType[3];
  public static final ErrorType SECURITYCN = new ErrorType("SECURITY", SECURITYEnumValCN);
  public static final ErrorType FUNCTIONALCN = new ErrorType("FUNCTIONAL", FUNCTIONALEnumValCN);
  public static final ErrorType TECHNICALCN = new ErrorType("TECHNICAL", TECHNICALEnumValCN);

  static {
    // Runs after the constants exist; a new constant needs the next value, a slot here and a
    // larger array.
    int i = -1;
    objects[++i] = SECURITYCN;
    objects[++i] = FUNCTIONALCN;
    objects[++i] = TECHNICALCN;
  }

  private ErrorType(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /** Case-sensitive match on the name; an unknown name throws NoSuchElementException. */
  public static ErrorType valueOf(String s) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("ErrorType.valueOf " + s);
  }

  /**
   * valueOf(2) gives TECHNICALCN; 3 or -1 throws.
   */
  public static ErrorType valueOf(int val) {
    if (val >= 0 && val < objects.length)
      return objects[val];
    throw new NoSuchElementException("ErrorType.valueOf " + val);
  }

  public static ErrorType[] getObjects() {
    return objects.clone();
  }

  public int getValue() {
    return value;
  }

  /** Resolves to the shared constant so == stays valid after deserialization. */
  private Object readResolve() throws ObjectStreamException {
    return valueOf(value);
  }
}
