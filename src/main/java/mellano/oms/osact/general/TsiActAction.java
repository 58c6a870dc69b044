/*
 * Fixed set of three action values built as a type-safe enumeration, each pairing a display name
 * with an int code. The private objects array holds every instance for lookup by name, int lookups
 * go through a switch on the code constants, and deserialization is routed back through valueOf so
 * only these three instances exist.
 */
package mellano.oms.osact.general;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class TsiActAction
    implements Serializable, mellano.epi.reflect.Enum {
  public final int value;
  private final String name;

  public static final int actSemifinalEnumValCN   = 0;
  public static final int actCompleteEnumValCN    = 1;
  public static final int actNegotiableEnumValCN  = 2;


  /**
   * Must sit above the static block that fills it, since static initializers run in textual order.
   */
  private static final TsiActAction[] objects = new TsiActAction[3];


  public static final TsiActAction actSemifinalCN  =
      new TsiActAction("actSemifinal", actSemifinalEnumValCN);
  public static final TsiActAction actCompleteCN   =
      new TsiActAction("actComplete", actCompleteEnumValCN);
  public static final TsiActAction actNegotiableCN =
      new TsiActAction("actNegotiable", actNegotiableEnumValCN);

  static {
    // Runs after the three constants above are created, so the array receives non-null entries.
    init();
  }


  private static void init () {
    int i = -1;
    objects[++i] = actSemifinalCN;
    objects[++i] = actCompleteCN;
    objects[++i] = actNegotiableCN;
  }


  private TsiActAction (String name, int value) {
    this.value  = value;
    this.name   = name;
  }


  public String toString () {
    return this.name;
  }


  public static TsiActAction valueOf (String s) {
    int num = objects.length;
    for (int i = 0; i < num; i++) {
      // A null or unknown name matches nothing and ends in the exception below, never a null
      // result.
      if (objects[i].name.equals(s)) {
        return objects[i];
      }
    }
    throw new NoSuchElementException("TsiActAction.valueOf " + s);
  }


  public static TsiActAction valueOf (int v) {
    switch (v) {
      case actSemifinalEnumValCN:
        return actSemifinalCN;
      case actCompleteEnumValCN:
        return actCompleteCN;
      case actNegotiableEnumValCN:
        return actNegotiableCN;
    }
    throw new NoSuchElementException("TsiActAction.valueOf " + v);
  }


  public static final TsiActAction[] getObjects () {
    // Fills a new array so callers cannot replace entries in the shared lookup table.
    TsiActAction[] retVal = new TsiActAction[objects.length];
    for (int i = 0; i < objects.length; i++) {
      retVal[i] = objects[i];
    }

    return retVal;
  }


  public int getValue () {return this.value;}


  private Object readResolve()
    throws ObjectStreamException {
    // Swaps the deserialized copy for the matching constant so identity comparisons keep working;
    // an unknown code throws NoSuchElementException.
    return valueOf(value);
  }
}
