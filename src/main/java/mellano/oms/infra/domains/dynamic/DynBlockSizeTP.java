package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynBlockSize.
 *
 * <p>DynBlockSize gets its data from a dynamic domain population.</p>
 *
 */
public class DynBlockSizeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynBlockSizeTP def = new DynBlockSizeTP();

  /**
   * DynBlockSize encoded string values.
   */
  public static class DynBlockSize extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynBlockSize instances.
    return DynBlockSize.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name equals the domain name DynBlockSize.
   return "DynBlockSize";
   }

  /**
   * Create an Iterator that walks all known values of the DynBlockSize domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, gives the same walk over the population.
    return iterator(); // no use for a context here. At least for now
  }
}
