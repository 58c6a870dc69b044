/*
 * An element whose only job is to group child elements. Expanding it maps nothing onto itself: it
 * only checks that an object is present, and the inherited expandChildren fills the children. Its
 * identifiers are its element name followed by " in " and the parent's identifier, so nesting
 * builds readable paths.
 */
package mellano.oms.opi.base;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public class OpiElementContainer extends OpiElement {
  /**
   * Replaces the inherited fill step: a null object gives a warning, and anything else succeeds
   * without copying attributes.
   */
  protected ErrorCode expandSelf(Object obj) {
    if (obj == null)
      return ErrorCode.warningCN;

    return ErrorCode.successCN;
  } 

  public boolean equals(OpiXmlData other) {
    return false;
  }

  public String getIdentifier() {
    try {
      // For element name "lines" and a parent identifier "P", the result is "lines in P". A
      // failing parent call is reported and yields null.
      String res = getElementName() + " in ";
  
      res += getparent().getIdentifier();
      return res;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getDecodedIdentifier() {
    try {
      String res = getElementName() + " in ";
      res += getparent().getDecodedIdentifier();
      return res;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
}
