package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynCPEAcquisition.
 *
 * <p>DynCPEAcquisition gets its data from a dynamic domain population.</p>
 *
 */
public class DynCPEAcquisitionTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynCPEAcquisitionTP def = new DynCPEAcquisitionTP();

  /**
   * DynCPEAcquisition encoded string values.
   */
  public static class DynCPEAcquisition extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynCPEAcquisition instances.
    return DynCPEAcquisition.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynCPEAcquisition domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, yields the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
