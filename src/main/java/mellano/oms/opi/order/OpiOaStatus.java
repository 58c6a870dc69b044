/*
 * Holds the status, start date and end date of an order action as three string attributes and maps
 * them to and from name/value pairs through the XML layer of its base class. getAttributes extends
 * the base class map. putAttribute offers each pair to the base class before matching it against
 * the CN name constants. No child elements of its own are added.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;

import java.util.Map;

public class OpiOaStatus extends mellano.oms.opi.base.OpiElement
{
  public static final String atch$oaStatus$XMLAttributeName = "oaStatus";
  public static final String atch$oaStatus$XMLAttributeType = "CDATA";
  public static final String atch$oaStatus$XMLAtrType = "REQUIRED";

  public static final String atch$startDate$XMLAttributeName = "startDate";
  public static final String atch$startDate$XMLAttributeType = "CDATA";
  public static final String atch$startDate$XMLAtrType = "REQUIRED";

  public static final String atch$endDate$XMLAttributeName = "endDate";
  public static final String atch$endDate$XMLAttributeType = "CDATA";
  public static final String atch$endDate$XMLAtrType = "REQUIRED";

  public static final String atch$OpiOaStatus$XMLElementName = "orderActionStatus";

  public static final String atch$OpiOaStatus$DOCTYPE = "service";


  // Attributes

  public static final String startDateCN = "startDate";  private String startDate = null;
  public String getstartDate() {
    return startDate;
  }
  public void setstartDate(String _data) {
    startDate = _data;
  }
  public static final String oaStatusCN = "oaStatus";  private String oaStatus = null;
  public String getoaStatus() {
    return oaStatus;
  }
  public void setoaStatus(String _data) {
    oaStatus = _data;
  }
  public static final String endDateCN = "endDate";  private String endDate = null;
  public String getendDate() {
    return endDate;
  }
  public void setendDate(String _data) {
    endDate = _data;
  }


  public Grammar getGrammar()
    throws mellano.epi.xml.IllegalValueException {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  /**
   * startDate and oaStatus are put on every call, even when null. Only endDate is left out, and
   * only when XmlString.isNull reports it as null.
   */
  public Map getAttributes() throws mellano.epi.xml.IllegalValueException {
    Map attList = super.getAttributes();

    attList.put(startDateCN, new NameValuePair(startDateCN, getstartDate()));

    attList.put(oaStatusCN, new NameValuePair(oaStatusCN, getoaStatus()));

    if (XmlString.isNull(getendDate()) == false) {
      attList.put(endDateCN, new NameValuePair(endDateCN, getendDate()));
    }

    return attList;
  }
  /**
   * The setters store the pair's toString() result. false means neither the base class nor any of
   * the three names matched.
   */
  public boolean putAttribute(NameValuePair pair)
      throws mellano.epi.xml.IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }
    if (pair.getName().equals(startDateCN)) {
      setstartDate( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(oaStatusCN)) {
      setoaStatus( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(endDateCN)) {
      setendDate( (String)pair.toString());
      return true;
    }
      return false;
  }

  // Elements


  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException {
    return super.getElements();
  }
  public boolean putElement(NameValuePair pair)
      throws mellano.epi.xml.IllegalValueException {
    if (super.putElement(pair)) {
      return true;
    }
      return false;
  }

 /**
  * Exceptions from either map are reported as false. The two unconditional puts in getAttributes
  * make the attribute map non-empty whenever both calls return normally, so this then returns
  * true.
  */
 public boolean hasData() {
    try {
      if ((getElements().size() > 0) || (getAttributes().size() > 0)) return true;
      else return false;
    } catch(Exception e) {
      return false;
    }
 }
}
