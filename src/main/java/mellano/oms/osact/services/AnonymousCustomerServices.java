/*
 * Reassigns an order and its items from one customer to another, and creates the anonymous
 * customer. changeOrderCustomer sets the order-level ids and fires the order hook. For each order
 * action it updates the action and its main item's owner, then calls
 * changeApCustomerRefRecursively to walk CN and SH subordinates. It finishes with the optional CRM
 * notifyOrder call. The anonymous id, currency and name must be set through the setters before
 * createAnonymousCustomer runs.
 */
package mellano.oms.osact.services;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.OmsCrmInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This utility class is responsible for all anonymous services:
 * 1.Convert an order and its items from Anonymous to a customer given as action parameter.
 * 2.Creating anonymous customer.
 *
 */
public class AnonymousCustomerServices {

    /**
     * Lazily created shared instance; getInstance is synchronized so concurrent first calls cannot
     * create two instances. The constructor is public, so other instances can still exist.
     */
    private static AnonymousCustomerServices instance;
    private String anonymousCustomerId;
    private String anonymousCustomerCurrency;
    private String anonymousCustomerName;

    public synchronized static AnonymousCustomerServices getInstance() {
    	
        if (instance == null) {
            instance = (AnonymousCustomerServices) Factory.CreateAnon(AnonymousCustomerServices.class);
        }
        return instance;
    }

    /**
     * Hold the objects made by the last createAnonymousCustomer call.
     */
    private MlCustomer cust;
    private ApCustomerProxy custProxy;

    public AnonymousCustomerServices() {
        cust = null;
        custProxy = null;
    }

    public String getAnonymousCustomerId() {
        return anonymousCustomerId;
    }

    public void setAnonymousCustomerId(String anonymousCustomerId) {
        this.anonymousCustomerId = anonymousCustomerId;
    }

    public void setAnonymousCustomerCurrency(String anonymousCustomerCurrency) {
        this.anonymousCustomerCurrency = anonymousCustomerCurrency;
    }

    public String getAnonymousCustomerCurrency() {
        return anonymousCustomerCurrency;
    }

    public void setAnonymousCustomerName(String anonymousCustomerName) {
        this.anonymousCustomerName = anonymousCustomerName;
    }

    public String getAnonymousCustomerName() {
        return anonymousCustomerName;
    }

    /**
     * Change all references to customer in order related objects
     * @param iOrder
     * @param newCustomer
     * @param newRootCustomer
     * @param contactId
     * @param organizationId
     * @return ErrorCode
     */
	public ErrorCode changeOrderCustomer(OmOrder iOrder, MlCustomer newCustomer, MlCustomer newRootCustomer,
			String contactId, String organizationId) {
		{
		    ListSet oaChilds = new UniqueList();
		    {
                 // At order level, a root customer takes precedence. With root R and customer C,
                 // the customer id, root id and order reference all become R's id; without a root
                 // they all become C's. newCustomer must be non-null when newRootCustomer is null.
                 if (newRootCustomer != null) {
                 	iOrder.setcustomerId(newRootCustomer.getcustomerId());
                 	iOrder.setrootCustomerIdVal(newRootCustomer.getcustomerId());
                 	iOrder.setCustOrderReferenceVal(newRootCustomer.getcustomerId());
                 
                 } else {
                 	iOrder.setcustomerId(newCustomer.getcustomerId());
                 	iOrder.setrootCustomerIdVal(newCustomer.getcustomerId());
                 	iOrder.setCustOrderReferenceVal(newCustomer.getcustomerId());
                 }
                
                 // A null contactId leaves the order's existing contact untouched.
                 if (contactId != null) iOrder.setContactIdVal(contactId);

	             // Trigger the order customer changed hook
                 OmHooks.onCustomerOrderChanged(iOrder);

                 oaChilds = iOrder.getOMORDER_ACTION_CHILDs();
              }
             {
                 ErrorCode res;

			     Iterator _itr_child = oaChilds.iterator();

			     while (_itr_child.hasNext()) 
			     {
				     OmOrderAction oa = (OmOrderAction) _itr_child.next();

				   // Each action always gets newCustomer's id, even when a root customer set the
				   // order-level ids.
				   oa.setCustomerIdVal(newCustomer.getcustomerId());
				    oa.setisCurrentQuoteUpdated(true);
				    //change the main item of the action
				    ApItem mainItem = oa.getAPITEM_RELVal();
				    //change the owner of it
				    ApOwnerReference apOwner = mainItem.getOwner();
				    // A null organizationId keeps the owner's existing organization.
				    if (organizationId != null) {
					  apOwner.setOrganizationIdVal(organizationId);
				   }
				    if (newRootCustomer != null) 
				    {
					   apOwner.setrootCustomerID(newRootCustomer.getcustomerId());
				    }
				   else 
				   {
					   apOwner.setrootCustomerID(newCustomer.getcustomerId());
				   }
			       {
				    //Loop Through All Customer References & Replace Them
				    res = changeApCustomerRefRecursively(mainItem, newCustomer);
				    // The first failing item returns at once. Earlier actions stay changed, later
				    // ones stay unchanged, and notifyOrder is not called.
				    if (res != ErrorCode.successCN) return res;
				  
				   OmHooks.onCustomerOrderActionChanged(oa);
				   
				   
			  	}
			  }
		  }
		  ErrorCode res ; 
		  // The CRM notification runs only after every action succeeded, and its code becomes the
		  // method's result.
		  res = callNotifyOrder(iOrder);
		  if (res != ErrorCode.successCN) return res;
		  
		  return res;
	   }
    }

	/**
	 * Moves an item to the given customer. Main items get the customer id and a root id; a
	 * customer whose root id is null is itself a root. For example, customer 100 with a null root
	 * gets root id 100.
	 */
	public ErrorCode changeApCustomerRefRecursively(ApItem item, MlCustomer cust) 
	{

		ListSet subordinates = EpiCollections.EMPTY_LISTSET;

		ErrorCode _res = ErrorCode.successCN;
		final ErrorCodeHolder resH;

		resH = new ErrorCodeHolder(_res);
		
		List assTypesCN_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType[] {
		AssociationTypeTP.CN, AssociationTypeTP.SH }));
		if (item.isMain()) {

			String customerID = cust.getCustomerIdVal();
		    item.setCustomerIdVal(customerID);
		    String rootCustomerID = cust.getrootCustomerId();
		    // In case the new customer is a root customer kept rootCustomerId as null in DB
		    if(rootCustomerID == null)
			   rootCustomerID = customerID;
			
			item.setRootCustomerID(rootCustomerID);

			//in case this is offer parent
			if (!item.isFictitious()) 
			{
				ApOffer offer = item.getOffer();

				// The offer is updated only when it already has a non-empty customer id.
				if (offer != null && offer.getCustomerIdVal() != null
				    && offer.getCustomerIdVal().length() > 0) 
				{
					offer.setCustomerIdVal(cust.getCustomerIdVal());
				}
			}
		}
		
		// Fictitious items skip reference replacement, sign-in and the subordinate walk, but still
		// reach the product-changed hook below.
		if (!item.isFictitious()) {

			ListSet custRefs = item.getCustomerRefs();
            for (Iterator _itr_cust_ref = custRefs.iterator(); _itr_cust_ref.hasNext();) {
                ApCustomerReference custRef = (ApCustomerReference) _itr_cust_ref.next();
                // Only references that currently point at a customer are redirected.
                if (custRef.getCustomer() != null) {
            	    custRef.setCustomer(cust);
                }
			}
			item.signInItem(cust);
			
			// Subordinates are restricted to CN and SH association types, with empty typed role
			// and catalog item type lists and null for the last two arguments.
			subordinates = item.getSubordinates(assTypesCN_SH,
					new TypedList(RoleTP.Role.class), new TypedList(
							CatalogItemTypeTP.CatalogItemType.class), null, null);
			
			for (Iterator _itr_sub_item = subordinates.iterator(); _itr_sub_item
					.hasNext();) {
				ApItem subItem = (ApItem) _itr_sub_item.next(); 
				_res = resH.value;
				if(_res != ErrorCode.successCN) return _res;
				changeApCustomerRefRecursively(subItem,cust);
			}
		}
		OmHooks.onCustomerProductChanged(item);
		
		return _res;
	}

	/**
	 * Notifies CRM about the order when the hooks require it
	 * @param order
	 * @return ErrorCode
	 */
	public ErrorCode callNotifyOrder(OmOrder order) {
		
		ErrorCode errorCode = ErrorCode.successCN;
		// When the hook says no notification is needed, the result stays successCN.
		if(OmHooks.isCallNotifyOrderRequired())
			errorCode = OmsCrmInterface.getOmsCrmInstance().notifyOrder(order);
			
        return errorCode;
	}

    public ErrorCode createAnonymousCustomer() {
        // Uses the id, currency and name set earlier. If the customer cannot be created, the proxy
        // is never attempted, and either null result yields errorCN.
        cust = MlCustomer.createAnonymousCustomer(getAnonymousCustomerId(),getAnonymousCustomerCurrency(),getAnonymousCustomerName());
        if (cust == null) return ErrorCode.errorCN;

        custProxy = ApCustomerProxy.createAnonymousCustomer(getAnonymousCustomerId());
        if (custProxy == null) return ErrorCode.errorCN;

        return ErrorCode.successCN;
    }

}
