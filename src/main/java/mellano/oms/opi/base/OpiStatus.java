package mellano.oms.opi.base;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Fixed two-value status: failed is 0 and succeeded is 1. Instances are singletons, so they may be
 * compared with ==.
 */
public final class OpiStatus
  implements
  Serializable
  , mellano.epi.reflect.Enum
{
  public static final int failedEnumValCN = 0;
  public static final int succeededEnumValCN = 1;
  
  /**
   * Declared before the constants so the array exists when the static block fills it.
   */
  private static final OpiStatus[] objects = new OpiStatus[2];
  
  public static final OpiStatus failedCN = new OpiStatus("failed", failedEnumValCN);// failedCN
  public static final OpiStatus succeededCN = new OpiStatus("succeeded", succeededEnumValCN);// succeededCN
  
  static
  {
    init();
  }
  
  private static void init()
  {
    int i = -1;
    
    objects[++i] = failedCN;
    
    objects[++i] = succeededCN;
    
  }
  
  public final int value;
  private final String name;
  
  private OpiStatus (String     name, int value)
  {
    this.value = value;
    this.name  = name;
  }
  
  @Override
  public String toString()
  {
    return name;
  }

  /** Return the object corresponding to the parameter (name), or throw an exception if one does not exist.
   Note that this function takes String object, this is NOT a primitive type!
   */
  public static OpiStatus valueOf(String s)
  {
    int num = objects.length;
    for (int i=0; i<num; i++)
    {
      if (objects[i].name.equals(s))
      {
        return objects[i];
      }
    }
    // Name lookup is case-sensitive; an unknown or null name throws NoSuchElementException.
    throw new NoSuchElementException("OpiStatus.valueOf " + s);
  }

  /** Return the object corresponding to the parameter (value), or throw an exception if one does not exist.
   Note that this function takes int primitive type.
   */
  public static OpiStatus valueOf(int val)
  {
    switch(val)
    {
      // failed
      case failedEnumValCN:
        return failedCN;
      // succeeded
      case succeededEnumValCN:
        return succeededCN;
      default:
        throw new NoSuchElementException("OpiStatus.valueOf " + val);
    }
  }

  public static final OpiStatus[] getObjects()
  {
    // Returns a copy so callers cannot change the lookup table.
    OpiStatus[] retVal = new OpiStatus[objects.length];
    for (int i=0; i<objects.length; i++)
    {
      retVal[i] = objects[i];
    }
    return retVal;
  }

  /** Return the value/ordinal of this object*/
  public int getValue()
  {
    return this.value;
  }

  private Object readResolve() throws ObjectStreamException
  {
    // Maps a deserialized copy back to the shared constant, which keeps == comparisons valid. An
    // unknown value throws.
    return valueOf(this.value);
  }
  
}
