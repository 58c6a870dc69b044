/*
 * Sets up one encoded-string domain. Its shared def handler reports VatCodeTypeInd as the class of
 * the values it holds.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domains VatCodeTypeInd.
 */
public class VatCodeTypeIndTP extends OmsDomain {
  public static final VatCodeTypeIndTP def = new VatCodeTypeIndTP();

  public static class VatCodeTypeInd extends EncodedStringType.EncodedString {
  }

  protected Class getValueClass() {
    return VatCodeTypeInd.class;
  }

}
