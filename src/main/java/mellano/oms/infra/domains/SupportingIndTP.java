/*
 * Domain type for SupportingInd values, with one-letter constants G and R looked up through def;
 * SupportingIndHolder carries these values.
 */
package mellano.oms.infra.domains;

public class SupportingIndTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SupportingIndTP def = new SupportingIndTP();

  /**
   * Runs after def, per source order.
   */
  public final static SupportingInd G = (SupportingInd) def.findByCode ("G");
  public final static SupportingInd R = (SupportingInd) def.findByCode ("R");

  public static class SupportingInd extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SupportingInd.class;
  }

}
