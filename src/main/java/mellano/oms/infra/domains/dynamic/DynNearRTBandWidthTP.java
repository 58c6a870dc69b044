package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynNearRTBandWidthTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynNearRTBandWidth
 * domain.
 */
public class DynNearRTBandWidthTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynNearRTBandWidthTP def = new DynNearRTBandWidthTP();

  /**
   * @return the class that represents the instances of the DynNearRTBandWidth domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynNearRTBandWidth values can be told apart
    // by class from other EncodedString domains.
    return DynNearRTBandWidth.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynNearRTBandWidth domain.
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
   * Represents a single value of <code>DynNearRTBandWidth</code> domain.
   * 
   */
  public static class DynNearRTBandWidth extends EncodedStringType.EncodedString {
  }
}
