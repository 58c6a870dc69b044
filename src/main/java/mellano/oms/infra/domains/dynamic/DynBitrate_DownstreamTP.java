package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynBitrate_Downstream.
 *
 * <p>DynBitrate_Downstream gets its data from a dynamic domain population.</p>
 *
 */
public class DynBitrate_DownstreamTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynBitrate_DownstreamTP def = new DynBitrate_DownstreamTP();

  /**
   * DynBitrate_Downstream encoded string values.
   */
  public static class DynBitrate_Downstream extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynBitrate_Downstream instances.
    return DynBitrate_Downstream.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynBitrate_Downstream domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, yields the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
