/*
 * Declares the ViewType domain handler and exposes three of its values, each looked up by code
 * once when the class initializes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domains ViewType.
 */
public class ViewTypeTP extends OmsDomain {
  public static final ViewTypeTP def = new ViewTypeTP();

  /**
   * These lookups run during static initialization, so def must stay declared above them;
   * otherwise findByCode would be called on null.
   */
  public static final ViewType plan = (ViewType)def.findByCode("plan");
  public static final ViewType pool = (ViewType)def.findByCode("pool");
  public static final ViewType tree = (ViewType)def.findByCode("tree");

  public static class ViewType extends EncodedStringType.EncodedString {
  }

  protected Class getValueClass() {
    return ViewType.class;
  }

}
