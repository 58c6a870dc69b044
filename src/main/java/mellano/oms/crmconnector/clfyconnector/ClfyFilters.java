/*
 * Static conversion filters that translate between OMS interface objects and the CRM-side cih and
 * Clarify API types. Most composite conversions work the same way: they create an empty target,
 * take the current EpiSessionContext and run DataMapper.map once per source, so several inputs
 * fill one object. Fields that need custom logic are set afterwards. Array conversions instead map
 * each element through a named mapping on the core session. Status, name and condition-code
 * decisions are delegated to the ClfyHooks singleton, and the mutable static settings are shared
 * by every caller.
 */
package mellano.oms.crmconnector.clfyconnector;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.omsinterface.AddressLine;
import mellano.oms.omsinterface.AssignedProductHeader;
import mellano.oms.omsinterface.Contact;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.NotifyAssignedProductRequestInfo;
import mellano.oms.omsinterface.NotifyOrderResponseInfo;
import mellano.oms.omsinterface.OfficialAddress;
import mellano.oms.omsinterface.OrderContact;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.SubscriptionNameAdditionalInfo;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.rvt.CustomerDealer;
import com.mellano.cih.services.address.lib.Address;
import com.mellano.cih.services.address.lib.PhysicalAddressID;
import com.mellano.cih.services.contactrole.lib.ContactRole;
import com.mellano.cih.services.contactrole.lib.ContactRoleDetails;
import com.mellano.cih.services.customerbillingprofile.lib.CustomerBillingProfileGeneralInfo;
import com.mellano.cih.services.customerbillingprofile.lib.CustomerBillingProfileID;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.party.lib.Organization;
import com.mellano.cih.services.party.lib.OrganizationDetails;
import com.mellano.cih.services.party.lib.OrganizationID;
import com.mellano.cih.services.party.lib.Person;
import com.mellano.cih.services.party.lib.PersonID;
import com.mellano.cih.services.party.lib.PersonRef;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupHierarchy;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import com.clarify.api.morder.datatypes.CustomerInfo;
import com.clarify.api.morder.datatypes.HandleSubscriptionInfo;
import com.clarify.api.morder.datatypes.OrderInfo;
import com.clarify.api.morder.datatypes.TransactionInfo;
import com.clarify.api.support.library.NewCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClfyFilters implements ValueMapFilter
{
    /**
     * Static and non-final, so a setter changes the value for every caller in the JVM; the literal
     * defaults apply until then.
     */
    private static String subscriptionType = "GSM Subscription";
    private static String subscriptionEntityType = "Subscription";
    private static String orderEntityType = "order_id";
    /**
     * Names checked by mapUserName: ICS and AL_ are case-sensitive prefixes, server must match
     * exactly, and AMSS is matched as a case-insensitive prefix.
     */
    private static final String icsRoleCN = "ICS";
    private static final String amssUserPrefix = "AMSS";
    private static final String serverCN = "server";
    private static final String alRoleCN = "AL_";
    /**
     * Starts as null; until setPrimaryContactRoleKey is called, ContactRoleArr2OfficialAddress
     * finds no match because equals(null) is false.
     */
    private static String primaryContactRoleKey;

    public ClfyFilters()
    {
        super();
    }

    public static String getPrimaryContactRoleKey()
    {
        return primaryContactRoleKey;
    }

    public static void setPrimaryContactRoleKey(String tmpPrimaryContactRoleKey)
    {
        primaryContactRoleKey = tmpPrimaryContactRoleKey;
    }

    public static String getOrderEntityType()
    {
        return orderEntityType;
    }

    public static void setOrderEntityType(String orderEntityType)
    {
        ClfyFilters.orderEntityType = orderEntityType;
    }

    public static String getSubscriptionEntityType()
    {
        return subscriptionEntityType;
    }

    public static void setSubscriptionEntityType(String subscriptionEntityType)
    {
        ClfyFilters.subscriptionEntityType = subscriptionEntityType;
    }

    public static String getSubscriptionType()
    {
        return subscriptionType;
    }

    public static void setSubscriptionType(String subscriptionType)
    {
        ClfyFilters.subscriptionType = subscriptionType;
    }

    public static long order_orderStatusToConditionInfo_ConditionCode(String orderStatus)
    {
        // Delegates to the ClfyHooks singleton; there an unrecognised status yields 0 and the
        // status must be non-null.
        return ClfyHooks.getInstance().getOredrConditionCode(orderStatus);
    }

    /**
     * This is for adapting filter to the interface
     * @param orderStatus
     * @return
     */
    public static int order_orderStatusToConditionInfo_ConditionCodeInt(String orderStatus) {
        // The narrowing cast keeps the value, because every code ClfyHooks.getOredrConditionCode
        // returns is at most 32768 and fits in an int.
        return (int) order_orderStatusToConditionInfo_ConditionCode(orderStatus);
    }

    public static String statusStateAndFirstVersion2HandleSubscriptionInfo_status(String state, String status, boolean isFirstVersion) {
        return ClfyHooks.getInstance().getClfySubscriptionStatus(state, status, isFirstVersion);
    }

    public static String statusStateAndFirstVersion2HandleSubscriptionInfo_statusString(String state, String status, String isFirstVersion) {
        // The flag string counts as true only when it is exactly "true"; for example "TRUE" or
        // null become false.
        return statusStateAndFirstVersion2HandleSubscriptionInfo_status(state, status, ClfyFilters.convertStr2boolean(isFirstVersion));
    }
    public static HandleSubscriptionInfo assignedProductHeaderAndNotifyAssignedProductRequestInfoToHandleSubscriptionInfo(AssignedProductHeader parAssignedProductHeader, NotifyAssignedProductRequestInfo parNotifyAssignedProductRequestInfo)
    {
        HandleSubscriptionInfo handleSubscriptionInfo = new HandleSubscriptionInfo();
        EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
        // The header is mapped first and the request info second onto the same target; status and
        // subscription ID are set after both mappings, so they end with the computed values.
        DataMapper.map(epiSessionContext, parAssignedProductHeader, handleSubscriptionInfo);
        DataMapper.map(epiSessionContext, parNotifyAssignedProductRequestInfo, handleSubscriptionInfo);
        String state = parAssignedProductHeader.getstate();
        String status = parAssignedProductHeader.getitemStatusCode();
        String isFirstVersionStr = parNotifyAssignedProductRequestInfo.getisFirstVersion();
        boolean isFirstVersion = ClfyFilters.convertStr2boolean(isFirstVersionStr);
        handleSubscriptionInfo.setStatus(ClfyFilters.statusStateAndFirstVersion2HandleSubscriptionInfo_status(state, status, isFirstVersion));
        // subscriptionID.
        handleSubscriptionInfo.setSubscriptionId(ClfyFilters.APHeaderNotifyAssignedProductRequestInfo_ToHandleSubscriptionInfo_subscriptionID(parAssignedProductHeader.getsubscriberID(), parAssignedProductHeader.getAPID(), parNotifyAssignedProductRequestInfo.getnewSubscriberID()));
        return  handleSubscriptionInfo;
    }

    // Logic for determining what subscriptionId
    // Clfy working with if such one used to createSubscruption already existed.
    private static String APHeaderNotifyAssignedProductRequestInfo_ToHandleSubscriptionInfo_subscriptionID(String subscriberID, String APID, String newSubscriberID) {
        // Worked cases: with no subscriberID, APID is returned; subscriberID "S1" with
        // newSubscriberID "N1" gives APID; "S1" with no newSubscriberID keeps "S1". The value of
        // newSubscriberID itself is never returned, only whether it is present.
        if (subscriberID == null)
            return APID;
        else { // != null
           if (newSubscriberID != null)
               return APID;
           else
               return subscriberID;
        }
    }

    public static CustomerInfo assignedProductHeaderAndSubscriptionNameAdditionalInfo2CustomerInfo(AssignedProductHeader parAssignedProductHeader, SubscriptionNameAdditionalInfo parSubscriptionNameAdditionalInfo)
    {
        CustomerInfo customerInfo = new CustomerInfo();
        EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
        // Both sources are mapped onto one CustomerInfo in order: the header first, then the
        // additional info.
        DataMapper.map(epiSessionContext, parAssignedProductHeader, customerInfo);
        DataMapper.map(epiSessionContext, parSubscriptionNameAdditionalInfo, customerInfo);
        return customerInfo;
    }

    public static NotifyOrderResponseInfo orderInfoAndTransactionInfo2NotifyOrderResponseInfo(OrderInfo parOrderInfo, TransactionInfo parTransactionInfo)
    {
        NotifyOrderResponseInfo notifyOrderResponseInfo = new NotifyOrderResponseInfo();
        EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
        // Each source is optional; with both null, an empty NotifyOrderResponseInfo is returned.
        if (parOrderInfo != null)
            DataMapper.map(epiSessionContext, parOrderInfo, notifyOrderResponseInfo);
        if (parTransactionInfo != null)
            DataMapper.map(epiSessionContext, parTransactionInfo, notifyOrderResponseInfo);
        return notifyOrderResponseInfo;
    }

    public static TypedCollection formattedAddress2AddressLineList(String parPostalAddressDetailsFormattedAddress1, String parPostalAddressDetailsFormattedAddress2) {
        // Always yields exactly two lines in argument order, even when a text is null, so the list
        // size never depends on the input.
        TypedCollection adrLineslist = new TypedList(AddressLine.class);
        AddressLine adrLine1 = new AddressLine();
        AddressLine adrLine2 = new AddressLine();
        adrLine1.setaddressLineText(parPostalAddressDetailsFormattedAddress1);
        adrLineslist.add(adrLine1);
        adrLine2.setaddressLineText(parPostalAddressDetailsFormattedAddress2);
        adrLineslist.add(adrLine2);
        return adrLineslist;
    }

    public static TypedCollection formattedAddress2AddressLine(String FormattedAddress1, String FormattedAddress2, String FormattedAddress3, String FormattedAddress4) {
        TypedCollection adrLineslist = new TypedList(AddressLine.class);
        AddressLine adrLine1 = null;
        AddressLine adrLine2 = null;
        AddressLine adrLine3 = null;
        AddressLine adrLine4 = null;
        // Null texts are skipped rather than added as empty lines, and order is kept; for example
        // ("A", null, "C", null) gives two lines, A then C, and all-null input gives an empty
        // list.
        if (FormattedAddress1 != null) {
            adrLine1 = new AddressLine();
            adrLine1.setaddressLineText(FormattedAddress1);
            adrLineslist.add(adrLine1);
        }
        if (FormattedAddress2 != null) {
            adrLine2 = new AddressLine();
            adrLine2.setaddressLineText(FormattedAddress2);
            adrLineslist.add(adrLine2);
        }
        if (FormattedAddress3 != null) {
            adrLine3 = new AddressLine();
            adrLine3.setaddressLineText(FormattedAddress3);
            adrLineslist.add(adrLine3);
        }
        if (FormattedAddress4 != null) {
            adrLine4 = new AddressLine();
            adrLine4.setaddressLineText(FormattedAddress4);
            adrLineslist.add(adrLine4);
        }
        return adrLineslist;
    }

    
    public static SubscriptionNameAdditionalInfo organizationDetailsAndContactRoleDetails2SubscriptionNameAdditionalInfo(ContactRoleDetails crDetails,
        OrganizationDetails oDetails)
    {
        SubscriptionNameAdditionalInfo snai = new SubscriptionNameAdditionalInfo();
        EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
        // Either details object may be null; contact role details are mapped before organization
        // details.
        if (crDetails != null)
            DataMapper.map(epiSessionContext, crDetails, snai);
        if (oDetails != null)
            DataMapper.map(epiSessionContext, oDetails, snai);
        return snai;
    }

    public static void customerContactList2PersonRef(TypedCollection parContact, PersonRef objPersonRef)
    {
        EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
        // The collection is copied into an ArrayList for indexed access. Only the first contact is
        // mapped, through the named Contact_PersonRef mapping. An empty collection makes get(0)
        // throw IndexOutOfBoundsException.
        List contactList = new ArrayList(parContact);
        Contact contact = (Contact)contactList.get(0);
        DataMapper.map(epiSessionContext, "Contact_PersonRef", contact, objPersonRef);
    }

    public static TypedCollection PersonRef2customerContactList(Person objPerson){
        EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
        TypedCollection contactList = new TypedList(Contact.class);
        Contact contact = new Contact();
        // Builds a one-element contact list from the person through the named Contact_Person
        // mapping.
        DataMapper.map(epiSessionContext, "Contact_Person", objPerson, contact);
        contactList.add(contact);
        return contactList;
    }

    public static void SubscriptionGroupName2CustomerFirstandLastNames(String SubscriptionGroupName, Customer objCustomer)
    {
        // A null name leaves the customer's names unchanged. Otherwise ClfyHooks splits the name
        // at the first space: "Ann Lee Smith" sets first name Ann and last name Lee Smith.
        if (SubscriptionGroupName != null)
        {
            TypedList omsNames = ClfyHooks.getInstance().clfyName2OmsNames(SubscriptionGroupName);
            objCustomer.setfirstName((String)omsNames.get(0));
            objCustomer.setlastName((String)omsNames.get(1));
        }
    }

    public static void customerName2RootCustomerFirstandLastNames(String customerName, RootCustomer objCustomer)
    {
         // Same split as for Customer, applied to a RootCustomer; a name without a space gives the
         // first name " " (one space) and the whole name as the last name.
         if (customerName != null) {
             TypedList omsNames = ClfyHooks.getInstance().clfyName2OmsNames(customerName);
             objCustomer.setfirstName((String)omsNames.get(0));
             objCustomer.setlastName((String)omsNames.get(1));
         }
    }
    // Dealers are not handled: the root customer's ID is used when present,
    // otherwise the customer's own ID.
    public static String customerIDstoCustomerRefpublic(Customer customer) {
        if (customer.getRootCustomer() == null) {
            return customer.getID();
        }
        else {
            return customer.getRootCustomer().getID();
        }
    }

    private static boolean convertStr2boolean(String value) {
        // Case-sensitive comparison with Boolean.toString(true), that is "true"; null and any
        // other text, including "True", give false.
        if ((value == null) || (!value.equals(Boolean.toString(true)))) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Encodes the flag as the string "1" or "0", not as a number.
     */
    public static String boolean2Int(boolean val) {
        if (val)
            return "1";
        else return "0";

    }
    public static TypedCollection subscriptionGroupHolderToSubscriptionGroupList(SubscriptionGroupHolder holder) {
        TypedCollection list = new TypedList(SubscriptionGroup.class);
        com.mellano.cih.services.subscription.lib.SubscriptionGroup[] sgArr = holder.getGroups();
        SubscriptionGroupHierarchy[] sghArr = holder.getHierarchyGroups();
        SubscriptionGroup group;
        // Flat groups take precedence: hierarchy groups are mapped only when the groups array is
        // null. A non-null empty groups array therefore yields an empty list even if hierarchy
        // groups exist, and both null also yields an empty list.
        if (sgArr != null) {
        for (int i = 0; i < sgArr.length; i++) {
            // Each element goes through a named mapping on the core session, not the current EPI
            // session used by the composite conversions.
            group = (SubscriptionGroup)DataMapper.map(DataMapper.getCoreSession(),
                                                                     "SubscriptionGroup_SubscriptionGroup",
                                                                     sgArr[i]);
            list.add(group);
            }
        }
        else if (sghArr != null){
            for (int i = 0; i < sghArr.length; i++) {
            group = (SubscriptionGroup)DataMapper.map(DataMapper.getCoreSession(),
                                                                     "SubscriptionGroup_SubscriptionGroupHierarchy",
                                                                     sghArr[i]);
            list.add(group);
            }
        }

        return list;
    }

    // Maps a request severity to a case severity.
    public static String createCaseRequestInfoSeverity2NewCaseSeverity(String parseverity) {
        String newCaseSeverity = null;

        // Matching is exact and case-sensitive; null or any unlisted value, such as "Warning",
        // leaves the result null.
        if (parseverity != null) {
           if (parseverity.equals("informational") || parseverity.equals("confirmation"))
           {
            newCaseSeverity = "Low";
           }
            else if (parseverity.equals("warning"))
               newCaseSeverity = "Medium";
            else if (parseverity.equals("error"))
                newCaseSeverity = "High";
            else if (parseverity.equals("fatal"))
                newCaseSeverity = "Urgent";
        }

        return newCaseSeverity;
    }


    public static void createCaseRequestInfoExtranlSystem2NewCaseTypeLevels(String parextranlSystem, NewCase objNewCase) {

        //Type Level1 in Clarify is Flow name, Type LEvel 2 is the name of the width branch of flow
        if (parextranlSystem == null)
        {
            // Only nullness matters: any non-null external system name, even an empty string,
            // selects Billing and Order instead.
            objNewCase.setTypeLevel1("Incident");
            objNewCase.setTypeLevel2("Not Applicable");
        }
        else
        {
            objNewCase.setTypeLevel1("Billing");
            objNewCase.setTypeLevel2("Order");
        }
    }

    // Maps an array of Clfy organizations to a list of OMS organizations.
    public static TypedCollection organizationArrayToOrganizationList(Organization[] parOrganization) {
        TypedCollection list = new TypedList(mellano.oms.omsinterface.Organization.class);
        mellano.oms.omsinterface.Organization org;
        // The array must be non-null; elements are mapped one by one through
        // Organization_Organization and keep their order.
        for (int i = 0; i < parOrganization.length; i++) {
            org = (mellano.oms.omsinterface.Organization)DataMapper.map(DataMapper.getCoreSession(),
                                                                     "Organization_Organization",
                                                                     parOrganization[i]);
            list.add(org);
        }
        return list;
    }

    public static TypedCollection customerProfileArrayToCustomerList(CustomerProfile[] customerProfiles) {
        TypedCollection list = new TypedList(Customer.class);
        Customer cust;
        // Same element-wise pattern using the Customer_Customer mapping; a null array throws when
        // its length is read.
        for (int i = 0; i < customerProfiles.length; i++) {
            cust = (Customer)DataMapper.map(DataMapper.getCoreSession(),
                                                                     "Customer_Customer",
                                                                     customerProfiles[i]);
            list.add(cust);
        }
        return list;
    }

    public static TypedCollection addressesToHolder(Address[] parAddresses) {
        TypedCollection list = new TypedList(mellano.oms.omsinterface.Address.class);
        mellano.oms.omsinterface.Address cust;
        // Returns a typed list of OMS addresses, one per input element in order, mapped through
        // Address_clfyPhysicalAddress.
        for (int i = 0; i < parAddresses.length; i++) {
            cust = (mellano.oms.omsinterface.Address)DataMapper.map(DataMapper.getCoreSession(),
                                                                   "Address_clfyPhysicalAddress",
                                                                   parAddresses[i]);
            list.add(cust);
        }
        return list;
    }


    /**
    * Sets the clfy subscriber ID as the billing master ID of the entity ID.
    */
    public static void SubscriptionNameAddressRequestInfo2EntityIDBase(String parsubscriberID, EntityIDBase objEntityIDBase) {
        EntityIDBaseAssist.setBillingMasterId(objEntityIDBase, parsubscriberID);
    }

    public static TypedCollection personArrayToContactList(Person[] parPerson) {
        TypedCollection list = new TypedList(OrderContact.class);
        OrderContact contact;
        // Each person becomes an OrderContact through OrderContact_Person; the array must be
        // non-null.
        for (int i = 0; i < parPerson.length; i++) {
            contact = (OrderContact)DataMapper.map(DataMapper.getCoreSession(),
                                                   "OrderContact_Person",
                                                   parPerson[i]);
            list.add(contact);
        }
        return list;
    }

    public static PersonID id2PesronCrmID(String id) {
        // Each id-to-ID conversion creates a fresh ID object and stores the string as its CRM
        // master ID; the billing-profile conversion below sets the billing master ID instead.
        PersonID perID = new PersonID();
        EntityIDBaseAssist.setCrmMasterId(perID,id);
        return perID;
    }

    public static OrganizationID id2OrganizationCrmID(String id) {
        OrganizationID orgID = new OrganizationID();
        EntityIDBaseAssist.setCrmMasterId(orgID,id);
        return orgID;
    }

    public static SubscriptionGroupID id2SubscriptionGroupCrmID(String id) {
        SubscriptionGroupID sgID = new SubscriptionGroupID();
        EntityIDBaseAssist.setCrmMasterId(sgID,id);
        return sgID;
    }

    public static CustomerBillingProfileID subscriberIdToCustomerBillingProfileID(String customerID){
         CustomerBillingProfileID ID = new CustomerBillingProfileID();
        EntityIDBaseAssist.setBillingMasterId(ID, customerID);
        return ID;
    }
    
        public static PhysicalAddressID addressId2PhysicalAddressID(String adrID){
            PhysicalAddressID physicalAddressID = new PhysicalAddressID();
            EntityIDBaseAssist.setCrmMasterId(physicalAddressID, adrID);
            return physicalAddressID;
        }
        
     public static String dealer2RootCustomer(CustomerDealer dealer){
        // A missing dealer gives null instead of a string value.
        return dealer!=null?dealer.getValueAsString():null;
            
     }
    
     public static String customerBillingProfileGeneralInfo2BEid(CustomerBillingProfileGeneralInfo generalInfo){
         // Returns null when either the general info or its business entity reference is absent;
         // otherwise it returns the CRM master ID read from the reference's ID.
         if (generalInfo!=null && generalInfo.getBusinessEntityRef()!=null)
            return EntityIDBaseAssist.getCrmMasterId(generalInfo.getBusinessEntityRef().getID())
             ;
         else
             return null;       
     }

    public static void cutomerID2CustomerID(String customerID, Customer objCustomer){
        // Only fills an empty ID; a customer that already has an ID keeps it, and customerID is
        // ignored.
        if (objCustomer.getID() == null)
            {
                objCustomer.setID(customerID);
            }
        }
        
          /**
     * Returns the official address of the first contact role whose role name
     * equals the primary contact role key, or null if there is none.
     */
     public static OfficialAddress ContactRoleArr2OfficialAddress(ContactRole[] parContactRoleList){
       
        if (parContactRoleList != null && parContactRoleList.length > 0)
        {
            for (int i = 0; i < parContactRoleList.length; i++)
            {
                ContactRole role = parContactRoleList[i];
                ContactRoleDetails contactRoleDetails = role.getContactRoleDetails();
                if (contactRoleDetails != null)
                {
                    String roleName = contactRoleDetails.getRoleName();
                    // The loop returns on the first match, so later roles with the same name are
                    // ignored; roles without details are skipped.
                    if (roleName.equals(ClfyFilters.getPrimaryContactRoleKey()))
                    {
                        Address addr = role.getAddress();
                        // The matched role's physical address is converted through the
                        // OfficialAddress_clfyPhysicalAddress mapping on the core session.
                        return (OfficialAddress) DataMapper.map(DataMapper.getCoreSession(), "OfficialAddress_clfyPhysicalAddress", addr);
                        }
                    }
            
            }
        }
        return null;
    
    }
    
    /**
     * Maps a user name to things that exist in Clarify dictionary:
     * null if starts w/ ICS | server | AL_* (don't send createdby to clarify)
     * AMSS if startes w/ AMSS 
     * otherwise let it be.
     * @param creatorID
     * @return
     */
     public static String mapUserName(String creatorID) {
         // Because server must match exactly, "ICSadmin" returns null while "Server" passes
         // through unchanged. The AMSS branch needs at least four characters, so substring(0, 4)
         // cannot throw. It compares case-insensitively and returns the canonical "AMSS", so
         // "amss_ops" gives AMSS. Null comes back as null.
         if ((creatorID != null) && (creatorID.startsWith(icsRoleCN) ||            creatorID.equals(serverCN) || creatorID.startsWith(alRoleCN)))
             return null; // In this case, do not send created_by into clarify.
        else if (creatorID != null && creatorID.length() > amssUserPrefix.length() - 1 && creatorID.substring(0, amssUserPrefix.length()).equalsIgnoreCase(amssUserPrefix))
            return amssUserPrefix;
        else
            return creatorID;
     }

    public static Locale omscontextLocale2Locale(mellano.oms.omscontext.Locale parLocale)
    {
        // Missing parts become empty strings because the java.util.Locale constructor rejects null
        // arguments; for example language "en" with no country or variant gives Locale en.
        // parLocale itself must be non-null.
        String lang = (parLocale.getlanguage() != null) ? parLocale.getlanguage() : "";
        String country = (parLocale.getcountry() != null) ? parLocale.getcountry() : "";
        String variant = (parLocale.getvariant() != null) ? parLocale.getvariant() : "";
        return new Locale(lang, country, variant);
    }

} // end class
