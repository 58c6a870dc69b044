/*
 * A fixed two-value enumeration, request and response, written as a class with serializable
 * singleton constants. Each constant carries an int code and a name. The static array is declared
 * before the constants, so it exists by the time the static block fills it in declaration order.
 * Lookups by name or by code return the shared instances, and deserialization maps back onto them.
 */
package mellano.oms.opi.base;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class Direction implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;
  
  public static final int requestEnumValCN = 0;
  public static final int responseEnumValCN = 1;

  /**
   * Lookup table indexed by the int code: request sits at index 0 and response at index 1,
   * matching their codes.
   */
  private static final Direction[] objects = new Direction[2];
  public static final Direction requestCN = new Direction("request", requestEnumValCN);
  public static final Direction responseCN = new Direction("response", responseEnumValCN);

  static {
    init();
  }
  private static void init() {
    int i = -1;
    objects[++i] = requestCN;
    objects[++i] = responseCN;
  }

  private Direction(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /**
   * Linear, case-sensitive scan of the table; an unknown name, such as "Request", throws
   * NoSuchElementException rather than returning null.
   */
  public static Direction valueOf(String s) {
    int num = objects.length;
    for (int i=0; i < num; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("Direction.valueOf " + s);
  }

  public static Direction valueOf(int val) {
    switch (val) {
      case requestEnumValCN :
        return requestCN;
      case responseEnumValCN :
        return responseCN;
    }
    throw new NoSuchElementException("Direction.valueOf " + val);
  }

  /**
   * Hands back a fresh copy, so callers that change the array cannot alter the shared table.
   */
  public final static Direction[] getObjects() {
    Direction[] retVal = new Direction[objects.length];
    for(int i = 0; i < objects.length; i++)
      retVal[i] = objects[i];
    return retVal;
  }

  public int getValue() {
    return value;
  }

  /**
   * Swaps a deserialized copy for the canonical constant with the same code, so identity
   * comparisons such as == requestCN still hold after a round trip.
   */
  private Object readResolve() throws ObjectStreamException {
    return valueOf(value);
  }
}
