package mellano.oms.oshooks;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.CancelProblemHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osact.general.CheckPointOfNoReturn;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.osmancust.ImplLib;
import java.util.Iterator;
import java.util.List;

/*
 * Holds the attribute constants, the singleton accessor, and the hook methods that
 * decide whether orders, order actions and units may be cancelled, discontinued,
 * negotiated or amended, along with related helpers.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional {
    public static final String atch$OmHooks$NoTransaction = "yes";
    public static final String atch$OmHooks$PrimaryKey = "ObjName";
    private List<String> excludedAtrs = null;

    public abstract String getObjName();

    public abstract void setObjName( String val_ ) throws ReadOnlyAttributeException;


    public static OmHooks find( String pk_ ) {
        return (OmHooks)DataManagerFactory.get().findByPrimaryKey( OmHooks.class, pk_ );
    }

    public static OmHooks create( String id_ ) throws DataManagerException {
        return (OmHooks)DataManagerFactory.get().create( OmHooks.class, id_ );
    }

    /**
     * This is computed when the class is initialized. If the factory call or the getter throws,
     * class initialization fails, and every later use of OmHooks fails with it.
     */
    protected static final String TemporaryMSISDNCN = 
        ((ResourceManagementUtils) (Factory.CreateAnon( ResourceManagementUtils.class ))).getTemporaryNumberAttrName();
    protected static final String IsReservedRequiredCN = "IsReservedRequired";
    public static String installationAddressRequiredCN = "InstallationAddressRequired";
    public static String installationAddressNotRequiredValueCN = "false";
    protected static final int openStatusCN = 0;
    protected static final int closeStatusCN = 1;

    /**
     * One value is shared by every caller in the JVM. While it is true,
     * _mIsValidForAmendOACustomChecks approves every amend without looking at the order action.
     */
    private static boolean alwaysAllowAmend = true;

    public static enum RelationsType {
        ASSOCIATED,
        DEPENDENT,
        BOTH,
    }

    public static void setalwaysAllowAmend(boolean a_newval){
        alwaysAllowAmend = a_newval;
    }

    public static boolean getalwaysAllowAmend(){
        return alwaysAllowAmend;
    }

    /**
     * All the static hook methods delegate to this one instance. OmHooks is abstract, so the
     * factory must supply a concrete subclass. Overriding an _m method in that subclass changes
     * what the matching static hook returns.
     */
    private static OmHooks ms_hook = null;

    /**
     * CRLF is listed first so a Windows line break matches as one separator rather than two. The
     * other alternatives are single LF, CR, line separator, paragraph separator and next-line
     * characters.
     */
    private static final String LINE_SEPARATOR_PATTERN =
        "\r\n|[\n\r\u2028\u2029\u0085]";

    // This will return the singleton instance of this class. The hook methods should be method of this singleton
    public static OmHooks getInstance() {
        if ( ms_hook == null ) {
            createInstance();
        }
        return ms_hook;
    }

    /**
     * The null test is repeated under the class lock because another thread may have created the
     * instance between the unsynchronized test in getInstance and entering here.
     */
    private static synchronized void createInstance() {
        if ( ms_hook == null )
            ms_hook = (OmHooks) Factory.CreateAnon( OmHooks.class );
    }
    
    
    /**
     *  Checks whether the order can be ceased.
     *  Default: return success, no special check required.
     * 
     * @param apMain
     * @param icsImplLib
     * @return ErrorCode
     */
    public static ErrorCode isValidForCease( ApItem apMain, ImplLib icsImplLib )
    {
        try {
            return ErrorCode.successCN;
        }
		catch ( Exception ex ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    ex,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // if there is a need to check if it is valid to cancel order.
    public static ErrorCode isValidForCancelOrderCustomChecks( OmOrder iOrder, BooleanHolder oGenericValidation, boolean isCalledFromDo ) {
        try {
            // Going through the singleton lets a subclass override take effect. Any exception,
            // including one from getInstance, becomes message 3009 and errorCN.
            return getInstance()._mIsValidForCancelOrderCustomChecks(iOrder, oGenericValidation,isCalledFromDo);
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForCancelOrderCustomChecks( OmOrder iOrder, BooleanHolder oGenericValidation, boolean isCalledFromDo ) {
        try {
            return getInstance()._mIsValidForCancelOrderCustomChecks(iOrder, oGenericValidation);
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForCancelOrderCustomChecks( OmOrder iOrder, BooleanHolder oGenericValidation ) {
        try {

            return ErrorCode.successCN;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    // if there is a need to check if it is valid to cancel the order action.
    public static ErrorCode isValidForCancelOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit, boolean isCalledFromDo ) {
        try {
            return isValidForCancelOACustomChecks( iOrderAction, oGenericValidation, iOriginalCancelledOrderUnit, isCalledFromDo, null );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    public static ErrorCode isValidForCancelOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit, boolean isCalledFromDo, CancelProblemHolder problem ) {
        try {
            return getInstance()._mIsValidForCancelOACustomChecks(iOrderAction, oGenericValidation, iOriginalCancelledOrderUnit, isCalledFromDo, problem);
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForCancelOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit, boolean isCalledFromDo ) {
        try {
            // The flag is dropped and null is passed as the problem holder, so this call resolves
            // to the four-argument overload that takes a CancelProblemHolder.
            return getInstance()._mIsValidForCancelOACustomChecks( iOrderAction, oGenericValidation, iOriginalCancelledOrderUnit, null );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForCancelOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit, boolean isCalledFromDo, CancelProblemHolder problem ) {
        try {
            // The isCalledFromDo flag is dropped here, so the checks below behave the same on
            // every path.
            return getInstance()._mIsValidForCancelOACustomChecks( iOrderAction, oGenericValidation, iOriginalCancelledOrderUnit, problem );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForCancelOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit, CancelProblemHolder problem ) {
        try {

            //checking if the order action has passed Point Of No Return.
            IlSession l_session = IlSession.getSession();
            if(_mIsPassPONR(iOrderAction)) {
                if(l_session.isIcsSession()) {
                }
                return ErrorCode.errorCN;
            }
            // This is cleared only when the action has not passed PONR. On refusal, the holder
            // keeps the value the caller passed in.
            oGenericValidation.value = false;
            return ErrorCode.successCN;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForCancelOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit ) {
        try {

            //checking if the order action has passed Point Of No Return.
            IlSession l_session = IlSession.getSession();
            if(_mIsPassPONR(iOrderAction)) {
                if(l_session.isIcsSession()) {
                }
                return ErrorCode.errorCN;
            }
            // As above, the holder is cleared only on success.
            oGenericValidation.value = false;
            return ErrorCode.successCN;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // if there is a need to check if it is valid to discontinue the order action.
    public static ErrorCode isValidForDiscontinueOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit, boolean isCalledFromDo ) {
        try {
            return getInstance()._mIsValidForDiscontinueOACustomChecks( iOrderAction, oGenericValidation, iOriginalCancelledOrderUnit , isCalledFromDo);
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForDiscontinueOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit , boolean isCalledFromDo) {
        try {
            return getInstance()._mIsValidForDiscontinueOACustomChecks( iOrderAction, oGenericValidation, iOriginalCancelledOrderUnit );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsValidForDiscontinueOACustomChecks( OmOrderAction iOrderAction, BooleanHolder oGenericValidation, OmOrderUnit iOriginalCancelledOrderUnit ) {
        try {

            return ErrorCode.successCN;//no need to check anything.
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /***
     * If one of the dependent order actions of the incoming order action 
     * has passed Point Of No Return (PONR) then push a business message 
     * and return "ErrorCode.errorCN", else return ErrorCode.successCN.
     */
    public static ErrorCode isOneOfDependenPassedPONR( OmOrderAction iOrderAction ) {
        try {
            return getInstance()._mIsOneOfDependenPassedPONR( iOrderAction );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode _mIsOneOfDependenPassedPONR( OmOrderAction iOrderAction ) {
        try {
            // Because includeMe is true, the incoming action is in the set as well, so its own
            // PONR state is checked too. If the set is empty, the loop is skipped and the result
            // is success.
            BooleanHolder includeMe = new BooleanHolder( true );
            ListSet orderActionSet = new TypedListSet( OmOrderAction.class );
            ListSetHolder orderActionSetH = new ListSetHolder( orderActionSet );
            List msgParams = new TypedList( String.class );

            //getting all the order actions that has direct or indirect dependency with the incoming order action.
            iOrderAction.getAllConstraintedOrderActions( orderActionSetH, includeMe,true );
            orderActionSet = new ProtectableListSet( orderActionSetH.value );
            for ( Iterator<OmOrderAction> _itr_oa = orderActionSet.iterator(); _itr_oa.hasNext() ; ) {
                OmOrderAction oa = _itr_oa.next();
                // The loop stops at the first action past PONR. Message 509 carries only that
                // action's unit id, and the remaining actions are not examined.
                if ( _mIsPassPONR( oa )) {
                    msgParams.add( oa.getorderUnitId() );
                    IlSession.getSession().getMESSAGE_STACKVal().push( 
                            509, 
                            msgParams, 
                            null, 
                            null, 
                            null, 
                            null, 
                            0 );
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean _mIsPassPONR( OmOrderAction iOrderAction ) {
        // Returns true if the incoming order action has passed the point of no return, else false.

        CancelAllowedTP.CancelAllowed cancelAllowed = iOrderAction.getCancelAllowedVal();

        // The order matters. A not-allowed setting counts as passed before anything else is looked
        // at. Immediate or light cancel counts as not passed with no milestone or cache lookup.
        // Only an action that has reached the committed milestone gets to the cache or the full
        // check.
        if(cancelAllowed == OmOrderAction.cancelNotAllowedCN) {

            return true;
        } else if ( (cancelAllowed == OmOrderAction.cancelImmediateCN) || (cancelAllowed == OmOrderAction.cancelLightCN)) {
            // If cancel allowed of this order action is cancel immediate or light then return false.
            return false;
        } else if (!isReachedNegotiationMilestone(iOrderAction)) {
            return false;
        } else {
            // A cached PONR result is reused while it is younger than the configured timeout.
    		CheckPointOfNoReturn checkPONR;
    		int cacheValidFor = Ilinitializer.getPONRCacheTimeOutVal();
    		// Caching applies only when the timeout is positive and the action already has a check
    		// time. The elapsed time is compared in the same milliseconds as
    		// DateTime.getCurrentTimeMillis. For example, with a timeout of 60000, a check at
    		// 1000000 and a current time of 1050000, the gap is 50000, so the stored result is
    		// reused. At 1070000 the gap is 70000, so the check runs again.
    		if (cacheValidFor > 0 
				&& iOrderAction.getPONRCheckedAt() > 0
				&& (DateTime.getCurrentTimeMillis() - iOrderAction.getPONRCheckedAt()) <= cacheValidFor) {
    			return iOrderAction.isPassedPONR();
    		}
    		else {
    			// A fresh check stores both the result and the time on the order action, so later
    			// calls within the timeout skip the check. The stored flag is the inverse of
    			// beforePONR, so "before PONR" is saved as "not passed".
    			checkPONR = (CheckPointOfNoReturn) (Factory.CreateAnon( CheckPointOfNoReturn.class )) ;
                BooleanHolder beforePONR = new BooleanHolder();
                if (checkPONR.checkPointOfNoReturn(iOrderAction, beforePONR)==ErrorCode.successCN) {
                	iOrderAction.setIsPassedPONR(!beforePONR.value);
                	iOrderAction.setPONRCheckedAt(DateTime.getCurrentTimeMillis());
                	return !beforePONR.value;
                }
                else {
                	// Every caller of this method in this class catches this, pushes message 3009
                	// and returns errorCN. A failed check therefore ends as a refusal, never as a
                	// pass.
                	throw new AssertionException("Failed to check point of no return");
                }
    		}
        }
    }


    /**
     * This hook method returns whether the milestone 'committed' of this order 
     * action is reached.
     *  
     * @param iOrderAction The order action.
     * @return true or false if this milestone is reached or not.
     */
    public boolean isReachedNegotiationMilestone(OmOrderAction iOrderAction) {
        // Any value other than FALSE counts as reached, not only TRUE.
        if (iOrderAction.isReached(MilestoneTypeTP.Committed) == BooleanValTP.FALSE)
            return false;
        else
            return true;
    }

    /** This hook returns the state of the negotiation point of no return.
     *  The default implementation checks the status of the order action.
     * 
     * @param iOrderAction The order action to be cancelled/disconnected 
     * @return boolean true/false 
     */
    public static boolean isCancelOrderActionPassPONR(OmOrderAction iOrderAction){
        return getInstance()._mIsCancelOrderActionPassPONR(iOrderAction);    	
    }
    
    /** This hook returns the state of the negotiation point of no return.
     *  The default implementation checks the status of the order action.
     * 
     * @param iOrderAction The order action to be cancelled/disconnected 
     * @return boolean true/false 
     */
    public boolean _mIsCancelOrderActionPassPONR(OmOrderAction iOrderAction){
        // by default if the status of the orderaction is not NE(new) or IN(in progress) then it is past negotiation
        if( (iOrderAction.getOrderActionStatusVal() != OrderActionStatusTP.NE) && 
            (iOrderAction.getOrderActionStatusVal() != OrderActionStatusTP.IN)    )    	
                return true;
        else
            return false;
    	
    }
    
    /** 
     * This hook decides the cancellation mode (immediate or deferred) of a cancellation order.
     * Immediate is returned when the order action allows immediate cancel, deferred otherwise.
     * 
     * @param iOrderUnit
     * @param ioGenericValidation: always set to false
     * @param io_cancelMode The output of the hook which is the cancel mode for this cancellation order.
     * @return ErrorCode
     */
    public static ErrorCode getCancelMode(OmOrderUnit iOrderUnit, BooleanHolder ioGenericValidation, CancelModeHolder io_cancelMode){
        try {
            return getInstance()._mGetCancelMode( iOrderUnit, ioGenericValidation, io_cancelMode );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
     
     public ErrorCode _mGetCancelMode(OmOrderUnit iOrderUnit, BooleanHolder ioGenericValidation, CancelModeHolder ioCancelMode){
         try {
        	 CancelAllowedTP.CancelAllowed cancelAllowed = null; 

            // The unit must be an OmOrderAction. Any other unit throws ClassCastException, which
            // is caught below and turned into message 3009 and errorCN.
            cancelAllowed =  ((OmOrderAction) iOrderUnit).getCancelAllowedVal();
 
            if (cancelAllowed == OmOrderAction.cancelImmediateCN)
            	ioCancelMode.value = CancelModeTP.I; 
            else 
            	ioCancelMode.value = CancelModeTP.D; // any other mode, including light

            // This is cleared on success whichever mode was chosen.
            ioGenericValidation.value = false;

             return ErrorCode.successCN;
         } catch ( Exception e ) {
             
             IlMessage msg = new IlMessage( 
                     3009, 
                     e,
                     true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
         }
     }

    
    
    /**
     * Returns if the support of the deletion of Number Masterapitem 
     * in case of No Resource Retake is in force.
     * The default implementation of the hook returns false.
     * @return true/false
     */
    public static boolean isAPDeletionSupportEnabled(){
    	return getInstance()._mIsAPDeletionSupportEnabled();
    }

    
    /**
     * Returns if the support of the deletion of Number Masterapitem 
     * in case of No Resource Retake is in force.
     * The default implementation of the hook returns false.
     * @return true/false
     */
    public boolean _mIsAPDeletionSupportEnabled(){
    	return false;
    }

    

    public static boolean returnConnectionsHook(){
    	return getInstance()._mreturnConnectionsHook();
    }

    /**
     * This hook returns true if we want to check the available connections on range.
     * @return true by default
     */
	public boolean  _mreturnConnectionsHook(){
    	return true;
    }




    /**
     * this hook returns the type of relations to use; BOTH by default
     */
    public static RelationsType returnRelationsTypeHook(){
    	return getInstance()._mreturnRelationsTypeHook();
    }
	
	public RelationsType _mreturnRelationsTypeHook(){
    	return RelationsType.BOTH;
    }


    
    /**
     * this hook returns whether existing relations are to be used; true by default.
     * a customer can use this hook to reimplement their logic.
     * @return true by default
     */
    public static boolean returnExistingRelationsHook(){
    	return getInstance()._mreturnExistingRelationsHook();
    }
    public boolean _mreturnExistingRelationsHook(){
    	return true;
    }

    /**
     * This hook defines if a given order action can be re-done.
     * @param oGenericValidation
     * @param iOrderAction
     * @return boolean
     */
    public static boolean isRedoAllowed( BooleanHolder oGenericValidation,OmOrderAction iOrderAction) {
    	try {
            return getInstance()._mIsRedoAllowed(oGenericValidation, iOrderAction);
		} catch (Exception e) {
			IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            // If the hook throws, redo is refused.
            return false;		}
    }

    
    
    /**
     * This hook is checked before negotiation.
     * further options can be implemented by overriding this hook
     * @param iOrderUnit
     * @param oGenericValidation
     * @param isCalledFromDo
     * @return ErrorCode
     */
    public static ErrorCode isValidForNegotiation(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation, boolean isCalledFromDo){
    	try {
    		return getInstance()._mIsValidForNegotiation( iOrderUnit, oGenericValidation, isCalledFromDo);
    	} catch ( Exception e ) {
    		IlMessage msg = new IlMessage( 
    				3009, 
    				e,
                    true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}

    }
    
    public ErrorCode _mIsValidForNegotiation(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation, boolean isCalledFromDo){
    	try {
    		return getInstance()._mIsValidForNegotiation(iOrderUnit, oGenericValidation);
    	} catch ( Exception e ) {
    		IlMessage msg = new IlMessage( 
    				3009, 
    				e,
                    true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}

    }
    
    public ErrorCode _mIsValidForNegotiation(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation){
    	try {

			return ErrorCode.successCN;
		} catch ( Exception e ) {
			IlMessage msg = new IlMessage( 
					3009, 
					e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
    
    
    
    public boolean _mIsRedoAllowed( BooleanHolder oGenericValidation,OmOrderAction iOrderAction) {
     try {
     	// This is cleared before redo is allowed.
     	oGenericValidation.value=false;
		return true;
	} catch (Exception e) {
		IlMessage msg = new IlMessage( 
                3009, 
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;		}
     }
    
   
    /**
     * Hook for adding a check set to a rule. The default implementation returns true.
     * @param rule
     * @param checkSet
     * @return true by default
     */
    public static boolean addCheckSetToRule(String rule, String checkSet) {
        try {
            return getInstance()._maddCheckSetToRule( rule, checkSet );
        } catch ( Exception e ) {
            IlMessage msg = new IlMessage( 
                    3009, 
                    e,
                    true);
            IlSession.getSession().getMessageStack().push(msg);
            // Even when the hook throws, true is returned after the message is pushed, the same
            // answer as the default.
            return true;
        }
   
    }
    
    
    public boolean _maddCheckSetToRule(String rule, String checkSet) {
        return true;
    }


    /** 
     * this hook decides if an orderaction can be amended. 
     * While alwaysAllowAmend is set, every order action may be amended.
     * @param iOrderAction
     * @param oGenericValidation
     * @param isCalledFromDo
     * @return ErrorCode
     */
	public static ErrorCode isValidForAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, boolean isCalledFromDo) {
		try {
			return getInstance()._mIsValidForAmendOACustomChecks(iOrderAction, oGenericValidation, isCalledFromDo);
		} catch ( Exception e ) {
			IlMessage msg = new IlMessage( 
					3009, 
					e,
		            true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public ErrorCode _mIsValidForAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, boolean isCalledFromDo) {
		try {
			// Only the Do path runs the amend checks. Any other caller is approved directly, with
			// oGenericValidation left unchanged.
			if(isCalledFromDo){
				return getInstance()._mIsValidForAmendOACustomChecks(iOrderAction, oGenericValidation);
			}else{
				return ErrorCode.successCN;
			}

		} catch ( Exception e ) {
			IlMessage msg = new IlMessage( 
					3009, 
					e,
		            true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	 * For quantity order actions each child item is checked, stopping at the first failure.
	 */
	public ErrorCode _mIsValidForAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation) {
		try {
			if(alwaysAllowAmend)
				return ErrorCode.successCN;
			// The result starts as errorCN, so a quantity order action with no children is
			// refused.
			ErrorCode res = ErrorCode.errorCN;
			ListSet setOAs = new TypedListSet(OmOrderAction.class); 
			// Only quantity order actions are checked through their children. Any other
			// configuration is checked on the action itself.
			if(iOrderAction.getConfigOAVal() == Ilconstant.quantity){
				ListSetHolder setOAsH = new ListSetHolder(setOAs);
				iOrderAction.getOMORDER_ACTION_CHILDsVal( true , setOAsH);
				setOAs = new ProtectableListSet (setOAsH.value);
				for ( Iterator<OmOrderAction> _itr_iqOA = setOAs.iterator(); _itr_iqOA.hasNext() ; ){
					OmOrderAction iqOA = _itr_iqOA.next();
					// Each child gets a new holder seeded with the current value, and the result
					// is copied back afterwards. Each child therefore starts from whatever the
					// previous child left in oGenericValidation.
					BooleanHolder oGenericValidation_valueH = new BooleanHolder(oGenericValidation.value);
					res = isValidForAmend(iqOA, oGenericValidation_valueH);
					oGenericValidation.value=oGenericValidation_valueH.value;
					// The loop stops at the first child that does not succeed, and that child's
					// code is returned.
					if(res != ErrorCode.successCN) break;
				}
			} else {
				BooleanHolder oGenericValidation_valueH = new BooleanHolder(oGenericValidation.value);
				res = isValidForAmend(iOrderAction, oGenericValidation_valueH);
				oGenericValidation.value=oGenericValidation_valueH.value;
			}
			
			return res;
		} catch ( Exception e ) {
			IlMessage msg = new IlMessage( 
					3009, 
					e,
		            true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
