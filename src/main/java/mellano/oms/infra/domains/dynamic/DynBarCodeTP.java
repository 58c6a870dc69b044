package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynBarCode.
 *
 * <p>DynBarCode gets its data from a dynamic domain population.</p>
 *
 */
public class DynBarCodeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynBarCodeTP def = new DynBarCodeTP();

  /**
   * DynBarCode encoded string values.
   */
  public static class DynBarCode extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynBarCode instances.
    return DynBarCode.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name equals the domain name DynBarCode.
   return "DynBarCode";
   }

  /**
   * Create an Iterator that walks all known values of the DynBarCode domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, yields the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
