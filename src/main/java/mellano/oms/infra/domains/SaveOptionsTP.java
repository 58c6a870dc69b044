/*
 * Domain type whose SaveOptions values include three constants, SOV, SWV and DOS, fetched by code
 * through def.
 */
package mellano.oms.infra.domains;

public class SaveOptionsTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SaveOptionsTP def = new SaveOptionsTP();

  /**
   * Runs only after def is assigned, because static fields initialize in source order; moved above
   * def, it would call findByCode on null.
   */
  public final static SaveOptions SOV = (SaveOptions) def.findByCode ("SOV");
  public final static SaveOptions SWV = (SaveOptions) def.findByCode ("SWV");
  public final static SaveOptions DOS = (SaveOptions) def.findByCode ("DOS");

  public static class SaveOptions extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SaveOptions.class;
  }


}
