/*
 * Holds the eight string attributes of one order action document element and maps them to and from
 * name/value pairs through the XML layer of its base class. Each field has a name constant ending
 * in CN, which is both the key written by getAttributes and the name matched by putAttribute, so
 * reading and writing use the same names. getAttributes starts from the base class map and adds
 * this class's entries. putAttribute offers each pair to the base class first and only then to
 * these setters. No child elements are added beyond those of the base class, and hasData reports
 * whether either map has entries.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;

import java.util.Map;

public class OpiOaDocument extends mellano.oms.opi.base.OpiElement
{
  /**
   * Each attribute is described by three constants: its XML name, its declared type, and whether
   * it is required or implied. Only documentAddress is marked IMPLIED. The methods of this class
   * read the CN constants, not these.
   */
  public static final String atch$docId$XMLAttributeName = "docId";
  public static final String atch$docId$XMLAttributeType = "CDATA";
  public static final String atch$docId$XMLAtrType = "REQUIRED";

  public static final String atch$mediaType$XMLAttributeName = "mediaType";
  public static final String atch$mediaType$XMLAttributeType = "CDATA";
  public static final String atch$mediaType$XMLAtrType = "REQUIRED";

  public static final String atch$documentAddress$XMLAttributeName = "documentAddress";
  public static final String atch$documentAddress$XMLAttributeType = "CDATA";
  public static final String atch$documentAddress$XMLAtrType = "IMPLIED";

  public static final String atch$sendDate$XMLAttributeName = "sendDate";
  public static final String atch$sendDate$XMLAttributeType = "CDATA";
  public static final String atch$sendDate$XMLAtrType = "REQUIRED";

  public static final String atch$docLanguage$XMLAttributeName = "docLanguage";
  public static final String atch$docLanguage$XMLAttributeType = "CDATA";
  public static final String atch$docLanguage$XMLAtrType = "REQUIRED";

  public static final String atch$quantity$XMLAttributeName = "quantity";
  public static final String atch$quantity$XMLAttributeType = "CDATA";
  public static final String atch$quantity$XMLAtrType = "REQUIRED";

  public static final String atch$docType$XMLAttributeName = "docType";
  public static final String atch$docType$XMLAttributeType = "CDATA";
  public static final String atch$docType$XMLAtrType = "REQUIRED";

  public static final String atch$catalogName$XMLAttributeName = "catalogName";
  public static final String atch$catalogName$XMLAttributeType = "CDATA";
  public static final String atch$catalogName$XMLAtrType = "REQUIRED";

  /**
   * Element name for this object; OpiOaDocuments collects its children under the same string.
   */
  public static final String atch$OpiOaDocument$XMLElementName = "orderActionDocument";

  public static final String atch$OpiOaDocument$DOCTYPE = "service";


  // Attributes

  public static final String mediaTypeCN = "mediaType";  private String mediaType = null;
  public String getmediaType() {
    return mediaType;
  }
  public void setmediaType(String _data) {
    mediaType = _data;
  }
  public static final String docLanguageCN = "docLanguage";  private String docLanguage = null;
  public String getdocLanguage() {
    return docLanguage;
  }
  public void setdocLanguage(String _data) {
    docLanguage = _data;
  }
  public static final String documentAddressCN = "documentAddress";  private String documentAddress = null;
  public String getdocumentAddress() {
    return documentAddress;
  }
  public void setdocumentAddress(String _data) {
    documentAddress = _data;
  }
  public static final String docIdCN = "docId";  private String docId = null;
  public String getdocId() {
    return docId;
  }
  public void setdocId(String _data) {
    docId = _data;
  }
  public static final String catalogNameCN = "catalogName";  private String catalogName = null;
  public String getcatalogName() {
    return catalogName;
  }
  public void setcatalogName(String _data) {
    catalogName = _data;
  }
  public static final String quantityCN = "quantity";  private String quantity = null;
  public String getquantity() {
    return quantity;
  }
  public void setquantity(String _data) {
    quantity = _data;
  }
  public static final String sendDateCN = "sendDate";  private String sendDate = null;
  public String getsendDate() {
    return sendDate;
  }
  public void setsendDate(String _data) {
    sendDate = _data;
  }
  public static final String docTypeCN = "docType";  private String docType = null;
  public String getdocType() {
    return docType;
  }
  public void setdocType(String _data) {
    docType = _data;
  }


  /**
   * Uses the same response grammar factory as the other order action classes.
   */
  public Grammar getGrammar()
    throws mellano.epi.xml.IllegalValueException {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  /**
   * Builds the attribute map from the base class map plus this class's fields. Only mediaType,
   * documentAddress and sendDate are guarded by XmlString.isNull. The other five are put on every
   * call, so a null field still produces an entry whose value is null.
   */
  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException {
    Map attList = super.getAttributes();

    if (XmlString.isNull(getmediaType()) == false) {
      attList.put(mediaTypeCN, new NameValuePair(mediaTypeCN, getmediaType()));
    }

    attList.put(docLanguageCN, new NameValuePair(docLanguageCN, getdocLanguage()));

    if (XmlString.isNull(getdocumentAddress()) == false) {
      attList.put(documentAddressCN, new NameValuePair(documentAddressCN, getdocumentAddress()));
    }

    attList.put(docIdCN, new NameValuePair(docIdCN, getdocId()));

    attList.put(catalogNameCN, new NameValuePair(catalogNameCN, getcatalogName()));

    attList.put(quantityCN, new NameValuePair(quantityCN, getquantity()));

    if (XmlString.isNull(getsendDate()) == false) {
      attList.put(sendDateCN, new NameValuePair(sendDateCN, getsendDate()));
    }

    attList.put(docTypeCN, new NameValuePair(docTypeCN, getdocType()));

    return attList;
  }
  /**
   * Returns true once a handler takes the pair and false when no name matches. The base class is
   * asked first, so a name it accepts never reaches the setters below. Each setter stores the
   * pair's toString() result rather than getValue().
   */
  public boolean putAttribute(NameValuePair pair)
      throws mellano.epi.xml.IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }
    if (pair.getName().equals(mediaTypeCN)) {
      setmediaType( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(docLanguageCN)) {
      setdocLanguage( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(documentAddressCN)) {
      setdocumentAddress( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(docIdCN)) {
      setdocId( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(catalogNameCN)) {
      setcatalogName( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(quantityCN)) {
      setquantity( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(sendDateCN)) {
      setsendDate( (String)pair.toString());
      return true;
    }
    if (pair.getName().equals(docTypeCN)) {
      setdocType( (String)pair.toString());
      return true;
    }
      // An unknown name leaves every field unchanged.
      return false;
  }

  // Elements


  public Map getElements() throws mellano.epi.xml.IllegalValueException {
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
  * Any exception from building either map is caught and reported as false. getAttributes puts five
  * entries with no null check, so even a fresh instance with every field null gives a non-empty
  * attribute map and therefore true, unless one of the calls throws.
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
