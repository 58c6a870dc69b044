/*
 * Domain type for SelectionMode values; LI, FR and BO are looked up by code through def.
 */
package mellano.oms.infra.domains;

public class SelectionModeTP extends OmsDomain {


  /**
   * The constant to initialize a domain type.
   */
  public final static SelectionModeTP def = new SelectionModeTP();

  /**
   * Initialized after def, in source order.
   */
  public final static SelectionMode LI = (SelectionMode) def.findByCode ("LI");
  public final static SelectionMode FR = (SelectionMode) def.findByCode ("FR");
  public final static SelectionMode BO = (SelectionMode) def.findByCode ("BO");

  public static class SelectionMode extends mellano.epi.domains.EncodedStringType.EncodedString {

  } 

  protected Class getValueClass() {
    return SelectionMode.class;
  }

  /**
   * Supplies a fixed type name that differs from this class's own name.
   */
  protected String getTypeName() {
    return "AbsSelectionMode";
  }
}
