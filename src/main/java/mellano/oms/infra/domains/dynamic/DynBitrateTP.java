package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynBitrate.
 *
 * <p>DynBitrate gets its data from a dynamic domain population.</p>
 *
 */
public class DynBitrateTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynBitrateTP def = new DynBitrateTP();

  /**
   * DynBitrate encoded string values.
   */
  public static class DynBitrate extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynBitrate instances.
    return DynBitrate.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynBitrate domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // ctx has no effect; null and non-null give the same iterator.
    return iterator(); // no use for a context here. At least for now
  }
}
