/*
 * Holds the details of one order as string-valued attributes plus an optional nested customer
 * element, and converts them to and from name/value maps for the XML layer. getAttributes and
 * getElements start from the superclass maps and add this class's entries, while putAttribute and
 * putElement offer each incoming pair to the superclass first and then route it to the matching
 * setter. Attributes marked REQUIRED always enter the map, and the rest enter only when set.
 * hasData builds both maps to decide whether anything is present, and getObjectForCustomer
 * resolves the full customer record from the stored customerId.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.customer.OpiCustomer;
import mellano.oms.osmediation.MlCustomer;

import java.util.Map;

public class OpiOrderDetails extends OpiDetails
{
    /**
     * Each attribute below has an XML name and a CDATA type constant. Its XMLAtrType of REQUIRED
     * or IMPLIED matches how getAttributes treats it: the nine REQUIRED ones are always emitted,
     * and the IMPLIED ones only when set.
     */
    public static final String atch$serviceRequiredDate$XMLAttributeName = "serviceRequiredDate";
    public static final String atch$serviceRequiredDate$XMLAttributeType = "CDATA";
    public static final String atch$serviceRequiredDate$XMLAtrType = "REQUIRED";
    public static final String atch$applicationDate$XMLAttributeName = "applicationDate";
    public static final String atch$applicationDate$XMLAttributeType = "CDATA";
    public static final String atch$applicationDate$XMLAtrType = "REQUIRED";
    public static final String atch$priority$XMLAttributeName = "priority";
    public static final String atch$priority$XMLAttributeType = "CDATA";
    public static final String atch$priority$XMLAtrType = "REQUIRED";
    public static final String atch$organizationOwnerId$XMLAttributeName = "organizationOwnerId";
    public static final String atch$organizationOwnerId$XMLAttributeType = "CDATA";
    public static final String atch$organizationOwnerId$XMLAtrType = "REQUIRED";
    public static final String atch$isActive$XMLAttributeName = "isActive";
    public static final String atch$isActive$XMLAttributeType = "CDATA";
    public static final String atch$isActive$XMLAtrType = "REQUIRED";
    public static final String atch$customerId$XMLAttributeName = "customerId";
    public static final String atch$customerId$XMLAttributeType = "CDATA";
    public static final String atch$customerId$XMLAtrType = "REQUIRED";
    public static final String atch$orderMode$XMLAttributeName = "orderMode";
    public static final String atch$orderMode$XMLAttributeType = "CDATA";
    public static final String atch$orderMode$XMLAtrType = "REQUIRED";
    public static final String atch$orderStatus$XMLAttributeName = "orderStatus";
    public static final String atch$orderStatus$XMLAttributeType = "CDATA";
    public static final String atch$orderStatus$XMLAtrType = "REQUIRED";
    /**
     * groupId, contactId, proposalName and proposalExpiryDate carry no XMLAtrType constant, and
     * getAttributes emits each of them only when its value is set.
     */
    public static final String atch$groupId$XMLAttributeName = "groupId";
    public static final String atch$groupId$XMLAttributeType = "CDATA";
    public static final String atch$contactId$XMLAttributeName = "contactId";
    public static final String atch$contactId$XMLAttributeType = "CDATA";
    public static final String atch$proposalName$XMLAttributeName = "proposalName";
    public static final String atch$proposalName$XMLAttributeType = "CDATA";
    public static final String atch$proposalExpiryDate$XMLAttributeName = "proposalExpiryDate";
    public static final String atch$proposalExpiryDate$XMLAttributeType = "CDATA";
    public static final String atch$orderUnitType$XMLAttributeName = "orderUnitType";
    public static final String atch$orderUnitType$XMLAttributeType = "CDATA";
    public static final String atch$orderUnitType$XMLAtrType = "REQUIRED";
    public static final String atch$extReferenceNumber$XMLAttributeName = "extReferenceNumber";
    public static final String atch$extReferenceNumber$XMLAttributeType = "CDATA";
    public static final String atch$extReferenceNumber$XMLAtrType = "IMPLIED";
    public static final String atch$salesChannel$XMLAttributeName = "salesChannel";
    public static final String atch$salesChannel$XMLAttributeType = "CDATA";
    public static final String atch$salesChannel$XMLAtrType = "IMPLIED";
    public static final String atch$creationDate$XMLAttributeName = "creationDate";
    public static final String atch$creationDate$XMLAttributeType = "CDATA";
    public static final String atch$creationDate$XMLAtrType = "IMPLIED";
    public static final String atch$projectName$XMLAttributeName = "projectName";
    public static final String atch$projectName$XMLAttributeType = "CDATA";
    public static final String atch$projectName$XMLAtrType = "IMPLIED";
    public static final String atch$extReferenceRemark$XMLAttributeName = "extReferenceRemark";
    public static final String atch$extReferenceRemark$XMLAttributeType = "CDATA";
    public static final String atch$extReferenceRemark$XMLAtrType = "IMPLIED";
    /**
     * The name customerReconractInd is used in exactly this spelling in the constant, the map key,
     * putAttribute's match and the accessors, so putAttribute does not match an incoming attribute
     * spelt any other way.
     */
    public static final String atch$customerReconractInd$XMLAttributeName = "customerReconractInd";
    public static final String atch$customerReconractInd$XMLAttributeType = "CDATA";
    public static final String atch$customerReconractInd$XMLAtrType = "IMPLIED";
    public static final String atch$recontactPeriod$XMLAttributeName = "recontactPeriod";
    public static final String atch$recontactPeriod$XMLAttributeType = "CDATA";
    public static final String atch$recontactPeriod$XMLAtrType = "IMPLIED";
    public static final String atch$recontactMonth$XMLAttributeName = "recontactMonth";
    public static final String atch$recontactMonth$XMLAttributeType = "CDATA";
    public static final String atch$recontactMonth$XMLAtrType = "IMPLIED";
    public static final String atch$recontactYear$XMLAttributeName = "recontactYear";
    public static final String atch$recontactYear$XMLAttributeType = "CDATA";
    public static final String atch$recontactYear$XMLAtrType = "IMPLIED";

    /**
     * Name of the nested customer element; getElements and putElement use the same string as their
     * map key.
     */
    public static final String atch$customer$XMLElementName = "customer";

    public static final String atch$OpiOrderDetails$XMLElementName = "orderDetails";
    public static final String atch$OpiOrderDetails$DOCTYPE = "service";

    /**
     * Delegates to OpiResponseGrammar.create on every call; nothing is cached in this class.
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * Builds the attribute map by adding to the map the superclass returns. Keys are the attribute
     * names, and values are NameValuePair objects carrying the same name. A key the superclass
     * already holds is replaced, because Map.put overwrites.
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();

        // Optional attributes are added only when XmlString.isNull reports the value as set, so an
        // order with no proposalName produces no proposalName key at all rather than an entry for
        // an empty value.
        if(!XmlString.isNull(getproposalName()))
        attList.put("proposalName", new NameValuePair("proposalName",getproposalName()));

        if(!XmlString.isNull(getcreationDate()))
        attList.put("creationDate", new NameValuePair("creationDate",getcreationDate()));

        if(!XmlString.isNull(getsalesChannel()))
        attList.put("salesChannel", new NameValuePair("salesChannel",getsalesChannel()));

        // Required attributes are put without any check, so the pair is built and stored even when
        // the field is still null; any handling of a null value is left to NameValuePair.
        attList.put("serviceRequiredDate", new NameValuePair("serviceRequiredDate",getserviceRequiredDate()));

        if(!XmlString.isNull(getrecontactMonth()))
        attList.put("recontactMonth", new NameValuePair("recontactMonth",getrecontactMonth()));

        if(!XmlString.isNull(getextReferenceNumber()))
        attList.put("extReferenceNumber", new NameValuePair("extReferenceNumber",getextReferenceNumber()));

        attList.put("orderStatus", new NameValuePair("orderStatus",getorderStatus()));

        if(!XmlString.isNull(getprojectName()))
        attList.put("projectName", new NameValuePair("projectName",getprojectName()));

        attList.put("orderUnitType", new NameValuePair("orderUnitType",getorderUnitType()));

        attList.put("applicationDate", new NameValuePair("applicationDate",getapplicationDate()));

        attList.put("customerId", new NameValuePair("customerId",getcustomerId()));

        if(!XmlString.isNull(getgroupId()))
        attList.put("groupId", new NameValuePair("groupId",getgroupId()));

        if(!XmlString.isNull(getproposalExpiryDate()))
        attList.put("proposalExpiryDate", new NameValuePair("proposalExpiryDate",getproposalExpiryDate()));

        if(!XmlString.isNull(getrecontactYear()))
        attList.put("recontactYear", new NameValuePair("recontactYear",getrecontactYear()));

        attList.put("organizationOwnerId", new NameValuePair("organizationOwnerId",getorganizationOwnerId()));

        if(!XmlString.isNull(getcontactId()))
        attList.put("contactId", new NameValuePair("contactId",getcontactId()));

        if(!XmlString.isNull(getcustomerReconractInd()))
        attList.put("customerReconractInd", new NameValuePair("customerReconractInd",getcustomerReconractInd()));

        attList.put("isActive", new NameValuePair("isActive",getisActive()));

        attList.put("orderMode", new NameValuePair("orderMode",getorderMode()));

        if(!XmlString.isNull(getrecontactPeriod()))
        attList.put("recontactPeriod", new NameValuePair("recontactPeriod",getrecontactPeriod()));

        attList.put("priority", new NameValuePair("priority",getpriority()));

        if(!XmlString.isNull(getextReferenceRemark()))
        attList.put("extReferenceRemark", new NameValuePair("extReferenceRemark",getextReferenceRemark()));

        // The returned map holds the superclass entries plus up to 22 from this class: nine
        // always, and thirteen more only when set.
        return attList;
    }

    /**
     * Stores one incoming attribute. The superclass gets the first chance, then the name is
     * compared against each attribute of this class in turn, and the matching setter receives the
     * pair's string form. Returns true when some level took the pair and false otherwise, so a
     * caller can tell an unknown name from a stored one.
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // Because the superclass is asked first, a name it accepts never reaches the setters here,
        // even if this class has a field of the same name.
        if(super.putAttribute(pair))
        return true;

        if(pair.getName().equals("proposalName"))
        {
            // The value is taken with pair.toString() rather than getValue(), so every attribute
            // is stored as a String; a second pair with the same name simply overwrites the
            // earlier value.
            setproposalName(pair.toString());
            return true;
        }

        if(pair.getName().equals("creationDate"))
        {
            setcreationDate(pair.toString());
            return true;
        }

        if(pair.getName().equals("salesChannel"))
        {
            setsalesChannel(pair.toString());
            return true;
        }

        if(pair.getName().equals("serviceRequiredDate"))
        {
            setserviceRequiredDate(pair.toString());
            return true;
        }

        if(pair.getName().equals("recontactMonth"))
        {
            setrecontactMonth(pair.toString());
            return true;
        }

        if(pair.getName().equals("extReferenceNumber"))
        {
            setextReferenceNumber(pair.toString());
            return true;
        }

        if(pair.getName().equals("orderStatus"))
        {
            setorderStatus(pair.toString());
            return true;
        }

        if(pair.getName().equals("projectName"))
        {
            setprojectName(pair.toString());
            return true;
        }

        if(pair.getName().equals("orderUnitType"))
        {
            setorderUnitType(pair.toString());
            return true;
        }

        if(pair.getName().equals("applicationDate"))
        {
            setapplicationDate(pair.toString());
            return true;
        }

        if(pair.getName().equals("customerId"))
        {
            setcustomerId(pair.toString());
            return true;
        }

        if(pair.getName().equals("groupId"))
        {
            setgroupId(pair.toString());
            return true;
        }

        if(pair.getName().equals("proposalExpiryDate"))
        {
            setproposalExpiryDate(pair.toString());
            return true;
        }

        if(pair.getName().equals("recontactYear"))
        {
            setrecontactYear(pair.toString());
            return true;
        }

        if(pair.getName().equals("organizationOwnerId"))
        {
            setorganizationOwnerId(pair.toString());
            return true;
        }

        if(pair.getName().equals("contactId"))
        {
            setcontactId(pair.toString());
            return true;
        }

        if(pair.getName().equals("customerReconractInd"))
        {
            setcustomerReconractInd(pair.toString());
            return true;
        }

        if(pair.getName().equals("isActive"))
        {
            setisActive(pair.toString());
            return true;
        }

        if(pair.getName().equals("orderMode"))
        {
            setorderMode(pair.toString());
            return true;
        }

        if(pair.getName().equals("recontactPeriod"))
        {
            setrecontactPeriod(pair.toString());
            return true;
        }

        if(pair.getName().equals("priority"))
        {
            setpriority(pair.toString());
            return true;
        }

        if(pair.getName().equals("extReferenceRemark"))
        {
            setextReferenceRemark(pair.toString());
            return true;
        }

        // Neither the superclass nor this class has an attribute of this name, so the pair is left
        // unstored.
        return false;
    } 

    /**
     * Adds the nested customer under the key customer to the superclass element map.
     */
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // A missing customer is left out of the map rather than stored as a null entry.
        if(getcustomer() != null)
        elmMap.put("customer",  new NameValuePair("customer",getcustomer()));

        return elmMap;
    }

    /**
     * Follows the same first-chance rule as putAttribute: the superclass may take the element
     * before the customer check runs.
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if(super.putElement(pair))
        return true;

        if(pair.getName().equals("customer"))
        {
            // The pair's value is cast directly, so a customer element whose value is not an
            // OpiCustomer throws ClassCastException instead of returning false.
            setcustomer((OpiCustomer)pair.getValue());
            return true;
        }

        return false;
    } 

    /**
     * Reports whether this object holds data by building both maps. Because getAttributes puts the
     * nine required entries unconditionally, the size test passes whenever the calls complete, so
     * the result is true unless one of them throws.
     */
    public boolean hasData() {
        try {
            if ((getElements().size() > 0) || (getAttributes().size() > 0))
            return true;
        }
        catch (Exception e) {}
        // Any exception from either map builder is swallowed and reported as no data, so a failure
        // here cannot be told apart from an empty object.
        return false;
    } 

    /**
     * All fields start null and are plain strings, and the setters do no validation, so any text
     * is stored exactly as given.
     */
    private String proposalName = null;

    public String getproposalName() {
        return proposalName;
    }

    public void setproposalName(String _data) {
        proposalName = _data;
    }

    private String creationDate = null;

    public String getcreationDate() {
        return creationDate;
    }

    public void setcreationDate(String _data) {
        creationDate = _data;
    }

    private String salesChannel = null;

    public String getsalesChannel() {
        return salesChannel;
    }

    public void setsalesChannel(String _data) {
        salesChannel = _data;
    }

    private String serviceRequiredDate = null;

    public String getserviceRequiredDate() {
        return serviceRequiredDate;
    }

    public void setserviceRequiredDate(String _data) {
        serviceRequiredDate = _data;
    }

    private String recontactMonth = null;

    public String getrecontactMonth() {
        return recontactMonth;
    }

    public void setrecontactMonth(String _data) {
        recontactMonth = _data;
    }

    private String extReferenceNumber = null;

    public String getextReferenceNumber() {
        return extReferenceNumber;
    }

    public void setextReferenceNumber(String _data) {
        extReferenceNumber = _data;
    }

    private String orderStatus = null;

    public String getorderStatus() {
        return orderStatus;
    }

    public void setorderStatus(String _data) {
        orderStatus = _data;
    }

    private String projectName = null;

    public String getprojectName() {
        return projectName;
    }

    public void setprojectName(String _data) {
        projectName = _data;
    }

    private String orderUnitType = null;

    public String getorderUnitType() {
        return orderUnitType;
    }

    public void setorderUnitType(String _data) {
        orderUnitType = _data;
    }

    private String applicationDate = null;

    public String getapplicationDate() {
        return applicationDate;
    }

    public void setapplicationDate(String _data) {
        applicationDate = _data;
    }

    private String customerId = null;

    public String getcustomerId() {
        return customerId;
    }

    public void setcustomerId(String _data) {
        customerId = _data;
    }

    private String groupId = null;

    public String getgroupId() {
        return groupId;
    }

    public void setgroupId(String _data) {
        groupId = _data;
    }

    private String proposalExpiryDate = null;

    public String getproposalExpiryDate() {
        return proposalExpiryDate;
    }

    public void setproposalExpiryDate(String _data) {
        proposalExpiryDate = _data;
    }

    private String recontactYear = null;

    public String getrecontactYear() {
        return recontactYear;
    }

    public void setrecontactYear(String _data) {
        recontactYear = _data;
    }

    private String organizationOwnerId = null;

    public String getorganizationOwnerId() {
        return organizationOwnerId;
    }

    public void setorganizationOwnerId(String _data) {
        organizationOwnerId = _data;
    }

    private String contactId = null;

    public String getcontactId() {
        return contactId;
    }

    public void setcontactId(String _data) {
        contactId = _data;
    }

    private String customerReconractInd = null;

    public String getcustomerReconractInd() {
        return customerReconractInd;
    }

    public void setcustomerReconractInd(String _data) {
        customerReconractInd = _data;
    }

    /**
     * isActive is kept as a String like the other attributes, so no boolean parsing or checking
     * happens here.
     */
    private String isActive = null;

    public String getisActive() {
        return isActive;
    }

    public void setisActive(String _data) {
        isActive = _data;
    }

    private String orderMode = null;

    public String getorderMode() {
        return orderMode;
    }

    public void setorderMode(String _data) {
        orderMode = _data;
    }

    private String recontactPeriod = null;

    public String getrecontactPeriod() {
        return recontactPeriod;
    }

    public void setrecontactPeriod(String _data) {
        recontactPeriod = _data;
    }

    private String priority = null;

    public String getpriority() {
        return priority;
    }

    public void setpriority(String _data) {
        priority = _data;
    }

    private String extReferenceRemark = null;

    public String getextReferenceRemark() {
        return extReferenceRemark;
    }

    public void setextReferenceRemark(String _data) {
        extReferenceRemark = _data;
    }

    /**
     * This is the only element field. Unlike the attributes, it holds an OpiCustomer object and is
     * filled through putElement.
     */
    private OpiCustomer customer = null;

    public OpiCustomer getcustomer() {
        return customer;
    }

    public void setcustomer(OpiCustomer _data) {
        customer = _data;
    }
    
    /**
     * These constants repeat the attribute names used as map keys in getAttributes and matched in
     * putAttribute, one for each of the 22 string fields.
     */
    public static final String proposalNameCN = "proposalName";
    public static final String creationDateCN = "creationDate";
    public static final String salesChannelCN = "salesChannel";
    public static final String serviceRequiredDateCN = "serviceRequiredDate";
    public static final String recontactMonthCN = "recontactMonth";
    public static final String extReferenceNumberCN = "extReferenceNumber";
    public static final String orderStatusCN = "orderStatus";
    public static final String projectNameCN = "projectName";
    public static final String orderUnitTypeCN = "orderUnitType";
    public static final String applicationDateCN = "applicationDate";
    public static final String customerIdCN = "customerId";
    public static final String groupIdCN = "groupId";
    public static final String proposalExpiryDateCN = "proposalExpiryDate";
    public static final String recontactYearCN = "recontactYear";
    public static final String organizationOwnerIdCN = "organizationOwnerId";
    public static final String contactIdCN = "contactId";
    public static final String customerReconractIndCN = "customerReconractInd";
    public static final String isActiveCN = "isActive";
    public static final String orderModeCN = "orderMode";
    public static final String recontactPeriodCN = "recontactPeriod";
    public static final String priorityCN = "priority";
    public static final String extReferenceRemarkCN = "extReferenceRemark";
    
    
    
    
    /**
     * Resolves the customer from the customerId attribute through MlCustomer rather than from the
     * nested customer element, so the two are set independently and can differ.
     */
    public Object getObjectForCustomer(Object obj)
    {
        try 
        {
            // customerId is read at call time, so setcustomerId or putAttribute must run before
            // this lookup can use it.
            return MlCustomer.GetCustomerByCustomerId(getcustomerId());
        }
        catch (Exception e) 
        {
            // On any failure the exception is wrapped in message 3009 and pushed onto the current
            // session's message stack, and null is returned, so callers see only null and must
            // look on the stack for the cause.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
