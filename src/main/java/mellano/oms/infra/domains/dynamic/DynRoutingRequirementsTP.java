package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynRoutingRequirementsTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynRoutingRequirements
 * domain.
 */
public class DynRoutingRequirementsTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynRoutingRequirementsTP def = new DynRoutingRequirementsTP();

  /**
   * @return the class that represents the instances of the DynRoutingRequirements domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynRoutingRequirements values can be told
    // apart by class from other EncodedString domains.
    return DynRoutingRequirements.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynRoutingRequirements domain.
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
   * Represents a single value of <code>DynRoutingRequirements</code> domain.
   * 
   */
  public static class DynRoutingRequirements extends EncodedStringType.EncodedString {
  }
}
