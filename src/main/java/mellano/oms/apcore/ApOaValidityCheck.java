package mellano.oms.apcore;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Validations of order actions against the version chain of an AP. Failures are reported by
 * pushing IlMessages on the session message stack and returning false or errorCN. Exceptions are
 * caught, pushed as message 3009 and turned into a negative result.
 */
public class ApOaValidityCheck extends ApOaValidityCheckOrig{

	 
    /**
     * log may be used in all OHs
     */
    public static final Log log = LogManagerFactory.get().find(ApOaValidityCheck.class);
    
    private static final String EARLIER_CN = "earlier";
	private static final String LATER_EQUAL_CN = "later/equal";
	private static final String ITEM_STATUS_ATTR = "itemStatus";
	private static final String CheckScheduleComponentValidity_CN = "checkScheduleComponentValidity";
    
	//INSTANCE VAR
	private static ApOaValidityCheck instance;

	/**
	 *  
	 * @return factory singleton instance of ApOaValidityCheck
	 */
	public static synchronized ApOaValidityCheck getInstance() {
		// Lazily created under the class lock. Factory.CreateAnon may supply a subclass, and every
		// static wrapper goes through here, so overrides of the protected hooks take effect for
		// all callers.
		if (instance == null) {
			instance = (ApOaValidityCheck) Factory.CreateAnon(ApOaValidityCheck.class);
		}

		return instance;
	}
	
               
	// return true if completed versions block scheduling; the default is always true
	protected boolean isBlockedDueToVersion(ApVersion nextVersion) {
		// Hook. With the default true, any completed later version blocks scheduling before it.
		return true;
	}

    
    /* return true if previous version is valid, false otherwise (message is raised) */
    protected boolean isPreviousVersionValid(ApVersion prevVersion) {
	 	// Only a main ApItem can be a valid previous version; anything else pushes 175 with its
	 	// OA. A main item fails only when its OA is TC, the activity is not RD and the session
	 	// marks the version to be cancelled. It then pushes 229 with the reference number.
	 	boolean res = false;
        OmOrderAction prevOA = null;
		String referenceNum = null;
        
        if( prevVersion instanceof ApItem && ((ApItem)prevVersion).isMain() ) {
            ApItem prevMainItem = (ApItem)prevVersion;
            prevOA = prevMainItem.getOrderAction();
            
			OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
            
			// Under RD the lookup helpers already skip to-be-cancelled versions, so this case is
			// excluded here.
			if( prevOA != null && 
                prevOA.getOrderActionStatusVal() == OrderActionStatusTP.TC &&
                sessionData.getActivityNameVal() != ActivityNameForConstraintsTP.RD &&
                sessionData.isVersionToBeCancelled(prevVersion) ) {
				referenceNum = prevOA.getReferenceNumberVal();
				IlSession.getSession().getMessageStack().push( new IlMessage( 229, referenceNum ) );
                
                return res; //false
			}

			res = true;
            
            return res; //true
		}    

		prevOA = prevVersion.getOrderAction();
        
		IlMessage msg = new IlMessage( 175, prevOA );
		IlSession.getSession().getMessageStack().push( msg );
        
		return res; //false
	}

    
    /* return true if both versions are valid in the Product catalog versions sense,  
        false otherwise (message is raised) */
    protected boolean areVersionsValidByProductCatalogVersion(ApItem currentVersion, ApItem nextVersion) {
        // A missing version or OA on either side counts as valid. The pair fails only when the
        // item requires the catalog version check for these two action types and the current
        // product definition version is higher. Example: 3 against 2 fails; 2 against 2 passes.
        boolean res = false;
        
        if( (currentVersion == null) || (nextVersion == null) ) {	
            return true;
        }

        OmOrderAction currOA = currentVersion.getOrderAction();
        OmOrderAction nextOA 	= nextVersion.getOrderAction();

        if( (currOA == null) || 	(nextOA == null) ) {
            return true;
        }
        ActionTypeTP.ActionType currOAType = currOA.getOrderTypeNameVal();
        ActionTypeTP.ActionType nextOAType = nextOA.getOrderTypeNameVal();

        if( currentVersion.isRequiredPCVerCheckForSchedule( currOAType, nextOAType ) && 
            ( currentVersion.getProductDefVerVal() > nextVersion.getProductDefVerVal() ) ) {

            List<String> msgParams = new ArrayList<String>();
            msgParams.add( Utils.strCast( currentVersion.getOrderAction().getReferenceNumberVal() ) );
            msgParams.add( Utils.strCast( currentVersion.getOrderAction().getDueDateVal() ) );
            msgParams.add( Utils.strCast( nextVersion.getOrderAction().getReferenceNumberVal() ) );
            
            IlSession.getSession().getMessageStack().push( new IlMessage( 282, msgParams ) );
        }else{
            res = true;
        }
        return res;       
    }
    
    /**
     * Three checks in fixed order: ceased by migrate (1000409), ceased by move (1000410), then the
     * allowReestablish hook (1000411). The first failure pushes one message with product name and
     * service ID, using "" when the ID is null, and stops.
     */
    public boolean isValidForReestablish(ApItem item4Reestablish){
    	boolean isValid = false;
    	String apName = null;
    	String serviceID = null;
    	isValid = !item4Reestablish.getService_Validate().isCeasedByMigrate();

    	if(!isValid){
    		serviceID = (item4Reestablish.getServiceIdVal() != null ? item4Reestablish.getServiceIdVal() : "");
    		apName = item4Reestablish.getProductName();
    		IlSession.getSession().getMessageStack().push( new IlMessage( 1000409, apName, serviceID ) );
    		return isValid;
    	}
    	
    	isValid = !item4Reestablish.getService_Validate().isCeasedByMove();
    	
    	if(!isValid){
    		serviceID = (item4Reestablish.getServiceIdVal() != null ? item4Reestablish.getServiceIdVal() : "");
    		apName = item4Reestablish.getProductName();
    		IlSession.getSession().getMessageStack().push( new IlMessage( 1000410, apName, serviceID ) );
    		return isValid;
    	}
    	
    	isValid = allowReestablish(item4Reestablish);
    	if(!isValid){
    		serviceID = (item4Reestablish.getServiceIdVal() != null ? item4Reestablish.getServiceIdVal() : "");
    		apName = item4Reestablish.getProductName();
    		IlSession.getSession().getMessageStack().push( new IlMessage( 1000411, apName, serviceID ) );
    		return isValid;
    	}
    	
    	return isValid;
    }
    
    /**
     * This method performs additional validations specified on the reestablish object/service. The default implementation returns <code>true</code>.
     * This method may be overridden to perform the specific check
     * @param item4Reestablish The re-establish object / service for which the validation needs to be done
     * @return <code>true</code> - if the reestablish is allowed 
     *  <code>false</code> - if the reestablish is not allowed.
     */
    public boolean allowReestablish(ApItem item4Reestablish){
    	return true;
    }
	    
	/**
     * method for checking validity of an OA
     * this method can be used after a new OA was created to check it's validity 
     * or before a CO OA is realy created in order to check it's validity
	 * @param iRequestedMainItem - the new main item
     * @param iOrigDueDate - the old OA due date
	 * @param iRequiredDate -  the Required date of the requested OA
     * @post the action validity has been chacked, in case of failure, a message has been pushed on IlSession.getSession().getMessageStack()
     * @return true - if it is ok to perform the action otherwise - false    
     */
    public static boolean checkValidityOfOA( ApItem iRequestedMainItem, Date iOrigDueDate, Date iRequiredDate ) {
        // A null type means the salability check is skipped for no action type.
        return getInstance().checkValidityOfOrderAction( iRequestedMainItem, iOrigDueDate, iRequiredDate, null );    
    }
    
     /**
     * method for checking validity of an OA
     * this method can be used after a new OA was created to check it's validity 
     * or before a CO OA is realy created in order to check it's validity
	 * @param iRequestedMainItem - the new main item
     * @param iOrigDueDate - the old OA due date
	 * @param iRequiredDate -  the Required date of the requested OA
     * @param skipSalabilityCheck4OAType - if this parameter is not null then the commercial salability check will not be done for items with OA type skipSalabilityCheck4OAType 
     * @post the action validity has been chacked, in case of failure, a message has been pushed on IlSession.getSession().getMessageStack()
     * @return true - if it is ok to perform the action otherwise - false    
     */
    public boolean checkValidityOfOrderAction( ApItem iRequestedMainItem, Date iOrigDueDate, Date iRequiredDate, ActionTypeTP.ActionType skipSalabilityCheck4OAType ) {
	    // start of validator
  		try{
	  		OmOrderAction nextOA = null;
	  		ApItem prevMainItem = null;
	  		APStatusTP.APStatus currentFinalStatus = null;
	  		APStatusTP.APStatus nextStatus = null;
	  	  	ActionTypeTP.ActionType requestedOAtype = null;
	  	  ErrorCode retStatus = null;
	  	  ApObj apObj = null;  			
	  		boolean bringPrevVer = false;
	  		boolean checkFromINStatus = false;
	        
			OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
	
	        boolean withProposals = true;
			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = sessionData.getActivityNameVal();
	        
	        ApContext context = ApContext.getContext( iRequestedMainItem );
	        
	
	        // Every return below passes through the finally block, which resets the context user.
	        ApContext.setUser( "checkValidityOfOrderAction" ); 	
	        if( null == iRequestedMainItem ) {
				IlSession.getSession().getMessageStack().push( new IlMessage( 164 ) );
	            return false;
	        }
	        
	        iRequestedMainItem.setContext( context );

	    	// Fictitious items are accepted without any of the checks below.
	    	if( iRequestedMainItem.isFictitious() ){
				return true;
	    	}
	        
			if( ( null == iRequestedMainItem ) || ( null == iOrigDueDate ) || ( null == iRequiredDate ) ) {
				IlSession.getSession().getMessageStack().push( new IlMessage( 164 ) );
	            return false;
			}
	
			//Check if there are no uncommitted OAs in ICS
			if( OmHooks.isToBlockPendingOaInIcs(iRequestedMainItem) ) 
			{
			    // The message names the action type of the previous version's OA as the one
			    // blocking the request.
			    createBlockPendingOaInIcsMessage(iRequestedMainItem);
			    return false;
			}  
 			
			///////////// Check previous version ////////////////
			String apId = iRequestedMainItem.getAPId();

            Date requiredDate = iRequiredDate;

			ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus );
			// The requested version is the one in force on the required date, with proposals and
			// with RD to-be-cancelled versions skipped. A null version or a non-success status
			// rejects the request.
			ApVersion requestedVersion = getItemByDateWithProposalsConsiderResDependencies( apId, requiredDate, retStatusH );
            retStatus = retStatusH.value;
	
			if( (null == requestedVersion) || ( null == retStatus ) || (!(retStatus == ErrorCode.successCN)) ) {
	            ActionTypeTP.ActionType actionType = iRequestedMainItem.getOrderActionType();
				apObj = ApObj.getObjById( apId );
	            pushMessageAPAnInvalidActionBeforeProvideOrderAction( apObj.getFirstVersion(), actionType );
	            return false;
			}
	
            // Passing !withProposals means only committed versions are considered here, unlike the
            // later lookups.
            ApVersion prevVer = getPreviousVersionConsiderResDependencies( requestedVersion, !withProposals );

            if( ( null != prevVer ) && !isPreviousVersionValid( prevVer ) ) {
	            return false; //error msg is inside
	        }
            
				///////////// End Check previous version ////////////////   
	                
	            
				/////////////// Check if order action type is valid /////////////// 
	            int compValue = ApDatetime.compare( requiredDate, iOrigDueDate );
	            requestedOAtype = iRequestedMainItem.getOrderActionType();
	            
	            // A provide-like type on the unchanged date needs no further checks, not even
	            // salability.
	            if( OaNameGroup.getInstance().isProvideSameAsOA( requestedOAtype ) && ( 0 == compValue ) ) {
	            	return true;
	            }
				/////////////// end check if order action type is valid //////////////// 
	
				/////////////////////// check salability /////////////////////////
	            	retStatus = iRequestedMainItem.checkOAvalidity( skipSalabilityCheck4OAType );
	            
				// Message 381 is pushed for any non-success code from the salability check.
				if( retStatus != ErrorCode.successCN ) { //not salable
					IlSession.getSession().getMessageStack().push( new IlMessage( 381 ) );
		    		return false;
				}
		
				/////////////// end check If salable ////////////////////////     
	
	
				///////////// Check Current version ////////////////
		
	            Date minDate = null;
	            // The date at which the current status is read depends on the type and on
	            // compValue. Later date and provide: required date, then step back one version.
	            // Later date and non-provide: the old due date, so the status is the one at the
	            // old date. Same or earlier date and provide: accepted at once. Same or earlier
	            // date and non-provide: required date, then step back. Example: old due date the
	            // 10th, required the 15th, non-provide: the version at the 10th is read.
	            boolean isProvide = ApController.isProvideOA( requestedOAtype );
	            boolean isReestablish = false;
	            
	            if ( !isProvide ){
					isReestablish = OaNameGroup.getInstance().isReestablishOA( requestedOAtype );
				}
	
	
				//if new OA due date is later than old OA due date, non-provide OAs take the current status as in old OA due date
				if( compValue > 0 ) {
	                if( isProvide ) {
						minDate = requiredDate;
						bringPrevVer = true;
					}else {
	                   	minDate = iOrigDueDate;
					}
				}else {
	                if( isProvide ) {
	                    return true;
					}
		            minDate = requiredDate;
					bringPrevVer = true;
				}
	
				retStatusH = new ErrorCodeHolder( retStatus );
	
	            // A null here means no version exists at the chosen date. This is reported as an
	            // invalid action before the first version.
	            ApVersion currentVersion = getItemByDateWithProposalsConsiderResDependencies( apId, minDate, retStatusH );
	            retStatus = retStatusH.value;
	            if( null == currentVersion ) {
					apObj = ApObj.getObjById( apId );
	                pushMessageAPAnInvalidActionBeforeProvideOrderAction( apObj.getFirstVersion(), requestedOAtype );
	                return false;
				}
				///////////// end check Current version ////////////////
		
	
				///////////// Get next & previous status ////////////////
		
	            ApVersion nextVersion = null;
	            ApVersion prevVersion = null;
	                             
			    // Without a previous version, the current version stands in as the starting point,
			    // and its status is taken as IN.
			    if( bringPrevVer ) {
	                prevVersion = getPreviousVersionConsiderResDependencies( currentVersion, withProposals );
					if( null == prevVersion ) {
	                    prevVersion = currentVersion;
	                	checkFromINStatus = true; //take status from previous OA
					}
	                nextVersion = getNextVersionConsiderResDependencies( prevVersion, withProposals ); 
				}else {
					prevVersion = currentVersion;
	                nextVersion = getNextVersionConsiderResDependencies( currentVersion,  withProposals );
				}
	            
				// Everything below assumes prevVersion is a main ApItem; any other version kind is
				// rejected with 175.
				if( ( prevVersion instanceof ApItem ) && ( ((ApItem)prevVersion).isMain() ) ) {
	                       
	                //check version validity by Catalog versions  			
					ErrorCodeHolder oStatus = new ErrorCodeHolder( );
	                // The catalog version check uses the committed version at the required date.
	                // That is where the requested version will sit: it is compared with the
	                // requested version, and the requested version with the following one.
	                ApItem willBePrev = ApController.getItemByDate( apId, requiredDate, oStatus );
	                if( willBePrev != null )  {
	                    if( !areVersionsValidByProductCatalogVersion( willBePrev, (ApItem)requestedVersion ) ) {
	                        return false;    
	                    }    
	                                    
	                    ApItem willBeNext = (ApItem)getNextVersionConsiderResDependencies( willBePrev,  withProposals );
	                    if( 
	                        ( willBeNext != null )  &&  
	                        !areVersionsValidByProductCatalogVersion( (ApItem)requestedVersion, willBeNext ) 
	                      ) {
	                        return false;       
	                    }
	                }
	                prevMainItem = (ApItem)prevVersion;
					ActionTypeTP.ActionType currentOAtype = requestedOAtype;
	                APSubStatusTP.APSubStatus currentFinalSubStatus ;
					// From IN, the action type is that item's own action, found by code in
					// ActionTypeTP. Otherwise it is the type of the next version's OA, if that OA
					// exists.
					if( checkFromINStatus ) {
						currentFinalStatus = APStatusTP.IN; //from previous OA
	                    currentFinalSubStatus = null;
	                    currentOAtype = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(prevMainItem.getActionTypeVal().getCode());
	                }else {
						currentFinalStatus = prevMainItem.getFinalStatusVal();
	                    currentFinalSubStatus = prevMainItem.getService_Misc().calculateFinalSubStatus();
	                    nextOA = nextVersion.getOrderAction();
						if( nextOA != null ) {
	                		currentOAtype = nextOA.getOrderTypeNameVal();
					}
				}
	                   
	                OaStateTransition stateTransObj = OaStateTransition.getOaStateTransition();
	                // A null next state means the transition is not allowed for this status,
	                // sub-status and action type.
	                nextStatus = stateTransObj.getNextState( currentFinalStatus, currentFinalSubStatus, currentOAtype );
	                	
	            	boolean ignoreStateTransition = shouldIgnoreStateTransition(nextOA);
	                
					if( (null == nextStatus) && !ignoreStateTransition ) {
						// An IN start reports against the next version as an action before
						// provide. Otherwise the message names the current final status and
						// sub-status.
						if( currentFinalStatus == APStatusTP.IN ) {
	                        nextVersion = getNextVersionConsiderResDependencies( prevVersion,  withProposals );
	                        pushMessageAPAnInvalidActionBeforeProvideOrderAction( nextVersion, currentOAtype );
						}else {
							pushMessageAPAnInvalidActionDueToCurrFinalStatusAndSubStatus( prevVersion, currentOAtype, currentFinalStatus, currentFinalSubStatus );
						}            
	                    return false;
					}
	                
	                // check re-establish
					if( isReestablish ) {
	                    // Re-establish rules are checked against the previous main item, after the
	                    // state transition has passed.
	                    if( !isValidForReestablish( prevMainItem ) ){
							return false;    
						}
					}
	

	                // get PrevOA for ownership validity
	                OmOrderAction prevOA = null;
					if( null != prevVersion ) {
	                    prevOA = prevVersion.getOrderAction();
					}
	                if( null == nextOA ) {
	                    if( null != nextVersion ) {
	                		nextOA = nextVersion.getOrderAction();		
	                    }
	                }
					// Ownership is checked between the previous version's OA and the next OA. If
					// the next OA was not set above, it is taken from nextVersion here.
					if( !isOwnershipRemainsValid( prevOA, nextOA, true ) ) {
						IlSession.getSession().getMessageStack().push( new IlMessage( 381 ) );
						return false;
	                }
	
	                // checking future coming OAs:
					if( !checkFromINStatus ) {
						// With a real previous status, the transition just checked was
						// nextVersion's OA, so the walk starts after nextVersion. From IN, the
						// check covered the current version's own action, so prevVersion stays and
						// the walk starts at its successor.
						prevVersion = nextVersion; // nextVersion has been already checked
					}
	
	                nextVersion = getNextVersionConsiderResDependencies( prevVersion, withProposals );
	                
					// Each step applies the next version's OA type to the status computed in the
					// step before, so statuses chain along the whole future. Only the sub-status
					// is read fresh from each version. The walk ends after the last version, and
					// the whole check returns true only if every step passes.
					while( null != nextVersion ) {
	                	prevOA = prevVersion.getOrderAction();
	                    
	                	nextOA = nextVersion.getOrderAction();
						//advanced scheduling - get OA from next version in order to be able to check states in PENDING case rather than IN  
						if( nextOA != null ) {
							currentOAtype = nextOA.getOrderTypeNameVal();
		                }
	
	                    
						currentFinalStatus = nextStatus;
	                    currentFinalSubStatus = ((ApItem)nextVersion).getService_Misc().calculateFinalSubStatus();
	                    
	                    nextStatus = stateTransObj.getNextState( currentFinalStatus, currentFinalSubStatus, currentOAtype );					
					
	                    //check nextVersion status against future version
	                    if( !ignoreStateTransition ) {
	                       	// Once the hook has returned true for one OA, it stays true for the
	                       	// rest of the walk, so every later null transition is tolerated as
	                       	// well.
	                       	ignoreStateTransition = shouldIgnoreStateTransition(nextOA);
	                    }
	                   	
	                    if( (null == nextStatus) && !ignoreStateTransition ) {
	                   		pushMessageAPAnInvalidActionDueToExistingVersions( prevVersion, nextVersion, iRequestedMainItem );
	                    	return false;
	                    }
                    
	                    //scheduling is not checked for the CL activity
	                    if( ( null != activityName ) && ( ActivityNameForConstraintsTP.CL == activityName ) ) {
	                    }else { 
	                        // The condition below groups as (provDate set AND order mode not RA)
	                        // OR (isBlockedDueToVersion AND completed), because && binds tighter
	                        // than ||. An RA order therefore escapes only the provisioning-date
	                        // part; a completed later version still blocks it while
	                        // isBlockedDueToVersion returns true.
	                        Date provDate = ((ApItem)nextVersion).getProvisioningDateVal();
	                        
	                        //prevent scheduling before provisioned or completed versions
	                        //excpetion for retro-active order
							if( ( null != provDate ) && ( nextOA.getorder().getOrderModeVal() != DynOrderModeTP.RA ) 
	                            || 
	                            ( isBlockedDueToVersion( nextVersion ) && ((ApItem)nextVersion).isCompleted() ) 
	                          ) {
	                            IlSession.getSession().getMessageStack().push( new IlMessage( 233, Utils.strCast( nextOA.getReferenceNumberVal() ) ) );
	                            return false;
	                        }
	                    }
                    
                    
	                    //check next OA against current OA (iRequestedMainItem)
						if( !isOwnershipRemainsValid( prevOA, nextOA, true ) ) {
							IlSession.getSession().getMessageStack().push( new IlMessage( 381 ) );
							return false;
	                    }
	                    // Moves one version forward. Status and type continue from this step.
	                    prevVersion = nextVersion;
	                    nextVersion = getNextVersionConsiderResDependencies( prevVersion, withProposals );
					} 
				    return true;
				} else {		
					///// Not an instance of APItem         
					OmOrderAction prevOA = prevVersion.getOrderAction();
					// prevVersion is not a main item, so message 175 is pushed with its OA.
					IlMessage msg = new IlMessage( 175, prevOA );
					IlSession.getSession().getMessageStack().push( msg );
					return false;
				}
		}catch(Exception e){
  	      	// Any exception becomes message 3009 with a false result.
  	      	IlMessage msg = new IlMessage( 3009, e, true );
  	      	IlSession.getSession().getMessageStack().push( msg );
  	      	return false;
  	  	} 
			finally{
  	      	ApContext.resetUser();
  	  	}    
	}
    
     
    /**
     * method for checking validity of an OA
     * this method can be used after a new OA was created to check it's validity 
     * or before a CO OA is realy created in order to check it's validity
     * @param iPrevOA - the old order action
     * @param iNextOA - the new order action
     * @post if the ownership remains valid, true is raturned else, appropriate message is returned and false is returned
     * @return boolean 
     */

    public static boolean isOwnershipValid( OmOrderAction iPrevOA, OmOrderAction iNextOA, boolean iDisplayMessage ) {
        // The static form of isOwnershipRemainsValid; it goes through the factory instance.
        return getInstance().isOwnershipRemainsValid( iPrevOA, iNextOA, iDisplayMessage );    
    }



     /**
     * method for checking validity of an OA
     * this method can be used after a new OA was created to check it's validity 
     * or before a CO OA is realy created in order to check it's validity
     * @param iPrevOA - the old order action
     * @param iNextOA - the new order action
     * @post if the ownership remains valid, true is raturned else, appropriate message is returned and false is returned
     * @return boolean 
     */
    public boolean isOwnershipRemainsValid( OmOrderAction iPrevOA, OmOrderAction iNextOA, boolean iDisplayMessage ) {
		try{
	    	String prevCustomerId = null;
			String nextCustomerId = null;
	        boolean coOAType = false;
			boolean csOAType = false;
		 	ApItem item = null;
		 	
	        ApContext.setUser( "isOwnershipRemainsValid" );    
	        
			// With either OA missing there is nothing to compare, so ownership counts as valid.
			if( ( null == iNextOA ) || ( null == iPrevOA ) ) {
				return true;
	        }
	        
	        // Both flags come from the next OA's type only.
	        coOAType = OaNameGroup.getInstance().isChangeOwnershipOA( iNextOA.getOrderTypeNameVal() );
	        csOAType = OaNameGroup.getInstance().isChangeSubscriptionGroupOA( iNextOA.getOrderTypeNameVal() );
	        
	        //take the appropriate OCSO which will be owner in prev/next versions
	        item = iPrevOA.getAPITEM_RELVal();
			// For an item in version state AS, the customer ID is read from the item; otherwise
			// from the OA.
			if( item.getVersionStateVal() == APStateTP.AS ) {
				prevCustomerId = item.getCustomerIdVal();
	        }else {
				prevCustomerId = iPrevOA.getCustomerIdVal();
	        }
	        item = iNextOA.getAPITEM_RELVal();
			if( item.getVersionStateVal() == APStateTP.AS ) {
				nextCustomerId = item.getCustomerIdVal();
	        }else {
				nextCustomerId = iNextOA.getCustomerIdVal();
	        }  
	
			// Different customers fail unless the next OA changes ownership or subscription group.
			// iDisplayMessage controls only this message (221).
			if( !((prevCustomerId).equals(nextCustomerId)) && !coOAType && !csOAType ) {
	        	if( iDisplayMessage ) {
					List<String> msgParams = new ArrayList<String>();
	                msgParams.add( iNextOA.getReferenceNumberVal() );
	                msgParams.add( iPrevOA.getReferenceNumberVal() );
					IlSession.getSession().getMessageStack().push( new IlMessage( 221 , msgParams ) );
				}
				return false;
			}else if( csOAType ){
				// A subscription-group change that keeps the same customer fails. Message 220 is
				// pushed regardless of iDisplayMessage.
				if( ( prevCustomerId).equals(nextCustomerId) ) {
					List<String> msgParams = new ArrayList<String>();
					msgParams.add( nextCustomerId );
	                msgParams.add( iPrevOA.getReferenceNumberVal() );
					IlSession.getSession().getMessageStack().push( new IlMessage( 220 , msgParams ) );
					return false;
	        	}
			}
			return true;
			
		}catch(Exception e){
  	      	IlMessage msg = new IlMessage( 3009, e, true );
  	      	IlSession.getSession().getMessageStack().push( msg );
  	      	return false;
  	  	}
		finally{
  	      	ApContext.resetUser();
  	  	}
     }
     
     
     /**
      * this method pushes message about invalid action on AP due to existing versions after requested new_version
      * @param iPrevVersion - previous version
   	  * @param iNextVersion - next version
   	  * @param iOrigVersion - original version - CO or a new item/one of CO OA's riders being validated 
      * @post message about invalid action on AP due to existing versions after requested new version has been pushed on the message stack
      */
   protected void pushMessageAPAnInvalidActionDueToExistingVersions( ApVersion iPrevVersion, ApVersion iNextVersion, ApVersion iOrigVersion ) {
       try{    
           OmOrderAction prevOA = null;
           ActionTypeTP.ActionType currentOAtype = null;
           ActionTypeTP.ActionType nextOAtype = null;
           String referenceNum = null;
           List<String> msgParams = new ArrayList<String>();
           Date dueDate = null;
           String decodeValue = null;
		  
           ApVersion existingVersion = iNextVersion;
		     ApVersion newVersion = iPrevVersion;
		     
		     // The roles depend on which side is the version being validated. Normally the later
		     // version is the existing one and the earlier one is new. When the validated version
		     // is the later one, they swap.
		     if( iOrigVersion == iNextVersion ){
               existingVersion = iPrevVersion;
               newVersion = iNextVersion;   
           }
		
           //current OAtype
           prevOA = newVersion.getOrderAction();
           // Message 197 takes: the new OA's type decode, the existing OA's type decode, the
           // existing OA's reference number and its due date.
           currentOAtype = prevOA.getOrderTypeNameVal();
           decodeValue = ApController.getDecodeByValidValue( currentOAtype );
           msgParams.add( Utils.strCast( decodeValue ) );
   
           //nextVersion OA
           nextOAtype = existingVersion.getOrderAction().getOrderTypeNameVal();
           decodeValue = ApController.getDecodeByValidValue( nextOAtype );
           msgParams.add( decodeValue );
           referenceNum = existingVersion.getOrderAction().getReferenceNumberVal();
           msgParams.add( referenceNum );
           dueDate = existingVersion.getOrderAction().getDueDateVal();
           msgParams.add( Utils.strCast( dueDate ) );
   
           IlSession.getSession().getMessageStack().push( new IlMessage( 197, msgParams ) );     
   
       }catch(Exception e){
		   IlMessage msg = new IlMessage( 3009, e, true );
		   IlSession.getSession().getMessageStack().push( msg );
	   }
   }                 
   
   
   /**
    * this method pushes message about invalid action on AP before requested version - no proposals should exist before requested one
    * @param iProvideOA - provide/reestablish new version
    * @param iCurrentOAtype - type of curr version OA (on AP)
    * @post message about invalid action on AP before the provide OA has been pushed on the message stack
    */
   public void pushMessageAPAnInvalidActionBeforeProvideOrderAction( ApVersion iProvideOA, ActionTypeTP.ActionType iCurrentOAtype ) {
       try{    
           String referenceNum = null;
           List<String> msgParams = new ArrayList<String>();
           Date dueDate = null;
           String decodeValue = null;
		
   
           //current OAtype
           decodeValue = ApController.getDecodeByValidValue( iCurrentOAtype );
           msgParams.add( decodeValue );
   
           //Provide OA
		   if( null != iProvideOA ) {
               // Reference number and due date are added only when the version and its OA exist.
               // Message 199 may therefore carry one parameter or three.
               OmOrderAction orderAction = iProvideOA.getOrderAction();    
               if( null != orderAction ) { 
                   referenceNum = orderAction.getReferenceNumberVal();
                   msgParams.add( referenceNum );
                   dueDate = orderAction.getDueDateVal();
                   msgParams.add( Utils.strCast( dueDate ) ); 
               }   
		   }    
       
           IlSession.getSession().getMessageStack().push( new IlMessage( 199, msgParams ) );     
   
       }catch(Exception e){
   	      IlMessage msg = new IlMessage( 3009, e, true );
           IlSession.getSession().getMessageStack().push( msg );
           return;
   	}
   }
   
   //static wrapper
   public static void pushMessageAPAnInvalidActionBeforeProvideOrderActionExt( ApVersion iProvideOA, ActionTypeTP.ActionType iCurrentOAtype ) {
       getInstance().pushMessageAPAnInvalidActionBeforeProvideOrderAction( iProvideOA, iCurrentOAtype );
   }
   
   
   /**
    * this method pushes message about invalid action on AP due to the current final status
    * @param iPrevVersion - previous version (currently existing main version)
    * @param iCurrentOAtype - OAtype od current version
    * @post message About Invalid Action due to CurrentFinalStatus has been pushed on the message stack
    */
   public static void pushMessageAPAnInvalidActionDueToCurrentFinalStatus( ApVersion iPrevVersion, ActionTypeTP.ActionType iCurrentOAtype, APStatusTP.APStatus iCurrentFinalStatus ) {
       // This path passes no sub-status, so the message shows the status alone.
       getInstance().pushMessageAPAnInvalidActionDueToCurrFinalStatus( iPrevVersion, iCurrentOAtype, iCurrentFinalStatus );    
   }
   
   /**
    * this method pushes message about invalid action on AP due to the current final status
    * @param iPrevVersion - previous version (currently existing main version)
    * @param iCurrentOAtype - OAtype od current version
    * @post message About Invalid Action due to CurrentFinalStatus has been pushed on the message stack
    */
   public void pushMessageAPAnInvalidActionDueToCurrFinalStatus( ApVersion iPrevVersion, ActionTypeTP.ActionType iCurrentOAtype, APStatusTP.APStatus iCurrentFinalStatus ) {
       this.pushMessageAPAnInvalidActionDueToCurrFinalStatusAndSubStatus( iPrevVersion, iCurrentOAtype, iCurrentFinalStatus, null );
   }
    
   public void pushMessageAPAnInvalidActionDueToCurrFinalStatusAndSubStatus( ApVersion iPrevVersion, ActionTypeTP.ActionType iCurrentOAtype, APStatusTP.APStatus iCurrentFinalStatus, APSubStatusTP.APSubStatus subStatus ) {
       try{
           ApVersion prevVersion = null;
           OmOrderAction prevOA = null;
           ActionTypeTP.ActionType prevOAtype = null;
           String referenceNum = null;
           String serviceId = null;
           List<String> msgParams = new ArrayList<String>();
           Date dueDate = null;
           String decodeValue = null;
           
   		Locale locale = IlSession.getSession().getLocale();
		   
           //get actionType from OA
           decodeValue = iCurrentOAtype.getDecode( locale );
           msgParams.add( Utils.strCast( decodeValue ) );
   
           //get final status from previous version 
           decodeValue = subStatus == null ? iCurrentFinalStatus.getDecode( locale ) : iCurrentFinalStatus.getDecode( locale ) + "__" + subStatus.getDecode( locale );
           // With a sub-status the parameter is both decodes joined by "__", as in "X__Y".
           msgParams.add( decodeValue );
   
           // push service Id
           serviceId = ((ApItem)iPrevVersion).getServiceIdVal();
           // A null service ID is sent as "" so the parameter count stays fixed.
           if( null == serviceId ){
               serviceId = "";
           }
           msgParams.add( serviceId );
   
           //get OA which changed the status to the same one as the current OA is in process of ch..
           if( iCurrentFinalStatus != APStatusTP.AC ) {
               // For any status but AC, the reported OA is the one that brought the AP into this
               // status. For AC it is the version's own OA.
               prevOA = getInstance().getChangingStatusOrderAction( iPrevVersion );
           }else {
               //current status is AC
               prevOA = iPrevVersion.getOrderAction();
           }
       
           if( null != prevOA ) {
               prevOAtype = prevOA.getOrderTypeNameVal();
               decodeValue = prevOAtype.getDecode( locale );
               msgParams.add( decodeValue );
               
               // The reference number comes from the OA of the changing OA's own item.
               prevVersion = prevOA.getAPITEM_RELVal();
               referenceNum = prevVersion.getOrderAction().getReferenceNumberVal();
               msgParams.add( referenceNum );
               dueDate = prevOA.getDueDateVal();
               msgParams.add( Utils.strCast( dueDate ) ); 
           }
          
           IlSession.getSession().getMessageStack().push( new IlMessage( 198, msgParams ) );     
   
       }catch(Exception e){
   	      //general exception message
   	      IlMessage msg = new IlMessage( 3009, e, true );
           IlSession.getSession().getMessageStack().push( msg );
           return;
   	}
   }
     
     
     
   /**
     * method for vlidity cheeking of To Be Cancelled Order Actions
     * this method can be used before a CA/RA/batch OA is created or moved to TO-BE-CANCELLED status
     * @param iToBeCancelledMainItem the item which the CA/RA OA is executed on
     * @param iDisplayMessage whether messages about an invalid state are pushed
     * @post if the request is valid, true is raturned else, appropriate message is returned and false is returned
     * @return boolean 
     */
    public static boolean checkValidityOfToBeCancelledOA( ApItem iToBeCancelledMainItem, boolean iDisplayMessage ) {
        return getInstance().checkValidityOfToBeCancelledOrderAction( iToBeCancelledMainItem, iDisplayMessage );    
    }

    /**
     * iDisplayMessage governs only the early messages. The 258, 175 and existing-version messages
     * are always pushed.
     */
    public boolean checkValidityOfToBeCancelledOrderAction( ApItem iToBeCancelledMainItem, boolean iDisplayMessage ) {
		try{
	  	  	ApVersion prevVersion = null;
	  	  	ApVersion toBeCancelledVersion = null;
	  	  	ApVersion nextVersion = null;
	  	  	OmOrderAction toBeCancelledOA = null;
	  		OmOrderAction nextOA = null;
	  		OmOrderAction dependentOA = null;		
	  		ApItem prevMainItem = null;
	  		APStatusTP.APStatus currentStatus = null;
	  		APStatusTP.APStatus nextStatus = null;
	  		ActionTypeTP.ActionType currentOAtype = null;
	  		String apId = null;
	  		OaStateTransition stateTransObj = null;
	  		ApObj apObj = null;
	  		Date dueDate = null;
	  		ErrorCode retStatus = null;
	  		
	  		
	  		if( null == iToBeCancelledMainItem ) {
				IlSession.getSession().getMessageStack().push( new IlMessage( 164 ) );
				return false;
			}
	  		
	  		if( iToBeCancelledMainItem.isFictitious() ){
	  			return true;	
	  		}
	  		
	  		apId = iToBeCancelledMainItem.getAPId();
	  	
	  		// For a cancellation the lookup uses the item's start date rather than a required
	  		// date. The plain lookup is used, without RD skipping.
	  		dueDate = iToBeCancelledMainItem.getStartDateVal();
	                        
	    	//for CA/RA OA's, toBeCancelledVersion is on the advanced date, not on the request date as in other OAs
			ErrorCodeHolder retStatusH = new ErrorCodeHolder( retStatus );
			toBeCancelledVersion = ApController.getItemByDateWithProposals( apId, dueDate, retStatusH );
			retStatus = retStatusH.value;
			
			if( null == toBeCancelledVersion ) {	
	   			currentOAtype = iToBeCancelledMainItem.getOrderAction().getOrderTypeNameVal();
				apObj = ApObj.getObjById( apId );

	            if( iDisplayMessage ) {
	                pushMessageAPAnInvalidActionBeforeProvideOrderAction( apObj.getFirstVersion(), currentOAtype );
				}
	   			return false;
	   		}

	           //check Depndenet OA
			toBeCancelledOA = iToBeCancelledMainItem.getOrderAction();
			
			OmOrderActionHolder dependentOAH = new OmOrderActionHolder( dependentOA );
			// Finds the OA bound through the committed milestone, if any. A failed lookup rejects
			// the request with 258.
			retStatus = getDependentOA( toBeCancelledOA, dependentOAH );
			dependentOA = dependentOAH.value; 
			
			if( retStatus != ErrorCode.successCN ) {		
	            //create and push the message
				IlSession.getSession().getMessageStack().push( new IlMessage( 258 ) );
	    		return false;
			}
			
	   		prevVersion = toBeCancelledVersion.getPreviousVersionWithProposals();	
						
	   		
				///////////// Get next & previous status ////////////////  
	   		nextVersion = toBeCancelledVersion.getNextVersionWithProposals();
	   		
			// If the version right after the cancelled one belongs to the dependent OA, it is
			// stepped over, since that OA goes with the cancellation.
			if( (null != nextVersion) && (null != dependentOA) && (nextVersion.getOrderAction() == dependentOA) ) {
	   			nextVersion = nextVersion.getNextVersionWithProposals();
			}
			
			// With no following version, or no earlier version, no transition can break.
			if( null == nextVersion ) {
				//if null == nex Version, it always valid
	   			return true;
	   		}

			//assert nextVersion != null  (it's the version that comes after CA OA)           
			if( null == prevVersion ) {
				//assserting: prevVersion == null - if there are no other version before
				//iToBeCancelledVersion - so the check is valid
	   			return true;
	   		}

			///////////// Check PrevVersion////////////////
	   		
			//Ensure prevVersion is a version and not an OA   
			if( !( (prevVersion instanceof ApItem) && (((ApItem)prevVersion).isMain()) ) ){
	    		// Here message 175 carries the reference number string, not the OA.
	    		String prevOAId = prevVersion.getOrderAction().getReferenceNumberVal();    		
	    		IlSession.getSession().getMessageStack().push( new IlMessage( 175, prevOAId ) );
	    		return false;
	   		}
	   		
	   		prevMainItem = (ApItem)prevVersion;
	   		
	   		currentStatus = prevMainItem.getFinalStatusVal();
	   		APSubStatusTP.APSubStatus currentSubStatus = prevMainItem.getService_Misc().calculateFinalSubStatus();
	        
				
	   		//Action (OA) check versus nextStatus
	   		nextOA = nextVersion.getOrderAction();
	   		currentOAtype = nextOA.getOrderTypeNameVal();
			
	   		stateTransObj = OaStateTransition.getOaStateTransition();
	        
	   		//calculation from previous version to next version (status of the old OA, which is affrcted by the CA OA)
	        nextStatus = stateTransObj.getNextState( currentStatus, currentSubStatus, currentOAtype );
	        boolean ignoreStateTransition = shouldIgnoreStateTransition(nextOA);
				
	        if( null == nextStatus && !ignoreStateTransition){
			    //The next OA which will be affected by the CA/RA can't handle the new status - raise message and return false
				if( iDisplayMessage ) {
					pushMessageAPAnInvalidActionDueToCurrentFinalStatus( prevVersion, currentOAtype, currentStatus );
				}
	        	
				return false;
			}
			
	   		///////////// end of Check CurrentVersion////////////////   			

			///////////// Check All versions after current version to check if the is state != null////////////////
	   		 
	   		prevVersion = nextVersion;
	   		
			// The first following version was checked above, so the walk starts after it.
			nextVersion = prevVersion.getNextVersionWithProposals();
			
			if( null == nextVersion ) {
	   			//there is no 'after' version 
	   			return true;
	   		}
			
	   		nextOA = nextVersion.getOrderAction();
			
	   		//skip the versions of the dependent OA and of the to-be-cancelled OA
			while( ( ( null != dependentOA ) && (nextOA == dependentOA) ) || (nextOA == toBeCancelledOA) ) {
	   			nextVersion = nextVersion.getNextVersionWithProposals();
	   			if( null == nextVersion ) {
	   				break;
	   			}
	   			nextOA = nextVersion.getOrderAction();
	   		}
			
	   		//check That there are no 'after' version  
			if( null == nextVersion ) {
	   			//there is no 'after' version
	   			return true;
	   		}
	   		
			// now nextversion represents the first relevant version
			while( null != nextVersion ) {
	   			
	   			//Action (OA) check against nextStatus
	            nextOA = nextVersion.getOrderAction();
	            // From here, the status chains as in checkValidityOfOrderAction, and the ignore
	            // hook sticks once it has returned true.
	            currentOAtype = nextOA.getOrderTypeNameVal();
	               
	            currentStatus = nextStatus;
	            currentSubStatus = ((ApItem)nextVersion).getService_Misc().calculateFinalSubStatus();
	            
	            nextStatus = stateTransObj.getNextState( currentStatus, currentSubStatus, currentOAtype );					
	            //check nextVersion status against future version
	        
	            if( !ignoreStateTransition ) {
	            	ignoreStateTransition = shouldIgnoreStateTransition(nextOA);
	            }
					
					if( (null == nextStatus) && !ignoreStateTransition ){
	            	pushMessageAPAnInvalidActionDueToExistingVersions( prevVersion, nextVersion, iToBeCancelledMainItem );
						return false;
					}
	            
					///////////// end of Check future version ////////////////   		
					prevVersion = nextVersion;
					nextVersion = prevVersion.getNextVersionWithProposals();
					if( null == nextVersion ) {
						//prevVersion is the last version, no more to check
						return true;
					}
					nextOA = nextVersion.getOrderAction();
					//skip the version of the dependent OA
					if( ( null != dependentOA ) && (nextOA == dependentOA) ) { 
						// Inside the walk only the dependent OA's version is skipped, and only one
						// per step.
						nextVersion = nextVersion.getNextVersionWithProposals();
					}
				}  
			return true;
		}catch(Exception e){
  	      	IlMessage msg = new IlMessage( 3009, e, true );
  	      	IlSession.getSession().getMessageStack().push( msg );
  	      	return false;
		}
	}	    
	    
	 /**
 	  *    Check if the requested version changes the final status to AC from the PREVIOUS version
 	   *   @param iCurrentMainItem is the AP item which the order action would run on
 	   *   @return true - if the final status changes to AC from a non-AC previous version. othervise: returns false
 	   */
	    public static boolean checkChangesInFinalStatus( ApItem iCurrentMainItem ) {
	        //wrapper
			return getInstance().checkChangesInItemsFinalStatus( iCurrentMainItem );
	    }

		/**
		 * True only for a non-provide item that ends in AC when the previous version did not. The
		 * case of a previous CE in state OR with an ND action is excluded. Example: previous SU,
		 * current AC returns true.
		 */
		public boolean checkChangesInItemsFinalStatus( ApItem iCurrentMainItem ) {

	        try{
	           ApItem prevMainItem = null;
			   APStatusTP.APStatus currentFinalStatus = null;
			   APStatusTP.APStatus prevFinalStatus = null;
			   ActionTypeTP.ActionType currentOAtype = null;
			   boolean isProvide = false;

			   currentOAtype = iCurrentMainItem.getOrderActionType();
			   isProvide = ApController.isProvideOA( currentOAtype );
			   if( isProvide ) {
					return false;
			   }

			   currentFinalStatus = iCurrentMainItem.getFinalStatusVal();

			   // The previous version with proposals is assumed to be an ApItem.
			   prevMainItem = (ApItem)iCurrentMainItem.getPreviousVersionWithProposals();
			   prevFinalStatus = prevMainItem.getFinalStatusVal();

			   if( ( ( prevFinalStatus == APStatusTP.CE ) && ( prevMainItem.getVersionStateVal() == APStateTP.OR ) && 
					( currentOAtype == ActionTypeTP.ND ) )
					|| ( prevFinalStatus == APStatusTP.AC ) 
					|| (currentFinalStatus != APStatusTP.AC) 
					){
					return false;// ok to add OA
			   }else {
					//the final status changes to AC
					return true;
				}
	        }catch(Exception e){
	  	      	IlMessage msg = new IlMessage( 3009, e, true );
	  	      	IlSession.getSession().getMessageStack().push( msg );
	  	      	return false;
	  	  	}
		}

	     /**
 	  *    Finds the OA which changed the AP to the final status of the given version
 	   *   @param iPrevVersion is the AP item which the order action would run on
 	   *   @return OmOrderAction - the OA which change the AP to it's current version status   
 	   */

	    public static OmOrderAction getChangingStatusOA( ApVersion iPrevVersion ) {
		//wrapper
	    	return getInstance().getChangingStatusOrderAction( iPrevVersion );
		}
	    
	    public OmOrderAction getChangingStatusOrderAction( ApVersion iPrevVersion ) {
			try{
				ApItem prevMainItem = null;
				ApVersion prevVersion = null;
				OmOrderAction prevOA = null;
				APStatusTP.APStatus comToFinalStatus = null;

				prevMainItem = (ApItem)iPrevVersion;
				comToFinalStatus = prevMainItem.getFinalStatusVal();

				prevVersion = iPrevVersion.getPreviousVersionWithProposals();
				if( null != prevVersion ) {
					prevMainItem = (ApItem)prevVersion;
					// Walks back while the earlier version has the same final status as the given
					// one. If the first version is reached with that status, its OA is returned.
					// Otherwise the OA of the version just after the first differing one is
					// returned. Example: v1 SU, v2 AC, v3 AC, input v4 AC; the walk stops at v1
					// and returns v2's OA.
					while( prevMainItem.getFinalStatusVal() == comToFinalStatus ) {
		    			//the version does not change final status => go back one version            
						if( prevVersion.isFirstVersion() ) {
							return prevVersion.getOrderAction();
						}   
						prevVersion = prevVersion.getPreviousVersionWithProposals();
						prevMainItem = (ApItem)prevVersion;   
					}
					//the previous version has a different status => its next version changed it
					prevVersion = prevVersion.getNextVersionWithProposals();
				}else {
					// Without an earlier version, the given version is itself the one that set the
					// status.
					prevVersion = iPrevVersion;
				}
				prevOA = prevVersion.getOrderAction();  
				return prevOA;
			}catch(Exception e){
				IlMessage msg = new IlMessage( 3009, e, true );
				IlSession.getSession().getMessageStack().push( msg );
				return null;
			}
		}

	    
	/**
 	     * gets the dependent OA of iOriginalOA on behalf of the committed milestone (only the first dependent milestone is used)
 	     * @param iOriginalOA is the OA which the related order action would run on
 	     * @param io_oDependentOA receives the OA which is dependent on iOriginalOA (if there is any)
 	     * @return the status of the operation
 	     */
		protected ErrorCode getDependentOA( OmOrderAction iOriginalOA, OmOrderActionHolder io_oDependentOA )
	    {
	    	// Uses the committed milestone's dependents and only the first one. With no
	    	// dependents, success is returned and the holder keeps the value it was given.
	    	try{
	        	MilestoneTypeTP.MilestoneType milestoneType = MilestoneTypeTP.Committed;
	        	String orderUnitId = null;
	        	BxMilestoneRs milestone = null;
				ErrorCode retstatus = null;
	        	
				BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder( milestone );
		

				retstatus = iOriginalOA.getOAMilestoneByType( milestoneType, milestoneH );
					milestone = milestoneH.value;
				if( retstatus != ErrorCode.successCN ) {
	    			return retstatus;
				}

				ListSet dependentMilestones = new TypedListSet( BxMilestoneRs.class );
				ListSetHolder dependentMilestonesH = new ListSetHolder( dependentMilestones );

				retstatus = milestone.getDependentMilestones( false, dependentMilestonesH );
				// The holder's result is wrapped before the status is checked, so it is built even
				// on failure.
				dependentMilestones = new ProtectableListSet(dependentMilestonesH.value); 

				if( retstatus != ErrorCode.successCN ) {
	        		return retstatus;
				}
	
				if( dependentMilestones.isEmpty() ) {
	        		return retstatus; // dependentOA is null 
	    		}
				orderUnitId = ((BxMilestoneRs)dependentMilestones.get( 0 )).getOrderActionId();
				retstatus = OmOrderAction.getOrderActionByUnitId( orderUnitId, false, io_oDependentOA );

				return retstatus;
	    	}catch(Exception e){
	          	IlMessage msg = new IlMessage( 3009, e, true );
	          	IlSession.getSession().getMessageStack().push( msg );
	          	return ErrorCode.errorCN;
	      	}
	    }
	
	  /**
 	     *    This method creates new constraint in a scenario in which a master/rider OA that changed the final status
 	     *    triggers a slave OA
 	     *   @param iCurrentMainItem is the AP item for which the order action has been added
 	     */
	    public static ErrorCode createNewConstraint( ApItem iCurrentMainItem ) {
	        //wrapper
			return getInstance().createConstraint( iCurrentMainItem );
	    }
	
		public ErrorCode createConstraint( ApItem iCurrentMainItem ) {
			try{
			ErrorCode retStatus = ErrorCode.successCN;
			ActionTypeTP.ActionType stringToTranslate = null;
		    MilestoneTypeTP.MilestoneType milestoneType = MilestoneTypeTP.Committed;
		    ErrorCode oStatus = null;
		    ScheduleMilestoneDate scheduleService = null;

			// A constraint is needed only when this item moves the final status to AC.
			boolean isChanged = checkChangesInFinalStatus( iCurrentMainItem ); //isChanged = true ==> got new constraint
			if( !isChanged ) {
		    	return retStatus;
			}

			OmOrderAction currentOA = iCurrentMainItem.getOrderAction();
			ApVersion currentVersion = iCurrentMainItem;
			// The enabling OA is the one that set the status of the previous version.
			OmOrderAction changingStatusOA = getChangingStatusOA( currentVersion.getPreviousVersionWithProposals() );
			// No constraint is made when there is no such OA or its item is in state AS; this
			// still counts as success.
			if( (changingStatusOA == null) || (changingStatusOA.getAPITEM_REL().getVersionStateVal() == APStateTP.AS) ){
				return ErrorCode.successCN; 
			}
			//To check constraint use OmHooks class
			if( !OmHooks.isConsraintNeeded( iCurrentMainItem ) ) {
				return retStatus;
			}

			BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder( );
			retStatus = changingStatusOA.getOAMilestoneByType( milestoneType, milestoneH );
				if( retStatus != ErrorCode.successCN ) {
					return retStatus;
				}
				// The enabling milestone is read from the holder before the holder is reused for
				// the current OA's lookup below.
				BxMilestoneRs enablingMilestone = milestoneH.value;
	
			retStatus = currentOA.getOAMilestoneByType( milestoneType, milestoneH );
					if( retStatus != ErrorCode.successCN ) {
						return retStatus;
					}
					BxMilestoneRs dependingMilestone = milestoneH.value;
	    
			Date enablingDate = enablingMilestone.getDueDateVal();
			Date dependingDate = dependingMilestone.getDueDateVal();
			
			IntegerHolder resH = new IntegerHolder ();		
			DateTime.compareDateTime( dependingDate, enablingDate, resH ); 
			
	
			// A negative value means the depending milestone falls before the enabling one. The
			// current OA's committed milestone is then moved to the enabling date first, so the
			// constraint is consistent when created. Example: depending the 1st, enabling the 5th;
			// the current OA moves to the 5th.
			if( resH.value < 0 ) {
	    		//schedule later the current OA in order to create the new constraint
					ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder( scheduleService );
		        	if( ScheduleMilestoneDate.createObject( scheduleServiceH ) != ErrorCode.successCN ) {
						scheduleService = scheduleServiceH.value;
		            	return ErrorCode.errorCN;
					}           
		        	scheduleService = scheduleServiceH.value;
					OmOrderActionHolder orderActionH = new OmOrderActionHolder( currentOA );
					oStatus = scheduleService.scheduleOAMilestones( orderActionH, MilestoneTypeTP.Committed, enablingDate, null, null, true );
					if( oStatus != ErrorCode.successCN ){
	                	return ErrorCode.errorCN;
					}              
				}    
	    
			//get the current item and its OA
			ApItem chStatMainItem = changingStatusOA.getAPITEM_RELVal();
	    
			// The constraint description is the text of message 635, filled with AP ID and
			// reference number for both sides.
			List<String> descParams = new ArrayList<String>();
					descParams.add( iCurrentMainItem.getAPId() );
					descParams.add( iCurrentMainItem.getOrderAction().getReferenceNumberVal() ); 
					descParams.add( chStatMainItem.getAPId() );
					descParams.add( chStatMainItem.getOrderAction().getReferenceNumberVal() );

		    IlMessage msg = new IlMessage( 635, descParams );
			String desc = msg.getMsgText();
	
			// A DP constraint between the two committed milestones is created.
			retStatus = ApOaConstraint.createNewConstraint( currentOA, changingStatusOA, MilestoneTypeTP.Committed, MilestoneTypeTP.Committed, ConstraintTypeTP.DP, desc );
				if( retStatus == ErrorCode.successCN ) {
					return retStatus;
				}
	    
				// On failure, message 213 names both action types and the enabling reference
				// number, and the failing code is returned.
				List<String> params = new ArrayList<String>();
				stringToTranslate = currentOA.getOrderTypeNameVal();
				String translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
				params.add(translatedStr);
	
				stringToTranslate = changingStatusOA.getOrderTypeNameVal();
				translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
				params.add(translatedStr);
				params.add( changingStatusOA.getReferenceNumberVal() );
				IlSession.getSession().getMessageStack().push( new IlMessage( 213, params ) );
				return retStatus;

         }catch(Exception e){
     	      	IlMessage msg = new IlMessage( 3009, e, true );
     	      	IlSession.getSession().getMessageStack().push( msg );
     	      	return ErrorCode.errorCN;
     	  	}
	}
	
	public static ApVersion getNextVersionConsiderResDep( ApVersion iVersion, boolean iWithProposals ) {
		return getInstance().getNextVersionConsiderResDependencies( iVersion, iWithProposals );
	}
	
	/**
	 * Outside RD this is the plain next version. Under RD, versions whose OA is TC and marked to
	 * be cancelled are skipped. An exception yields null, which callers read as the end of the
	 * chain.
	 */
	public ApVersion getNextVersionConsiderResDependencies( ApVersion iVersion, boolean iWithProposals ) {
		try{
			ApVersion nextVersion = null;
			OmOrderAction nextOA = null;
			OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = sessionData.getActivityNameVal();
			
			if( iWithProposals ) {
				nextVersion = iVersion.getNextVersionWithProposals();
			}else {
				nextVersion = iVersion.getNextVersion();
			}
			
			if( ( null != activityName ) && ( ActivityNameForConstraintsTP.RD == activityName ) ) {
				// skip versions that are to be cancelled
				while( null != nextVersion ) {
					nextOA = nextVersion.getOrderAction();
					// A version without an OA is never skipped.
					if( ( null == nextOA ) || ( nextOA.getOrderActionStatusVal() != OrderActionStatusTP.TC ) || !sessionData.isVersionToBeCancelled( nextVersion ) ) {
						return nextVersion;
					}
					
					if( iWithProposals ) {
						nextVersion = nextVersion.getNextVersionWithProposals();
					}else {
						nextVersion = nextVersion.getNextVersion();
					}
				}
			}
			return nextVersion;
		}catch(Exception e){
      	  	IlMessage msg = new IlMessage( 3009, e, true );
      	  	IlSession.getSession().getMessageStack().push( msg );
      	  	return null;
  	  	}
	}

	public static ApVersion getPreviousVersionConsiderResDep( ApVersion iVersion, boolean iWithProposals ) {
		return getInstance().getPreviousVersionConsiderResDependencies( iVersion, iWithProposals );		
	}
	
	/**
	 * The mirror of getNextVersionConsiderResDependencies, walking backwards.
	 */
	public ApVersion getPreviousVersionConsiderResDependencies( ApVersion iVersion, boolean iWithProposals ) {
		try{
			ApVersion prevVersion = null;
			OmOrderAction prevOA = null;
			OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = sessionData.getActivityNameVal();
			
			if( iWithProposals ) {
				prevVersion = iVersion.getPreviousVersionWithProposals();
			}else {
				prevVersion = iVersion.getPreviousVersion();
			}
			
			if( ( null != activityName ) && ( ActivityNameForConstraintsTP.RD == activityName ) ) {
				// skip versions that are to be cancelled
				while( null != prevVersion ) {
					prevOA = prevVersion.getOrderAction();
					if( ( null == prevOA ) || ( prevOA.getOrderActionStatusVal() != OrderActionStatusTP.TC) || !sessionData.isVersionToBeCancelled( prevVersion ) ) {
						return prevVersion;
					}
					
					if( iWithProposals ) {
						prevVersion = prevVersion.getPreviousVersionWithProposals();
					}else {
						prevVersion = prevVersion.getPreviousVersion();
					}
				}
			}
			return prevVersion;	
		}catch(Exception e){
  	      	IlMessage msg = new IlMessage( 3009, e, true );
  	      	IlSession.getSession().getMessageStack().push( msg );
  	      	return null;
  	  	}
	}
	
	public static ApVersion getItemByDateWithProposalsConsiderResDep( String iItemId, Date iDate, ErrorCodeHolder oStatus ) {
		return getInstance().getItemByDateWithProposalsConsiderResDependencies( iItemId, iDate, oStatus );
	}
	
	/**
	 * Under RD, a version at the date that is to be cancelled is replaced by its RD-aware previous
	 * version with proposals. This may be null.
	 */
	public ApVersion getItemByDateWithProposalsConsiderResDependencies( String iItemId, Date iDate, ErrorCodeHolder oStatus ) {	
		try{
			ApContext.setUser( "getItemByDateWithProposalsConsiderResDep" );
			
			ApVersion currentVersion = ApController.getItemByDateWithProposals( iItemId, iDate, oStatus );
			// The context user covers only the controller lookup.
			ApContext.resetUser();
			
			OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
			ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = sessionData.getActivityNameVal();
			if( ( null == activityName ) || ( activityName != ActivityNameForConstraintsTP.RD ) ) {
					return currentVersion;
			}
			if( null != currentVersion ) {
				OmOrderAction currentOA = currentVersion.getOrderAction();
				if( ( null != currentOA ) && 
					( OrderActionStatusTP.TC == currentOA.getOrderActionStatusVal() ) && 
					( sessionData.isVersionToBeCancelled( currentVersion ) ) ) {
					currentVersion = getPreviousVersionConsiderResDep( currentVersion, true );
				}
			}
			return currentVersion;
		}catch(Exception e){
 	      	IlMessage msg = new IlMessage( 3009, e, true );
 	      	IlSession.getSession().getMessageStack().push( msg );
 	      	return null;
 	  	} 

	}



	/**
	 * The static form of checkComponentReschedulingValidity; it goes through the factory instance.
	 */
	public static ErrorCode checkScheduleComponentValidity( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCompAction, Date iDate, BooleanHolder oResult ) {
		return getInstance().checkComponentReschedulingValidity( iComponent, iCompAction, iDate, oResult );
	}
	
	 /**
 	   *    Checks if a reschedule operation is valid for the requested item.
 	   *    A false result is usually pushed with an appropiate message on the messageStack 
 	   *   @param iComponent is the component to reschedule.
 	   *   @param iCompAction component action (CA/CE) according to which the component is regarded for validity. 
 	   *   @param iDate is the requested date.
 	   *   @param oResult is the value of the operation.
 	   *   @return the status of the check
 	   */
 	public ErrorCode checkComponentReschedulingValidity( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCompAction, Date iDate, BooleanHolder oResult ) {
		
 		try{
			ApItem firstVersion = null;  
			ApItem nextVersion = null;  
			ApItem mainItem = null;
			ApItem currMainItem = null;
			ApItem prevMainItem = null;
			ApItem nextMainItem = null;
			ErrorCode errStatus = null;
			ListSet futureOAs = new TypedListSet( OmOrderAction.class );
			String dummy = null;
			OmOrderAction tempOA = null;
			OmOrderAction addOA = null;
			OmOrderAction currentOA = null; // the OA with which the component was retrieved for rescheduling  
			ApContext context = null;
	
			Date prevDate = null;
			Date nextDate = null;
		
			// SC is the action passed to checkComponentValidityCE_CE on the non-CE path.
			OptionalComponentActionTP.OptionalComponentAction currentAction = OptionalComponentActionTP.SC;
			currentOA = iComponent.getOrderAction();
			
			// set context for main item to prevent loading of items from disk
			ApContext.setUser( CheckScheduleComponentValidity_CN );
			context = ApContext.getContext( iComponent );
		   if( context == null ) {
				iComponent.setContext( iComponent.getOrderAction(), null, false );
			}
		
			//if mainItem does not exist, the operation is prevented and the error message is inserted into the message stack
			currMainItem = iComponent.getMainItem();
			// A component without a main item cannot be rescheduled; message 261 is pushed with
			// errorCN.
			if( currMainItem == null ) {
	    		List<String> msgParams = new ArrayList<String>();
				msgParams.add( Utils.strCast( iComponent ) );
				IlSession.getSession().getMessageStack().push( new IlMessage( 261, msgParams ) );
				ApContext.resetUser();
				return ErrorCode.errorCN;
			}
		
			prevMainItem = (ApItem)currMainItem.getPreviousVersionWithProposals();
			if( prevMainItem != null ) {
				prevDate = prevMainItem.getStartDateVal();
			}else {
				prevDate = ApDatetime.minDate;
			}
			nextMainItem = (ApItem)currMainItem.getNextVersionWithProposals();
			if( nextMainItem != null ) {
				nextDate = nextMainItem.getStartDateVal();
			}else {
				nextDate = ApDatetime.adjustedMaxDate;
			}
		
			// The date is valid at once if it falls in the half-open window [previous main version
			// start, next main version start). Example: previous starts on the 1st and next on the
			// 10th; the 1st to the 9th pass, the 10th does not. A missing neighbour widens the
			// window to minDate or adjustedMaxDate.
			if( ( ApDatetime.compare( iDate, prevDate ) >= 0 ) && ( ApDatetime.compare( iDate, nextDate ) < 0 ) ) {
				oResult.value = true;
				ApContext.resetUser();
				return ErrorCode.successCN;
			}
			
			
			
			// For CE, the date is checked against the first main version's start and against
			// ceased versions around it, before the general action validity check.
			if( iCompAction == OptionalComponentActionTP.CE ) {
				ApVersionHeader firstVersionHeader = iComponent.getObjVal().getFirstVersionHeader();
				
				if( null == firstVersionHeader ) {
					List<String> msgParams = new ArrayList<String>();
					msgParams.add( Utils.strCast ( iComponent ) );
					IlSession.getSession().getMessageStack().push( new IlMessage( 261, msgParams ) );
					ApContext.resetUser();
					return ErrorCode.errorCN; 
				}
			
				// Unless the first version header is in state AS, a date before the first main
				// item's start is refused with 277.
				if( firstVersionHeader.getVersionStateVal() != APStateTP.AS ) {
					firstVersion = (ApItem)firstVersionHeader.getVersionVal();
					
					//set context for firstversion to prevent loading from disk
					context = ApContext.getContext( firstVersion );  
					if( null == context ) {
						firstVersion.setContext( firstVersion.getOrderAction(), null, false );
					}
					prevMainItem = firstVersion.getMainItem();
					if( null == prevMainItem ) {
						List<String> msgParams = new ArrayList<String>();
						msgParams.add( Utils.strCast ( iComponent ) );
						IlSession.getSession().getMessageStack().push( new IlMessage( 261, msgParams ) );
						ApContext.resetUser();
						return ErrorCode.errorCN; 
					}
					if( ApDatetime.compare( prevMainItem.getStartDateVal(), iDate ) > 0 ) {
						
						// Here and in the other negative outcomes of this method, the returned
						// code is successCN and the verdict is in oResult. errorCN means the check
						// itself could not be carried out.
						oResult.value = false;
						ApContext.resetUser();
						
						List<String> msgParams = new ArrayList<String>();
							msgParams.add( Utils.strCast( currentOA.getReferenceNumberVal () ) ); 
							msgParams.add( Utils.strCast( iDate ) ); 
							msgParams.add( Utils.strCast( (iComponent.getCatalogItem () ).getNameByPurpose(null).getNameTextVal() ) ); 
						IlSession.getSession().getMessageStack().push(new IlMessage( 277, msgParams ) ); 
			
						return ErrorCode.successCN;
					}
				}
				
				ErrorCodeHolder errStatusH = new ErrorCodeHolder( errStatus );
				nextVersion = ApController.getItemByDate (iComponent.getAPId(), iDate, errStatusH);	
				errStatus = errStatusH.value;
				if( ( errStatus != ErrorCode.successCN ) || ( nextVersion == null ) ) {
					IlSession.getSession().getMessageStack().push(new IlMessage( 381 ) );
					ApContext.resetUser();
					return ErrorCode.errorCN;
				}
				
				// If the version at the date is the last one and is not ceased, there is nothing
				// later to conflict with.
				if( nextVersion.isLastVersion() && ( (nextVersion.getFinalStatusVal() != APStatusTP.CE) ) && 
					!((nextVersion.getItemStatusVal() == APStatusTP.CE) && nextVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ) ) {
					//there are no more versions to check
					oResult.value = true;
					ApContext.resetUser();
					return ErrorCode.successCN;
				}
				
				// If the version in force at the date is ceased, message 278 is pushed.
				if( ( nextVersion.getFinalStatusVal() == APStatusTP.CE ) ||
					( (nextVersion.getItemStatusVal() == APStatusTP.CE) && nextVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ) ) {
					
					
					oResult.value = false;
					ApContext.resetUser();
					List<String> msgParams = new ArrayList<String>();
					msgParams.add( Utils.strCast( currentOA.getReferenceNumberVal() ) );
					msgParams.add( Utils.strCast( iDate ) );
					msgParams.add( Utils.strCast( (iComponent.getCatalogItem ()).getNameByPurpose( null ).getNameTextVal() ) );
					IlSession.getSession().getMessageStack().push( new IlMessage( 278, msgParams ) );
				 
					return ErrorCode.successCN;
				} 
						
				
				// Finds the first version starting after the date. Reaching the component itself
				// ends the search with no conflict.
				while( ( nextVersion != null ) && 
					( ApDatetime.compare( nextVersion.getStartDateVal(), iDate ) <= 0 ) ) {
						
					nextVersion = (ApItem)nextVersion.getNextVersionWithProposals();
					if( ( nextVersion != null ) && ( nextVersion == iComponent ) ) {
						nextVersion = null; // there are no dates after iComponent that conflict with iDate
						break;
					}
					
				}
	
				if( null != nextVersion ) {
					if( ( nextVersion.getFinalStatusVal() == APStatusTP.CE ) ||
						( (nextVersion.getItemStatusVal() == APStatusTP.CE) && nextVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ) ) {			
						oResult.value = false;
						ApContext.resetUser();
						List<String> msgParams = new ArrayList<String>();
						msgParams.add( Utils.strCast( currentOA.getReferenceNumberVal() ) );
						msgParams.add( Utils.strCast( iDate ) );
						msgParams.add( Utils.strCast( (iComponent.getCatalogItem ()).getNameByPurpose( null ).getNameTextVal() ) );
						IlSession.getSession().getMessageStack().push( new IlMessage( 278, msgParams ) );
						return ErrorCode.successCN;
	
					}
				}
			}else{// component action is not CE
				// A neighbour rejection from this check is reported through oResult, with success
				// as the returned code.
				if( checkComponentValidityCE_CE( iComponent, currentAction, iDate, currentOA ) != ErrorCode.successCN ) {
					oResult.value = false;
					ApContext.resetUser();
					return ErrorCode.successCN;
				}
			}

			ErrorCodeHolder errStatusH = new ErrorCodeHolder( errStatus );
			mainItem = ApController.getItemByDate( currMainItem.getAPId(), iDate, errStatusH );	
	        
			errStatus = errStatusH.value;
			if( ( errStatus != ErrorCode.successCN ) || ( mainItem == null ) ) {
				IlSession.getSession().getMessageStack().push(new IlMessage( 381 ) );
				ApContext.resetUser();
				return ErrorCode.errorCN;
			}
		
			// If the main item at the date is in state AS, the next version is used instead, and
			// its OA joins the future OAs.
			if( mainItem.getVersionStateVal() != APStateTP.AS ) {
				tempOA = mainItem.getOrderAction();
			}else {
				mainItem = (ApItem)mainItem.getNextVersionWithProposals();
				addOA = mainItem.getOrderAction();
				tempOA = addOA;
			}
	
			StringHolder dummyH = new StringHolder( dummy );
			ListSetHolder futureOAsH = new ListSetHolder( futureOAs );
			if( ApController.obtainFutureOAs( tempOA , Boolean.FALSE, dummyH, futureOAsH ) != ErrorCode.successCN ) {		
				dummy = dummyH.value;
				futureOAs = new ProtectableListSet( futureOAsH.value );
				oResult.value = false;
				IlSession.getSession().getMessageStack().push( new IlMessage( 381 ) );
				ApContext.resetUser();
				return ErrorCode.errorCN;
			}
			dummy = dummyH.value;
			futureOAs = new ProtectableListSet( futureOAsH.value );
	          
			// The component's own OA is removed so it is not validated against itself.
			futureOAs.add( addOA );
			futureOAs.remove( currentOA );
	
			// oResult is copied through a fresh holder and copied back after the call.
			BooleanHolder oResult_valueH = new BooleanHolder( oResult .value );
			errStatus = ActionValidList.isActionValidity( iComponent, OptionalComponentActionTP.SC, iCompAction, currentOA, iDate, futureOAs, oResult_valueH );
			oResult.value = oResult_valueH.value;
			ApContext.resetUser();
			
			return errStatus;
 		}catch(Exception e){
 	      	IlMessage msg = new IlMessage( 3009, e, true );
 	      	IlSession.getSession().getMessageStack().push( msg );
 	      	return ErrorCode.errorCN;
 	  	} 
       
	}
   
	/**
	    The method returns true if a cancel is a valid operation for the requested item. A false result is pushed with an appropiate message on the messageStack.
	    */
	 public static ErrorCode checkCancelComponentValidity( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCompAction, Date iDate, BooleanHolder oResult ) {
		return getInstance().checkComponentCancellationValidity( iComponent, iCompAction, iDate, oResult );
	}
	
	public ErrorCode checkComponentCancellationValidity( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCompAction, Date iDate, BooleanHolder oResult ) {
 		try{
 	  	  // Cancellation uses CA both for the neighbour check and for the action validity list.
 	  	  OptionalComponentActionTP.OptionalComponentAction currentAction = OptionalComponentActionTP.CA;
 	  	  OmOrderAction currentOA = iComponent.getOrderAction();
 	      
 	      if( checkComponentValidityCE_CE( iComponent, currentAction, iDate, currentOA ) != ErrorCode.successCN ) {
 			oResult.value = false;
 				return ErrorCode.successCN;
 	      }
 	        
 	        String dummy = null;
 	        StringHolder dummyH = new StringHolder( dummy );
 	        ListSet futureOAs = new TypedListSet( OmOrderAction.class );
 	        ListSetHolder futureOAsH = new ListSetHolder( futureOAs );
 	        if( ApController.obtainFutureOAs( currentOA, Boolean.FALSE, dummyH, futureOAsH ) != ErrorCode.successCN ) {		
 				oResult.value = false;
 	        	IlSession.getSession().getMessageStack().push( new IlMessage( 381 ) );
 	        	return ErrorCode.errorCN;
 	        }
 	        dummy = dummyH.value;
 	        futureOAs = new ProtectableListSet( futureOAsH.value );
 	        
 			// Here oResult itself is passed, so the validity list writes the result directly.
 			return ActionValidList.isActionValidity( iComponent, OptionalComponentActionTP.CA, iCompAction, currentOA, iDate, futureOAs, oResult );
 		  	
			}catch(Exception e){
			  	  	IlMessage msg = new IlMessage( 3009, e, true );
			  	  	IlSession.getSession().getMessageStack().push( msg );
			  	  	return ErrorCode.errorCN;
			  	}
	 
	 }
	 /**
	    The method returns true if an action is a valid operation for the requested item. A false result is pushed with an appropiate message on the messageStack.
	    */
	 public static ErrorCode checkActivityComponentValidity( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCompAction, Date iDate, BooleanHolder oResult ) {
		    // wrapper
			return getInstance().checkComponentActionValidity( iComponent, iCompAction, iDate, oResult );
	 }
	 
	public ErrorCode checkComponentActionValidity( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCompAction, Date iDate, BooleanHolder oResult ) {
		 try{
			ApItem prevVersion = null;
			ApItem nextVersion = null;
			OmOrderAction currentOA = null;
			ListSet futureOAs = new TypedListSet( OmOrderAction.class );
			ErrorCode errStatus = null;
			String dummy = null;
			OptionalComponentActionTP.OptionalComponentAction currentAction = null;
		 
			currentOA = iComponent.getOrderAction();
			
			// The neighbour test applies only to CE actions. Other actions go straight to the AH
			// validity check.
			if( iCompAction == OptionalComponentActionTP.CE ) {
		
			prevVersion = (ApItem)iComponent.getPreviousVersionWithProposals();
			nextVersion = (ApItem)iComponent.getNextVersionWithProposals();
			
			// The condition groups as (previous exists and is ceased) OR (next exists and is
			// ceased). Either ceased neighbour rejects a CE.
			if( ( prevVersion != null ) &&
				( ( prevVersion.getFinalStatusVal() == APStatusTP.CE ) ||
				( (prevVersion.getItemStatusVal() == APStatusTP.CE) && prevVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ) ) ||
				( nextVersion != null ) &&
				( ( nextVersion.getFinalStatusVal() == APStatusTP.CE) ||
				( (nextVersion.getItemStatusVal() == APStatusTP.CE) && nextVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ) ) ) {
				
				oResult.value = false;
				
				
				currentAction = OptionalComponentActionTP.CE;
				List<String> msgParams = new ArrayList<String>();
					msgParams.add( Utils.strCast( ApController.getDecodeByValidValue( currentAction ) ) ); 	
					msgParams.add( Utils.strCast( currentOA.getReferenceNumberVal() ) ); 
					msgParams.add( Utils.strCast( iDate ) ); 
					msgParams.add( Utils.strCast( (iComponent.getCatalogItem ()).getNameByPurpose( null ).getNameTextVal() ) ); 
				IlSession.getSession().getMessageStack().push( new IlMessage( 279, msgParams ) ); 
	
				return ErrorCode.successCN;
			}
		}
	        
	        // no need to obtain futureOAs beyond the immediate future version and proposals at that date.
			StringHolder dummyH = new StringHolder( dummy );
			ListSetHolder futureOAsH = new ListSetHolder( futureOAs );
			if( ApController.obtainFutureOAs( currentOA, Boolean.FALSE, dummyH, futureOAsH ) != ErrorCode.successCN ) {
				dummy = dummyH.value;
				futureOAs = new ProtectableListSet( futureOAsH.value );
				oResult.value = false;
			IlSession.getSession().getMessageStack().push( new IlMessage( 381 ) );
			return ErrorCode.errorCN;
		}
		dummy = dummyH.value;
		futureOAs = new ProtectableListSet( futureOAsH.value );		
	        
			BooleanHolder oResult_valueH = new BooleanHolder( oResult .value );
			errStatus = ActionValidList.isActionValidity( iComponent, OptionalComponentActionTP.AH, iCompAction, currentOA, iDate, futureOAs, oResult_valueH );
			oResult.value = oResult_valueH.value;
			// A failed check or a false result deletes the component itself through remove().
			// After a negative answer, callers must not use iComponent again.
			if( ( errStatus != ErrorCode.successCN ) || ( false == oResult.value ) ) {
				log.error( "\n\nApOaValidityCheck.checkActivityComponentValidity: DeleteFast( "+ iComponent + ")\n\n" );
	            iComponent.remove();
		}
	
	        return errStatus;
	    }catch(Exception e){
	  	  	IlMessage msg = new IlMessage( 3009, e, true );
	  	  	IlSession.getSession().getMessageStack().push( msg );
	  	  	return ErrorCode.errorCN;
	  	} 
	}
	
	@Override
	protected ErrorCode checkComponentValidityCE_CE( ApItem iComponent, OptionalComponentActionTP.OptionalComponentAction iCurrentAction, Date iDate, OmOrderAction iOA ) {
		try{
	  	  	ApItem prevVersion = null;
	  	  	ApItem nextVersion = null;
	  	  	prevVersion = (ApItem)iComponent.getPreviousVersionWithProposals();
	  	  	nextVersion = (ApItem)iComponent.getNextVersionWithProposals();
	  	  	
	  	  	boolean isPrevVersionCeased = false;
	  		boolean isNextVersionCeased = false;
	  		
	  		if( null != prevVersion ) {
	  			isPrevVersionCeased = (( prevVersion.getFinalStatusVal() == APStatusTP.CE ) ||
	  				( (prevVersion.getItemStatusVal() == APStatusTP.CE) && prevVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ));
	  		}
	  		
	  		if( null != nextVersion ) {
	  			isNextVersionCeased = (( nextVersion.getFinalStatusVal() == APStatusTP.CE) ||
	  				( (nextVersion.getItemStatusVal() == APStatusTP.CE) && nextVersion.hasChangedAttr( ITEM_STATUS_ATTR ) ));
	  		}
	  		
	  		// A component is rejected when both neighbours are ceased, or when there is no
	  		// previous version and the next one is ceased. Ceased means a final status of CE, or
	  		// an item status of CE changed in that version.
	  		if( isPrevVersionCeased && isNextVersionCeased ) {  		 
	  			List<String> msgParams = new ArrayList<String>();
	  				msgParams.add( Utils.strCast( ApController.getDecodeByValidValue( iCurrentAction ) ) ); 	
	  				msgParams.add( Utils.strCast( iOA.getReferenceNumberVal() ) ); 
	  				msgParams.add( Utils.strCast( iDate ) ); 
	  				msgParams.add( Utils.strCast( (iComponent.getCatalogItem ()).getNameByPurpose( null ).getNameTextVal() ) ); 
	  			IlSession.getSession().getMessageStack().push( new IlMessage( 279, msgParams ) );
	  			return ErrorCode.errorCN;
	  		}
	  		
	  		if( ( prevVersion == null ) && isNextVersionCeased ) {
	  			//Proposal and CE
	  			List<String> msgParams = new ArrayList<String>();
	  			msgParams.add( Utils.strCast( ApController.getDecodeByValidValue( iCurrentAction ) ) ); 	
	  			msgParams.add( Utils.strCast( iOA.getReferenceNumberVal() ) ); 
	  			msgParams.add( Utils.strCast( iDate ) ); 
	  			msgParams.add( Utils.strCast( (iComponent.getCatalogItem ()).getNameByPurpose( null ).getNameTextVal() ) ); 
	  			IlSession.getSession().getMessageStack().push( new IlMessage( 279, msgParams ) );
	  			return ErrorCode.errorCN;
	  		}
	  		
	  		return ErrorCode.successCN;
	  	}catch(Exception e){
	  	  	IlMessage msg = new IlMessage( 3009, e, true );
	  	  	IlSession.getSession().getMessageStack().push( msg );
	  	  	return ErrorCode.errorCN;
	  	} 
	}
	
	 public static ErrorCode checkOAScheduling(OmOrderAction oa, Date serviceRequiredDate){
		return getInstance().checkOrderActionScheduling(oa, serviceRequiredDate); 
	 }
	 
	 public ErrorCode checkOrderActionScheduling(OmOrderAction oa, Date serviceRequiredDate)
	    {
	        ApVersion previousVersion = oa.getAPITEM_RELVal().getPreviousVersionWithProposals();
	        ApVersion nextVersion = oa.getAPITEM_RELVal().getNextVersionWithProposals();
			// The service required date must be on or after the previous version's start and
			// strictly before the next version's start. Example: previous the 1st, next the 10th;
			// the 10th fails with LATER_EQUAL_CN.
			if( ( previousVersion != null ) && ( DateTime.compare( serviceRequiredDate, previousVersion.getStartDateVal() ) < 0 ) ) {
				pushMessageForInvalidScheduling(EARLIER_CN, previousVersion, oa.getOrderTypeNameVal());
				return ErrorCode.errorCN;
	        }
			if( ( nextVersion != null ) && ( DateTime.compare( serviceRequiredDate, nextVersion.getStartDateVal() ) >= 0 ) ) {
				pushMessageForInvalidScheduling(LATER_EQUAL_CN, nextVersion, oa.getOrderTypeNameVal());
				return ErrorCode.errorCN;
	        }
	        
	        return ErrorCode.successCN;
	    }
	    
	    /**
	     * This method is raising a message for error schedule
	     * @param check the comparison text of the message
	     * @param apVersion the ApVersion
	     * @param actType the order action type
	     */
	    protected void pushMessageForInvalidScheduling(String check, ApVersion apVersion, ActionTypeTP.ActionType actType) {
	        List<String> messageParams = new ArrayList<String>();
	        String decodeValue = null;
	        
	        // The comparison text is both the first and the last of the five parameters of message
	        // 100007.
	        messageParams.add(check); 
			messageParams.add( Utils.strCast( apVersion.getStartDateVal() ) ); // starting date
	        decodeValue = ApController.getDecodeByValidValue( actType );//current OA type
	        messageParams.add( decodeValue );
	        messageParams.add( Utils.strCast( apVersion.getOrderActionIdVal() ) ); // next
	        messageParams.add( check ); // pivot
			IlMessage msg = new IlMessage( 100007, messageParams.toArray() , true );
	        IlSession.getSession().getMessageStack().push( msg );
	    }
	    
	    /**
		 * Method that constructs the AP message in case uncommitted OAs exists in ICS
		 * @param iRequestedMainItem
		 */
		private static void createBlockPendingOaInIcsMessage(ApItem iRequestedMainItem) {
			
			// With a missing OA, its type or ID parameter stays null, so the message always has
			// three parameters.
			List<String> messageParams 					= new ArrayList<String>();
			OmOrderAction newOa 						= iRequestedMainItem.getOrderAction();
			ActionTypeTP.ActionType newOaType 			= null;
			String newOaTypeStr 						= null;
			
			if (null != newOa)
			{
				//Retrieve the new OA's action type (MOD, CA, CO etc.)
				newOaType 					 		= newOa.getOrderTypeNameVal();
				//Transform the action type into a String 
				newOaTypeStr 				 		= ApController.getDecodeByValidValue(newOaType);			
			}
			
			// Retrieve the OA that blocks the action 
			OmOrderAction existingOa 					= iRequestedMainItem.getPreviousVersionWithProposals().getOrderAction();
			String existingOaID 						= null;
			ActionTypeTP.ActionType existingOaType 		= null;
			String existingOaTypeStr					= null;
			
			if (null != existingOa)
			{
				//Retrieve the existing OA's ID
				existingOaID 						 	= existingOa.getOrderUnitIdVal();
				//Retrieve the existing OA's action type (MOD, CA, CO etc.)
				existingOaType 					 		= existingOa.getOrderTypeNameVal();
				//Transform the action type into a String 
				existingOaTypeStr 				 		= ApController.getDecodeByValidValue(existingOaType);				
			}
			
			//Align the input params according to the specific answer's schema
		    messageParams.add(newOaTypeStr);
			messageParams.add(existingOaTypeStr);
			messageParams.add(existingOaID);
			
			//Construct the message according to templet
			IlMessage msg = new IlMessage ( 1000424, messageParams.toArray(), true );
			
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		
		/**
		 * Hook with default false. True lets a null state transition through for this OA and, in
		 * the chain walks, for every later one.
		 */
		public boolean shouldIgnoreStateTransition(OmOrderAction iCurrentOA) {
			return false;
		}
	  
}
