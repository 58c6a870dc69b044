package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynBitrate_Upstream.
 *
 * <p>DynBitrate_Upstream gets its data from a dynamic domain population.</p>
 *
 */
public class DynBitrate_UpstreamTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynBitrate_UpstreamTP def = new DynBitrate_UpstreamTP();

  /**
   * DynBitrate_Upstream encoded string values.
   */
  public static class DynBitrate_Upstream extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynBitrate_Upstream instances.
    return DynBitrate_Upstream.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name equals the domain name DynBitrate_Upstream.
   return "DynBitrate_Upstream";
   }

  /**
   * Create an Iterator that walks all known values of the DynBitrate_Upstream domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // ctx is ignored; null and non-null give the same iterator.
    return iterator(); // no use for a context here. At least for now
  }
}
