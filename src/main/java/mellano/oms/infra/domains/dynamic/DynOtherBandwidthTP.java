package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynOtherBandwidthTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynOtherBandwidth
 * domain.
 */
public class DynOtherBandwidthTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynOtherBandwidthTP def = new DynOtherBandwidthTP();

  /**
   * @return the class that represents the instances of the DynOtherBandwidth domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynOtherBandwidth values can be told apart
    // by class from other EncodedString domains.
    return DynOtherBandwidth.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynOtherBandwidth domain.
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
   * Represents a single value of <code>DynOtherBandwidth</code> domain.
   * 
   */
  public static class DynOtherBandwidth extends EncodedStringType.EncodedString {
  }
}
