/*
 * Declares the XmlDtdType domain handler; its shared def instance reports XmlDtdType as the class
 * of its values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domains XmlDtdType.
 */
public class XmlDtdTypeTP extends OmsDomain {
  public static final XmlDtdTypeTP def = new XmlDtdTypeTP();

  public static class XmlDtdType extends EncodedStringType.EncodedString {
  }

  protected Class getValueClass() {
    return XmlDtdType.class;
  }

}
