package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Carries the provisioning attributes of a "provisioningInfo" element as plain strings. Each
 * attribute is written by getAttributes only when it holds a value, and read back by putAttribute
 * through an exact, case-sensitive name match.
 */
@SuppressWarnings("serial")
public class OpiProvisioningInfo extends OpiElement {

  /**
   * Returns the response grammar used for this element.
   * @return
   * @throws IllegalValueException
   */
  public Grammar getGrammar() throws IllegalValueException {
    // The element is described by the response grammar. The cast throws ClassCastException if
    // create() returns something that is not a Grammar.
    return (Grammar) OpiResponseGrammar.create();
  }

  /**
   * This method overrides the superclass's getAttributes method.
   * @return
   * @throws IllegalValueException 
   */
  public Map getAttributes() throws IllegalValueException {
    // Entries below are added straight into the map the superclass returns, so superclass
    // attributes come first. A key added here replaces a superclass entry with the same name.
    Map attList = (Map) super.getAttributes();

    // Each attribute goes in only when XmlString.isNull reports a value, so a field left unset, or
    // reset to null, is absent from the result rather than written empty.
    if (!XmlString.isNull(this.getserviceId())) {
      // Keys are the literal attribute names, the same strings as the CN constants at the end of
      // the class. putAttribute matches on these same strings, so they must stay in step for a
      // value to survive a write and read.
      attList.put("serviceId", new NameValuePair("serviceId", this.getserviceId()));
    }
    if (!XmlString.isNull(this.getasapInd())) {
      attList.put("asapInd", new NameValuePair("asapInd", this.getasapInd()));
    }
    if (!XmlString.isNull(this.getNPRId())) {
      attList.put("NPRId", new NameValuePair("NPRId", this.getNPRId()));
    }
    if (!XmlString.isNull(this.getalapRelatedOARef())) {
      attList.put("alapRelatedOARef", new NameValuePair("alapRelatedOARef", this.getalapRelatedOARef()));
    }
    if (!XmlString.isNull(this.getestimatedTargetDate())) {
      attList.put("estimatedTargetDate", new NameValuePair("estimatedTargetDate", this.getestimatedTargetDate()));
    }
    if (!XmlString.isNull(this.getinfraConflictDesc())) {
      attList.put("infraConflictDesc", new NameValuePair("infraConflictDesc", this.getinfraConflictDesc()));
    }
    if (!XmlString.isNull(this.getalapInd())) {
      attList.put("alapInd", new NameValuePair("alapInd", this.getalapInd()));
    }
    if (!XmlString.isNull(this.getoperatorPortingImportInd())) {
      attList.put("operatorPortingImportInd", new NameValuePair("operatorPortingImportInd", this.getoperatorPortingImportInd()));
    }
    if (!XmlString.isNull(this.getportingComplexityCode())) {
      attList.put("portingComplexityCode", new NameValuePair("portingComplexityCode", this.getportingComplexityCode()));
    }
    // This and the blocks after it follow the same rule as above: add the attribute only when a
    // value is present.
    if (!XmlString.isNull(this.getseveralAppointmentInd())) {
    attList.put("severalAppointmentInd", new NameValuePair("severalAppointmentInd", this.getseveralAppointmentInd()));
    }
    if (!XmlString.isNull(this.getestimatedCost())) {
    attList.put("estimatedCost", new NameValuePair("estimatedCost", this.getestimatedCost()));
    }
    if (!XmlString.isNull(this.getstatusTsiAlloc())) {
    attList.put("statusTsiAlloc", new NameValuePair("statusTsiAlloc", this.getstatusTsiAlloc()));
    }
    if (!XmlString.isNull(this.getinfraConflictFreeText())) {
    attList.put("infraConflictFreeText", new NameValuePair("infraConflictFreeText", this.getinfraConflictFreeText()));
    }
    if (!XmlString.isNull(this.getloa())) {
    attList.put("loa", new NameValuePair("loa", this.getloa()));
    }
    if (!XmlString.isNull(this.getappointmentDateAndTime())) {
    attList.put("appointmentDateAndTime", new NameValuePair("appointmentDateAndTime", this.getappointmentDateAndTime()));
    }
    if (!XmlString.isNull(this.getfullPartialInd())) {
    attList.put("fullPartialInd", new NameValuePair("fullPartialInd", this.getfullPartialInd()));
    }
    if (!XmlString.isNull(this.getamendInd())) {
    attList.put("amendInd", new NameValuePair("amendInd", this.getamendInd()));
    }
    if (!XmlString.isNull(this.getbillingEndDate())) {
    attList.put("billingEndDate", new NameValuePair("billingEndDate", this.getbillingEndDate()));
    }
    if (!XmlString.isNull(this.getcloseWithoutAutho())) {
    attList.put("closeWithoutAutho", new NameValuePair("closeWithoutAutho", this.getcloseWithoutAutho()));
    }
    if (!XmlString.isNull(this.getpreCabledSite())) {
    attList.put("preCabledSite", new NameValuePair("preCabledSite", this.getpreCabledSite()));
    }
    if (!XmlString.isNull(this.getactiveSn())) {
    attList.put("activeSn", new NameValuePair("activeSn", this.getactiveSn()));
    }
    if (!XmlString.isNull(this.getprovisioningCompletionDate())) {
    attList.put("provisioningCompletionDate", new NameValuePair("provisioningCompletionDate", this.getprovisioningCompletionDate()));
    }
    if (!XmlString.isNull(this.getgroupEstimatedCost())) {
    attList.put("groupEstimatedCost", new NameValuePair("groupEstimatedCost", this.getgroupEstimatedCost()));
    }
    if (!XmlString.isNull(this.getbillingStartDate())) {
    attList.put("billingStartDate", new NameValuePair("billingStartDate", this.getbillingStartDate()));
    }

    // The map holds superclass attributes plus one entry per non-null field here. With nothing set
    // on either side it is empty.
    return attList;
  }



  /**
   * This method overrides the superclass's putAttribute method.
   * @param pair 
   * @return 
   * @throws IllegalValueException
   */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    // The superclass gets the first chance at every name. A name it accepts never reaches the
    // fields below, even if it matches one of them.
    if (super.putAttribute(pair))
      return true;

    // The pair must not be null and its name must not be null, because getName() is dereferenced
    // with equals. Matching is exact and case-sensitive, so "serviceid" is not accepted.
    if (pair.getName().equals("serviceId")) {
      // The stored value is the pair's toString() result, not a value extracted by type. A later
      // pair with the same name overwrites the earlier one.
      setserviceId((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("asapInd")) {
      setasapInd((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("NPRId")) {
      setNPRId((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("alapRelatedOARef")) {
      setalapRelatedOARef((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("estimatedTargetDate")) {
      setestimatedTargetDate((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("infraConflictDesc")) {
      setinfraConflictDesc((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("alapInd")) {
      setalapInd((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("operatorPortingImportInd")) {
      setoperatorPortingImportInd((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("portingComplexityCode")) {
      setportingComplexityCode((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("severalAppointmentInd")) {
      setseveralAppointmentInd((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("estimatedCost")) {
      setestimatedCost((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("statusTsiAlloc")) {
      setstatusTsiAlloc((String) pair.toString());
      return true;
    }
    // This block follows the same rule as the others: an exact name match stores the pair's string
    // and reports it handled.
    if (pair.getName().equals("infraConflictFreeText")) {
        setinfraConflictFreeText((String) pair.toString());
        return true;
      }
    if (pair.getName().equals("loa")) {
      setloa((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("appointmentDateAndTime")) {
      setappointmentDateAndTime((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("fullPartialInd")) {
      setfullPartialInd((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("amendInd")) {
      setamendInd((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("billingEndDate")) {
      setbillingEndDate((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("closeWithoutAutho")) {
      setcloseWithoutAutho((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("preCabledSite")) {
      setpreCabledSite((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("activeSn")) {
      setactiveSn((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("provisioningCompletionDate")) {
      setprovisioningCompletionDate((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("groupEstimatedCost")) {
      setgroupEstimatedCost((String) pair.toString());
      return true;
    }
    if (pair.getName().equals("billingStartDate")) {
      setbillingStartDate((String) pair.toString());
      return true;
    }
    // A false return means neither this class nor the superclass knows the name, and the pair is
    // dropped here. The caller decides what to do with it.
    return false;
  }

  /**
   * This method overrides the superclass's getElements method.
   * @return 
   * @throws IllegalValueException
   */
  public Map getElements() throws IllegalValueException {
    // This element defines no child elements of its own. The superclass map is returned unchanged.
    return (Map) super.getElements();
  }

  /**
   * This method overrides the superclass's putElement method.
   * @param pair 
   * @return 
   * @throws IllegalValueException
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    // Only child elements the superclass accepts are handled. Every other element name is refused
    // with false.
    if (super.putElement(pair))
      return true;

    return false;
  }

  /**
   *This method is used to determine if the class has any settings.
   */
  public boolean hasData() {
    // Any exception from building either map, including IllegalValueException, is swallowed and
    // reported as "no data" instead of being passed on.
    try {
      // The || short-circuits: when elements are present, getAttributes is never called, so an
      // attribute failure cannot turn a true result into false. Superclass attributes alone are
      // enough to return true, even with every field here unset.
      if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * This Static Variable represents the XML attribute name for attribute serviceId
   */
  public static final String atch$serviceId$XMLAttributeName = "serviceId";

  /**
   * This Static Variable represents the XML attribute type for attribute serviceId
   */
  public static final String atch$serviceId$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute serviceId
   */
  public static final String atch$serviceId$XMLAtrType = "IMPLIED";

  /**
   * This is the serviceId attribute of the OpiProvisioningInfo class
   */
  private String serviceId = null;

  /**
   * This is the serviceId get method.  This method will return the serviceId attribute to the caller
   * @return 
   */
  public String getserviceId() {
    return this.serviceId;
  }

  /**
   * This is the serviceId sets method.  This method will set the serviceId attibute of this class.
   * @param _data 
   */
  public void setserviceId(String _data) {
    // No validation or trimming takes place. Passing null clears the value, and getAttributes then
    // leaves serviceId out.
    this.serviceId = _data;
  }

  /**
   * This Static Variable represents the XML attribute name for attribute asapInd
   */
  public static final String atch$asapInd$XMLAttributeName = "asapInd";

  /**
   * This Static Variable represents the XML attribute type for attribute asapInd
   */
  public static final String atch$asapInd$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute asapInd
   */
  public static final String atch$asapInd$XMLAtrType = "IMPLIED";

  /**
   * This is the asapInd attribute of the OpiProvisioningInfo class
   */
  private String asapInd = null;

  /**
   * This is the asapInd get method.  This method will return the asapInd attribute to the caller
   * @return 
   */
  public String getasapInd() {
    return this.asapInd;
  }

  /**
   * This is the asapInd sets method.  This method will set the asapInd attibute of this class.
   * @param _data 
   */
  public void setasapInd(String _data) {
    // The value is stored as given. null removes asapInd from the getAttributes output.
    this.asapInd = _data;
  }

  /**
   * This Static Variable represents the XML attribute name for attribute NPRId
   */
  public static final String atch$NPRId$XMLAttributeName = "NPRId";

  /**
   * This Static Variable represents the XML attribute type for attribute NPRId
   */
  public static final String atch$NPRId$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute NPRId
   */
  public static final String atch$NPRId$XMLAtrType = "IMPLIED";

  /**
   * This is the NPRId attribute of the OpiProvisioningInfo class
   */
  private String NPRId = null;

  /**
   * This is the NPRId get method.  This method will return the NPRId attribute to the caller
   * @return 
   */
  public String getNPRId() {
    return this.NPRId;
  }

  /**
   * This is the NPRId sets method.  This method will set the NPRId attibute of this class.
   * @param _data 
   */
  public void setNPRId(String _data) {
    // The value is stored as given. null removes NPRId from the getAttributes output.
    this.NPRId = _data;
  }

  /**
   * This Static Variable represents the XML attribute name for attribute alapRelatedOARef
   */
  public static final String atch$alapRelatedOARef$XMLAttributeName = "alapRelatedOARef";

  /**
   * This Static Variable represents the XML attribute type for attribute alapRelatedOARef
   */
  public static final String atch$alapRelatedOARef$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute alapRelatedOARef
   */
  public static final String atch$alapRelatedOARef$XMLAtrType = "IMPLIED";

  /**
   * This is the alapRelatedOARef attribute of the OpiProvisioningInfo class
   */
  private String alapRelatedOARef = null;

  /**
   * This is the alapRelatedOARef get method.  This method will return the alapRelatedOARef attribute to the caller
   * @return 
   */
  public String getalapRelatedOARef() {
    return this.alapRelatedOARef;
  }

  /**
   * This is the alapRelatedOARef sets method.  This method will set the alapRelatedOARef attibute of this class.
   * @param _data 
   */
  public void setalapRelatedOARef(String _data) {
    // The value is stored as given. null removes alapRelatedOARef from the getAttributes output.
    this.alapRelatedOARef = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute fullPartialInd
   */
  public static final String atch$fullPartialInd$XMLAttributeName = "fullPartialInd";

  /**
   * This Static Variable represents the XML attribute type for attribute fullPartialInd
   */
  public static final String atch$fullPartialInd$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute fullPartialInd
   */
  public static final String atch$fullPartialInd$XMLAtrType = "IMPLIED";

  /**
   * This is the fullPartialInd attribute of the OpiProvisioningInfo class
   */
  private String fullPartialInd = null;

  /**
   * This is the fullPartialInd get method.  This method will return the fullPartialInd attribute to the caller
   * @return 
   */
  public String getfullPartialInd() {
    return this.fullPartialInd;
  }

  /**
   * This is the fullPartialInd sets method.  This method will set the fullPartialInd attibute of this class.
   * @param _data 
   */
  public void setfullPartialInd(String _data) {
    // The value is stored as given. null removes fullPartialInd from the getAttributes output.
    this.fullPartialInd = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute portingComplexityCode
   */
  public static final String atch$portingComplexityCode$XMLAttributeName = "portingComplexityCode";

  /**
   * This Static Variable represents the XML attribute type for attribute portingComplexityCode
   */
  public static final String atch$portingComplexityCode$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute portingComplexityCode
   */
  public static final String atch$portingComplexityCode$XMLAtrType = "IMPLIED";

  /**
   * This is the portingComplexityCode attribute of the OpiProvisioningInfo class
   */
  private String portingComplexityCode = null;
  
  /**
   * This is the portingComplexityCode get method.  This method will return the portingComplexityCode attribute to the caller
   * @return 
   */
  public String getportingComplexityCode() {
    return this.portingComplexityCode;
  }

  /**
   * This is the portingComplexityCode sets method.  This method will set the portingComplexityCode attibute of this class.
   * @param _data 
   */
  public void setportingComplexityCode(String _data) {
    // The value is stored as given. null removes portingComplexityCode from the getAttributes
    // output.
    this.portingComplexityCode = _data;
  }
  
  
  /**
   * This Static Variable represents the XML attribute name for attribute infraConflictDesc
   */
  public static final String atch$infraConflictDesc$XMLAttributeName = "infraConflictDesc";

  /**
   * This Static Variable represents the XML attribute type for attribute infraConflictDesc
   */
  public static final String atch$infraConflictDesc$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute infraConflictDesc
   */
  public static final String atch$infraConflictDesc$XMLAtrType = "IMPLIED";

  /**
   * This is the infraConflictDesc attribute of the OpiProvisioningInfo class
   */
  private String infraConflictDesc = null;

  /**
   * This is the infraConflictDesc get method.  This method will return the infraConflictDesc attribute to the caller
   * @return 
   */
  public String getinfraConflictDesc() {
    return this.infraConflictDesc;
  }

  /**
   * This is the infraConflictDesc sets method.  This method will set the infraConflictDesc attibute of this class.
   * @param _data 
   */
  public void setinfraConflictDesc(String _data) {
    // The value is stored as given. null removes infraConflictDesc from the getAttributes output.
    this.infraConflictDesc = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute infraConflictFreeText
   */
  public static final String atch$infraConflictFreeText$XMLAttributeName = "infraConflictFreeText";

  /**
   * This Static Variable represents the XML attribute type for attribute infraConflictFreeText
   */
  public static final String atch$infraConflictFreeText$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute infraConflictFreeText
   */
  public static final String atch$infraConflictFreeText$XMLAtrType = "IMPLIED";

  /**
   * This is the infraConflictFreeText attribute of the OpiProvisioningInfo class
   */
  private String infraConflictFreeText = null;

  /**
   * This is the infraConflictFreeText get method.  This method will return the infraConflictFreeText attribute to the caller
   * @return 
   */
  public String getinfraConflictFreeText() {
    return this.infraConflictFreeText;
  }

  /**
   * This is the infraConflictFreeText sets method.  This method will set the infraConflictFreeText attibute of this class.
   * @param _data 
   */
  public void setinfraConflictFreeText(String _data) {
    // The value is stored as given. null removes infraConflictFreeText from the getAttributes
    // output.
    this.infraConflictFreeText = _data;
  }

  

  /**
   * This Static Variable represents the XML attribute name for attribute alapInd
   */
  public static final String atch$alapInd$XMLAttributeName = "alapInd";

  /**
   * This Static Variable represents the XML attribute type for attribute alapInd
   */
  public static final String atch$alapInd$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute alapInd
   */
  public static final String atch$alapInd$XMLAtrType = "IMPLIED";

  /**
   * This is the alapInd attribute of the OpiProvisioningInfo class
   */
  private String alapInd = null;

  /**
   * This is the alapInd get method.  This method will return the alapInd attribute to the caller
   * @return 
   */
  public String getalapInd() {
    return this.alapInd;
  }

  /**
   * This is the alapInd sets method.  This method will set the alapInd attibute of this class.
   * @param _data 
   */
  public void setalapInd(String _data) {
    // The value is stored as given. null removes alapInd from the getAttributes output.
    this.alapInd = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute operatorPortingImportInd
   */
  public static final String atch$operatorPortingImportInd$XMLAttributeName = "extReferenceRemark";

  /**
   * This Static Variable represents the XML attribute type for attribute operatorPortingImportInd
   */
  public static final String atch$operatorPortingImportInd$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute operatorPortingImportInd
   */
  public static final String atch$operatorPortingImportInd$XMLAtrType = "IMPLIED";

  /**
   * This is the operatorPortingImportInd attribute of the OpiProvisioningInfo class
   */
  private String operatorPortingImportInd = null;

  /**
   * This is the operatorPortingImportInd get method.  This method will return the operatorPortingImportInd attribute to the caller
   * @return 
   */
  public String getoperatorPortingImportInd() {
    // getAttributes and putAttribute use the key "operatorPortingImportInd" for this value.
    return this.operatorPortingImportInd;
  }

  /**
   * This is the operatorPortingImportInd sets method.  This method will set the operatorPortingImportInd attibute of this class.
   * @param _data 
   */
  public void setoperatorPortingImportInd(String _data) {
    // The value is stored as given. null removes operatorPortingImportInd from the getAttributes
    // output.
    this.operatorPortingImportInd = _data;
  }
  
  
  
  /**
   * This Static Variable represents the XML attribute name for attribute provisioningCompletionDate
   */
  public static final String atch$provisioningCompletionDate$XMLAttributeName = "provisioningCompletionDate";

  /**
   * This Static Variable represents the XML attribute type for attribute provisioningCompletionDate
   */
  public static final String atch$provisioningCompletionDate$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute provisioningCompletionDate
   */
  public static final String atch$provisioningCompletionDate$XMLAtrType = "IMPLIED";

  /**
   * This is the provisioningCompletionDate attribute of the OpiProvisioningInfo class
   */
  private String provisioningCompletionDate = null;

  /**
   * This is the provisioningCompletionDate get method.  This method will return the provisioningCompletionDate attribute to the caller
   * @return 
   */
  public String getprovisioningCompletionDate() {
    return this.provisioningCompletionDate;
  }

  /**
   * This is the provisioningCompletionDate sets method.  This method will set the provisioningCompletionDate attibute of this class.
   * @param _data 
   */
  public void setprovisioningCompletionDate(String _data) {
    // The value is kept as an unparsed string, with no date format enforced. null removes it from
    // the getAttributes output.
    this.provisioningCompletionDate = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute loa
   */
  public static final String atch$loa$XMLAttributeName = "loa";

  /**
   * This Static Variable represents the XML attribute type for attribute loa
   */
  public static final String atch$loa$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute loa
   */
  public static final String atch$loa$XMLAtrType = "IMPLIED";

  /**
   * This is the loa attribute of the OpiProvisioningInfo class
   */
  private String loa = null;

  /**
   * This is the loa get method.  This method will return the loa attribute to the caller
   * @return 
   */
  public String getloa() {
    return this.loa;
  }

  /**
   * This is the loa sets method.  This method will set the loa attibute of this class.
   * @param _data 
   */
  public void setloa(String _data) {
    // The value is stored as given. null removes loa from the getAttributes output.
    this.loa = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute closeWithoutAutho
   */
  public static final String atch$closeWithoutAutho$XMLAttributeName = "closeWithoutAutho";

  /**
   * This Static Variable represents the XML attribute type for attribute closeWithoutAutho
   */
  public static final String atch$closeWithoutAutho$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute closeWithoutAutho
   */
  public static final String atch$closeWithoutAutho$XMLAtrType = "IMPLIED";

  /**
   * This is the closeWithoutAutho attribute of the OpiProvisioningInfo class
   */
  private String closeWithoutAutho = null;

  /**
   * This is the closeWithoutAutho get method.  This method will return the closeWithoutAutho attribute to the caller
   * @return 
   */
  public String getcloseWithoutAutho() {
    return this.closeWithoutAutho;
  }

  /**
   * This is the closeWithoutAutho sets method.  This method will set the closeWithoutAutho attibute of this class.
   * @param _data 
   */
  public void setcloseWithoutAutho(String _data) {
    // The value is stored as given. null removes closeWithoutAutho from the getAttributes output.
    this.closeWithoutAutho = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute billingStartDate
   */
  public static final String atch$billingStartDate$XMLAttributeName = "billingStartDate";

  /**
   * This Static Variable represents the XML attribute type for attribute billingStartDate
   */
  public static final String atch$billingStartDate$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute billingStartDate
   */
  public static final String atch$billingStartDate$XMLAtrType = "IMPLIED";

  /**
   * This is the billingStartDate attribute of the OpiProvisioningInfo class
   */
  private String billingStartDate = null;

  /**
   * This is the billingStartDate get method.  This method will return the billingStartDate attribute to the caller
   * @return 
   */
  public String getbillingStartDate() {
    return this.billingStartDate;
  }

  /**
   * This is the billingStartDate sets method.  This method will set the billingStartDate attibute of this class.
   * @param _data 
   */
  public void setbillingStartDate(String _data) {
    // The value is kept as an unparsed string, with no date format enforced. null removes it from
    // the getAttributes output.
    this.billingStartDate = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute billingEndDate
   */
  public static final String atch$billingEndDate$XMLAttributeName = "billingEndDate";

  /**
   * This Static Variable represents the XML attribute type for attribute billingEndDate
   */
  public static final String atch$billingEndDate$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute billingEndDate
   */
  public static final String atch$billingEndDate$XMLAtrType = "IMPLIED";

  /**
   * This is the billingEndDate attribute of the OpiProvisioningInfo class
   */
  private String billingEndDate = null;

  /**
   * This is the billingEndDate get method.  This method will return the billingEndDate attribute to the caller
   * @return 
   */
  public String getbillingEndDate() {
    return this.billingEndDate;
  }

  /**
   * This is the billingEndDate sets method.  This method will set the billingEndDate attibute of this class.
   * @param _data 
   */
  public void setbillingEndDate(String _data) {
    // The value is kept as an unparsed string, with no date format enforced. null removes it from
    // the getAttributes output.
    this.billingEndDate = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute amendInd
   */
  public static final String atch$amendInd$XMLAttributeName = "amendInd";

  /**
   * This Static Variable represents the XML attribute type for attribute amendInd
   */
  public static final String atch$amendInd$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute amendInd
   */
  public static final String atch$amendInd$XMLAtrType = "IMPLIED";

  /**
   * This is the amendInd attribute of the OpiProvisioningInfo class
   */
  private String amendInd = null;

  /**
   * This is the amendInd get method.  This method will return the amendInd attribute to the caller
   * @return 
   */
  public String getamendInd() {
    return this.amendInd;
  }

  /**
   * This is the amendInd sets method.  This method will set the amendInd attibute of this class.
   * @param _data 
   */
  public void setamendInd(String _data) {
    // The value is stored as given. null removes amendInd from the getAttributes output.
    this.amendInd = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute statusTsiAlloc
   */
  public static final String atch$statusTsiAlloc$XMLAttributeName = "statusTsiAlloc";

  /**
   * This Static Variable represents the XML attribute type for attribute statusTsiAlloc
   */
  public static final String atch$statusTsiAlloc$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute statusTsiAlloc
   */
  public static final String atch$statusTsiAlloc$XMLAtrType = "IMPLIED";

  /**
   * This is the statusTsiAlloc attribute of the OpiProvisioningInfo class
   */
  private String statusTsiAlloc = null;

  /**
   * This is the statusTsiAlloc get method.  This method will return the statusTsiAlloc attribute to the caller
   * @return 
   */
  public String getstatusTsiAlloc() {
    return this.statusTsiAlloc;
  }

  /**
   * This is the statusTsiAlloc sets method.  This method will set the statusTsiAlloc attibute of this class.
   * @param _data 
   */
  public void setstatusTsiAlloc(String _data) {
    // The value is stored as given. null removes statusTsiAlloc from the getAttributes output.
    this.statusTsiAlloc = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute activeSn
   */
  public static final String atch$activeSn$XMLAttributeName = "activeSn";

  /**
   * This Static Variable represents the XML attribute type for attribute activeSn
   */
  public static final String atch$activeSn$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute activeSn
   */
  public static final String atch$activeSn$XMLAtrType = "IMPLIED";

  /**
   * This is the activeSn attribute of the OpiProvisioningInfo class
   */
  private String activeSn = null;

  /**
   * This is the activeSn get method.  This method will return the activeSn attribute to the caller
   * @return 
   */
  public String getactiveSn() {
    return this.activeSn;
  }

  /**
   * This is the activeSn sets method.  This method will set the activeSn attibute of this class.
   * @param _data 
   */
  public void setactiveSn(String _data) {
    // The value is stored as given. null removes activeSn from the getAttributes output.
    this.activeSn = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute estimatedCost
   */
  public static final String atch$estimatedCost$XMLAttributeName = "estimatedCost";

  /**
   * This Static Variable represents the XML attribute type for attribute estimatedCost
   */
  public static final String atch$estimatedCost$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute estimatedCost
   */
  public static final String atch$estimatedCost$XMLAtrType = "IMPLIED";

  /**
   * This is the estimatedCost attribute of the OpiProvisioningInfo class
   */
  private String estimatedCost = null;

  /**
   * This is the estimatedCost get method.  This method will return the estimatedCost attribute to the caller
   * @return 
   */
  public String getestimatedCost() {
    return this.estimatedCost;
  }

  /**
   * This is the estimatedCost sets method.  This method will set the estimatedCost attibute of this class.
   * @param _data 
   */
  public void setestimatedCost(String _data) {
    // The value is kept as a string, with no numeric parsing or range check. null removes it from
    // the getAttributes output.
    this.estimatedCost = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute groupEstimatedCost
   */
  public static final String atch$groupEstimatedCost$XMLAttributeName = "groupEstimatedCost";

  /**
   * This Static Variable represents the XML attribute type for attribute groupEstimatedCost
   */
  public static final String atch$groupEstimatedCost$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute groupEstimatedCost
   */
  public static final String atch$groupEstimatedCost$XMLAtrType = "IMPLIED";

  /**
   * This is the groupEstimatedCost attribute of the OpiProvisioningInfo class
   */
  private String groupEstimatedCost = null;

  /**
   * This is the groupEstimatedCost get method.  This method will return the groupEstimatedCost attribute to the caller
   * @return 
   */
  public String getgroupEstimatedCost() {
    return this.groupEstimatedCost;
  }

  /**
   * This is the groupEstimatedCost sets method.  This method will set the groupEstimatedCost attibute of this class.
   * @param _data 
   */
  public void setgroupEstimatedCost(String _data) {
    // The value is kept as a string, with no numeric parsing or range check. null removes it from
    // the getAttributes output.
    this.groupEstimatedCost = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute estimatedTargetDate
   */
  public static final String atch$estimatedTargetDate$XMLAttributeName = "estimatedTargetDate";

  /**
   * This Static Variable represents the XML attribute type for attribute estimatedTargetDate
   */
  public static final String atch$estimatedTargetDate$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute estimatedTargetDate
   */
  public static final String atch$estimatedTargetDate$XMLAtrType = "IMPLIED";

  /**
   * This is the estimatedTargetDate attribute of the OpiProvisioningInfo class
   */
  private String estimatedTargetDate = null;

  /**
   * This is the estimatedTargetDate get method.  This method will return the estimatedTargetDate attribute to the caller
   * @return 
   */
  public String getestimatedTargetDate() {
    return this.estimatedTargetDate;
  }

  /**
   * This is the estimatedTargetDate sets method.  This method will set the estimatedTargetDate attibute of this class.
   * @param _data 
   */
  public void setestimatedTargetDate(String _data) {
    // The value is kept as an unparsed string, with no date format enforced. null removes it from
    // the getAttributes output.
    this.estimatedTargetDate = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute preCabledSite
   */
  public static final String atch$preCabledSite$XMLAttributeName = "preCabledSite";

  /**
   * This Static Variable represents the XML attribute type for attribute preCabledSite
   */
  public static final String atch$preCabledSite$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute preCabledSite
   */
  public static final String atch$preCabledSite$XMLAtrType = "IMPLIED";

  /**
   * This is the preCabledSite attribute of the OpiProvisioningInfo class
   */
  private String preCabledSite = null;

  /**
   * This is the preCabledSite get method.  This method will return the preCabledSite attribute to the caller
   * @return 
   */
  public String getpreCabledSite() {
    return this.preCabledSite;
  }

  /**
   * This is the preCabledSite sets method.  This method will set the preCabledSite attibute of this class.
   * @param _data 
   */
  public void setpreCabledSite(String _data) {
    // The value is stored as given. null removes preCabledSite from the getAttributes output.
    this.preCabledSite = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute appointmentDateAndTime
   */
  public static final String atch$appointmentDateAndTime$XMLAttributeName = "preCabledSite";

  /**
   * This Static Variable represents the XML attribute type for attribute appointmentDateAndTime
   */
  public static final String atch$appointmentDateAndTime$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute appointmentDateAndTime
   */
  public static final String atch$appointmentDateAndTime$XMLAtrType = "IMPLIED";

  /**
   * This is the appointmentDateAndTime attribute of the OpiProvisioningInfo class
   */
  private String appointmentDateAndTime = null;

  /**
   * This is the appointmentDateAndTime get method.  This method will return the appointmentDateAndTime attribute to the caller
   * @return 
   */
  public String getappointmentDateAndTime() {
    // getAttributes and putAttribute use the key "appointmentDateAndTime" for this value.
    return this.appointmentDateAndTime;
  }

  /**
   * This is the appointmentDateAndTime sets method.  This method will set the appointmentDateAndTime attibute of this class.
   * @param _data 
   */
  public void setappointmentDateAndTime(String _data) {
    // The value is kept as an unparsed string, with no date or time format enforced. null removes
    // it from the getAttributes output.
    this.appointmentDateAndTime = _data;
  }
  
  /**
   * This Static Variable represents the XML attribute name for attribute severalAppointmentInd
   */
  public static final String atch$severalAppointmentInd$XMLAttributeName = "severalAppointmentInd";

  /**
   * This Static Variable represents the XML attribute type for attribute severalAppointmentInd
   */
  public static final String atch$severalAppointmentInd$XMLAttributeType = "CDATA";

  /**
   * This Static Variable represents the XML atrType for attribute severalAppointmentInd
   */
  public static final String atch$severalAppointmentInd$XMLAtrType = "IMPLIED";

  /**
   * This is the severalAppointmentInd attribute of the OpiProvisioningInfo class
   */
  private String severalAppointmentInd = null;

  /**
   * This is the severalAppointmentInd get method.  This method will return the severalAppointmentInd attribute to the caller
   * @return 
   */
  public String getseveralAppointmentInd() {
    return this.severalAppointmentInd;
  }

  /**
   * This is the severalAppointmentInd sets method.  This method will set the severalAppointmentInd attibute of this class.
   * @param _data 
   */
  public void setseveralAppointmentInd(String _data) {
    // The value is stored as given. null removes severalAppointmentInd from the getAttributes
    // output.
    this.severalAppointmentInd = _data;
  }
  
  /**
   * This Static Variable represents the XML object name for the OpiProvisioningInfo object
   */
  public static final String atch$OpiProvisioningInfo$XMLElementName = "provisioningInfo";

  /**
   * This is the Class member variable that will contain the document type (document id) associated with this class.
   */
  public static final String atch$OpiProvisioningInfo$DOCTYPE = "service";
  
  /**
   * Each CN constant equals the literal key used for its field in getAttributes and putAttribute.
   * Renaming a constant alone does not change how the attribute is written or read.
   */
  public static final String serviceIdCN = "serviceId";
  public static final String asapIndCN = "asapInd";
  public static final String NPRIdCN = "NPRId";
  public static final String alapRelatedOARefCN = "alapRelatedOARef";
  public static final String estimatedTargetDateCN = "estimatedTargetDate";
  public static final String infraConflictDescCN = "infraConflictDesc";
  public static final String alapIndCN = "alapInd";
  public static final String operatorPortingImportIndCN = "operatorPortingImportInd";
  public static final String portingComplexityCodeCN = "portingComplexityCode";
  public static final String severalAppointmentIndCN = "severalAppointmentInd";
  
  /**
   * These constants follow the same rule: each one matches the literal key in getAttributes and
   * putAttribute for its field.
   */
  public static final String estimatedCostCN = "estimatedCost";
  public static final String statusTsiAllocCN = "statusTsiAlloc";
  public static final String infraConflictFreeTextCN = "infraConflictFreeText";
  public static final String loaCN = "loa";
  public static final String appointmentDateAndTimeCN = "appointmentDateAndTime";
  public static final String fullPartialIndCN = "fullPartialInd";
  public static final String amendIndCN = "amendInd";
  public static final String billingEndDateCN = "billingEndDate";
  public static final String closeWithoutAuthoCN = "closeWithoutAutho";
  public static final String preCabledSiteCN = "preCabledSite";
  public static final String activeSnCN = "activeSn";
  public static final String provisioningCompletionDateCN = "provisioningCompletionDate";
  public static final String groupEstimatedCostCN = "groupEstimatedCost";    
  public static final String billingStartDateCN = "billingStartDate";
}
