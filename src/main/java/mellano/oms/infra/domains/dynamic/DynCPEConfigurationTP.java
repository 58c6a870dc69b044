package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynCPEConfiguration.
 *
 * <p>DynCPEConfiguration gets its data from a dynamic domain population.</p>
 *
 */
public class DynCPEConfigurationTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynCPEConfigurationTP def = new DynCPEConfigurationTP();

  /**
   * DynCPEConfiguration encoded string values.
   */
  public static class DynCPEConfiguration extends EncodedStringType.EncodedString {
  }

  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Values of this domain are DynCPEConfiguration instances.
    return DynCPEConfiguration.class;
  }

  /**
   * Create an Iterator that walks all known values of the DynCPEConfiguration domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, gives the same walk as iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
