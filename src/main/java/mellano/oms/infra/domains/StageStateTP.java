/*
 * Domain type for StageState values; PS, CR and FU are looked up through def when the class
 * initializes.
 */
package mellano.oms.infra.domains;

public class StageStateTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static StageStateTP def = new StageStateTP();

  /**
   * Must stay below def, since statics initialize in source order.
   */
  public final static StageState PS = (StageState) def.findByCode ("PS");
  public final static StageState CR = (StageState) def.findByCode ("CR");
  public final static StageState FU = (StageState) def.findByCode ("FU");

  public static class StageState extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return StageState.class;
  }

}
