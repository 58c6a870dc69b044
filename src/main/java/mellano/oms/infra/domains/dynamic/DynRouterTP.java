package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynRouterTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynRouter
 * domain.
 */
public class DynRouterTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynRouterTP def = new DynRouterTP();

  /**
   * @return the class that represents the instances of the DynRouter domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynRouter values can be told apart by class
    // from other domains.
    return DynRouter.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynRouter domain.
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
   * Represents a single value of <code>DynRouter</code> domain.
   * 
   */
  public static class DynRouter extends EncodedStringType.EncodedString {
  }
}
