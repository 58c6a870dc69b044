/*
 * Maps one valid value of a billing parameter to and from the `billingValidValue` element. It has
 * three string attributes and no child elements of its own. Parsing goes through putAttribute, and
 * writing goes through getAttributes.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiBillingValidValue extends mellano.oms.opi.base.OpiElement {
 public Grammar getGrammar() throws IllegalValueException  {
   return   OpiResponseGrammar.create();
 }

  /**
   * All three attributes are added even when null, so the map always holds Code, Decode and
   * mappedCode after the parent's entries.
   */
  public Map      getAttributes()     throws IllegalValueException {
    Map attList = super.getAttributes();
      attList.put("Code", new NameValuePair("Code", this.getCode()));
      attList.put("Decode", new NameValuePair("Decode", this.getDecode()));
      attList.put("mappedCode", new NameValuePair("mappedCode", this.getmappedCode()));
    return attList;
  }
  /**
   * Because getAttributes always adds three entries, this is true unless a call throws. An
   * exception is swallowed and read as false.
   */
  public boolean hasData() {
    try {
      if(getElements().size() > 0 || getAttributes().size() > 0 )
        return true;
      }
      catch(Exception e) {
      }
    return false;
  }
  /**
   * The parent class is tried first, and each matched value is stored as its string form. Unknown
   * names return false.
   */
  public boolean      putAttribute(NameValuePair pair)  throws IllegalValueException {
    if(super.putAttribute(pair))
      return true;
      if(pair.getName().equals("Code")) {
        this.setCode(pair.toString());
        return true;
      }
      if(pair.getName().equals("Decode")) {
        this.setDecode(pair.toString());
        return true;
      }
      if(pair.getName().equals("mappedCode")) {
        this.setmappedCode(pair.toString());
        return true;
      }
    return false;
  }

  public Map      getElements()             throws IllegalValueException {
    return super.getElements();
  }
  public boolean      putElement(NameValuePair pair)  throws IllegalValueException {
    if(super.putElement(pair))
      return true;
    return false;
  }

  /**
   * Code and Decode are REQUIRED; mappedCode is IMPLIED. All three are CDATA.
   */
  public static final String atch$Code$XMLAttributeName = "Code";
  public static final String atch$Code$XMLAttributeType = "CDATA";
  public static final String atch$Code$XMLAtrType = "REQUIRED";
  public static final String atch$Decode$XMLAttributeName = "Decode";
  public static final String atch$Decode$XMLAttributeType = "CDATA";
  public static final String atch$Decode$XMLAtrType = "REQUIRED";
  public static final String atch$mappedCode$XMLAttributeName = "mappedCode";
  public static final String atch$mappedCode$XMLAttributeType = "CDATA";
  public static final String atch$mappedCode$XMLAtrType = "IMPLIED";
  public static final String atch$OpiBillingValidValue$XMLElementName =
    "billingValidValue";
  public static final String atch$OpiBillingValidValue$DOCTYPE =
    "service";

  private String Code = null;
  public static final String CodeCN = "Code";

  private String Decode = null;
  public static final String DecodeCN = "Decode";

  private String mappedCode = null;
  public static final String mappedCodeCN = "mappedCode";



  public String        getCode()    { return Code; }
  public void        setCode(String _data ) { this.Code = _data; }
  public String        getDecode()    { return Decode; }
  public void        setDecode(String _data ) { this.Decode = _data; }
  public String        getmappedCode()    { return mappedCode; }
  public void        setmappedCode(String _data ) { this.mappedCode = _data; }

}
