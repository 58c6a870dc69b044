package mellano.oms.ahi;

import mellano.epi.reflect.LocalizedEnum;
import mellano.epi.util.ArrayUtil;
import mellano.epi.util.LocalizedStringMap;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 *  Display decisions shared between the AHI & the multi tab gui.
 */
public final class DisplayDecisionEnum
    implements Serializable, LocalizedEnum
{

  // Integer representation value.
  public final int value;

  // string name.
  private final String name;

  // This object represents a "not active/op not allowed" operation on the attribute.
  public static final DisplayDecisionEnum disabledCN =
     new DisplayDecisionEnum( "disabled", DisplayDecisionEnum.disabledEnumValCN );

  // This object represents a readable & not updateable attribute.
  public static final DisplayDecisionEnum hiddenCN =
     new DisplayDecisionEnum( "hidden", DisplayDecisionEnum.hiddenEnumValCN );

  // This object represents a mandatory for update & display attribute.
  public static final DisplayDecisionEnum mandatoryCN =
     new DisplayDecisionEnum( "mandatory", DisplayDecisionEnum.mandatoryEnumValCN );

  // This object represents a updateable & displayable attribute
  public static final DisplayDecisionEnum enableCN =
     new DisplayDecisionEnum( "enable", DisplayDecisionEnum.enableEnumValCN );

  // Integer value for the Disabled object.
  public static final int disabledEnumValCN = 0;

  // Integer value for the Hidden object.
  public static final int hiddenEnumValCN = 1;

  // Integer value for the Mandatory object.
  public static final int mandatoryEnumValCN = 2;

  // Integer value for the Enable object.
  public static final int enableEnumValCN = 3;

  // The array holding all objects declared in this class.
  private static final DisplayDecisionEnum[] objects =
      new DisplayDecisionEnum[4];

  static {
    // Static initializers run in textual order, so this runs after the four instances and the
    // array exist. Moved above the array declaration, init would write into a null array.
    init();
  }

  private static void init()
  {
    int i = 0;
    // Array order matches the integer values 0 to 3, so objects[v].value equals v.
    objects[ i++ ] = disabledCN;
    objects[ i++ ] = hiddenCN;
    objects[ i++ ] = mandatoryCN;
    objects[ i++ ] = enableCN;
  }

  private DisplayDecisionEnum( String name, int value )
  {
    this.value = value;
    this.name = name;
  }

  public String toString()
  {
    return name;
  }

  /**
   * @see mellano.epi.reflect.LocalizedEnum#toString
   */
  public String toString(Locale l)
  {
    String packageName = "mellano.oms.ahi";
    String key = "DisplayDecisionEnum_" + name;
    // A missing or empty translation falls back to the plain name. The DEVEL system property only
    // turns on a console warning.
    String retval = LocalizedStringMap.findString(l, packageName, key,
                                                  ArrayUtil.emptyStringArrayCN);
    if ((retval == null) || (retval.equals("")))
    {
      if (System.getProperty("mellano.epi.DEVEL") != null )
      {
        System.out.println( "Failed to localize " + packageName + ":" + key + " in Locale " + l );
      }
      retval = toString();
    }
    return(retval);
  }

  /**
   * Returns a DisplayDecisionEnum with the matching string name,
   * or throws Exception.
   *
   * @param s - the DisplayDecisionEnum name
   * @return The matching DisplayDecisionEnum.
   * @exception NoSuchElementException if this object is unknown.
   */
  public static DisplayDecisionEnum valueOf(String s)
  {
    // The match is exact and case-sensitive. A null or unknown name matches nothing and throws
    // NoSuchElementException.
    int num = objects.length;
    for ( int i = 0; i < num; i++ )
    {
      if ( objects[ i ].name.equals( s ) )
      {
        return( objects[ i ] );
      }
    }
    throw( new NoSuchElementException("DisplayDecisionEnum.valueOf " + s) );
  }

  /**
   * Returns a DisplayDecisionEnum with the matching locale string name,
   * or throws Exception.
   *
   * @see mellano.oms.ahi.DisplayDecisionEnum#valueOf(java.lang.String)
   * @param s - the localized DisplayDecisionEnum name
   * @param l - the Locale
   * @return The matching DisplayDecisionEnum.
   * @exception NoSuchElementException if this object is unknown.
   */
  public static DisplayDecisionEnum valueOf(String s, Locale l)
  {
    int num = objects.length;
    for ( int i = 0; i < num; i++ )
    {
      // Compares against the localized text. Because of the fallback to the plain name, an
      // untranslated locale still matches plain names. If two constants localize to the same text,
      // the first in array order wins.
      if ( objects[ i ].toString( l ).equals(s) )
      {
        return( objects[ i ] );
      }
    }
    throw( new NoSuchElementException("DisplayDecisionEnum.valueOf " + s) );
  }

  /**
   * Returns a DisplayDecisionEnum matching the integer value or throws Exception.
   *
   * @param val - the numeric value.
   * @return the DisplayDecisionEnum.
   * @throws NoSuchElementException if this object is unknown.
  */
  public static DisplayDecisionEnum valueOf(int val)
  {
    switch( val )
     {
      case disabledEnumValCN: return( disabledCN );
      case hiddenEnumValCN: return( hiddenCN );
      case mandatoryEnumValCN: return( mandatoryCN );
      case enableEnumValCN: return( enableCN );
      default: throw( new NoSuchElementException("DisplayDecisionEnum.valueOf " + val) );
    }
  }

  /**
   * Returns a list of all the objects declared in this class.
   */
  public static final DisplayDecisionEnum[] getObjects()
  {
    // Returns a copy, so callers cannot change the internal array.
    DisplayDecisionEnum[] retVal = new DisplayDecisionEnum[objects.length];
    for ( int i = 0; i < objects.length; i++ )
    {
      retVal[ i ] = objects[ i ];
    }
    return( retVal );
  }

  /**
   * Get the integer value associated with this DisplayDecisionEnum
   * @return the int value of the DisplayDecisionEnum.
   */
  public int getValue()
  {
    return( value );
  }

  /**
   * Provide the value field on deserialization.
   */
  private Object readResolve()
    throws ObjectStreamException
  {
    // Returns the shared instance, so identity comparisons still hold after deserialization. An
    // unknown stored value throws NoSuchElementException.
    return( valueOf(value) );
  }

}
