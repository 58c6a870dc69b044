package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynReverseFlowToSupplierIndicatorTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynReverseFlowToSupplierIndicator
 * domain.
 */
public class DynReverseFlowToSupplierIndicatorTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynReverseFlowToSupplierIndicatorTP def = new DynReverseFlowToSupplierIndicatorTP();

  /**
   * @return the class that represents the instances of the DynReverseFlowToSupplierIndicator domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so values of this domain can be told apart by
    // class from other EncodedString domains.
    return DynReverseFlowToSupplierIndicator.class;
  }

  /**
   * @return a String which represents the name of domain type
   */
  protected String getTypeName() {
    // The type name is a fixed literal, so renaming the class leaves it unchanged.
    return "DynReverseFlowToSupplierIndicator";
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynReverseFlowToSupplierIndicator domain.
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
   * Represents a single value of <code>DynReverseFlowToSupplierIndicator</code> domain.
   * 
   */
  public static class DynReverseFlowToSupplierIndicator extends EncodedStringType.EncodedString {
  }
}
