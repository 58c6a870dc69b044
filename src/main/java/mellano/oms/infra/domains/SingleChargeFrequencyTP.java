/*
 * Domain type for SingleChargeFrequency values with three constants looked up through def.
 */
package mellano.oms.infra.domains;

public class SingleChargeFrequencyTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SingleChargeFrequencyTP def = new SingleChargeFrequencyTP();

  /**
   * Field names differ from codes: Day looks up D, Week looks up W and Month looks up M, so a
   * search for the code finds no field of that name.
   */
  public final static SingleChargeFrequency Day = (SingleChargeFrequency) def.findByCode ("D");
  public final static SingleChargeFrequency Week = (SingleChargeFrequency) def.findByCode ("W");
  public final static SingleChargeFrequency Month = (SingleChargeFrequency) def.findByCode ("M");

  public static class SingleChargeFrequency extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SingleChargeFrequency.class;
  }

}
