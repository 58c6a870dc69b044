package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynAcquisitionType.
 *
 * <p>DynAcquisitionType gets its data from a dynamic domain population.</p>
 *
 */
public class DynAcquisitionTypeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynAcquisitionTypeTP def = new DynAcquisitionTypeTP();

  /**
   * DynAcquisitionType encoded string values.
   */
  public static class DynAcquisitionType extends EncodedStringType.EncodedString {
  }
/** static fields */

  public final static DynAcquisitionType SO = (DynAcquisitionType)DynAcquisitionTypeTP.def.findByCode("SO");
  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // The cast in the SO field relies on findByCode returning this class. Otherwise class
    // initialisation fails. SO is fixed once, at class load.
    return DynAcquisitionType.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name equals the domain name DynAcquisitionType.
   return "DynAcquisitionType";
   }

  /**
   * Create an Iterator that walks all known values of the DynAcquisitionType domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, gives the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
