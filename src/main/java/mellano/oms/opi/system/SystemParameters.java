/*
 * Type-safe enumeration of four request modes that OpiSystemParameters picks according to which of
 * serverName and userName are set, and that OpiSystem switches on by int value. Each mode is a
 * single shared instance kept in a lookup table, so modes can be compared with ==.
 */
package mellano.oms.opi.system;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class SystemParameters implements Serializable,mellano.epi.reflect.Enum
{
  public final int value;

  private final String name;

  public static final int bothEnumValCN = 0;
  public static final int serverEnumValCN = 1;
  public static final int userEnumValCN = 2;
  public static final int noneEnumValCN = 3;

  /**
   * init stores each constant at the index equal to its value, for example serverCN at 1.
   */
  private static final SystemParameters[] objects = new SystemParameters[4];
  public static final SystemParameters bothCN = new SystemParameters("both", bothEnumValCN);
  public static final SystemParameters serverCN = new SystemParameters("server", serverEnumValCN);
  public static final SystemParameters userCN = new SystemParameters("user", userEnumValCN);
  public static final SystemParameters noneCN = new SystemParameters("none", noneEnumValCN);
  static
  {
    init();
  }

  private static void init()
  {
    int i = -1;
    objects[++i] = bothCN;
    objects[++i] = serverCN;
    objects[++i] = userCN;
    objects[++i] = noneCN;
  }

  private SystemParameters(String name, int value)
  {
    this.value = value;
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

  /**
   * Matches names by linear scan; an unknown or null name matches nothing and ends in
   * NoSuchElementException.
   */
  public static SystemParameters valueOf(String s)
  {
    for (int i = 0, num = objects.length; i < num; i++)
    {
      if (objects[i].name.equals(s))
      {
        return objects[i];
      }
    }

    throw new NoSuchElementException("SystemParameters.valueOf " + s);
  }

  public static SystemParameters valueOf(int val)
  {
    switch(val)
    {
      case bothEnumValCN:
        return bothCN;
      case serverEnumValCN:
        return serverCN;
      case userEnumValCN:
        return userCN;
      case noneEnumValCN:
        return noneCN;
    }
    throw new NoSuchElementException("SystemParameters.valueOf " + val);
  }

  public static final SystemParameters[] getObjects()
  {
    // Returns a copy so callers cannot replace entries in the shared table.
    SystemParameters[] retVal = new SystemParameters[objects.length];
    for (int i = 0; i < objects.length; i++)
    {
      retVal[i] = objects[i];
    }
    return retVal;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Maps a deserialized copy back to the shared constant with the same value, so == checks still
   * hold after serialization.
   */
  private Object readResolve() throws ObjectStreamException
  {
    return valueOf(this.value);
  }

} // SystemParameters
