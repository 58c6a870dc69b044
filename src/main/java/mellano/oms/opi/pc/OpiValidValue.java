/*
 * Describes one valid value as either a range, given by min and max, or a code with a decodeForGui
 * text, plus an optional codeMaps child. getAttributes and putAttribute map the four string
 * properties to and from XML attributes after the parent has handled its own, and getElements and
 * putElement do the same for codeMaps. fill runs the inherited fill and then gives a range
 * precedence over a code. getObjectsForCodeMaps builds the code map entries from a Validvalue, but
 * only while a code is still set, so a value emptied by fill yields no code maps.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.opi.base.OpiElement;

import java.util.Map;

public class OpiValidValue
    extends OpiElement {

  public static final String atch$code$XMLAttributeName = "code";
  public static final String atch$code$XMLAttributeType = "CDATA";
  public static final String atch$max$XMLAttributeName = "max";
  public static final String atch$max$XMLAttributeType = "CDATA";
  public static final String atch$min$XMLAttributeName = "min";
  public static final String atch$min$XMLAttributeType = "CDATA";
  public static final String atch$decodeForGui$XMLAttributeName = "decodeForGui";
  public static final String atch$decodeForGui$XMLAttributeType = "CDATA";
  public static final String atch$codeMaps$XMLElementName = "codeMaps";
  public static final String atch$OpiValidValue$XMLElementName = "validValue";
  public static final String atch$OpiValidValue$DOCTYPE = "service";
  public static final String maxCN = "max";
  public static final String minCN = "min";
  public static final String codeCN = "code";
  public static final String decodeForGuiCN = "decodeForGui";

  public Grammar getGrammar() throws IllegalValueException {
    return OpiPropertyListGrammar.create();
  }

  public Map getAttributes() throws IllegalValueException {
    Map attList = super.getAttributes();
    // Each property is added only when XmlString.isNull reports it unset, so unset properties
    // produce no XML attribute at all.
    if (! ( XmlString.isNull(getmax()))) {
      attList.put("max", new NameValuePair("max", getmax()));
    }
    if (! ( XmlString.isNull(getmin()))) {
      attList.put("min", new NameValuePair("min", getmin()));
    }
    if (! ( XmlString.isNull(getcode()))) {
      attList.put("code", new NameValuePair("code", getcode()));
    }
    if (! ( XmlString.isNull(getdecodeForGui()))) {
      attList.put("decodeForGui", new NameValuePair("decodeForGui",
                                                    getdecodeForGui()));
    }
    return attList;
  }

  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }

    // Incoming values are stored as the pair's toString() text. Names are tested in order, and an
    // unknown name returns false so the caller can tell the attribute was not taken.
    if (pair.getName().equals("max")) {
      setmax(pair.toString());
      return true;
    }
    if (pair.getName().equals("min")) {
      setmin(pair.toString());
      return true;
    }
    if (pair.getName().equals("code")) {
      setcode(pair.toString());
      return true;
    }
    if (pair.getName().equals("decodeForGui")) {
      setdecodeForGui(pair.toString());
      return true;
    }
    return false;
  }

  public Map getElements() throws IllegalValueException {
    Map elmMap = super.getElements();
    // Unlike the list containers, only a null check is applied here; a non-null but empty
    // OpiCodeMaps is still emitted.
    if (getcodeMaps() != null) {
      elmMap.put("codeMaps", new NameValuePair("codeMaps", getcodeMaps()));
    }
    return elmMap;
  }

  /**
   * The parent is consulted first; a "codeMaps" value of any other type than OpiCodeMaps fails on
   * the cast.
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair)) {
      return true;
    }
    if (pair.getName().equals("codeMaps")) {
      setcodeMaps( (OpiCodeMaps) pair.getValue());
      return true;
    }
    return false;
  }

  public boolean hasData() {

    try {
      if (getElements().size() > 0 || getAttributes().size() > 0) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (Exception e) {
      return false;
    }
  }

  private String max = null;

  /** Getter for property max. **/

  public String getmax() {
    return max;
  }

  /** Setter for property max. **/
  public void setmax(String _data) {
    max = _data;
  }

  private String min = null;

  /** Getter for property min. **/

  public String getmin() {
    return min;
  }

  /** Setter for property min. **/
  public void setmin(String _data) {
    min = _data;
  }

  private String code = null;

  /** Getter for property code. **/

  public String getcode() {
    return code;
  }

  /** Setter for property code. **/
  public void setcode(String _data) {
    code = _data;
  }

  private String decodeForGui = null;

  /** Getter for property decodeForGui. **/

  public String getdecodeForGui() {
    return decodeForGui;
  }

  /** Setter for property decodeForGui. **/
  public void setdecodeForGui(String _data) {
    decodeForGui = _data;
  }

  private OpiCodeMaps codeMaps = null;

  /** Getter for property codeMaps. **/
  public OpiCodeMaps getcodeMaps() {
    return codeMaps;
  }

  /** Setter for property codeMaps. **/
  public void setcodeMaps(OpiCodeMaps _data) {
    codeMaps = _data;
  }

  /**
   * After the inherited fill, a set min or max wins: code and decodeForGui are cleared. For
   * example, min "1", max "10" and code "A" leave only min and max, and getObjectsForCodeMaps then
   * returns an empty set. The parent's ErrorCode is returned unchanged.
   */
  public ErrorCode fill(Object obj) {
    ErrorCode ret = super.fill(obj);
    if (getmin() != null || getmax() != null) {
      setcode(null);
      setdecodeForGui(null);
    }
    return ret;
  }

  public ListSet getObjectsForCodeMaps(Object obj) {

    try {
      // obj must be a Validvalue; a failed cast falls into the catch below and yields an empty
      // set.
      Validvalue validValue = (Validvalue) obj;
      // Two proxies are produced: one for OMSOracle carrying the value's code, and one for GUI
      // carrying its GUI decode in the session's language.
      if (getcode() != null) {
        ListSet ret = new TypedListSet(OpiCodeMap.Proxy.class);
        String code = validValue.getCodeVal();
        String decode = validValue.getDecode(ExternalSystemTypeTP.GUI,
                                             IlSession.getSession().
                                             getLanguageCodeVal());

        OpiCodeMap.Proxy proxy = new OpiCodeMap.Proxy(ExternalSystemTypeTP.
            OMSOracle, code);
        ret.add(proxy);
        proxy = new OpiCodeMap.Proxy(ExternalSystemTypeTP.GUI, decode);
        ret.add(proxy);
        return ret;
      }
      else {
        // No code means a range or an unset value, so there is nothing to map.
        return EpiCollections.EMPTY_LISTSET;
      }
    }
    catch (Exception e) {
      // Failures are pushed to the session message stack as message 3009 rather than thrown, and
      // the caller gets the shared empty set.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }

  }
}
