/*
 * Domain type for ServiceTypeGr values with a single predefined constant, Circuit, looked up
 * through def by a code equal to its field name.
 */
package mellano.oms.infra.domains;

public class ServiceTypeGrTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static ServiceTypeGrTP def = new ServiceTypeGrTP();

  public final static ServiceTypeGr Circuit = (ServiceTypeGr) def.findByCode ("Circuit");

  public static class ServiceTypeGr extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return ServiceTypeGr.class;
  }

}
