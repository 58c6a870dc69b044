package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynADSLTelephoneNumber.
 *
 * <p>DynADSLTelephoneNumber gets its data from a dynamic domain population.</p>
 *
 */
public class DynADSLTelephoneNumberTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynADSLTelephoneNumberTP def = new DynADSLTelephoneNumberTP();

  /**
   * DynADSLTelephoneNumber encoded string values.
   */
  public static class DynADSLTelephoneNumber extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynADSLTelephoneNumber instances.
    return DynADSLTelephoneNumber.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynADSLTelephoneNumber domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, yields the same walk as the no-argument iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
