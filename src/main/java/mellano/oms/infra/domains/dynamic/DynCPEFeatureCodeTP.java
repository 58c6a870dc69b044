package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

/**
 * Domain type handler for domains DynCPEFeatureCode.
 *
 * <p>DynCPEFeatureCode gets its data from a dynamic domain population.</p>
 *
 */
public class DynCPEFeatureCodeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynCPEFeatureCodeTP def = new DynCPEFeatureCodeTP();

  /**
   * DynCPEFeatureCode encoded string values.
   */
  public static class DynCPEFeatureCode extends DynFeatureCodeTP.DynFeatureCode {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values subclass DynFeatureCodeTP.DynFeatureCode, so they also pass instanceof checks for
    // that parent type.
    return DynCPEFeatureCode.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynCPEFeatureCode domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // ctx has no effect; null and non-null give the same iterator.
    return iterator(); // no use for a context here. At least for now
  }
}
