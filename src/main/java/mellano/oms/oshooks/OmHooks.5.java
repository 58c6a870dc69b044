package mellano.oms.oshooks;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Default order-action hooks. Each static entry point calls the instance hook of the same name on
 * getInstance(), so overriding a hook changes what the entry point returns. Most entry points
 * catch any exception, push a message built from it onto the session message stack, and fall back
 * to errorCN, false or an empty collection. Action types and statuses are compared with ==, so
 * only the shared constant instances match.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional
{    
    public List _mGetAdditionalActiveStatuses()
    {
        // Returns a new list that holds only SU.
        List outStatuses = new TypedList(APStatusTP.APStatus.class);
        outStatuses.add(APStatusTP.SU);
        return outStatuses;
    }
     
    public void _mGetAdditionalActiveStatuses(List l)
    {
    	// SU is appended to the caller's list without checking whether l already holds it.
    	l.add(APStatusTP.SU);     
    }
     
    public ActionTypeTP.ActionType _mGetAutoOaTypeByActionType(ActionTypeTP.ActionType iOaType)
    {
    	return iOaType;
    }
     
    public boolean _mIsAutoOaType(ActionTypeTP.ActionType iOaType)
    {
        return false;
    }
     
    public boolean _mIsCeasePartOfMigrateOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == ActionTypeTP.CI)
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsCeaseOaType(ActionTypeTP.ActionType iOaType)
    {
        OaNameGroup oaNameGroup = OaNameGroup.getInstance();
        // Unlike the pure cease check below, this asks OaNameGroup about the whole cease group.
        return oaNameGroup.isCeaseOA(iOaType);
    }
     
    public boolean _mIsPureCeaseOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmOrderAction.actionTypeCeaseCN)
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsCeasePartOfMoveOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmOrderAction.actionTypeCeasePartOfMoveCN)
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsChangeOaType(ActionTypeTP.ActionType iOaType)
    {
        // Both the change constant and CG count as a change.
        if (iOaType == OmOrderAction.actionTypeChangeCN || iOaType == ActionTypeTP.CG)
        {
            return true;
        }
        else
            return false;        
    }
    
    public boolean _mIsMigrateOA(ActionTypeTP.ActionType iOaType) 
    {
        return (iOaType == ActionTypeTP.MI);
    }
    
    public boolean _mIsMigrateAndMoveOA(ActionTypeTP.ActionType iOaType) 
    {
        return (iOaType == ActionTypeTP.MO);
    }

    public List _mGetMigrateAllowedFromActions(boolean iIsAuto, APStateTP.APState itemState)
    {
        List l ;
	    try 
	    {
            // Both arguments are ignored, and the list is always CG followed by CI.
            l = new TypedList(ActionTypeTP.ActionType.class);
            
            l.add(ActionTypeTP.CG);
            l.add(ActionTypeTP.CI);
   
            return l;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;

        }
    }

    public List _mGetMigrateAllowedToActions(boolean iIsAuto, APStateTP.APState itemState)
    {
        List l ;
	    try 
	    {
            l = new TypedList(ActionTypeTP.ActionType.class);
             
			// Only AS yields CG. Every other state, including null, yields CH.
			if (itemState == APStateTP.AS)
			{
            	l.add(ActionTypeTP.CG);
			}
			else 
			{
				l.add(ActionTypeTP.CH);
			}
   
            return l;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;
        }
    }

    public ActionTypeTP.ActionType _mGetMigrateChangeOA(boolean iIsAuto)
    {
        return ActionTypeTP.CG;   
    }
    
    public ActionTypeTP.ActionType _mGetMigrateCeaseOA(boolean iIsAuto)
    {
        return ActionTypeTP.CI;   
    }
    
    public ActionTypeTP.ActionType _mGetMoveCeaseOA(boolean isMigrateAndMoveType)
    {
        // Only the flag decides the result.
        if (isMigrateAndMoveType)
            return ActionTypeTP.MC;
        else
            return ActionTypeTP.CM;   
    }
    
    public ActionTypeTP.ActionType _mGetMigrateProvideOA(boolean isMigrateAndMoveType,  boolean iIsAuto)
    {
        // Only the first flag decides the result; iIsAuto plays no part.
        if (isMigrateAndMoveType)
            return ActionTypeTP.MM;
        else
            return ActionTypeTP.PM;   
    }
    
    public ActionTypeTP.ActionType _mGetMigrateOA(boolean iIsAuto)
    {
        return ActionTypeTP.MI;   
    }
    
    public ActionTypeTP.ActionType _mGetProvideOAForMigrate(boolean iIsAuto)
    {
        return ActionTypeTP.PR;   
    } 
     
    public boolean _mIsResumeOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == ActionTypeTP.RS)
        {
            return true;
        }
        else
            return false;        
    }
    
    public boolean _mIsChangeOperatorOaType(ActionTypeTP.ActionType iOaType)
    {
        return false;
    }
     
    public boolean _mIsChangeOwnershipOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == ActionTypeTP.CW)
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsMoveOaType(ActionTypeTP.ActionType iOaType)
    {
        // Also true for the provide-part-of-move type, so this check overlaps with
        // _mIsProvidePartOfMoveOaType.
        if (iOaType == OmOrderAction.actionTypeMoveCN || iOaType == OmHooks.getProvideOAForMove())
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsProvideOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmOrderAction.actionTypeProvideCN )
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsInquiryOaType(ActionTypeTP.ActionType iOaType)
    {
        return false;
    }    
     
    public boolean _mIsProvidePartOfMoveOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmHooks.getProvideOAForMove())
        {
            return true;
        }
        else
            return false;        
    }
    
    public boolean _mIsProvidePartOfMigrateOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmOrderAction.actionTypeProvidePartOfMigrateCN)
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsReestablishOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmOrderAction.actionTypeReestablishCN)
        {
            return true;
        }
        else
            return false;        
    }
     
    public boolean _mIsSuspendOaType(ActionTypeTP.ActionType iOaType)
    {
        if (iOaType == OmOrderAction.actionTypeSuspendCN)
        {
            return true;
        }
        else
            return false;        
    }
	
    public static boolean wasSentToProvisioning(OmOrderAction orderAction)
    {   
        // There is no try/catch here, so an exception from the hook reaches the caller.
        return OmHooks.getInstance()._mWasSentToProvisioning(orderAction);
    }
     
    public boolean _mWasSentToProvisioning(OmOrderAction orderAction)
    {
        CancelModeHolder ch = new CancelModeHolder();
        orderAction.getCancelMode(ch);
        return ch.value != CancelModeTP.I;
    }
	
	public static ErrorCode isProposalExpired(Date experityDate, BooleanHolder oGenericValidation)
	{
		ErrorCode errorCode;
		try
        {
		    errorCode = OmHooks.getInstance()._misProposalExpired(experityDate, oGenericValidation);
        }
        catch (Exception e)        
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                // Any exception from the hook is reported as errorCN, after the message is pushed.
                errorCode = ErrorCode.errorCN;
        }
        return errorCode;
	}
	
	public ErrorCode _misProposalExpired(Date experityDate, BooleanHolder oGenericValidation)
	{
		try
		{
			// By default every proposal passes, and oGenericValidation is left unchanged.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
	
	public static ErrorCode isValidForChangeMode(OmOrder order, BooleanHolder oGenericValidation)
	{
		ErrorCode errorCode;
		try
        {
		    errorCode = OmHooks.getInstance()._misValidForChangeMode(order, oGenericValidation);
        }
        catch (Exception e)        
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                errorCode = ErrorCode.errorCN;
        }
        return errorCode;
	}
	
	public ErrorCode _misValidForChangeMode(OmOrder order, BooleanHolder oGenericValidation)
	{
		try
		{
			// By default every order passes, and oGenericValidation is left unchanged.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
	
	public static ErrorCode isValidForDuplicateOrder(OmOrder order, BooleanHolder oGenericValidation)
	{
		ErrorCode errorCode;
		try
        {
		    errorCode = OmHooks.getInstance()._misValidForDuplicateOrder(order, oGenericValidation);
        }
        catch (Exception e)        
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                errorCode = ErrorCode.errorCN;
        }
        return errorCode;
	}
	
	public ErrorCode _misValidForDuplicateOrder(OmOrder order, BooleanHolder oGenericValidation)
	{
		try
		{
			// By default every order passes, and oGenericValidation is left unchanged.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }

    public static ListSet getValidOrderModesForChange(DynOrderModeTP.DynOrderMode iCurrentMode)
    {
        ListSet orderModeList;
        try
        {
            orderModeList = OmHooks.getInstance()._mgetValidOrderModesForChange(iCurrentMode);
        }
        catch (Exception e)        
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                orderModeList = EpiCollections.EMPTY_LISTSET;
        }
        return orderModeList;
    }

    public ListSet _mgetValidOrderModesForChange(DynOrderModeTP.DynOrderMode iCurrentMode)
    {
        ListSet validOrderModes = new TypedListSet(GuiValidValue.class);
        GuiValidValue lOrderModeSingleObj = null;
        try
        {
            // DE is always added last, so skipping it here keeps it from appearing twice. The
            // result holds one or two entries, with the current mode first. A null mode throws on
            // getCode and yields the empty list set.
            if (iCurrentMode != DynOrderModeTP.DE)
            {
                lOrderModeSingleObj = (GuiValidValue) Factory.CreateAnon(GuiValidValue.class);
                lOrderModeSingleObj.setcode(Utils.strCast(iCurrentMode.getCode()));
                // The decode is taken in the session's locale.
                lOrderModeSingleObj.setdecode(Utils.strCast(iCurrentMode.getDecode(IlSession.getSession().getLocale())));
                validOrderModes.add(lOrderModeSingleObj);
            }
            
            lOrderModeSingleObj = (GuiValidValue) Factory.CreateAnon(GuiValidValue.class);            
            lOrderModeSingleObj.setcode(Utils.strCast(DynOrderModeTP.DE.getCode()));
            lOrderModeSingleObj.setdecode(Utils.strCast(DynOrderModeTP.DE.getDecode(IlSession.getSession().getLocale())));
            validOrderModes.add(lOrderModeSingleObj);
            
            return validOrderModes;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    
    public static ErrorCode withdrawCancel(OmOrderAction ioCancelingOA)
    {
        ErrorCode errorCode;
        try
        {
            errorCode = OmHooks.getInstance()._withdrawCancel(ioCancelingOA);
        }
        catch (Exception e)        
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                errorCode = ErrorCode.errorCN;
        }
        return errorCode;
    }
    
    public ErrorCode _withdrawCancel(OmOrderAction ioCancelingOA)
    {
        try
        {
            // By default the canceling order action is left as it is and success is reported.
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    public static ErrorCode completeDiscontinueOrderAction(OmOrderAction iDiscontinueedOA)
    {
        ErrorCode errorCode;
        try
        {
            errorCode = OmHooks.getInstance()._mCompleteDiscontinueOrderAction(iDiscontinueedOA);
        }
        catch (Exception e)        
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            errorCode = ErrorCode.errorCN;
        }
        return errorCode;
    }

    public static ErrorCode doDiscontinueRelated(OmOrderAction iOriginatedOA,
                                             OmOrderAction iRelatedOA,
                                             BooleanHolder ioIsCancel,
                                             boolean setCancelReason)
    {
        ErrorCode errorCode;
        try
        {
            errorCode = OmHooks.getInstance()._mDoDiscontinueRelated(iOriginatedOA, iRelatedOA, ioIsCancel, setCancelReason); 
        }
        catch (Exception e)        
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	        errorCode = ErrorCode.errorCN;
        }
        return errorCode;
    }
	
	public boolean doAssignmentMoveToHistory()
	{
		// The hook is called on getInstance(), not on this object, so an override in this object's
		// class takes effect only if it is that instance.
		return OmHooks.getInstance()._mdoAssignmentMoveToHistory();        
	}
	
	protected boolean _mdoAssignmentMoveToHistory()
	{
		return true;        
	}
	
	
	
	public static boolean IsRemoveAssociationsByRelationChange(OmOrderAction iOa)
    {
        // b stays false if the hook throws.
        boolean b = false;

        try
        {
            // The null check must come before getOrderTypeNameVal.
            if (iOa == null)
            {
                return false;
            }
            // The type goes to the two-argument hook, so the one-argument instance hook is never
            // reached from here.
            b = OmHooks.getInstance()._mIsRemoveAssociationsByRelationChange(iOa.getOrderTypeNameVal(), iOa);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return b;
    }

    public boolean _mIsRemoveAssociationsByRelationChange(OmOrderAction iOa)
    {
        try 
        {
            // A null iOa throws here, and the catch pushes the message and returns false.
            ActionTypeTP.ActionType iOaType = iOa.getOrderTypeNameVal();

            if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(iOaType)
                || (OaNameGroup.getInstance().isProvideOA(iOaType) && iOa.getReplaceOfferIndVal()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;

        }
    }

    public static boolean IsRemoveAssociationsByRelationChange(ActionTypeTP.ActionType iOaType, OmOrderAction iOa)
    {
        // b stays false if the hook throws.
        boolean b = false;
        try
        {
            b = OmHooks.getInstance()._mIsRemoveAssociationsByRelationChange(iOaType, iOa);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return b;
    }

    public boolean _mIsRemoveAssociationsByRelationChange(ActionTypeTP.ActionType iOaType, OmOrderAction iOa)
    {
        try 
        {
            // A null order action counts as having the replace-offer indicator set, so any provide
            // type with no order action gives true.
            if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(iOaType)
                || (OaNameGroup.getInstance().isProvideOA(iOaType) && (iOa == null || iOa.getReplaceOfferIndVal())))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;

        }
    }   

   
    public static boolean isReplaceOffer(OmOrderAction iOrderAction)
    {
        // b stays false if the hook throws.
        boolean b = false;

        try
        {
            b = OmHooks.getInstance()._mIsReplaceOffer(iOrderAction);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return b;
    }
    
    public boolean _mIsReplaceOffer(OmOrderAction iOrderAction)
    {
        try 
        {
            // A null iOrderAction throws here and ends in false with a pushed message.
            if (OaNameGroup.getInstance().isReplaceOfferOA(iOrderAction.getOrderTypeNameVal())
                || iOrderAction.getReplaceOfferIndVal())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    
    public static boolean isReestablishAfterCeasePartOfMigrateAllowed()
    {
        // Falls back to false if the hook throws, although the default hook allows it.
        boolean b = false;

        try
        {
            b = OmHooks.getInstance()._mIsReestablishAfterCeasePartOfMigrateAllowed();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return b;
    }
    
    protected boolean _mIsReestablishAfterCeasePartOfMigrateAllowed()
    {
        return true;
    }

    
    public static boolean isReestablishAfterCeasePartOfMoveAllowed()
    {
        // Falls back to false if the hook throws, although the default hook allows it.
        boolean b = false;

        try
        {
            b = OmHooks.getInstance()._mIsReestablishAfterCeasePartOfMoveAllowed();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return b;
    }
    
    protected boolean _mIsReestablishAfterCeasePartOfMoveAllowed()
    {
        return true;
    }
    
    public static ListSet getExtraComponents(ApItem iItem,ApResolveService iResolveService)
    {
        // Starts empty, so a failing hook still returns the empty list set.
        ListSet returnedCpRefTuplesRefList = EpiCollections.EMPTY_LISTSET;
        try
        {
            returnedCpRefTuplesRefList = OmHooks.getInstance()._mgetExtraComponents(iItem, iResolveService);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return returnedCpRefTuplesRefList;
    }
	
    /**
     * Hook for products to add extra components to AP.
     */
    protected ListSet _mgetExtraComponents(ApItem iItem,ApResolveService iResolveService)
    {
        // By default there are no extra components, and the shared immutable empty list set is
        // returned.
        return EpiCollections.EMPTY_LISTSET;
    }   
	    
    public static List filterAlgorithms(List algSet, mellano.oms.infra.Error error)
    {
        // Starts as the immutable empty list, which is what comes back if the hook throws, so
        // callers must not add to the result.
        List retAlgSet = Collections.EMPTY_LIST;
        try
        {
            retAlgSet = OmHooks.getInstance()._mfilterAlgorithms(algSet,error);
        }
        catch (Exception e)        
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
        }
        
        return retAlgSet;
    }
    
    /**
     * Narrows the algorithms in turn by contract name, activity class,
     * error type and activity mode, and finally by code range.
     */
    
    protected List _mfilterAlgorithms(List algSet, mellano.oms.infra.Error error)
    {
        List tempList=null;
        List resultList=null;
        ErrorHandler currentAlg = null;
        try
        {
            // filter according to contract
            tempList = new ProtectableList(new TypedList(ErrorHandler.class),true); 
            // resultList is a new list, so the clear calls below never change the caller's algSet.
            resultList = new TypedList(ErrorHandler.class);
            Iterator algIterator = algSet.iterator();
            while (algIterator.hasNext())
            {
                Object algElement = algIterator.next();
                currentAlg = (ErrorHandler) algElement;                
                // A handler with no contract name never matches. The same holds for null fields in
                // the stages below.
                if (currentAlg.getcontractName() != null && currentAlg.getcontractName().equals(error.geterrorInfo().getcontractName()))
                    tempList.add(currentAlg);                
            }       
            // When no handler names the error's contract, every handler in algSet goes forward.
            // Each later stage narrows the same way and keeps the previous list when nothing
            // matches, so no stage ever empties the result. Example: of 5 handlers, 2 match the
            // contract and none match the activity class, so those 2 reach the error type stage.
            if (tempList.isEmpty())
            {
                resultList.addAll(algSet);
            }
            else
            {
                resultList.addAll(tempList);
            }

            // tempList is reused by every stage. It must be emptied first, or the previous stage's
            // matches would count as matches for this one.
            tempList.clear();
            // filter according to activityClass
            for (Iterator i = resultList.iterator(); i.hasNext();)
            {
                ErrorHandler item = (ErrorHandler) i.next();
                if (item.getactivityClass() != null && item.getactivityClass().equals(error.geterrorInfo().getactivityName()))
                    tempList.add(item);
            }
            
            if (!tempList.isEmpty())
            {
                resultList.clear();
                resultList.addAll(tempList);
           }

            tempList.clear();
            // filter according to error type
            for (Iterator i = resultList.iterator(); i.hasNext();)
            {
                ErrorHandler item = (ErrorHandler) i.next();
                if (item.geterrorType() != null && item.geterrorType().equals(error.geterrorInfo().geterrorType()))
                    tempList.add(item);
            }
            
            if (!tempList.isEmpty()){
                resultList.clear();
                resultList.addAll(tempList);
           }
            
            tempList.clear();
            // filter according to activity mode
            for (Iterator i = resultList.iterator(); i.hasNext();)
            {
                ErrorHandler item = (ErrorHandler) i.next();
                if (item.getactivityMode() != null && item.getactivityMode().equals(error.geterrorInfo().getsessionType()))
                    tempList.add(item);
            }
            
            if (!tempList.isEmpty()){
                resultList.clear();
                resultList.addAll(tempList);
            } 
            
            tempList.clear();
            // filter according to error code range
            for (Iterator i = resultList.iterator(); i.hasNext();)
            {
                ErrorHandler item = (ErrorHandler) i.next();
                // This stage tests only that both code bounds are set. The error's own code is not
                // compared with them.
                if (item.geterrorCdFrom() != null && item.geterrorCdTo() != null)
                    tempList.add(item);
            }
            if (!tempList.isEmpty()){
                resultList.clear();
                 resultList.addAll(tempList);
            }                   
            return resultList;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
         // Reached only after an exception, such as an element that is not an ErrorHandler or a
         // null error info. Any partial filtering is dropped and the shared immutable empty list
         // is returned.
         return Collections.EMPTY_LIST;
    }
    
    public static boolean isShowReceiveProdOwnershipHook(String iCust)
    {
        OmHooks OmHook = OmHooks.getInstance();
        // No try/catch, so an exception reaches the caller.
        return OmHook._isShowReceiveProdOwnershipHook(iCust);
    }
    
    public boolean _isShowReceiveProdOwnershipHook(String cust)
    {
        return true;
    }
    
    public static boolean isRulesCheckRequired (EncodedStringType.EncodedString iType)
    {
        // No try/catch, so an exception reaches the caller.
        return OmHooks.getInstance()._isRulesCheckRequired(iType);
    }
    
    protected boolean _isRulesCheckRequired(EncodedStringType.EncodedString iType)
    {
        boolean flag = true;
        // A null type is neither kind, so the check stays required. Any other kind of encoded
        // string also keeps the default of true.
        if ((iType instanceof ActionTypeTP.ActionType))
        {
            ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)iType; 
            // Cease, cease part of migrate, cease part of move and suspend skip the rules check.
            if ((oaType == OmOrderAction.actionTypeCeaseCN)||
                (oaType == OmOrderAction.actionTypeCeasePartOfMigrateCN)||
                (oaType == OmOrderAction.actionTypeCeasePartOfMoveCN)||
                (oaType == OmOrderAction.actionTypeSuspendCN))
                flag = false;                                          
        }
        else if ((iType instanceof APStatusTP.APStatus))
        {
            APStatusTP.APStatus apStatus = (APStatusTP.APStatus)iType; 
            // The CE and SU statuses skip it too.
            if ((apStatus == APStatusTP.CE)||
                (apStatus == APStatusTP.SU))
                flag = false;    
        }
        return flag;    
    }
    
    public static boolean isValidBillStartDate()
    {
        OmHooks omHook = OmHooks.getInstance();
        // No try/catch, so an exception reaches the caller.
        return omHook._isValidBillStartDate();
    }
    
    protected boolean _isValidBillStartDate()
    {
        return true;
    }
}
