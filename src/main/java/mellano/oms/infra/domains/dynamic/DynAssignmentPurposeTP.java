package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynAssignmentPurpose.
 *
 * <p>DynAssignmentPurpose gets its data from a dynamic domain population.</p>
 *
 */
public class DynAssignmentPurposeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynAssignmentPurposeTP def = new DynAssignmentPurposeTP();

  /**
   * DynAssignmentPurpose encoded string values.
   */
  public static class DynAssignmentPurpose extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynAssignmentPurpose instances.
    return DynAssignmentPurpose.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynAssignmentPurpose domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, yields the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
