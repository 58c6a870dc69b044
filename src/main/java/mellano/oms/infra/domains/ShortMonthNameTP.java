/*
 * Domain type for ShortMonthName values with no predefined constants and a fixed type name,
 * ShortMonthNameGen, that differs from the class name.
 */
package mellano.oms.infra.domains;

public class ShortMonthNameTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static ShortMonthNameTP def = new ShortMonthNameTP();

  public static class ShortMonthName extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return ShortMonthName.class;
  }

  protected String getTypeName() {
    return "ShortMonthNameGen";
  }
}
