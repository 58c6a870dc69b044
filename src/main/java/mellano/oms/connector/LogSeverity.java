/*
 * Type-safe enumeration of five log severities, each a singleton whose value, from debug 0 up to
 * fatal 4, is also its index in objects, so comparing getValue orders the severities. Lookups by
 * value index the array, lookups by name scan it, and readResolve maps deserialized copies back to
 * the singletons.
 */
package mellano.oms.connector;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Severity from which connector messages are logged.
 */
public final class LogSeverity implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;

  public static final int debugEnumValCN = 0;
  public static final int infoEnumValCN = 1;
  public static final int warningEnumValCN = 2;
  public static final int errorEnumValCN = 3;
  public static final int fatalEnumValCN = 4;

  private static final LogSeverity[] objects = new LogSeverity[5];
  public static final LogSeverity debugCN = new LogSeverity("debug", debugEnumValCN);
  public static final LogSeverity infoCN = new LogSeverity("info", infoEnumValCN);
  public static final LogSeverity warningCN = new LogSeverity("warning", warningEnumValCN);
  public static final LogSeverity errorCN = new LogSeverity("error", errorEnumValCN);
  public static final LogSeverity fatalCN = new LogSeverity("fatal", fatalEnumValCN);

  static {
    // Fills each slot at the index equal to its constant's value; a new level needs a larger array
    // and a slot here in value order.
    int i = -1;
    objects[++i] = debugCN;
    objects[++i] = infoCN;
    objects[++i] = warningCN;
    objects[++i] = errorCN;
    objects[++i] = fatalCN;
  }

  private LogSeverity(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /** Case-sensitive match on the name; an unknown name throws NoSuchElementException. */
  public static LogSeverity valueOf(String s) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("LogSeverity.valueOf " + s);
  }

  /**
   * valueOf(3) gives errorCN; 5 or -1 throws.
   */
  public static LogSeverity valueOf(int val) {
    if (val >= 0 && val < objects.length)
      return objects[val];
    throw new NoSuchElementException("LogSeverity.valueOf " + val);
  }

  public static LogSeverity[] getObjects() {
    // A copy, so callers cannot change the table that valueOf reads.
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
