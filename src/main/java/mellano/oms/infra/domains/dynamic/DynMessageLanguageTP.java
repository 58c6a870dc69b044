package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynMessageLanguageTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynMessageLanguage
 * domain.
 */
public class DynMessageLanguageTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynMessageLanguageTP def = new DynMessageLanguageTP();

  /**
   * @return the class that represents the instances of the DynMessageLanguage domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // The nested class below is the value type this domain reports.
    return DynMessageLanguage.class;
  }

  /**
   * @return a String which represents the name of domain type
   */
  protected String getTypeName() {
    // The type name is a fixed literal, so renaming the class leaves it unchanged.
    return "DynMessageLanguage";
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynMessageLanguage domain.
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
   * Represents a single value of <code>DynMessageLanguage</code> domain.
   * 
   */
  public static class DynMessageLanguage extends EncodedStringType.EncodedString {
  }
}
