/*
 * Builds a new order as a copy of an existing source order, reusing the order-creation activity it
 * extends. setOrderProperties loads the source order by its order unit id, and
 * initializeOMOrderMember builds the new order header from it. editEntityData then copies each
 * order action tree, the RE associations between items, and the dependencies and rendezvous
 * between milestones, and finally stamps the current scheduling date on every main item. Three
 * instance maps link source ids to new ids for order units, offers and contacts; the copy steps
 * fill them and the later lookups read them, so order actions must be copied before associations
 * and constraints. Failures never propagate as exceptions: each method pushes message 3009 on the
 * session message stack and returns errorCN or null.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.hrm.Role;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.CreateDependency;
import mellano.oms.ocs.CreateRendezvous;
import mellano.oms.ocs.CreateRendezvousHolder;
import mellano.oms.oem.OmObj;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.osmancust.OmOrderAddition;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DuplicateOrder
extends CreateNewOrder
{
	/**
	 * Primary key attribute name for this entity class; find and create below hand the key value
	 * to the data manager under this class.
	 */
	public static final java.lang.String atch$DuplicateOrder$PrimaryKey = "ObjName";
	/**
	 * Looks up an existing instance of this class by primary key through the data manager and
	 * casts the result to IlEntity.
	 */
	public static IlEntity find( java.lang.String pk )
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(mellano.oms.osact.foundation.DuplicateOrder.class, pk);
	}
	/**
	 * Creates and registers a new instance under the given key; a DataManagerException from the
	 * data manager reaches the caller unchanged.
	 */
	public static IlEntity create( java.lang.String pk ) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(mellano.oms.osact.foundation.DuplicateOrder.class, pk);
	}
	/**
	 * Adds nothing to the inherited creation hook.
	 */
	public void onCreate()
	{
		super.onCreate();
	}




	public DuplicateOrder() 
	{
	}
    
    /**********************************************************************************************
	 * Holds the Order Mode for the new duplicated order.
	 *********************************************************************************************
	 */
	protected static DynOrderModeTP.DynOrderMode orderModeOfDuplicatedOrder = DynOrderModeTP.PR;
	
	
	/**
	 * Sets the orderModeOfDuplicatedOrder property. The orderModeOfDuplicatedOrder property is static.
	 * 
	 * @param newOrderModeCode the orderModeOfDuplicatedOrder property code.
	 */
	public static void setorderModeOfDuplicatedOrder(String newOrderModeCode)
	{
		try
		{
			// The code is resolved through the dynamic order mode domain. The field is static, so
			// the new value applies to every later duplication by any instance. If the lookup
			// throws, the previous mode stays and only a 3009 message is pushed. If it returns
			// null, initializeOMOrderMember falls back to the source order's mode.
			orderModeOfDuplicatedOrder = (DynOrderModeTP.DynOrderMode)DynOrderModeTP.findByCode(DynOrderModeTP.DynOrderMode.class,newOrderModeCode);
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009,
					ex,
					true );
			IlSession.getSession().getMessageStack().push( msg );
		}
	}
	
	/**
	 * Gets the orderModeOfDuplicatedOrder property.
	 * 
	 * @return DynOrderModeTP.DynOrderMode the orderModeOfDuplicatedOrder property.
	 */
	public static DynOrderModeTP.DynOrderMode getorderModeOfDuplicatedOrder()
	{
		// A null result here makes initializeOMOrderMember keep the source order's mode for the
		// copy.
		try
		{
			return orderModeOfDuplicatedOrder;
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009,
					ex,
					true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
	}
    
    /**********************************************************************************************
	 * Holds the Order Modes allowed to be created in the Duplicate order activity.
	 *********************************************************************************************
	 */
	protected static List allowedOrderModesForDuplicateOrder = Collections.EMPTY_LIST;
	
	
	/**
	 * Sets the allowedOrderModesForDuplicateOrder property. The allowedOrderModesForDuplicateOrder property is static.
	 * 
	 * @param newval the allowedOrderModesForDuplicateOrder property codes.
	 */
	public static void setallowedOrderModesForDuplicateOrder( List newval )
	{
		try
		{
			// A fresh typed list replaces the old one before the loop, so a lookup that throws
			// midway leaves only the modes resolved before it. For example, codes [A, B, X] where
			// X throws leave [modeA, modeB]. A null argument throws at the iterator call and
			// leaves an empty list.
			allowedOrderModesForDuplicateOrder = new TypedList(DynOrderModeTP.DynOrderMode.class);
			DynOrderModeTP.DynOrderMode mode;
			String code; 
			for(Iterator itr=newval.iterator(); itr.hasNext(); )
			{
			    // Each element must be a String code; any other type throws ClassCastException and
			    // ends the loop through the catch below.
			    code = (String)itr.next();
			    mode=(DynOrderModeTP.DynOrderMode)DynOrderModeTP.findByCode(DynOrderModeTP.DynOrderMode.class,code);
				allowedOrderModesForDuplicateOrder.add(mode);
			}			
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009,
					ex,
					true );
			IlSession.getSession().getMessageStack().push( msg );
		}
	}
	
	/**
	 * Gets the allowedOrderModesForDuplicateOrder property.
	 * 
	 * @return List the allowedOrderModesForDuplicateOrder property.
	 */
	public static List getallowedOrderModesForDuplicateOrder()
	{
		try
		{
			return allowedOrderModesForDuplicateOrder; 
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009,
					ex,
					true );
			IlSession.getSession().getMessageStack().push( msg );
			// On failure an empty ListSet is returned rather than null, so callers can iterate the
			// result without a null check.
			return EpiCollections.EMPTY_LISTSET;
		}
	}


	/**
	 * The source order which is being duplicated.
	 * 
	 */
	public abstract OmOrder getsourceOrder();

	/**
	 * @param sourceOrder the sourceOrder to set.
	 */
	public abstract void setsourceOrder(OmOrder sourceOrder);
	 

	/**
	 * Sets the source order for duplications.
	 * 
	 * @param newval - order which is to be duplicated.
	 */
	public void setSourceOrderVal(OmOrder newval)
	{
	    // Delegates to the abstract persistent setter and turns any exception into a 3009 message,
	    // so a failed store leaves the previous source order in place.
	    try
		{
			setsourceOrder(newval);
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009,
					ex,
					true );
			IlSession.getSession().getMessageStack().push( msg );
		}
	}
	
	/**
	 * Returns the Source order for duplications.
	 * 
	 * @return stored source order
	 */
	public OmOrder getSourceOrderVal()
	{
	    // Returns null when the abstract getter throws. The duplication steps read the source
	    // order without a null check, so it must be set through initSourceOrderObj before they
	    // run.
	    try
		{
			return getsourceOrder();
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009,
					ex,
					true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
	}
	
	
	/**
	 * Maps each source order unit id to the id of its copy. editEntityData seeds it with the order
	 * pair, and createDuplicatedOA adds each order action. Item, milestone and reference number
	 * lookups resolve through it, so a source action without an entry has no counterpart and its
	 * links are dropped.
	 */
	protected Map old2newOrderUnitIDMap = new HashMap();
	/**
	 * Maps a source offer AP id to the AP id of the offer cloned for the copy. duplicateProduct
	 * fills it the first time an offer is cloned, so later order actions under the same source
	 * offer reuse that clone.
	 */
	protected Map old2newApIDMap = new HashMap(); 
	/**
	 * Maps each source contact id to the contact id used in the copy. editEntityData clears only
	 * the order unit map, so entries here last for the whole activity. This lets a contact shared
	 * by the order and its actions be duplicated only once.
	 */
	protected Map old2newContactIDMap = new HashMap();
	
	/**
	 * Runs the inherited field setup first and then overrides it. When the new order's
	 * provisioning info has the as-soon-as-possible flag set, the service required date field is
	 * neither enabled nor mandatory.
	 */
	public ErrorCode setDisplayFieldInformationVal()
	{
		ErrorCode ret = ErrorCode.successCN;
		OmOrder oOrder = getm_omOrder();
		try
		{
			ret = super.setDisplayFieldInformationVal();

	      // don't prompt for the service required date if AS-SOON-AS-POSSIBLE is on.
	      if (oOrder != null && oOrder.getPROVISIONING_INFO() != null && oOrder.getPROVISIONING_INFO().getAsapIndVal())
	 		{
			  // Both flags are cleared, so the form neither lets the user edit the date nor
			  // refuses to proceed without it.
			  setEnabled("m_serviceRequiredDate",false);
			  setMandatory("m_serviceRequiredDate",false);
			}
			return ret;
		} 
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	/**
	 * Runs the inherited initialization, then disables Apply for this activity whatever the
	 * inherited result was; the inherited code is still returned.
	 */
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		ErrorCode ret = null;
		try
		{
			ret = super.init(ioIsToPromptForm,oStatus);
			// Apply is turned off after the inherited call, so a value set there cannot re-enable
			// it.
			setIsApplyAllowedVal(false);
			return ret;
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	/**
	 * Adds nothing but turning an exception from the inherited check into a 3009 message and
	 * errorCN.
	 */
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	{
	    try
		{
		    return super.checkEntityData(oStatus);
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	
	
	 
	/**
	 * Implements edit entity data: duplicates the order actions, associations
	 * and constraints of the source order into the new order.
	 */
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
	{
	    ErrorCode ret = ErrorCode.successCN;
	    // duplicateRet remembers an informational result from any order action and is returned at
	    // the end if every later step succeeds. It stays successCN when no out-of-order dependency
	    // was found.
	    ErrorCode duplicateRet = ErrorCode.successCN;
        OmOrderAction oldOrderAction = null;
		OmOrderAction newOrderAction = null;
		OmOrderActionHolder newOrderActionHolder = new OmOrderActionHolder();
		ListSet oldOrderActions = new mellano.epi.util.TypedListSet(OmOrderAction.class);
        ListSetHolder oOrderActionsHolder = new ListSetHolder(oldOrderActions);
        Iterator oaItr = null;
        OmOrder oOrder = getm_omOrder();
        OmOrder sourceOrder = getSourceOrderVal();
        
	    
		try
		{
			// The inherited edit must succeed before any copying starts; its non-success code is
			// passed back unchanged.
			ret = super.editEntityData(oStatus);
			if(ret != ErrorCode.successCN)
			{
			    return ret;
			}
		    
			// Mappings from an earlier run are dropped first, so stale ids cannot be resolved. The
			// first entry pairs the source order with the new order, so
			// replaceReferenceNumbersInContraintDescription also rewrites the order's own
			// reference number.
			old2newOrderUnitIDMap.clear();
			 
			old2newOrderUnitIDMap.put(sourceOrder.getOrderUnitIdVal(), oOrder.getOrderUnitIdVal());
	        
	        //get all of the order action of the order
	        sourceOrder.getOMORDER_ACTION_CHILDsVal(false, oOrderActionsHolder);
	        oldOrderActions = oOrderActionsHolder.value;
	        for(oaItr = oldOrderActions.iterator(); oaItr.hasNext();)
	        {
                oldOrderAction = (OmOrderAction)oaItr.next();
	            // The holder is preset with the previous iteration's new action.
	            // duplicateOAStracture overwrites it only when createDuplicatedOA succeeds; for a
	            // CA source action it returns success without touching it.
	            newOrderActionHolder.value = newOrderAction;
	            // The informational code from checkForOutOfOrderDependent does not stop the loop;
	            // its message is already pushed and the code is returned at the end. Any other code
	            // than success stops it.
	            ret = duplicateOAStracture(oldOrderAction, oOrder, newOrderActionHolder);
                newOrderAction = newOrderActionHolder.value; 
	            if(ret != ErrorCode.successCN && ret != ErrorCode.informationalCN)
	            {
	                return ret;
	            }
	            // Example: three order actions returning success, informational, success leave
	            // duplicateRet at informationalCN. That value is returned at the end if
	            // associations, constraints and scheduling all succeed.
	            if(ret == ErrorCode.informationalCN)
	                duplicateRet = ret;
            }
            
	        // Associations are copied only after every order action exists, because both ends of
	        // each association are found through old2newOrderUnitIDMap.
	        ret = duplicateAllAssociations(sourceOrder);
	        if(ret != ErrorCode.successCN)
	        {
	            return ret;
	        }
            
	        // Constraints run after associations and also depend on the order unit map, which
	        // leads to each new milestone through its new order action.
	        ret = duplicateOrderConstraints(sourceOrder);
	        if(ret != ErrorCode.successCN)
	        {
	            return ret;
	        }
            
	        // align the last scheduling date of the duplicated order's main items
	        ret = alignLastSchedulingDateForNewCongiguration(oOrder);
	        if(ret != ErrorCode.successCN)
	        {
	            return ret;
	        }

	        // Every step succeeded at this point, so only the remembered informational code, if
	        // any, is reported.
	        return duplicateRet;
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	 
	/**
	 * Adds nothing but turning an exception from the inherited batch step into a 3009 message and
	 * errorCN.
	 */
	public ErrorCode doIcsBatch()
	{
		try
		{
			return super.doIcsBatch();
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	} 

	
	/**
	 * Returns a fixed button configuration string to the framework; it does not vary with the
	 * order.
	 */
	public String getConfirmationButtons()
	{
	    return "0,0,1,1";
	}

	/**
	 * Returns fixed key strings for the activity's display name and description rather than text
	 * built from the order.
	 */
	public String getActDisplayNameVal()
	{
	    return "ACTIVITY_DISP_NAME_acActDuplicateOrder";
	}

	public String getActDescriptionVal()
	{
	    return "ACTIVITY_DESCRIPTION_acActDuplicateOrder";
	}
    
    /**
	 * @see CreateNewOrder#setOrderProperties
	 */
	public ErrorCode setOrderProperties(String iSourceOrderId, String iCustomerId, OrderUnitTypeTP.OrderUnitType iOrderUnitType)
	{
	    // The source order is loaded before anything else. The inherited version then receives
	    // null in place of the source id, and the activity's order mode is finally aligned with
	    // the new order's mode.
	    ErrorCode ret = null;
	    try
		{
			ret = initSourceOrderObj(iSourceOrderId);
			if(ret != ErrorCode.successCN)
			{
				return ret;
			}

			// Any failure of the proposal expiry default is reported as plain errorCN, whatever
			// code the call returned.
			if(initProposalDefaultExpiryDate() != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			ret = super.setOrderProperties(null, iCustomerId, iOrderUnitType);
			if(ret != ErrorCode.successCN)
			{
				return ret;
			}
			// The activity's own order mode is taken from the new order. With a static duplication
			// mode configured, this can differ from the source order's mode.
			setOrderModeVal(getm_omOrder().getOrderModeVal());
	 
			return ret;
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}

	
	/**
	 * creates a source order object memeber and initializes it, by ID.
	 */
	protected ErrorCode initSourceOrderObj(String iSourceOrderId)
	{
		// With a null id nothing is loaded and success is returned, so any source order set
		// earlier stays. Otherwise the lookup result is stored even when the lookup fails, and the
		// result is errorCN when the lookup fails or finds no order.
		try
		{
			if(iSourceOrderId != null )
			{
				// The holder is seeded with the current source order; getOrderByUnitId may replace
				// its value, and whatever it holds afterwards becomes the source order.
				OmOrderHolder iSourceOrderHolder  = new OmOrderHolder(getSourceOrderVal());
				ErrorCode retStat = OmOrder.getOrderByUnitId(iSourceOrderId, false, iSourceOrderHolder);
				setSourceOrderVal(iSourceOrderHolder.value);
	 
				if(getSourceOrderVal() == null || retStat != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}
			
			return ErrorCode.successCN;
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	/**
	 * Builds the new order header: it allocates an order unit id, creates the order and its
	 * addition object, and copies selected header fields and provisioning data from the source. It
	 * then sets status IN, picks the order mode, and copies remarks and contacts. The order is
	 * installed as m_omOrder only at the end, so any failure leaves m_omOrder unchanged.
	 */
	protected ErrorCode initializeOMOrderMember( String iCustomerId, java.util.Date iCurrentDate)
	{
	    	    
	    String newId  = null;
		ErrorCode retStat = null;
        String sRefNum = null;
		ErrorCodeHolder retStatH = null;
		OmOrderHolder newOrderHolder = null;
		OmOrder newOrder = null;
		OmOrder sourceOrder = null;
        try
		{
		   
			// A customer id is required; a null id stops before any order unit id is allocated.
			if( iCustomerId == null  )  return ErrorCode.errorCN;
		
			retStatH = new ErrorCodeHolder(retStat);
			// The status in the holder is read back, but only a null id is treated as failure.
			newId = OmObj.getNewOrderUnitId(retStatH);
			retStat = retStatH.value;
			if(newId == null)
				return ErrorCode.errorCN;
	 
			newOrder = (OmOrder)Factory.New("mellano.oms.oem.OmOrder", Utils.strCast(newId));
			
			newOrderHolder  = new OmOrderHolder(newOrder);
			//Create new order addition object
			OmOrderAddition.createNewOrderAddition(newId,newOrderHolder);
			newOrder = newOrderHolder.value;

			sourceOrder = getSourceOrderVal();
			
			// Links the copy to its source through the source's order unit id.
			newOrder.setSourceOrderVal(sourceOrder.getorderUnitId());
			// A new provisioning info object is created under the new id and the source contents
			// are copied into it, so the two orders keep separate provisioning records.
			newOrder.setPROVISIONING_INFO(OmProvisioningInfo.createProvisioningInfoObj(newId));
			newOrder.getPROVISIONING_INFO().copyProvisioningInfo(sourceOrder.getPROVISIONING_INFO());
			newOrder.setIsActiveVal(BooleanValTP._1);
			newOrder.setOrderUnitIdVal(newId);
			newOrder.setCustomerIdVal(iCustomerId);
			// The owner is the current session user, not the source order's owner.
			newOrder.setOrganizationOwnerIdVal(IlSession.getSession().getUserId());
			newOrder.setGroupIdVal(sourceOrder.getGroupIdVal());
			newOrder.setProjectNameVal(sourceOrder.getProjectNameVal());
			newOrder.setCustOrderReferenceVal(sourceOrder.getCustOrderReferenceVal());
            newOrder.setOperatorPortingIndicatorVal(sourceOrder.getOperatorPortingIndicatorVal());
			newOrder.setCustomerWillReContactIndVal(sourceOrder.getCustomerWillReContactIndVal());
			newOrder.setRecontact_in_yearVal(sourceOrder.getRecontact_in_yearVal());
			newOrder.setRecontact_in_monthVal(sourceOrder.getRecontact_in_monthVal());
			newOrder.setRecontactPeriodVal(sourceOrder.getRecontactPeriodVal());
			newOrder.setSalesChannelVal(sourceOrder.getSalesChannelVal());
			newOrder.setExtReferenceNumVal(sourceOrder.getExtReferenceNumVal());
			newOrder.setExtReferenceRemarkVal(sourceOrder.getExtReferenceRemarkVal());
			
            // The reference number is the new id with "A" appended; for example, id 1234 gives
            // reference 1234A.
            sRefNum = newOrder.getOrderUnitIdVal()+"A";
			newOrder.setReferenceNumberVal(sRefNum);
			// The header contact id is cleared; contacts are attached separately by
			// duplicateContacts further down.
			newOrder.setContactIdVal(null);
			// The application date comes from the caller's current date, while the service
			// required date is copied from the source.
			newOrder.setApplicationDateVal(iCurrentDate);
			newOrder.setServiceRequiredDateVal(sourceOrder.getServiceRequiredDateVal());
            
			// The copy always starts in status IN, whatever the source order's status.
			newOrder.setOrderStatusVal(OrderStatusTP.IN);
			
			// With the default static mode PR, every copy is created in mode PR whatever the
			// source mode. Only a null static mode keeps the source order's mode.
			if(getorderModeOfDuplicatedOrder() == null)
			{
				newOrder.setOrderModeVal(sourceOrder.getOrderModeVal());
			}
			else
			{
				newOrder.setOrderModeVal(getorderModeOfDuplicatedOrder());
			}
			
			// Only proposal-type modes get an expiry date: the source's date when it has one,
			// otherwise the activity's default proposal expiry date.
			if(OmOrder.isTypeOfProposal(newOrder.getOrderModeVal()))
			{
				if(sourceOrder.getProposalExpiryDateVal() != null)
				{
					newOrder.setProposalExpiryDateVal(sourceOrder.getProposalExpiryDateVal());
				}
				else
				{
					newOrder.setProposalExpiryDateVal(getm_defaultProposalExpiryDate());
				}
				
			}
			
			// The remarks indicator is raised whenever the source has any remark, before the
			// remarks themselves are copied.
			if(sourceOrder.getOMREMARKsVal() != null && sourceOrder.getOMREMARKsVal().size() > 0)
				setRemarksIndicator(true);
			// A failure copying remarks or contacts returns errorCN before setm_omOrder, so the
			// partly built order is not installed.
			if(sourceOrder.duplicateRemarksTo(newOrder) != ErrorCode.successCN)
	            return ErrorCode.errorCN;
            if(duplicateContacts(sourceOrder, newOrder) != ErrorCode.successCN)
	            return ErrorCode.errorCN;
				
			// Installed last, so later getm_omOrder calls only ever see a fully initialized copy.
			setm_omOrder(newOrder);
			
			return ErrorCode.successCN;
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}	
	
	/**
	 * Duplicates the old OA to the new order action parent.
	 * 
	 * @param oldOrderAction
	 * @param newOrderActionParent - the new parent of the new duplicated order action (OmOrder / OmOrderAction or possibly other)
	 * @param newOrderActionHolder - returns the created new order action
	 * 
	 * @return success, informational or error code
	 */
    protected ErrorCode duplicateOAStracture(OmOrderAction oldOrderAction,
											 OmOrderUnit newOrderActionParent, 
											 OmOrderActionHolder newOrderActionHolder)
	{
	    // ret ends as success, as the code from checkForOutOfOrderDependent (informational when a
	    // dominant lies in another order), or as the code of the first failing step.
	    ErrorCode ret = ErrorCode.successCN;
        ListSetHolder oOrderActionsHolder = new ListSetHolder();
        ApItem item = null;
        OmOrderAction newOrderAction = null;
        
		try 
		{
	        //nothing to duplicate for an old OA in CA status
	        if(oldOrderAction.getStatus() == OrderActionStatusTP.CA)
	            return ErrorCode.successCN;
	        //if the old OA is amended, start from its single amending OA
	        if(oldOrderAction.getStatus() == OrderActionStatusTP.AM || oldOrderAction.getStatus() == OrderActionStatusTP.BA)
	        {
				// The amended action is replaced by its amending action only when exactly one
				// exists. With none or several, the original amended action itself is duplicated.
				ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
				oOrderActionsHolder.value  = amendingOAs;
	            oldOrderAction.getAmendingOA(oOrderActionsHolder);
                amendingOAs = oOrderActionsHolder.value;
				if(amendingOAs.size() == 1)
	                oldOrderAction = (OmOrderAction)amendingOAs.get(0);
	        }
	        
	        // The new action must exist before information, product and children can be copied
	        // onto it. Each later step reads the configuration that createDuplicatedOA copied.
	        ret = createDuplicatedOA(oldOrderAction, newOrderActionParent, newOrderActionHolder);
			if(ret != ErrorCode.successCN)
			{
			    return ret;
			}
	        newOrderAction = newOrderActionHolder.value;
	
	        ret = duplicateInformation(oldOrderAction, newOrderAction);
			if (ret != ErrorCode.successCN)
	        {
	            return ret;
	        }
	        
	 		// duplicateProduct picks its cloning branch from the configuration value that
	 		// createDuplicatedOA already set on the new action.
	 		ret = duplicateProduct(oldOrderAction, newOrderAction);
	        if (ret != ErrorCode.successCN)
	        {
	            return ret;
	        }
	        
	        // Children recurse through duplicateOAStracture with the new action as parent, so
	        // whole trees are copied depth first.
	        ret =  duplicateChildOAs(oldOrderAction,newOrderAction);
	        if (ret != ErrorCode.successCN)
	        {
	            return ret;
	        }
			
	        //verify no out of order dependencies ( when the parents is not completed)
			item = oldOrderAction.getAPITEM_RELVal();
	        // The check works on the source item. It compares the order of each RE dominant with
	        // the order of the source item itself.
	        ret = checkForOutOfOrderDependent(item);
			// Success returns at once; an informational or error code falls through to the final
			// return.
			if (ret == ErrorCode.successCN)
			{
				return ret;
			}

		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
        return ret;
	}

	/**
	 * duplicate all contraints
	 */
    protected ErrorCode duplicateOrderConstraints(OmOrder oSourceOrder)
	{
	    // Dependencies are copied before rendezvous, and a failed dependency copy returns before
	    // any rendezvous is touched.
	    ErrorCode ret = ErrorCode.successCN;
        ListSet dependencies = new TypedListSet(BxDependency.class);
        ListSetHolder dependenciesHolder = new ListSetHolder();
        
        ListSet rendezvous = new TypedListSet(BxRendezvous.class);
        ListSetHolder rendezvousHolder = new ListSetHolder();
        
		try 
		{        
	        //duplicate all order levels dependenceis
			dependenciesHolder.value = dependencies;
	        oSourceOrder.getAllDependencies(dependenciesHolder);
            dependencies = dependenciesHolder.value;
	        ret = duplicateDependencies(dependencies);
			if (ret != ErrorCode.successCN)
	        {
	            return ret;
	        }
	        
	        //duplicate all rendezvous
            
	        rendezvousHolder.value = rendezvous;
	        oSourceOrder.getAllRendezvous(rendezvousHolder);
            rendezvous = rendezvousHolder.value;
	        ret = duplicateRendezvous(rendezvous);
			// As in duplicateOAStracture, success returns at once and any other code falls through
			// to the final return.
			if (ret == ErrorCode.successCN)
	            return ret;

		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
        return ret;
	}

	/**
	 * duplicate all inter OA associations.
	 *
	 *<br>For all OAs of the source order
	 *<br>  	Find the new sub ApItem (by the order unit id map)
	 *<br>	For each active RE association of the old sub item
	 *<br>		Find the new dominant ApItem (by the order unit id map)
	 *<br>		If both were found, create a new association between them
	 */
	protected ErrorCode duplicateAllAssociations(OmOrder oSourceOrder)
	{
	    // ret holds only the result of the last createNewAssociation, so a later success replaces
	    // an earlier failure code. With no associations at all, success is returned.
	    ErrorCode ret = ErrorCode.successCN;
        ErrorCodeHolder retHolder = new ErrorCodeHolder();
        OmOrderAction orderAction = null;
        ListSet orderActions = new TypedListSet(OmOrderAction.class);
        ListSetHolder orderActionsHolder = new ListSetHolder();
        ApItem orgDomItem = null;
        ApItem newDomItem = null;
        ApItem orgSubItem = null;
        ApItem newSubItem = null;
        ApAssociation orgAssociation = null;
        ApAssociation newAssociation = null;
        
        List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
        ListSet associations = null;
		try 
		{
			oSourceOrder.getAllChildren(orderActionsHolder, true);
			orderActions = (ListSet)orderActionsHolder.value;
	        Iterator oaItr = orderActions.iterator();
	        while(oaItr.hasNext())
	        {
	            orderAction = (OmOrderAction)oaItr.next();
	            orgSubItem = orderAction.getAPITEM_RELVal();
	            // The new sub item is looked up once per source action. It is null when that
	            // action has no copy, for example a CA action, and then all of its associations
	            // are skipped.
	            newSubItem = getNewItemAccordingToHashMap(orgSubItem);
                
				associationTypes.add(AssociationTypeTP.RE);
	            // Only active (AC) associations of the source item are read, with empty role and
	            // catalog item type lists.
	            associations = orgSubItem.getAssociations(false, associationTypes, new TypedList(Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC);
	            Iterator asItr = associations.iterator();
	            while(asItr.hasNext())
	            {
	                orgAssociation = (ApAssociation)asItr.next();

                    orgDomItem = orgAssociation.getDominantItem();
	                newDomItem = getNewItemAccordingToHashMap(orgDomItem);

                    // An association is copied only when both ends have counterparts in the new
                    // order, so links to items outside the source order are dropped.
                    if(newDomItem == null || newSubItem == null)
	                    continue;    
                    
                    // The original's product catalog relation is reused. The association is
                    // created from the new dominant to the new subordinate and marked selected.
                    newAssociation = newDomItem.createNewAssociation(orgAssociation.getPCRelation(), newSubItem, retHolder);
	                if(newAssociation != null)
						newAssociation.setSelectedVal(true);
	                
	                ret = (ErrorCode)retHolder.value;
	            }
	        }

		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
		return ret;
	}
	
 
	/**
	 * Creates the bare new order action under the given parent. An AP builder is prepared from the
	 * source item's product definition and the source action's order type. Configuration, quantity
	 * and sequence number are then copied, the milestones updated, and the id pair recorded.
	 */
	protected ErrorCode createDuplicatedOA( OmOrderAction oldOrderAction,
											OmOrderUnit newOrderActionParent,
	                                        OmOrderActionHolder newOrderActionHolder)
	{
	    ApProductBldrHolder apBuilderH = null;
		ApProductBldr apBuilder = null;
		ErrorCode ret = ErrorCode.successCN;
		ErrorCodeHolder retHolder = null;
		ApItem item = null;
		OmOrderAction newOrderAction = null;
		PcProductDefinition pcProduct = null;
		ListSet oaMilestones = EpiCollections.EMPTY_LISTSET ;
		Iterator milestoneIter;

		try 
		{
			item = oldOrderAction.getAPITEM_RELVal();

	        // The product definition is read again from the catalog by its CId, not taken directly
	        // from the item.
	        pcProduct = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(item.getProductDefinition().getCIdVal());

	        apBuilderH = new ApProductBldrHolder(apBuilder);
	        ret = ApManager.prepareAPBuilder(newOrderActionParent,
											 oldOrderAction.getOrderTypeNameVal(),
	                                         pcProduct,
	                                         ApController.isProvideOA(oldOrderAction.getOrderTypeNameVal()),
	                                         apBuilderH);
	        
	        apBuilder = apBuilderH.value;

	        // On failure, message 164 is pushed with no parameters and errorCN is returned instead
	        // of the builder's own code.
	        if(ret != ErrorCode.successCN)
	        {
				IlSession.getSession().getMESSAGE_STACKVal().push(164,
							  new TypedList(String.class),
							  null, 
							  null, 
							  null, 
							  null,
							  0);
				return ErrorCode.errorCN;
			}

			// The builder is set to mode NA with the source item as main item, and unlocked before
			// the action is created from it.
			apBuilder.setModeVal(OrderActionParentRelationTP.NA);
			apBuilder.setMainItemVal(item);
			apBuilder.unlockObj();

			retHolder = new ErrorCodeHolder(ret);
			newOrderAction = ApManager.createNewOrderAction(apBuilder, retHolder);
			
			ret = (ErrorCode)retHolder.value;
			if(ret != ErrorCode.successCN)
	        {
				IlSession.getSession().getMESSAGE_STACKVal().push(164,
															  new TypedList(String.class),
											  null,
											  null,
											  null,
											  null,
											  0);
				return ErrorCode.errorCN;
			}
	 
			newOrderAction.setConfigOAVal(oldOrderAction.getConfigOAVal());
			newOrderAction.setQuantityVal(oldOrderAction.getQuantityVal());
			newOrderAction.setQSequenceNumVal(oldOrderAction.getQSequenceNumVal());

			// Each milestone of the new action gets the configuration value just copied from the
			// source, so milestones match their action.
			oaMilestones = new ProtectableListSet ( newOrderAction.getOA_MILESTONEsVal() );
			milestoneIter = oaMilestones.iterator();
			while (milestoneIter.hasNext()) {
				BxMilestoneRs milestone = (BxMilestoneRs)milestoneIter.next();
				milestone.setOaConfigurationVal(newOrderAction.getConfigOAVal());
		    }
			// keep mapping between the old and the new order action
			old2newOrderUnitIDMap.put(oldOrderAction.getOrderUnitIdVal(), newOrderAction.getOrderUnitIdVal());
		
			// The holder is written only here, after full success; every error path leaves its
			// previous value.
			newOrderActionHolder.value = newOrderAction;
		
		}
		catch( Exception ex )
		{
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}

		return ret;
	}
	
	/**
	 * Copies the source item onto the new action in one of two ways, chosen by the new action's
	 * configuration. Q clones the item as an ApObjItem and keeps its version state. Any other
	 * value clones the product into the offer already cloned for an earlier action, or, when none
	 * exists yet, lets cloneProduct make a new offer and records its AP id.
	 */
	protected ErrorCode duplicateProduct(OmOrderAction oldOrderAction, OmOrderAction newOrderAction)
	{
		ErrorCodeHolder retHolder = new ErrorCodeHolder(); 
		ApItem oldItem = null;
		ApItem newItem = null;
        ApOffer offer = null;
        String newApId = null;

		try 
		{

			oldItem = oldOrderAction.getAPITEM_RELVal();
	        
	
	        if(newOrderAction.getConfigOAVal() == ConfigurationTP.Q)
	        {
				newItem = (ApItem)oldItem.clone(newOrderAction, false, "mellano.oms.apcore.ApObjItem", retHolder);
	            if(retHolder.value != ErrorCode.successCN)
	                return (ErrorCode)retHolder.value;
	            newItem.setVersionStateVal(oldItem.getVersionStateVal());
	            
	            if(retHolder.value == ErrorCode.successCN)
	            {
	                newOrderAction.setAPITEM_REL(newItem);
	            }
	        }
	        else
	        {
	                                                                  
	            // Example: two actions under one source offer. The first finds no mapping, gets a
	            // new offer and records old AP to new AP; the second finds that mapping and clones
	            // into the same new offer.
	            offer = getNewOfferAccordingToHashMap(oldItem.getOffer());

	            newItem = oldItem.cloneProduct(newOrderAction, 
                                               false, 
                                               offer, 
                                               retHolder);  

	            if(retHolder.value == ErrorCode.successCN)
	            {
	                newOrderAction.setAPITEM_RELVal(newItem);
		            // Only a freshly created offer is recorded, so the first mapping for a source
		            // offer is never replaced.
		            if(offer == null)
		            {
	                    newApId = newItem.getOffer().getAPId();
					    old2newApIDMap.put(oldItem.getOffer().getAPId(), newApId);
	                }
	            }
	        }
			// Returns the code the clone reported. When cloning fails in the non-Q branch, the new
			// action is left without an item.
			return (ErrorCode)retHolder.value;
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	/**
	 * Copies the descriptive fields of the source action onto the new one. Service required, due
	 * and early dates are copied only when the new action's configuration is not Q. Only an
	 * exception yields errorCN; the codes returned by the remark, attachment, document and contact
	 * copies do not affect the result.
	 */
	protected ErrorCode duplicateInformation(OmOrderAction oldOrderAction, OmOrderAction newOrderAction)
	{
		try 
		{
			newOrderAction.setReasonIdVal(oldOrderAction.getReasonIdVal());
			newOrderAction.setReasonFreeTextVal(oldOrderAction.getReasonFreeTextVal());
			newOrderAction.setCustOrderReferenceVal(oldOrderAction.getCustOrderReferenceVal());
	        // Provisioning data is copied into the provisioning info object the new action already
	        // holds.
	        newOrderAction.getPROVISIONING_INFO().copyProvisioningInfo(oldOrderAction.getPROVISIONING_INFO());

			newOrderAction.setApplicationDateVal(oldOrderAction.getApplicationDateVal());
			newOrderAction.setceaseServiceRequiredDateVal(oldOrderAction.getceaseServiceRequiredDateVal());
			if(newOrderAction.getConfigOAVal() != ConfigurationTP.Q)
	        {
				newOrderAction.setServiceRequiredDateVal(oldOrderAction.getServiceRequiredDateVal());
	            newOrderAction.setDueDateVal(oldOrderAction.getDueDateVal());
	            newOrderAction.setEarlyDateVal(oldOrderAction.getEarlyDateVal());
	        }
			
			newOrderAction.setCustomerWillReContactIndVal(oldOrderAction.getCustomerWillReContactIndVal());
			newOrderAction.setRecontact_in_monthVal(oldOrderAction.getRecontact_in_monthVal());
			newOrderAction.setRecontact_in_yearVal(oldOrderAction.getRecontact_in_yearVal());
			newOrderAction.setRecontactPeriodVal(oldOrderAction.getRecontactPeriodVal());
			newOrderAction.setSalesChannelVal(oldOrderAction.getSalesChannelVal());
			newOrderAction.setExtReferenceNumVal(oldOrderAction.getExtReferenceNumVal());
			newOrderAction.setExtReferenceRemarkVal(oldOrderAction.getExtReferenceRemarkVal());
			newOrderAction.setInstAddressTypeVal(oldOrderAction.getInstAddressTypeVal());

	        //Duplicate the additional order action information
	        newOrderAction.getORDER_ACTION_ADDITIONVal().copyOAAddition(oldOrderAction.getORDER_ACTION_ADDITIONVal());
	        // The addition's orderUnitId is set to the new action after the copy, so the addition
	        // belongs to the new action whatever the copy carried.
	        newOrderAction.getORDER_ACTION_ADDITIONVal().setorderUnitId(newOrderAction.getOrderUnitIdVal());

	        // Duplicate the Remarks
	        if(oldOrderAction.getOMREMARKsVal() != null && oldOrderAction.getOMREMARKsVal().size() > 0)
				setRemarksIndicator(true);
	        oldOrderAction.duplicateRemarksTo(newOrderAction);
	        
	        // duplicate the tracking application
			if(oldOrderAction.getm_trackingApp() != null)
			{
				OmtrackingApplication track;
				for ( Iterator taItr = oldOrderAction.getm_trackingApp().iterator();	taItr.hasNext(); )
				{
					track = (OmtrackingApplication)taItr.next();
					// Each tracking application is added again to the new action by code, element
					// type and main tracking application.
					newOrderAction.addTrackingApplication(track.getTrackingApplicationCode(),track.getElementType(),newOrderAction,track.getMainTrackingApplication());
				}
			}

	        // duplicate miscellanous attachmenets
	        oldOrderAction.duplicateAttachmentsTo(newOrderAction);
	        
	        // duplicate the document info
			oldOrderAction.duplicateDocumentInfoTo(newOrderAction);
	        
			// Contacts go through the shared contact map, so a contact already copied for the
			// order or another action is reused. PropagateContacts then adjusts the action's
			// contacts by the difference between the new order's contacts and the source order's.
			duplicateContacts(oldOrderAction, newOrderAction);
			PropagateContacts(newOrderAction);			
	        return ErrorCode.successCN;
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	/**
	 * Recursively copies every child of the source action under the new action and sets the parent
	 * links on each new child.
	 */
	protected ErrorCode duplicateChildOAs(OmOrderAction oldOrderAction, OmOrderAction newOrderAction)
	{
		ErrorCode ret = ErrorCode.successCN;
	    OmOrderAction newChildOrderAction = null;
		OmOrderActionHolder newChildOrderActionHolder = new OmOrderActionHolder();
	    OmOrderAction oldChildOrderAction = null;
		ListSet childOrderActions = new TypedListSet(OmOrderAction.class);
		ListSetHolder oOrderActionsHolder = new ListSetHolder();

		try 
		{
			oOrderActionsHolder.value = childOrderActions;
	        oldOrderAction.getOMORDER_ACTION_CHILDsVal(true, oOrderActionsHolder);
            childOrderActions = (ListSet)oOrderActionsHolder.value;
			if(childOrderActions.size() > 0)
			{
				Iterator oaItr = childOrderActions.iterator();
				while(oaItr.hasNext())
				{
	                oldChildOrderAction = (OmOrderAction)oaItr.next();
	                //now for each child we will duplicate its structure
					newChildOrderActionHolder.value = null;
					// The holder was reset to null first, so a child skipped as CA leaves null and
					// is passed over instead of reusing the previous child.
					ret = duplicateOAStracture(oldChildOrderAction,newOrderAction,newChildOrderActionHolder);
					// Informational results from deeper levels are accepted and reset to success,
					// so they never reach editEntityData; their 3087 message remains on the stack.
					if(ret != ErrorCode.successCN && ret != ErrorCode.informationalCN)
					{
						return ret;
					}
					ret = ErrorCode.successCN;
	                newChildOrderAction = newChildOrderActionHolder.value;
	                if(newChildOrderAction == null)
	                    continue;
	                //we need to set child relations in only one place
	                newChildOrderAction.setParentAssociateIdVal(newOrderAction.getOrderUnitIdVal());
	                // Parent order unit and parent associate both point to the new parent action.
	                newChildOrderAction.setParentOrderUnitIdVal(newOrderAction.getOrderUnitIdVal());
	                // The parent relation value is taken from the source parent action.
	                newChildOrderAction.setParentRelationVal(oldOrderAction.getParentRelationVal());
	            }
	        }
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
		return ret;
	}
	
	/**
	 * Attaches to the target one contact for each contact of the source, going through
	 * old2newContactIDMap. A mapped contact is fetched by its new id. An unmapped one is
	 * duplicated, or reused as is when OmOaContact.isExternal is set, and then recorded. Example:
	 * order contact C1 is copied to C1'; an action that also carries C1 finds C1' in the map and
	 * shares it.
	 */
	public ErrorCode duplicateContacts(OmOrderUnit source, OmOrderUnit target)
	{
		ErrorCode ret = ErrorCode.successCN;
        Iterator itr = null;
        OmOaContact oldContact = null;
        OmOaContact newContact = null;
        String newContactId = null;
        
		try 
		{
			for(itr = source.getOrderUnitContacts().iterator(); itr.hasNext();)
			{
	            oldContact = (OmOaContact)itr.next();
	            newContactId =(String) old2newContactIDMap.get(oldContact.getContactIdVal()); 
	            if(newContactId != null)
	            {
	                newContact = OmOaContact.getContactById(newContactId);
	            }
	            else
	            {
	                // isExternal is a static flag on OmOaContact, so it decides for all contacts
	                // at once, not per contact.
	                if(!OmOaContact.isExternal)
	                    newContact = oldContact.createDuplication();
					else
	                    newContact = oldContact;
	                // With external contacts the mapping is from an id to the same id.
	                old2newContactIDMap.put(oldContact.getContactIdVal(), newContact.getContactIdVal());
	            }
	            target.addContact(newContact);
	        }
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
		return ret;
	}
	
	/**
	 * Recreates each dependency whose two milestones both have counterparts, keeping the mandatory
	 * flag and rewriting reference numbers in the description. Dependencies with an end outside
	 * the map are skipped. The first failed creation returns errorCN, and dependencies created
	 * before it stay.
	 */
	protected ErrorCode duplicateDependencies(ListSet dependencies)
	{
	    ErrorCode ret = ErrorCode.successCN;
        BxMilestoneRs domMS = null;
        BxMilestoneRs newDomMS = null;
        BxMilestoneRs depMS = null;
        BxMilestoneRs newDepMS = null;
        BxMilestoneRsHolder msHolder = new BxMilestoneRsHolder();
        
        BooleanValTP.BooleanVal isMandatory = null;
        String description = null;
        
		try 
		{
			for(Iterator dpItr = dependencies.iterator(); dpItr.hasNext();)
			{
	            BxDependency dep = (BxDependency)dpItr.next();

	            newDomMS = null;
	            newDepMS = null;
	            // One holder serves both lookups; the dominant milestone is read out before the
	            // dependent lookup writes to the holder again.
	            BxMilestoneRs.getMilestoneByStepInstanceId(dep.getDominantSI_IDVal(), msHolder);
	            domMS = msHolder.value;
	            newDomMS = getNewMSAccordingToHashMap(domMS);
	            
	            BxMilestoneRs.getMilestoneByStepInstanceId(dep.getDependentSI_IDVal(), msHolder);
	            depMS = msHolder.value;
	            newDepMS = getNewMSAccordingToHashMap(depMS);
	            
	            if(newDomMS != null && newDepMS != null)
	            {
	                isMandatory = dep.getIsMandatoryVal();
	                description = replaceReferenceNumbersInContraintDescription(dep.getDepDescriptionVal());
	                
	                // Milestones are identified to the creation service by their step instance
	                // ids.
	                if(!CreateDependency.createObject(isMandatory,
	                        description, 
	                        newDomMS.getMsStepInstanceIdVal(), 
	                        newDepMS.getMsStepInstanceIdVal()))
	                    return ErrorCode.errorCN;
	            }
	        }
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
		return ret;
	}
	
	/**
	 * Recreates a rendezvous only when every participating milestone has a counterpart; otherwise
	 * the whole rendezvous is skipped. A creation service is made with the mandatory flag and the
	 * rewritten description. Each new milestone is added as a participant, and the rendezvous is
	 * created after the last one.
	 */
	protected ErrorCode duplicateRendezvous(ListSet rendezvous)
	{
	    ErrorCode ret = ErrorCode.successCN;

	    ListSet orgMilestones = null;
	    ListSet newMilestones = new TypedListSet(BxMilestoneRs.class);
	    BxMilestoneRs orgMS = null;
	    BxMilestoneRs newMS = null;
	    
	    CreateRendezvous createRendezvousService = null;
		CreateRendezvousHolder createRendezvousServiceH = new CreateRendezvousHolder();
		StringHolder newRendIdH = new StringHolder();

	    boolean duplicationAllowed = true;
		String description = null;
	    
		try 
		{
			for(Iterator rzItr = rendezvous.iterator(); rzItr.hasNext();)
			{
			    
				BxRendezvous rend = (BxRendezvous)rzItr.next();
			    
			    duplicationAllowed = true;
			    // The participant list is reused across rendezvous and cleared first, so
			    // milestones of one rendezvous do not carry into the next.
			    newMilestones.clear();
			    
			    // gather all the new milestones
	            orgMilestones = rend.getMilestonesVal();
				for(Iterator msItr1 = orgMilestones.iterator(); msItr1.hasNext();)
				{
					orgMS = (BxMilestoneRs)msItr1.next();
	                newMS = getNewMSAccordingToHashMap(orgMS);
	                
	                if(newMS == null)
	                {
	                    // A null is still added to the list, but with duplicationAllowed false the
	                    // list is never used for this rendezvous.
	                    duplicationAllowed = false;
	                }
	                newMilestones.add(newMS);
	            }
	            
	            if(duplicationAllowed)
	            {
	                description = replaceReferenceNumbersInContraintDescription(rend.getRendDescriptionVal());
	                
	                // Mandatory is true only when the flag equals BooleanValTP.TRUE; any other
	                // value is passed as false.
	                if(!CreateRendezvous.createObject(rend.getIsMandatoryVal() == BooleanValTP.TRUE,
	                        description, 
	                        createRendezvousServiceH))
	                    return ErrorCode.errorCN;
	                
	                createRendezvousService = createRendezvousServiceH.value;

					Iterator msItr2 = newMilestones.iterator();
					// Example: three mapped milestones call addParticipant three times, then
					// hasNext is false and doCreateRendezvous runs once. A rendezvous with no
					// milestones runs doCreateRendezvous immediately, with no participants.
					do
	                {
	                    if(!msItr2.hasNext())
	                    {
		                    if(!createRendezvousService.doCreateRendezvous(newRendIdH))
		                        return ErrorCode.errorCN;
	                        break;
			            }
	                    
						newMS = (BxMilestoneRs)msItr2.next();
	                    if(!createRendezvousService.addParticipant(newMS.getMsStepInstanceIdVal()))
	                        return ErrorCode.errorCN;
	                } while(true);
	            }
	        }
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
		return ret;
	}
	
	/**
	 * Check for out of order dependent.
	 * 
	 * @param item - configuration item.
	 * 
	 * @return ret - success if no out of order dependency found
	 */
	protected ErrorCode checkForOutOfOrderDependent(ApItem item)
	{
	    // Returns informationalCN when at least one RE dominant of the item belongs to a different
	    // order than the item, pushing message 3087 for each such dominant; otherwise it returns
	    // success.
	    ErrorCode ret = ErrorCode.successCN;
        List assTypes = new TypedList(AssociationTypeTP.AssociationType.class);
	    assTypes.add(AssociationTypeTP.RE);
	    ListSet domItems = new TypedListSet(ApItem.class);
	    ApItem tmpItem;
	    List msgParams;
		String sid = null;
		
		try 
		{
			// Dominants are collected over RE associations with empty role and item type lists and
			// null remaining arguments; unlike duplicateAllAssociations, no AC status is passed.
			domItems = item.getDominants(assTypes,new TypedList(Role.class),new TypedList(CatalogItemTypeTP.CatalogItemType.class),null,null);
	        if(domItems.size() > 0)
	        {
	            for(Iterator apItr = domItems.iterator(); apItr.hasNext() ;)
	            {
	                tmpItem = (ApItem)apItr.next();
	                // Orders are compared by order unit id, reached through each item's order
	                // action.
	                if(!item.getOrderAction().getorder().getorderUnitId().equals(tmpItem.getOrderAction().getorder().getorderUnitId()))
	                {
	                    msgParams = new TypedList(String.class);
	                    // A dominant with no service id shows as <no SID>. The dominant's name and
	                    // bracketed id are added twice; for example, item X with SID S gives [X,
	                    // <S>, X, <S>].
	                    if(tmpItem.getServiceIdVal() != null)
	                        sid = new String(tmpItem.getServiceIdVal());
						else
	                        sid = new String("no SID");

					msgParams.add(tmpItem.getItemName());
	                msgParams.add("<"+sid+">");
	                msgParams.add(tmpItem.getItemName());
	                msgParams.add("<"+sid+">");
	                
	                IlSession.getSession().getMESSAGE_STACKVal().push(3087,msgParams,null,null,null,null,0);
					ret = ErrorCode.informationalCN;
				}
	        }
	    }
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	    return ret;
	}
    	    
	/**
	 * Finds the copy of a milestone: its order action id is mapped through old2newOrderUnitIDMap,
	 * that new action is loaded, and its milestone of the same type is taken. Returns null when
	 * the action has no copy. Also returns null, with a 3009 message, on any exception, such as a
	 * null milestone or an empty lookup result.
	 */
	protected BxMilestoneRs getNewMSAccordingToHashMap(BxMilestoneRs orgMS)
	{
	    BxMilestoneRs newMS = null;
	    String orgOAid = null;
	    String newOAid = null;
	    ListSet orderActions = null;
        BxMilestoneRsHolder newMSHolder = new BxMilestoneRsHolder();
		
		try 
		{
			orgOAid = orgMS.getOrderActionId();
	        newOAid = (String)old2newOrderUnitIDMap.get(orgOAid);
	        if(newOAid != null)
	        {
	            // Only the first order action returned for the new id is used.
	            orderActions = OmOrderAction.getOrderActionByOUId(newOAid);
				((OmOrderAction)orderActions.get(0)).getOAMilestoneByType(orgMS.getMilestoneTypeVal(), newMSHolder);
	            newMS = newMSHolder.value;
	        }
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		} 	    
	    return newMS;
	}
	
	/**
	 * Maps an item to the main item of its order action's copy. Returns null when the action is
	 * unmapped, or with a 3009 message when the lookup throws, for example on a null item.
	 */
	protected ApItem getNewItemAccordingToHashMap(ApItem orgItem)
	{
	    ApItem newItem = null;
	    String orgOAid = null;
	    String newOAid = null;
	    ListSet orderActions = null;
		
		try 
		{
			orgOAid = orgItem.getOrderActionIdVal();
	        newOAid = (String)old2newOrderUnitIDMap.get(orgOAid);
	        if(newOAid != null)
	        {
	            orderActions = OmOrderAction.getOrderActionByOUId(newOAid);
				newItem = ((OmOrderAction)orderActions.get(0)).getAPITEM_RELVal();
			}
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		} 	    
	    return newItem;
	}
	
	/**
	 * Gets the new offer to be the old order's offer clone according to 
	 * the offer id mapping holder. if no clone was created before for /
	 * such mapping null is returned.
	 * 
	 * @param orgOffer
	 * @return the cloned offer, or null
	 */
	protected ApOffer getNewOfferAccordingToHashMap(ApOffer orgOffer)
	{
	    ErrorCodeHolder retHolder = new ErrorCodeHolder();
	    String oldApId = null;
	    String newApId = null;
	    ApOffer offer = null;
	    ApItem tmpItem;
		
		try 
		{
		oldApId = orgOffer.getAPId();
	    // An unmapped offer gives null, which tells duplicateProduct to let cloneProduct create a
	    // fresh offer.
	    newApId = (String)old2newApIDMap.get(oldApId);
	    if(newApId != null)
	    {
            // The mapped AP id is resolved as of the current date. A result that is not an
            // ApOffer, or a non-success code, leaves the offer null.
            tmpItem = ApController.getItemByDateWithProposals(newApId,
                                                          DateTime.getDate(), 
															  retHolder);
		if(retHolder.value == ErrorCode.successCN)
		{
			if(tmpItem instanceof ApOffer)
				offer = (ApOffer)tmpItem;
	        }
	    } 
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		} 	            
		return offer;
	}

	
	/**
	 * Replaces the reference numbers of the source order units in a
	 * constraint description with those of the duplicated order units.
	 */
	protected String replaceReferenceNumbersInContraintDescription(String source)
	{
	    // Replaces, for every pair in the order unit map, the source unit's reference number with
	    // that of its copy. For example, if a unit has reference R1 and its copy R2, every R1 in
	    // the description becomes R2. Pairs are applied in the map's iteration order.
	    StringHolder result = new StringHolder();
	    Set keys = null;
	    String key = null;
        String value = null;
        String orgRefNumber = null;
        String newRefNumber = null;
        
		try 
		{
			result.value = source;
	        keys = old2newOrderUnitIDMap.keySet();
			for(Iterator hmItr = keys.iterator() ; hmItr.hasNext() ;)
			{
	            key = (String)hmItr.next(); 
	            orgRefNumber = OmOrderUnit.getRefNumByUnitId(key);
	            value = (String)old2newOrderUnitIDMap.get(key);
	            newRefNumber = OmOrderUnit.getRefNumByUnitId(value);
	            
	            mellano.oms.infra.Utils.replaceAll(result, orgRefNumber, newRefNumber);
	        }
	        
	        return result.value;
	    }
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			// On failure null is returned, and that null becomes the description handed to the
			// constraint creation services.
			return null;
		} 
	}	


	/**
	 * Makes the action's contacts follow the new order. Contacts on the new order that did not
	 * come from the source are added. Source contacts whose copies are missing from the new order
	 * are removed.
	 */
	protected ErrorCode PropagateContacts(OmOrderAction iOrderAction)
	{
		OmOaContact con = null;
		ListSet addedContacts = new TypedListSet(OmOaContact.class);
		ListSet removedContacts = new TypedListSet(OmOaContact.class);
	
		try 
		{
			// Both lists are computed before any change to the action, so adding contacts cannot
			// alter the removal set.
			removedContacts = getRemovedContacts();
			addedContacts = getAddedContacts();
	
			for(Iterator cnItr = addedContacts.iterator(); cnItr.hasNext();)
			{
				con = (OmOaContact)cnItr.next();
				iOrderAction.addContact(con);
			}
	
			for(Iterator cn1Itr = removedContacts.iterator();	 cn1Itr.hasNext();)
			{
				con = (OmOaContact)cn1Itr.next();
				iOrderAction.removeContact(con);
			}
		    
			return ErrorCode.successCN;
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
	}
	
	/**
	 * Returns the new order's contacts whose ids do not appear as values in old2newContactIDMap,
	 * that is, contacts not produced from a source contact. Returns empty when the new order has
	 * no contacts. Each contact is checked by a linear scan over the map.
	 */
	private ListSet getAddedContacts()
	{
	  	ListSet addedContacts = new TypedListSet(OmOaContact.class);
		ListSet duplicatedOrderContacts = EpiCollections.EMPTY_LISTSET;
		OmOaContact newCon = null;
		OmOaContact orgCon = null;
		Iterator cnItr = null;
	    Iterator kyItr = null;
	
		try 
		{
			duplicatedOrderContacts = getOrder().getOrderUnitContacts();
			if(duplicatedOrderContacts == null || duplicatedOrderContacts.isEmpty())
				return EpiCollections.EMPTY_LISTSET;
	
			//Collect the contacts of the duplicated order that were not
			//duplicated from a source order contact
	
			for(cnItr = duplicatedOrderContacts.iterator(); cnItr.hasNext();)
			{
				orgCon = null;
				newCon = (OmOaContact)cnItr.next();
		    
				for(kyItr = old2newContactIDMap.keySet().iterator();kyItr.hasNext();)
				{
					String orgContactId = (String)kyItr.next();
					String newContactId = (String)old2newContactIDMap.get(orgContactId);
					// A match means this contact was made from a source contact, so it is not
					// counted as added.
					if(newContactId.equals(newCon.getContactIdVal()) )
					{
						orgCon = OmOaContact.getContactById(orgContactId);
						break;
					}
				}//of for
		   
				if(orgCon == null)
					addedContacts.add(newCon);
			}//of for
	   
			return addedContacts;
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return EpiCollections.EMPTY_LISTSET;
		} 
	}
	
	/**
	 * For each source order contact, fetches its mapped counterpart and collects it when the new
	 * order does not contain it. Returns empty when the source order has no contacts.
	 */
	private ListSet getRemovedContacts() 
	{
	  	ListSet removedContacts = new TypedListSet(OmOaContact.class);
		ListSet sourceOrderContacts = EpiCollections.EMPTY_LISTSET;
		ListSet duplicatedOrderContacts = EpiCollections.EMPTY_LISTSET;
		OmOaContact orgCon = null;
		Iterator cnItr = null;
	
		try 
		{
			duplicatedOrderContacts = getOrder().getOrderUnitContacts();
			sourceOrderContacts = getSourceOrderVal().getOrderUnitContacts();
	
			if(sourceOrderContacts == null || sourceOrderContacts.isEmpty())
				return EpiCollections.EMPTY_LISTSET;
	
			//Need to add to the removed list only those contacts from the source
			//order that are already not present in the duplicate order
	
			for(cnItr = sourceOrderContacts.iterator(); cnItr.hasNext();)
			{
				orgCon = (OmOaContact)cnItr.next();
				// The source contact is replaced by its counterpart, so removal acts on the
				// contact the action actually holds.
				orgCon = OmOaContact.getContactById((String)old2newContactIDMap.get(orgCon.getContactIdVal()));
		    
				if(!duplicatedOrderContacts.contains(orgCon))
					removedContacts.add(orgCon);
			}//of for
	   
			return removedContacts;
		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return EpiCollections.EMPTY_LISTSET;
		} 
	}
	 

	/**
	 * set the last scheduling date of the main item of each order action
	 * of the given order to the current date.
	 * 
	 * @param oOrder
	 */
	protected ErrorCode alignLastSchedulingDateForNewCongiguration(OmOrder oOrder)
	{
	    
	    OmOrderAction orderAction = null;
        ListSet orderActions = new TypedListSet(OmOrderAction.class);
        ListSetHolder orderActionsHolder = new ListSetHolder();
        ApItem mainItem = null;
	    // The current date is read once, so every main item receives the same value.
	    Date currDate = ApDatetime.getCurrent();

		try 
		{
			oOrder.getAllChildren(orderActionsHolder, true);
			orderActions = (ListSet)orderActionsHolder.value;
			Iterator oaItr = orderActions.iterator();
			while(oaItr.hasNext())
			{
			    orderAction = (OmOrderAction)oaItr.next();
			    mainItem = orderAction.getAPITEM_RELVal();
	            // An action without a main item, or a failed set, stops at once with errorCN;
	            // items already processed keep the new date.
	            if (mainItem == null 
	                || mainItem.setLastSchedulingDateForCongiguration(currDate) != ErrorCode.successCN)
	            	return ErrorCode.errorCN;
	        }

		}
		catch( Exception ex ) 
		{ 
			IlMessage msg = new IlMessage( 3009, ex, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		} 
		return ErrorCode.successCN;
	}
}
