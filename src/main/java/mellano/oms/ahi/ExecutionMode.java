/*
 * A fixed set of four execution modes, each a shared constant carrying a name and an int value
 * that is also its index in the objects table. The static block fills that table in value order,
 * so valueOf(int) can index it directly, and valueOf(String) scans it by name. readResolve maps a
 * deserialized copy back to the shared constant.
 */
package mellano.oms.ahi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * The run of an activity in which it executes: the first, a continuation, the last retry or a redo.
 */
public final class ExecutionMode implements Serializable, mellano.epi.reflect.Enum {

  /**
   * Equals the constant's index in objects: firstTime 0, continue 1, lastTime 2, redo 3.
   */
  public final int value;
  private final String name;

  public static final int firstTimeEnumValCN = 0;
  public static final int continueEnumValCN = 1;
  public static final int lastTimeEnumValCN = 2;
  public static final int redoEnumValCN = 3;

  /**
   * Created before the constants and filled by the static block after them, so the table is
   * complete by the time any static method can run.
   */
  private static final ExecutionMode[] objects = new ExecutionMode[4];
  public static final ExecutionMode firstTimeCN = new ExecutionMode("firstTime", firstTimeEnumValCN);
  public static final ExecutionMode continueCN = new ExecutionMode("continue", continueEnumValCN);
  public static final ExecutionMode lastTimeCN = new ExecutionMode("lastTime", lastTimeEnumValCN);
  public static final ExecutionMode redoCN = new ExecutionMode("redo", redoEnumValCN);

  static {
    // Starting at -1 makes the first ++i give 0; the assignments must follow the EnumValCN order
    // so that objects[v].value == v.
    int i = -1;
    objects[++i] = firstTimeCN;
    objects[++i] = continueCN;
    objects[++i] = lastTimeCN;
    objects[++i] = redoCN;
  }

  private ExecutionMode(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /** Case-sensitive match on the name; an unknown name throws NoSuchElementException. */
  public static ExecutionMode valueOf(String s) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("ExecutionMode.valueOf " + s);
  }

  /**
   * Any value outside 0 to 3, such as -1 or 4, throws; valueOf(2) gives lastTimeCN.
   */
  public static ExecutionMode valueOf(int val) {
    if (val >= 0 && val < objects.length)
      return objects[val];
    throw new NoSuchElementException("ExecutionMode.valueOf " + val);
  }

  public static ExecutionMode[] getObjects() {
    // A copy, so a caller cannot replace entries in the shared table.
    return objects.clone();
  }

  public int getValue() {
    return value;
  }

  /** Resolves to the shared constant so == stays valid after deserialization. */
  private Object readResolve() throws ObjectStreamException {
    // A value that is out of range in the stream fails here with NoSuchElementException.
    return valueOf(value);
  }
}
