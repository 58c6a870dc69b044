package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynOrderActionNameTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynOrderActionName
 * domain.
 */
public class DynOrderActionNameTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynOrderActionNameTP def = new DynOrderActionNameTP();

  /**
   * @return the class that represents the instances of the DynOrderActionName domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynOrderActionName values can be told apart
    // by class from other EncodedString domains.
    return DynOrderActionName.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynOrderActionName domain.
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
   * Represents a single value of <code>DynOrderActionName</code> domain.
   * 
   */
  public static class DynOrderActionName extends EncodedStringType.EncodedString {
  }
}
