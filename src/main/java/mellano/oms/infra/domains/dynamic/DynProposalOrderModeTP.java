package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynProposalOrderModeTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynProposalOrderMode
 * domain.
 */
public class DynProposalOrderModeTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynProposalOrderModeTP def = new DynProposalOrderModeTP();

  /**
   * @return the class that represents the instances of the DynProposalOrderMode domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    return DynProposalOrderMode.class;
  }

  /**
   * @return a String which represents the name of domain type
   */
  protected String getTypeName() {
    // The type name is a fixed literal, so renaming the class leaves it unchanged.
    return "DynProposalOrderMode";
  }

  /**
   * This lookup runs during class initialisation and relies on def being assigned first; static
   * fields initialise in textual order, so it must stay below def.
   */
  public static final DynProposalOrderMode PR = (DynProposalOrderMode)DynProposalOrderModeTP.def.findByCode("PR"); //PR

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynProposalOrderMode domain.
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
   * Represents a single value of <code>DynProposalOrderMode</code> domain.
   * 
   */
  public static class DynProposalOrderMode extends EncodedStringType.EncodedString {
  }
}
