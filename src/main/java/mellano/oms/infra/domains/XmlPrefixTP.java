/*
 * Declares the XmlPrefix domain handler; its shared def instance reports XmlPrefix as the class of
 * its values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domains XmlPrefix.
 */
public class XmlPrefixTP extends OmsDomain {
  public static final XmlPrefixTP def = new XmlPrefixTP();

  public static class XmlPrefix extends EncodedStringType.EncodedString {
  }

  protected Class getValueClass() {
    return XmlPrefix.class;
  }

}
