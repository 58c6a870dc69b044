/*
 * Defines three fixed display states of a button as shared constants, each with a name and an int
 * value that is also its index in the objects table; lookups by name or by value return those same
 * constants, and deserialization maps back onto them.
 */
package mellano.oms.ahi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Display status of a button in a displayable.
 */
public final class ButtonStatus implements Serializable, mellano.epi.reflect.Enum {

  public final int value;
  private final String name;

  public static final int enableEnumValCN = 0;
  public static final int disableEnumValCN = 1;
  public static final int notVisibleEnumValCN = 2;

  private static final ButtonStatus[] objects = new ButtonStatus[3];
  public static final ButtonStatus enableCN = new ButtonStatus("enable", enableEnumValCN);
  public static final ButtonStatus disableCN = new ButtonStatus("disable", disableEnumValCN);
  public static final ButtonStatus notVisibleCN = new ButtonStatus("notVisible", notVisibleEnumValCN);

  static {
    // Filled in value order, so objects[v] holds the constant whose value is v, which valueOf(int)
    // and readResolve rely on.
    int i = -1;
    objects[++i] = enableCN;
    objects[++i] = disableCN;
    objects[++i] = notVisibleCN;
  }

  private ButtonStatus(String name, int value) {
    this.value = value;
    this.name = name;
  }

  public String toString() {
    return name;
  }

  /** Case-sensitive match on the name; an unknown name throws NoSuchElementException. */
  public static ButtonStatus valueOf(String s) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("ButtonStatus.valueOf " + s);
  }

  public static ButtonStatus valueOf(int val) {
    // For example, 2 gives notVisibleCN, while 3 or -1 throw.
    if (val >= 0 && val < objects.length)
      return objects[val];
    throw new NoSuchElementException("ButtonStatus.valueOf " + val);
  }

  public static ButtonStatus[] getObjects() {
    // Returns a copy, so callers cannot replace entries in the shared table.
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
