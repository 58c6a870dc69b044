/*
 * Domain type for SwitchCategory values; seven codes become constants looked up through def at
 * class initialization.
 */
package mellano.oms.infra.domains;

public class SwitchCategoryTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SwitchCategoryTP def = new SwitchCategoryTP();

  /**
   * Field names equal their codes exactly, DDIOP through TEMP, and each lookup runs after def in
   * source order.
   */
  public final static SwitchCategory DDIOP = (SwitchCategory) def.findByCode ("DDIOP");
  public final static SwitchCategory DDIR = (SwitchCategory) def.findByCode ("DDIR");
  public final static SwitchCategory DDISU = (SwitchCategory) def.findByCode ("DDISU");
  public final static SwitchCategory Other = (SwitchCategory) def.findByCode ("Other");
  public final static SwitchCategory PBXCNP = (SwitchCategory) def.findByCode ("PBXCNP");
  public final static SwitchCategory PBXCP = (SwitchCategory) def.findByCode ("PBXCP");
  public final static SwitchCategory TEMP = (SwitchCategory) def.findByCode ("TEMP");

  public static class SwitchCategory extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  /**
   * Reports SwitchCategory as the value class, the same class the seven casts above target.
   */
  protected Class getValueClass() {
    return SwitchCategory.class;
  }


}
