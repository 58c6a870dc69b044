/*
 * Domain type for ServiceMode values; PV, VA and VL are fetched from def at class initialization.
 */
package mellano.oms.infra.domains;

public class ServiceModeTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static ServiceModeTP def = new ServiceModeTP();

  /**
   * Any result that is neither null nor a ServiceMode fails this cast, and with it class
   * initialization.
   */
  public final static ServiceMode PV = (ServiceMode) def.findByCode ("PV");
  public final static ServiceMode VA = (ServiceMode) def.findByCode ("VA");
  public final static ServiceMode VL = (ServiceMode) def.findByCode ("VL");

  public static class ServiceMode extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return ServiceMode.class;
  }

}
