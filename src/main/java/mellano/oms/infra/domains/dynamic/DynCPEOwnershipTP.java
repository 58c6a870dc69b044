package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynCPEOwnership.
 *
 * <p>DynCPEOwnership gets its data from a dynamic domain population.</p>
 *
 */
public class DynCPEOwnershipTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynCPEOwnershipTP def = new DynCPEOwnershipTP();

  /**
   * DynCPEOwnership encoded string values.
   */
  public static class DynCPEOwnership extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynCPEOwnership instances.
    return DynCPEOwnership.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynCPEOwnership domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // ctx is ignored; null and non-null give the same iterator.
    return iterator(); // no use for a context here. At least for now
  }
}
