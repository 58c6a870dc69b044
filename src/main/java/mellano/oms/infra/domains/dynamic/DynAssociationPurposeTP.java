package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynAssociationPurpose.
 *
 * <p>DynAssociationPurpose gets its data from a dynamic domain population.</p>
 *
 */
public class DynAssociationPurposeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynAssociationPurposeTP def = new DynAssociationPurposeTP();

  /**
   * DynAssociationPurpose encoded string values.
   */
  public static class DynAssociationPurpose extends EncodedStringType.EncodedString {
  }
/** static fields */

  public final static DynAssociationPurpose BI = (DynAssociationPurpose)DynAssociationPurposeTP.def.findByCode("BI");
  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // The cast in the BI field needs findByCode to return this class. BI is resolved once, when
    // the class initialises.
    return DynAssociationPurpose.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynAssociationPurpose domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // ctx is ignored; null and non-null give the same iterator.
    return iterator(); // no use for a context here. At least for now
  }
}
