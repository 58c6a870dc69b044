package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynRelatedActivitiesIndForRulesTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynRelatedActivitiesIndForRules
 * domain.
 */
public class DynRelatedActivitiesIndForRulesTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynRelatedActivitiesIndForRulesTP def = new DynRelatedActivitiesIndForRulesTP();

  /**
   * @return a String which represents the name of domain type
   */
  protected String getTypeName() {
    // The type name is a fixed literal, so renaming the class leaves it unchanged.
    return "DynRelatedActivitiesIndForRules";
  }

  /**
   * @return the class that represents the instances of the DynRelatedActivitiesIndForRules domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    return DynRelatedActivitiesIndForRules.class;
  }

  /**
   * These lookups run during class initialisation, after def is assigned above; static fields
   * initialise in textual order, so they must stay below def. Each cast throws ClassCastException
   * if a lookup yields another type.
   */
  public static final DynRelatedActivitiesIndForRules A = (DynRelatedActivitiesIndForRules)DynRelatedActivitiesIndForRulesTP.def.findByCode("A"); //A
  public static final DynRelatedActivitiesIndForRules S = (DynRelatedActivitiesIndForRules)DynRelatedActivitiesIndForRulesTP.def.findByCode("S"); //S
  public static final DynRelatedActivitiesIndForRules E = (DynRelatedActivitiesIndForRules)DynRelatedActivitiesIndForRulesTP.def.findByCode("E"); //E

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynRelatedActivitiesIndForRules domain.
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
   * Represents a single value of <code>DynRelatedActivitiesIndForRules</code> domain.
   * 
   */
  public static class DynRelatedActivitiesIndForRules extends EncodedStringType.EncodedString {
  }
}
