package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

/**
 * Domain type handler for domains DynCPEFeatureValue.
 *
 * <p>DynCPEFeatureValue gets its data from a dynamic domain population.</p>
 *
 */
public class DynCPEFeatureValueTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynCPEFeatureValueTP def = new DynCPEFeatureValueTP();

  /**
   * DynCPEFeatureValue encoded string values.
   */
  public static class DynCPEFeatureValue extends DynFeatureValueTP.DynFeatureValue {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values subclass DynFeatureValueTP.DynFeatureValue, so they also pass instanceof checks for
    // that parent type.
    return DynCPEFeatureValue.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynCPEFeatureValue domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, gives the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
