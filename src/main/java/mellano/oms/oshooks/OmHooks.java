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
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.epi.util.EpiCollections;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apqs.Association;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osproduct.ApTech;
import java.util.ArrayList;
import java.util.Collections;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.alcore.Notifier;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osact.foundation.NegotiateProductConfiguration;
import mellano.oms.osact.general.RequestDelivery;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.LoadPCModeEnum;
import mellano.oms.pc.ObtainPCModeEnum;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.ProtectableList;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import java.util.Date;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.oem.OrderActionStagesHelper;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.bpm.StepInst;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStep;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.OaTransition;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.NegotiateMoveAttributes;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ResolveDependenciesService;
import mellano.oms.osact.foundation.SubmitOrderActivity;
import mellano.oms.osact.general.AutoLaunchICSInheritaceInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductResults;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import mellano.epi.util.TypedCollection;
import mellano.epi.xml.XmlAttribute;
import mellano.oms.apcore.ApService_Move;
import mellano.oms.ics.IcsGeneratorAndInvoker;
import mellano.oms.ics.Service;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.general.RequestOrderFulfillment;
import mellano.oms.osact.porting.HandleNumberPortIn;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcruleName;
import com.mellano.ordering.mapping.AsyncMsgHandlerBase;
import com.mellano.ordering.mapping.NotifyFulfillmentOrderMessageHandler;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import java.io.Serializable;
import java.util.LinkedList;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApClassName;
import mellano.oms.ics.IcsController;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osmediation.MlCustomer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Holds the attribute constants, the singleton accessor, and the hook methods that
 * decide whether orders, order actions and units may be cancelled, discontinued,
 * negotiated or amended, along with related helpers.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional {
    public static final String atch$OmHooks$NoTransaction = "yes";
    public static final String atch$OmHooks$PrimaryKey = "ObjName";
    private volatile List<String> excludedAtrs = null;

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
    private static volatile OmHooks ms_hook = null;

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


/**
 * Abstract hook class. Each static entry point forwards to the matching _m method on the object
 * from getInstance(), and the _m methods hold the default behaviour. Callers get errorCN instead
 * of an exception: any exception is caught, wrapped in message 3009 and pushed on the session
 * message stack.
 */
	// ----------------------RELATED TO AMEND--------------------------------
	/**
	 * Name:			isValidForAmend
	 * description: 	Checks amend validity
	***/	
	
	public ErrorCode isValidForAmend(OmOrderAction iOrderAction,BooleanHolder oGenericValidation)
	{
		try
        {
			
			iOrderAction.getOrderTypeNameVal();
			
			IlSession is = IlSession.getSession();
			CancelAllowedTP.CancelAllowed cancelAllowed = null;
			
			// PONR Check . NO Amend after PONR 
			if (isPONRByAmendAllowedField(iOrderAction))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				return ErrorCode.errorCN;
			}
			
			cancelAllowed = iOrderAction.getCancelAllowedVal();
			
			// Amend is allowed for heavy cancel types, or when cancel is not allowed but amend is explicitly allowed
			if (!(cancelAllowed == OmOrderAction.cancelConditionalHeavyCN
					|| cancelAllowed == OmOrderAction.cancelHeavyCN
					||(cancelAllowed == OmOrderAction.cancelNotAllowedCN  && 
		    			(iOrderAction.getAmendAllowedIndVal() == AmendAllowedTP.AL))))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1052));
				return ErrorCode.errorCN;
			}
			
			if (isPONRByAmendAllowedField(iOrderAction))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				return ErrorCode.errorCN;
			}
			
			// Past the point of no return, amend is blocked unless the amend indicator is AL, so
			// AL overrides the PONR state here.
			if (_mIsPassPONR(iOrderAction) && iOrderAction.getAmendAllowedIndVal() != AmendAllowedTP.AL)
			{
				if (is.isIcsSession())
				{
				}
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				return ErrorCode.errorCN;
			}			
			
			// Anything other than TRUE fails, not just FALSE. Message 1051 is pushed only when the
			// caller passed oGenericValidation as true; otherwise the failure is silent.
			if (iOrderAction.isReached(MilestoneTypeTP.Committed) != BooleanValTP.TRUE)
			{
				if (oGenericValidation.value)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
				}
				return ErrorCode.errorCN;
			}

				// An order action whose number is in a porting process is rejected with message
				// 1052 even when every earlier check passed.
				if (ActivityServices.isNumberInPortingProcess(iOrderAction))
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1052));
					return ErrorCode.errorCN;
				}
	 		
				// oGenericValidation is cleared only on success, so on any failure the caller
				// still sees the value it passed in.
				oGenericValidation.value = false;
				return  ErrorCode.successCN;

        }
        catch (Exception e)
        {
        	IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
        }
    }

	/**
	 * Name: setAmendInfo
	 * 
	 *	description: 	Sets Amend info. in synchronization tables
	***/	
	
	public static ErrorCode setAmendInfo(OmOrderAction iOriginalOA, OmOrderActionHolder ioAmendingOA)
	{

		try {
			return getInstance()._mSetAmendInfo(iOriginalOA,ioAmendingOA);
		}
		 catch (Exception e)
		 {
		 	 
		 	IlMessage msg = new IlMessage(3009, e, true);
		  	 IlSession.getSession().getMessageStack().push(msg);
		  			
		  	         return ErrorCode.errorCN;
		 }
		 
	}

	/**
	 * Subscribes the amending order action and then removes the original from synchronization. A
	 * failed subscribe pushes message 5 but does not stop the removal.
	 */
	public ErrorCode _mSetAmendInfo(OmOrderAction iOriginalOA, OmOrderActionHolder ioAmendingOA)
	{
		
			try {
				
			
			ErrorCode stat = ErrorCode.successCN;
			List msgParams = new TypedList(String.class);

			stat =  SyncHandler.subscribeToSynchronization(ioAmendingOA.value);		
			if (stat != ErrorCode.successCN)
			{
				msgParams.add(Utils.strCast(ioAmendingOA.value));
				IlSession.getSession().getMESSAGE_STACKVal().push(5,msgParams,null,null,null,null,0);
	 		}
	 		
			// This overwrites the subscribe status, so the returned code reflects only the
			// removal. A subscribe failure is visible only through message 5.
			stat = SyncHandler.removeFromSynchronization(iOriginalOA);
			if (stat != ErrorCode.successCN)
	 		{
	 			msgParams.clear();
	 			msgParams.add(Utils.strCast(iOriginalOA));
	 			IlSession.getSession().getMESSAGE_STACKVal().push(6,msgParams,null,null,null,null,0);
	 		}
				

		return stat;
		 
			}
			 catch (Exception e)
			 {
			 	 
			 	IlMessage msg = new IlMessage(3009, e, true);
			  	 IlSession.getSession().getMessageStack().push(msg);
			  			
			  	         return ErrorCode.errorCN;
			 }
			 
		}


	// ----------------------RELATED TO WITHDRAW AMEND--------------------------------
	/** 
	 * Name: withdrawAmend
	 * 
	 *	description: 	Subscribes the order action being amended back to synchronization
	***/	
	
	public static ErrorCode withdrawAmend(OmOrderAction iBeingAmendedOA, OmOrderActionHolder ioAmendingOA)
	{

		try {
			return getInstance()._mWithdrawAmend(iBeingAmendedOA,ioAmendingOA);
		}
		 catch (Exception e)
		 {
		 	 
		 	IlMessage msg = new IlMessage(3009, e, true);
		  	 IlSession.getSession().getMessageStack().push(msg);
		  			
		  	         return ErrorCode.errorCN;
		 }
		 
	}

	/**
	 * Only the order action being amended is subscribed back. Its status is returned unchanged,
	 * and message 5 is pushed when it is not success.
	 */
	public ErrorCode _mWithdrawAmend(OmOrderAction iBeingAmendedOA, OmOrderActionHolder ioAmendingOA)
	{
		
			try {
			
			ErrorCode stat = ErrorCode.successCN;
		//This invokes the ahi
			stat =  SyncHandler.subscribeToSynchronization(iBeingAmendedOA);		
			if (stat != ErrorCode.successCN)
			{
			    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(5));
	 		}
				

		return stat;
		 
			}
			 catch (Exception e)
			 {
			 	 
			 	IlMessage msg = new IlMessage(3009, e, true);
			  	 IlSession.getSession().getMessageStack().push(msg);
			  			
			  	         return ErrorCode.errorCN;
			 }
			 
		}


	/**
	Name:		getUserConfirmationForAmendCustomChecks 
 	description:  Confirm validity for Amend 
	****/
	public static ErrorCode getUserConfirmationForAmendCustomChecks(OmOrderAction iOrderAction,BooleanHolder oGenericValidation,StringHolder oMessage)
	{
		try
		{ 
			// The override works on fresh holder copies. The caller's holders are written back
			// only when the call returns without throwing, so an exception leaves them untouched.
			BooleanHolder oGenericValidation_valueH = new BooleanHolder(oGenericValidation.value);
			StringHolder oMessage_valueH = new StringHolder(oMessage.value);
			ErrorCode rc = getInstance()._mGetUserConfirmationForAmendCustomChecks(iOrderAction, oGenericValidation_valueH,oMessage_valueH);
			oGenericValidation.value = oGenericValidation_valueH.value;
			oMessage.value = oMessage_valueH.value;
			return rc;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	Name:		_mGetUserConfirmationForAmendCustomChecks 
 	description:  Confirm validity for Amend (default)
	****/
	public ErrorCode _mGetUserConfirmationForAmendCustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, StringHolder oMessage)
	{
		try
		{
		 	// The default accepts the amend with generic validation on and no confirmation
		 	// message.
		 	oGenericValidation.value = true;
		 	oMessage.value = null;
		 	return ErrorCode.successCN;
		 }
		 catch(Exception e)
		 {
		 	IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		 }
	}

	/**
	* Name: isValidForScheduleOACustomChecks 
 	* description:  Verifies validity for scheduling an order action (default)
	***/
	
	public static ErrorCode isValidForScheduleOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForScheduleOACustomChecks(iOrderAction, oGenericValidation,isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForScheduleOACustomChecks
 	 * description:  Verifies validity for scheduling an order action (default)
	****/	
	
	public ErrorCode _mIsValidForScheduleOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{	
			// The isCalledFromDo flag is dropped here. Calling through getInstance() means a
			// subclass override of the two-argument form is the one reached.
			return getInstance()._mIsValidForScheduleOACustomChecks(iOrderAction, oGenericValidation);		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}	
	}	
	
	/**
	 * Name: _mIsValidForScheduleOACustomChecks
 	 * description:  Verifies validity for scheduling an order action (default)
	****/
	
	public ErrorCode _mIsValidForScheduleOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
		
	/**
	* Name: isValidForScheduleMilestone 
 	* description:  Verifies validity for scheduling a milestone (default)
	****/
	
	public static ErrorCode isValidForScheduleMilestone(OmOrderActionHolder io_iOrderAction, MilestoneTypeTP.MilestoneType iMilestoneType,java.util.Date iDueDate,java.util.Date iEarlyDate,boolean iMoveNextMilestones)
	{
		try
		{ 
			return getInstance()._mIsValidForScheduleMilestone(io_iOrderAction, iMilestoneType,iDueDate,iEarlyDate,iMoveNextMilestones);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForScheduleMilestone
 	 * description:  Verifies validity for scheduling a milestone (default)
	****/	
	
	public ErrorCode _mIsValidForScheduleMilestone(OmOrderActionHolder io_iOrderAction, MilestoneTypeTP.MilestoneType iMilestoneType,java.util.Date iDueDate,java.util.Date iEarlyDate,boolean iMoveNextMilestones)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}	

	/**
	* Name: handleSelectionGroups 
 	* description:  Handles the split selection groups (default)
	****/
	
	public static ErrorCode handleSelectionGroups(List iOAids,String iSplitStepName, ListSetHolder ioSplitGroup, BooleanHolder oSplitFlag)
    {
    	try { 
			// Same copy-in and copy-out pattern as above. The returned group is wrapped in a new
			// ProtectableListSet before it is handed back to the caller.
			ListSetHolder ioSplitGroup_valueH = new ListSetHolder(ioSplitGroup.value);
			BooleanHolder oSplitFlag_valueH = new BooleanHolder(oSplitFlag.value);
		    ErrorCode rc = getInstance()._mHandleSelectionGroups(iOAids,iSplitStepName,ioSplitGroup_valueH,oSplitFlag_valueH);
			ioSplitGroup.value = new ProtectableListSet(ioSplitGroup_valueH.value);
			oSplitFlag.value = oSplitFlag_valueH.value;
			return rc;
		}
		 catch (Exception e)
		 {
		 	 
		 	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	}

    }
    /**
	 * Name: _mHandleSelectionGroups
 	 * description:  Handles the split selection groups (default: split)
	****/	
    public ErrorCode _mHandleSelectionGroups(List iOAids,String iSplitStepName, ListSetHolder ioSplitGroup, BooleanHolder oSplitFlag)
    {
    	try 
		{
			// The default always asks for a split and leaves ioSplitGroup as it was received.
			oSplitFlag.value = true;
			return ErrorCode.successCN;
    	}
    	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
	    }

    }
    /**
	* Name: isValidForOnHold 
 	* description:  Verifies validity for hold(default)
	****/
	
	public static ErrorCode isValidForOnHold(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForOnHold(iOrderUnit, oGenericValidation,isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForOnHold
 	 * description:  Verifies validity for hold(default)
	****/	
	public ErrorCode _mIsValidForOnHold(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{	
			// The isCalledFromDo flag is dropped, and dispatch goes through getInstance() to the
			// two-argument form.
			return getInstance()._mIsValidForOnHold(iOrderUnit, oGenericValidation);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}	
	}	
	
	/**
	 * Name: _mIsValidForOnHold
 	 * description:  Verifies validity for hold(default)
	****/	
	
	public ErrorCode _mIsValidForOnHold(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

// ---------------------

    /**
	* Name: isValidForResume 
 	* description:  Verifies validity for resume (default)
	****/
	
	public static ErrorCode isValidForResume(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForResume(iOrderUnit, oGenericValidation,isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForResume
 	 * description:  Verifies validity for resume (default)
	****/	
	public ErrorCode _mIsValidForResume(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{	
			// The isCalledFromDo flag is dropped, and dispatch goes through getInstance() to the
			// two-argument form.
			return getInstance()._mIsValidForResume(iOrderUnit, oGenericValidation);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}	
	}	
	
	/**
	 * Name: _mIsValidForResume
 	 * description:  Verifies validity for resume (default)
	****/	
	
	public ErrorCode _mIsValidForResume(OmOrderUnit iOrderUnit, BooleanHolder oGenericValidation)
	{
		try
		{			
			return ErrorCode.successCN;		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: completeImmediateCancel
 	 * description:  Completes the immediate cancellation of an order action
	 ****/
	public static ErrorCode completeImmediateCancel(OmOrderAction iCanceledOA)
	{
		try
		{
			return getInstance()._mCompleteImmediateCancel(iCanceledOA);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	public ErrorCode _mCompleteDiscontinueOrderAction(OmOrderAction iDiscontinuedOA)
	{
		try
		{
			// A discontinued order action is completed exactly like an immediate cancel.
			return _mCompleteImmediateCancel(iDiscontinuedOA);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: _mCompleteImmediateCancel
 	 * description:  Completes the immediate cancellation of an order action.
	 *               If the order action is being amended, its amending order actions
	 *               are subscribed to synchronization first; then the canceled
	 *               order action is removed from synchronization.
	 ****/	
	public ErrorCode _mCompleteImmediateCancel(OmOrderAction iCanceledOA)
	{
		try
		{
			ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
			
			//check if activity is being amended
			if(iCanceledOA.getStatus() == OmOrderAction.oaStatusBeingAmendedCN)
			{
				ListSetHolder amendingOAsH = new ListSetHolder(amendingOAs);
				iCanceledOA.getAmendingOA(amendingOAsH);
				amendingOAs=new ProtectableListSet(amendingOAsH.value);		
						
				Iterator _itr_oa= amendingOAs.iterator();
				OmOrderAction oa = null;
				while (_itr_oa.hasNext())
				{
					oa =(OmOrderAction)_itr_oa.next();
					// Only errorCN stops the loop. Any other non-success code lets the next order
					// action be tried.
					if (SyncHandler.subscribeToSynchronization(oa) == ErrorCode.errorCN)
						return ErrorCode.errorCN;	
				}
			}

			return iCanceledOA.removeFromSynchronization();

		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
						IlSession.getSession().getMessageStack().push(msg);		
			return ErrorCode.errorCN;
		}
	}	

	/**
	 * Name: isValidForWithdrawAmendOACustomChecks
 	 * description:  Verifies validity for withdrawing an amend
	 ****/
	public static ErrorCode isValidForWithdrawAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, boolean isCalledFromDo)	
	{
		try
		{
			return getInstance()._mIsValidForWithdrawAmendOACustomChecks(iOrderAction,oGenericValidation, isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: _mIsValidForWithdrawAmendOACustomChecks
 	 * description:  Verifies validity for withdrawing an amend
	 ****/
	public ErrorCode _mIsValidForWithdrawAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation, boolean isCalledFromDo)	
	{
		try
		{
			// The isCalledFromDo flag is dropped, and dispatch goes through getInstance() to the
			// two-argument form.
			return getInstance()._mIsValidForWithdrawAmendOACustomChecks(iOrderAction,oGenericValidation);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Name: _mIsValidForWithdrawAmendOACustomChecks
 	 * description:  Verifies validity for withdrawing an amend (default).
 	 *               Only immediate or limited cancel types are checked against the
 	 *               cancel custom checks; a failure is overridden when provisioning
 	 *               allows the withdraw.
	 ****/
	public ErrorCode _mIsValidForWithdrawAmendOACustomChecks(OmOrderAction iOrderAction, BooleanHolder oGenericValidation)	
	{
		ErrorCode retStatus = ErrorCode.successCN;
		try
		{
			CancelAllowedTP.CancelAllowed cancelAllowed = null;
			OmOrderUnit originalCancelledOrderUnit = null;
			// Generic validation starts as false. It changes only if the cancel custom checks
			// below set it.
			oGenericValidation.value = false;
			cancelAllowed = iOrderAction.getCancelAllowedVal();
			// Only the IM and LI cancel types go on to the cancel checks. Every other cancel type,
			// including null, is an error at this point.
			if (cancelAllowed != CancelAllowedTP.IM && cancelAllowed != CancelAllowedTP.LI)
			{
				retStatus = ErrorCode.errorCN;
			}
			else
			{
				OmOrderUnitHolder originalCancelledOrderUnitH = new OmOrderUnitHolder(originalCancelledOrderUnit);
				retStatus = iOrderAction.getParentOrderUnit(originalCancelledOrderUnitH);
				originalCancelledOrderUnit = originalCancelledOrderUnitH.value;
				// A failed lookup and a missing parent order unit are treated the same way: both
				// become errorCN.
				if (retStatus == ErrorCode.successCN && originalCancelledOrderUnit != null)
				{
					BooleanHolder oGenericValidation_valueH = new BooleanHolder(oGenericValidation.value);
					// The trailing true is passed on to the cancel checks as their isCalledFromDo
					// argument. Any non-success result is collapsed to errorCN so that the
					// provisioning override below can match it.
					retStatus = isValidForCancelOACustomChecks(iOrderAction, oGenericValidation_valueH, originalCancelledOrderUnit, true);
					oGenericValidation.value = oGenericValidation_valueH.value;
					if (retStatus != ErrorCode.successCN)
					{
						retStatus = ErrorCode.errorCN;
					}
				}
				else
				{
					retStatus = ErrorCode.errorCN;
				}
			}
			// Provisioning can turn any errorCN from above into success, including a wrong cancel
			// type or a missing parent unit. An exception skips this override.
			if (retStatus == ErrorCode.errorCN && iOrderAction.checkProvisioningForWithdrawAmend())
			{
				retStatus = ErrorCode.successCN;
			}
			return retStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			retStatus = ErrorCode.errorCN;
			return retStatus;
		}
	}

	/**
	 * Name: getNextReferenceNumber
 	 * description:  Returns the next reference number of an order unit
	 ****/
	public static ErrorCode getNextReferenceNumber(OmOrderUnit iOrderUnit, java.lang.String iParentReferenceNumber, StringHolder oSRefNum)
	{
		try
		{
			return getInstance()._mGetNextReferenceNumber(iOrderUnit, iParentReferenceNumber, oSRefNum);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Name: _mGetNextReferenceNumber
 	 * description:  Returns the next reference number of an order unit (default)
	 ****/	
	public ErrorCode _mGetNextReferenceNumber(OmOrderUnit iOrderUnit, java.lang.String iParentReferenceNumber, StringHolder oSRefNum)
	{
		try
		{
			StringHolder oSRefNum_valueH = new StringHolder(oSRefNum.value);
			// iOrderUnit is not passed on, so the number depends only on the parent reference
			// number. Success is returned whenever this call does not throw.
			OmOrderUnit.getNextReferenceNumber(iParentReferenceNumber, oSRefNum_valueH);
			oSRefNum.value = oSRefNum_valueH.value;
						 	
		 	return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Name: isValidForCheckIn
 	 * description: Verifies that the assignment may be checked in
	 ****/
	public static ErrorCode isValidForCheckIn(String iAssId)
	{
		try
		{
			return getInstance()._mIsValidForCheckIn(iAssId);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Name: _mIsValidForCheckIn
 	 * description: Rejects check-in of assignments with the "csr" or "server" role
	 ****/
	public ErrorCode _mIsValidForCheckIn(String iAssId)
	{
		try
		{
			Assignment assignment = null;
			AnyObjectHolder assignmentH = new AnyObjectHolder(assignment);
         	// Only errorCN from the lookup rejects the check-in. Any other status continues with
         	// whatever object the holder contains.
         	if(IlQuery.getEntityByKey(Assignment.class, Utils.strCast(iAssId), assignmentH) == ErrorCode.errorCN)
         	{
         		assignment = (Assignment)assignmentH.value;
        	 	return ErrorCode.errorCN;       		
         	}

         	assignment= (Assignment)assignmentH.value;
			// Role comparison is exact and case-sensitive, so only "csr" and "server" as written
			// are rejected. Every other role passes.
			if(assignment.getRoleIdVal().equals("csr") || assignment.getRoleIdVal().equals("server"))
			{
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Name: updateOrderActionAttributes
 	 * description: Updates order action attributes
	 ****/
	public static ErrorCode updateOrderActionAttributes(OmOrderAction iOrderAction)
	{
		try
		{
			return getInstance()._mUpdateOrderActionAttributes(iOrderAction);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	 /**
	 * Name: _mUpdateOrderActionAttributes
 	 * description: Updates order action attributes (default: no change)
	 ****/	
	public ErrorCode _mUpdateOrderActionAttributes(OmOrderAction iOrderAction)
	{
		try
		{
			// The default leaves the order action unchanged and always reports success.
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}
	/**
	* Name: isValidForProvide 
 	* description:  Verifies validity for provide
	****/
	
	public static ErrorCode isValidForProvide(OmOrder iOrder, BooleanHolder oGenericValidation,boolean isCalledFromDo)
	{
		try
		{ 
			return getInstance()._mIsValidForProvide(iOrder, oGenericValidation, isCalledFromDo);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
         	IlSession.getSession().getMessageStack().push(msg);        
			return ErrorCode.errorCN;
		}
	}	

/**
 * Each static entry point forwards to the object from getInstance(). Any exception is turned into
 * message 3009 on the session stack plus a failure value (errorCN, false, null or an empty
 * collection), so callers see a status rather than an exception.
 */

  /**
   *	_mIsValidForProvide indicates if validation checks for the item (Product/Bundle/Offer) customers have signed on are successful.
   *  The content of the method is left to implementors. Return errorCN code if validation fails.
   * 	@return ErrorCode oStatus
   *	@param iOrder  of type OmOrder
   *	@param oGenericValidation  of type BooleanHolder
   */
  public  ErrorCode _mIsValidForProvide( mellano.oms.oem.OmOrder iOrder , BooleanHolder oGenericValidation , boolean isCalledFromDo  ){
    try {
      // The isCalledFromDo flag is dropped. The two-argument variant is called on getInstance(),
      // not on this.
      return getInstance()._mIsValidForProvide(  iOrder , oGenericValidation );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   *	_mIsValidForProvide indicates if validation checks for the item (Product/Bundle/Offer) customers have signed on are successful.
   *  The content of the method is left to implementors. Return errorCN code if validation fails.
   * 	@return ErrorCode oStatus
   *	@param iOrder  of type OmOrder
   *	@param oGenericValidation  of type BooleanHolder
   */
  public  ErrorCode _mIsValidForProvide( mellano.oms.oem.OmOrder iOrder , BooleanHolder oGenericValidation   ){
    try {
      // The default accepts every order and leaves oGenericValidation unchanged.
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public  static  ErrorCode isValidForReassignCustomChecks( mellano.oms.oem.OmOrderUnit iOrderUnit , BooleanHolder oGenericValidation , boolean isCalledFromDo  ){
    try {
      // The hook gets a copy of the caller's holder, and the result is copied back only on a
      // normal return. If the hook throws, oGenericValidation keeps the value it came in with.
      BooleanHolder oGenericValidation_valueH = new BooleanHolder( oGenericValidation.value);
      ErrorCode l_retVal =  getInstance()._mIsValidForReassignCustomChecks(  iOrderUnit , oGenericValidation_valueH,  isCalledFromDo  );
      oGenericValidation.value = oGenericValidation_valueH.value;
      return l_retVal;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  public      ErrorCode _mIsValidForReassignCustomChecks( mellano.oms.oem.OmOrderUnit iOrderUnit , BooleanHolder oGenericValidation , boolean isCalledFromDo     ){
    try {
      // The isCalledFromDo flag is dropped here as well, and the two-argument variant is called on
      // getInstance().
      return getInstance()._mIsValidForReassignCustomChecks(  iOrderUnit , oGenericValidation   );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public      ErrorCode _mIsValidForReassignCustomChecks( mellano.oms.oem.OmOrderUnit iOrderUnit , BooleanHolder oGenericValidation    ){
    try {
      // The default accepts every reassignment and leaves oGenericValidation unchanged.
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }




  public  static ListSet populateAdditionalAttributes( mellano.epi.util.ListSet iItems , String iType , mellano.epi.util.ListSet iApqsAssociation , List iVerAssociations  ){
    try {

      // The association hook runs first, and its result replaces iApqsAssociation, so the
      // attribute pass fills whatever list that hook returns.
      iApqsAssociation = getInstance()._mPopulateAdditionalAttributesOfAssoc(  iItems , iType , iApqsAssociation , iVerAssociations  );
      return getInstance()._mPopulateAdditionalAttributes(  iItems , iType , iApqsAssociation  );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return (ListSet)EpiCollections.EMPTY_LISTSET;
    }
  }

  public       ListSet     _mPopulateAdditionalAttributes( mellano.epi.util.ListSet iItems , String iType , mellano.epi.util.ListSet iApqsAssociation   ){
    try {
      String instAddressId  =   null;
      // iItems and iApqsAssociation are paired by position, so the association list needs at least
      // as many entries as iItems.
      int count =   iItems.size();
      int index =   0;
      ErrorCodeHolder oStatus  =   new ErrorCodeHolder();

      // A null iType, or for "D" and "A" any item that is not an ApTech, throws. The caught
      // exception then returns an empty list, while associations filled before the failure stay
      // modified. Other type codes return the list untouched.
      if( iType.equals("D")  ||  iType.equals( "A") ){
        while( index < count ){

          Association tempAssoc  =   (Association)iApqsAssociation.get(index);
          tempAssoc.setSecretIndicatorVal( ((ApTech) (ApItem)iItems.get(index) ).getSecretIndicatorVal() );
          // The id from getAddressHook is stored as returned. The status it writes is not
          // inspected here.
          instAddressId = ((ApItem)iItems.get(index)).getAddressHook( oStatus);
          ((Association)iApqsAssociation.get(index))
            .setInstAddressDetailsVal(instAddressId);
          index++;
        }
      }
      if( iType.equals( "C") ){
        while( index < count ){
          if( ( (ApItem)iItems.get(index) ) instanceof ApTech ){
          }
          index++;
        }
      }
      // The same list that came in is returned, changed in place.
      return iApqsAssociation;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return (ListSet)EpiCollections.EMPTY_LISTSET;
    }
  }

  public       ListSet     _mPopulateAdditionalAttributesOfAssoc( mellano.epi.util.ListSet iItems , String iType , mellano.epi.util.ListSet iApqsAssociation , List iVerAssociations    ){

    // The default passes the associations through unchanged.
    return iApqsAssociation;
  }




  /**
   *  doOfferValidation determines if
   *  offer validation should be done on products.
   *  The method shouldn't be overwritten!
   * 	@param iOrderActionType
   *	@return boolean true if offer validation should be done
   */
  public  static boolean doOfferValidation( mellano.oms.infra.domains.ActionTypeTP.ActionType iOrderActionType ){
    try {
      return getInstance()._mDoOfferValidation( iOrderActionType );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  /**
   *	_mDoOfferValidation determines if offer validation should be done on products.
   * 	The method returns true only if the OrderActionType belongs to the 'CeaseOaForOfferBreak' group,
   *  otherwise it returns false. The method may be overwritten to have desired flow.
   * 	@param iOrderActionType of type ActionTypeTP.ActionType
   *	@return boolean true if offer validation should be done
   */
  public boolean _mDoOfferValidation( mellano.oms.infra.domains.ActionTypeTP.ActionType iOrderActionType  ){
    try {
      // True only when the action type belongs to the "CeaseOaForOfferBreak" group.
      return OaNameGroup.getInstance().isFromOAType( EpiCollections.singletonTypedList(String.class, "CeaseOaForOfferBreak") , iOrderActionType );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  /**
   *	checkOfferValidity checks if products belonging to an offer were validated at OAs level but not validated as part of offer.
   *  In case such case exists, the method notifies the customer.
   * 	@return ErrorCode iStatus
   *	@param iIDs  of type List
   *	@param iIdContext  of type ProvideContext
   */
  public  static ErrorCode checkOfferValidity( List iIDs , ProvideContextTP.ProvideContext iIdContext  ){
    try {
      return getInstance()._mCheckOfferValidity(   iIDs ,   iIdContext );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	_mCheckOfferValidity checks if products belonging to an offer were validated at OAs level but not validated as part of offer.
   *  In case such case exists, the method notifies the customer.
   * 	@return ErrorCode iStatus
   *	@param iIDs  of type List
   *	@param iIdContext  of type ProvideContext
   */
  public  ErrorCode _mCheckOfferValidity( List iIDs , ProvideContextTP.ProvideContext iIdContext   ){
    try {
      ErrorCode retStatus =   null;
      ApItem mainItem  =   null;
      OmOrderAction orderAction =   null;
      List assTypes  =   new TypedList(AssociationTypeTP.AssociationType.class);

      assTypes.add( AssociationTypeTP.CN);
      assTypes.add( AssociationTypeTP.SH);
      List msgParams  =   new TypedList(String.class);
      ListSet products  =   new TypedListSet(ApItem.class);
      String affectedProducts  =   "";
      ApOffer offer  =   null;
      boolean messagePushed  =   false;
      boolean isMainOrMandatory  =   false;
      List iItemType  =   new TypedList(CatalogItemTypeTP.CatalogItemType.class);

      iItemType.add( CatalogItemTypeTP.OF);
      iItemType.add( CatalogItemTypeTP.PR);
      Iterator idIterator  =   iIDs.iterator();

      // Stops at the first ID that cannot be resolved. Informational messages already pushed for
      // earlier IDs remain on the stack.
      while( idIterator.hasNext() ){
        String id =   (String)idIterator.next();
        // In OA context each ID is an order unit ID whose action gives the main item. Otherwise
        // the ID is looked up as an item at ApDatetime.maxDate.
        if( iIdContext == ProvideContextTP.OA ){
          OmOrderActionHolder orderActionH  = new OmOrderActionHolder(orderAction);

          retStatus = OmOrderAction.getOrderActionByUnitId( id , true, orderActionH);
          orderAction =orderActionH.value;

          if( retStatus != ErrorCode.successCN || orderAction == null ){
            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 267 ) );
            return retStatus;
          }
          mainItem = orderAction.getAPITEM_RELVal();
        }
        else {
          ErrorCodeHolder retStatusH  = new ErrorCodeHolder(retStatus);
          mainItem =ApController.getItemByDate( id , ApDatetime.maxDate, retStatusH);
          retStatus = retStatusH.value;

        }
        if( retStatus != ErrorCode.successCN || mainItem == null ){
          IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 175 , id ) );
          return ErrorCode.errorCN;
        }
        offer = mainItem.getOffer();
        if( offer == null ){
          // Message 176 takes the version ID and then the AP ID of the item that has no offer.
          msgParams.add( mainItem.getVersionIdVal() );
          msgParams.add( mainItem.getAPId() );
          IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 176 , msgParams ) );
          return ErrorCode.errorCN;
        }
        // Parameter order for message 272: offer name, "main" or "mandatory", service ID of the
        // main item, then the list of other products.
        msgParams.add (  Utils.strCast((offer.getCatalogItem().getNameByPurpose( null ).getNameTextVal()))  );
        // Takes only active products linked by CN or SH associations.
        products = new ProtectableListSet(offer.getSubordinates(assTypes, new TypedList(RoleTP.Role.class), (List)EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.PR), Boolean.FALSE, APStatusTP.AC));

        // An offer holding a single product produces no message.
        if( products.size() > 1 ){
          // A main-role item is reported as "main" even if it is also mandatory.
          if( mainItem.getRole() == RoleTP.MA ){
            msgParams.add("main");
            isMainOrMandatory = true;
          }
          else {
            if( mainItem.isMandatory() ){
              msgParams.add("mandatory");
              isMainOrMandatory = true;
            }
          }
          if( isMainOrMandatory ){

            msgParams.add( Utils.strCast(mainItem.getServiceIdVal())  );
            // The main item is excluded so that only the other products are listed.
            products.remove(mainItem);

            Iterator productIterator  =   products.iterator();

            while( productIterator.hasNext() ){
              ApItem product =   (ApItem)productIterator.next();
              affectedProducts = affectedProducts + ( Utils.strCast(product.getProductDefinition().getNameByPurpose( null ).getNameTextVal() )  )   + " - "
                                 + ( Utils.strCast(product.getServiceIdVal())   ) + " ,";
            }
            // Trims the trailing " ," left by the loop. For example, "A - 1 ,B - 2 ," (14 chars)
            // becomes "A - 1 ,B - 2" (12 chars).
            affectedProducts = Ilstring.left( affectedProducts, affectedProducts.length()-2 );
            msgParams.add( affectedProducts);

            IlSession.getSession().getMESSAGE_STACKVal().push( 272 , msgParams , null , null , null , null , 0); //notify by note
            messagePushed = true;
            isMainOrMandatory = false;
          }
        }
        // Clearing per ID keeps the next message's parameters starting from the offer name.
        msgParams.clear();

        affectedProducts = "";
      }
      if( messagePushed ){
        // informationalCN tells callers that at least one note was raised even though no ID
        // failed.
        return ErrorCode.informationalCN; //at least one informational message is pushed to the stack
      }
      else {
        return ErrorCode.successCN;
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	_mGetAddressAsStr returns formatted description of the installation address.
   *  Returns the formatted address.
   * 	@param addressId attribute of the AP
   *	@return String
   */
  protected   String _mGetAddressAsStr( String addressId    ){
    try {
      // A null ID gives null with no message. An unknown ID gives null plus message 873.
      if( addressId == null )
        return null;
      String instAddressDetails  =   null;
      mellano.oms.osmediation.Address installationAddressObj  =   null;

      installationAddressObj = Address.getAddressById( addressId );
      if( installationAddressObj == null ){
        IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 873 ) );
        return null;
      }
      // formatAddress fills the holder, and its value is what this method returns.
      StringHolder instAddressDetailsH  = new StringHolder(instAddressDetails);
      installationAddressObj .formatAddress(instAddressDetailsH);
      instAddressDetails =instAddressDetailsH.value;
      return instAddressDetails;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   *	correctProvisioningDate corrects the provisioning date to the latest on main target by All Versions -
   *  if some were forwarded and the execution date to some older on the same hierarchy,
   *  then the latest date should be chosen.
   *  In any case returns:  ErrorCode - success, iFailed - error.
   * 	@return ErrorCode oStatus
   *	@param iAllVersions  of type ListSet
   *	@param io_iProvDate  of type DateHolder
   */
  public  static ErrorCode correctProvisioningDate( mellano.epi.util.ListSet iAllVersions , DateHolder io_iProvDate  ){
    try {
      return getInstance()._mCorrectProvisioningDate(   iAllVersions ,   io_iProvDate );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	_mCorrectProvisioningDate corrects the provisioning date to the latest on main target by All Versions -
   *  if some were forwarded and the execution date to some older on the same hierarchy,
   *  then the latest date should be chosen.
   * In any case returns:  ErrorCode - success, iFailed - error.
   * 	@return ErrorCode oStatus
   *	@param iAllVersions  of type ListSet
   *	@param io_iProvDate  of type DateHolder
   */
  public  ErrorCode _mCorrectProvisioningDate( mellano.epi.util.ListSet iAllVersions , DateHolder io_iProvDate   ){
    try {
      ErrorCode oStatus =   null;
      ApVersion tempVersion  =   null;
      Iterator versionIterator  =   iAllVersions.iterator();

      while( versionIterator.hasNext() ){
        ApVersion v =   (ApVersion)versionIterator.next();
        // Only versions in state OR are considered. An empty or all-other-state list returns
        // success with the date unchanged.
        if( v.getVersionStateVal() == APStateTP.OR ){
          ErrorCodeHolder oStatusH  = new ErrorCodeHolder(oStatus);
          tempVersion = ApController.getCurrentlyAssignedEntity( v, oStatusH);
          oStatus =oStatusH.value;
          if( oStatus != ErrorCode.successCN ){
            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 381 ) );
            // Returns at the first failure. Moves already applied for earlier versions stay in the
            // holder.
            return oStatus;
          }
          // Moves the date only when the assigned version starts strictly later, and then to one
          // second past that start. For example, a provisioning date of 10:00:00 with start dates
          // 10:05:00 and 10:03:00 ends at 10:05:01. A start equal to the current value leaves it
          // unchanged.
          if( tempVersion != null && DateTime.compare( tempVersion.getStartDateVal(), io_iProvDate.value ) > 0 ){
            io_iProvDate.value = tempVersion.getStartDateVal();
            DateTime.addSeconds( io_iProvDate, 1.0);
          }
        }
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	customAviableActionTypes is used to add/remove new/old action types from/to the valid order actions according to actionMenu name.
   * 	Populating the valid order actions is left to the implementor.
   * 	@param iItem of type ApItem
   * 	@param iMenuName OAMenuTP
   * 	@param oValidOrderActionsCodes  of type ListHolder
   * 	@param oValidOrderActionsDecodes  of type ListHolder
   */
  public  static void customAviableActionTypes( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , mellano.epi.util.params.ListHolder oValidOrderActionsCodes , mellano.epi.util.params.ListHolder oValidOrderActionsDecodes  ){
    try {
      getInstance()._mCustomAviableActionTypes(  iItem , iMenuName , oValidOrderActionsCodes , oValidOrderActionsDecodes );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   *	_mCustomAviableActionTypes is used to add/remove new/old action types from/to the valid order actions according to actionMenu name.
   *  Populating the valid order actions is left to the implementor.
   * 	@param iItem of type ApItem
   * 	@param iMenuName OAMenuTP
   * 	@param oValidOrderActionsCodes  of type ListHolder
   * 	@param oValidOrderActionsDecodes  of type ListHolder
   */
  public  void _mCustomAviableActionTypes( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , mellano.epi.util.params.ListHolder oValidOrderActionsCodes , mellano.epi.util.params.ListHolder oValidOrderActionsDecodes   ){
  }




  public  static List addActionTypesToProduct( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , ProvideContextTP.ProvideContext iIdContext  ){
    try {
      return getInstance()._addActionTypesToProduct(   iItem ,   iMenuName ,   iIdContext );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  protected  List _addActionTypesToProduct( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , ProvideContextTP.ProvideContext iIdContext  ){
    try {
      List actionTypes =   new ArrayList();

      // Only the SubscriptionView menu gets an extra type, PR. Any other menu gets a new, empty,
      // modifiable list.
      if( iMenuName == OAMenuTP.SubscriptionView ){
        actionTypes.add( ActionTypeTP.PR);
      }
      return actionTypes;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * doCancelRelated is called by the framework after the action cancel was performed on the iOriginatedOA.
   * iOriginatedOA is the CPU that was the affected by the cancel operation iRelatedOA is a related (child) OA. Here should be the action to apply on the related OA
   * by the cancel. The related OA could be childern OA or all the OAs that were created as part of the cancel related OA (e.g. cease prov related to PR)
   * if ioIsCancel will be set to false in the method, the cancel operation will be canceled by an error on the first iteration on the cancel loop.
   * @return ErrorCode oStatus
   *	@param iOriginatedOA  of type OmOrderAction
   *	@param iRelatedOA  of type OmOrderAction
   *	@param ioIsCancel  of type BooleanHolder
   */
  public  static ErrorCode doCancelRelated( mellano.oms.oem.OmOrderAction iOriginatedOA , mellano.oms.oem.OmOrderAction iRelatedOA , BooleanHolder ioIsCancel , boolean setCancelReason  ){
    try {
      return getInstance()._mDoCancelRelated(   iOriginatedOA ,   iRelatedOA ,   ioIsCancel ,   setCancelReason );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * _mDoCancelRelated is called by the framework after the action cancel was performed on the iOriginatedOA.
   * iOriginatedOA is the CPU that was the affected by the cancel operation iRelatedOA is a related (child) OA. Here should be the action to apply on the related OA
   * by the cancel. The related OA could be childern OA or all the OAs that were created as part of the cancel related OA (e.g. cease prov related to PR)
   * if ioIsCancel will be set to false in the method, the cancel operation will be canceled by an error on the first iteration on the cancel loop.
   * @return ErrorCode oStatus
   *	@param iOriginatedOA  of type OmOrderAction
   *	@param iRelatedOA  of type OmOrderAction
   *	@param ioIsCancel  of type BooleanHolder
   */
  public  ErrorCode _mDoCancelRelated( mellano.oms.oem.OmOrderAction iOriginatedOA , mellano.oms.oem.OmOrderAction iRelatedOA , BooleanHolder ioIsCancel , boolean setCancelReason     )
  {
    // The default keeps ioIsCancel as given, so the cancel goes ahead.
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public  ErrorCode _mDoDiscontinueRelated( mellano.oms.oem.OmOrderAction iOriginatedOA , mellano.oms.oem.OmOrderAction iRelatedOA , BooleanHolder ioIsCancel , boolean setCancelReason     )
  {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   *	customizeDateCorrection moves the date back by delta seconds and sets it to the end of that day.
   * 	@param io_iDate  of type DateHolder
   * 	@param delta number of seconds to subtract
   */
  public  static void customizeDateCorrection( DateHolder io_iDate , int delta  ){
    try {
      // Works on a copy of the caller's holder. If the correction throws partway, for example
      // after the seconds were already subtracted, the caller's date is left untouched.
      DateHolder io_iDate_valueH = new DateHolder( io_iDate.value);
      getInstance()._mCustomizeDateCorrection(  io_iDate_valueH ,   delta );
      io_iDate.value = io_iDate_valueH.value;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   * 	_mCustomizeDateCorrection moves the date back by delta seconds and sets it to the end of that day.
   * 	@param io_iDate  of type DateHolder
   * 	@param delta number of seconds to subtract
   */
  public  void _mCustomizeDateCorrection( DateHolder io_iDate , int delta   ){
    try {
      String date =   null;
      // Shifts back first, then pins the time to 23:59:59 of whatever day results. For example,
      // 00:00:10 with delta 20 becomes 23:59:50 of the previous day, and then 23:59:59 of that
      // previous day.
      DateTime.subtractSeconds( io_iDate, delta);
      date = DateTime.dateTimeToFormat( io_iDate.value, "DD/MM/YYYY 23:59:59", null, null);

      io_iDate.value = DateTime.fromGuiTime( date);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   *	milestoneAchievedHook is called when a milestone for an order action is achieved.
   *  The default implementation does the following:
   *  1) Update osiOaStatus by calling the _mUpdateOAStatus method.
   *  2) Send notification when notification is enabled.
   * 	@return ErrorCode retType
   *	@param iOa  of type OmOrderAction
   */
  public  static ErrorCode milestoneAchievedHook( mellano.oms.oem.OmOrderAction iOa  ){
    // Unlike the other static entry points, this one has no catch of its own. Only exceptions
    // thrown inside _mMilestoneAchievedHook are turned into message 3009.
    return getInstance()._mMilestoneAchievedHook(   iOa );
  }


  /**
   *	_mMilestoneAchievedHook is called when a milestone for an order action is achieved.
   *  The default implementation does the following:
   *  1) Update osiOaStatus by calling the _mUpdateOAStatus method.
   *  2) Send notification when notification is enabled.
   * 	@return ErrorCode retType
   *	@param iOa  of type OmOrderAction
   */
  public  ErrorCode _mMilestoneAchievedHook( mellano.oms.oem.OmOrderAction iOa   ){
    try {
      ErrorCode retType =   ErrorCode.successCN;
      OrderActionStatusTP.OrderActionStatus oaStatus =   null;
      String oaId =   null;
      List oaStatusesAddSet =   new TypedList(OmOaStatusTP.OmOaStatus.class);
      List oaStatusesRemoveSet =   new TypedList(OmOaStatusTP.OmOaStatus.class);
      oaId = iOa.getOrderUnitIdVal();
      oaStatus = iOa.getOrderActionStatusVal();

      // Delivery adds DPH and drops NP.
      if( oaStatus == OmOrderAction.oaStatusDeliveryCN ){
        oaStatusesAddSet.add( OmOaStatusTP.DPH);

        oaStatusesRemoveSet.add( OmOaStatusTP.NP);

      }
      else if( oaStatus == OmOrderAction.oaStatusCompletionCN ){
        oaStatusesAddSet.add( OmOaStatusTP.CP);

        oaStatusesRemoveSet.add( OmOaStatusTP.NP);

        oaStatusesRemoveSet.add( OmOaStatusTP.DPH);

        oaStatusesRemoveSet.add( OmOaStatusTP.FC);



        oaStatusesRemoveSet.add( OmOaStatusTP.FF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FSUB);

        oaStatusesRemoveSet.add( OmOaStatusTP.FPONR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJ);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJO);

        oaStatusesRemoveSet.add( OmOaStatusTP.FRF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FNR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FD);



      }
      else if( oaStatus == OmOrderAction.oaStatusDoneCN ){
        oaStatusesAddSet.add( OmOaStatusTP.CLS);
        oaStatusesRemoveSet.add( OmOaStatusTP.NP);

        oaStatusesRemoveSet.add( OmOaStatusTP.DPH);

        oaStatusesRemoveSet.add( OmOaStatusTP.CP);


        oaStatusesRemoveSet.add( OmOaStatusTP.FC);



        oaStatusesRemoveSet.add( OmOaStatusTP.FF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FSUB);

        oaStatusesRemoveSet.add( OmOaStatusTP.FPONR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJ);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJO);

        oaStatusesRemoveSet.add( OmOaStatusTP.FRF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FNR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FD);


      }
      // Removals are applied before additions. If the removal fails, nothing is added and no
      // notification is sent. Statuses other than delivery, completion and done still reach here,
      // with both lists empty.
      if( _mUpdateOAStatus( oaId, oaStatusesRemoveSet, closeStatusCN) != ErrorCode.successCN ){
        return ErrorCode.errorCN;
      }

      if( _mUpdateOAStatus( oaId, oaStatusesAddSet, openStatusCN) != ErrorCode.successCN ){
        return ErrorCode.errorCN;
      }




      if( Ilinitializer.performNotification ){
        // The notification result replaces retType, so a failed notification makes the whole hook
        // fail even though the status update went through.
        retType = _mSendOANotification( iOa.getOrderUnitIdVal() );
      }
      return retType;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

/**
 * Hook class for order management rules. Each static entry point forwards to the instance from
 * getInstance(), so subclasses change behaviour by overriding the instance methods. Guarded
 * wrappers push IlMessage 3009 onto the session message stack and return a neutral default: false,
 * errorCN, an empty list or nothing.
 */
	
	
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
 			l.addAll(getMigrateAllowedFromActions(iIsAuto,APStateTP.OR));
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
        		if(iIOperationType == openStatusCN){//OPEN status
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
					case LoadPCModeEnum.fullEnumValCN: 
						fileName += "_ALL"; 
						break;
					case LoadPCModeEnum.maxVersionEnumValCN: 
						fileName += "_MAX"; 
						break;
					case LoadPCModeEnum.salableItemsEnumValCN: 
						fileName += "_SAL"; 
						break;
				}
			}
			
			if(Queryagent.ms_obtainMode != null)
			{
				switch (Queryagent.ms_obtainMode.getValue())
				{
					case ObtainPCModeEnum.fullObtainEnumValCN: 
						fileName += "_FL"; 
						break;
					case ObtainPCModeEnum.offersTreeObtainEnumValCN: 
						fileName += "_OF"; 
						break;
					case ObtainPCModeEnum.fullOffersOAEnumValCN: 
						fileName += "_OA"; 
						break;
					case ObtainPCModeEnum.noObtainEnumValCN: 
						fileName += "_NO";
						break;
					case ObtainPCModeEnum.filterOffersObtainEnumValCN: 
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
				String groupActivityName = itr.next();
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

/**
 * Default order-action hooks. Each static entry point calls the instance hook of the same name on
 * getInstance(), so overriding a hook changes what the entry point returns. Most entry points
 * catch any exception, push a message built from it onto the session message stack, and fall back
 * to errorCN, false or an empty collection. Action types and statuses are compared with ==, so
 * only the shared constant instances match.
 */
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
    
    public static ErrorCode completeDiscontinueOrderAction(OmOrderAction iDiscontinuedOA)
    {
        ErrorCode errorCode;
        try
        {
            errorCode = OmHooks.getInstance()._mCompleteDiscontinueOrderAction(iDiscontinuedOA);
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

/**
 * Customization hooks. Each public static method delegates to a protected underscore method on the
 * instance from getInstance(), so a subclass changes behaviour by overriding the protected method.
 * The bodies here are the defaults.
 */
  public static boolean isValidBillEndDate() {
    return getInstance()._isValidBillEndDate();
  }
  protected boolean _isValidBillEndDate() {
    return true;
  }
  public static boolean isCopyServiceId(ApItem item, boolean copyServiceId, 
                                                         PcItemProperty currentCatalogProp) {
    return getInstance()._isCopyServiceId(item, copyServiceId, 
                                                   currentCatalogProp);
  }
  protected boolean _isCopyServiceId(ApItem item, boolean copyServiceId, 
                                                      PcItemProperty currentCatalogProp) {
    return false;
  }
  public static boolean isIgnoreServiceIdAfterClone(ApItem item) {
    return getInstance()._isIgnoreServiceIdAfterClone(item);
  }
  protected boolean _isIgnoreServiceIdAfterClone(ApItem item) {
    return false;
  }
  public static boolean isOfferBlocked(DisplayOfferTP.DisplayOffer offerStatus, 
                                       String ruleDef) {
    return getInstance()._isOfferBlocked(offerStatus, ruleDef);
  }
  protected boolean _isOfferBlocked(DisplayOfferTP.DisplayOffer status, 
                                    String ruleDef) {
    // Only DD and RD block an offer. ruleDef is ignored by default.
    if (status == DisplayOfferTP.DD || status == DisplayOfferTP.RD) {
      return true;
    } else {
      return false;
    }
  }
  public static boolean isOfferNotRecommended(DisplayOfferTP.DisplayOffer offerStatus, 
                                              String ruleDef) {
    return getInstance()._isOfferNotRecommended(offerStatus, ruleDef);
  }
  protected boolean _isOfferNotRecommended(DisplayOfferTP.DisplayOffer status, 
                                           String ruleDef) {
    // Only DA marks an offer as not recommended. ruleDef is ignored by default.
    if (status == DisplayOfferTP.DA) {
      return true;
    } else {
      return false;
    }
  }
  public static ErrorCode onOrderStatusChanged(OmOrder order) {
    return getInstance()._onOrderStatusChanged(order);
  }
  protected ErrorCode _onOrderStatusChanged(OmOrder order) {
    ErrorCode status = null;
    // Orders are sent to CRM only in Embedded working mode. Every other mode returns successCN.
    if (Ilinitializer.getorderingWorkingMode().equals("Embedded")) {
      OrderStatusTP.OrderStatus newVal = order.getOrderStatusVal();
      // Orders in status IN or TC, and orders still in the new state, are not sent.
      if (newVal == OrderStatusTP.IN || newVal == OrderStatusTP.TC || EntityState.newCN == order.getState()) {
        return ErrorCode.successCN;
      } else {
        status = OmsCrmInterface.getOmsCrmInstance().notifyOrder(order);
        // Message 1000026 is pushed and kept on top only when sending fails for status EX or SB.
        // The CRM status is returned either way.
        if (status != ErrorCode.successCN && (newVal == OrderStatusTP.EX || newVal == OrderStatusTP.SB)) {
          IlMessage msg = new IlMessage(1000026);
          IlMessageStack stack = (IlMessageStack)IlSession.getSession().getMessageStack();
          stack.pushAndKeepOnTop(msg);
        }
        return status;
      }
    }
    return ErrorCode.successCN;
  }
  public static ErrorCode onOrderSubmitted(OmOrderAction orderAction) {
    return getInstance()._onOrderSubmitted(orderAction);
  }
  protected ErrorCode _onOrderSubmitted(OmOrderAction orderAction) {
    boolean subscriberLevelProduct = true;
    ApItem apItem = null;
    if (Ilinitializer.getorderingWorkingMode().equals("Embedded")) {
      apItem = orderAction.getAPITEM_RELVal();
      // A product with no level counts as subscriber level. Only provide order actions on
      // subscriber-level products are sent to CRM.
      subscriberLevelProduct = (apItem.getProductDefinition().getproductLevelVal() ==
                                null ||
                                apItem.getProductDefinition().getproductLevelVal().equals(ProductLevelTP.SUBSCRIBER));
      ActionTypeTP.ActionType lOAType = orderAction.getOrderTypeNameVal();
      if (OaNameGroup.getInstance().isProvideOA(lOAType) &&
          subscriberLevelProduct) {
        return OmsCrmInterface.getOmsCrmInstance().notifyAssignedProduct(apItem, 
                                                                         orderAction);
      }
    }
    return ErrorCode.successCN;
  }
  public static ErrorCode onOrderActionClosed(OmOrderAction orderAction) {
    return getInstance()._onOrderActionClosed(orderAction);
  }
  protected ErrorCode _onOrderActionClosed(OmOrderAction orderAction) {
    return ErrorCode.successCN;
  }
  public static boolean isSuspendCompAllowed(ApItem item) {
    return getInstance()._isSuspendCompAllowed(item);
  }
  protected boolean _isSuspendCompAllowed(ApItem item) {
    // Allowed only for a non-main item that is not already suspended and whose catalog component
    // has the suspend flag set.
    if ((item != null) && (item.isMain() == false) && 
        (item.getItemStatusVal() != APStatusTP.SU)) {
      PcComponentDefinition comp = 
        (PcComponentDefinition)item.getCatalogItem();
      if (comp != null) {
        Boolean suspendCompStatus = comp.getisSuspendAllowedVal();
        if (suspendCompStatus == true)
          return true;
      } else
        return false;
    }
    return false;
  }
  public static boolean isResumeCompAllowed(ApItem item) {
    return getInstance()._isResumeCompAllowed(item);
  }
  protected boolean _isResumeCompAllowed(ApItem item) {
    // Allowed only for a suspended non-main item whose parent exists and is AC.
    if ((item != null) && (item.getItemStatusVal() == APStatusTP.SU) && 
        (item.isMain() == false)) {
      ApItem parent = item.getParent();
      if ((parent != null) && (parent.getItemStatusVal() == APStatusTP.AC)) {
      return true;
  }
    }
    return false;
  }
  public static void filterSubCompList(ListSet items, ApItem item, 
                                       APStatusTP.APStatus iStatus, 
                                       OmOrderAction oa) {
    getInstance()._mFilterSubCompList(items, item, iStatus, oa);
  }
  protected void _mFilterSubCompList(ListSet items, ApItem item, 
                                     APStatusTP.APStatus iStatus, 
                                     OmOrderAction oa) {
        // AC runs the resume filter and SU the suspend filter that takes the order action. Any
        // other status leaves the list unchanged.
        if (iStatus == APStatusTP.AC) {
      getInstance()._filterSubCompListToResume(items, item, oa);
        } else if (iStatus == APStatusTP.SU) {
      getInstance()._filterSubCompListToSuspend(items, oa);
        }
      }
     
  protected void _filterSubCompListToSuspend(ListSet items) {
    if (items != null && !items.isEmpty()) {
      Object subItem = null;
      Iterator it = items.iterator();
      while (it.hasNext()) {
        subItem = it.next();
        // Entries that are not ApItem are kept. Only ApItems refused by the hook are removed.
        if (subItem instanceof ApItem && !_isSuspendSubCompAllowed((ApItem)subItem))
          it.remove();
      }
    }
  }

  protected void _filterSubCompListToSuspend(ListSet items, OmOrderAction oa) {
    if (items != null && !items.isEmpty()) {
      Object subItem = null;
      Iterator it = items.iterator();
      while (it.hasNext()) {
        subItem = it.next();
        if (subItem instanceof ApItem && !_isSuspendSubCompAllowed((ApItem)subItem, oa))
          it.remove();
      }
    }
  }

  protected void _filterSubCompListToResume(ListSet items, ApItem resumedItem, 
                                            OmOrderAction oa) {
    // Only the old versioning mechanism walks item versions below. Otherwise the header-based
    // filter runs instead and this method returns.
    if(!Ilinitializer.isOldVersioningMechanism()){
        _filterSubCompListToResumeByHeader( items,resumedItem,oa);
     return;
    }
    // A null resumed item, an empty list, or a hook asking to reactivate all sub components leaves
    // the list unchanged.
    if (resumedItem == null || items == null || items.isEmpty() || 
        _reactivateAllSubComp(oa))
      return;
    // find the version to query. Version that was suspended and its previous version was Active
    ApItem version = resumedItem;
    ApItem prevVersion = null;
    OmOrderAction suspendCompOA = null;
    if (!version.isFirstVersion()) {
      //the resumed main item is not the first version, find within all versions the OA with:
      // the component is suspended and the component's previous version was active
      prevVersion = (ApItem)resumedItem.getPreviousVersion();
      // If no suspended version sits on an active one, the loop ends with version at the first
      // version, and that version's order action is used.
      while (version != null && prevVersion != null && 
             !(version.getItemStatusVal() == APStatusTP.SU && 
               prevVersion.getItemStatusVal() == APStatusTP.AC)) {
        version = prevVersion;
        prevVersion = (ApItem)prevVersion.getPreviousVersion();
      }
    }
    // take the OA that created the version to query = suspended the sub Comp
    suspendCompOA = version.getOrderAction();
    ApItem subItem = null;
    ApItem suitableVersion = null;
    Iterator it = items.iterator();
    while (it.hasNext()) {
      Object next = it.next();
      // Entries that are not ApItem are kept without filtering.
      if (!(next instanceof ApItem))
        continue;
      subItem = (ApItem)next;
      // get the sub items version by the OA
      if (suspendCompOA != null)
        suitableVersion = 
            (ApItem)(subItem.getObjVal()).getVersionByInputOA(suspendCompOA);
      else {
        // no OA: look up the version by the suspended version's start date
        suitableVersion = 
            (ApItem)(subItem.getObjVal()).getVersionByContext(null, version.getStartDateVal(),
      true, false);
      }
      // keep the item only if its suitable version is suspended or its item status did not change;
      // otherwise exclude the item - do not resume it
      if (!(suitableVersion != null && 
            (suitableVersion.getItemStatusVal() == APStatusTP.SU || 
             !suitableVersion.hasChangedAttr("itemStatus")))) {
        it.remove();
      }
    }
  }
  //Resume the list of subcomponent by date of version header.
  protected void _filterSubCompListToResumeByHeader(ListSet items, ApItem resumedItem, OmOrderAction oa){
      if (resumedItem == null || items == null || items.isEmpty() ||
           _reactivateAllSubComp(oa))
        return;
      ApVersionHeader version = resumedItem.getVersionHeader();
      ApVersionHeader prevVerHeader = null;
      OmOrderAction suspendCompOA = null;
      Date suspendCompDate=null;
      if(!version.isFirstVersion()){
            prevVerHeader=resumedItem.getPreviousVersionHeader();
            while (version != null && prevVerHeader != null && !isSuspendAndPreviousActive(version, prevVerHeader)) {
              version = prevVerHeader;
              prevVerHeader = prevVerHeader.getPreviousVersionHeader();
            }
      }
      // A header in OR state is matched to sub items by its order action, and any other header by
      // its start date. So exactly one of suspendCompOA and suspendCompDate is set.
      if (version.getVersionStateVal() == APStateTP.OR)
              suspendCompOA = version.getOrderActionVal();
       else
              suspendCompDate=version.getStartDateVal(); 
     Iterator it = items.iterator();
     while (it.hasNext()){
      ApVersionInterface suitableVersion = null;
      Object subObj = it.next();
       // Entries that are not ApVersion are left in the list.
       if (subObj instanceof ApVersion){
          ApVersion subItem =(ApVersion) subObj;
          if (suspendCompOA != null)
                   suitableVersion = subItem.getObjVal().getVersionHeaderByInputOA(suspendCompOA);
          else{ 
                   //Get suitable version header at startDate
                  ListSet versions = subItem.getObjVal().getVersionHeaders();
                   // The match uses exact Date equality, so a sub item header starting at any
                   // other instant is not picked here.
                   for (Iterator _itr_v = versions.iterator(); _itr_v.hasNext();) {
                           ApVersionHeader  v = (ApVersionHeader )_itr_v.next();
                          if (v!=null && v.getStartDateVal().equals(suspendCompDate)){
                              suitableVersion=v;
                              break;
                          }
                      }
          }
          ErrorCodeHolder errorStatus =new ErrorCodeHolder();
          // No header matched the suspend point, so fall back to the version in context. The item
          // is dropped if that version is SU or CE. If there is no such version, the current order
          // action decides: the item stays only when its version there is suspended or missing.
          if(suitableVersion == null ){
                      //try get version header of subcomponent
                      suitableVersion=subItem.getObjVal().getVersionByContext(suspendCompOA, suspendCompDate, false,false);
                      if(suitableVersion != null  && (suitableVersion.getItemStatusVal() ==APStatusTP.SU || 
                         suitableVersion.getItemStatusVal() ==APStatusTP.CE)){
                                    it.remove();
                                continue;
                      }
                      if(suitableVersion == null){
                              suitableVersion=subItem.getObjVal().getVersionByContext(oa, null, false,false);
                              if(suitableVersion != null   && 
                                   suitableVersion.getItemStatusVal() !=APStatusTP.SU) it.remove();
                          } 
           }else{
                    // A header matched. The item is dropped only when its version in the current
                    // order action is neither in OR state nor suspended. If there is no version
                    // there, the item is kept.
                    suitableVersion = subItem.getObjVal().getVersionByContext(oa, null,false,false);
                    if (suitableVersion != null && suitableVersion.getVersionStateVal()!=APStateTP.OR &&
                           suitableVersion.getItemStatusVal() != APStatusTP.SU){
                                 it.remove();
                      }
            }
       }
     }
}
      //Return true if the status and previous status are suspend and active correspondingly.
      private boolean isSuspendAndPreviousActive(ApVersionHeader ver,ApVersionHeader prevVer){
           APStatusTP.APStatus status=null;
           APStatusTP.APStatus prevStatus=null;
           // Main items compare the final status of the underlying version. Other items compare
           // the header's own item status.
           if(ver.isMain()){
                  status=ver.getVersionVal().getFinalStatusVal();
                  prevStatus=prevVer.getVersionVal().getFinalStatusVal() ;
          }else{
                  status= ver.getItemStatusVal();
                  prevStatus=prevVer.getItemStatusVal();
          }
          return (status==APStatusTP.SU && prevStatus==APStatusTP.AC);
     }

  public static boolean reactivateAllSubComp(OmOrderAction oa) {
    return getInstance()._reactivateAllSubComp(oa);
  }
  protected boolean _reactivateAllSubComp(OmOrderAction oa) {
    return false;
  }
  public static boolean isSuspendSubCompAllowed(ApItem item) {
    return getInstance()._isSuspendSubCompAllowed(item);
  }
  public static boolean isSuspendSubCompAllowed(ApItem item, OmOrderAction oa) {
    return getInstance()._isSuspendSubCompAllowed(item, oa);
  }
  protected boolean _isSuspendSubCompAllowed(ApItem item) {
    // Any item not already suspended may be suspended. The overload with the order action applies
    // the same rule by default.
    if (item != null && 
        item.getItemStatusVal() != APStatusTP.SU) {
      return true;
    }
    return false;
  }

  protected boolean _isSuspendSubCompAllowed(ApItem item, OmOrderAction oa) {
    if (item != null && 
        item.getItemStatusVal() != APStatusTP.SU) {
      return true;
    }
    return false;
  }

  public static boolean isTabsModeEnabled(ApItem item, APStatusTP.APStatus iStatus, 
                                          OmOrderAction oa) {
    return getInstance()._isTabsModeEnabled(item, iStatus, oa);
  }
  protected boolean _isTabsModeEnabled(ApItem item, APStatusTP.APStatus iStatus, 
                                       OmOrderAction oa) {
    // Tabs mode is off only when the target status is SU.
    if (iStatus == APStatusTP.SU)
      return false;
    return true;
  }



  protected boolean _IsExecuteRuleOnReRelation(RuleInterface rule) {
    return true;
  }

  /**
   * An instance method that still asks getInstance() rather than this. Any exception is pushed as
   * message 3009 and yields false.
   */
  public boolean isExecuteRuleOnReRelation(RuleInterface rule) {
    try {
      return getInstance()._IsExecuteRuleOnReRelation(rule);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }
	protected boolean _isGetInstallationPictureByQuery(ApItem item, Date iDate)
	{
		return false;
	}

	/**
	 * Exceptions from the hook are pushed as message 3009 and yield false.
	 */
	public static boolean isGetInstallationPictureByQuery(ApItem item, Date iDate)
	{
		try {
			return getInstance()._isGetInstallationPictureByQuery(item,iDate);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}



	/**
	 * Exceptions from the hook are pushed as message 3009 and yield errorCN.
	 */
	public static ErrorCode handleCustomizedParameters(OmOrderAction iOrderAction)
	{
		try {
			return getInstance()._handleCustomizedParameters(iOrderAction);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	protected ErrorCode _handleCustomizedParameters(OmOrderAction iOrderAction)
	{
			try {
				return ErrorCode.successCN;
			  } catch (Exception e)	{
				  IlMessage msg =
				new IlMessage(3009, e, true);
				  IlSession.getSession().getMessageStack().push(msg);
				  return ErrorCode.errorCN;
			}
	}
  public static boolean isForceValueChangeOnFinalStatus(ApItem mainItem,
                                                        OmOrderAction oa) {
    try {
      return getInstance()._isForceValueChangeOnFinalStatus(mainItem, oa);
    } catch (Exception e) {
      IlMessage msg =
        new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  protected boolean _isForceValueChangeOnFinalStatus(ApItem mainItem,
                                                     OmOrderAction oa) {
    return false;
  }
  public static boolean isCancelReasonRequired(OmOrderAction orderAction,
                                               CancelOrderAction cancelSvc) {
    return getInstance()._isCancelReasonRequired(orderAction, cancelSvc);
  }
  protected boolean _isCancelReasonRequired(OmOrderAction orderAction,
                                            CancelOrderAction cancelSvc) {
    try {
      CancelModeTP.CancelMode cancelMode = null;
      CancelModeHolder cancelMode_H = new CancelModeHolder();
      // A reason is required only for cancel mode D. A failing lookup or a null service pushes
      // message 3009 and returns false.
      cancelSvc.getCancelMode(orderAction, cancelMode_H);
      cancelMode = (CancelModeTP.CancelMode)cancelMode_H.getValue();
      return (cancelMode == CancelModeTP.D);
    } catch (Exception e) {
      IlMessage msg =
        new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  /**
   * These three are static with no instance method behind them. A subclass cannot override them,
   * and they always return successCN.
   */
  public static  ErrorCode onCustomerOrderChanged(OmOrder order){
     return ErrorCode.successCN;
  }
  public static  ErrorCode onCustomerOrderActionChanged(OmOrderAction oa){
       return ErrorCode.successCN;
  }
  public static  ErrorCode onCustomerProductChanged(ApVersion oa){
       return ErrorCode.successCN;
  }

  public static boolean isReasonFieldMandatory(OmOrderAction orderAction) {
    return getInstance()._isReasonFieldMandatory(orderAction);
  }
  protected boolean _isReasonFieldMandatory(OmOrderAction orderAction) {
    try {
      if (orderAction == null)
        return false;

      OaNameGroup oaGroup = OaNameGroup.getInstance();

      ActionTypeTP.ActionType lOAType;
      lOAType = orderAction.getOrderTypeNameVal();

      // Mandatory for AM or CA parent relations, or for the order types accepted by
      // _isReasonFieldMandatoryForOrderActionType.
      if (orderAction.getParentRelationVal() == OrderActionParentRelationTP.AM ||
          orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA ||
          _isReasonFieldMandatoryForOrderActionType(lOAType))
        return true;
      else
        return false;

    } catch (Exception e) {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  protected boolean _isReasonFieldMandatoryForOrderActionType(ActionTypeTP.ActionType lOAType){
    OaNameGroup oaGroup = OaNameGroup.getInstance();
    // Cease, change ownership, suspend and reestablish order actions need a reason. Overriding
    // this widens or narrows the list without touching the relation checks.
    return (oaGroup.isCeaseOA(lOAType) || 
                 oaGroup.isChangeOwnershipOA(lOAType) || 
                 oaGroup.isSuspendOA(lOAType) || 
                 oaGroup.isReestablishOA(lOAType));
  }
  
  public static ErrorCode getMinMaxSRD(DateHolder oMinSRDdate,
                                       DateHolder oMaxSRDdate,
                                       java.util.Date applicationDate,
                                       OmOrderAction orderAction) {
    return getInstance()._getMinMaxSRD(oMinSRDdate, oMaxSRDdate,
                                                    applicationDate,
                                                    orderAction);
  }
  protected ErrorCode _getMinMaxSRD(DateHolder oMinSRDdate,
                                    DateHolder oMaxSRDdate,
                                    java.util.Date applicationDate,
                                    OmOrderAction orderAction) {

    try {
      FoundationServices lFoundServicesObj;
      lFoundServicesObj = FoundationServices.getInstance();

      // A missing order action, order, application date or foundation services, or a blank
      // customer id, returns errorCN before the output holders are touched.
      if (orderAction == null || orderAction.getorder() == null 
      || orderAction.getCustomerIdVal() == null || 
          orderAction.getCustomerIdVal().trim().equals("") || 
          applicationDate == null || lFoundServicesObj == null) {
        return ErrorCode.errorCN;
      }
      // Works on copies seeded with the caller's values, which are written back after the call
      // even when it fails. A null holder throws here and ends as errorCN through the catch.
      DateHolder oMinSRDdate_valueH = new DateHolder(oMinSRDdate.value);
      DateHolder oMaxSRDdate_valueH = new DateHolder(oMaxSRDdate.value);
      DateHolder getm_maxSRDdateForCease__H = new DateHolder();
      // The cease max date is requested but discarded. The retroactive flag is true only when the
      // order mode equals retroActiveModeCN.
      ErrorCode status =
        lFoundServicesObj.getMinMaxSRDdate(oMinSRDdate_valueH,
                                           oMaxSRDdate_valueH,
                                           getm_maxSRDdateForCease__H,
                                           orderAction, applicationDate,
                                           OmOrder.retroActiveModeCN ==
                                           orderAction.getorder().getorderMode());

      oMinSRDdate.value = oMinSRDdate_valueH.value;
      oMaxSRDdate.value = oMaxSRDdate_valueH.value;

      // Any non-success status from foundation services is reported as errorCN.
      if (status == ErrorCode.successCN)
        return ErrorCode.successCN;
      else
        return ErrorCode.errorCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  public static boolean isSpecialOAScenario(OmOrderAction oa){
      return getInstance()._isSpecialOAScenario(oa);
  }
  protected boolean _isSpecialOAScenario(OmOrderAction oa){
     return false;
  }

  protected boolean _usePreNegotiationForICS() {
    return true;
  }

  public static boolean usePreNegotiationForICS() {
    return getInstance()._usePreNegotiationForICS();
  }
public static boolean isOrderActionValidForResume(OmOrderAction orderAction) {
return getInstance()._isOrderActionValidForResume(orderAction);
}
protected boolean _isOrderActionValidForResume(OmOrderAction orderAction) {
return true;
}
  public static boolean isOrderValidForResume(OmOrder order){
       return getInstance()._isOrderValidForResume(order);
  }
  protected boolean _isOrderValidForResume(OmOrder order){
    return true;
}
  public static ErrorCode refineNavigationPath(List stagesList, OmOrderAction oa){
       return getInstance()._refineNavigationPath( stagesList,  oa); 
  }
  protected ErrorCode  _refineNavigationPath(List stagesList, OmOrderAction oa)
  {
          try {
            // Errors while refining the stages are pushed as message 3009 and return errorCN.
            OrderActionStagesHelper.refineStagesForNotAnonymousCustomer( stagesList,oa);
              return ErrorCode.successCN;
          } catch (Exception e) {
              IlMessage msg = new IlMessage( 3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
  }

/**
 * Hook points for order handling. Each public static method forwards to an underscore method on
 * the object from getInstance(), and the defaults here apply unless a subclass overrides them.
 * Some entry points are guarded, reporting an override's exception as message 3009 and returning a
 * fixed default.
 */
  /**
   * Checks if a certain activity sets the start task for production order create 
   * <br/><b>implement to override</b>
   * <br></br>Returns true if the step implementation class of the assignment is a SubmitOrderActivity;
   * false if it is not or the class cannot be found
   * @param assignment
   * @return
   */
  protected boolean _isSetForDeliveryActivity(Assignment assignment) {    
    String startFunc = assignment.getStepImplementationFunctionVal();
    boolean b = false;
    
    try {
      // Any subclass of SubmitOrderActivity also counts. Class.forName loads and initializes the
      // named class if needed.
      b = SubmitOrderActivity.class.isAssignableFrom(Class.forName(startFunc));
    } catch (ClassNotFoundException e) {
      // A class name that cannot be resolved is treated as not a delivery activity, so the caller
      // sees no exception.
      b = false;
    }
    return b;
  }
  
  /**
   * Checks if a certain activity sets the start task for production order create 
   * <br/><b>override _isSetForDeliveryActivity(Assignment as)</b>
   * @param assignment
   * @return
   */
  public static boolean isSetForDeliveryActivity(Assignment assignment) {
    // Static entry point; the decision is made by the object returned from getInstance(), so a
    // subclass overrides the underscore method.
    return getInstance()._isSetForDeliveryActivity(assignment);
  }
  
  /**
   * default value=true
   * Checks if the creation of the Light constraint is valid
   * @param currentOA
   * @param referencedOA
   * @param assApId
   * @return
   */
  public static boolean isValidToCreateLightConstraint(OmOrderAction currentOA,OmOrderAction referencedOA,String assApId) {
    // This has no instance hook behind it and always answers true.
    return true;
  }
  
  /**
   * default value=true
   * This method will be used as a hook if action of item in 
   * existing PDA and other pda is attached to a different account cross account
   * @param customerID
   * @param anotherCustomerID
   * @return
   */
  protected boolean _isCustomerValidForActionsInPDA(String customerID, String anotherCustomerID) {
    return true;
  }
  
  /**
   * This method will be used as a hook if action of item in 
   * existing PDA and other pda is attached to a different account cross account
   * <br/><b>override _isCustomerValidForActionsInPDA(String customerID, String anotherCustomerID)</b>
   * @param customerID
   * @param anotherCustomerID
   * @return
   */
  public static boolean isCustomerValidForActionsInPDA(String customerID, String anotherCustomerID) {
    return getInstance()._isCustomerValidForActionsInPDA(customerID, anotherCustomerID);
  }
  
  
  /**
   * Checks if the an APLiteContraint is enforced
   * For RD mode the decision is taken by ResolveDependenciesService, for HA mode by whether
   * the association is mandatory.
   * <br/><b>implement to override</b>
   * @param currentOA
   * @param referencedOA
   * @param associationApID
   * @param mode
   * @return
   */
  protected boolean  _isEnforcedLightConstraint(OmOrderAction currentOA, OmOrderAction referencedOA, String associationApID ,ActivityNameForConstraintsTP.ActivityNameForConstraints mode) {
    if (mode == ActivityNameForConstraintsTP.RD) {
      // For RD mode the decision belongs entirely to ResolveDependenciesService.
      return  ResolveDependenciesService.isEnforsedLightConstraint(currentOA, referencedOA, associationApID);
      
    } else if (mode == ActivityNameForConstraintsTP.HA) {
      ErrorCodeHolder status = new ErrorCodeHolder();
      // The association is looked up by its AP ID in the context of the current OA.
      ApAssociation association = (ApAssociation)ApController.getEntityByContext(associationApID, currentOA, null, false, true, "mellano.oms.apcore.ApObjAssociation", status);
      // It is enforced only when the lookup both succeeded and returned an association. Any other
      // outcome counts as not enforced.
      if (association != null && status.value == ErrorCode.successCN) {
        return  association.isMandatory();  
      } else {
        return false;
      }
    } 
    // Modes other than RD and HA never enforce the constraint.
    return false;
  }
  
  
  /**
   * Checks if the an APLiteContraint is enforced
   * <br/><b>override _isEnforcedLightConstraint(OmOrderAction currentOA, OmOrderAction referencedOA, String associationApID, ActivityNameForConstraints mode)</b>
   * @param currentOA
   * @param referencedOA
   * @param associationApID 
   * @param mode 
   * @return 
   */
  public static boolean  isEnforcedLightConstraint(OmOrderAction currentOA, OmOrderAction referencedOA, String associationApID,ActivityNameForConstraintsTP.ActivityNameForConstraints mode) {
    return getInstance()._isEnforcedLightConstraint(currentOA, referencedOA, associationApID,mode);
  }

  
  
  /**
   * Default impl -true<br/>
   * Returns true if its allowed to perform Cross Account Associations.
   * <br/><b>implement to override</b>
   * @param catalogRelation - if set then for specific relation otherwise for any relation
   * @return boolean true/false
   */
  protected boolean _isCrossCustomerAssociationAllowed(Relation catalogRelation, OmOrderAction oa) {
    // By default every relation is allowed, including the null case that stands for any relation.
    return true;
  }
  
  /**
   * Returns true if its allowed to perform Cross Account Associations.
   * <br/><b>override _isCrossCustomerAssociationAllowed(Relation catalogRelation, OmOrderAction oa)</b>
   * @param catalogRelation - if set then for specific relation otherwise for any relation
   * @return boolean true/false
   */
  public static boolean isCrossCustomerAssociationAllowed(Relation catalogRelation, OmOrderAction oa) {
    return getInstance()._isCrossCustomerAssociationAllowed(catalogRelation, oa);
  }

  /**Default impl -same as what core decides<br/>
   * Returns true if its allowed to ignore the dependency and cascade on both sides of association. 
   * <br/><b>implement to override</b>
   * @param assoc - breaking-catalog relation contains details of association between source and target 
   * @param coreDecision - Whether based on AM/CA, we can cascade to source as well 
   * @return boolean true/false
   */ 
  protected boolean _isIgnoreDependencyAllowed(ApAssociation assoc, boolean coreDecision, OmOrderAction oa) {
    // By default the core decision passes through unchanged.
    return coreDecision;
  }

  /**
   * Returns true if its allowed to ignore the dependency and cascade on both sides of association. 
   * <br/><b>override _isIgnoreDependencyAllowed(ApAssociation assoc, boolean coreDecision, OmOrderAction oa)</b>
   * @param assoc - breaking-catalog relation contains details of association between source and target 
   * @param coreDecision - Whether based on AM/CA, we can cascade to source as well 
   * @return boolean true/false
   */
  public static boolean isIgnoreDependencyAllowed(ApAssociation assoc, boolean coreDecision, OmOrderAction oa) {
    return getInstance()._isIgnoreDependencyAllowed(assoc, coreDecision, oa);
  }

  /**
   * default value=PR
   * 
   * @param oaTypeH
   * @param pcIntPC
   * @param omOrderAction
   */
  public static void getProvideOAType(ActionTypeHolder oaTypeH, PcProductDefinition pcIntPC, OmOrderAction omOrderAction) {
    getInstance()._getProvideOAType(oaTypeH,pcIntPC, omOrderAction);
  }
   /**
   * Sets the provide OA type into the holder; PR by default
   * @param oaTypeH - holder receiving the OA type
   * @param pcProduct - product definition
   * @param orderAction - OA object
   */
  
  public void _getProvideOAType(ActionTypeHolder oaTypeH, PcProductDefinition pcProduct, OmOrderAction orderAction){
      // The result goes back through the holder, and it is always PR, whatever the product or OA.
      oaTypeH.value = ActionTypeTP.PR; 
  }
  
  /**
   * default true i.e detailed rule message is allowed
   * 
   * <br/><b>override _isRuleDetailMessageAllowed()</b>
   * 
   * @return
   */
  public static boolean isRuleDetailedMessageAllowed() {
    return getInstance()._isRuleDetailMessageAllowed();
  }
  
  protected boolean _isRuleDetailMessageAllowed() {
    return true;
  }
  
  /**
   * suspend 
   * by default suspend is allowed for any item that is not already suspended
   * <br/><b>override _isSuspendAllowed(RuleTreeNode ruleTreeNode)</b>
   * @param ruleTreeNode
   * @return
   */
  public static boolean isSuspendAllowed(RuleTreeNode ruleTreeNode) {
   return getInstance()._isSuspendAllowed(ruleTreeNode);
  }
  
  /**
   * suspend 
   * by default suspend is allowed for any item that is not already suspended
   * <br/><b>implement to override</b>
   * @param ruleTreeNode
   * @return 
   */
  protected boolean _isSuspendAllowed(RuleTreeNode ruleTreeNode){
    // A null node is never suspendable.
    if (ruleTreeNode != null && ruleTreeNode.getItemStatusVal() != APStatusTP.SU) {
      return true;
    } else {
      return false;
    }
      
  }
  
  /**Resume
   * by default resume is allowed for a suspended item other than the main product whose parent is active
   * <br/><b>override _isResumeAllowed(RuleTreeNode ruleTreeNode)</b>
   * @param ruleTreeNode
   * @return
   */
  public static boolean isResumeAllowed(RuleTreeNode ruleTreeNode) {
    return getInstance()._isResumeAllowed(ruleTreeNode);
  }
  
  /**Resume
   * by default resume is allowed for a suspended item other than the main product whose parent is active
   * <br/><b>implement to override</b>
   * @param ruleTreeNode
   * @return
   */
  protected boolean _isResumeAllowed(RuleTreeNode ruleTreeNode){
    // The main product itself is never resumable, and this is an identity comparison. A null node
    // or any status other than SU also gives false.
    if(ruleTreeNode!=null && ruleTreeNode.getItemStatusVal()==APStatusTP.SU && ruleTreeNode.getMainProduct()!=ruleTreeNode){
      // the status of the direct parent decides, not that of the main product
      RuleTreeNode parentRuleTreeNode=(RuleTreeNode) ruleTreeNode.getParentVal();
      // Only an AC parent allows resume. A suspended parent keeps its sub items suspended.
      if(parentRuleTreeNode.getItemStatusVal()==APStatusTP.AC){
        return true;
      }else{
        return false;
      }
    }else{
      return false;     
    }
      
  }
  
  /**Suspend Allowed by OA
   * default value :Suspend is allowed by all OA
   * 
   * <br/><b>override _isSuspendAllowedByOA(OmOrderAction)</b>
   * 
   * @param  omOrderAction
   * @return
   */
  public static boolean isSuspendAllowedByOA(OmOrderAction omOrderAction) {
   return getInstance()._isSuspendAllowedByOA(omOrderAction);
  }
  
  /**Suspend Allowed by OA 
   * default value=returns true (i.e Suspend is allowed by the OA)
   * 
   * <br/><b>implement to override</b>
   *  
   * @param  omOrderAction
   * @return 
   */
  protected boolean _isSuspendAllowedByOA(OmOrderAction omOrderAction){
     return true;
  }
  
  /**
   *  returns actions that are allowed for sub components of suspended components
   * 
   * @param compStatus - AP status of a sub component
   * @return set of actions that are allowed for a sub component
   *  Default behavior: if compStatus is SU, then only ItemUserActionEnum.RM is allowed
   */
  public static Set<ItemUserActionEnum> actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus){
    return getInstance()._actionsAllowedForSuspendSubproduct(compStatus);   
  }
  public static Set<ItemUserActionEnum> actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus, ActionTypeTP.ActionType orderActionType ){
    return getInstance()._actionsAllowedForSuspendSubproduct(compStatus, orderActionType);
  }
  
  protected Set<ItemUserActionEnum> _actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus){    
    // A new set is built on each call, so callers may change it. It stays empty for every status
    // except SU.
    Set<ItemUserActionEnum> allowedActions = new HashSet<ItemUserActionEnum>();
    if (compStatus.equals(APStatusTP.SU)){
      allowedActions.add(ItemUserActionEnum.RM);
    }    
    return allowedActions;
  }
  protected Set<ItemUserActionEnum> _actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus, ActionTypeTP.ActionType orderActionType ){
    // By default the OA type is ignored. Override this overload to make the allowed actions depend
    // on it.
    return _actionsAllowedForSuspendSubproduct(compStatus);
  }
  /**Proposed Default OAType
   * 
   * @param orderActionType
   * @return
   */
  public static ActionTypeTP.ActionType getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType) {
    return getInstance()._getProposedDefaultOAType(orderActionType);
  }
  
  public ActionTypeTP.ActionType _getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType){
    // A null list disables the membership check in the two-argument version.
    return _getProposedDefaultOAType(orderActionType, null);
  }
  
  
  
  /**Proposed Default OAType
   * The method returns the proper default OA type for given OA type if it is available otherwise CE
   * In most scenarios, it returns same OA type that has passed if found in list
   * @param orderActionType - The OA type for which Default OA should be returned
   * @param proposedOrderActionTypes - List of all Proposed OA Types for given context
   * @return - Returns ProposedDefaultOAType for input OA type if available in list otherwise returns CE    
   */
  public static ActionTypeTP.ActionType getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType, List<String> proposedOrderActionTypes) {
    return getInstance()._getProposedDefaultOAType(orderActionType,proposedOrderActionTypes);
  }
  
  protected ActionTypeTP.ActionType _getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType, List<String> proposedOrderActionTypes){
    ActionTypeTP.ActionType defaultOAType=ActionTypeTP.CE;
    // CE, SU, RS and CW map to themselves, any move OA type maps to MV, and every other type maps
    // to CE before the list check.
    if(orderActionType==ActionTypeTP.CE || orderActionType==ActionTypeTP.SU || orderActionType==ActionTypeTP.RS || orderActionType==ActionTypeTP.CW){
      defaultOAType=orderActionType;
    }else{       
      if(OaNameGroup.getInstance().isMoveOA(orderActionType)) {
        defaultOAType=ActionTypeTP.MV;
      }else{
        defaultOAType=ActionTypeTP.CE;
      }    
    }    
    
    //check in list for proposed OA types if OA type is present there or not..
    String defaultDecodeValue=defaultOAType.getDecode(IlSession.getSession().getLocale());
    String codeDecodeCombination=defaultOAType.getCode()+","+defaultDecodeValue;
    // A null list skips the membership check and keeps the mapped type. With a list present, any
    // type missing from it becomes CE, even if CE itself is not in the list.
    if(proposedOrderActionTypes != null && !proposedOrderActionTypes.contains(codeDecodeCombination)) {
      defaultOAType=ActionTypeTP.CE;
     } 
    return defaultOAType;
  }
  /**Update suspended and suspend subproducts
   * by default update is allowed for any item that is not suspended
   * <br/><b>override _isUpdateSuspendSubCompAllowed(RuleTreeNode ruleTreeNode)</b>
   * @param ruleTreeNode
   * @return
   */
  public static boolean isUpdateSuspendSubCompAllowed(RuleTreeNode ruleTreeNode) {
   return getInstance()._isUpdateSuspendSubCompAllowed(ruleTreeNode);
  }
  
  /**Update suspended and suspend subproducts
   * by default update is allowed for any item that is not suspended
   * <br/><b>implement to override</b>
   * 
   * @param ruleTreeNode 
   * @return
   */
  protected boolean _isUpdateSuspendSubCompAllowed(RuleTreeNode ruleTreeNode){
   // A null node or a suspended node gives false.
   if (ruleTreeNode != null && ruleTreeNode.getItemStatusVal() != APStatusTP.SU){
     return true;
   } else{
   return false;
   }
  }
  
  /**Capture Implicit dependencies between OAs
   * Consider Implicit dependencies between Order Actions during Logical Validation.
   * Return true if OA1 depends on OA2 on the basis of the business requirements
   * In this method client should put the condition in implementation for the OA to which is dependent on other OA 
   * <br/><b>implement to override</b>
   * This method return false by default, and client can implement as per the requirement
   * 
   * @param orderAction for which we are checking implicit dependency to other existing OA
   * @return
   */
  protected boolean _isOADependOnPrevOA(OmOrderAction orderAction){
    // By default no implicit dependency between OAs is assumed.
    return false;
   }
  
  /**Capture Implicit dependencies between OAs
   * Consider Implicit dependencies between Order Actions during Logical Validation.
   * Return true if OA1 depends on OA2 on the basis of the business requirements
   * In this method client should put the condition in implementation for the OA to which is dependent on other OA 
   * <br/><b>override _isOADependOnPrevOA(OmOrderAction orderAction)</b>
   * @param orderAction for which we are checking implicit dependency to other existing OA
   * @return
   */
  public static boolean isOADependOnPrevOA(OmOrderAction orderAction){
    // A failing override must not abort the caller. The exception is pushed as message 3009 on the
    // session message stack and the OA is treated as independent.
    try{
      return getInstance()._isOADependOnPrevOA(orderAction);
    } catch(Exception ilException) {
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      return false;
    }
   }
  
  
  /**isHandleNewChargeCreation_Required
   * default value=true
   * this method will be override by customer for the check which will help us to decide whether we need to implement new
   * charge line item feature or not. 
   * <br/><b>override _isHandleNewChargeCreation_Required(OmOrderUnit orderUnit)</b>
   * @param orderUnit
   * @return
   */
  public static boolean isHandleNewChargeCreation_Required(OmOrderUnit orderUnit) {
    return getInstance()._isHandleNewChargeCreation_Required(orderUnit);
  }
  
  /**isHandleNewChargeCreation_Required
   * default value=true
   * this method will be override by customer for the check which will help us to decide whether we need to implement new
   * charge line item feature or not.  
   * <br/><b>implement to override</b>
   *  
   * @param orderUnit 
   * @return
   */
  protected boolean _isHandleNewChargeCreation_Required(OmOrderUnit orderUnit){
    // The new charge line item handling always applies by default.
    return true;
  }
  
  /**
   * isUseLastBP_Version
   * default value is handled at core method isUseLastPCVersion
   * 
   * this method will be override by customer to decide whether the last product version
   * is to be used for the Order Action of the builder
   * <br/><b>override _isUseLastBP_Version(ApProductBldr iBuilder)</b>
   * @param iApBuilder
   * @return
   */
  public static boolean isUseLastBP_Version(ApProductBldr iApBuilder){
    // On failure the message is pushed and false is returned, so the last version is not used.
    try{
      return getInstance()._isUseLastBP_Version(iApBuilder);
    } catch(Exception ilException) {
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      return false;  
    }
  }
   
  
  /**
   * isUseLastBP_Version
   * default value is handled at core method isUseLastPCVersion, and is false for AM and CA parent relations
   * 
   * this method will be override by customer to decide whether the last product version
   * is to be used for the Order Action of the builder
   * <br/><b>implement to override isUseLastBP_Version(ApProductBldr iBuilder)</b>
   * @param iApBuilder
   * @return
   */
  protected boolean _isUseLastBP_Version(ApProductBldr iApBuilder) {
    boolean isUseLastBP_Version = true;
    try{
      ActionTypeTP.ActionType orderActionType = iApBuilder.getOrderActionTypeVal();
      OrderActionParentRelationTP.OrderActionParentRelation parentRelation = iApBuilder.getModeVal();
      // This starts from the core decision for the OA type. AM and CA parent relations can only
      // turn a true into false, never the other way round.
      isUseLastBP_Version = isUseLastPCVersion(orderActionType); 
      
      if(isUseLastBP_Version && (parentRelation == OrderActionParentRelationTP.AM || parentRelation == OrderActionParentRelationTP.CA)){
        isUseLastBP_Version = false; 
      }    
    }catch(Exception ilException){
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      isUseLastBP_Version = false;
    }
    return isUseLastBP_Version;
  }
  
  
  /**
   * this method will be override by customer to dynamically update attribute
   * 
   * @default returns success with no error
   * <br/><b>implement to override _handleAttrUpdateDynamically(Assignment iAssignment)</b>
   * @param iAssignment
   * @return
   */
  protected ErrorCode _handleAttrUpdateDynamically(Assignment iAssignment){
    ErrorCode errorCode = ErrorCode.successCN;
    // Returning errorCN from here tells the caller not to update the attribute values dynamically.
    // An exception thrown here is reported and turned into errorCN.
    try{
      // Write logic .. If you don't want to update attribute values dynamically for certain scenarios, then return an error.
    }catch(Exception ilException){
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      errorCode = ErrorCode.errorCN;
    }
      return errorCode;
    }

    
    /**
     * this method will be override by customer to dynamically update attribute
     * 
     * @default returns success with no error
     * <br/><b>override _handleAttrUpdateDynamically(Assignment iAssignment)</b>
     * @param iAssignment
     * @return
     */
    public static ErrorCode handleAttrUpdateDynamically(Assignment iAssignment){
      // A failing override yields errorCN plus message 3009 instead of propagating the exception.
      try{
        return getInstance()._handleAttrUpdateDynamically(iAssignment);
      }catch(Exception ilException){
        IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
        IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
        return ErrorCode.errorCN;
      }
    }
    
    /**Calculate Quotation
     * Returns true when the current quote is not updated or is at least one day old;
     * false for the cease part of a move on the same date
     * <br/><b>implement to override _doCallQuotationInOrderSummary(OmOrderAction)</b>
     * @param oa
     * @return
     */
    protected boolean _doCallQuotationInOrderSummary(OmOrderAction oa) {
      try {
        boolean retVal = false;
        
        // The same-date cease part of a move never triggers a quote. This check runs before the
        // quote-age test, so a stale quote does not override it.
        if ( OaNameGroup.getInstance().isCeasePartOfMoveOA(oa.getOrderTypeNameVal()) ) {
            MoveDateType type = BillingHooks.getMoveType(oa.getAPITEM_RELVal(), MoveDirection.MovedFrom);
            if (type.equals(MoveDateType.MoveOnTheSameDate)) {
              return retVal;
          }
        }
        
      // A quote not yet updated is always recalculated, whatever its date.
      if (!oa.getisCurrentQuoteUpdated()) {
        retVal = true;
          } else {
            // Today is taken at end of day before the difference is computed. A recalculation
            // happens when getDayDiff reports at least one day against the application date.
            Date today = DateTime.toEndOfDay(DateTime.getDate());
          if (DateTime.getDayDiff(today, oa.getapplicationDate()) >= 1) {
          retVal = true;
            }
          }

        return retVal;
      } catch (Exception ilException) {
        IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
        IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
        return false;
      }
    }
    
    /**Calculate Quotation
     * 
     * <br/><b>override _doCallQuotationInOrderSummary(OmOrderAction oa)</b>
     * @param oa
     * @return : True, if a new quote is to be calculated else false
     */
    public static boolean doCallQuotationInOrderSummary(OmOrderAction oa) {
      return getInstance()._doCallQuotationInOrderSummary(oa);
    }
    
    /**
     * Sequence Order of Provisioning\De-provisioning
     * default is null, means Do not change scheduleOrder. 
     * it should return set name of Logical step after which current Activity's first step should be executed. 
     * <br/><b>override _getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa)</b>
     * @param activity
     * @param oa
     * @return
     */
    protected static String _getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa) {
      // Only a ProductDependenciesActivity in MRD, ARD or ORD mode gets a prerequisite. Any other
      // activity or mode returns null and the schedule order stays unchanged.
      if (activity instanceof ProductDependenciesActivity){
        ProductDependenciesActivity prodDepActivity = (ProductDependenciesActivity) activity;
        if (prodDepActivity.activityMode == AHModeTP.MRD || prodDepActivity.activityMode == AHModeTP.ARD || prodDepActivity.activityMode == AHModeTP.ORD) {
          if (OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal())) {
            // For move OAs, the prerequisite is the sync key of the first NegotiateMoveAttributes
            // step instance of this OA. If there is no such step, null is returned and nothing is
            // reordered.
            StepInst stepInst = ActivityManager.getInstance().getFirstStepInstanceByActivityName(oa, NegotiateMoveAttributes.class.getName());
            if (stepInst != null) {
              return ((BaseStep) stepInst.getStep()).getSyncKey();
            }
            return null; 
          } else {
            // Non-move OAs in these modes always wait for the step with this logical name.
            return "SetProductStatus";
          }
        }
      }
      return null;
    }
     
    /**
     * Sequence Order of Provisioning\De-provisioning   
     * default is null, means Do not change scheduleOrder. 
     * 
     * <br/><b>override _getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa)</b>
     * @param activity
     * @param oa
     * @return
     */
    public static String getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa) {
      // This call is bound at compile time to the static method in this class, not routed through
      // getInstance(). A same-named static method in a subclass is not reached from here.
      return _getPrerequisiteStepLogicalNameForDependency(activity, oa);
    }
    
    /**
     * Sequence Order of Provisioning\De-provisioning
     * default is null, means Do not change scheduleOrder.
     * <br/><b>implement to override _getDependentStepLogicalNameForDependency
     * (AbstractActivity activity, OmOrderAction orderAction)</b>
     * @param activity
     * @param orderAction
     * @return
     */
    protected static String _getDependentStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction orderAction) {
      if (activity instanceof ProductDependenciesActivity){
        ProductDependenciesActivity prodDepActivity = (ProductDependenciesActivity) activity;
        if (prodDepActivity.activityMode == AHModeTP.MRD || prodDepActivity.activityMode == AHModeTP.ARD || prodDepActivity.activityMode == AHModeTP.ORD) {
          // The same three modes make the activity's step depend on this logical name. Any other
          // activity returns null.
          return "ProductConnections";
        }
      }
      return null;
    }
 
    /**
     * Sequence Order of Provisioning\De-provisioning
     * default is null, means Do not change scheduleOrder.
     * <br/><b>override _getDependentStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction orderAction)</b>
     * @param activity
     * @param orderAction
     * @return
     */
    public static String getDependentStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction orderAction) {
      // Bound at compile time like the prerequisite entry point, so a subclass's static method of
      // the same name is not used from here.
      return _getDependentStepLogicalNameForDependency(activity, orderAction);
    }
    
    /**Between Price Quote to Deposit Quote
     * default runs the product configuration validation for the deposit stage on the given product
     *  @param negProd
     *  @param activityData
     *  @param salesChannel
     * @return
     */
    public static ErrorCode doBetweenPriceQuoteToDepositQuote(NegotiatedProduct negProd, ActivityData activityData, String salesChannel) {
      return getInstance()._doBetweenPriceQuoteToDepositQuote (negProd, activityData, salesChannel);
    }
    /**Between Price Quote to Deposit Quote
     * 
     * @param negProd
     * @param activityData
     * @param salesChannel
     * @return
     */
    protected ErrorCode _doBetweenPriceQuoteToDepositQuote(NegotiatedProduct negProd, ActivityData activityData, String salesChannel) {

      // Validation is limited to the DEPOSIT stage, passed under the "validation" key of the
      // reference map.
      List relationRoles = activityData.getRelationRoles();
      List<ValidationStageTP.ValidationStage> validationStages = new ArrayList<ValidationStageTP.ValidationStage>();
      validationStages.add(ValidationStageTP.DEPOSIT);
      Map refParents = new HashMap();
      refParents.put("validation", validationStages);
      // The given sales channel is written into the caller's activityData only when none is set
      // there. The request also receives the parameter directly, even if activityData already held
      // a different channel.
      if (activityData.getSalesChannel() == null) {
        activityData.setSalesChannel(salesChannel);
      }
      ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN checkRulesRequestRTN = ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN.create(negProd.getProductRoot(), activityData, relationRoles, refParents, null, salesChannel, null);
      ProductConfigurationValidationService pcvs = ProductConfigurationValidationService.getInstance();
      ProductConfigurationValidationService.CheckRulesResponse checkRulesResponse = pcvs.checkRulesOnRTN(checkRulesRequestRTN);
      // The result is the error code of the rule check. Success or failure is decided entirely by
      // the validation service.
      return checkRulesResponse.getErrorCode();
       
    }
    
    /*
     * this method will be override by customer to decide if it is required to get the configuration
     *  of the related Items. The configuration of the related items are required only at specific cases. e.g., Replacement of
     *  an active Item in one of existing PDAs.
     */
    public static boolean isObtainConfiguration_Required(OmOrderUnit orderUnit){
      return getInstance()._isObtainConfiguration_Required(orderUnit);
    }

    /*
     * this method will be override by customer to decide if it is required to get the configuration
     *  of the related Items. The configuration of the related items are required only at specific cases. e.g., Replacement of
     *  an active Item in one of existing PDAs.
     */
    protected boolean _isObtainConfiguration_Required(OmOrderUnit orderUnit){
      // Related configuration is always fetched by default.
      return true;
    }

    /*
     * this method will be override by customer to decide if it is required to get the subordinate or dominant  of the related Items. 
     * The configuration of the related items are required only at specific cases. e.g., Replacement of
     * an active Item in one of existing PDAs.
     */
    public static boolean isObtainSubordinateOrDominant_Required(OmOrderUnit orderUnit){
      return getInstance()._isObtainSubordinateOrDominant_Required(orderUnit);
    }

    /*
     * this method will be override by customer to decide if it is required to get the subordinate or dominant  of the related Items. 
     * The configuration of the related items are required only at specific cases. e.g., Replacement of
     * an active Item in one of existing PDAs.
     */
    protected boolean _isObtainSubordinateOrDominant_Required(OmOrderUnit orderUnit){
      // Subordinate and dominant items are always fetched by default.
      return true;
    }

    
    /**
     * check if Customer wants to get cancelled associations
     * 
     * @return true by default
     */
    public static boolean wantCancelledAssociations(){
      // Unlike the other guarded hooks, a failure here answers true, the same as the default.
      try{
        return getInstance()._wantCancelledAssociations();
      }catch(Exception ilException){
          IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
          IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
          return true;   
        }
    }

    protected boolean _wantCancelledAssociations(){
      return true;
    }

    /**
     * This Method returns the Assignment name used to call Set portIn number
     * <br/><b>implement to override </b>
     * 
     * @return content value of smfname
     */
    public static String getPortinAssignment(){
        // A fixed assignment name with no instance hook behind it.
        return "ACTIVITY_DISP_NAME_HandleNumberPortIn"; //$NON-NLS$
    }
    
    /**PortIn after auto-launch - validation
     * 
     * Hook for custom checks of setPortInNumber; true by default
     * @return
     */
    public boolean isValidForPortinAfterAutoLaunchCustomChecks(String iStepInstId) {
      // An instance method with no static entry point. The step instance ID is not used by the
      // default.
      return true;
    }

    /**
     * Validates the ICS inheritance for the given input
     * 
     * @param input : Holder( phonenumber), and InheritanceDetails 
     * @return true/false
     */
    public static boolean isICSInheritanceValid(AutoLaunchICSInheritaceInput input) 
    {
        return getInstance()._isICSInheritanceValid(input);
    }
    
    /**
     * please override this API for custom validation of ICSAccount inheritance 
     * 
     * @param input: Holder( phonenumber), and InheritanceDetails 
     * @return true/false
     */
    protected boolean _isICSInheritanceValid(AutoLaunchICSInheritaceInput input)
    {
      // Every inheritance input is accepted by default.
      return true;
    }
    
    /**
     * Hook for calculating the sub status of an item; returns null by default.
     * 
     * @param apVersion
     * @param oa
     */
    public APSubStatusTP.APSubStatus _calculateItemSubStatus(ApVersion apVersion, OmOrderAction oa) {
        // Both overloads return null by default, whether the item comes as an ApVersion or an
        // NPCNode.
        return null;
    }  

    public APSubStatusTP.APSubStatus _calculateItemSubStatus(NPCNode apItem, OmOrderAction oa) {
        return null;
    }

    public static List<OaTransition> filterTransitionsBySubStatus(List<OaTransition> exactMatchTransitions,
                                                                  List<OaTransition> approxMatchTransitions, APSubStatusTP.APSubStatus subState)
    {   
        return getInstance()._filterTransitionsBySubStatus(exactMatchTransitions,approxMatchTransitions, subState);
    }

    /*
     * By default returns the exact matches followed by the approximate matches, not filtered.
     */
    protected List<OaTransition> _filterTransitionsBySubStatus(List<OaTransition> exactMatchTransitions, List<OaTransition> approxMatchTransitions, APSubStatusTP.APSubStatus subState)
    {
        // Exact matches come first, then approximate ones. Duplicates are kept, subState is not
        // used, and neither input list is changed.
        List<OaTransition> transitions = new ArrayList<OaTransition>();
        transitions.addAll(exactMatchTransitions);
        transitions.addAll(approxMatchTransitions);
        return transitions;
    }
  
  /**
   * this hook is responsible for fetching products from order action for SetPortInNumber step
   * 
   * @param orderAction
   * @return
   */
  public static List<Product> getProductsForSetPortInNumber(OmOrderAction orderAction) {
    return getInstance()._getProductsForSetPortInNumber(orderAction);
  }

  /*
   * Hook for Allowing Migrating one Item to other Item in case additional check required
   */
  protected boolean _isMigrateAllowedByAdditionalCheck(ApItem item) {
      // No extra condition by default, so every item passes.
      return true;
  }

  public static boolean isMigrateAllowedByAdditionalCheck(ApItem item) {
      return getInstance()._isMigrateAllowedByAdditionalCheck(item);
  }
  
  public static boolean isMigrateAllowedToNonSellableItem() {
      return getInstance()._isMigrateAllowedToNonSellableItem();
  }

  /**
   * By default migration to an item that is not sellable is refused.
   */
  protected boolean _isMigrateAllowedToNonSellableItem() {
      return false;
  }
  
  public static boolean isCatalogItemStillSalable(PcCatalogItem pcItem) {
      return getInstance()._isCatalogItemsStillSelable(pcItem);
  }
  
  /**
   * By default this follows the sellable indicator of the catalog item.
   */
  protected boolean _isCatalogItemsStillSelable(PcCatalogItem pcItem) {
      return pcItem.getSellableIndVal();
  }
  
  /**
   * This hook method gives the client control over sorting the replace offer and product operations.
   * Returns false by default.
   */
  protected boolean _sortReplaceOffersAndProductsAvailableOperations(ReplaceOfferProductResults[] operations){
    // The default leaves the array untouched and answers false.
    return false;
  }
  /**
   * This hook method gives the client control over sorting the replace offer and product operations.
   * <br/><b>override _sortReplaceOffersAndProductsAvailableOperations(ReplaceOfferProductResults[] operations)</b>
   */
  public static boolean sortReplaceOffersAndProductsAvailableOperations(ReplaceOfferProductResults[] operations){
    return getInstance()._sortReplaceOffersAndProductsAvailableOperations(operations);
  }

/**
 * Each public static method calls the matching protected or public underscore method on the
 * instance from getInstance(), so subclasses change behaviour by overriding those methods.
 */

    /**
     * Builds the products used to set the port-in number of the order action's porting component.
     * @param orderAction the order action
     * @return the products to send, or null when there is no porting component
     */
    @SuppressWarnings("unchecked")
    protected List<Product> _getProductsForSetPortInNumber(OmOrderAction orderAction)
    {
        ApItem apItem = orderAction.getAPITEM_RELVal();
        ResourceManagementUtils rMUtils = ResourceManagementUtils.getInstance();
        String tempNumberAttributeName =  rMUtils.getTemporaryNumberAttrName();
        String isReservedReq = "IsReservedRequired";

        ApItem item = HandleNumberPortIn.getPortingComponent(apItem);
        if(item != null)
        {
            List<Product> productList = new ArrayList<Product>();
            // With a porting component whose temporary number is "unknown", an empty list is
            // returned. Null is returned only when there is no porting component.
            if(!"unknown".equals(item.getAttribute(tempNumberAttributeName)))
            {
                Product product = new Product();
                DynamicProduct dynProduct = new DynamicProduct();
                // The dynamic product carries the main item's AP id, and the component carries the
                // porting item's AP id.
                dynProduct.setAPID(apItem.getAPId());
                Component component = new Component();
                component.setAPID(item.getAPId());
                TypedCollection itemPropertyList = new TypedList(ItemProperty.class);
                ItemProperty property = new ItemProperty();
                ItemProperty property2 = new ItemProperty();

                property.setpropertyID(item.getItemAttribute(tempNumberAttributeName).getItemProperty().getPropertyIdVal());
                property.setpropertyName(tempNumberAttributeName);
                // The temporary number is sent as an empty value, both as the property value and
                // as an explicit "value" XML attribute.
                property.setvalue("");
                XmlAttribute attr = new XmlAttribute("value", "");
                property.addExtraAttribute(attr);

                itemPropertyList.add(property);

                property2.setpropertyID(item.getItemAttribute(isReservedReq).getItemProperty().getPropertyIdVal());
                property2.setpropertyName(isReservedReq);
                // "Y" asks for the IsReservedRequired flag to be set on the same porting
                // component.
                property2.setvalue("Y");

                itemPropertyList.add(property2);

                product.setDynamicProduct(dynProduct);
                component.setItemProperty(itemPropertyList);
                TypedCollection componentList = new TypedList(Component.class);

                componentList.add(component);
                dynProduct.setComponent(componentList);


                productList.add(product);
            }
            return productList;
        }
        return null;
    }

    /**
     * Pending order actions can be blocked only in an ICS session, and only when neither the
     * current version nor the previous version with proposals is in AS state. The sales channel
     * then decides.
     */
    public static boolean isToBlockPendingOaInIcs(ApItem iCurrentMainItem){
        IlSession ss=IlSession.getSession();
        if (!ss.isIcsSession()){
            return false;
        }
        if(iCurrentMainItem.getVersionStateVal()==APStateTP.AS){
            return false;
        }
        ApItem mainItemPrevVer=(ApItem)iCurrentMainItem.getPreviousVersionWithProposals();
        if (null==mainItemPrevVer){
            return false;
        }
        if(mainItemPrevVer.getVersionStateVal()==APStateTP.AS){
            return false;
        }
        String salesChannel=ss.getsalesChannel();
        return SalesChannelBehaviorRef.isToBlockPendingOAInICS(salesChannel);
    }

    public static boolean isToSortResponses() {
        return getInstance()._misToSortResponses();
    }
    protected boolean _misToSortResponses() {
        return false;
    }

    public static boolean isToReprocessAllResponses() {
        return getInstance()._misToReprocessAllResponses();
    }
    protected boolean _misToReprocessAllResponses() {
        return true;
    }

    public static boolean isItemsAddressSuitable(ApItem item_1,ApItem item_2) {
        try {
            // If the check throws, the error is pushed as message 3009 and the items are treated
            // as address-suitable.
            return getInstance()._mIsItemsAddressSuitable(item_1,item_2);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return true;
        }
    }

    /* default implementation check if item are under the same installation address */
    public boolean _mIsItemsAddressSuitable(ApItem item_1,ApItem item_2) {
        item_1 = item_1.getMainItem();
        item_2 = item_2.getMainItem();
        boolean isAddressNull = item_1.getinstallationAddressId() == null || item_2.getInstallationAddress() == null;
        // If either address is missing, the items count as suitable. Otherwise both main items
        // must have the same installation address id.
        return isAddressNull || item_1.getinstallationAddressId().equals(item_2.getinstallationAddressId());
    }


    public static boolean isCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem) {
        // If the check throws, the error is pushed as message 3009 and cross-address connection is
        // refused.
        try {
            return getInstance()._mIsCrossAddressConnectionAllowed(negotiateItem,associateItem);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean _mIsCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem) {
        return false;
    }

    public static boolean isCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem, Relation referenceRelation, DispAssociatedComponent associatedComponent) {
        try {
            return getInstance()._mIsCrossAddressConnectionAllowed(negotiateItem,associateItem,referenceRelation,associatedComponent);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean _mIsCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem, Relation referenceRelation, DispAssociatedComponent associatedComponent) {
        // The relation and associated component are ignored by default, so overriding the
        // two-argument method also changes this one.
        return this._mIsCrossAddressConnectionAllowed(negotiateItem,associateItem);
    }


    public static boolean isSuspendConnectionAllowed() {
        // If the check throws, suspending the connection is refused after the error is pushed as
        // message 3009.
        try {
            return getInstance()._mIsSuspendConnectionAllowed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean _mIsSuspendConnectionAllowed() {
        return false;
    }

    public static ActionType getProvideOAForMove()
    {
        return getInstance()._mGetProvideOAForMove();
    }

    public ActionType _mGetProvideOAForMove()
    {
       // By default, the provide side of a move uses the PV action type.
       return ActionTypeTP.PV;
    }


    /**
     * The function is called for enabling/blocking methods in NPC Tree.
     * the default implementation checks whether the given node should be
     * available for suspend OA.
     * @param node
     * @return true if suspend OA should be allowed on the given NPC Node object
     */
    public static boolean isSuspendAllowed(NPCNode node) {
        return getInstance()._isSuspendAllowed(node);
    }

    protected boolean _isSuspendAllowed(NPCNode node) {
        // Any non-null node that is not already suspended may be suspended, including main nodes.
        if (node != null &&  node.getItemStatus() != APStatusTP.SU)
            return true;
        return false;
    }


    /**
     * The function is called for enabling/blocking methods in NPC Tree.
     * the default implementation checks whether the given node should be
     * available for resume OA, and returns the appropriate boolean.
     * @param node
     * @return true if resume OA should be allowed on the given NPC Node object
     */
    public static boolean isResumeAllowed(NPCNode node) {
        return getInstance()._isResumeAllowed(node);
    }

    protected boolean _isResumeAllowed(NPCNode node) {
        // Only a suspended non-main node whose parent is active may be resumed. Main nodes are
        // never resumable by default.
        if (node != null && node.getItemStatus() == APStatusTP.SU && !node.isMain()){
            NPCNode parentNode = node.getParent();
            if (parentNode.getItemStatus() == APStatusTP.AC)
                return true;
        }
        return false;
    }

    /**
     * The function is called for enabling/blocking methods in NPC Tree.
     * the default implementation checks whether the given node should be
     * available for UpdateSuspendSubComp OA, and returns the appropriate boolean.
     * @param node
     * @return true if UpdateSuspendSubComp OA should be allowed on the given NPC Node object
     */
    public static boolean isUpdateSuspendSubCompAllowed(NPCNode node) {
        return getInstance()._isUpdateSuspendSubCompAllowed(node);
    }

    protected boolean _isUpdateSuspendSubCompAllowed(NPCNode node) {
        // A null or already suspended node is blocked. Every other node is allowed.
        if(node != null && node.getItemStatus() != APStatusTP.SU)
            return true;
        else
            return false;
    }

   /**
    * A way for applications to register asynchronous message handlers.
    * The default implementation handles fulfillment operation responses;
    * overriding implementations may call the super class for the existing handlers.
    *
    * @param appCtx the application context of the msg
    * @param msg  the msg
    * @return Class implementation of msgHandler, or null if none was found
    */
    @SuppressWarnings("unchecked")
    public static Class<? extends AsyncMsgHandlerBase> getMsgHandlerImplementationClass(ApplicationContext appCtx, Serializable msg) {
       return getInstance()._getMsgHandlerImplementationClass(appCtx, msg);
    }

    @SuppressWarnings("unchecked")
    protected Class<? extends AsyncMsgHandlerBase> _getMsgHandlerImplementationClass(ApplicationContext appCtx, Serializable msg) {
        // Only fulfillment operation responses get a handler. Any other message, including null,
        // gets null.
        if (msg instanceof FulfillmentOperationResponse)
          return NotifyFulfillmentOrderMessageHandler.class;
        return null; // no handler was found
    }

    /**
     * this function checks whether the UI Hierarchy tree should be drawn for given OA-type
     * Actually, disable the UI Hierarchy tree for ChangeSubscriptionGroup OA
     *
     * @param actionType
     * @return true if UI Hierarchy tree should not be drawn
     */
    public static boolean disableNPCUI(ActionType actionType) {
        return getInstance()._disableNPCUI(actionType);
    }

    protected boolean _disableNPCUI(ActionType actionType) {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        // The UI hierarchy tree is disabled only for change subscription group order actions.
        if (nameGroup.isChangeSubscriptionGroupOA(actionType))
            return true;
        return false;
    }

    /**
     * Indicates whether the active OA group is relevant.
     * The default implementation returns true.
     *
     * @return true if the active OA group is relevant
     */
    public static boolean isActiveOAGroup() {
        return getInstance()._isActiveOAGroup();
    }

    protected boolean _isActiveOAGroup() {
        return true;
    }

    /**
    * This hook is use to decide whether to disable check of referenced relations in
    * originalSolution/projectedSolution
    */
    public static boolean checkReferencedRelationsDiff() {
        return getInstance()._checkReferencedRelationsDiff();
    }


   protected boolean _checkReferencedRelationsDiff() {
        return true;
   }

    public static boolean isRelevantForProductTransformation(OmOrderAction oa, OmOrderAction origOA) {
        return getInstance()._isRelevantForProductTransformation(oa, origOA);
    }

    protected boolean _isRelevantForProductTransformation(OmOrderAction oa, OmOrderAction origOA){
        if (oa == null || origOA == null)
            return false;
        // The order actions must belong to the same order object and have equal service required
        // dates. A null service required date on oa throws.
        return (oa.getorder() == origOA.getorder()) && oa.getserviceRequiredDate().equals(origOA.getserviceRequiredDate());
    }

    /**
     * hook used for invoking action as a result of AO closure
     * @param orderAction
     */
    public static ErrorCode preOrderActionClosed(OmOrderAction orderAction) {
        return getInstance()._preOrderActionClosed(orderAction);
    }

    protected ErrorCode _preOrderActionClosed(OmOrderAction orderAction) {
        boolean isNeedToInvoke = false;
        ActionType actionType = orderAction.getorderTypeName();
        if (Ilinitializer.getorderingWorkingMode().equals( "Embedded" ) ){
            // notifying CRM on subscriber level products when their status or primary identifier changes
            ApItem apItem = orderAction.getAPITEM_RELVal();
            OaNameGroup oaNameGroup = OaNameGroup.getInstance();
            ApItem ceasedAp = null;
            Object ceasedApPrimaryIdentifierValue = null;
            Object apItemPrimaryIdentifierValue = null;
            // A product with no product level is treated like a subscriber-level product.
            if (apItem.getProductDefinition().getproductLevelVal() == null || apItem.getProductDefinition().getproductLevelVal() == ProductLevelTP.SUBSCRIBER){
                // Cancelled order actions never notify CRM, whatever their action type.
                if (orderAction.isCancel() == BooleanValTP.TRUE)
                    isNeedToInvoke = false;
                else if (oaNameGroup.isChangingAPStatusOA(actionType)){
                    // The cease part of a move notifies CRM unless the move happens on the same
                    // date, since the provide side handles that case through the primary
                    // identifier comparison.
                    if (oaNameGroup.isCeasePartOfMoveOA(actionType)) {
                        MoveDateType moveDateType = BillingHooks.getMoveType(apItem,MoveDirection.MovedFrom);
                        if (moveDateType == MoveDateType.MoveOnTheSameDate)
                            isNeedToInvoke = false;
                        else
                            isNeedToInvoke = true;
                    }else if (oaNameGroup.isMigrateSubscriberOA(orderAction))
                        isNeedToInvoke = false;
                    else
                        isNeedToInvoke = true;
                }
                else if (apItem.hasChangedAttr(ApItem._primaryIdentifier.getName()))
                    isNeedToInvoke = true;
                else if (oaNameGroup.isProvidePartOfMoveOA(actionType)){
                    MoveDateType moveDateType = BillingHooks.getMoveType(apItem,MoveDirection.MovedTo);
                    if (moveDateType == MoveDateType.MoveOnTheSameDate){
                        ceasedAp = (ApItem)apItem.getService_Move().getMovedFromItemVal();
                        ceasedApPrimaryIdentifierValue = ApItem._primaryIdentifier.getAccessor().get(ceasedAp);
                        apItemPrimaryIdentifierValue = ApItem._primaryIdentifier.getAccessor().get(apItem);
                        if (ceasedApPrimaryIdentifierValue == null){
                            if (apItemPrimaryIdentifierValue == null)
                                isNeedToInvoke = true;
                        }else if (!ceasedApPrimaryIdentifierValue.equals(apItemPrimaryIdentifierValue))
                            isNeedToInvoke = true;
                    }
                }
                // Returning the CRM notification result here skips the port-in scheduling below,
                // so isNeedToInvoke is always false again when the provide check at 425 runs.
                if (isNeedToInvoke)
                    return (OmsCrmInterface.getOmsCrmInstance().notifyAssignedProduct(apItem,orderAction));
            }
        }
        if (OaNameGroup.getInstance().isProvideOA(actionType) && (orderAction.isCancel() == BooleanValTP.FALSE)) {
            try {
                ApItem item = HandleNumberPortIn.getPortingComponent(orderAction.getAPITEM_RELVal());
                if(item != null)
                {
                    String tempNumberAttributeName =  ResourceManagementUtils.getInstance().getTemporaryNumberAttrName();
                    String tempNumberAtrVal = item.getAttribute(tempNumberAttributeName);
                    // The "unknown" temporary number value means no port-in number has to be set,
                    // so no request is registered.
                    if (!"unknown".equals(tempNumberAtrVal))
                        isNeedToInvoke = true;
                }
                if (isNeedToInvoke) {
                   Date startdate = DateTime.getDateInMillis();
                   // The wait time is multiplied by 1000 and added as milliseconds, so a wait time
                   // of 30 starts the request 30000 ms after now.
                   startdate.setTime(startdate.getTime() + (long)(Initializer.getWaitTimeForSetPortInNumber() * 1000));
                   // A null registration result counts as a failure and makes the closure hook
                   // return an error.
                   if (AutoLaunch.registerRequest(startdate, IcsGeneratorAndInvoker.getOperationCode(), orderAction.getOrderUnitIdVal()) == null)
                        return ErrorCode.errorCN;
                }
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
    }

   /**
    * isInstallationAddressRequired is used to indicate if installation address is required for product lines/supplementary services
    */
    public static boolean isInstallationAddressRequired(ApItem mainItem) {
        return getInstance()._isInstallationAddressRequired(mainItem);
    }

    @SuppressWarnings("unchecked")
    protected boolean _isInstallationAddressRequired(ApItem mainItem) {
        // Fictitious main items always require an installation address.
        if (!mainItem.isFictitious()) {
            List<PcDynBillProp> dynBillProp = mainItem.getCatalogItem().getDynBillPropsVal();
            if (dynBillProp != null) {
                for (PcDynBillProp dynProp:dynBillProp) {
                    // Only a catalog property with exactly the value "false" (case-sensitive)
                    // makes the address optional. A missing property or a null value leaves it
                    // required.
                    if (dynProp.getPropertyNameVal().equals(installationAddressRequiredCN) && dynProp.getValueVal() != null && dynProp.getValueVal().equals(installationAddressNotRequiredValueCN)){
                        return false;
                    }
                }
            }
        }
        return true;
    }


  /*
    * Locking in ICS
    */
    public static boolean isIcsLockingNeeded() {
        try {
            // If the hook throws, locking is treated as not needed after the error is pushed as
            // message 3009.
            return getInstance()._isIcsLockingNeeded();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected boolean _isIcsLockingNeeded() {
        return false;
    }



    public static void lock(OmOrderAction orderAction) {
        Service service = orderAction.getICSService();
        // Locking requires both an ICS service and its XML store. The assertion message names the
        // order unit id.
        if (service == null) throw new AssertionException("ICS service not associated with order action " + orderAction.getOrderUnitIdVal());
        XmlStore xml = service.getXmlStore();
        if (xml == null) throw new AssertionException("XML Store not associated with order action " + orderAction.getOrderUnitIdVal());
        // The lock is taken on the XML store inside the current transaction.
        xml.lockInTransaction();
    }


    public static void alignProducts(List<OfferNode> offers, List<NPCMainNode> products) {
        getInstance()._alignProducts(offers, products);
    }

    @SuppressWarnings("unchecked")
    protected void _alignProducts(List<OfferNode> offers, List<NPCMainNode> products) {

    }

    /**
    * isPONRByAmendAllowedField indicates PONR when the amend allowed indicator of the OA is NA
    * and the amend PONR parameter is used.
    */
    public static boolean isPONRByAmendAllowedField(OmOrderAction oa) {
        return getInstance()._isPONRByAmendAllowedField(oa);
    }

    protected boolean _isPONRByAmendAllowedField(OmOrderAction oa) {
        // PONR applies only when the amend PONR parameter is enabled and the amend-allowed
        // indicator is NA. A null indicator is never PONR.
        if (Ilinitializer.useAmendPONRParam && oa.getAmendAllowedIndVal() != null && oa.getAmendAllowedIndVal()== AmendAllowedTP.NA)
            return true;
        else return false;
    }


    /**
     * this function check if replace offer operation is valid
     *
     * @param replaceOfferOperation
     * @return true if replace offer code is valid
     */
    public static boolean isAvailableForReplaceOfferOperation(String replaceOfferOperation) {
      return   getInstance()._isAvailableForReplaceOfferOperation(replaceOfferOperation);
    }

    protected boolean _isAvailableForReplaceOfferOperation(String replaceOfferOperation) {
        // The operation code must not be null. Only the PC, PP and PR codes are accepted.
        return replaceOfferOperation.equals(ReplaceOfferOperTP.PC.getCode()) ||
               replaceOfferOperation.equals(ReplaceOfferOperTP.PP.getCode()) ||
               replaceOfferOperation.equals(ReplaceOfferOperTP.PR.getCode());

    }

    /**
     * this function check if one of the items has been moved to or from the other
     *
     * @param firstAp : first ap item
     * @param secondAp : second ap item
     *
     * @return false if there is no move link between the ap items.
     */
    public static boolean isMovedItems(ApItem firstAp, ApItem secondAp) {
        return getInstance()._isMovedItems(firstAp, secondAp);
    }

    protected boolean _isMovedItems(ApItem firstItem, ApItem secondItem) {
        // The move link is checked in both directions, so the argument order does not matter.
        return this.getInstance().isMovedRelationExists(firstItem,secondItem) ||
               this.getInstance().isMovedRelationExists(secondItem,firstItem);

    }

    // checks whether item was moved to or from otherItem
    private boolean isMovedRelationExists(ApItem item , ApItem otherItem){
        boolean res = false;
        // A null item on either side means no move link.
        if (item != null && otherItem != null){
            ApService_Move moveService = item.getService_Move();
            String otherItemApId = otherItem.getAPIdVal();
            // The moved-to link is checked first. A match on either the moved-to or the moved-from
            // AP id is enough.
            String movedToAP = moveService.getMovedToItemVal() != null ? moveService.getMovedToItemVal().getAPIdVal() :null;
            if ( movedToAP != null && movedToAP.equals(otherItemApId)){
                res = true;
                return res;
            }
            String movedFromAP = moveService.getMovedFromItemVal() != null ? moveService.getMovedFromItemVal().getAPIdVal() :null;
            if (movedFromAP != null && movedFromAP.equals(otherItemApId) ){
                res = true;
                return res;
            }
        }
        return res;
    }

    /**
     * this function check if offer to offer operation is restricted for the given OA type
     *
     * @param oaType : active oa type
     * @return false for pure provide OA types, true otherwise
     */
    public static boolean isOfferToOfferRestricted(ActionType oaType){
        return   getInstance()._isOfferToOfferRestricted(oaType);
    }

    protected boolean _isOfferToOfferRestricted(ActionType oaType) {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        // Offer-to-offer is open only for pure provide order action types.
        if(nameGroup.isPureProvideOA(oaType)){
            return false;
        }
        return true;
    }



   /**
    * modifyAutomaticQueries allows modifying the queries of automatic requests.
    * The default implementation returns the query unchanged.
    */
    public static String modifyAutomaticQueries(String iRequestId, String query, String iActionCode) {
        return getInstance()._modifyAutomaticQueries(iRequestId, query, iActionCode);
    }

    protected String _modifyAutomaticQueries(String iRequestId, String query, String iActionCode) {
        // The default leaves automatic request queries as they are. The request id and action code
        // are passed for overriding implementations.
        return query;
    }

    public static boolean isToDisplayRuleMessage(PcruleName ruleObj) {
        return getInstance()._isToDisplayRuleMessage(ruleObj);
    }

    public static boolean isOfferStructureMightBeAffected(OmOrderAction oa) {
        return getInstance()._isOfferStructureMightBeAffected(oa);
    }


    protected boolean _isOfferStructureMightBeAffected(OmOrderAction oa) {
        return false;
    }

    protected boolean _isToDisplayRuleMessage(PcruleName ruleObj){
        return true;
    }


    public static boolean getAreUsedLightConstraints() {
        // This value does not go through getInstance(), so subclasses cannot change it.
        return false;
    }

    public static boolean isUpdateOaCounterAllowed(String actNameString){
        return getInstance()._isUpdateOaCounterAllowed(actNameString);
    }

    protected boolean _isUpdateOaCounterAllowed(String actNameString) {
        boolean result = true;
        Class baseRequestAct = RequestOrderFulfillment.class;
        if (actNameString == null) {
            return result;
        }
        try {
            // Activities that are RequestOrderFulfillment or a subclass of it do not update the
            // order action counter.
            Class activityClass = Class.forName(actNameString);
            if (baseRequestAct.isAssignableFrom(activityClass)) {
                result = false;
            }
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    public List<String> getExcludedAttributeList(){
        // The list is built on first use and then kept for this instance, so later changes from
        // _getExcludedAttributeListInternal are not seen.
        if (this.excludedAtrs == null)
            createExcludedAttributeList();
        return this.excludedAtrs;
    }


    /**
     * the function creates a new list that going to include
     * all of the attributes that are not provided by the offer
     * described in the catalog
     */
    private synchronized void createExcludedAttributeList(){
        List<String> atrs = new LinkedList<String>();
        // The entries are copied into a new list owned by this instance, so the list returned by
        // the subclass is not kept.
        atrs.addAll(this._getExcludedAttributeListInternal());
        this.excludedAtrs = atrs;
    }

    /**
     * the function return a list that going to include
     * the names of all of the attributes that are not provided by the offer
     * the default implementation excludes the reason attribute
     */
    protected List<String> _getExcludedAttributeListInternal(){
        List<String> attrs = new LinkedList<String>();
        // By default, only the reason attribute is kept out of the offer diff.
        attrs.add(ApItem._reason.getName());
         return attrs;
     }

    /*
     * This hook is used to block pending Order in case a future request to change customer exists,
     * in order to prevent parallel OA execution for the same Account.
     */
    public static boolean blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem,ActionType newOrderActionType,String newCustId,
            ErrorCodeHolder oStatus,String oaTypeDecode )
    {
        // The last argument is always true from this entry point. Blocking is reported through
        // oStatus as well as the return value.
        return getInstance()._blockPendingOrderIfFutureChangeCustomerExist(apMainItem,newOrderActionType,newCustId,oStatus,oaTypeDecode,true);
    }

/**
 * Every public static method forwards to the protected or public hook of the same name with a
 * leading underscore, called on getInstance(). To change behaviour, override the underscore hook
 * in a subclass; the static wrappers stay as they are.
 */

    public static boolean blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem,
            ActionTypeTP.ActionType newOrderActionType,
            String newCustId, ErrorCodeHolder oStatus, String oaTypeDecode, boolean pushErrorMessage) {
        return getInstance()._blockPendingOrderIfFutureChangeCustomerExist(apMainItem, newOrderActionType, newCustId,
                oStatus,
                oaTypeDecode, pushErrorMessage);
    }

    /**
     * This overload always pushes the error message.
     */
    protected boolean _blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem, ActionTypeTP.ActionType newOrderActionType,
            String newCustId, ErrorCodeHolder oStatus,
            String oaTypeDecode) {
        return getInstance()._blockPendingOrderIfFutureChangeCustomerExist(apMainItem, newOrderActionType, newCustId,
                oStatus,
                oaTypeDecode, true);
    }

    /**
     * Returns true, meaning block, when the action type does not change the customer owner and the
     * new customer differs from the item's current one. A null newCustId throws. When
     * pushErrorMessage is false, oStatus is left untouched even though true is returned.
     */
    protected boolean _blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem, ActionTypeTP.ActionType newOrderActionType,
            String newCustId, ErrorCodeHolder oStatus,
            String oaTypeDecode, boolean pushErrorMessage) {
        if ((!OaNameGroup.getInstance().isChangingCustomerOwner(newOrderActionType)) &&
                (!newCustId.equals(apMainItem.getCustomerIdVal()))) {
            if (pushErrorMessage) {
                oStatus.value = ErrorCode.errorCN;
                List<String> msgParams = new ArrayList<String>();
                // The oaTypeDecode passed in is overwritten here, so the message always shows the
                // decode of newOrderActionType. The parameters are, in order: action decode,
                // product name, new customer id, current customer id.
                oaTypeDecode = ApController.getDecodeByValidValue(newOrderActionType);
                msgParams.add(oaTypeDecode);
                msgParams.add(apMainItem.getProductName()); // Product name
                msgParams.add(newCustId.toString());
                msgParams.add(apMainItem.getCustomerIdVal().toString());
                IlSession.getSession().getMESSAGE_STACKVal().push(1000473,
                        msgParams, null, null, null, null, 0);
            }
            return true;
        }
        return false;
    }

    public static boolean blockTransferOnCeaseForOrderActionType(ActionTypeTP.ActionType orderTypeNameVal) {
        return getInstance()._blockTransferOnCeaseForOrderActionType(orderTypeNameVal);
    }

    protected boolean _blockTransferOnCeaseForOrderActionType(ActionTypeTP.ActionType iActionType) {
        // Cease blocks transfer for move, reestablish, both parts of a move, change ownership and
        // resume actions.
        return OaNameGroup.getInstance().isMoveOA(iActionType)
                || OaNameGroup.getInstance().isReestablishOA(iActionType)
                || OaNameGroup.getInstance().isProvidePartOfMoveOA(iActionType)
                || OaNameGroup.getInstance().isCeasePartOfMoveOA(iActionType)
                || OaNameGroup.getInstance().isChangeOwnershipOA(iActionType)
                || OaNameGroup.getInstance().isResumeOA(iActionType);
    }

    public static String getObjNameByItemType(PcCatalogItem ci) {
        return getInstance()._getObjNameByItemType(ci);
    }

    protected String _getObjNameByItemType(PcCatalogItem ci) {
        // The casts are reached only after the CO type check has passed, because &&
        // short-circuits. Keep the type test first. "GLPRCOMP" is excluded even when it is a
        // grouping component.
        if (ci.getItemTypeVal() == CatalogItemTypeTP.CO &&
                !((PcComponentDefinition)ci).getCIdVal().equals("GLPRCOMP") &&
                ((PcComponentDefinition)ci).getisGrouping()) {
            // generate the Grouping component as ApObjItem and not as ComponentItem
            return "mellano.oms.apcore.ApObjItemBO";
        } else {
            return ApClassName.getAPObjNameByType(ci.getItemTypeVal().getCode());
        }
    }

    public static boolean includeAllMandatoryOAsForCancelDiscontinue(OmOrderAction iOrderAction) {
        return getInstance()._includeAllMandatoryOAsForCancelDiscontinue(iOrderAction);
    }

    /**
     * Returns false for cease, suspend, change, migrated and provide-part-of-move actions, and
     * true for any other action type.
     */
    protected boolean _includeAllMandatoryOAsForCancelDiscontinue(OmOrderAction iOrderAction) {
        ActionTypeTP.ActionType orderActionType = iOrderAction.getorderTypeName();
        if (OaNameGroup.getInstance().isCeaseOA(orderActionType)) {
            return false;
        }

        if (OaNameGroup.getInstance().isSuspendOA(orderActionType)) {
            return false;
        }

        if (OaNameGroup.getInstance().isChangeOA(orderActionType) ||
                ApController.isMigratedOrderAction(iOrderAction)) {
            return false;
        }

        if (OaNameGroup.getInstance().isProvidePartOfMoveOA(orderActionType)) {
            return false;
        }

        return true;
    }


    public static boolean isSoapSearchConditionValid(Map conditions) {
        return getInstance()._isSoapSearchConditionValid(conditions);
    }

    /**
     * Only the presence of the "name" key counts, whatever its value. A null map throws.
     */
    protected boolean _isSoapSearchConditionValid(Map conditions) {
        if (conditions.containsKey("name")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToCancelCounterOA(OmOrderAction orderAction) {
        return getInstance()._isToCancelCounterOA(orderAction);
    }

    protected boolean _isToCancelCounterOA(OmOrderAction orderAction) {
        return true;
    }

    public static boolean extraSalabilityCheckForCustomizationRequired(OmOrderAction orderAction,
            ApVersion apVersion,
            Relation newPcRelation, Relation oldPcRelation) {
        return getInstance()._extraSalabilityCheckForCustomizationRequired(orderAction, apVersion,
                newPcRelation, oldPcRelation);
    }

    protected boolean _extraSalabilityCheckForCustomizationRequired(OmOrderAction orderAction,
            ApVersion apVersion,
            Relation newPcRelation, Relation oldPcRelation) {
        return false;
    }

    /**
     * Any exception from the hook is reported as message 3009 on the session stack and turned into
     * errorCN, so callers never see it thrown.
     */
    public static ErrorCode setCWAdditionalInfo(Base iActivity, List<OmOrderAction> iOrderActionsList) {
        try {
            return getInstance()._setCWAdditionalInfo(iActivity, iOrderActionsList);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode _setCWAdditionalInfo(Base iActivity, List<OmOrderAction> iOrderActionsList) {
        return ErrorCode.successCN;
    }

    public static ListSet filterReasonCodes(ListSet iReasons) {
        return getInstance()._filterReasonCodes(iReasons);
    }

    protected ListSet _filterReasonCodes(ListSet iReasons) {
        return iReasons;
    }

    /**
     * Only price plan nodes reach the hook; every other node type is always a valid promotion.
     */
    public static boolean isPromotionValid(NPCNode curChildNode, NPCNode newNode) {
        if (curChildNode instanceof NPCPricePlanNode) {
            return getInstance()._isPromotionValid(curChildNode, newNode);
        } else {
            return true;
        }
    }

    protected boolean _isPromotionValid(NPCNode curChildNode, NPCNode newNode) {
        return true;
    }

    public static boolean doRunRulesForAllSynchronizedActivitiesAfterCheck(Activity activity) {
        return getInstance()._doRunRulesForAllSynchronizedActivitiesAfterCheck(activity);
    }

    protected boolean _doRunRulesForAllSynchronizedActivitiesAfterCheck(Activity activity) {
        return false;
    }

    public static boolean doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(Activity activity) {
        return getInstance()._doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(activity);
    }

    protected boolean _doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(Activity activity) {
        return false;
    }

    protected boolean _isHandOverOrderNewFunctionality() {
        return true;
    }

    public static boolean isHandOverOrderNewFunctionality() {
        return getInstance()._isHandOverOrderNewFunctionality();
    }

    public static String getRelevantUserId() {
        return getInstance()._getRelevantUserId();
    }

    protected String _getRelevantUserId() {
        return IlSession.getSession().getUserId();
    }


    protected boolean _isCallNotifyOrderRequired() {
        return true;
    }

    public static boolean isCallNotifyOrderRequired() {
        return getInstance()._isCallNotifyOrderRequired();
    }

    public static boolean getIgnoreCatalogDefaults(String salesChannel) {
        return getInstance()._getIgnoreCatalogDefaults(salesChannel);
    }

    protected boolean _getIgnoreCatalogDefaults(String salesChannel) {
        return IcsController.isIgnoreCatalogDefaultsChannel(salesChannel);
    }

    public static List<ApItem> filterPendingOrders(List<ApItem> products) {
        return getInstance()._filterPendingOrders(products);
    }

    /**
     * Each input item is replaced by the last committed version of the same offer. The offer is
     * compared by reference. The item is dropped if the chain ends or moves to another offer
     * first, or if that version's final status is CE. Null elements are skipped, and input order
     * is kept. Two items that reach the same committed version both add it, so the result can hold
     * duplicates.
     */
    protected List<ApItem> _filterPendingOrders(List<ApItem> products) {
        List<ApItem> filteredProducts = new ArrayList<ApItem>();

        for (ApItem product : products) {
            // walk back to the last committed version of the same offer
            while ((product != null) && (!product.isCommitted())) {
                ApItem refProduct = product.getPreviousItem();
                if ((refProduct != null) && (refProduct.getOffer() == product.getOffer())) {
                    product = refProduct;
                }
                else {
                    product = null;
                }
            }

            if ((product != null) && (product.getFinalStatusVal() != APStatusTP.CE)) {
                filteredProducts.add(product);
            }
        }

        return filteredProducts;
    }

    public static boolean isSubscriberProduct(ApItem mainItem) {
        return getInstance()._isSubscriberProduct(mainItem);
    }

    protected boolean _isSubscriberProduct(ApItem mainItem) {
        return mainItem.getProductDefinition().getproductLevelVal() == ProductLevelTP.SUBSCRIBER;
    }

    public static boolean isSwapOA(String XMLContent) {
        return getInstance()._isSwapOA(XMLContent);
    }

    protected boolean _isSwapOA(String XMLContent) {
        return false;
    }

    public static boolean isCeasedAssociationRelevant(ApAssociation association, ApItem itemToCease,
            boolean dominantToCease) {
        return getInstance()._isCeasedAssociationRelevant(association, itemToCease, dominantToCease);
    }

    /**
     * A ceased association matters only if its other end exists. When the dominant side is ceased,
     * the subordinate item must be present; otherwise the dominant item must be present.
     */
    protected boolean _isCeasedAssociationRelevant(ApAssociation association, ApItem itemToCease,
            boolean dominantToCease) {
        if ((dominantToCease) && (association.getSubordinateItem() == null)) {
            return false;
        }
        if ((!dominantToCease) && (association.getDominantItem() == null)) {
            return false;
        }
        return true;
    }

    /**
     * This one does not go through getInstance(), so a subclass cannot change it; it always
     * returns true.
     */
    public static boolean isCeaseDependancySolutionAllowedHook() {
        return true;
    }

    public static String removeLineSeparatorInFreeText(String string2Format) {
        return getInstance()._removeLineSeparatorInFreeText(string2Format);
    }

    /**
     * "\r\n" is listed before the single characters, so a Windows line break becomes one space,
     * not two. "a\r\nb" gives "a b". Null and empty strings are returned as given.
     */
    public String _removeLineSeparatorInFreeText(String string2Format) {
        if ((string2Format != null) && (string2Format.length() > 0)) {
            string2Format = string2Format.replaceAll("\r\n|[\n\r\u2028\u2029\u0085]", " ");
        }
        return string2Format;
    }

    public static String remarkForbiddenStrings(String checkingString) {
        return getInstance()._remarkForbiddenStrings(checkingString);
    }

    /**
     * Wraps each "<" and ">" in apostrophes, so "a<b" becomes "a'<'b". Null or empty input is
     * returned unchanged. The entries of FORBIDDEN_STRINGS are compiled as regular expressions,
     * and renameExp is passed to appendReplacement, where "$" and "\" have meaning. Any new entry
     * with such characters would need quoting. The "<" pass runs before the ">" pass; the
     * apostrophes it adds are never matched by the second pass.
     */
    public String _remarkForbiddenStrings(String checkingString) {

        Pattern pattern = null;
        String[] FORBIDDEN_STRINGS = { "<", ">" };
        String APOSTROPHE = "'";

        if ((FORBIDDEN_STRINGS != null) && (FORBIDDEN_STRINGS.length > 0) &&
                (checkingString != null) && (checkingString.length() > 0)) {
            for (String forbiddenString : FORBIDDEN_STRINGS) {
                pattern = Pattern.compile(forbiddenString, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(checkingString);
                boolean result = matcher.find();
                StringBuffer sb = new StringBuffer();
                boolean doReplacement = true;

                // wrap each forbidden string in apostrophes unless it is already wrapped
                while (result) {
                    doReplacement = true;
                    String renameExp = APOSTROPHE + checkingString.substring(matcher.start(), matcher.end()) +
                            APOSTROPHE;

                    // The already-wrapped check needs one character on each side of the match. The
                    // substring calls would go out of range for a match at the very start or end
                    // of the text.
                    if ((matcher.start() > 0) && (matcher.end() < checkingString.length())) {
                        String foundMatch = checkingString.substring(matcher.start() - 1, matcher.end() + 1);
                        doReplacement = (!renameExp.equals(foundMatch));
                    }
                    // A match that is not replaced is not lost. The next appendReplacement or the
                    // final appendTail copies it through as it was.
                    if (doReplacement) {
                        matcher.appendReplacement(sb, renameExp);
                    }
                    result = matcher.find();
                }

                matcher.appendTail(sb);
                checkingString = sb.toString();
            }
        }
        return checkingString;
    }

    public static boolean isPrivilegedForOverridePrices() {
        return getInstance()._isPrivilegedForOverridePrices();
    }

    public boolean _isPrivilegedForOverridePrices() {
        return ActivityServices.isUserAuthorizedForActionByRole(getPrivilegedRolesForWaiveOverradePrices());
    }

    public static List<String> getPrivilegedRolesForWaiveOverradePrices() {
        return getInstance()._getPrivilegedRolesForWaiveOverradePrices();
    }

    public List<String> _getPrivilegedRolesForWaiveOverradePrices() {
        // The default role list is the session's own privileges, wrapped in a ProtectableList.
        return new ProtectableList(IlSession.getSession().getPrivileges());
    }

    /**
     * The naming is reversed here. The public static method has the underscore, and the
     * overridable hook is isElementsSizeCheckRequiredInServiceCls.
     */
    public static boolean _isElementsSizeCheckRequiredInServiceCls() {
        return getInstance().isElementsSizeCheckRequiredInServiceCls();
    }

    protected boolean isElementsSizeCheckRequiredInServiceCls() {
        return true;
    }

    /**
     * Override this hook when there is customized solution with ICS that back end not allowed replace Offer
     * Action
     */
    public static boolean isReplaceOfferAllowedThroughICS(OmOrderAction oa) {
        return getInstance()._isReplaceOfferAllowedThroughICS(oa);
    }

    /**
     * Replace offer is refused only when the owner role is "ICS", ignoring case. A null owner role
     * allows it.
     */
    protected boolean _isReplaceOfferAllowedThroughICS(OmOrderAction oa) {
        if (oa.getOwnerRoleVal() != null) {
            return !oa.getOwnerRoleVal().equalsIgnoreCase("ICS");
        } else {
            return true;
        }
    }

    /**
     * Indicates whether state transition should be ignored
     */
    public static boolean shouldIgnoreStateTransition(OmOrderAction iCurrentOA) {
        return getInstance()._shouldIgnoreStateTransition(iCurrentOA);
    }

    protected boolean _shouldIgnoreStateTransition(OmOrderAction iCurrentOA) {
        return false;
    }

    /**
     * Returns the OrderActionReason class to be used for creating reasons
     */
    public static Class getOrderActionReasonClass() {
        return getInstance()._getOrderActionReasonClass();
    }

    protected Class _getOrderActionReasonClass() {
        return OmorderActionReason.class;
    }

    /**
     * Evaluates if the current instance of NPCComponentNode is visible or not
     * 
     * @param childCmp
     * @return true if node is visible else false.
     */
    public static boolean isComponentNodeVisibleHook(NPCComponentNode childCmp) {
        return getInstance()._isComponentNodeVisibleHook(childCmp);
    }

    protected boolean _isComponentNodeVisibleHook(NPCComponentNode childCmp) {
        return childCmp.getDisplayView().isVisible();
    }

    /**
     * Indicates whether message flushing is allowed. Use cases that require message flushing should override
     * this hook to return true.
     */
    public static boolean isMessageFlushingAllowed() {
        // A failing hook is reported as message 3009 and treated as flushing not allowed.
        try {
            return getInstance()._isMessageFlushingAllowed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected boolean _isMessageFlushingAllowed() {
        return false;

    }
    
    /**
     * Indicates whether a light constraint is needed between an Order Action that changes the AP status and a
     * dependent Order Action.
     */
    public static boolean isLightConstraintWithChangingAPStatusOANeeded(ActionTypeTP.ActionType changingAPStatusOA, 
            ActionTypeTP.ActionType dependentOA) {
        return getInstance()._isLightConstraintWithChangingAPStatusOANeeded(changingAPStatusOA, dependentOA);
    }

    protected boolean _isLightConstraintWithChangingAPStatusOANeeded(ActionTypeTP.ActionType changingAPStatusOA, 
            ActionTypeTP.ActionType dependentOA) {
        return true;
    }
    
    /**
     * Indicates whether cancel of the given item is blocked due to completion.
     */
    public static boolean isBlockCancelDueToCompletion(ApItem apItemVal) {
        return getInstance()._isBlockCancelDueToCompletion(apItemVal);
    }
    
    protected boolean _isBlockCancelDueToCompletion(ApItem apItemVal) {
        return true;
    }

    public static boolean isReferenceCompPP(Relation chargeRelation, ItemActionTypeTP.ItemActionType action) {
        return getInstance()._isReferenceCompPP(chargeRelation, action);
    }

    protected boolean _isReferenceCompPP(Relation chargeRelation, ItemActionTypeTP.ItemActionType action) {
        return false;
    }

    public static String getRelevantOfferToOffersWithCondition() {
        return getInstance()._getRelevantOfferToOffersWithCondition();
    }

    protected String _getRelevantOfferToOffersWithCondition() {
        // Template with two %s slots: source offer CID first, then PC version. Both are inserted
        // as text with no quoting added here. For each target offer, ROW_NUMBER keeps the single
        // row with the highest PCVERSION_ID not above the given version.
        return "WITH WITHO2O AS " +
                "(SELECT * FROM " +
                "(SELECT ROWID ROW_ID, ROW_NUMBER () OVER (PARTITION BY TARGET_OFFER_CID ORDER BY PCVERSION_ID DESC) RN " +
                "FROM TBOFFER2OFFER_RELATION O1 " +
                "WHERE O1.SOURCE_OFFER_CID = %s " +
                "AND O1.PCVERSION_ID <= %s) " +
                "WHERE RN <= 1)";
    }

    /**
     * Indicates whether the discounts are handled as promotions for the given customer. By default this holds
     * for residential and anonymous customers.
     * 
     * @param customer - MlCustomer
     * 
     * @return whether it is supported to handle the discounts as promotions
     */
    public static boolean isDiscountsHandledForCustomer(MlCustomer customer) {
        return getInstance()._isDiscountsHandledForCustomer(customer);
    }
    
    protected boolean _isDiscountsHandledForCustomer(MlCustomer customer) {
        // True for residential account types and for anonymous customers, whatever their account
        // type.
        return Ilinitializer.getResidentialCustomerTypes().contains(customer.getCustomerAccountTypeVal()) || customer.getisAnonymous();
    }
    
    /**
     * This Hook will normally check whether the suspended status of subscriber or products or bundles
     * should be considered while evaluating the discount/charge rules
     * 
     * @return whether it is supported to consider the suspended status
     */
    public static boolean isConsiderSuspendInDiscountRule() {
        return getInstance()._isConsiderSuspendInDiscountRule();
    }
    
    protected boolean _isConsiderSuspendInDiscountRule() {
        return false;
    }
    
    /*
     * Hook that calculates the key used for grouping the products
     */
    public static String calculateIdForGroupingTheProducts(ProductIfc productIfc) {
        return getInstance()._calculateIdForGroupingTheProducts(productIfc);
    }
    
    protected String _calculateIdForGroupingTheProducts(ProductIfc productIfc) {
        // Products sharing an installation address ID fall into the same group.
        return productIfc.getInstallationAddressID();
    }
    
    /**
     * Indicates whether the full stack trace of exceptions is displayed in the GUI.
     */
    public static boolean isToShowStackTraceInGUI() {
        return getInstance()._isToShowStackTraceInGUI();
    }
    
    protected boolean _isToShowStackTraceInGUI() {
        return true;
    }
}
