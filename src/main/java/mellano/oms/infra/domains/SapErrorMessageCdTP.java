/*
 * Defines a domain type, held in the shared instance def, whose value class is the nested
 * SapErrorMessageCd; it declares no named constants.
 */
package mellano.oms.infra.domains;

public class SapErrorMessageCdTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static  SapErrorMessageCdTP def = new SapErrorMessageCdTP();

  public static class SapErrorMessageCd extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SapErrorMessageCd.class;
  }

}
