/*
 * Declares the YesNo domain handler and caches its A, N and Y values, looked up by code from def
 * at class initialization, which is why def comes first.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domains YesNo.
 */
public class YesNoTP extends OmsDomain {
  public static final YesNoTP def = new YesNoTP();

  public static final YesNo A = (YesNo)def.findByCode("A");
  public static final YesNo N = (YesNo)def.findByCode("N");
  public static final YesNo Y = (YesNo)def.findByCode("Y");

  public static class YesNo extends EncodedStringType.EncodedString {
  }

  protected Class getValueClass() {
    return YesNo.class;
  }

}
