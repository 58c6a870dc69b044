/*
 * ClfyServices sits between the order-management interface model (_Interface with its request and
 * response objects) and the CRM API objects. Requests are turned into reference objects through
 * DataMapper, using a named mapping for a single object or the default mapping for list elements.
 * Remote operations run through ConnectorUtils.invoke, selected by static function IDs that
 * setters can change at run time. Customer and order calls check for the anonymous customer ID and
 * answer it locally instead of calling out. The instance comes from getInstance, and the empty
 * public methods are called at fixed points so an overriding class can add data.
 */
package mellano.oms.crmconnector.clfyconnector;

import mellano.epi.mapping.DataMapper;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.TypedCollection;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.ConnectorUtils;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.HierarchyLevelTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.PasswordStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.CreateCase;
import mellano.oms.omsinterface.CreateCaseResponse;
import mellano.oms.omsinterface.CreateCaseResponseInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.GetCustomerInfo;
import mellano.oms.omsinterface.GetCustomerInfoResponse;
import mellano.oms.omsinterface.GetCustomerList;
import mellano.oms.omsinterface.GetCustomerListResponse;
import mellano.oms.omsinterface.GetUserInfo;
import mellano.oms.omsinterface.NotifyAssignedProduct;
import mellano.oms.omsinterface.NotifyAssignedProductResponse;
import mellano.oms.omsinterface.NotifyOrder;
import mellano.oms.omsinterface.NotifyOrderResponse;
import mellano.oms.omsinterface.NotifyOrderResponseInfo;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderContact;
import mellano.oms.omsinterface.Organization;
import mellano.oms.omsinterface.PasswordValidation;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.User;
import mellano.oms.omsinterface.UserLoginInfo;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osact.services.AnonymousCustomerServices;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.services.address.lib.AddressRef;
import com.mellano.cih.services.customerprofile.lib.CustomerForOrdering;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileRef;
import com.mellano.cih.services.party.lib.OrganizationRef;
import com.mellano.cih.services.party.lib.PersonRef;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupRef;
import com.clarify.api.crmoms.library.CreateOrUpdateOrderHeaderDetails;
import com.clarify.api.crmoms.library.CreateOrUpdateOrderHeaderOutputs;
import com.clarify.api.crmoms.library.CreateOrUpdateSubscriptionHeaderDetails;
import com.clarify.api.crmoms.library.CreateOrUpdateSubscriptionHeaderOutputs;
import com.clarify.api.crmoms.library.GetSecurityClassOutputs;
import com.clarify.api.support.library.RelatedEntity;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Locale;

/** 
*
* Implementation of the in & out connector part.
*
**/


public class ClfyServices {
	/**
	 * Created lazily by createInstance; stays null until the first getInstance call.
	 */
	private static ClfyServices clfyServices = null;
	/**
	 * Names of the DataMapper mappings; each of these five is used by exactly one method below to
	 * pick the conversion between _Interface and a CRM object.
	 */
	private static final String DM_Interface_SubscriptionGroupRef_inRetriveCustomerApiCN = "_Interface_SubscriptionGroupRef_inRetriveCustomerApi";
	private static final String DM__Interface_OrganizationRef_inRetriveCustomerApiCN = "_Interface_OrganizationRef_inRetriveCustomerApi";
	private static final String DM_Interface_PersonRef_inRetrivecustomerApiCN = "_Interface_PersonRef_inRetrivecustomerApi";
	private static final String DM_Interface_CustomerForOrdering_inRetriveCustomerForOrderingApiCN = "_Interface_CustomerForOrdering_inRetriveCustomerForOrderingApi";
	private static final String DM_Interface_RelatedEntity_inCreateCaseApiCN = "_Interface_RelatedEntity_inCreateCaseApi";
	/**
	 * Cached result of the anonymous customer lookup, filled on first use by
	 * getAnonymousCustomerID.
	 */
	private static String anonymousCustomerID = null;
	private static String getAnonymousCustomerID() {
		// If the service returns null, the cache stays null and the lookup repeats on every call.
		if (anonymousCustomerID == null) {
			anonymousCustomerID = AnonymousCustomerServices.getInstance()
					.getAnonymousCustomerId();
		}
		return anonymousCustomerID;
	}
    /**
     * Function IDs passed to ConnectorUtils.invoke to choose the remote operation: notify order
     * 80, notify assigned product 82, customer info response 50, request 49, security class 87.
     * They are static and changed by setters, so a change affects every later call.
     */
    private static int notifyOrderFunctionID = 50 + 30;
    private static int notifyAssignedProductFunctionID = 50 + 32;
    private static int customerInfoResponseMethodID = 50;
    /**
     * The request ID is one below the response ID (49 and 50); getCustomerInfo uses both, request
     * first.
     */
    private static int customerInfoRequestMethodID = 50 - 1;
    private static int getSecurityClassMethodID = 50 + 37;
    
    /**
     * Customer list request is 72 and response is 73, one above the request; getCustomerList uses
     * them in that order.
     */
    private static int getCustomerListRequestFunctionID = 50 + 22;
    private static int getCustomerListResponseFunctionID = 50 + 22 + 1;

    
	/**
	 * @return the getCustomerListRequestFunctionID
	 */
	public static int getGetCustomerListRequestFunctionID() {
		return getCustomerListRequestFunctionID;
	}

	/**
	 * @param getCustomerListRequestFunctionID the getCustomerListRequestFunctionID to set
	 */
	public static void setGetCustomerListRequestFunctionID(
			int getCustomerListRequestFunctionID) {
		ClfyServices.getCustomerListRequestFunctionID = getCustomerListRequestFunctionID;
	}

	/**
	 * @return the getCustomerListResponseFunctionID
	 */
	public static int getGetCustomerListResponseFunctionID() {
		return getCustomerListResponseFunctionID;
	}

	/**
	 * @param getCustomerListResponseFunctionID the getCustomerListResponseFunctionID to set
	 */
	public static void setGetCustomerListResponseFunctionID(
			int getCustomerListResponseFunctionID) {
		ClfyServices.getCustomerListResponseFunctionID = getCustomerListResponseFunctionID;
	}


    
	/**
	 * Read by notifyOrder at each call, so a value set here applies to later notifications.
	 */
	public static int getNotifyOrderFunctionID () {
        return notifyOrderFunctionID;
    }
    public static void setNotifyOrderFunctionID (int notifyOrderFunctionID)
    {
        ClfyServices.notifyOrderFunctionID = notifyOrderFunctionID;
    }    
    public static int getCustomerInfoRequestMethodID () {
        return customerInfoRequestMethodID;
    }
	
	/**
	 * Read by getUserInfo on each call.
	 */
	public static  void setGetSecurityClassMethodID(int input)
	{
		getSecurityClassMethodID = input;
	}

	
	public static int getGetSecurityClassMethodID()
	{
		return getSecurityClassMethodID;
	}
	
    /**
     * Read by getCustomerInfo for the first of its two remote calls.
     */
    public static void setCustomerInfoRequestMethodID (int customerInfoRequestMethodID)
    {
        ClfyServices.customerInfoRequestMethodID = customerInfoRequestMethodID;
    }    
    public static int getCustomerInfoResponseMethodID () {
        return customerInfoResponseMethodID;
    }
    /**
     * Read by getCustomerInfo for the second remote call, which converts the first call's result.
     */
    public static void setCustomerInfoResponseMethodID (int customerInfoResponseMethodID)
    {
        ClfyServices.customerInfoResponseMethodID = customerInfoResponseMethodID;
    }


	/**
	 * The unlocked null check is repeated inside the synchronized createInstance, so concurrent
	 * first calls still create only one instance.
	 */
	public static ClfyServices getInstance() {
		if (clfyServices==null) {
			createInstance();
		}
		return clfyServices;
	}
	
	protected synchronized static void createInstance () {
		
		if (clfyServices==null) {
			// Built through Factory.CreateAnon rather than a constructor; the result is cast back
			// to this class.
			clfyServices = (ClfyServices) Factory.CreateAnon(ClfyServices.class);
		}
		
	}
	public String getEntityTypeForSubscription() {
	
	// Delegates to ClfyFilters; nothing is computed here.
	return ClfyFilters.getSubscriptionEntityType();	
	
	}
    public int getSubscritionGroupInterface(_Interface inter){
        
        // Reads the hierarchy level code from the subscription group hierarchy request and
        // resolves it to a HierarchyLevelTP constant; the result is a number supplied by
        // ClfyConnectorInitializer, not an interface object.
        String hierarchyLevelCode=inter.getGetSubscriptionGroupHierarchy().getGetSubscriptionGroupHierarchyRequest().getGetSubscriptionGroupHierarchyRequestInfo().gethierarchyLevelRequired();
        HierarchyLevelTP.HierarchyLevel hierarchyLevel=(HierarchyLevelTP.HierarchyLevel)HierarchyLevelTP.findByCode(HierarchyLevelTP.HierarchyLevel.class,hierarchyLevelCode);
        // ALL returns the hierarchy value and ABOVE the parent list value; any other code,
        // including one findByCode cannot resolve, falls through to the exception.
        if (hierarchyLevel==HierarchyLevelTP.ALL)
            return ClfyConnectorInitializer.getSubscritionGroupHierarchy();
        else if (hierarchyLevel==HierarchyLevelTP.ABOVE)
            return ClfyConnectorInitializer.getSubscritionGroupParentList();
        else
        {
            // The session locale decodes the two allowed values, so the error message lists them
            // in the caller's language.
            Locale local=IlSession.getSession().getLocale();
            String msg="hierarchyLevelRequired parameter of GetSubscriptionGroupHierarchy interface must be "+HierarchyLevelTP.ALL.getDecode(local)+" or "+HierarchyLevelTP.ABOVE.getDecode(local);
            throw new IllegalArgumentException(msg);
        }
    }

	/**
	 * Returns null when the customer has no root customer or is its own root. Example: customer
	 * "C2" with root "C1" is mapped, while customer "C1" with root "C1" gives null.
	 */
	public SubscriptionGroupRef getSubscritionGroupRef(_Interface inter) {
		Customer cust = inter.getGetCustomerInfo().getGetCustomerInfoRequest()
				.getCustomer();
		EpiSessionContext epiSessionContext = null;
		SubscriptionGroupRef objSubscriptionGroupRef = null;
		if (cust.getRootCustomer() == null) {
			return null;
		}

		// IDs are compared with equals, so the customer's root must carry a non-null ID.
		if (cust.getRootCustomer().getID().equals(cust.getID())) {
			return null;
		}

		epiSessionContext = EpiSessionContext.getCurrentSession();
		objSubscriptionGroupRef = new SubscriptionGroupRef();
		// The mapping reads from the whole _Interface, not only the customer object checked above.
		DataMapper.map(epiSessionContext,
				DM_Interface_SubscriptionGroupRef_inRetriveCustomerApiCN,
				inter, objSubscriptionGroupRef);

		return objSubscriptionGroupRef;
	}

	/**
	 * Returns null when the requested customer has no organization; otherwise maps the request
	 * with the organization mapping.
	 */
	public OrganizationRef getOrganizationRef(_Interface inter) {
		Customer cust = inter.getGetCustomerInfo().getGetCustomerInfoRequest()
				.getCustomer();

		EpiSessionContext epiSessionContext = null;
		OrganizationRef objOrganizationRef = null;
		if (cust.getOrganization() == null) {
			return null;
		}

		epiSessionContext = EpiSessionContext.getCurrentSession();
		objOrganizationRef = new OrganizationRef();
		DataMapper.map(epiSessionContext,
				DM__Interface_OrganizationRef_inRetriveCustomerApiCN, inter,
				objOrganizationRef);

		return objOrganizationRef;
	}

	public PersonRef getPersonRef(_Interface inter) {
		Customer cust = inter.getGetCustomerInfo().getGetCustomerInfoRequest()
				.getCustomer();

		EpiSessionContext epiSessionContext = null;
		PersonRef objPersonRef = null;
		// An empty contact collection gives null; the collection itself must not be null.
		if (cust.getContact().isEmpty()) {
			return null;
		}

		epiSessionContext = EpiSessionContext.getCurrentSession();
		objPersonRef = new PersonRef();
		DataMapper.map(epiSessionContext,
				DM_Interface_PersonRef_inRetrivecustomerApiCN, inter,
				objPersonRef);

		return objPersonRef;

	}

	/**
	 * Maps a CRM CustomerForOrdering into a fresh _Interface response, then fills gaps in the
	 * response customer from its root customer. The mapping must build the GetCustomerInfo
	 * response path down to the customer.
	 */
	public _Interface getCustomerInfoReturnObject(
			CustomerForOrdering custForOrdering) {
		_Interface inter = new _Interface();
		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();
		DataMapper
				.map(
						epiSessionContext,
						DM_Interface_CustomerForOrdering_inRetriveCustomerForOrderingApiCN,
						custForOrdering, inter);

		Customer cust = inter.getGetCustomerInfo().getGetCustomerInfoResponse()
				.getCustomer();
		// rootCust is dereferenced only when one of the seven fields below is null, so a customer
		// with all of them set needs no root.
		RootCustomer rootCust = cust.getRootCustomer();
		// Take data from RootCustomer in case of empty value in Customer
		if (cust.getcustomerType() == null) {
			cust.setcustomerType(rootCust.getcustomerType());
		}
		if (cust.getcustomerSubType() == null) {
			cust.setcustomerSubType(rootCust.getcustomerSubType());
		}
		if (cust.getcurrency() == null) {
			cust.setcurrency(rootCust.getcurrency());
		}
		if (cust.getdealerCode() == null) {
			cust.setdealerCode(rootCust.getdealerCode());
		}
		if (cust.getpriceList() == null) {
			cust.setpriceList(rootCust.getpriceList());
		}
		if (cust.getmarketSegment() == null) {
			cust.setmarketSegment(rootCust.getmarketSegment());
		}
		if (cust.getcycleCode() == null) {
			cust.setcycleCode(rootCust.getcycleCode());
		}
		
		// Called after the seven defaults, so an override sees the customer with root values
		// already filled in.
		copyRootCustomer2Customer(cust, rootCust);

		return inter;
	}

	/**
	 * Empty in this class; called at the end of getCustomerInfoReturnObject.
	 */
	public void copyRootCustomer2Customer(Customer customer,
			RootCustomer rootCustomer) {
	}

	public String getCaseNotes(_Interface inter) {
		// Returns the notes text straight from the create-case request info.
		return inter.getCreateCase().getCreateCaseRequest()
				.getCreateCaseRequestInfo().getnotes();
	}

	/**
	 * Always returns a one-element array holding the entity mapped from the whole request with the
	 * create-case mapping.
	 */
	public RelatedEntity[] getCaseEntity(_Interface inter) {

		RelatedEntity entity = new RelatedEntity();
		RelatedEntity[] entityArray = new RelatedEntity[1];

		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();
		DataMapper.map(epiSessionContext,
				DM_Interface_RelatedEntity_inCreateCaseApiCN, inter, entity);

		entityArray[0] = entity;

		return entityArray;

	}

	/**
	 * Converts each organization in the request into an OrganizationRef. An empty collection gives
	 * an empty array, and array positions follow the collection's iteration order.
	 */
	public OrganizationRef[] getOrganizationRefList(_Interface inter) {
		TypedCollection organizations = inter.getGetOrganizationList()
				.getGetOrganizationListRequest().getOrganization();

		// The array is sized before iterating and filled by a running index, so the collection
		// must not change size during the loop.
		int len = organizations.size();

		OrganizationRef[] orgRefArr = new OrganizationRef[len];

		Organization org;
		OrganizationRef orgRef;
		int i = 0;

		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();

		Iterator it = organizations.iterator();

		while (it.hasNext()) {

			org = (Organization) it.next();

			orgRef = new OrganizationRef();

			// The three-argument map call passes no mapping name, unlike the single-object methods
			// above.
			DataMapper.map(epiSessionContext, org, orgRef);

			orgRefArr[i] = orgRef;

			i++;
		}

		return orgRefArr;
	}

	/**
	 * Same pattern as getOrganizationRefList, converting each requested Customer into a
	 * CustomerProfileRef with the default mapping.
	 */
	public CustomerProfileRef[] getCustomerProfileRefList(_Interface inter) {
		TypedCollection customers = inter.getGetCustomerList()
				.getGetCustomerListRequest().getCustomer();

		int len = customers.size();

		CustomerProfileRef[] custRefArr = new CustomerProfileRef[len];

		Customer customer;
		CustomerProfileRef custRef;
		int i = 0;

		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();

		Iterator it = customers.iterator();

		while (it.hasNext()) {

			customer = (Customer) it.next();

			custRef = new CustomerProfileRef();

			DataMapper.map(epiSessionContext, customer, custRef);

			custRefArr[i] = custRef;

			i++;
		}

		return custRefArr;
	}

	/**
	 * Same pattern, converting each requested Address into an AddressRef.
	 */
	public AddressRef[] getAddressRefList(_Interface inter) {
		TypedCollection addresses = inter.getGetAddressList()
				.getGetAddressListRequest().getAddress();

		int len = addresses.size();

		AddressRef[] addressRefArr = new AddressRef[len];

		Address address;
		AddressRef addressRef;
		int i = 0;

		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();

		Iterator it = addresses.iterator();

		while (it.hasNext()) {

			address = (Address) it.next();

			addressRef = new AddressRef();

			DataMapper.map(epiSessionContext, address, addressRef);

			addressRefArr[i] = addressRef;

			i++;
		}

		return addressRefArr;
	}

	/**
	 * Same pattern, converting each requested SubscriptionGroup into a SubscriptionGroupRef.
	 */
	public SubscriptionGroupRef[] getSubscriptionGroupRefList(_Interface inter) {
		TypedCollection subscriptionGroups = inter.getGetSubscriptionGroupList()
				.getGetSubscriptionGroupListRequest().getSubscriptionGroup();

		int len = subscriptionGroups.size();

		SubscriptionGroupRef[] subscriptionGroupRefArr = new SubscriptionGroupRef[len];

		SubscriptionGroup subscriptionGroup;
		SubscriptionGroupRef subscriptionGroupRef;
		int i = 0;

		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();

		Iterator it = subscriptionGroups.iterator();

		while (it.hasNext()) {

			subscriptionGroup = (SubscriptionGroup) it.next();

			subscriptionGroupRef = new SubscriptionGroupRef();

			DataMapper
					.map(epiSessionContext, subscriptionGroup,
							subscriptionGroupRef);

			subscriptionGroupRefArr[i] = subscriptionGroupRef;

			i++;
		}

		return subscriptionGroupRefArr;
	}

	/**
	 * Same pattern, converting each OrderContact of the contact-details request into a PersonRef.
	 */
	public PersonRef[] getPersonRefList(_Interface inter) {
		TypedCollection contacts = inter
				.getGetCustomerContactDetailsByContactId()
				.getGetCustomerContactDetailsByContactIdRequest()
				.getOrderContact();

		int len = contacts.size();

		PersonRef[] personRefArr = new PersonRef[len];

		OrderContact contact;
		PersonRef personRef;
		int i = 0;

		EpiSessionContext epiSessionContext = EpiSessionContext
				.getCurrentSession();

		Iterator it = contacts.iterator();

		while (it.hasNext()) {

			contact = (OrderContact) it.next();

			personRef = new PersonRef();

			DataMapper.map(epiSessionContext, contact, personRef);

			personRefArr[i] = personRef;

			i++;
		}

		return personRefArr;
	}

	
	public ApplicationContext getApplicationContext() {
		// A new context with no values set by this class.
		return new ApplicationContext();
	}

	public ApplicationContext getApplicationContext(Context context) {
		ApplicationContext ctx = new ApplicationContext();
		
		// Without an OMS locale, both locales keep the ApplicationContext defaults; with one,
		// format and resource locale get the same converted value.
		if (context.getLocale() != null) {			
			ctx.setFormatLocale(ClfyFilters.omscontextLocale2Locale(context.getLocale()));						
			ctx.setResourceLocale(ClfyFilters.omscontextLocale2Locale(context.getLocale()));
		}
				
		return ctx;
	}

	/**
	 * Wraps the case ID in CreateCase, response and response info objects, the path callers read
	 * it from.
	 */
	public _Interface getCreateCaseReturnObject(String caseID) {
		
		_Interface inter = new _Interface();
		CreateCase createCase = new CreateCase();
		CreateCaseResponse createCaseResponse = new CreateCaseResponse();
		CreateCaseResponseInfo createCaseResponseInfo = new CreateCaseResponseInfo();
		createCaseResponseInfo.setcaseID(caseID);
		createCaseResponse.setCreateCaseResponseInfo(createCaseResponseInfo);
		createCase.setCreateCaseResponse(createCaseResponse);
		inter.setCreateCase(createCase);
		
		return inter;
		
	}
    /**
     * Builds an acknowledgement with an empty NotifyOrderResponseInfo; no field of the info is
     * set.
     */
    public _Interface getNotifyOrderResponseInfo()
    {
        NotifyOrderResponseInfo nOrderRespInfo = new NotifyOrderResponseInfo();
        NotifyOrderResponse nOrderResponce = new NotifyOrderResponse();
        nOrderResponce.setNotifyOrderResponseInfo(nOrderRespInfo);
        NotifyOrder nOrder=new NotifyOrder();
        nOrder.setNotifyOrderResponse(nOrderResponce);
        _Interface theInterface=new _Interface();
        theInterface.setNotifyOrder(nOrder);
        return theInterface;
    }
    
    /**
     * Same as getNotifyOrderResponseInfo for assigned products, with an empty response object.
     */
    public _Interface getNotifyAssignedProductResponse()
    {
        NotifyAssignedProductResponse notifyAssignedProductResponse= new NotifyAssignedProductResponse();
        NotifyAssignedProduct notifyAssignedProduct=new NotifyAssignedProduct();
        notifyAssignedProduct.setNotifyAssignedProductResponse(notifyAssignedProductResponse);
        _Interface theInterface=new _Interface();
        theInterface.setNotifyAssignedProduct(notifyAssignedProduct);
        return theInterface;
    }
    
    /**
     * Sends order header data to the CRM unless the order belongs to the anonymous customer, in
     * which case an empty outputs object is returned and nothing is called remotely.
     */
    public CreateOrUpdateOrderHeaderOutputs notifyOrder(_Interface data, Context context) throws SQLException, AbnormalFlowException {
        int functionID=ClfyServices.getNotifyOrderFunctionID();
        CreateOrUpdateOrderHeaderDetails headerDetails = new CreateOrUpdateOrderHeaderDetails();
        Order order = data.getNotifyOrder().getNotifyOrderRequest().getOrder();
        String custId = order.getcustomerID();
        // The order's customerID must be non-null because equals is called on it.
        if (!custId.equals(getAnonymousCustomerID())) {
        	// The request data is mapped first and the context second, both into the same header
        	// details object.
        	DataMapper.map(IlSession.getCurrentSession (), data, headerDetails);
        	DataMapper.map(IlSession.getCurrentSession (), context, headerDetails);
        	Object[] params = new Object[1];
        	params[0] = headerDetails;
        	// The header details travel as the only element of the parameter array; the interface
        	// name comes from the context.
        	return (CreateOrUpdateOrderHeaderOutputs)ConnectorUtils.invoke (context.getinterfaceName (), functionID, params);
        }else {
        	return new CreateOrUpdateOrderHeaderOutputs();
		}
    }
    
    /**
     * Like notifyOrder but for subscription headers, with no anonymous-customer check, so every
     * call goes to the CRM.
     */
    public CreateOrUpdateSubscriptionHeaderOutputs notifyProduct(_Interface data, Context context) throws SQLException, AbnormalFlowException {
        int functionID=ClfyServices.getNotifyAssignedProductFunctionID();
        CreateOrUpdateSubscriptionHeaderDetails headerDetails = new CreateOrUpdateSubscriptionHeaderDetails();
	    DataMapper.map(IlSession.getCurrentSession (), data, headerDetails);
	    DataMapper.map(IlSession.getCurrentSession (), context, headerDetails);
	    Object[] params = new Object[1];
	    params[0] = headerDetails;
	    return (CreateOrUpdateSubscriptionHeaderOutputs)ConnectorUtils.invoke (context.getinterfaceName (), functionID, params);
    }
    
	/**
	 * A customer whose anonymousIndicator is set and not "0" is answered locally by
	 * handleAnonymous. Otherwise two remote calls run: the request function returns a
	 * CustomerForOrdering, and the response function turns it into the returned _Interface.
	 */
	public _Interface getCustomerInfo(_Interface data, Context context) throws SQLException, AbnormalFlowException
    {
		int customerInfoResponseMethodID=ClfyServices.getCustomerInfoResponseMethodID();
		int customerInfoRequestMethodID=ClfyServices.getCustomerInfoRequestMethodID();
        _Interface theInterface=new _Interface();
        Customer customer = data.getGetCustomerInfo().getGetCustomerInfoRequest().getCustomer();        		
        // Example: indicator "1" takes the local path, while "0" or null goes to the CRM.
        if (customer.getanonymousIndicator() != null && !customer.getanonymousIndicator().equals("0")) {
        	theInterface.setGetCustomerInfo(handleAnonymous(customer));
        } else {        
	        //Clarify
            CustomerForOrdering obj  = (CustomerForOrdering)ConnectorUtils.invoke(context.getinterfaceName(),customerInfoRequestMethodID, data, context);
    	    // The first call's result is passed as an extra argument, so the two calls must stay
    	    // in this order.
    	    theInterface =   (_Interface)ConnectorUtils.invoke(context.getinterfaceName(),customerInfoResponseMethodID, data, context, obj);
        }
        return  theInterface;
    }
	
	/**
	 * The request's own Customer object, after setAnonymousCustomerData, becomes the response
	 * customer, so request and response share it.
	 */
	public GetCustomerInfo handleAnonymous(Customer anonymousCustomer) {
		GetCustomerInfoResponse getCustomerInfoResponse = new GetCustomerInfoResponse();
		setAnonymousCustomerData(anonymousCustomer);
		getCustomerInfoResponse.setCustomer(anonymousCustomer);
		GetCustomerInfo customerInfo = new GetCustomerInfo();
		customerInfo.setGetCustomerInfoResponse(getCustomerInfoResponse);
		return customerInfo;
	}
	
	/**
	 * Empty in this class; called by handleAnonymous before the customer is placed in the
	 * response.
	 */
	public void setAnonymousCustomerData(Customer anonymousCustomer) {
		// set any additional anonymous customer data required by your specific implementation.
	}
    
    /**
     * Takes the anonymous customer out of the request list, answers the rest through the CRM, then
     * appends a locally built anonymous customer. Example: request [A, ANON, B] sends [A, B]
     * remotely and returns their result followed by ANON; request [ANON] makes no remote call.
     */
    public _Interface getCustomerList(_Interface data, Context context) throws SQLException, AbnormalFlowException
    {
        _Interface theInterface=new _Interface();
        boolean hasAnonCustomer = false;
        TypedCollection customers = data.getGetCustomerList().getGetCustomerListRequest().getCustomer();
        Iterator it = customers.iterator();
        while (it.hasNext()) {
        	Customer customer = (Customer) it.next();
        	// Each customer must have a non-null ID; the loop stops at the first match, so only
        	// one anonymous entry is removed.
        	if (customer.getID().equals(getAnonymousCustomerID())) {
        		// Removal goes through the iterator and changes the caller's request collection,
        		// which the remote calls then read.
        		it.remove();
        		hasAnonCustomer = true;
        		break;
        	}	
        }
        if (!customers.isEmpty()) {
	    	// Both remote calls receive data, which no longer holds the anonymous entry; the
	    	// second also gets the profiles from the first.
	    	CustomerProfile[] obj = (CustomerProfile[])ConnectorUtils.invoke (context.getinterfaceName (), ClfyServices.getGetCustomerListRequestFunctionID (), data, context);
	    	theInterface =   (_Interface)ConnectorUtils.invoke(context.getinterfaceName(),ClfyServices.getGetCustomerListResponseFunctionID (), data, context, obj);
        } else {
        	GetCustomerListResponse customerListResponse = new GetCustomerListResponse();
        	// The request's own collection, now empty, becomes the response customer list.
        	customerListResponse.setCustomer(customers);
        	GetCustomerList customerList = new GetCustomerList();
        	customerList.setGetCustomerListResponse(customerListResponse);
        	theInterface.setGetCustomerList(customerList);
        }
        if (hasAnonCustomer) {
        	// The anonymous customer is always added last, after the remotely returned customers.
        	theInterface.getGetCustomerList().getGetCustomerListResponse().getCustomer().add(createAnonymousCustomer());
        }
        return  theInterface;

    }
    
    public Customer createAnonymousCustomer() {
    	Customer anonCustomer = new Customer();
    	anonCustomer.setID(getAnonymousCustomerID());
    	// Name fields are set to a single space rather than left null.
    	anonCustomer.setcustomerName(" ");
    	anonCustomer.setfirstName(" ");
    	anonCustomer.setlastName(" ");
    	return anonCustomer;
    }
    
    

/**
 * Calls the security class function and maps its outputs into a new _Interface, then fills the
 * user and password parts locally. The mapping must create the GetUserInfo response path down to
 * the user.
 */
public _Interface getUserInfo(_Interface data, Context context) throws SQLException, AbnormalFlowException
{

    
    _Interface theInterface=new _Interface();
    GetUserInfo getUserInfo=data.getGetUserInfo();
    UserLoginInfo userLoginInfo =getUserInfo.getGetUserInfoRequest().getUserLoginInfo();
    // The user ID is taken from the request before the remote call and is later used as both user
    // ID and first name.
    String userId = userLoginInfo.getuserID();
    
    GetSecurityClassOutputs securityClassOutputs  = (GetSecurityClassOutputs)ConnectorUtils.invoke(context.getinterfaceName(),ClfyServices.getGetSecurityClassMethodID (),  data, context);
	EpiSessionContext epiSessionContext = EpiSessionContext.getCurrentSession();
	DataMapper.map(epiSessionContext,securityClassOutputs,theInterface);
	
    
    //user part
    User user=theInterface.getGetUserInfo().getGetUserInfoResponse().getUser();
    
    // Example: login "jdoe" gives ID "jdoe", first name "jdoe", last name " " and the EN language
    // code.
    user.setID(userId);
    user.setfirstName(userId);
    user.setlastName(" ");
    user.setlanguage(LanguageCodeTP.EN.getCode());
    // Called after the defaults, so an override can replace any of them.
    fillUserData(user);

    //Password validation
    PasswordValidation passwordValidation=new PasswordValidation();
    // Password status is always VA before fillPasswordValidation runs; it is not derived from the
    // remote result.
    passwordValidation.setpasswordStatus(PasswordStatusTP.VA.getCode());
    fillPasswordValidation(passwordValidation);
    theInterface.getGetUserInfo().getGetUserInfoResponse().setPasswordValidation(passwordValidation);
    return  theInterface;
}

/**
 * Empty in this class; called by getUserInfo after the default user fields.
 */
public void fillUserData(User user) {
}

/**
 * Empty in this class; called by getUserInfo after the VA status is set.
 */
public void fillPasswordValidation(PasswordValidation passwordValidation) {
}

public MaskInfo getMaskInfoForRetrieveCustomer(_Interface data, Context context){
	// The session's activity value must be a NegotiableActivity or null, or the cast fails.
	NegotiableActivity activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
    // Returns null, meaning no mask, when the activity asks for customer data from billing;
    // otherwise masks the billing profile.
    if (activity != null && activity.isRetrieveCustomerDataFromBilling())
    {
        return null;
    }
    return createMaskInfoForCustomer ();
}

public MaskInfo getMaskInfoForRetrieveCustomerList(_Interface data, Context context) {
    // Always returns the list mask; data and context are not read.
    return createMaskInfoForCustomerList ();
}
protected MaskInfo createMaskInfoForCustomerList() 
{
	// Three CustomerProfile property paths are masked for customer lists: billing profile, credit
	// profile and person list.
	String[] maskPropPathList = new String[]
	    {
			"CustomerProfile.getCustomerBillingProfile",
			"CustomerProfile.getCreditProfile",
			"CustomerProfile.getPersonList"
	    };
	return new MaskInfo (maskPropPathList);
}

protected MaskInfo createMaskInfoForCustomer() 
{
	// Only the billing profile is masked for a single customer; the trailing comma is allowed by
	// Java array initializers.
	String[] maskPropPathList = new String[]
	    {
			"CustomerProfile.getCustomerBillingProfile",
	    };
	return new MaskInfo (maskPropPathList);
}

/**
 * @return the notifyAssignedProductFunctionID
 */
protected static int getNotifyAssignedProductFunctionID() {
	// Read by notifyProduct on each call; unlike the other ID accessors it is protected.
	return notifyAssignedProductFunctionID;
}

/**
 * @param notifyAssignedProductFunctionID the notifyAssignedProductFunctionID to set
 */
protected static void setNotifyAssignedProductFunctionID(
		int notifyAssignedProductFunctionID) {
	ClfyServices.notifyAssignedProductFunctionID = notifyAssignedProductFunctionID;
}

}
