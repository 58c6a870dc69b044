package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynProviderTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynProvider
 * domain.
 */
public class DynProviderTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynProviderTP def = new DynProviderTP();

  /**
   * @return the class that represents the instances of the DynProvider domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynProvider values can be told apart by
    // class from other domains.
    return DynProvider.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynProvider domain.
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
   * Represents a single value of <code>DynProvider</code> domain.
   * 
   */
  public static class DynProvider extends EncodedStringType.EncodedString {
  }
}
