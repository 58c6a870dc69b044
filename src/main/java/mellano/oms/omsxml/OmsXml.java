/*
 * An XML element type with no grammar and no data: getGrammar yields null and hasData always
 * reports false.
 */
package mellano.oms.omsxml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.XmlElementCls;

public class OmsXml  extends XmlElementCls {


  public Grammar getGrammar() throws IllegalValueException {
    return null;
  }
  
  public boolean hasData() {
    return false;
  }
}
