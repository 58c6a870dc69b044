package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynBool.
 *
 * <p>DynBool gets its data from a dynamic domain population.</p>
 *
 */
public class DynBoolTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynBoolTP def = new DynBoolTP();

  /**
   * DynBool encoded string values.
   */
  public static class DynBool extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynBool instances.
    return DynBool.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynBool domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // ctx has no effect; null and non-null give the same iterator.
    return iterator(); // no use for a context here. At least for now
  }
}
