/*
 * Carries the details of one product item for an OPI response. These are string attributes such as
 * dates, states and indicators, plus four nested elements: remarks, attachments,
 * installationAddress and connection. getAttributes and getElements extend the maps built by
 * OpiDetails. putAttribute and putElement read a pair back into the matching setter only after the
 * superclass declines it, so each direction mirrors the other. fill copies the first installation
 * date from an ApItem before it delegates to the superclass. Errors in fill and in the two
 * getObjectsFor methods are pushed onto the session message stack as message 3009 instead of being
 * thrown.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmRemark;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.opi.order.OpiAttachments;
import mellano.oms.opi.order.OpiRemarks;

import java.util.Date;
import java.util.Map;

/* Products OPI */
public class OpiItemDetails extends OpiDetails {
  // -------------
  // Attributes
  // -------------
  public static final String atch$provisioningDate$XMLAttributeName = "provisioningDate";
  /**
   * No XMLAtrType constant is declared for this attribute, unlike the REQUIRED attributes below.
   */
  public static final String atch$provisioningDate$XMLAttributeType = "CDATA";


  /**
   * startDate, versionState, itemStatus, endDate and bulkIndicator are declared REQUIRED. These
   * are exactly the five attributes that getAttributes writes without a null check.
   */
  public static final String atch$startDate$XMLAttributeName = "startDate";
  public static final String atch$startDate$XMLAttributeType = "CDATA";
  public static final String atch$startDate$XMLAtrType = "REQUIRED";

  public static final String atch$versionState$XMLAttributeName = "versionState";
  public static final String atch$versionState$XMLAttributeType = "CDATA";
  public static final String atch$versionState$XMLAtrType = "REQUIRED";

  public static final String atch$itemStatus$XMLAttributeName = "itemStatus";
  public static final String atch$itemStatus$XMLAttributeType = "CDATA";
  public static final String atch$itemStatus$XMLAtrType = "REQUIRED";

  public static final String atch$endDate$XMLAttributeName = "endDate";
  public static final String atch$endDate$XMLAttributeType = "CDATA";
  public static final String atch$endDate$XMLAtrType = "REQUIRED";

  public static final String atch$installationAddressId$XMLAttributeName = "installationAddressId";
  public static final String atch$installationAddressId$XMLAttributeType = "CDATA";

  public static final String atch$bulkIndicator$XMLAttributeName = "bulkIndicator";
  public static final String atch$bulkIndicator$XMLAttributeType = "CDATA";
  public static final String atch$bulkIndicator$XMLAtrType = "REQUIRED";

  public static final String atch$bulkQuantity$XMLAttributeName = "bulkQuantity";
  public static final String atch$bulkQuantity$XMLAttributeType = "CDATA";


  public static final String atch$firstInstallationDate$XMLAttributeName = "firstInstallationDate";
  public static final String atch$firstInstallationDate$XMLAttributeType = "CDATA";

  public static final String atch$actionType$XMLAttributeName = "actionType";
  public static final String atch$actionType$XMLAttributeType = "CDATA";

  public static final String atch$provider$XMLAttributeName = "provider";
  public static final String atch$provider$XMLAttributeType = "CDATA";

  public static final String atch$locationId$XMLAttributeName = "locationId";
  public static final String atch$locationId$XMLAttributeType = "CDATA";


  public static final String atch$temporaryIndicator$XMLAttributeName = "temporaryIndicator";
  public static final String atch$temporaryIndicator$XMLAttributeType = "CDATA";

  public static final String atch$requestedExpirationDate$XMLAttributeName = "requestedExpirationDate";
  public static final String atch$requestedExpirationDate$XMLAttributeType = "CDATA";

  public static final String atch$secretIndicator$XMLAttributeName = "secretIndicator";
  public static final String atch$secretIndicator$XMLAttributeType = "CDATA";


  public static final String atch$correctedAP$XMLAttributeName = "correctedAP";
  public static final String atch$correctedAP$XMLAttributeType = "CDATA";

  public static final String atch$siteID$XMLAttributeName = "siteID";
  public static final String atch$siteID$XMLAttributeType = "CDATA";

  public static final String atch$reason$XMLAttributeName = "reason";
  public static final String atch$reason$XMLAttributeType = "CDATA";

  // -----
  // Elements
  // -----
  public static final String atch$installationAddress$XMLElementName = "installationAddress";
  /**
   * These element names are the map keys in getElements and the names matched in putElement.
   */
  public static final String atch$remarks$XMLElementName = "remarks";
  public static final String atch$attachments$XMLElementName = "attachments";
  public static final String atch$connection$XMLElementName = "connection";

  // -----------------------
  // Class based definitions
  // -----------------------
  public static final String atch$OpiItemDetails$XMLElementName = "itemDetails";
  /**
   * An instance serializes as an "itemDetails" element under the "service" document type.
   */
  public static final String atch$OpiItemDetails$DOCTYPE = "service";
  /* Attribute name constants */
  public static final String startDateCN = "startDate";   // item start date
  public static final String actionTypeCN = "actionType";   // action type
  public static final String provisioningDateCN = "provisioningDate"; // provisioning date
  public static final String siteIDCN = "siteID";   // Site ID
  public static final String versionStateCN = "versionState";   // version state
  public static final String endDateCN = "endDate";   // end date of the item
  public static final String requestedExpirationDateCN = "requestedExpirationDate";
  public static final String temporaryIndicatorCN = "temporaryIndicator";
  public static final String providerCN = "provider"; // provider
  public static final String firstInstallationDateCN = "firstInstallationDate";
  public static final String bulkIndicatorCN = "bulkIndicator";
  public static final String itemStatusCN = "itemStatus";
  public static final String secretIndicatorCN = "secretIndicator";
  public static final String correctedAPCN = "correctedAP";
  public static final String locationIdCN = "locationId";
  public static final String bulkQuantityCN = "bulkQuantity";
  public static final String installationAddressIdCN = "installationAddressId";
  public static final String reasonCN = "reason";
  // ----------------------
  // constructor
  // ----------------------


  /**
   * Zero-Argument constructor.
   */
  public OpiItemDetails() {
  }


  // ----------------------
  // Public methods: generated
  // ----------------------
  // methods from base class
  @Override
  public Grammar getGrammar() throws IllegalValueException {
    // Items in this package all obtain their grammar from OpiResponseGrammar.create().
    return OpiResponseGrammar.create();
  }
  @Override
  public Map getAttributes() throws IllegalValueException {
    // Starts from the superclass map. If a key added below matches an inherited key, Map.put
    // replaces the inherited pair.
    Map attList = super.getAttributes();
    // Required attributes are put even when the field is null, so the pair can carry a null value.
    attList.put(startDateCN, new NameValuePair(startDateCN, getstartDate()));
    // Optional attributes are added only when XmlString.isNull does not flag the value. A null or
    // empty-valued optional attribute may therefore be absent from the map entirely.
    if (!XmlString.isNull(getactionType())) {
      attList.put(actionTypeCN, new NameValuePair(actionTypeCN, getactionType()));
    }
    if (!XmlString.isNull(getprovisioningDate())) {
      attList.put(provisioningDateCN, new NameValuePair(provisioningDateCN, getprovisioningDate()));
    }
    if (!XmlString.isNull(getsiteID())) {
      attList.put(siteIDCN, new NameValuePair(siteIDCN, getsiteID()));
    }
    // versionState and endDate are required, so they are added with no null check.
    attList.put(versionStateCN, new NameValuePair(versionStateCN, getversionState()));
    attList.put(endDateCN, new NameValuePair(endDateCN, getendDate()));
    if (!XmlString.isNull(getrequestedExpirationDate())) {
      attList.put(requestedExpirationDateCN, new NameValuePair(requestedExpirationDateCN, getrequestedExpirationDate()));
    }
    if (!XmlString.isNull(gettemporaryIndicator())) {
      attList.put(temporaryIndicatorCN, new NameValuePair(temporaryIndicatorCN, gettemporaryIndicator()));
    }
    if (!XmlString.isNull(getprovider())) {
      attList.put(providerCN, new NameValuePair(providerCN, getprovider()));
    }
    if (!XmlString.isNull(getfirstInstallationDate())) {
      attList.put(firstInstallationDateCN, new NameValuePair(firstInstallationDateCN, getfirstInstallationDate()));
    }
    // bulkIndicator and itemStatus are required and added unconditionally, while bulkQuantity
    // further down is optional.
    attList.put(bulkIndicatorCN, new NameValuePair(bulkIndicatorCN, getbulkIndicator()));
    attList.put(itemStatusCN, new NameValuePair(itemStatusCN, getitemStatus()));

    if (!XmlString.isNull(getsecretIndicator())) {
      attList.put(secretIndicatorCN, new NameValuePair(secretIndicatorCN, getsecretIndicator()));
    }
    if (!XmlString.isNull(getcorrectedAP())) {
      attList.put(correctedAPCN, new NameValuePair(correctedAPCN, getcorrectedAP()));
    }
    if (!XmlString.isNull(getlocationId())) {
      attList.put(locationIdCN, new NameValuePair(locationIdCN, getlocationId()));
    }
    if (!XmlString.isNull(getbulkQuantity())) {
      attList.put(bulkQuantityCN, new NameValuePair(bulkQuantityCN, getbulkQuantity()));
    }
    if (!XmlString.isNull(getinstallationAddressId())) {
      attList.put(installationAddressIdCN, new NameValuePair(installationAddressIdCN, getinstallationAddressId()));
    }
    if (!XmlString.isNull(getreason())) {
      attList.put(reasonCN, new NameValuePair(reasonCN, getreason()));
      }
    // hasData uses the size of this map, so the unconditional puts above affect it.
    return attList;
  }

  @Override
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    // The superclass gets the first chance at each pair. A name it accepts never reaches the
    // checks below.
    if (super.putAttribute(pair)) {
      return true;
    }
    if (pair.getName().equals(startDateCN)) {
      // The value stored is pair.toString(), not pair.getValue(). Every attribute here is kept as
      // text.
      setstartDate(pair.toString());
      return true;
    }
    if (pair.getName().equals(actionTypeCN)) {
      setactionType(pair.toString());
      return true;
    }
    if (pair.getName().equals(provisioningDateCN)) {
      setprovisioningDate(pair.toString());
      return true;
    }
    if (pair.getName().equals(siteIDCN)) {
      setsiteID(pair.toString());
      return true;
    }
    if (pair.getName().equals(versionStateCN)) {
      setversionState(pair.toString());
      return true;
    }
    if (pair.getName().equals(endDateCN)) {
      setendDate(pair.toString());
      return true;
    }
    if (pair.getName().equals(requestedExpirationDateCN)) {
      setrequestedExpirationDate(pair.toString());
      return true;
    }
    if (pair.getName().equals(temporaryIndicatorCN)) {
      settemporaryIndicator(pair.toString());
      return true;
    }
    if (pair.getName().equals(providerCN)) {
      setprovider(pair.toString());
      return true;
    }
    if (pair.getName().equals(firstInstallationDateCN)) {
      setfirstInstallationDate(pair.toString());
      return true;
    }
    if (pair.getName().equals(bulkIndicatorCN)) {
      setbulkIndicator(pair.toString());
      return true;
    }
    if (pair.getName().equals(itemStatusCN)) {
      setitemStatus(pair.toString());
      return true;
    }
    if (pair.getName().equals(secretIndicatorCN)) {
      setsecretIndicator(pair.toString());
      return true;
    }
    if (pair.getName().equals(correctedAPCN)) {
      setcorrectedAP(pair.toString());
      return true;
    }
    if (pair.getName().equals(locationIdCN)) {
      setlocationId(pair.toString());
      return true;
    }
    if (pair.getName().equals(bulkQuantityCN)) {
      setbulkQuantity(pair.toString());
      return true;
    }
    if (pair.getName().equals(installationAddressIdCN)) {
      setinstallationAddressId(pair.toString());
      return true;
    }
    if (pair.getName().equals(reasonCN)) {
      setreason(pair.toString());
      return true;
      }
    // Returning false tells the caller that neither this class nor its superclass knows the name.
    return false;
  }

  @Override
  public Map getElements() throws IllegalValueException {
    // Child elements are added only when the field is set, so an unset element is left out rather
    // than written as null.
    Map elmMap = super.getElements();
    if (getremarks() != null) {
      elmMap.put(atch$remarks$XMLElementName, new NameValuePair(atch$remarks$XMLElementName, getremarks()));
    }
    if (getattachments() != null) {
      elmMap.put(atch$attachments$XMLElementName, new NameValuePair(atch$attachments$XMLElementName, getattachments()));
    }
    if (getinstallationAddress() != null) {
      elmMap.put(atch$installationAddress$XMLElementName, new NameValuePair(atch$installationAddress$XMLElementName, getinstallationAddress()));
    }
    if (getconnection() != null) {
      elmMap.put(atch$connection$XMLElementName, new NameValuePair(atch$connection$XMLElementName, getconnection()));
    }
    return elmMap;
  }

  @Override
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    // Each element name below is matched by equals against the atch$ constants that getElements
    // uses, which keeps the round trip symmetric.
    if (super.putElement(pair)) {
      return true;
    }
    if (pair.getName().equals(atch$remarks$XMLElementName)) {
      // The value is cast to the field type. A value of another type throws ClassCastException,
      // which is unchecked and propagates out of putElement.
      setremarks((OpiRemarks) pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$attachments$XMLElementName)) {
      setattachments((OpiAttachments) pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$installationAddress$XMLElementName)) {
      setinstallationAddress((OpiInstallationAddress) pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$connection$XMLElementName)) {
      setconnection((OpiConnection) pair.getValue());
      return true;
    }
    return false;
  }

    @Override
    public boolean hasData() {
        try {
            // getAttributes always puts the five required keys, so its size is at least five
            // whenever it returns. This method yields false only when building one of the maps
            // throws.
            if (getElements().size()>0 || getAttributes().size()>0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any exception, including one from the superclass maps, is reported as no data rather
            // than propagated.
            return false;
        } 
    }

  // methods for properties
  private String startDate = null;
  public String getstartDate() {
    return startDate;
  }
  public void setstartDate(String  _data) {
    startDate = _data;
  }

  private String actionType = null;
  public String getactionType() {
    return actionType;
  }
  public void setactionType(String  _data) {
    actionType = _data;
  }

  private String provisioningDate = null;
  public String getprovisioningDate() {
    return provisioningDate;
  }
  public void setprovisioningDate(String  _data) {
    provisioningDate = _data;
  }

  private String siteID = null;
  public String getsiteID() {
    return siteID;
  }
  public void setsiteID(String  _data) {
    siteID = _data;
  }

  private String versionState = null;
  public String getversionState() {
    return versionState;
  }
  public void setversionState(String  _data) {
    versionState = _data;
  }

  private String endDate = null;
  public String getendDate() {
    return endDate;
  }
  public void setendDate(String  _data) {
    endDate = _data;
  }

  private String requestedExpirationDate = null;
  public String getrequestedExpirationDate() {
    return requestedExpirationDate;
  }
  public void setrequestedExpirationDate(String  _data) {
    requestedExpirationDate = _data;
  }

  private String temporaryIndicator = null;
  public String gettemporaryIndicator() {
    return temporaryIndicator;
  }
  public void settemporaryIndicator(String  _data) {
    temporaryIndicator = _data;
  }

  private String provider = null;
  public String getprovider() {
    return provider;
  }
  public void setprovider(String  _data) {
    provider = _data;
  }

  private String firstInstallationDate = null;
  public String getfirstInstallationDate() {
    return firstInstallationDate;
  }
  public void setfirstInstallationDate(String  _data) {
    firstInstallationDate = _data;
  }

  private String bulkIndicator = null;
  public String getbulkIndicator() {
    return bulkIndicator;
  }
  public void setbulkIndicator(String  _data) {
    bulkIndicator = _data;
  }

  private String itemStatus = null;
  public String getitemStatus() {
    return itemStatus;
  }
  public void setitemStatus(String  _data) {
    itemStatus = _data;
  }

  private String secretIndicator = null;
  public String getsecretIndicator() {
    return secretIndicator;
  }
  public void setsecretIndicator(String  _data) {
    secretIndicator = _data;
  }

  private String correctedAP = null;
  public String getcorrectedAP() {
    return correctedAP;
  }
  public void setcorrectedAP(String  _data) {
    correctedAP = _data;
  }

  private String locationId = null;
  public String getlocationId() {
    return locationId;
  }
  public void setlocationId(String  _data) {
    locationId = _data;
  }

  private String bulkQuantity = null;
  public String getbulkQuantity() {
    return bulkQuantity;
  }
  public void setbulkQuantity(String  _data) {
    bulkQuantity = _data;
  }

  private String installationAddressId = null;
  public String getinstallationAddressId() {
    return installationAddressId;
  }
  public void setinstallationAddressId(String  _data) {
    installationAddressId = _data;
  }

  /**
   * The four element-typed fields below are the only values that getElements adds. The remaining
   * fields feed getAttributes.
   */
  private OpiRemarks remarks = null;
  public OpiRemarks getremarks() {
    return remarks;
  }
  public void setremarks(OpiRemarks _data) {
    remarks = _data;
  }

  private OpiAttachments attachments = null;
  public OpiAttachments getattachments() {
    return attachments;
  }
  public void setattachments(OpiAttachments _data) {
    attachments = _data;
  }

  private OpiInstallationAddress installationAddress = null;
  public OpiInstallationAddress getinstallationAddress() {
    return installationAddress;
  }
  public void setinstallationAddress(OpiInstallationAddress _data) {
    installationAddress = _data;
  }

  private OpiConnection connection = null;
  public OpiConnection getconnection() {
    return connection;
  }
  public void setconnection(OpiConnection _data) {
    connection = _data;
  }

  private String reason = null;
  public String getreason() {
    return reason;
  }
  public void setreason(String  _data) {
    reason = _data;
  }
  
  // ----------------------
  // other
  // ----------------------
  public ListSet getObjectsForRemarks(Object obj) {
    try {

      //obj is of type ApItem
      ApItem item = null;
      // This empty set typed to OmRemark is the result when obj is null, because a null reference
      // passes the cast.
      ListSet remarks = new TypedListSet(OmRemark.class);

      item = (ApItem)obj;
      if (item != null) {
        // The item's remarks are fetched with a null type argument and wrapped in a
        // ProtectableListSet.
        remarks = new ProtectableListSet(item.getObjVal().getRemarksByType(null));
      }
      return remarks;
    }
    catch (Exception e) {
      // The failure is recorded as message 3009 with the exception on the current session's
      // message stack. The caller receives an empty set instead of an exception.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }

  }

  /**
   * Works the same way as getObjectsForRemarks, but for the item's attachments and with a default
   * typed to OmAttachment.
   */
  public ListSet getObjectsForAttachments(Object obj) {
    try {

      // obj is of type ApItem
      ApItem item = null;
      // This empty set typed to OmAttachment is returned when obj is null.
      ListSet attachments = new TypedListSet(OmAttachment.class);

      item = (ApItem)obj;
      if (item != null) {
        // The item's attachments are wrapped in a ProtectableListSet.
        attachments = new ProtectableListSet(item.getAttachments());
      }
      return attachments;
    }
    catch (Exception e) {
      // This is the same 3009 message handling as in getObjectsForRemarks, returning an empty set.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }

  }
 /**
  * Override fill
  */
    @Override
    public ErrorCode fill(Object obj) {

      // fill populates this object from an ApItem. It first derives firstInstallationDate itself,
      // then lets the superclass fill the rest.
      try {

        // Set the first installation date from the item
        Date instDate = null;
        String strDate = null;
        // With a null obj the date is not touched, and the null is passed on to super.fill.
        if (obj != null) {
          // The date is set before super.fill runs, so it stays set even when the superclass fill
          // fails. A non-ApItem obj throws ClassCastException here, and the catch below handles
          // it.
          instDate = ((ApItem)obj).getInstallationDate();
          // OpiUtil.dateToDecode turns the Date into the string form stored in the attribute.
          strDate = OpiUtil.dateToDecode(instDate);
          setfirstInstallationDate(strDate);
        }

        // Call fill
        if (super.fill(obj) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;

      }
    catch (Exception e) {
      // Exceptions are logged as message 3009 on the session stack and reported as errorCN instead
      // of being thrown.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
      }
    }
  }
