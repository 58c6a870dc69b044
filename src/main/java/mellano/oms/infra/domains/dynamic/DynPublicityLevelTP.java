package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynPublicityLevelTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynPublicityLevel
 * domain.
 */
public class DynPublicityLevelTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynPublicityLevelTP def = new DynPublicityLevelTP();

  /**
   * @return the class that represents the instances of the DynPublicityLevel domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    return DynPublicityLevel.class;
  }

  /**
   * @return a String which represents the name of domain type
   */
  protected String getTypeName() {
    // The type name is a fixed literal, so renaming the class leaves it unchanged.
    return "DynPublicityLevel";
  }

  /**
   * This lookup runs during class initialisation and relies on def being assigned first; static
   * fields initialise in textual order, so it must stay below def.
   */
  public static final DynPublicityLevel SEC = (DynPublicityLevel)DynPublicityLevelTP.def.findByCode("SEC"); //SEC

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynPublicityLevel domain.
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
   * Represents a single value of <code>DynPublicityLevel</code> domain.
   * 
   */
  public static class DynPublicityLevel extends EncodedStringType.EncodedString {
  }
}
