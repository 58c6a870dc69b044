package mellano.oms.infra.domains;

/**
 * Predefines no constants; values come only from code lookups.
 */
public class StrExtTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StrExtTP def = new StrExtTP();

  public static class StrExt extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return StrExt.class;
  }

}
