package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynManufacturerTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynManufacturer
 * domain.
 */
public class DynManufacturerTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynManufacturerTP def = new DynManufacturerTP();

  /**
   * @return the class that represents the instances of the DynManufacturer domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynManufacturer values can be told apart by
    // class from other domains.
    return DynManufacturer.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynManufacturer domain.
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
   * Represents a single value of <code>DynManufacturer</code> domain.
   * 
   */
  public static class DynManufacturer extends EncodedStringType.EncodedString {
  }
}
