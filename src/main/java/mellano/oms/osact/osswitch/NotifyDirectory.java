/*
 * Builds and sends a directory notification for the switched service on an order action, as an
 * automatic activity. init runs initAttributes to gather the subscription numbers under the
 * service, the order action, its required date, the service type, the installation address, the
 * customer and the creator. For each number, determineTransactionType and
 * determineTranAndActionCodes (or determineMigrateTranType for migrate orders) pick one
 * transaction code and a set of action codes, and write them onto the number's directory listing.
 * The listings with a code are stored on this activity, which is then handed to
 * DirectoryInterface.notifyDirectorySystem before the activity completes. Every method catches its
 * own exceptions, pushes message 3009 onto the session message stack and returns errorCN, null or
 * an empty collection.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DirectoryActionCodeTP;
import mellano.oms.infra.domains.DirectoryTransactionCodeTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.DirectoryInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApDirectoryListing;
import mellano.oms.osproduct.ApRange;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class NotifyDirectory extends mellano.oms.ahi.AutomaticActivity
		implements Persistent
{
	/**
	 * Names the persistence primary-key attribute; find and create below look up or create
	 * instances of this class through the data manager by a key string.
	 */
	public static final String atch$NotifyDirectory$PrimaryKey = "ObjName";

	/**
	 * This class is not to be instantiated directly.
	 * don't call this constructor !
	 */
	public NotifyDirectory()
	{
		// No op
	}

	/**
	 * Returns whatever the data manager's findByPrimaryKey yields for this class, cast to
	 * IlEntity; this method adds no error handling of its own.
	 */
	static public IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyDirectory.class, pk);
	}
	
	/**
	 * Unlike the other methods here, this one does not catch failures: a DataManagerException from
	 * the data manager reaches the caller.
	 */
	static public IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(NotifyDirectory.class, pk);
	}
	

	// Required attributes
	abstract protected ApSwitchedService getm_switchService();
	abstract protected void setm_switchService(ApSwitchedService param);
	abstract protected Address getm_address();
	abstract protected void setm_address(Address param);
	/**
	* @directeds.attr elementType="mellano.oms.osproduct.ApDirectoryListing"
	*/
	abstract protected ListSet getm_directoryListingList();
	abstract protected void setm_directoryListingList(ListSet param);
	abstract protected String getm_customerId();
	abstract protected void setm_customerId(String param);
	abstract protected java.util.Date getm_effectiveDate();
	abstract protected void setm_effectiveDate(java.util.Date param);
	abstract protected String getm_userId();
	abstract protected void setm_userId(String param);
	abstract protected DynServiceTypeTP.DynServiceType getm_pcContractType();
	abstract protected void setm_pcContractType(DynServiceTypeTP.DynServiceType param);
	abstract protected NotificationStatusTP.NotificationStatus getm_status();
	abstract protected void setm_status(NotificationStatusTP.NotificationStatus param);

	// Reflection Support
	public static final Attribute _m_switchService = Utils.requireAttribute(NotifyDirectory.class, "m_switchService");
	/**
	 * Each descriptor is resolved once, when the class is initialised; the getField and setField
	 * calls below pass these descriptors rather than attribute names.
	 */
	public static final Attribute _m_ddress = Utils.requireAttribute(NotifyDirectory.class, "m_address");
	public static final Attribute _m_directoryListingList = Utils.requireAttribute(NotifyDirectory.class, "m_directoryListingList");
	public static final Attribute _m_customerId = Utils.requireAttribute(NotifyDirectory.class, "m_customerId");
	public static final Attribute _m_effectiveDate = Utils.requireAttribute(NotifyDirectory.class, "m_effectiveDate");
	public static final Attribute _m_userId = Utils.requireAttribute(NotifyDirectory.class, "m_userId");
	public static final Attribute _m_pcContractType = Utils.requireAttribute(NotifyDirectory.class, "m_pcContractType");
	public static final Attribute _m_status = Utils.requireAttribute(NotifyDirectory.class, "m_status");

	/**
	 * Element type of the directory listing set, matching the elementType given on
	 * getm_directoryListingList; initAttributes fills that set with ApDirectoryListing objects
	 * only.
	 */
	public static final String atch$m_directoryListingList$ElementType = "mellano.oms.osproduct.ApDirectoryListing";


	/**
	 * On any exception the message is pushed and null is returned, so a null result can mean
	 * either an unset value or a failure that only the message stack records.
	 */
	public ApSwitchedService getSwitchService()
	{
		try
		{
			return getm_switchService();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}
	}


	/**
	 * Failures are reported on the message stack and swallowed; the caller gets no return value
	 * that signals them.
	 */
	public void setSwitchService(ApSwitchedService iSwitchService)
	{
		try
		{
			setm_switchService(iSwitchService);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}


	public Address getAddress()
	{
		try
		{
			return getm_address();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}


	public void setAddress(Address iAddress)
	{
		try
		{
			setm_address(iAddress);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}

	/**
	 * On failure this returns EpiCollections.EMPTY_LISTSET rather than null, so callers can still
	 * iterate or test isEmpty.
	 */
	public ListSet getDirectoryListingList()
	{
		try
		{
			return getm_directoryListingList();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return EpiCollections.EMPTY_LISTSET;
		}

	}


	public void setDirectoryListingList(ListSet iDirectoryListingList)
	{
		try
		{
			setm_directoryListingList(iDirectoryListingList);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}

	/**
	 * Unlike the switch-service, address and listing getters, this one first passes its descriptor
	 * to getField and discards the result, then returns the abstract getter's value;
	 * effectiveDate, pcContractType and status follow the same pattern.
	 */
	public String getCustomerId()
	{
		try
		{
			// Field before read
			getField(_m_customerId);
			return getm_customerId();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}


	/**
	 * Writes through setField with the descriptor, whereas initAttributes fills this attribute by
	 * calling setm_customerId directly.
	 */
	public void setCustomerId(String iCustomerId)
	{
		try
		{
			setField(_m_customerId, iCustomerId);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}

	public java.util.Date getEffectiveDate()
	{
		try
		{
			// Field before read
			getField(_m_effectiveDate);

			return getm_effectiveDate();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}


	public void setEffectiveDate(java.util.Date iEffectiveDate)
	{
		try
		{
			setField(_m_effectiveDate, iEffectiveDate);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}


	/**
	 * The user id accessors have no try/catch, so an exception from the abstract accessor reaches
	 * the caller instead of being pushed as message 3009.
	 */
	public String getUserId()
	{
		return getm_userId();
	}


	public void setUserId(String iUserId)
	{
		setm_userId(iUserId);
	}

	public DynServiceTypeTP.DynServiceType getPcContractType()
	{
		try
		{
			// Field before read
			getField(_m_pcContractType);
			return getm_pcContractType();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}


	public void setPcContractType(DynServiceTypeTP.DynServiceType iPcContractType)
	{
		try
		{
			setField(_m_pcContractType, iPcContractType);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}

	public NotificationStatusTP.NotificationStatus getStatus()
	{
		try
		{
			// Field before read
			getField(_m_status);
			return getm_status();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}


	public void setStatus(NotificationStatusTP.NotificationStatus iStatus)
	{
		try
		{
			setField(_m_status, iStatus);
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
		}

	}


/**
 * @notpersistent
 */
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		// The activity's main flow: gather attributes, notify the directory unless the order is
		// Suspend or Resume, then complete the activity.
		try
		{
			
			// Failure is set up front so every early return reports failure; Success is set only
			// after completeActivity succeeds.
			oStatus.value = ActivityCompletionStatusTP.Failure;
            // initAttributes must run first, because it stores the order action reference that the
            // next step reads, and it fills the listing set used below.
            if (initAttributes()== ErrorCode.errorCN)
            {
				return ErrorCode.errorCN;
			}
			// Get the order type name.
            ActionTypeTP.ActionType orderActionType = getorderActionRef().getOrderTypeNameVal(); 
			
		      /* If Order type name is ('Suspend', 'Resume') then do not
			     invoke the notifyDirectorySystem
		      */ 
			List actionTypeList= new TypedList(String.class);
			// Suspend and Resume orders skip the directory call but still go on to complete the
			// activity with Success.
			actionTypeList.add("Suspend");
			actionTypeList.add("Resume");		 
	  
 			if(!OaNameGroup.getInstance().isOATypeInGroup(actionTypeList,orderActionType))
			{
				// With no listings that need a transaction code, the directory call is skipped and
				// the activity still completes successfully.
				if (!getm_directoryListingList().isEmpty())
				{
					// The directory system call receives this activity itself, so the attributes
					// populated by initAttributes must already be set when it runs.
					if(callNotifyDirectoryInterface(getm_directoryListingList()) == ErrorCode.errorCN)
					{
						oStatus.value = ActivityCompletionStatusTP.Failure;
						// Pushes message 596 with an empty parameter list before returning the
						// failure.
						IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0); //Error while attempting to perform '{0}' activity.: {1}
						return ErrorCode.errorCN;
					}
				}
			}
			// Reached only when no notification was needed or the notification succeeded.
			if (completeActivity() == ErrorCode.errorCN)
			{
				return	ErrorCode.errorCN;
			}
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}


/**
 * @notpersistent
 */
	protected ErrorCode completeActivity()
	{
		// Wraps complete(Success); any result other than successCN, including null, is reported as
		// errorCN.
		try
		{
			ErrorCode returnValue  = null;
			returnValue = complete(ActivityCompletionStatusTP.Success);

			if (returnValue != ErrorCode.successCN)
			{
				return ErrorCode.errorCN; 
			}
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Overload of the public getter: turns the numbers found by getSNList into the listings that
	 * need a notification, each stamped with its transaction and action codes.
	 */
	protected List getDirectoryListingList(ListSet iProductSNs) /** @notpersistent */
	{
		try
		{
			List transactionType = new TypedList(DirectoryTransactionCodeTP.DirectoryTransactionCode.class);
			ApDirectoryListing directory=null;
			ApSubscriptionNumber subNumber=null;
			List directoryList= new TypedList(ApDirectoryListing.class);

			ApItem sn;

			List actionCodes = new TypedList(DirectoryActionCodeTP.DirectoryActionCode.class);

			for (Iterator snIterator=iProductSNs.iterator(); snIterator.hasNext();)
			{
				sn=(ApItem)snIterator.next();

				// Cleared for each number so codes found for the previous number are not carried
				// into this one.
				transactionType.clear();
				actionCodes.clear();


				// Every element is cast to ApSubscriptionNumber; an item of another type throws,
				// which is caught below and yields an empty list.
				subNumber=(ApSubscriptionNumber)sn;
			    /* The input parm ioTranCode passed to determineTransactionType 
			       method can be a List with maximum of one element.*/

				ListHolder transactionTypeH = new ListHolder(transactionType);
				ListHolder actionCodesH = new ListHolder(actionCodes);

				// Only the filled holders are used; the number's listing is kept when the
				// transaction list comes back non-empty.
				determineTransactionType(subNumber,transactionTypeH,actionCodesH);
				// The callee replaces the holders' values, so the lists are re-read from the
				// holders after the call.
				transactionType = new ProtectableList(transactionTypeH.value);
				actionCodes = new ProtectableList(actionCodesH.value);

				if (!transactionType.isEmpty())
				{
					// The listing object reached from the number is modified in place: its
					// transaction code list and action codes are set before it is added to the
					// result.
					directory=subNumber.getDirectoryListing();
					directory.setDirectoryTransactionCode(transactionType);
					directory.setActionCodes(actionCodes);
					directoryList.add(directory);
				}
			}
			return directoryList;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			// Failure yields the shared empty list, so initAttributes then stores no listings.
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returns the address found by the switch service's installation address id; when there is no
	 * id, or on any failure, the result is null.
	 */
	protected Address getAddressObj() /** @notpersistent */
	{
		try
		{
			String addressId = null;
			Address address = null;
			MlCustomer customer=null;
			addressId = getm_switchService().getInstallationAddressIdVal();

			if (addressId != null)
			{
				address = Address.getAddressById(addressId);
			}
			else
			{
				customer=getm_switchService().getOwner().getCustomer();
			}
			return address;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}

	/**
	 * Fills the holder with the subscription numbers of the ordered service and refreshes the
	 * stored switch service from getProduct.
	 */
	protected ErrorCode getSNList(ListSetHolder oProductSNs) /** @notpersistent */
	{
		try
		{
			// Any content the caller put in the holder stays in the output when the service
			// belongs to the Indialing group, or to neither group.
			oProductSNs.value = new ProtectableListSet(oProductSNs.value); 
			ListSet ranges = new TypedListSet(ApItem.class);
			ListSet tempSNs = new TypedListSet(ApItem.class);

			List reportParam = new TypedList(String.class);
			
			// getProduct may replace the holder's value; the stored switch service is overwritten
			// with that value on both branches, even when it is null.
			ApItemHolder switchServiceH = new ApItemHolder(getm_switchService());
			if (getProduct(switchServiceH)!= ErrorCode.errorCN && switchServiceH.value!= null)
			{ 
				setm_switchService((ApSwitchedService)switchServiceH.value);
			}
			else
			{
				setm_switchService((ApSwitchedService)switchServiceH.value);
				reportParam.add("internalError");
				reportParam.add("FUN");
				// createMsgAndReport returns errorCN on every path, so each such call here ends
				// getSNList with errorCN.
				if( createMsgAndReport(60,new TypedList(String.class),reportParam)== ErrorCode.errorCN)
				{
					return ErrorCode.errorCN;
				}
			}
			
			// Indialing: numbers sit under range items (role RA) below the service, so each
			// range's SN subordinates are collected; for example two ranges of ten numbers each
			// contribute twenty.
			if (getm_switchService().isBelongToGroup("Indialing"))
			{
				// This is a consolidator
				ranges = new ProtectableListSet(getm_switchService().getSubordinates( EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class , AssociationTypeTP.CN),
						EpiCollections.singletonTypedList(RoleTP.Role.class , RoleTP.RA),
						new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, null));

				for( Iterator rangeIterator = ranges.iterator(); rangeIterator.hasNext(); )
				{
					ApItem range = (ApItem)rangeIterator.next();
					tempSNs = new ProtectableListSet(range.getSubordinates( EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class , AssociationTypeTP.CN),
							EpiCollections.singletonTypedList(RoleTP.Role.class , RoleTP.SN),
							new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, null));
					// Numbers from all ranges are accumulated into one output set rather than
					// replacing it per range.
					oProductSNs.value.addAll(tempSNs);
				}
			}
			else if (getm_switchService().isBelongToGroup("SwitchService"))
			{
				// This is a switch-service
				oProductSNs.value = new ProtectableListSet(getm_switchService().getSubordinates( EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class , AssociationTypeTP.CN),
						EpiCollections.singletonTypedList(RoleTP.Role.class , RoleTP.SN),
						new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, null));
						
			}
			
			// No numbers found is reported as message 1021 and, through createMsgAndReport, ends
			// the method with errorCN.
			if( oProductSNs.value.isEmpty())
			{
				//AHNoSubsriptionNumbersForCustomer
				reportParam.add("AHNoSubsriptionNumbersForCustomer");
				reportParam.add("FUN");
				if( createMsgAndReport(1021,new TypedList(String.class),reportParam)== ErrorCode.errorCN)
				{
					return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}
 
	/**
	 * Pushes message iMsg with iMsgParam onto the session stack and returns errorCN on every path;
	 * iReportMsg is not read.
	 */
	protected ErrorCode createMsgAndReport(int iMsg,List iMsgParam,List iReportMsg) /** @notpersistent */
	{
		try
		{
			IlMessage msg = new IlMessage(iMsg, iMsgParam);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.errorCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Reads the customer id through the switch service's owner; a missing owner or customer
	 * throws, which is caught and gives null.
	 */
	protected String getCustId()
	{
		try
		{
			MlCustomer customer=getm_switchService().getOwner().getCustomer();
			return customer.getCustomerIdVal();
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return null;
		}

	}

	/**
	 * The order action reference is stored even when getOrderAction fails, so it may hold whatever
	 * the holder contains at that point.
	 */
	protected ErrorCode getOrderActionAttr()
	{
		try
		{
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			ErrorCode stat = getOrderAction(orderActionH);
			setorderActionRef(orderActionH.value);

			return stat;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}
    

	/** @notpersistent */
	protected ErrorCode getProductServiceType()
	{
		// Stores the ordered product's service type as the contract type.
		try
		{
			ApItem product = null;
			ApItemHolder productH = new ApItemHolder(product); 			
			if (getProduct(productH)== ErrorCode.errorCN)
			{
				product = productH.value;
				// Could not get the ordered product.
				return  ErrorCode.errorCN;
			}
			product = productH.value;
			// If getProduct succeeds but leaves the holder null, this dereference throws and the
			// catch turns it into message 3009 and errorCN.
			setm_pcContractType(product.getServiceTypeVal());
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Populates all attributes the directory call needs; the order matters, since later steps
	 * depend on the order action reference set by getOrderActionAttr.
	 */
	protected ErrorCode initAttributes()
	{
		try
		{

			ListSet productSNs  = new TypedListSet(ApItem.class);
			ListSetHolder productSNsH = new ListSetHolder(productSNs);  

            // The number list is needed first; without it no listing can be derived.
            if (getSNList(productSNsH)== ErrorCode.errorCN)
			{
				productSNs = new ProtectableListSet(productSNsH.value);
				return ErrorCode.errorCN;
			}
			productSNs = new ProtectableListSet(productSNsH.value);

			// Must precede the effective date, listing and user id steps, which all read the order
			// action reference.
			if(getOrderActionAttr()== ErrorCode.errorCN)
			{
				return ErrorCode.errorCN;
			}
			// The effective date is the order action's service required date.
			setm_effectiveDate(getorderActionRef().getServiceRequiredDateVal());

			
			if (getProductServiceType()== ErrorCode.errorCN)
			{
				return ErrorCode.errorCN;
			}

			setm_address(getAddressObj());
			// Only listings whose numbers produced a transaction code end up here; an empty set
			// makes init skip the directory call.
			ListSet dirs = new TypedListSet(ApDirectoryListing.class);
			dirs.addAll(getDirectoryListingList(productSNs));
			setm_directoryListingList(dirs);
			setm_customerId(getCustId());
			// The user id is the order action's creator id, converted to a string by
			// Utils.strCast.
			setm_userId(Utils.strCast(getorderActionRef().getCreatorIdVal()));
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}

	

	
	/**
	 * Success or failure is judged only by the ErrorCode from notifyDirectorySystem; the status
	 * set it fills in is not inspected afterwards.
	 */
	protected ErrorCode callNotifyDirectoryInterface(List iDirectoryList)
	{
		try
		{
			ListSet statusObj = new TypedListSet(IlEntity.class); 
			ListSetHolder statusObjH = new ListSetHolder(statusObj);

            if (DirectoryInterface.getDirInstance().notifyDirectorySystem(this,statusObjH) ==ErrorCode.errorCN)
			{
				statusObj = new ProtectableListSet(statusObjH.value);

				return ErrorCode.errorCN;
			}
			statusObj = new ProtectableListSet(statusObjH.value);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Produces at most one transaction code for the number in ioTranCode, and adds action codes to
	 * ioActionCodes.
	 */
	public ErrorCode determineTransactionType(ApSubscriptionNumber iSN, ListHolder ioTranCode, ListHolder ioActionCodes) 
	{
		try
		{
			/*  This method fills ioTranCode with the DirectoryTransactionCode
				(NL, RL or ML) for the SN passed.
			 */
			 ioTranCode.value = new ProtectableList(ioTranCode.value); 
			// A number without a directory listing gets no transaction code, so
			// getDirectoryListingList leaves it out.
			ApDirectoryListing directory=iSN.getDirectoryListing();
			ActionTypeTP.ActionType orderActionType = null;

			if (directory==null)
			{   
				//since there is no directory listing, no transaction code
				ioTranCode.value.clear();
				return  ErrorCode.successCN;
			}

			// Depends on the order action reference stored by getOrderActionAttr during
			// initAttributes.
			orderActionType = getorderActionRef().getOrderTypeNameVal();     
			if (determineTranAndActionCodes(orderActionType, iSN, ioTranCode, ioActionCodes) == ErrorCode.errorCN)
			{
				return ErrorCode.errorCN;
			}
			
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}
 
	/**
	 * Collects candidate transaction codes in order into tranCode, while action codes go straight
	 * into ioActionCodes; only the first candidate is returned, so the order of the checks sets
	 * their precedence.
	 */
	protected ErrorCode determineTranAndActionCodes(ActionTypeTP.ActionType iOrderActionType, ApSubscriptionNumber iSN, ListHolder ioTranCode, ListHolder ioActionCodes) /** @notpersistent */
	{
		try
		{
			ioTranCode.value = new ProtectableList(ioTranCode.value);  
			ioActionCodes.value  =  new ProtectableList(ioActionCodes.value);  
			
			OmOrderAction snOrderAction = iSN.getOrderAction();   
			// An SN without an order action leaves snOrderUnitId null. Only the migrate branch
			// handles such an SN.
			String snOrderUnitId = (snOrderAction != null) ? snOrderAction.getOrderUnitIdVal() : null;
			// A number changed by this order action has an order unit id equal to this id; most
			// rules below apply only then.
			String currentOrderUnitId = getorderActionId();

            //declare variables
			ApSubscriptionNumber prevSN = null;
			ApSubscriptionNumber nextSN = null;

			List actionTypeList=new TypedList(String.class); 
			ApDirectoryListing directoryListing = null;
			ApDirectoryListing prevDirectoryListing = null;
			List tranCode =  new TypedList(DirectoryTransactionCodeTP.DirectoryTransactionCode.class);
		    
			boolean NLtransactionFound = false;
			boolean RLtransactionFound = false;
			boolean MLtransactionFound = false;
			 
			OperatorPortingTP.OperatorPorting portingVal = null;
			OaNameGroup oaGrObj = OaNameGroup.getInstance();

			// Previous and next versions let the rules compare this number's service id, status
			// and secret indicator across versions.
			prevSN=(ApSubscriptionNumber)iSN.getPreviousVersion();

			nextSN=(ApSubscriptionNumber)iSN.getNextVersion();

			directoryListing = iSN.getDirectoryListing();


			// Reached only from determineTransactionType after it checked that the listing exists;
			// a non-null previous version means the listing existed before this version.
			prevDirectoryListing = (ApDirectoryListing)directoryListing.getPreviousVersion();


			/*  handle the Migrate order actions as a special case.
				The migrate OAs will have to logic to determine the 
				transactionType to be passed to Directory.
			*/ 
			if (oaGrObj.isMigrateOA(iOrderActionType))
			{
				// Migrate orders use their own rules entirely; none of the checks below apply to
				// them.
				return  determineMigrateTranType(iOrderActionType, iSN,ioTranCode,ioActionCodes);
			}

			/*   When (iSN.isFirstVersion() && snOrderUnitId = currentOrderUnitId)  is True, return ('NL');
				 For ReEstablish OA always return ('NL'). */

			if ((iSN.isFirstVersion() && snOrderUnitId.equals(currentOrderUnitId)) || oaGrObj.isReestablishOA(iOrderActionType))
			{    
				// A number first created by this order action, or any number on a ReEstablish
				// order, gets NL as its first candidate.
				tranCode.add(DirectoryTransactionCodeTP.NL);
				NLtransactionFound = true;
			}
 
			/* For 'Move' OA, if the service-id of the subordinate SN is different in new version  
			   return NL. */
			actionTypeList.add("Move");
			// actionTypeList holds only Move here; a moved number whose service id differs from
			// its previous version gets NL unless NL is already present.
			if (prevSN!=null && oaGrObj.isOATypeInGroup(actionTypeList,iOrderActionType))
			{
				if (snOrderUnitId.equals(currentOrderUnitId))
				{
					if ((!iSN.getServiceIdVal().equals(prevSN.getServiceIdVal())) && (!NLtransactionFound)) 
					{
						tranCode.add(DirectoryTransactionCodeTP.NL);
						NLtransactionFound = true;
					}
				}
			}
			// - Port-out  and Port-in?
			portingVal=iSN.getPortingIndVal();
			// Porting in or out always adds action CP; a port-in without NL adds NL, anything else
			// adds RL. Example: a new number ported in already has NL, so RL is appended second
			// and NL is still returned.
			if (portingVal==OperatorPortingTP.I || portingVal==OperatorPortingTP.E)
			{
				ioActionCodes.value.add(DirectoryActionCodeTP.CP);
				if ((!NLtransactionFound) && (portingVal==OperatorPortingTP.I))
				{
					tranCode.add(DirectoryTransactionCodeTP.NL);
					NLtransactionFound = true;
				}
				else
				{
					tranCode.add(DirectoryTransactionCodeTP.RL);
					RLtransactionFound = true;
				}
			}



			if (prevSN!=null)
			{
				if (snOrderUnitId.equals(currentOrderUnitId))
				{
					// - Was the status Active and is now CE?
					if (prevSN.getItemStatusVal()==APStatusTP.AC && iSN.getItemStatusVal()==APStatusTP.CE)
					{
						tranCode.add(DirectoryTransactionCodeTP.RL);
						RLtransactionFound = true;
					}

					//  Number change?
					if (oaGrObj.isChangeOA(iOrderActionType) && !prevSN.getServiceIdVal().equals(iSN.getServiceIdVal()))
					{
						// A number change on a Change order adds both the ML transaction and the
						// change_subscription_number action.
						tranCode.add(DirectoryTransactionCodeTP.ML);
						ioActionCodes.value.add(DirectoryActionCodeTP.change_subscription_number);
						MLtransactionFound = true;
					}

					// Secret Indicator change? Generate ML action.
					if (!prevSN.getSecretIndicatorVal().equals(iSN.getSecretIndicatorVal())) 
					{
						// A changed secret indicator always adds the ML action, but the ML
						// transaction only once.
						ioActionCodes.value.add(DirectoryActionCodeTP.ML);
						if (!MLtransactionFound) 
						{
							//add if not already added.
							tranCode.add(DirectoryTransactionCodeTP.ML);
							MLtransactionFound = true;
						}
					}


				}
			}

			//  SN CONTINUING? Check for ML and CL.
			if (prevDirectoryListing !=null && !RLtransactionFound)
			{

				if (!oaGrObj.isMigrateOA(iOrderActionType))
				{

					// The listing itself was changed by this order action, so ML is added unless
					// ML is already present.
					if (directoryListing.getOrderAction().getOrderUnitIdVal().equals(currentOrderUnitId))
					{
						//  ML is to be generated since SNDA has been modified.
						if (!MLtransactionFound) 
						{
							tranCode.add(DirectoryTransactionCodeTP.ML);
							ioActionCodes.value.add(DirectoryActionCodeTP.ML);
							MLtransactionFound = true;
						}
					}
				
				   // CL
					if (oaGrObj.isOATypeInGroup(actionTypeList, iOrderActionType))
					//if the order action type is 'Move', generate action Code 'CL'.
					{
						// actionTypeList still holds only Move at this point, so Move orders on a
						// continuing listing add action CL.
						ioActionCodes.value.add(DirectoryActionCodeTP.CL);
					}
				}

			}
			//  Disconnection
			if (oaGrObj.isCeaseOA(iOrderActionType))
			{
				// Cease orders always append RL, even when RL is already present; only the first
				// candidate is returned.
				tranCode.add(DirectoryTransactionCodeTP.RL);
				RLtransactionFound = true;
			}
			//  Ownership change?
			if (oaGrObj.isChangeOwnershipOA(iOrderActionType))
			{
				// Ownership change adds the ML transaction if not already present, and always adds
				// action CO.
				if (!MLtransactionFound)
				{
					tranCode.add(DirectoryTransactionCodeTP.ML);
					MLtransactionFound = true;
				}
				ioActionCodes.value.add(DirectoryActionCodeTP.CO);
			}

			// Move?  ('Cease', 'Move')
			if (nextSN != null)
			{
				// The list is reused; on Cease or Move, a next version with a different service id
				// means the old number leaves the directory, so RL is added once.
				actionTypeList.clear();
				actionTypeList.add("Cease");
				actionTypeList.add("Move");
				if (oaGrObj.isOATypeInGroup(actionTypeList, iOrderActionType))
				{
					if (!nextSN.getServiceIdVal().equals(iSN.getServiceIdVal()) && !RLtransactionFound)
					{
						tranCode.add(DirectoryTransactionCodeTP.RL);
						RLtransactionFound = true;
					}
				}
			}

			/* Order type name is ('Suspend', 'Resume'): no transaction code is returned.
		    */

			actionTypeList.clear();
			actionTypeList.add("Suspend");
			actionTypeList.add("Resume");

			if(oaGrObj.isOATypeInGroup(actionTypeList,iOrderActionType))
			{
				// Suspend and Resume drop all transaction candidates, while action codes already
				// added stay in ioActionCodes.
				tranCode.clear();
 			}

			//  Return the Transaction Code.
			ioTranCode.value.clear();
			if (!tranCode.isEmpty())
			{
				ioTranCode.value.add((DirectoryTransactionCodeTP.DirectoryTransactionCode)tranCode.get(0));
			}

			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Rules for migrate orders: action MS is added first, and several outcomes then clear all
	 * action codes, MS included; an empty ioTranCode makes getDirectoryListingList skip the
	 * number.
	 */
	protected ErrorCode determineMigrateTranType(ActionTypeTP.ActionType iOrderActionType, ApSubscriptionNumber iSN, ListHolder ioTranCode, ListHolder ioActionCodes) /** @notpersistent */
	{
		try
		{
			/*
				Guide To Determine transaction type in migration scenarios.
				For migrate OAs MS action code to be sent to OSDI
			*/
           
			List actionTypeList  = new TypedList(String.class); 

			
			ApItem migratedToItem = null;              
			ApItem migratedFromItem = null;                
			
			List tranCode = new TypedList(DirectoryTransactionCodeTP.DirectoryTransactionCode.class);
			ApItem domItem = null;
			ApItem prevSN = null;
			ListSet tempSNs = new TypedListSet(ApItem.class);

			// The number's service id is compared against the service ids of migrated items and of
			// numbers under migrated ranges.
			String serviceId = iSN.getserviceId();
			OaNameGroup oaGrObj = OaNameGroup.getInstance();
			OmOrderAction orderAction = null;

			String snOrderActionId = null;
			String currentOrderUnitId = getorderActionId();
			ApDirectoryListing directoryListing = null;
			ApDirectoryListing prevDirectoryListing = null;

			ioTranCode.value = new ProtectableList(ioTranCode.value); 
			ioActionCodes.value = new ProtectableList(ioActionCodes.value); 

			ioActionCodes.value.add(DirectoryActionCodeTP.MS);
			// Transaction codes passed in are discarded; each path below adds at most one.
			ioTranCode.value.clear();

			/*
				snOrderActionId stays null when the SN has no order action
			*/
			orderAction=iSN.getOrderAction();

			if (orderAction !=null)
			{
				// Stays null when the number has no order action; the equals calls below are made
				// on currentOrderUnitId, so null simply compares as not equal.
				snOrderActionId = orderAction.getorderUnitId();
			}
			//  Check If order type is 'Migrate From'
			actionTypeList.add("MigrateFrom");
			// MigrateFrom orders are handled here; paths that do not return fall through to the
			// new-number rules below.
			if (OaNameGroup.getInstance().isOATypeInGroup(actionTypeList,iOrderActionType))
			{
				//  check for MIGRATED_TO_ITEM
				migratedToItem=(ApItem)iSN.getMIGRATED_TO_ITEMVal();

				if (migratedToItem !=null)
				{
					// Migrated to an item with the same service id: no transaction code and no
					// action codes, so the number is not sent.
					if (migratedToItem.getserviceId().equals(iSN.getserviceId()))
					{
						//  Same number. Send No Action code

						ioActionCodes.value.clear();
						return ErrorCode.successCN;
					}
					else
					{
						// Different service id and the number belongs to this order action: RL
						// removes the old number; otherwise the range check below runs.
						if (currentOrderUnitId.equals(snOrderActionId))
						{
						   // generate RL to remove the old number
							ioTranCode.value.add(DirectoryTransactionCodeTP.RL);
							return ErrorCode.successCN;
						}
					}
				}


				// A number under a range may have been migrated through its range rather than
				// individually.
				domItem = iSN.getDominantItem();

				// Not a switch-service, so model is assumed to be Range

				if( domItem instanceof ApRange)
				{
					// This overwrites migratedToItem, so the migrate-change test below sees the
					// range's migrated-to item instead of the number's.
					migratedToItem=(ApItem)domItem.getMIGRATED_TO_ITEMVal();

					if (migratedToItem !=null)
					{
						tempSNs = new ProtectableListSet(migratedToItem.getSubordinates( EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class , AssociationTypeTP.CN),
								EpiCollections.singletonTypedList(RoleTP.Role.class , RoleTP.SN),
								new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, null));

						for (Iterator snIterator=tempSNs.iterator(); snIterator.hasNext();)
						{
							ApItem sn= (ApItem)snIterator.next();
							// A number with the same service id under the migrated-to range means
							// nothing changes for the directory, so no action codes are sent.
							if (sn.getserviceId().equals(serviceId))
							{
								//send no action code
								ioActionCodes.value.clear();
								return ErrorCode.successCN;

							}
						}
					}

				}
				
				 
				
				
				// check for migrated-item
				migratedFromItem=(ApItem)iSN.getMIGRATED_ITEMVal();
				// A migrate-change order with neither a migrated-to nor a migrated-from item is
				// treated like an ordinary change of this number.
				if (oaGrObj.isMigrateChangeOA(iOrderActionType) && (migratedToItem==null && migratedFromItem ==null))
				{                           		
					// A number not touched by this order action sends nothing.
					if (!currentOrderUnitId.equals(snOrderActionId))
					{
						// send no action code
						ioActionCodes.value.clear();
						return ErrorCode.successCN;
					}
					else
					{
						prevSN= (ApItem)iSN.getPreviousVersion();
						// No previous version means the number is new in this order, so NL.
						if (prevSN==null)
						{
							// This could be a ReEstablish OA.
							ioTranCode.value.add(DirectoryTransactionCodeTP.NL);
							return ErrorCode.successCN;
						}
						else
						{
							// A changed service id gives ML with the change_subscription_number
							// action; MS stays in the action codes.
							if (!prevSN.getServiceIdVal().equals(iSN.getServiceIdVal()))
							{
								ioTranCode.value.add(DirectoryTransactionCodeTP.ML);
								ioActionCodes.value.add(DirectoryActionCodeTP.change_subscription_number);
								return ErrorCode.successCN;
							}
							else //service-id is the same as previous version.
							{
								// check whether the directory listing was modified
								directoryListing = iSN.getDirectoryListing();
								prevDirectoryListing = (ApDirectoryListing)directoryListing.getPreviousVersion();

								// Same service id: ML is sent only when the listing has a previous
								// version and was changed by this order action.
								if (prevDirectoryListing !=null && directoryListing.getOrderAction().getOrderUnitIdVal().equals(currentOrderUnitId))
								{
									//   ML is to be generated since SNDA has been modified.
									ioTranCode.value.add(DirectoryTransactionCodeTP.ML);
									return ErrorCode.successCN;
								}
								// directory listing not modified: no need to send any action code.
								ioActionCodes.value.clear();
								return ErrorCode.successCN;
							}

						}

					}
				}
				else if (migratedFromItem==null)
				{
				    // Old Number Scenario or ServiceID Only Scenario
					ioTranCode.value.add(DirectoryTransactionCodeTP.RL);
					// Reached for MigrateFrom when there is no migrated-from item and the order is
					// not a migrate change or a migrated-to item exists: RL.
					return ErrorCode.successCN;
				}
			}

			   /*
				'New Number' scenario
				if the order action type is NOT 'Migrate From'  the migrate-from
				scenario is handled above.
				If the Order (New Number) is flowed down  to LMS due to Migration scenario,
				the migrated-from value is specified.
			*/
			migratedFromItem=(ApItem)iSN.getMIGRATED_ITEMVal();

			// New-number rules: a migrated-from item on the number links it to the number it
			// replaces.
			if (migratedFromItem !=null)
			{

				// The cease part of a migrate order removes the listing with RL, before the order
				// unit check.
				if (oaGrObj.isCeasePartOfMigrateOA(iOrderActionType))
				{
					// this is a CEASE flush order
					ioTranCode.value.add(DirectoryTransactionCodeTP.RL);
					return ErrorCode.successCN;
				}
				// A number not touched by this order action sends nothing.
				if (!currentOrderUnitId.equals(snOrderActionId))
				{
					// send no action code
					ioActionCodes.value.clear();
					return ErrorCode.successCN;
				}

				// ML for the same number, NL for a different one
				ioTranCode.value.add(DirectoryTransactionCodeTP.ML);                
			    // ML is kept only when the service id matches the migrated-from item; for example
			    // a differing id ends with NL instead.
			    if(!(serviceId.equals(migratedFromItem.getserviceId())))
				{
					ioTranCode.value.remove(DirectoryTransactionCodeTP.ML);                
					ioTranCode.value.add(DirectoryTransactionCodeTP.NL);
				}

	
				// Check secret-indicator of the migrated-from item to see if is same as current version.
				if (!migratedFromItem.getSecretIndicatorVal().equals(iSN.getSecretIndicatorVal()))
				{
					// A secret indicator that differs from the migrated-from item adds action ML
					// alongside MS.
					ioActionCodes.value.add(DirectoryActionCodeTP.ML);
				}
				return ErrorCode.successCN;
			}
			  
			// Without a migrated-from item on the number, its range's migrated-from range is
			// checked instead.
			domItem = iSN.getDominantItem();

			// Not a switch-service, so model is assumed to be Range

			if( domItem instanceof ApRange)
			{
				migratedFromItem=(ApItem)domItem.getMIGRATED_ITEMVal();

				if( migratedFromItem !=null)
				{
					tempSNs = new ProtectableListSet(migratedFromItem.getSubordinates( EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class , AssociationTypeTP.CN),
							EpiCollections.singletonTypedList(RoleTP.Role.class , RoleTP.SN),
							new TypedList(CatalogItemTypeTP.CatalogItemType.class),  null, null));

					for (Iterator snIterator= tempSNs.iterator(); snIterator.hasNext();)
					{
						ApItem sn = (ApItem)snIterator.next();
						// Finding the same service id under the migrated-from range means the
						// listing continues, so ML; no match gives NL.
						if (serviceId.equals(sn.getserviceId()))
						{
							ioTranCode.value.add(DirectoryTransactionCodeTP.ML);
							return ErrorCode.successCN;

						}
					}
					ioTranCode.value.add(DirectoryTransactionCodeTP.NL);
					return ErrorCode.successCN;
				}
			}
	  
			// With no migration link on the number or its range, the number is treated as new and
			// gets NL.
			ioTranCode.value.add(DirectoryTransactionCodeTP.NL);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage ilmess = new IlMessage(3009, ex, true); //Unexpected error occurred: {0}
			IlSession.getSession().getMessageStack().push(ilmess);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Entry point for a process step: hands the step to the shared ActivityManager, which runs the
	 * activity.
	 */
	public static void run(mellano.bpm.StepInst step)
	{
		mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
	}


}
