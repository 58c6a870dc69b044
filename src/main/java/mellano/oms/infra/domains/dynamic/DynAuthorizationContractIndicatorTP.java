package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynAuthorizationContractIndicator.
 *
 * <p>DynAuthorizationContractIndicator gets its data from a dynamic domain population.</p>
 *
 */
public class DynAuthorizationContractIndicatorTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynAuthorizationContractIndicatorTP def = new DynAuthorizationContractIndicatorTP();

  /**
   * DynAuthorizationContractIndicator encoded string values.
   */
  public static class DynAuthorizationContractIndicator extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynAuthorizationContractIndicator instances.
    return DynAuthorizationContractIndicator.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name equals the domain name DynAuthorizationContractIndicator.
   return "DynAuthorizationContractIndicator";
   }

  /**
   * Create an Iterator that walks all known values of the DynAuthorizationContractIndicator domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, gives the same walk over the dynamic population as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
