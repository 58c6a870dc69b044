package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynOrderModeTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynOrderMode
 * domain.
 */
public class DynOrderModeTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynOrderModeTP def = new DynOrderModeTP();

  /**
   * @return the class that represents the instances of the DynOrderMode domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    return DynOrderMode.class;
  }

  /**
   * @return a String which represents the name of domain type
   */
  protected String getTypeName() {
    // The type name is a fixed literal, so renaming the class leaves it unchanged.
    return "DynOrderMode";
  }

  /**
   * These lookups run during class initialisation, after def is assigned above; static fields
   * initialise in textual order, so they must stay below def. Each cast throws ClassCastException
   * if a lookup yields another type.
   */
  public static final DynOrderMode DE = (DynOrderMode)DynOrderModeTP.def.findByCode("DE"); //DE
  public static final DynOrderMode FA = (DynOrderMode)DynOrderModeTP.def.findByCode("FA"); //FA
  public static final DynOrderMode PR = (DynOrderMode)DynOrderModeTP.def.findByCode("PR"); //PR
  public static final DynOrderMode RA = (DynOrderMode)DynOrderModeTP.def.findByCode("RA"); //RA

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynOrderMode domain.
   * 
   * @param context
   *          the session context
   * @return
   *      all defined <code>PossibleValue</code>'s
   */
  public Iterator iterator(Object context) {
    // The context is ignored; every caller gets the same values from the inherited no-argument
    // iterator.
    return iterator();
  }

  /**
   * Represents a single value of <code>DynOrderMode</code> domain.
   * 
   */
  public static class DynOrderMode extends EncodedStringType.EncodedString {
  }
}
