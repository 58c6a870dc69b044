/*
 * Domain type for ServiceNumberType values; five codes, PO, RA, RE, RG and VA, become constants
 * looked up through def.
 */
package mellano.oms.infra.domains;

public class ServiceNumberTypeTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static ServiceNumberTypeTP def = new ServiceNumberTypeTP();

  /**
   * These five lookups run one after another in source order, after def is set, the first time the
   * class is initialized.
   */
  public final static ServiceNumberType PO = (ServiceNumberType) def.findByCode ("PO");
  public final static ServiceNumberType RA = (ServiceNumberType) def.findByCode ("RA");
  public final static ServiceNumberType RE = (ServiceNumberType) def.findByCode ("RE");
  public final static ServiceNumberType RG = (ServiceNumberType) def.findByCode ("RG");
  public final static ServiceNumberType VA = (ServiceNumberType) def.findByCode ("VA");

  public static class ServiceNumberType extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return ServiceNumberType.class;
  }

}
