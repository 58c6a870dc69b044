package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynLevelTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynLevel
 * domain.
 */
public class DynLevelTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynLevelTP def = new DynLevelTP();

  /**
   * @return the class that represents the instances of the DynLevel domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynLevel values can be told apart by class
    // from other domains.
    return DynLevel.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynLevel domain.
   * 
   * @param context
   *          the session context
   * @return
   *      all defined <code>PossibleValue</code>'s
   */
  public Iterator iterator(Object context) {
    // The context is ignored; every caller gets the same values from the inherited no-argument
    // iterator.
    return iterator();
  }

  /**
   * Represents a single value of <code>DynLevel</code> domain.
   * 
   */
  public static class DynLevel extends EncodedStringType.EncodedString {
  }
}
