/*
 * Domain type whose value class is the nested StageNamesForCallCenter, reached through the shared
 * instance def, with no predefined constants.
 */
package mellano.oms.infra.domains;

public class StageNamesForCallCenterTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StageNamesForCallCenterTP def = new StageNamesForCallCenterTP();

  public static class StageNamesForCallCenter extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return StageNamesForCallCenter.class;
  }

}
