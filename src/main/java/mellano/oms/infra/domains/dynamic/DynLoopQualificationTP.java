package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

/**
 * The Class <code>DynLoopQualificationTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynLoopQualification
 * domain.
 */
public class DynLoopQualificationTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynLoopQualificationTP def = new DynLoopQualificationTP();

  /**
   * @return the class that represents the instances of the DynLoopQualification domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    // Each domain returns its own nested subclass, so DynLoopQualification values can be told
    // apart by class from other EncodedString domains.
    return DynLoopQualification.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynLoopQualification domain.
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
   * Represents a single value of <code>DynLoopQualification</code> domain.
   * 
   */
  public static class DynLoopQualification extends EncodedStringType.EncodedString {
  }
}
