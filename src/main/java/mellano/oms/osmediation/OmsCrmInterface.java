/*
 * Calls CRM operations by name through the inherited callInterface. Each public method packs
 * entities or XML request elements into an input list set, wraps an output list set in a
 * ListSetHolder and passes both with one of the operation-name constants. Results come back
 * through the holder, and failures are mostly collapsed to ErrorCode.errorCN after the exception
 * is pushed onto the session message stack. getOmsCrmInstance hands out one lazily created shared
 * instance. The two map methods deduplicate IDs, build ID-only Customer or SubscriptionGroup
 * objects, pass them to the intermediate list call and index the same objects by ID.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlElement;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.HierarchyLevelTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.GetSubscriptionGroupHierarchyRequestInfo;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.SubscriptionNameAddressRequestInfo;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osproduct.ApTech;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class OmsCrmInterface extends CrmInterface implements BusinessObject {
  public static final String atch$OmsCrmInterface$PrimaryKey= "ObjName";
	  public  static Interface find(String pk)  {
		    return (Interface) DataManagerFactory.get().findByPrimaryKey(OmsCrmInterface.class, pk);
	  }
	  public  static Interface create(String pk) throws DataManagerException {
		    return (Interface) DataManagerFactory.get().create(OmsCrmInterface.class, pk);
     }


	/**
     * Lazily created shared instance of the OmsCrmInterface
     */
	private static volatile OmsCrmInterface interfaceObj = null;
    /**
     * Operation names passed to callInterface, getBusinessList and getIntermediateList; the
     * customer and subscription group list names serve both the business and the intermediate
     * variants.
     */
    public static final String createCaseCN="CreateCase";
    public static final String getSubscriptionNameAddressCN = "GetSubscriptionNameAddress";
    public static final String getSubscriptionGroupHierarchyCN = "GetSubscriptionGroupHierarchy";
    public static final String notifyOrderCN = "NotifyOrder";
    public static final String notifyAssignedProductCN = "NotifyAssignedProduct";
    public static final String getOrganizationListCN ="GetOrganizationList";
    public static final String getSubscriptionGroupListCN = "GetSubscriptionGroupList";
    public static final String getCustomerListCN = "GetCustomerList";
	/**
	 * Gets a static instance of the OmsCrmInterface
	 * 
	 * @return OmsCrmInterface The static instance  
	 * 
	 */
	public static OmsCrmInterface  getOmsCrmInstance() {
		// Double-checked lazy initialisation: this unlocked check skips synchronisation once the
		// instance exists, and the volatile field makes the published instance visible to other
		// threads.
		if ( interfaceObj == null )
			createOmsCrmInstance();
		return interfaceObj;
	}

	private static synchronized void createOmsCrmInstance() {
		// Re-checked under the class lock so that two threads racing past the first check create
		// only one instance.
		if ( interfaceObj == null )	{
			 // If CreateAnon returns null, interfaceObj stays null, getOmsCrmInstance returns
			 // null, and the next call tries again.
			 interfaceObj = (OmsCrmInterface)Factory.CreateAnon(OmsCrmInterface.class);
		}
	}
	  /*******************************************************************************************
       *            METHODS OF THIS INTERFACE BELOW                         
       *******************************************************************************************/
	
	/**
	 * <b>createCase()</b>
	 * <p>
	 * This method is used to create a case on CRM. 
	 * It gets CRMCase entity and Order entity as an in params
	 * <p>
	 * 
	 * @param  crmCase             - CRMCase entity
	 * @param  ommOrder		    - Order entity
	 * @throws  none 
	 * @return  the result of the interface call, or ErrorCode.errorCN on an exception
	 */

	public ErrorCode createCase(CrmCase crmCase, OmOrder ommOrder) 
	{    
		try {
			ListSet in = new TypedListSet(IlEntity.class);
			in.add(crmCase);
			in.add(ommOrder);
			
			ListSet outListSet = new TypedListSet(IlEntity.class);
			// The output holder is seeded with crmCase only, while the input also carries the
			// order.
			outListSet.add(crmCase);

			ListSetHolder outListSetH = new ListSetHolder(outListSet);
			// The ErrorCode from callInterface is returned unchanged, so unlike the other methods
			// any code it yields reaches the caller, not just success or error.
			return callInterface (createCaseCN,
					in, outListSetH);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}



	 /**
	 * <b>getSubscriptionNameAddress()</b>
	 * <p>
	 * This method is used to get customer contact information from the CRM
	 * 
	 * @param  product			    -product for which the contact info is requested
	 * @param  outListSet		    -receives the returned information
	 * @throws  none 
	 * @return  ErrorCode.successCN or ErrorCode.errorCN only
	 */

	public ErrorCode getSubscriptionNameAddress (ApTech product, ListSet outListSet) 
	{    
		try {
			ListSet in = new TypedListSet(XmlElement.class);

			// The request element is built from the product by the XML data store manager, which
			// must be an OmsXmlDataStoreManager or the cast throws and errorCN is returned.
			SubscriptionNameAddressRequestInfo subsNameAddressReqInfo =(SubscriptionNameAddressRequestInfo) ((OmsXmlDataStoreManager)XmlDataStoreManagerFactory.get()).fillXmlElement(product, SubscriptionNameAddressRequestInfo.class);
			in.add(subsNameAddressReqInfo);
			
			ListSetHolder outListSetH = new ListSetHolder(outListSet);
			// Uses the five-argument call with Side.intermediateCN and XML input, as
			// getSubscriptionGroupHierarchy does, whereas the entity overload below uses the
			// three-argument call.
			ErrorCode errorCode = callInterface (getSubscriptionNameAddressCN,
					in, outListSetH, null, Side.intermediateCN);
			if (errorCode!=ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			else{	
				// Copies the holder's current value into the caller's set with addAll, which also
				// covers the case where callInterface replaced the holder's value with a different
				// set.
				outListSet.addAll(outListSetH.value);
				return ErrorCode.successCN;
			} 
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public ErrorCode getSubscriptionNameAddress (ApTech product,
			IlEntityHolder subscriptionNameAdditionalInfoHolder, IlEntityHolder addressHolder, IlEntityHolder contactHolder) 
	{    
		try {

			ListSet in = new TypedListSet(IlEntity.class);
			Iterator itr;

			ListSet outListSet = new TypedListSet(IlEntity.class);
			in.add(product);
			ListSetHolder outListSetH =  new ListSetHolder (outListSet);
			ErrorCode errorCode = callInterface (getSubscriptionNameAddressCN,
					in, outListSetH);
			if (errorCode!=ErrorCode.successCN){
				return ErrorCode.errorCN;
			}

			outListSet = (ListSet) new ProtectableListSet(outListSetH.value);

			//check the output list and assign the appropriate holder
			itr = outListSet.iterator();
			// Each returned entity is routed to a holder by type: if several of one type come
			// back, the last one wins; holders whose type is absent keep their old value; other
			// entity types are ignored.
			while (itr.hasNext()) {
				IlEntity o = (IlEntity) itr.next();

				if (o instanceof Contact) {
					contactHolder.value = (Contact)o;
				}
				else if (o instanceof Address) {
					addressHolder.value = (Address)o;
				}
				else if (o instanceof SubscriptionNameAdditionalInfo) {
					subscriptionNameAdditionalInfoHolder.value = (SubscriptionNameAdditionalInfo)o;
				}
			}
			return ErrorCode.successCN; 
		}	
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public ErrorCode getSubscriptionGroupHierarchy (String subscriptionGroupID, String rootCustomerID, HierarchyLevelTP.HierarchyLevel hierarchyLevel, ListSetHolder subscriptionGroupListH) {
		try {
			GetSubscriptionGroupHierarchyRequestInfo requestInfo = new GetSubscriptionGroupHierarchyRequestInfo();
			requestInfo.setsubscriptionGroupID(subscriptionGroupID);
			requestInfo.setcustomerID(rootCustomerID);
			// hierarchyLevel must be non-null; a null level throws here and errorCN is returned.
			requestInfo.sethierarchyLevelRequired(hierarchyLevel.getCode());
			
			ListSet in = new TypedListSet(XmlElement.class);
			in.add(requestInfo);
			
			// The caller's holder is passed straight through, so the hierarchy arrives in
			// subscriptionGroupListH with no copying here.
			ErrorCode errorCode = callInterface (getSubscriptionGroupHierarchyCN,
					in, subscriptionGroupListH, null, Side.intermediateCN);
			if (errorCode!=ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN; 

		} 
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
		//end of method getSubscriptionGroupHierarchy
	

	public ErrorCode notifyOrder(OmOrder order) {
		try {
			ListSet in = new TypedListSet(IlEntity.class);
			in.add(order);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			// The order is both the only input and the seed of the output set.
			outList.add(order);
			ListSetHolder outListSetH =  new ListSetHolder (outList);
			
			ErrorCode errorCode = callInterface (notifyOrderCN,
					in, outListSetH);
			if (errorCode!=ErrorCode.successCN){
				return ErrorCode.errorCN;
			} 
			else {
				return ErrorCode.successCN;
			}
		}
	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public ErrorCode notifyAssignedProduct(ApItem apItem, OmOrderAction orderAction) {
		try {
			ListSet in = new TypedListSet(IlEntity.class);
			in.add(apItem);
			in.add(orderAction);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			// The output set starts empty and is not read afterwards, so the caller receives only
			// the error code.
			ListSetHolder outListSetH =  new ListSetHolder (outList);
			
			ErrorCode errorCode = callInterface (notifyAssignedProductCN,
					in, outListSetH);
			if (errorCode!=ErrorCode.successCN){
				return ErrorCode.errorCN;
			} 
			else {
				return ErrorCode.successCN;
			}
		}
	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public 
	ErrorCode getOrganizationList(List organizationList) {
		// All work is done by the inherited getBusinessList; this wrapper and the next two only
		// choose the operation name.
		return getBusinessList(organizationList, getOrganizationListCN);

	}
	public 
	ErrorCode getSubscriptionGroupList(List subscriptionGroupList) {
		return getBusinessList(subscriptionGroupList, getSubscriptionGroupListCN);

	}
	public 
	ErrorCode getCustomerList(List customerList) {
		return getBusinessList(customerList, getCustomerListCN);

	} 
	public 
	ErrorCode getIntermidiateCustomerList(List customerList) {
		// Same operation name as getCustomerList but through getIntermediateList;
		// getIntermidiateCustomerMap calls it with Customer objects that carry only an ID.
		return getIntermediateList(customerList,getCustomerListCN);
	}
	/**
	 * Fetches the customers for the given IDs and maps each ID to its customer;
	 * the anonymous customer gets the anonymous name.
	 */
	public 
	Map getIntermidiateCustomerMap(List customerListIds, ErrorCodeHolder errorCodeHolder) {
		try {
			Map customerMap = new HashMap();
			String anonymousCustomerName;
			String anonymousCustomerID;
			ArrayList customerUniqueList = new ArrayList();

			// The HashSet drops duplicate IDs so each is requested once, e.g. [A, B, A] yields two
			// Customer objects, and the request follows hash order, not input order.
			Collection customerIds = new HashSet(customerListIds);
			Iterator idIterator = customerIds.iterator();
			while (idIterator.hasNext()) {
				String Id = (String) idIterator.next();
				Customer customer = new Customer();
				customer.setID(Id);
				customerUniqueList.add(customer);
			}   


			// The map is built from the same Customer objects that were sent, so it holds whatever
			// this call set on them.
			ErrorCode code = getIntermidiateCustomerList(customerUniqueList);
			if (code == ErrorCode.successCN) {

				anonymousCustomerName = AnonymousCustomerServices.getInstance().getAnonymousCustomerName();
				anonymousCustomerID =   AnonymousCustomerServices.getInstance().getAnonymousCustomerId();

				Iterator customerIterator = customerUniqueList.iterator(); 
				while(customerIterator.hasNext()) {
					Customer customer = (Customer)customerIterator.next();

					// The anonymous customer gets indicator 1, the anonymous first name and an
					// empty last name, replacing whatever names it carried.
					if (customer.getID().equals(anonymousCustomerID)) { //anonymous Customer
						customer.setanonymousIndicatorAsInt(1);
						customer.setfirstName(anonymousCustomerName);
						customer.setlastName("");
					}
					customerMap.put(customer.getID(), customer);
				}
			}
			// On a failing code the code is still stored and an empty map returned, so callers
			// must check errorCodeHolder rather than the map.
			errorCodeHolder.value = code;
			return customerMap;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			errorCodeHolder.value = ErrorCode.errorCN;
			// Unlike the failing-code path above, an exception yields null rather than an empty
			// map.
			return null;
		}

	} 
	public 
	ErrorCode getIntermidiateSubscriptionGroupList(List subscriptionGroupList) {
		return getIntermediateList(subscriptionGroupList, getSubscriptionGroupListCN);

	}
	/**
	 * Fetches the subscription groups for the given IDs and maps each ID to its group.
	 */
	public 
	Map getIntermidiateSubscriptionGroupMap(List subscriptionGroupListIds, ErrorCodeHolder errorCodeHolder) {
		try {
			Map subscriptionGroupMap = new HashMap();
			ArrayList subscriptionGroupUniqueList = new ArrayList();

			// Duplicate IDs collapse here as in getIntermidiateCustomerMap, giving one
			// SubscriptionGroup per distinct ID.
			Collection subscriptionGroupIds = new HashSet(subscriptionGroupListIds);
			Iterator idIterator = subscriptionGroupIds.iterator();
			while (idIterator.hasNext()) {
				String Id = (String) idIterator.next();
				SubscriptionGroup subscriptionGroup = new SubscriptionGroup();
				subscriptionGroup.setid(Id);
				subscriptionGroupUniqueList.add(subscriptionGroup);
			}   


			ErrorCode code = getIntermidiateSubscriptionGroupList(subscriptionGroupUniqueList);
			if (code == ErrorCode.successCN) {

				Iterator groupIterator = subscriptionGroupUniqueList.iterator(); 
				while(groupIterator.hasNext()) {
					SubscriptionGroup  subscriptionGroup = (SubscriptionGroup)groupIterator.next();

					// Keyed by getid as read after the call, on the same objects that were sent in
					// the request.
					subscriptionGroupMap.put(subscriptionGroup.getid(), subscriptionGroup);
				}
			}
			errorCodeHolder.value = code;
			return subscriptionGroupMap;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			errorCodeHolder.value = ErrorCode.errorCN;
			return null;
		}

	} 

}
