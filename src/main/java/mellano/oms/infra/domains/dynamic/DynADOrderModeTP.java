package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * Domain type handler for domains DynADOrderMode.
 *
 * <p>DynADOrderMode gets its data from a dynamic domain population.</p>
 *
 */
public class DynADOrderModeTP extends OmsDynamicDomain {

  /** Domain's default type handler. */
  public static final DynADOrderModeTP def = new DynADOrderModeTP();

  /**
   * DynADOrderMode encoded string values.
   */
  public static class DynADOrderMode extends EncodedStringType.EncodedString {
  }
/** static fields */

  public final static DynADOrderMode DE = (DynADOrderMode)DynADOrderModeTP.def.findByCode("DE");
  /**
   * Like DE above, these are resolved once at class initialisation, from whatever the dynamic
   * population holds then. Codes added later are not reflected in these fields.
   */
  public final static DynADOrderMode RA = (DynADOrderMode)DynADOrderModeTP.def.findByCode("RA");
  public final static DynADOrderMode PR = (DynADOrderMode)DynADOrderModeTP.def.findByCode("PR");
  public final static DynADOrderMode FA = (DynADOrderMode)DynADOrderModeTP.def.findByCode("FA");
  public final static DynADOrderMode AL = (DynADOrderMode)DynADOrderModeTP.def.findByCode("AL");
  /**
   * Get the values class.
   */
  protected Class getValueClass() {
    // Each constant's cast relies on findByCode returning this class; any other class makes class
    // initialisation fail.
    return DynADOrderMode.class;
  }

  /**
   * Get the domain type name.
   */
   protected String getTypeName() {
   // The type name equals the domain name DynADOrderMode.
   return "DynADOrderMode";
   }

  /**
   * Create an Iterator that walks all known values of the DynADOrderMode domain.
   * The iterator goes over the dynamic population.
   * @param ctx An iteration context (maybe needed for dynamic domains).
   * @return The walking iterator.
   */
  public Iterator iterator(Object ctx) {
    // Any ctx, including null, gives the same result as the no-argument iterator().
    return iterator(); // no use for a context here. At least for now
  }
}
