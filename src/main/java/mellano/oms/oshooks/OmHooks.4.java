package mellano.oms.oshooks;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.alcore.Notifier;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osact.foundation.NegotiateProductConfiguration;
import mellano.oms.osact.general.RequestDelivery;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Hook class for order management rules. Each static entry point forwards to the instance from
 * getInstance(), so subclasses change behaviour by overriding the instance methods. Guarded
 * wrappers push IlMessage 3009 onto the session message stack and return a neutral default: false,
 * errorCN, an empty list or nothing.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional {
	
	
	/**
	 * Wrappers without try/catch, like this one, let exceptions from the hook reach the caller.
	 */
	public static ActionTypeTP.ActionType getAutoOaTypeByActionType(ActionTypeTP.ActionType iOaType) {
        return getInstance()._mGetAutoOaTypeByActionType(iOaType);
    }

	
	public static boolean isAutoOaType(ActionTypeTP.ActionType iOaType) {
        return getInstance()._mIsAutoOaType(iOaType);
    }
	public static boolean isMigrateOA(ActionTypeTP.ActionType iOaType) {
	        return getInstance()._mIsMigrateOA(iOaType);
	    }
	    
    public static boolean isMigrateAndMoveOA(ActionTypeTP.ActionType iOaType) {
	        return getInstance()._mIsMigrateAndMoveOA(iOaType);
	    }
	
	
	
 	/**
 	 * On any exception this returns Collections.EMPTY_LIST, which is immutable, so callers must
 	 * not add to the result.
 	 */
 	public static List getMigrateAllowedFromActions(boolean iIsAuto){
 		try
 		{
 			List l = new TypedListSet(ActionTypeTP.ActionType.class);
 			l.addAll(getMigrateAllowedFromActions(iIsAuto,APStateTP.AS));
 			l.addAll(getMigrateAllowedToActions(iIsAuto,APStateTP.OR));
 			return l;
 		}
 		catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return Collections.EMPTY_LIST;
         }
 	}
 	

 	public static List getMigrateAllowedFromActions(boolean iIsAuto, APStateTP.APState itemState){
 		return getInstance()._mGetMigrateAllowedFromActions(iIsAuto, itemState);
 	}
 	
	/**
	 * Combines the allowed actions for both item states AS and OR. On any exception the result is
	 * the immutable empty list.
	 */
	public static List getMigrateAllowedToActions(boolean iIsAuto){
 		try
 		{
 			List l = new TypedListSet(ActionTypeTP.ActionType.class);
 			l.addAll(getMigrateAllowedToActions(iIsAuto,APStateTP.AS));
 			l.addAll(getMigrateAllowedToActions(iIsAuto,APStateTP.OR));
 			return l;
 		}
 		catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return Collections.EMPTY_LIST;
         }
 	}
 	
 	public static List getMigrateAllowedToActions(boolean iIsAuto, APStateTP.APState itemState){
 		return getInstance()._mGetMigrateAllowedToActions(iIsAuto, itemState);
 	}

 	public static ActionTypeTP.ActionType getMigrateChangeOA(boolean iIsAuto) {
	        return getInstance()._mGetMigrateChangeOA(iIsAuto);
	    }
    
 	public static ActionTypeTP.ActionType getMigrateCeaseOA(boolean iIsAuto) {
	        return getInstance()._mGetMigrateCeaseOA(iIsAuto);
	    }
    
 	public static ActionTypeTP.ActionType getMoveCeaseOA(boolean iIsAuto) {
	        return getInstance()._mGetMoveCeaseOA(iIsAuto);
	    }
    
    public static ActionTypeTP.ActionType getMigrateProvideOA(boolean isMigrateAndMoveType, boolean iIsAuto) {
	        return getInstance()._mGetMigrateProvideOA(isMigrateAndMoveType, iIsAuto);
	    }
    
    public static ActionTypeTP.ActionType getMigrateOA(boolean iIsAuto) {
	        return getInstance()._mGetMigrateOA(iIsAuto);
	    }
    
    public static ActionTypeTP.ActionType getProvideOAForMigrate(boolean iIsAuto) {
	        return getInstance()._mGetProvideOAForMigrate(iIsAuto);
	    }

    /**
     * Checks whether the given order action type is a resume type.
     */
	public static boolean isResumeOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsResumeOaType(iOaType);
	}
	
	public static boolean isChangeOperatorOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsChangeOperatorOaType(iOaType);
	}
	
	public static boolean isChangeOwnershipOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsChangeOwnershipOaType(iOaType);
	}

	public static boolean isCeaseOaType(ActionTypeTP.ActionType iOaType){
        try {  
            return getInstance()._mIsCeaseOaType(iOaType);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	
	public static boolean isPureCeaseOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsPureCeaseOaType(iOaType);
	}

	public static boolean isMoveOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsMoveOaType(iOaType);
	}
	
	public static boolean isChangeOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsChangeOaType(iOaType);
	}
	
	public static boolean isProvideOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsProvideOaType(iOaType);
	}

	public static boolean isInquiryOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsInquiryOaType(iOaType);
	}
	
	public static boolean isCeasePartOfMoveOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsCeasePartOfMoveOaType(iOaType);
	}
	
	public static boolean isCeasePartOfMigrateOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsCeasePartOfMigrateOaType(iOaType);
	}
	

	
	public static boolean isProvidePartOfMoveOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsProvidePartOfMoveOaType(iOaType);
	}
	
	public static boolean isProvidePartOfMigrateOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsProvidePartOfMigrateOaType(iOaType);
	}
	
	public static boolean isReestablishOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsReestablishOaType(iOaType);
	}
	
	public static boolean isSuspendOaType(ActionTypeTP.ActionType iOaType){
		return getInstance()._mIsSuspendOaType(iOaType);
	}
	
	/**
	 * The class name is a string literal, so renaming that activity class does not update it.
	 */
	public static String getUpdateOAActivityName(){
		return "mellano.oms.osact.foundation.UpdateOrderActionAttributes";
	}

	/**
	 * Always false. Static methods are hidden, not overridden, and this one does not go through
	 * getInstance(), so a subclass cannot change the answer.
	 */
	public static boolean isOrderLockRequired(OmOrderAction iOrderAction)
	{
		return false;
	}
	public static boolean isCreateNewSubVersions(ActionTypeTP.ActionType iOaType) {
		try {  
            return getInstance()._isCreateNewSubVersions(iOaType);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	/**
	 * isCeaseOaType swallows its own exceptions and answers false, so a failed check here yields
	 * true.
	 */
	protected boolean _isCreateNewSubVersions(ActionTypeTP.ActionType iOaType){
		if( isCeaseOaType(iOaType) ){
			return false;
		}		
		return true;
	}
	public static boolean isCreateCharges(OmOrderAction iOrderAction)
    {
        try { 
            return getInstance()._misCreateCharges(iOrderAction);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	/**
	 * Default: no charges are created.
	 */
	public boolean _misCreateCharges(OmOrderAction iOrderAction)
    {   
        return false;
    }
	public static boolean isUseLastPCVersion(ActionTypeTP.ActionType iOaType){
		try {
            return getInstance()._isUseLastPCVersion(iOaType);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	protected boolean _isUseLastPCVersion(ActionTypeTP.ActionType iOaType){//all types use the last PC version except cease types
		// A failed cease check answers false, so the type falls back to using the last PC version.
		if(isCeaseOaType(iOaType)){
			return false;
		}
		return true;
	}
	
	public static boolean isCheckSaleablePricePlan(Relation relation){
		try {
            return getInstance()._isCheckSaleablePricePlan(relation);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	/**
	 * Default: every price plan relation is checked for saleability.
	 */
	protected boolean _isCheckSaleablePricePlan(Relation relation){
		return true;
	}
	
	
	
	//Returns true if the upgrade of source to target must keep the source catalog version
	public static boolean isUpgradeByOrigCatalogVerNeeded(OmOrderAction i_OrderAction,ApItem i_apMainItem){
		try {
            return getInstance()._isUpgradeByOrigCatalogVerNeeded(i_OrderAction,i_apMainItem);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	protected boolean _isUpgradeByOrigCatalogVerNeeded(OmOrderAction i_OrderAction,ApItem i_apMainItem){
		// All three must hold: the global ApController flag is on, the order type does not use the
		// last PC version (by default only cease types), and the main item's effective PC version
		// differs from the current one.
		if((ApController.upgradeByOriginalCatalogVer) && (!isUseLastPCVersion(i_OrderAction.getOrderTypeNameVal())) && (i_apMainItem.getEffectivePCVerVal()!=VersionManager.ms_PcVersionId) ){
			return true;
		}
		return false;
		
	}
	/**
	 * Decides whether moving an association version to iNewstatus needs a new version. Any
	 * exception is pushed to the session message stack and answered with false, meaning no new
	 * version.
	 */
	public static boolean isNewAssociationVersionRequired(OmOrderAction iOrderAction, ApVersion iVersion, APStatusTP.APStatus iNewstatus){
       try { 
            iOrderAction.getOrderTypeNameVal();
            ApVersion nextVersion = null;
            // Only APStatusTP.CE and APStatusTP.SU can ever skip a new version; every other
            // requested status always gets one.
            if(   (iNewstatus != APStatusTP.CE)
               && (iNewstatus != APStatusTP.SU))
               return true;    	

            // new association version is required in case of different status
            if(iVersion.getItemStatusVal()==iNewstatus)
                return false;
    
            // in case that there is nextVersion and it status is as required 
            // there is no need for new versions
            nextVersion = iVersion.getNextVersionWithProposals();
            // A later version with proposals that already carries the requested status makes
            // another version redundant.
            if(nextVersion != null && nextVersion.getItemStatusVal()==iNewstatus)
                return false;

            // Past this point a CE request always needs a new version; only SU goes on to the
            // constraint check.
            if(iNewstatus != APStatusTP.SU)
                return true;

            // Without a light constraint on this association there is no partner order action to
            // consult, so a new version is required.
            LightConstraint lightConstraint = iOrderAction.getLightConstraintByAssociation(iVersion.getAPIdVal());

            if (lightConstraint==null) 
                return true;

            // The partner is whichever order action of the constraint lies outside this order
            // action's order unit. If the first one shares the unit, the second one is taken.
            OmOrderAction orderAction = lightConstraint.getFirstOrderActionVal();
            if (orderAction.getorderUnitId().equals(iOrderAction.getorderUnitId()))
                orderAction = lightConstraint.getSecondOrderActionVal();

            if(!OaNameGroup.getInstance().isCeaseOA(orderAction.getOrderTypeNameVal()))
            {
                return true; // suspendable only for cease order
            }
    
            return false;
           } 
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public static ApItem getSubordinateItemBySpecificContext(ApAssociation i_association){
        return getInstance()._mGetSubordinateItemBySpecificContext(i_association);
    }   
    
    /**
     * Default is null, so callers must handle a missing subordinate item.
     */
    public ApItem _mGetSubordinateItemBySpecificContext(ApAssociation i_association){
        return null;
    }          

	
	protected ErrorCode _mSendOANotification(String iOrderActionID){
		return Notifier.getInstance().sendOrderActionNotification(iOrderActionID);
	}
	
	/**
	 * Updates status of an order action. Uses instance of {@link OmStatus}.
	 * @param iOaId id of OrderAction
	 * @param iStatuses statuses to be updated on the order action
	 * @param iIOperationType 0 opens the statuses, any other value closes them
	 * @return ErrorCode success if successful
	 */
	protected ErrorCode _mUpdateOAStatus(String iOaId, List iStatuses,int iIOperationType) {
        try {
        	OmStatusHolder oaStatusObjH = new OmStatusHolder();
        	OmOaStatusTP.OmOaStatus sts;
        	// Stops at the first status that fails. Statuses opened or closed before it stay that
        	// way. An empty list returns successCN with no change. An element that is not an
        	// OmOaStatus throws ClassCastException and ends as errorCN.
        	for (Iterator _itr_sts = iStatuses.iterator(); _itr_sts.hasNext();) {
        		sts = (OmOaStatusTP.OmOaStatus)_itr_sts.next();
        		if(iIOperationType == 0){//OPEN status
        			if(OmStatus.createOMSTATUS(iOaId, sts, oaStatusObjH) != ErrorCode.successCN){
        				return ErrorCode.errorCN;
        			}
        		}
        		else if(OmStatus.closeOMSTATUS(iOaId,sts) != ErrorCode.successCN){
        			return ErrorCode.errorCN;
        		}
			}	
        	return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

	
	/**
	* Builds the dat file name according to the PC loading parameters and the current PC version.
	* @param ioDatFileName holds the base file name and receives the built name
	*/  
	public static void generatedDatFileName(StringHolder ioDatFileName){
		try { 
			getInstance()._mGeneratedDatFileName(ioDatFileName);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}  	
	/**
	 * Worked example: empty input, ms_loadPCitemsMode 1, ms_obtainMode 0 and version 12 give "pc"
	 * + "_MAX" + "_FL" + "_12" + ".bin", that is "pc_MAX_FL_12.bin".
	 */
	public void _mGeneratedDatFileName(StringHolder ioDatFileName) {
        try {  
	    	String fileName = ioDatFileName.value; 
	    	VersionManager versionManager = VersionManager.getPCVersionManager();
	    	// The version is read before the name is touched, so a failing version manager leaves
	    	// the holder unchanged.
	    	int versionId = versionManager.getCurrentVersionIdVal();
			if (fileName == null || fileName.equals(""))
	    	{
	    		fileName = "pc";
	    	}
			else
			{
				StringHolder fileNameH = new StringHolder(fileName);
		    	Ilstring.replaceFirst(fileNameH,".bin", "");
		    	fileName = fileNameH.value;
			}
			
			// A null mode, or a value not listed in the switch, adds no suffix.
			if(Queryagent.ms_loadPCitemsMode != null)
			{
				switch (Queryagent.ms_loadPCitemsMode.getValue())
				{
					case 0: 
						fileName += "_ALL"; 
						break;
					case 1: 
						fileName += "_MAX"; 
						break;
					case 2: 
						fileName += "_SAL"; 
						break;
				}
			}
			
			if(Queryagent.ms_obtainMode != null)
			{
				switch (Queryagent.ms_obtainMode.getValue())
				{
					case 0: 
						fileName += "_FL"; 
						break;
					case 1: 
						fileName += "_OF"; 
						break;
					case 2: 
						fileName += "_OA"; 
						break;
					case 3: 
						fileName += "_NO";
						break;
					case 4: 
						fileName += "_FT";
						break;				
				}
			}
			
			fileName += "_" + Utils.strCast(versionId) + ".bin";
			
			// The holder is written only after every suffix is built, so on any exception
			// ioDatFileName keeps its input value.
			ioDatFileName.value = fileName;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
	}
	public static boolean isConsraintNeeded(ApItem iMainItem){		
		try { 
			return getInstance()._mIsConsraintNeeded(iMainItem);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	/**
	 * Default: a constraint is always needed.
	 */
	public boolean _mIsConsraintNeeded(ApItem iMainItem){
		return true;
	}	
	
	/* Checks if the hook to support automatic amend is active
	 * @param iOrderAction - order action to check
	 */
	public static boolean isAutomaticAmendRequired(OmOrderAction iOrderAction){		
		try { 
			return getInstance()._mIsAutomaticAmendRequired(iOrderAction);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	/**
	 * Default: automatic amend is always on.
	 */
	public boolean _mIsAutomaticAmendRequired(OmOrderAction iOrderAction){
		return true;
	}	
	
	
	
	
	/**
	 * Hook for initializing the product activity.
	 * @param ioIsToPromptForm 
	 * @param oStatus 
	 * @return ErrorCode success if successful.
	 */
	public static ErrorCode initProductActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){		
		try { 
			return getInstance()._mInitProductActivity(ioIsToPromptForm,oStatus);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	public static ErrorCode initProductActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus, NegotiateProductConfiguration npc){		
		try { 
			return getInstance()._mInitProductActivity(ioIsToPromptForm,oStatus, npc);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	/**
	 * Default implementations succeed and leave both holders untouched.
	 */
	public ErrorCode _mInitProductActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){
		try {
			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}
	}

	public ErrorCode _mInitProductActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus, NegotiateProductConfiguration npc){
		try {
			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}
	}	
	
	/**
	 * Hook for checking the product activity.
	 * @param oStatus 
	 * @return ErrorCode success if successful.
	 */
	public static ErrorCode checkProductActivity(ActivityCompletionStatusHolder oStatus){		
		try { 
			return getInstance()._mCheckProductActivity(oStatus);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	/**
	 * Default: always successCN, oStatus untouched.
	 */
	public ErrorCode _mCheckProductActivity(ActivityCompletionStatusHolder oStatus){
		try {
			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Edit product activity.
	 * @param oStatus 
	 * @return ErrorCode success if successful.
	 */
	public static ErrorCode editProductActivity(ActivityCompletionStatusHolder oStatus){		
		try { 
			return getInstance()._mEditProductActivity(oStatus);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	/**
	 * Default: always successCN, oStatus untouched.
	 */
	public ErrorCode _mEditProductActivity(ActivityCompletionStatusHolder oStatus){
		try {
			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}
	}
	
	public static boolean isOrderModeNotValid(OmOrderUnit iOrderUnit, ActionTypeTP.ActionType iOrderActionType){		
		try { 
			return getInstance()._mIsOrderModeNotValid(iOrderUnit,iOrderActionType);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
	}
	/**
	 * Default: no order mode is rejected.
	 */
	public boolean _mIsOrderModeNotValid(OmOrderUnit iOrderUnit, ActionTypeTP.ActionType iOrderActionType){
		return false;
	}
	
	
	public static boolean isValidForAmendDueDate(OmOrderAction iOrderAction, boolean isCalledFromDo)
	{
		try
		{
			return getInstance()._mIsValidForAmendDueDate(iOrderAction, isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public boolean _mIsValidForAmendDueDate(OmOrderAction iOrderAction, boolean isCalledFromDo)
	{
		try
		{
			// isCalledFromDo is not used. The call goes through getInstance(), so the active hooks
			// instance's one-argument override applies even when this runs on another instance.
			return getInstance()._mIsValidForAmendDueDate(iOrderAction);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Check if OrderAction due date can be amended. The order action must be valid
	 * for amend, and its OrderActionGroup, if it has one, must be valid for changes.
	 * 
	 * @param iOrderAction -
	 *            order action object
	 * @return true if the due date may be changed
	 */
	public boolean _mIsValidForAmendDueDate(OmOrderAction iOrderAction)
	{
		try
		{

			// Only the ErrorCode result counts; the BooleanHolder filled by isValidForAmend is
			// thrown away.
			if(isValidForAmend(iOrderAction, new BooleanHolder())!= ErrorCode.successCN)
			{
				return false;
			}
			OrderActionGroup deliveryGroup = null;
			boolean deliveryGroupExist = false;

			//get the OAGroup of the first group activity that has one
			List groupActivityNames = OmsActivityLayer.getInstance().getGroupActivityNames();
			Iterator<String> itr = groupActivityNames.iterator();
			// Only the first group activity, in the order the activity layer lists them, that has
			// a group for this order action is checked; later ones are ignored.
			while (itr.hasNext())
			{
				String groupActivityName = (String) itr.next();
				deliveryGroup = iOrderAction.getOAGroupByActivityName(groupActivityName);
				if (deliveryGroup != null) //if there is one group
				{
					deliveryGroupExist = true;
					break;
				}
			}
			// With no group at all, nothing blocks the due date change.
			if (!deliveryGroupExist)
			{
				return true;
			}
			
			return deliveryGroup.isValidForChanges();

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

    /**
     * Default: always successCN, and ioGroupOAs is left untouched.
     */
    public ErrorCode isValidForAmendDueDate(ListSetHolder ioGroupOAs){
		try { 
			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}        
    }
    //Get the name of activity that may receive amend due date request
    private String getAmendDueDateActivityName(){
    	try {
			return RequestDelivery.class.getName();
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
		}        
    }
}
