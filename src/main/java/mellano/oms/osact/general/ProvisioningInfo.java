package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.alcore.Responses;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CaseExternalSystemTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.CpeConditionTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmRemark;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osact.foundation.DispRemark;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.oshooks.AlHook;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CrmCase;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.osproduct.ApCpe;
import mellano.oms.osproduct.ApTech;
import mellano.oms.osproduct.ApTimeMaterial;
import mellano.oms.osproduct.ApTimeMaterialFeature;
import mellano.oms.osproduct.ApTimeMaterialHolder;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent, non-transactional entity that carries one provisioning response for an order action.
 * Subclasses supply storage for the m_ attributes. handleResponse applies the response according
 * to m_provisioningStatus. m_orderAction and m_product are transient and are loaded again by
 * initDefaultAttr for each response.
 */
public abstract class ProvisioningInfo extends IlEntity 
								 implements Persistent,NonTransactional,OnCreate,Responses {

	/** attribute that indicate that this class is non-transactional class (i.e not enrolled on managed transactions) */
	public static final String 									atch$ProvisioningInfo$NoTransaction				="yes";

	/** attribute that specify refernce(s) to primary key attribute(s) of this class */
	public static final String 									atch$ProvisioningInfo$PrimaryKey				="ObjName";
	
	/**
		find the wanted ProvisioningInfo that has the attributes listed in the keys argument
		@param  			pk the entire primary key : unique identifier of the object to be searched
		@return real type  : ProvisioningInfo |	 null
	*/			
	public static IlEntity find	(String pk) {
		
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ProvisioningInfo.class, pk);
	}

	/**
		creates a new persistent instance of ProvisioningInfo
		@param  			pk the entire primary key : unique identifier of the new object
		@return real type  : ProvisioningInfo 
		@throws             mellano.epi.datamanager.DataManagerException
	*/			
	public static IlEntity create	(String pk) throws DataManagerException {
		
		return (IlEntity) DataManagerFactory.get().create(ProvisioningInfo.class, pk);
	}

	
	/** 
		 * returns reference to the log of this type of entity (i.e. used by other invokable methods of the same type).
		 * @aggregation aggregate 
	*/
	private static Log 							log = LogManagerFactory.get().find(ProvisioningInfo.class);
	/** 
		 * element type of the m_remarks collection.
	*/
	public static final String 									atch$m_remarks$ElementType					="mellano.oms.osact.foundation.DispRemark";
	/** 
		 * element type of the m_TMFeatures collection.
	*/
	public static final String 									atch$m_TMFeatures$ElementType					="mellano.oms.osact.general.DispTimeMaterialFeatures";
    public void onCreate( ) {
    
        super.onCreate( );
        
        // The two collections start as EMPTY_LISTSET rather than null, so handleRemarks and
        // handleExtraTM can iterate them without a null check.
        setm_provisioningStatus( null );
        setm_actualCompletionDateTime( null );
        setm_remarks( EpiCollections.EMPTY_LISTSET );
        setm_newDueDate( null );
        setm_orderActionId( null );
        setm_CPECondition( null );
        setm_TMFeatures( EpiCollections.EMPTY_LISTSET );
        setm_newLocation( null );
        setm_newAddress( null );
        setm_orderAction( null );
        setm_product( null );
        
    }
    
    /**
		getter of a class member attribute named m_provisioningStatus.	
		of type ProvisioningStatusTP.ProvisioningStatus
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract ProvisioningStatusTP.ProvisioningStatus getm_provisioningStatus( );
    /**
		setter of a class member attribute named m_provisioningStatus.	
		of type ProvisioningStatusTP.ProvisioningStatus
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_provisioningStatus( ProvisioningStatusTP.ProvisioningStatus arg );
    /**
		getter of a class member attribute named m_actualCompletionDateTime.	
		of type java.util.Date
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract Date getm_actualCompletionDateTime( );
    /**
		setter of a class member attribute named m_actualCompletionDateTime.	
		of type java.util.Date
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_actualCompletionDateTime( Date arg );
    /**
		getter of a class member attribute named m_remarks.	
		of type mellano.epi.util.ListSet
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract ListSet getm_remarks( );
    /**
		setter of a class member attribute named m_remarks.	
		of type mellano.epi.util.ListSet
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_remarks( ListSet arg );
    /**
		getter of a class member attribute named m_newDueDate.	
		of type java.util.Date
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract Date getm_newDueDate( );
    /**
		setter of a class member attribute named m_newDueDate.	
		of type java.util.Date
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_newDueDate( Date arg );
    /**
		getter of a class member attribute named m_orderActionId.	
		of type String
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract String getm_orderActionId( );
    /**
		setter of a class member attribute named m_orderActionId.	
		of type String
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_orderActionId( String arg );
    /**
		getter of a class member attribute named m_CPECondition.	
		of type CpeConditionTP.CpeCondition
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract CpeConditionTP.CpeCondition getm_CPECondition( );
    /**
		setter of a class member attribute named m_CPECondition.	
		of type CpeConditionTP.CpeCondition
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_CPECondition( CpeConditionTP.CpeCondition arg );
    /**
		getter of a class member attribute named m_TMFeatures.	
		of type mellano.epi.util.ListSet
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract ListSet getm_TMFeatures( );
    /**
		setter of a class member attribute named m_TMFeatures.	
		of type mellano.epi.util.ListSet
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_TMFeatures( ListSet arg );
    /**
		getter of a class member attribute named m_newLocation.	
		of type mellano.oms.osmediation.Location
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract Location getm_newLocation( );
    /**
		setter of a class member attribute named m_newLocation.	
		of type mellano.oms.osmediation.Location
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_newLocation( Location arg );
    /**
		getter of a class member attribute named m_newAddress.	
		of type mellano.oms.osmediation.Address
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract Address getm_newAddress( );
    /**
		setter of a class member attribute named m_newAddress.	
		of type mellano.oms.osmediation.Address
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_newAddress( Address arg );
    /**
		getter of a class member attribute named m_orderAction.	
		of type mellano.oms.oem.OmOrderAction
		@aggregation has
		@stereotype Transient		
	*/
	protected abstract OmOrderAction getm_orderAction( );
    /**
		setter of a class member attribute named m_orderAction.	
		of type mellano.oms.oem.OmOrderAction
		@aggregation has
		@stereotype Transient		
	*/
	protected abstract void setm_orderAction( OmOrderAction arg );
    /**
		getter of a class member attribute named m_product.	
		of type mellano.oms.apcore.ApItem
		@aggregation has
		@stereotype Transient		
	*/
	protected abstract ApItem getm_product( );
    /**
		setter of a class member attribute named m_product.	
		of type mellano.oms.apcore.ApItem
		@aggregation has
		@stereotype Transient		
	*/
	protected abstract void setm_product( ApItem arg );
    /**
		getter of a class member attribute named m_serviceId.	
		of type String
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract String getm_serviceId( );
    /**
		setter of a class member attribute named m_serviceId.	
		of type String
		@aggregation has
		@stereotype persistent		
	*/
	protected abstract void setm_serviceId( String arg );
    
	
	/** 
			provisioning status constant for delivery OK.
			@aggregation has
		*/	
	   public static final ProvisioningStatusTP.ProvisioningStatus deliveryOKCN = ProvisioningStatusTP.DO;

	/** 
			provisioning status constant for delivery OK with charges.
			@aggregation has
		*/	
	   public static final ProvisioningStatusTP.ProvisioningStatus deliveryOKChargeCN = ProvisioningStatusTP.DC;

	/** 
			provisioning status constant for delivery not OK.
			@aggregation has
		*/	
	   public static final ProvisioningStatusTP.ProvisioningStatus deliveryNotOKCN = ProvisioningStatusTP.DN;

	/** 
			provisioning status constant for reschedule appointment.
			@aggregation has
		*/	
	   public static final ProvisioningStatusTP.ProvisioningStatus rescheduleAppointmentCN = ProvisioningStatusTP.RA;

	/** 
			provisioning status constant for cancel delivery.
			@aggregation has
		*/	
	   public static final ProvisioningStatusTP.ProvisioningStatus cancelDeliveryCN = ProvisioningStatusTP.CR;

	/** 
			provisioning status constant for delivery pending.
			@aggregation has
		*/	
	   public static final ProvisioningStatusTP.ProvisioningStatus deliveryPendingCN = ProvisioningStatusTP.DP;
	   
	   private boolean crmCaseCretaed;
	
	protected boolean getcrmCaseCretaed( ) {
        
        return( crmCaseCretaed );
    }
    
    protected void setcrmCaseCretaed( boolean arg ) {
        
        crmCaseCretaed = arg;
    }

	/**
	 * These public getters turn any exception into message 3009 and return null. A null result can
	 * therefore mean either an unset value or a failure.
	 */
	public ProvisioningStatusTP.ProvisioningStatus getProvisioningStatus( ) {
		try {
			return( getm_provisioningStatus( ) );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

	public String getOrderActionId( ) {
		try {
			return( getm_orderActionId( ) );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

	public OmOrderAction getOrderAction( ) {
		try {
			return( getm_orderAction( ) );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

	public CpeConditionTP.CpeCondition getCPECondition( ) {
		try {
			return( getm_CPECondition( ) );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (null);
		}
	}

	/**
		Implements the interface that able activities handle Order Action response.<BR>
		<B>Note</B> This method should be implemented by the returned completion type.<BR>
		@param  		iActivity							- A reference to the actual activity. 
		@param  		oStatus							- Completion status of the returned Order
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	public ErrorCode handleResponse			(mellano.oms.ahi.AutomaticActivity iActivity, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
		// Every failure returns errorCN instead of throwing. oStatus is written only on the
		// success path.
		try {
			OmStatus 			objStatus 		= null;
			ErrorCode 			retStat 		= null;
			List 				msgParams 		= new TypedList(String.class);
			ProvisioningStatusTP.ProvisioningStatus			provStatus 		= null;
			OmOaStatusTP.OmOaStatus			oaStatus 		= null;
			
			/*
			 * get the ApItem, OrderAction & Order
			 */
			if(initDefaultAttr( ) != ErrorCode.successCN) {
				
				return( ErrorCode.errorCN );
			}
			
			OmStatusHolder objStatusH = new OmStatusHolder(objStatus);
			provStatus = getm_provisioningStatus();
			// The order action status code comes from the provisioning status. CR maps to "DNR",
			// DP maps to "DNP", and every other status is looked up by its own code. A null
			// provisioning status reaches provStatus.getCode() and throws, and the catch below
			// turns that into message 3009 and an error result.
			if ( provStatus== ProvisioningStatusTP.CR) {
				   oaStatus = (OmOaStatusTP.OmOaStatus) OmOaStatusTP.def.findByCode("DNR");
			}
			else if ( provStatus== ProvisioningStatusTP.DP){
				   oaStatus = (OmOaStatusTP.OmOaStatus)OmOaStatusTP.def.findByCode("DNP");
			}
			else{
				   oaStatus = (OmOaStatusTP.OmOaStatus)OmOaStatusTP.def.findByCode( provStatus.getCode() );
			}
			
		    /*
			 * Add OM Status
			 */
			if(OmStatus.createOMSTATUS( getm_orderActionId( ),oaStatus ,objStatusH ) == ErrorCode.errorCN) {objStatus = objStatusH.value;
				return( ErrorCode.errorCN );
			} 
			objStatus = objStatusH.value;
			
			/*
			 * handle remarks 
			 */
			if( handleRemarks( ) != ErrorCode.successCN) {
				
				return( ErrorCode.errorCN );
			}
			
			if(provStatus == ProvisioningStatusTP.DO ) {
				
				retStat = HandleDeliveryOK();
			}
			else if(provStatus == ProvisioningStatusTP.DN) {
				
				retStat = HandleDeliveryNotOK();
			}			
			else if(provStatus == ProvisioningStatusTP.DC) {
				
				retStat = HandleDeliveryOKWithCharges();
			}
			else if(provStatus == ProvisioningStatusTP.RA) {
				
				retStat = HandleDeliveryRescheduleApointment();
			}
			else if(provStatus == ProvisioningStatusTP.CR) {
				
				retStat = HandleDeliveryCancelRequest();
			}
			else if(provStatus == ProvisioningStatusTP.DP) {
				
				retStat = HandleDeliveryPending();
			}

			// A status not matched by any branch leaves retStat null, so it fails here just like a
			// failing handler and pushes message 847 with the order unit id. The OM status and the
			// remarks added earlier are not undone by this return. getm_orderAction() is set at
			// this point because initDefaultAttr succeeded.
			if(retStat != ErrorCode.successCN) {
				
	            msgParams.add( Utils.strCast(getm_orderAction().getOrderUnitIdVal()));
  		        (IlSession.getSession().getMESSAGE_STACKVal()).push( 847, msgParams, null ,null ,null ,null ,0)	;					 
				return( ErrorCode.errorCN );
			}			
			
			// The completion status is set only after the handler succeeded. It is set before the
			// provisioning status is copied onto the order action and the activity completion is
			// recorded.
			oStatus.value = Base.completionStatusSuccessCN;

			/*
			 * add the new provisioning status to the Order Aciton
			 */
			getm_orderAction().getPROVISIONING_INFO().setProvisioningStatus(getm_provisioningStatus()); 			
						
			/*
			 * Set completion status for Order Action
			 */
			return( iActivity.setActivityCompletionStatusForOA( getm_orderActionId( ), oStatus.value ) );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		initialize the default attributes for the method 
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode initDefaultAttr( ) {
		try {
			
			// validate that the order unit id is already set
			if(getm_orderActionId( ) == null ) {
				
				// An unset order unit id fails without pushing a message, unlike the lookup
				// failures below.
				return( ErrorCode.errorCN );
			}
			// assigning the orderAction object to the holder
			OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getm_orderAction()); 
			if(OmOrderAction.getOrderActionByUnitId(getm_orderActionId( ),
				true, orderActionHolder ) == ErrorCode.errorCN || 
				orderActionHolder.value == null) {
				// The holder's value is stored even on this error path, so m_orderAction may be
				// null after the return.
				setm_orderAction(orderActionHolder.value);
				(IlSession.getSession().getMESSAGE_STACKVal()).push( 842, 
					     new TypedList(String.class), null ,null ,null ,null ,0)	;
				return( ErrorCode.errorCN );
			}
			setm_orderAction(orderActionHolder.value);
			//get the product 
			setm_product(getm_orderAction().getAPITEM_RELVal());
			if(getm_product() == null) {
				
				(IlSession.getSession().getMESSAGE_STACKVal()).push( 826, 
					     new TypedList(String.class), null ,null ,null ,null ,0)	;
				return( ErrorCode.errorCN );
			}
			// crmCaseCretaed is a plain field, not a persistent attribute. It is cleared on every
			// response so that a value from an earlier response does not carry over.
			setcrmCaseCretaed( false );
			
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		add the given remarks to the order action
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/		
	protected ErrorCode handleRemarks( ) {
		try {
			OmRemark addedRemark = null;
			DispRemark remark = null;
			
			//go over the remarks and add them to the order
			Iterator itRemarks = (getm_remarks()).iterator();
			while(itRemarks.hasNext()) {
				
				remark = (DispRemark)itRemarks.next();
				addedRemark = getm_orderAction().addRemark( remark.getTypeVal( ), 
															  remark.getDescriptionVal( ), 
															  remark.getRemarkIdVal( ), 
															  ElementTypeTP.OA);
				// A remark that cannot be added stops the loop. Remarks added before it remain on
				// the order action.
				if(addedRemark == null) {
					
					return( ErrorCode.errorCN );
				}															  										
			}
			// The global-remarks hook runs even when there are no remarks, and a failure in the
			// hook fails the whole response.
			if (AlHook.customiseGlobalRemarks(getm_remarks()) == ErrorCode.errorCN) {
				return( ErrorCode.errorCN );
			}	
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}		
	}
	
	/**
		Handle Delivery OK response
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode HandleDeliveryOK( ) {
		try {
            
			/*
			 * get the actual completion date
			 */			
			if(getm_actualCompletionDateTime( ) == null) {
				
				// When the response carries no completion date, the product's current provisioning
				// date is used instead.
				setm_actualCompletionDateTime(getm_product().getProvisioningDateVal());
			}			
			if(getm_actualCompletionDateTime( ) == null) {
				
				// If both dates are null the delivery fails with no message pushed, before any
				// date, CPE or address is changed.
				return( ErrorCode.errorCN );
			}
			
			/*
			 * update the dates (PD, AC, etc)
			 */			
			if(updateDates() == ErrorCode.errorCN) {
				
				return( ErrorCode.errorCN );
			}
			
			/*
			 * update the CPE
			 */			
			if(handleCPE() == ErrorCode.errorCN) {
				
				return( ErrorCode.errorCN );
			}
			
			/*
			 * update the address
			 */			
			if( (getm_newLocation() != null ) ||
					(getm_newAddress() != null )) {
				
				// A new location takes precedence over a new address; see updateNewAddress.
				if(updateNewAddress( ) == ErrorCode.errorCN) {
					
					return( ErrorCode.errorCN );
				}
			}

			/*
			 * change the serviceId if necessary
			 */			
			if((getm_serviceId() != null ))  {
				
				// The product is cast to ApTech here. Any other product type throws, and the catch
				// reports that as message 3009 and an error.
				if(((ApTech)getm_product()).updateProductInfoByServiceId(getm_serviceId()) == ErrorCode.errorCN) {
					
					 (IlSession.getSession().getMESSAGE_STACKVal()).push( 843, 
						     new TypedList(String.class), null ,null ,null ,null ,0)	;				
					return( ErrorCode.errorCN );
				}
			}
			// update the order action cancel allowed to NA
			getm_orderAction().setCancelAllowedVal( CancelAllowedTP.NA);
			// update the status of the request delivery order action group, if any
			if(getm_orderAction().getOAGroupByActivityName("mellano.oms.osact.general.RequestDelivery")!=null )
		          OrderActionGroup.updateGroupStatus(getm_orderAction(),"mellano.oms.osact.general.RequestDelivery");
			// Cancel-allowed is changed to NA only on this path, after every earlier step
			// succeeded. The RequestDelivery group status is updated only when the order action
			// belongs to such a group.
			return( ErrorCode.successCN );
			
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		Handle Delivery OK with other charges response
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode HandleDeliveryOKWithCharges( ) {
		try {
			
			// Full delivery-OK processing runs first. If it fails, no extra time and material
			// features are added.
			if(HandleDeliveryOK( ) != ErrorCode.successCN) {
				
				return( ErrorCode.errorCN );
			}
			
			/*
			 * Add the TM features if necessary
			 */			
			if(handleExtraTM() != ErrorCode.successCN) {
				
				return( ErrorCode.errorCN );
			}
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		Handle delivery pending response
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode HandleDeliveryPending( ) {
		try {
			
			/*
			 * handle the New Due Date if there is new one
			 */			
			Date	oaDueDate 				= null;
			// This starting value is never tested against zero. The comparison result overwrites
			// it first.
			int dueDateDifference = -2147483647;
			// Without a new due date nothing is rescheduled, and the pending response still
			// succeeds.
			if (getm_newDueDate() != null) {
				
				oaDueDate = getm_orderAction().getDueDateVal();
				IntegerHolder dueDateDifferenceH = new IntegerHolder(dueDateDifference);
				// Compare the new due date with the current due date
				if ( DateTime.compareDate(getm_newDueDate(),oaDueDate,dueDateDifferenceH) != 
														ErrorCode.successCN ) {
					dueDateDifference = dueDateDifferenceH.value;
					return(ErrorCode.errorCN);
				}
				// Any non-zero difference, whether the new date is earlier or later, reschedules
				// the Completed milestone to the new date. Zero means the dates are equal and
				// nothing changes.
				dueDateDifference = dueDateDifferenceH.value;
				
				// if the new date and the current date are equals then no need to set it again.
				if ( dueDateDifference != 0 ) {
					
					OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getm_orderAction());
					if ( FoundationServices.getInstance().scheduleOAMilestones( getm_newDueDate(), 
														MilestoneTypeTP.Completed, orderActionHolder) !=
														ErrorCode.successCN ) {
						// The holder's value is stored back even when scheduling fails, so
						// m_orderAction holds whatever the scheduler left in it.
						setm_orderAction(orderActionHolder.value);
						return( ErrorCode.errorCN );
					}
					setm_orderAction(orderActionHolder.value);
				}
			}				
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		Handle delivery notOK response
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode HandleDeliveryNotOK( ) {
		// Delivery not OK updates no dates, CPE or address. Only the extra time and material
		// features carried by the response are added.
		try {
			
			/*
			 * Add the TM features if necessary
			 */			
			if(handleExtraTM() == ErrorCode.errorCN) {
				
				return( ErrorCode.errorCN );
			}
			
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		Handle delivery reschedule appointment response
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode HandleDeliveryRescheduleApointment( ) {
		try {
				
			// Reschedule needs no work of its own. The OM status, remarks and provisioning status
			// are handled by handleResponse.
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		Handle delivery Cancel request response
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode HandleDeliveryCancelRequest( ) {
		try {
			// Cancel request needs no work of its own. handleResponse maps it to order action
			// status "DNR" and records it.
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		Update the dates (AC, PD) on the get order action by the new completion date
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode updateDates( ) {
		// Order of updates: the product provisioning date first, then all technical versions, then
		// the order action. If reading the versions fails, the product date has already been
		// changed.
		try {
			
			// update the PD date
			getm_product().setProvisioningDateVal(getm_actualCompletionDateTime());
			
			/*
			 * update the AC
			 */
			if(getAndSetAllVersion() == ErrorCode.errorCN) {
				
				return( ErrorCode.errorCN );
			}
			
			getm_orderAction().setProvisioningCompletionDateVal(getm_actualCompletionDateTime());
			
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		update the CPE condition if there is a CPE
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode handleCPE( ) {
		try {
			DdsDynamicDomain	domainCPE	   								= null;							
			String 				l_domainName 	= "DynServiceType_CPE";

			// When the dynamic domain named here does not exist, the CPE condition is never
			// touched and this step counts as success.
			domainCPE = DdsDynamicDomain.find(l_domainName);
			
			/*
			 * we allow this update only on cease order action 
			 * and/or catalog item or catalog item group are classified as 
			 * CPE and the domain is initiated 
			 */						
			if(domainCPE == null) {

				return( ErrorCode.successCN ); 
			}
			// Both conditions are needed: the product belongs to the "CPE" group, and the order
			// action is a cease. The cease check is made by ActivityServices, not by this class's
			// isCeasedOrderAction.
			if(getm_product().isBelongToGroup ("CPE") &&
			 ActivityServices.getInstance().isCeasedOrderAction(getm_orderAction()) == true) {
					if(ApCpe.class.isAssignableFrom(getm_product().getClass( ))  ) {	
						((ApCpe)getm_product()).setCpeConditionVal(getm_CPECondition());
					}
					else if(ApTech.class.isAssignableFrom(getm_product().getClass( ))) {
						// On a technical product the condition is written only when the
						// CpeCondition attribute already holds a value.
						if(((ApTech)getm_product()).getAtrValue("CpeCondition") != null ) {
							((ApTech)getm_product()).setAtrValue("CpeCondition", getm_CPECondition());
				 		}
				}
			}
			
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true );
			(IlSession.getSession()).getMessageStack().push( msg );
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		check that the order action is cease order action
		@return     	boolean			returns: true (TRUE) or false (FALSE)
	*/	
	protected boolean isCeasedOrderAction( ) {
		try {
			
			// Returns true when the order type name belongs to the "Cease" group. Any exception is
			// reported and treated as not a cease.
			return( OaNameGroup.getInstance().isFromOAType
					(EpiCollections.singletonTypedList(String.class, "Cease"), getm_orderAction().getOrderTypeNameVal()));
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (false);
		}
	}
	
	/**
		handle the TM features
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode handleExtraTM( ) {
		try {
			
			// An empty feature set succeeds at once. Features are added in order, and the first
			// failure stops the loop. Features added before the failure stay.
			if(getm_TMFeatures().isEmpty() == false) {
				
				Iterator itTMFeatures = getm_TMFeatures().iterator();
				DispTimeMaterialFeatures extraTMFeature = null;
				
				while(itTMFeatures.hasNext()) {
				
					extraTMFeature = (DispTimeMaterialFeatures)itTMFeatures.next();
					
					if(addTMFeature(extraTMFeature) == ErrorCode.errorCN) {
						
						return( ErrorCode.errorCN );
					}
				}							
			}
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}

	/**
		update the  address after move  
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode updateNewAddress( ) {
		try {
			
			// A location sets two values: the installation address id, taken from the location's
			// address, and the location id. A bare address sets only the installation address id.
			if(getm_newLocation() != null) {
				
				// update the location of the item
				getm_product().setInstallationAddressIdVal(getm_newLocation().getAddressVal().getAddressIdVal());
				getm_product().setLocationIdVal(getm_newLocation().getLocationIdVal());						
			}
			else {
				
				// update the address if its new
				getm_product().setInstallationAddressIdVal(getm_newAddress().getAddressIdVal());
			}
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return( ErrorCode.errorCN );
		}		
	}
	
	/**
		Add the TM Feature
		@param  			iExtraTMFeature
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/	
	protected ErrorCode addTMFeature( DispTimeMaterialFeatures	iExtraTMFeature) {
		try {
			
			PcCatalogItem 			catalogItem 		= null;
			ApTimeMaterial 			tMProduct 			= null;
			ErrorCode				returnValue			= null;
			String 					tmpCatalog			= Utils.strCast(iExtraTMFeature.getCatalugeId());
			ApItem 					tMFeature 			= null;
			Relation 				relation 			= null;
			double 					quantity			= Double.NaN;
			ListSet 				remarks 			= iExtraTMFeature.getDispRemarks();
			
			/*
			 * Create the time and material if it does not exist on the product
			 */									
			ApTimeMaterialHolder tMProductH = new ApTimeMaterialHolder(tMProduct); returnValue = createTM( tMProductH);
			tMProduct = tMProductH.value;
			if(returnValue == ErrorCode.errorCN) {

				return( ErrorCode.errorCN );
			}
			if( tmpCatalog != null ) {
				
				catalogItem = PcCatalogItem.getCatalogItemByKey( tmpCatalog ); 
			}		
			// Both a null catalog id and an id with no matching catalog item fail here.
			if(catalogItem == null) {

				return( ErrorCode.errorCN );
			}
			// Without a time and material product, or without a previous relation on it, the
			// feature is skipped and success is returned.
			if(tMProduct != null) {

				relation = tMProduct.getPreviousRelationVal();
				if(relation != null) {													
					ErrorCodeHolder returnValueH = new ErrorCodeHolder(returnValue); tMFeature = 
						ApItem.createItem(catalogItem,
											 getm_orderAction(),
											 returnValueH);
					returnValue = returnValueH.value;
					if(returnValue == ErrorCode.errorCN) {
						
						return(ErrorCode.errorCN);
					}
					
					//Create the TM, on the order line and on the Time and material 
					returnValueH = new ErrorCodeHolder(returnValue); tMProduct.createNewAssociation( relation, tMFeature,returnValueH);
					returnValue = returnValueH.value;
					if(returnValue == ErrorCode.errorCN) {
						
						return(ErrorCode.errorCN);
					}
					
					// Retail products always get quantity 1.0, whatever quantity the response
					// carried.
					if (((ApTech)getm_product()).isRetail()){
						quantity = 1.0;
					}
					else{				
						quantity = iExtraTMFeature.getQuantityVal();
					}
					
					// Set the quantity from the ExtraTM data													
					((ApTimeMaterialFeature)tMFeature).setQuantityVal(quantity);
																		
					// set a price and charges the TM
					returnValue = ActivityServices.getInstance().applyPricePlanAndCharges
											(tMFeature, 
								   ChargeEventTP.PR,
								   false,
								   getm_orderAction() );
					if(returnValue == ErrorCode.errorCN) {
						
						return(ErrorCode.errorCN);
					}
					
					//add any remark on the status that was given
					Iterator itrRemarks = remarks.iterator();
					DispRemark remark = null;
					while(itrRemarks.hasNext()) {

						// Remarks go onto the new feature as type NT with no remark id. The first
						// failure ends the method with an error, after the feature has already
						// been created, associated and priced.
						remark = (DispRemark)itrRemarks.next(); returnValueH = new ErrorCodeHolder(returnValue); tMFeature.addRemark( 
										null, 
										remark.getDescriptionVal(), 
										RemarkTypeTP.NT, returnValueH);
						returnValue = returnValueH.value;
						if(returnValue != ErrorCode.successCN) {
							
							return(ErrorCode.errorCN);
						}
					}																	
				}
			}
	
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	/**
		 create a time & material feature
		@param  			oTimeMaterial
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/		
	protected ErrorCode createTM( ApTimeMaterialHolder oTimeMaterial) {
		try {
			
			ListSet 				subordinates 		= EpiCollections.EMPTY_LISTSET;
			ApItem 					subordinate 		= null;
			ListSet 				pcRelations 		= new TypedListSet(Relation.class);
			Relation 				pcRelation 			= null;
			ErrorCode				stat 				= null;
			PcCatalogItem 			catalogItem 		= null;
			List 					msgParams 			= new TypedList(String.class);
			
			// Looks for an existing time and material product among active subordinates with role
			// TM and catalog item type CO. The first one that is an ApTimeMaterial is used.
			subordinates = new ProtectableListSet (getm_product().getSubordinates( new TypedList(AssociationTypeTP.AssociationType.class),
														EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.TM),
														EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO),
														null,
														APStatusTP.AC ));
			Iterator itSubordinates = subordinates.iterator();
			while(itSubordinates.hasNext()) {
				
				subordinate = (ApItem)itSubordinates.next();
				if(subordinate instanceof ApTimeMaterial) {
					
					oTimeMaterial.value = (ApTimeMaterial)subordinate;
					break;
				}
			}
			
			// Only when no time and material product exists is one created. It is built from the
			// first catalog sub-relation with role TM under the product's previous relation. If no
			// such relation exists, the holder stays null and success is still returned, so
			// callers must check the holder.
			if(oTimeMaterial.value == null) {
				
				// Used to create also the TM is necessary
				pcRelations = new ProtectableListSet (getm_product().getCatalogSubRelations
						(getm_product().getPreviousRelationVal()));
				
				Iterator itrPcRelations = pcRelations.iterator();
				while(itrPcRelations.hasNext()) {
					
					pcRelation = (Relation)itrPcRelations.next();
					if(pcRelation.getRoleVal() == RoleTP.TM) {
						
						// need to create a TM feature
						catalogItem = pcRelation.getCHILDVal();
						
						ErrorCodeHolder statH = new ErrorCodeHolder(stat); oTimeMaterial.value =
							(ApTimeMaterial) getm_product().createNewSubordinate (catalogItem, statH);
						stat = statH.value;
						// A failed creation, or a null result, pushes message 490 with
						// "TIME_MATERIAL".
						if((stat != ErrorCode.successCN) || (oTimeMaterial.value == null)) {
							
							msgParams.add( "TIME_MATERIAL" );
  		          			(IlSession.getSession().getMESSAGE_STACKVal()).push( 490, msgParams, null ,null ,null ,null ,0)	;					 							
							return( ErrorCode.errorCN );
						}					
						break;
					}
				}
			}
			
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}	
	}
	
	/**
		 get all the versions under the order action and set their actual completion
		@return     	mellano.oms.infra.ErrorCode			returns: success (TRUE) or failure (FALSE)
	*/		
	protected ErrorCode getAndSetAllVersion( ) {
		try {
			
			List 				msgParams 		= new TypedList(String.class);
			ListSet 				versions 		= EpiCollections.EMPTY_LISTSET;
			ErrorCode 			returnValue		= null;
			ApVersion 			v 				= null;
			
			
			ErrorCodeHolder returnValueH = new ErrorCodeHolder(returnValue); versions = new ProtectableListSet (ApController.getAllVersions( getm_orderAction(),returnValueH ));
			returnValue = returnValueH.value;
			// Failure to read the versions pushes message 843 with the parameters "versions" and
			// "Data".
			if(returnValue == ErrorCode.errorCN) {
				
				msgParams.add("versions");
				msgParams.add("Data" );
				(IlSession.getSession().getMESSAGE_STACKVal()).push( 843, msgParams, null ,null ,null ,null ,0)	;	 						
				return(ErrorCode.errorCN);
			}
			if(versions.isEmpty() == false) {
				
				//set the provisioning date on every technical version
				Iterator vIterator = versions.iterator();
				while(vIterator.hasNext()) {
					
					v = (ApVersion)vIterator.next();
					// Only technical versions get the completion date; other version types are
					// left as they are. An empty version list succeeds without changes.
					if(v instanceof ApTech) {
						
						((ApItem)v).setProvisioningDateVal( getm_actualCompletionDateTime( ));
					}
				}
			}
			
			return( ErrorCode.successCN );
		}
		catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		}
	}
	
	protected ErrorCode createCrmCaseInCrm(String msgText){
		try{
			// getOrderAction returns null after reporting an error. The next line then throws, and
			// the catch returns an error.
			OmOrderAction orderAction = getOrderAction();
			OmOrder order = orderAction.getorder();

			CrmCase crmCase = CrmCase.createAndInitNewCrmCase(msgText,ErrorCode.errorCN,order.getCustomerIdVal(),
				order.getcontactId(),CaseExternalSystemTP.Provisioning); 
			ErrorCode errorCode = OmsCrmInterface.getOmsCrmInstance().createCase(crmCase,order);
			// A failed case creation is only logged, and only when info logging is on. No message
			// is pushed; the caller just gets the error code.
			if (errorCode!=ErrorCode.successCN){
				if(log.canLogInfo()){
					log.info("CRM case creation failed.");
				}		
				return ErrorCode.errorCN;
			}			
			return ErrorCode.successCN;
		}
		catch (Exception exception){
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected static String CreateTitleForCrmCase(List msgs){
		try{
			StringBuffer strBuffer = new StringBuffer();
			IlMessage message;
			String msgText = null;
			Iterator it = msgs.iterator();
			// Every message text is followed by CRLF, including the last one. For example, texts
			// "A" and "B" give "A\r\nB\r\n". An empty list gives an empty string. Each element
			// must be an IlMessage, or the cast throws and null is returned.
			while (it.hasNext()){
				message = (IlMessage) it.next();
				strBuffer.append(message.getMsgText());
				strBuffer.append("\r\n");
			}
			msgText = strBuffer.toString();
			return msgText;
		}			
		catch (Exception exception){
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
}
