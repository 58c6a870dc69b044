/*
 * Domain type, held in def, whose value class is the nested SnTrackingType; it predefines no
 * constants.
 */
package mellano.oms.infra.domains;

public class SnTrackingTypeTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SnTrackingTypeTP def = new SnTrackingTypeTP();

  public static class SnTrackingType extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SnTrackingType.class;
  }

}
