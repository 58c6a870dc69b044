package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynCPEDeliveryMethod.
 *
 * <p>DynCPEDeliveryMethod gets its data from a dynamic domain population.</p>
 *
 */
public class DynCPEDeliveryMethodTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynCPEDeliveryMethodTP def = new DynCPEDeliveryMethodTP();

  /**
   * DynCPEDeliveryMethod encoded string values.
   */
  public static class DynCPEDeliveryMethod extends EncodedStringType.EncodedString {
  }
/** static fields */

  public final static DynCPEDeliveryMethod BGC = (DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode("BGC");
  /**
   * Like BGC above, these lookups need def to be set first and run only once, at class
   * initialisation. Later changes to the dynamic population do not update them.
   */
  public final static DynCPEDeliveryMethod CST = (DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode("CST");
  public final static DynCPEDeliveryMethod TET = (DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode("TET");
  public final static DynCPEDeliveryMethod TXP = (DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode("TXP");
  /**
   * The empty code is looked up and cast the same way as the other constants.
   */
  public final static DynCPEDeliveryMethod EMPTY = (DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode("");
  
  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Each constant's cast relies on findByCode returning this class.
    return DynCPEDeliveryMethod.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name is DynDeliveryMethod, without CPE, so it does not match this class's name.
   return "DynDeliveryMethod";
   }

  /**
   * Create an Iterator that walks all known values of the DynCPEDeliveryMethod domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, yields the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
