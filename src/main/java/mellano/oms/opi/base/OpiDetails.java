/*
 * A details element that has no identity of its own. It always reports itself unequal to other
 * data. Both identifier methods ask the parent element, and any failure is pushed to the session
 * message stack as message 3009 and yields null.
 */
package mellano.oms.opi.base;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public class OpiDetails extends OpiElement {

  public boolean equals(OpiXmlData other) {
    return false;
  }

  public String getIdentifier() {
    try {
      // A missing parent surfaces here as an exception and is reported rather than thrown to the
      // caller.
      return getparent().getIdentifier();
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getDecodedIdentifier()
  {
    try {
      return this.getparent().getDecodedIdentifier();
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009,__ex,true);
      IlSession.getSession().getMessageStack().push(msg);
	return null;
      }
    }
}
