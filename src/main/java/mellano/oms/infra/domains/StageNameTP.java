package mellano.oms.infra.domains;

/**
 * Values come only from code lookups; no constants are defined.
 */
public class StageNameTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StageNameTP def = new StageNameTP();

  public static class StageName extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return StageName.class;
  }

}
