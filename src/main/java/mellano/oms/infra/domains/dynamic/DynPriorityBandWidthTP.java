package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynPriorityBandWidthTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynPriorityBandWidth
 * domain.
 */
public class DynPriorityBandWidthTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynPriorityBandWidthTP def = new DynPriorityBandWidthTP();

  /**
   * @return the class that represents the instances of the DynPriorityBandWidth domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynPriorityBandWidth values can be told
    // apart by class from other EncodedString domains.
    return DynPriorityBandWidth.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynPriorityBandWidth domain.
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
   * Represents a single value of <code>DynPriorityBandWidth</code> domain.
   * 
   */
  public static class DynPriorityBandWidth extends EncodedStringType.EncodedString {
  }
}
