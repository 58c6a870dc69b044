/*
 * Domain type held in def whose value class is the nested StageNamesForWeb; no constants are
 * predefined.
 */
package mellano.oms.infra.domains;

public class StageNamesForWebTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StageNamesForWebTP def = new StageNamesForWebTP();

  public static class StageNamesForWeb extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return StageNamesForWeb.class;
  }

}
