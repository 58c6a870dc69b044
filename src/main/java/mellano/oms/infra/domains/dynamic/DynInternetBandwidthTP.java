package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynInternetBandwidthTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynInternetBandwidth
 * domain.
 */
public class DynInternetBandwidthTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynInternetBandwidthTP def = new DynInternetBandwidthTP();

  /**
   * @return the class that represents the instances of the DynInternetBandwidth domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynInternetBandwidth values can be told
    // apart by class from other EncodedString domains.
    return DynInternetBandwidth.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynInternetBandwidth domain.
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
   * Represents a single value of <code>DynInternetBandwidth</code> domain.
   * 
   */
  public static class DynInternetBandwidth extends EncodedStringType.EncodedString {
  }
}
