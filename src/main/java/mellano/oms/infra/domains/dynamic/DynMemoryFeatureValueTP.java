package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

/**
 * The Class <code>DynMemoryFeatureValueTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynMemoryFeatureValue
 * domain.
 */
public class DynMemoryFeatureValueTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynMemoryFeatureValueTP def = new DynMemoryFeatureValueTP();

  /**
   * @return the class that represents the instances of the DynMemoryFeatureValue domain, i.e. a subtype
   * of the {@link DynFeatureValueTP.DynFeatureValue} class
   */
  protected Class getValueClass() {
    // This value class extends DynFeatureValue rather than EncodedString directly, so its values
    // are also DynFeatureValue instances.
    return DynMemoryFeatureValue.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynMemoryFeatureValue domain.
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
   * Represents a single value of <code>DynMemoryFeatureValue</code> domain.
   * 
   */
  public static class DynMemoryFeatureValue extends DynFeatureValueTP.DynFeatureValue {
  }
}
