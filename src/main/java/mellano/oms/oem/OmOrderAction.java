package mellano.oms.oem;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.osact.foundation.DependenciesManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHistory;
import mellano.oms.alcore.QtGroup;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.osmancust.ImplLib;
import mellano.oms.osmancust.OmOrderActionAddition;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ics.Service;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.AllocTypeTP;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.OrderActionContext;
import java.util.Set;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.domains.AllocTypeHolder;
import mellano.oms.infra.domains.RecontactPeriodTP;
import mellano.oms.ocs.OrderActionParam;
import mellano.oms.oshooks.AlHook;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.OrderActionStatusHolder;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.CancelProblem;
import mellano.ofc.process.CancelProblemHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.ocs.CancelOrderUnitParameters;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.pc.Relation;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.alcore.QtAvailStep;
import mellano.oms.alcore.Query;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.NativeQuery;
import mellano.bpm.AlarmTriggerOccurrence;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.bpm.ProcInst;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.Subprocess;
import mellano.bpm.TimeUnitType;
import mellano.epi.datamanager.Transaction;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.MilestoneManager;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApService_CorrespondingItems;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.GroupComponentService;
import mellano.oms.infra.Domain;
import mellano.oms.infra.Uti;
import mellano.oms.rootset.AlRootSet;
import java.util.Arrays;
import mellano.bpm.BusProcManager;
import mellano.epi.util.IdGen;
import mellano.ofc.process.BaseBusinessProcess;
import mellano.ofc.process.MilestoneStep;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.ApContext;
import mellano.oms.osmancust.ImplLibHolder;
import java.util.NoSuchElementException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.oms.apcore.ApObjHolder;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.WithdrawCancelStatusTP;
import mellano.bpm.CaseManagerFactory;
import mellano.bpm.CaseTraversal;
import mellano.bpm.StepInstStatus;
import mellano.ofc.process.TaskManager;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.MilestoneTypeHolder;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.error.AssertionException;
import mellano.epi.xml.IllegalValueException;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.ServiceLoader;
import mellano.oms.ics.XmlStore;
import mellano.bpm.StepCategory;
import mellano.ofc.process.ProcessObjectGroupStatus;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizedProcessObjectGroup;
import mellano.ofc.process.TaskLog;
import mellano.oms.infra.domains.SyncStepStatusTP;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import java.util.Collection;
import mellano.oms.ahi.AssignmentLogHistory;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.ocs.CalculateSubsetOfROGroupForCancel;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.pc.QuickAction;

public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate,OnLoad {
	
        public static final String atch$OmOrderAction$PublishChange = "Yes";
        
        public static final String atch$OmOrderAction$PrimaryKey = "ObjName";
        
        public static IlEntity find(String pk){return(IlEntity)DataManagerFactory.get().findByPrimaryKey(OmOrderAction.class,pk);}
        
        public static IlEntity create(String pk)throws DataManagerException{
                return(IlEntity)DataManagerFactory.get().create(OmOrderAction.class,pk);
        }

	public static final String AP_ITEM_BY_OA_QUERY_NAME="APITEMByOAID";
	public static final String AP_PRICE_PLAN_BY_OA_QUERY_NAME="APPRICEPLANByOAID";
	public static final String AP_CHARGE_INFO_BY_OAID_QUERY_NAME="APCHARGEINFOByOAID";
	public static final String AP_CUSTOMER_BY_OAID_QUERY_NAME="APCUSTOMERByOAID";
	public static final String AP_ASSOCIATION_BY_OAID_QUERY_NAME = "APASSOCIATIONByOAID";

	protected static final Log _log = LogManagerFactory.get().find(OmOrderAction.class);

	protected static final String IS_OA_AP_VERSIONS_FAILED_TO_LOAD = "IsOAAPVersionsFailedToLoad";
	/**
	 * %s is replaced with the order action id. The clause ends with a space so that the main
	 * SELECT can follow it directly.
	 */
	public static final String LOAD_AP_VERSION_WITH_CLAUSE = "WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ";

	/**
	 * Parameters configured through CustomParams attribute of the OmOrderAction class
	 *
	 */
	public enum CustomParameters {
		//parameter to specify if an order should be also canceled on OA cancellation
		//Default value is true
		isToCancelOrder(0),
		//parameter to specify if it's needed to check for references during the golden process (cancellation)
		//Default value is true
		isToHandleReferenced(1),
		//parameter to specify if it's needed to start the golden process (cancellation)
		//Default value is true
		isToStartProcess(2),
		//parameter to specify if to retrieve the cancel PONR for this OA when applicable
		//Default value is true
		isToRetrievePONR(3);

		public int val = -1;
		CustomParameters(int val){
			this.val = val;
		}
	}

	/**
	 * @return the configured value of the parameter, true when it is not set
	 */
	public boolean getCustomParamValue(CustomParameters param) {
		Map customParams = getCustomParams();
		if (customParams != null) {
			Boolean value = (Boolean) customParams.get(param);
			return value == null ? true : value.booleanValue();
		}
		return true;
	}

	/**
	 * Creates and attaches the map on first use. Storing null makes getCustomParamValue report
	 * true again.
	 */
	public void setCustomParamValue(CustomParameters param, Boolean value) {
		Map customParams = getCustomParams();
		if (customParams == null) {
			customParams = new HashMap();
			setCustomParams(customParams);
		}
		customParams.put(param, value);
	}
	
	private boolean isAssignmentListSorted = false;
	
	/**
	 * Get a Map between the Order Actions this Order Action depends on
	 * through active Light Constraints of the requested actions group,
	 * and the Light Constraints that establish each dependency.
	 * 
	 * @param group - actions group of the Light Constraints, Access when null
	 * @return the map, or null when no such constraint exists
	 */
	public Map<OmOrderAction, List<LightConstraint>> getIndependentOAsByActionGroup(DependenciesManager.ActionsGroup group) {
		if (group == null){
			group = DependenciesManager.ActionsGroup.Access;
		}
		Map<OmOrderAction, List<LightConstraint>> map = new HashMap<OmOrderAction, List<LightConstraint>>();
		List<LightConstraint> constraints = null;
		OmOrderAction oa = null;
		for(LightConstraint constraint: getLightConstraints()) {
			if(constraint.getIsActiveVal() && !constraint.isEmpty() && 
					isDependentEnabledByLightConstraint(constraint, false) 
					&& DependenciesManager.isBelongToActionsGroup(constraint.getPerformedActionVal(), group)) {
				oa = getCorrespondingOAByLightConstraint(constraint);
				constraints = map.get(oa);
				// The first constraint seen for an order action starts its list. Later constraints
				// for the same order action are appended to that list.
				if (constraints == null)
					constraints = new ArrayList<LightConstraint>();
				constraints.add(constraint);
				map.put(oa, constraints);
			}
		}
		
		// Callers get null rather than an empty map when nothing matches, so they must check for
		// null.
		if(map.isEmpty()) return null;
		
		return map;
	}

	public void onCreate(){
		super.onCreate();
		seteventCounter( 0 );
		setALQT_GROUPs( EpiCollections.EMPTY_LISTSET );
		setOA_MILESTONEs( EpiCollections.EMPTY_LISTSET );
		setquantity( 0 );
		setORDER_ACTION_ADDITION( null );
		setOA_ASSIGNMENTs( EpiCollections.EMPTY_LISTSET );
		setOA_ASSIGNMENT_HISTORYs( EpiCollections.EMPTY_LISTSET );
		setNEG_ASSIGNMENTs( EpiCollections.EMPTY_LISTSET );
		setbpName( null );
		setinitialBpName( null );
		// These counters start at -Integer.MAX_VALUE, which is -2147483647, one above
		// Integer.MIN_VALUE.
		setnegotiationDuration(-Integer.MAX_VALUE);
		setdeliveryDuration(-Integer.MAX_VALUE);
		setnotificationDuration(-Integer.MAX_VALUE);
		setsplitStepName( null );
		setcreatorId( null );
		setassignmentAllocationType( null );
		// NaN never equals itself, so a check for this initial value must use Double.isNaN rather
		// than ==.
		setincomingXmlId( Double.NaN );
		setisOnHold( false );
		setpriorityNeg(-Integer.MAX_VALUE);
		setscheduleRendezvousInd( false );
		setassignmentHistory(Collections.EMPTY_LIST);
		setaddProductToOfferInd(false);
		setbackAssignmentId(null);
		setapplicationReferenceId(null);
		setapplicationReferenceName(null);
		setoriginatingOA(null);
		setrequestIds(Collections.EMPTY_LIST);
		setcontinueOA(0);
		setceaseServiceRequiredDate(null);
		setactivityNames(Collections.EMPTY_LIST);
		setcriterias(EpiCollections.EMPTY_LISTSET);
		setsyncGroups(EpiCollections.EMPTY_LISTSET);
		setreplaceOfferInd(false);
		setamendDueDateInd(false);
		setisActive(null);
		setorderActionContext(null);
		setisInError(false);
		setfutureResumeDate(null);
		setisPassedSelectOffersAndProductsActivity(false);
		setisCurrentQuoteUpdated(false);
		setlastNegotiatedAssignment(null);
		setOrderActionStagesHelper();
		setisMileStoneDone(BooleanValTP.FALSE);
		setisProcessStarted(false);
		setlinkedOA(null);
		setAmendAllowedInd(null);
		// true here matches the default of isToCancelOrder in CustomParameters.
		setCancelOrderOnOACancellation(true);
		setIsPassedPONR(false);
		setPONRCheckedAt(0);

		setInQuickActionMode(false);
	}
	
	/**
	 * On load these fields are reset to the same values onCreate gives them. A loaded instance
	 * therefore starts with eventCounter 0, no activity names or criterias, PONR not passed, and
	 * cancelOrderOnOACancellation true.
	 */
	public void onLoad(){
		seteventCounter( 0 );
		setcontinueOA(0);
		setactivityNames(Collections.EMPTY_LIST);
		setcriterias(EpiCollections.EMPTY_LISTSET);
		setsyncGroups(EpiCollections.EMPTY_LISTSET); 
		//by default we set cancelOrderOnOACancellation to true
		setCancelOrderOnOACancellation(true);
		setOrderActionStagesHelper();
		setIsPassedPONR(false);
		setPONRCheckedAt(0);
	}
	
        public static final OrderActionStatusTP.OrderActionStatus oaStatusInitialCN = 
                OrderActionStatusTP.IN;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusFictitiousCN = 
                OrderActionStatusTP.FI;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusNegotiationCN = 
                OrderActionStatusTP.NE;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusDeliveryCN = 
                OrderActionStatusTP.DE;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusDoneCN = 
                OrderActionStatusTP.DO;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusCompletionCN = 
                OrderActionStatusTP.NO;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusCancelledCN = 
                OrderActionStatusTP.CA;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusToBeCancelledCN = 
                OrderActionStatusTP.TC;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusRejectCN = 
                OrderActionStatusTP.RE;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusAmendedCN = 
                OrderActionStatusTP.AM;
        
        public static final OrderActionStatusTP.OrderActionStatus oaStatusBeingAmendedCN = 
                OrderActionStatusTP.BA;

		public static final OrderActionStatusTP.OrderActionStatus oaStatusOnHoldCN =
				OrderActionStatusTP.OH;
		
		public static final OrderActionStatusTP.OrderActionStatus oaStatusFutureCN = 
				OrderActionStatusTP.FU;
        
        public static final OrderActionParentRelationTP.OrderActionParentRelation oaParentRelationAmendCN = 
                OrderActionParentRelationTP.AM;
        
        public static final OrderActionParentRelationTP.OrderActionParentRelation oaParentRelationCancelCN = 
                OrderActionParentRelationTP.CA;
        
        public static final OrderActionParentRelationTP.OrderActionParentRelation oaParentRelationNACN = 
                OrderActionParentRelationTP.NA;
        
        public static final ActionTypeTP.ActionType actionTypeCeaseCN = 
                ActionTypeTP.CE;
        
        public static final ActionTypeTP.ActionType actionTypeChangeCN = 
                ActionTypeTP.CH;
        
        public static final ActionTypeTP.ActionType actionTypeReceiveOwnershipCN = 
                ActionTypeTP.CW;
        
        public static final ActionTypeTP.ActionType actionTypeReestablishCN = 
                ActionTypeTP.ES;
        
        public static final ActionTypeTP.ActionType actionTypeMigrateCN = 
                ActionTypeTP.MI;
        
        public static final ActionTypeTP.ActionType actionTypeMoveCN = 
                ActionTypeTP.MV;
        
        public static final ActionTypeTP.ActionType actionTypeProvideCN = 
                ActionTypeTP.PR;
        
        public static final ActionTypeTP.ActionType actionTypeResumeCN = 
                ActionTypeTP.RS;
        
        public static final ActionTypeTP.ActionType actionTypeSuspendCN = 
                ActionTypeTP.SU;
        
        public static final ActionTypeTP.ActionType actionTypeProvideSameAsCN = 
                ActionTypeTP.PS;
        
        public static final ActionTypeTP.ActionType actionTypeProvidePartOfMoveCN = 
                ActionTypeTP.PV;
        
        public static final ActionTypeTP.ActionType actionTypeCeasePartOfMoveCN = 
                ActionTypeTP.CM;
        
        public static final ActionTypeTP.ActionType actionTypeCeasePartOfMigrateCN = 
                ActionTypeTP.CI;
        
        public static final ActionTypeTP.ActionType actionTypeChangePartOfMigrateCN = 
                ActionTypeTP.CG;
        
        public static final ActionTypeTP.ActionType actionTypeProvidePartOfMigrateAndMoveCN = 
                ActionTypeTP.MM;
        
        public static final ActionTypeTP.ActionType actionTypeMoveAndMigrateCN = 
                ActionTypeTP.MO;
        
        public static final ActionTypeTP.ActionType actionTypeProvidePartOfMigrateCN = 
                ActionTypeTP.PM;
        
        public static final ActionTypeTP.ActionType actionTypeReplaceOfferCN = 
                ActionTypeTP.ReplaceOfferParent;
        
        public static final ActionTypeTP.ActionType actionTypeCeasePartOfReplaceOfferCN = 
                ActionTypeTP.ReplaceOfferCease;
        
        public static final ActionTypeTP.ActionType actionTypeChangePartOfReplaceOfferCN = 
                ActionTypeTP.ReplaceOfferChange;
        
        protected static final int MAX_PRIORITY = 1000000;

        public abstract Map getCustomParams();

        public abstract void setCustomParams(Map customParams);
        
        public abstract String getparentOrderUnitId();

        public abstract void setparentOrderUnitId(String parentOrderUnitId);

        public abstract ConfigurationTP.Configuration getconfigOA();

        public abstract void setconfigOA(ConfigurationTP.Configuration configOA);

        public abstract OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getofferMustBeReplaced();

        public abstract OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getproductMustBeReplaced();

        public abstract void setofferMustBeReplaced(OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator offerMustBeReplaced);

        public abstract void setproductMustBeReplaced(OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator productMustBeReplaced);
   /**
    * OA_MILESTONES attribute metadata object
    */
   public static final Attribute _OA_MILESTONEs
      = mellano.oms.infra.Utils.requireAttribute(mellano.oms.oem.OmOrderAction.class,"OA_MILESTONEs");
   /**
    * OA_ASSIGNMENTs attribute metadata object
    */
   public static final Attribute _OA_ASSIGNMENTs
      = mellano.oms.infra.Utils.requireAttribute(mellano.oms.oem.OmOrderAction.class,"OA_ASSIGNMENTs");

        public static final Attribute _OA_ASSIGNMENT_HISTORYs = Utils.requireAttribute(OmOrderAction.class, "OA_ASSIGNMENT_HISTORYs");

        public static final Attribute _AP_VERSIONs = Utils.requireAttribute(OmOrderAction.class, "AP_VERSIONs");
        
        public static final Attribute _parentAssociateId = Utils.requireAttribute(OmOrderAction.class, "parentAssociateId");
        
        public static final Attribute _m_trackingApp = Utils.requireAttribute(OmOrderAction.class, "m_trackingApp");
        
        public static final Attribute _replacedOfferApID = Utils.requireAttribute(OmOrderAction.class, "replacedOfferApID");

        /**
         * no descandant OA.
         */
        public static final int noDescendantCN = 0;
        /**
         * active descandant OA.
         */
        public static final int activeDescendantCN = 1;
        /**
         * canceling descandant OA.
         */
        public static final int cancelingDescendantCN = 2;
        
        public static final int backNotAllowedCN = -2;
        
        public static final mellano.oms.infra.domains.CancelAllowedTP.CancelAllowed cancelNotAllowedCN = 
                CancelAllowedTP.NA;
        
        public static final mellano.oms.infra.domains.CancelAllowedTP.CancelAllowed cancelImmediateCN = 
                CancelAllowedTP.IM;
        
        public static final mellano.oms.infra.domains.CancelAllowedTP.CancelAllowed cancelLightCN = 
                CancelAllowedTP.LI;
        
        public static final mellano.oms.infra.domains.CancelAllowedTP.CancelAllowed cancelHeavyCN = 
                CancelAllowedTP.HE;
        
        public static final mellano.oms.infra.domains.CancelAllowedTP.CancelAllowed cancelConditionalHeavyCN = 
                CancelAllowedTP.CH;
        
        public static final mellano.oms.infra.domains.CancelAllowedTP.CancelAllowed cancelConditionalLightCN = 
                CancelAllowedTP.CL;
        
        /**
         * These string codes use the same letters as the OrderActionStatusTP constants that the
         * oaStatus fields above refer to, for example "IN" and OrderActionStatusTP.IN.
         */
        public static final String initialCN = "IN";
        
        public static final String fictitiousCN = "FI";
        
        public static final String negotiationCN = "NE";
        
        public static final String deliveryCN = "DE";
        
        public static final String doneCN = "DO";
        
        public static final String completionCN = "NO";
        
        public static final String cancelledCN = "CA";
        
        public static final String toBeCancelledCN = "TC";
        
        public static final String rejectCN = "RE";
        
        public static final String amendedCN = "AM";
        
        public static final String beingAmendedCN = "BA";
        
        public static final String onHoldCN = "OH";
        
        public static final String futureCN = "FU";

	/**
	 * This value is static, so it is shared by every order action in the JVM. setmaxQuantity
	 * changes it for all of them. The default is 5.
	 */
	protected static int MaxQuantityStatic = 5;

	public static int getmaxQuantity()
	{
		return MaxQuantityStatic;
	}

	public static void setmaxQuantity(int val)
	{
		MaxQuantityStatic = val;
	}
	
	public static final String atch$mOrderActionOperation$ElementType = "mellano.oms.oem.OmOrderActionOperation";
	
        public abstract ListSet getmOrderActionOperation();

        public abstract void setmOrderActionOperation(ListSet orderActionOperation_s);
        
	public static final String atch$mAssignmentLogs$ElementType = "mellano.oms.ahi.AssignmentLog";
	
        public abstract ListSet getmAssignmentLogs();

        public abstract void setmAssignmentLogs(ListSet assignmentLog_s);
        
        public abstract boolean addmAssignmentLogs(AssignmentLog value);
        
        public abstract boolean removemAssignmentLogs(AssignmentLog value);

	public OrderActionStagesHelper mOrderActionStagesHelper = null;
	
	private List<LightConstraint> lightConstraints;

	private boolean inNegotiation;
	
	/**
	 * Adds to the cached list returned by getLightConstraints, which loads that list first if
	 * needed.
	 */
	public void addLightConstraint(LightConstraint newConstraint) {
		getLightConstraints().add(newConstraint);		
	}
	
	public ErrorCode removeAllLightConstraints() {
		return removeAllLightConstraints(false);

	}
	
	public ErrorCode removeAllLightConstraints(boolean onlyNotActive) {
		boolean toRemoveLightConstraint = true;
		
		for(LightConstraint lConst: getLightConstraints()) {
			// With onlyNotActive false every constraint is removed. Otherwise only those that
			// checkIsRDConstraintActive allows are removed.
			toRemoveLightConstraint = onlyNotActive ? checkIsRDConstraintActive(lConst) : true;
			// Stops at the first failed removal. Constraints removed before it stay removed.
			if (toRemoveLightConstraint && this.removeLightConstraintFromOA(lConst) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}		
		return ErrorCode.successCN;
	}
	
	/**
	 * Returns true, meaning the constraint may be removed, unless its action is in the Access
	 * group, is an RD-valid action, and the order action on the other side is still active and
	 * still allows cancel.
	 */
	public boolean checkIsRDConstraintActive(LightConstraint lightConstraint) {
		boolean isRelevantForRemove = true;
		if (DependenciesManager.isBelongToActionsGroup(lightConstraint.getPerformedActionVal(), DependenciesManager.ActionsGroup.Access) &&
				DependenciesManager.isBelongToRDValidAction(lightConstraint.getPerformedActionVal())) {
			//get other OA
			OmOrderAction otherOrderAction = this == lightConstraint.getFirstOrderActionVal() ? lightConstraint.getSecondOrderActionVal() : lightConstraint.getFirstOrderActionVal();
			isRelevantForRemove = !otherOrderAction.isActive() || !otherOrderAction.isCancelAllowed(true);
		}
		return isRelevantForRemove;
	}
	
	public ErrorCode removeLightConstraintFromOA(LightConstraint lightConstraint) {
		// A null constraint counts as removed successfully.
		if (lightConstraint != null && lightConstraint.deleteConstraint() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * Removes every constraint shared with otherOA and stops at the first failure.
	 */
	public ErrorCode removeLightConstraintFromOA(OmOrderAction otherOA) {
		for(LightConstraint constraint: getLightConstraintsByOA(otherOA)) {
			if (this.removeLightConstraintFromOA(constraint) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}		
		return ErrorCode.successCN;
	}

	/**
	 * Lazily loads the constraints on first use, then on every call drops entries whose primary
	 * key is null, so callers never see those entries. The returned list is the cached one itself,
	 * so adding to or removing from it changes this order action's constraints.
	 */
	synchronized public List<LightConstraint> getLightConstraints() {
		if(lightConstraints == null) {
			InitializeLightConstraints();
		}
		Iterator<LightConstraint> iter = lightConstraints.iterator();
		while(iter.hasNext()) {
			LightConstraint lc = iter.next();
			if(lc.getPrimaryKey() == null)
				iter.remove();
		}
		return lightConstraints;
	}
	
	private ErrorCode InitializeLightConstraints() {
		try {
			IlQueryHolder ilQueryH = new IlQueryHolder();
			if (IlQuery.getTheQuery("LightConstraint", ilQueryH) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			
			IlQuery ilQuery = ilQueryH.value;
			// Both query parameters receive this order action's id. A constraint can hold this
			// order action as either its first or second side, as checkIsRDConstraintActive also
			// assumes.
			ilQuery.addParameter(getOrderUnitIdVal());
			ilQuery.addParameter(getOrderUnitIdVal());
			lightConstraints = (List<LightConstraint>)new UniqueList(); 
			if (ilQuery.executeQuery(lightConstraints) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}				
			
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}	
	}		

	/**
	 * @return list of dependent Order Actions by active Light Constraints
	 */
	public List<OmOrderAction> getDependentOAsByLightConstraints() {		
		return getLightConstraintsByDependency(true);
	}
	
	/**
	 * @return list of enabled Order Actions by active Light Constraints
	 */
	public List<OmOrderAction> getEnabledOAsByLightConstraints() {
		return getLightConstraintsByDependency(false);
	}
	
	/**
	 * true collects the order actions that depend on this one, false collects those it enables.
	 * Only active, non-empty constraints are used.
	 */
	private List<OmOrderAction> getLightConstraintsByDependency(boolean isDependentOAsNeeded) {
		List<OmOrderAction> OAs = new UniqueList();
		
		for(LightConstraint constraint: getLightConstraints()) {
			if(constraint.getIsActiveVal() && !constraint.isEmpty() && 
					isDependentEnabledByLightConstraint(constraint, isDependentOAsNeeded)) {
				OAs.add(getCorrespondingOAByLightConstraint(constraint));
			}
		}
		
		return OAs;
	}

	/***
	 *
	 * @return All Mandatory Order Actions by this Order Action
	 */
	public List<OmOrderAction> getOAsByMandatoryLightConstraints()
	{
		return getOptionalMandatoryLCs(true);
	}

	/***
	 *
	 * @return All Optional Order Actions by this Order Action
	 */
	public List<OmOrderAction> getOAsByOptionalLightConstraints()
	{
		return getOptionalMandatoryLCs(false);
	}
	/***
	 * @return OA's that are optional / mandatory by this OA
	 */
	private List<OmOrderAction> getOptionalMandatoryLCs(boolean isMandatory) {
		List<OmOrderAction> OAs = new UniqueList();

		OmOrderAction oa;

		for(LightConstraint constraint: getLightConstraints()) {
			if(constraint.getIsActiveVal() && !constraint.isEmpty() &&
					isConstraintMandatoryOptional(constraint, isMandatory)) {
				oa = getCorrespondingOAByLightConstraint(constraint);
				if (oa!=null)
					OAs.add(oa);
			}
		}
		return OAs;
	}

	/**
	 * This method returns all Corresponding OAs By LightConstraint
	 *
	 * @param assApId
	 * @return list of Order Action
	 */
	public List<OmOrderAction> getCorrespondingOAsByLightConstraint(String assApId) {
		List<OmOrderAction> OAs = new UniqueList();
		OmOrderAction oa;

		// The result keeps the order of the constraints found for the association. Null order
		// actions are skipped.
		for (LightConstraint lc : getLightConstraintsByAssociation(assApId)) {
			oa = getCorrespondingOAByLightConstraint(lc);
			if(oa != null)
				OAs.add(oa);
		}

		return OAs;
	}
	
	/**
	 * This method returns all Corresponding OAs By LightConstraint, including cancel OAs
	 *
	 * @param assApId
	 * @return list of Order Action
	 */
	public List<OmOrderAction> getCorrespondingOAsByLightConstraintWithCancelOAs(String assApId) {
		List<OmOrderAction> OAs = new UniqueList();
		OmOrderAction oa;

		// Same as getCorrespondingOAsByLightConstraint, but the constraint lookup also includes
		// cancel order actions.
		for (LightConstraint lc : getLightConstraintsByAssociationWithCancelOA(assApId)) {
			oa = getCorrespondingOAByLightConstraint(lc);
			if(oa != null)
				OAs.add(oa);
		}

		return OAs;
	}



	/**
	 * This method returns a Corresponding OA By LightConstraint
	 * 
	 * @param assApId
	 * @return the first corresponding Order Action, or null when there is none
	 */
	public OmOrderAction getCorrespondingOAByLightConstraint(String assApId) {
		List<OmOrderAction> OAs = getCorrespondingOAsByLightConstraint(assApId);
		if(OAs != null && !OAs.isEmpty()) {
			return OAs.get(0);
		}
		return null;
	}
	

/**
 * Order action: light constraint lookups and dependency checks, process and
 * assignment-log helpers, and the accessors for persisted order action attributes.
 */

    
     /**
      * Returns the other end of an active, non-empty constraint, or null otherwise. If this is
      * neither end, the first order action is returned.
      */
     public OmOrderAction getCorrespondingOAByLightConstraint(LightConstraint lc)
    {
       	 OmOrderAction oa = null;
       	 if(lc.getIsActiveVal() && !lc.isEmpty())
       	 {
       	     oa = this != lc.getFirstOrderActionVal() ? lc.getFirstOrderActionVal() : lc.getSecondOrderActionVal(); 
       	 }
       	
       	 return oa;
    }
    
   /**
    * Only active constraints that name oa at either end are returned, empty ones included.
    * UniqueList stops the same constraint from being listed twice.
    */
   public List<LightConstraint> getLightConstraintsByOA(OmOrderAction oa)
    {
   	 List<LightConstraint> lcs = new UniqueList();

   	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

        while(itr_lcs.hasNext())
        {       
       	LightConstraint lc = itr_lcs.next();
		if(lc.getIsActiveVal() && (oa == lc.getFirstOrderActionVal()
		|| oa == lc.getSecondOrderActionVal()))
		{
		    lcs.add(lc);

		}
	    }

   	 
   	 return lcs;
    }
    
    /**
     * This reads the mandatory flag of the other end. When this is first, IsSecondMandatory is
     * compared, and the reverse when this is second. It returns false if this is neither end.
     */
    public boolean isConstraintMandatoryOptional(LightConstraint lc ,boolean isMandatory)
    {

        
   	 return (lc.getFirstOrderActionVal() == this && lc.getIsSecondMandatoryVal() == isMandatory) 
   	 		|| (lc.getSecondOrderActionVal() == this && lc.getIsFirstMandatoryVal() == isMandatory);
    }


    /**
     * Unlike isConstraintMandatoryOptional, this reads the dependency flag of this order action's
     * own end.
     */
    public boolean isDependentEnabledByLightConstraint(LightConstraint lc ,boolean isDependent)
    {   	
   	 return ( lc.getFirstOrderActionVal() == this && lc.getIsDependentOnFirstVal() == isDependent) 
   	 		|| (lc.getSecondOrderActionVal() == this && lc.getIsDependentOnSecondVal() == isDependent);
    }
    
    /**
     * This checks the flag on the side opposite oa. If oa is first, IsDependentOnSecond is read;
     * if oa is second, IsDependentOnFirst is read. isDependentOnInputOAByLightConstraint reads the
     * flag on oa's own side instead.
     */
    public boolean isDependentByLightConstraint(OmOrderAction oa)
    {
	 
	 Iterator lcs_itr = this.getLightConstraintsByOA(oa).iterator();

	 while(lcs_itr.hasNext())
	 {
	     LightConstraint lc = (LightConstraint)lcs_itr.next();
	     
	     if(lc.isEmpty())
	     {
		    continue;
	     }

	     if(lc.getFirstOrderActionVal() == oa && lc.getIsDependentOnSecondVal()
		|| lc.getSecondOrderActionVal() == oa && lc.getIsDependentOnFirstVal())
	     {
		    return true;
	     }
	 }

	 return false;
    }
    

    /**
     * Looks for a path of light constraints from this order action to oa, following only links on
     * which the side facing back toward this order action is dependent. checkedOAs is changed by
     * the call and shared by all branches of the search, so it must be a mutable list. An order
     * action reached once along any path is never searched again, even if it was reached along a
     * different path.
     */
    public boolean isDependentByLightConstraintRecursively(OmOrderAction oa ,List<OmOrderAction> checkedOAs )
    {

	
	/* avoiding from endless recursive loop
	 * we do not check twice the same OA         
	 */
	if(checkedOAs.contains(this))
	{
	    return false;
	}
	
	 
	/*
	 * getLightConstraints() is dynamic so we are creating from him static list.
	 * from this static list we removing empty LightConstraint or LightConstraint 
	 * with specific oa (this or oa!!) the only lightConstraint which are left in the 
	 * list are lightConstraint among the oa's in which we might check dependency
	 */
	List<LightConstraint> allLightConstraints = new ArrayList(this.getLightConstraints());
       
	
        Iterator<LightConstraint> itr_lcs = allLightConstraints.iterator();
	while(itr_lcs.hasNext())
	{	
	    LightConstraint lc = itr_lcs.next();
	    
	    if(lc.isEmpty())
	    {
		continue;
	    }
	    
	    OmOrderAction anotherOA = lc.getFirstOrderActionVal() == this ? lc.getSecondOrderActionVal() : lc.getFirstOrderActionVal();
	    
	    if(anotherOA == oa)
	    {
		if(lc.getFirstOrderActionVal() == oa && lc.getIsDependentOnSecondVal() || lc.getSecondOrderActionVal() == oa && lc.getIsDependentOnFirstVal())
		{
		    return true;
		}
		else
		{
		    // A direct constraint to oa that does not carry the dependency is dropped from the
		    // copy. This keeps the second pass from recursing into oa itself through that link.
		    // The removal is only allowed because the list is a copy.
		    itr_lcs.remove();
		}
	    }    
	}

	/* 
	 * this code is for avoiding from endless recursive loop
	 * we do not check twice the same OA         
	 */
	checkedOAs.add(this);
       
	
	Iterator<LightConstraint> iterat = allLightConstraints.iterator();
	while(iterat.hasNext())
	{	
	    LightConstraint lc = iterat.next();

	    if(lc.isEmpty())
	    {
		continue;
	    }
	    
	    OmOrderAction anotherOA = lc.getFirstOrderActionVal() == this ? lc.getSecondOrderActionVal() : lc.getFirstOrderActionVal();
	    /* now we are looking for connection between oa's from the second level 
	     * that is why we call recursively to function isDependentByLightConstraintRecursively()
	    */
	    if(((lc.getFirstOrderActionVal() == anotherOA && lc.getIsDependentOnSecondVal()) || (lc.getSecondOrderActionVal() == anotherOA && lc.getIsDependentOnFirstVal())) && anotherOA.isDependentByLightConstraintRecursively(oa ,checkedOAs))
	    {
		return true;
	    }
	}

	return false;
    }

    

    public boolean isDependentOnInputOAByLightConstraint(OmOrderAction oa)
    {
	
	 Iterator iterator = this.getLightConstraintsByOA(oa).iterator();
	 
         while(iterator.hasNext())
         {

	        LightConstraint lc = (LightConstraint)iterator.next();

	        if(lc.isEmpty())
	        {
	        	continue;
	        }


	        // This reads the flag on oa's own side, the reverse of isDependentByLightConstraint.
	        if(lc.getFirstOrderActionVal() == oa && lc.getIsDependentOnFirstVal() || lc.getSecondOrderActionVal() == oa && lc.getIsDependentOnSecondVal())
	        {
		         return true;
	        }
         }

         return false;
     }
    

    /**
     * By default, only constraints performed as NOA or PRV are counted.
     */
    public List<OmOrderAction> getOAsCreatedByLightConstraintDependency()
    {

   	HashSet<PerformedActionTypeTP.PerformedActionType> actions= new HashSet<PerformedActionTypeTP.PerformedActionType>();
   	actions.add(PerformedActionTypeTP.NOA);
   	actions.add(PerformedActionTypeTP.PRV);

    return getOAsCreatedByLightConstraintDependency(actions );
    }


    /**
     * Returns the far ends of the active constraints this order action created whose performed
     * action is in actions. A null set yields an empty list.
     */
    public List<OmOrderAction> getOAsCreatedByLightConstraintDependency(HashSet actions )
    {
	 LightConstraint lc;		
	 List<OmOrderAction> OAs = new UniqueList();

	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();
	 while(itr_lcs.hasNext())
	 {
	     lc = itr_lcs.next();

	     if(!lc.getIsActiveVal())
	     {
		 continue;
	     }

	     if(this == lc.getCreatedByDependentOAVal())
	     {
       		if(actions != null && actions.contains(lc.getPerformedActionVal()))
		{
		    // The creator is this order action here, so the lookup is the same as calling
		    // this.getCorrespondingOAByLightConstraint(lc). An empty constraint gives null and is
		    // skipped.
		    OmOrderAction oa = lc.getCreatedByDependentOAVal().getCorrespondingOAByLightConstraint(lc);
		    if(oa != null)
		    {
        		OAs.add(oa);
		    }
       		}
	     }
         }
    
	 return OAs;
    }
     
    
    /**
     * UniqueList keeps each action type once. COA constraints are included.
     */
    public List<PerformedActionTypeTP.PerformedActionType> getActionsByAssociationOnLightConstraint(String assApId)
    {

	 List<PerformedActionTypeTP.PerformedActionType> actionTypes = new UniqueList();



	
	 Iterator<LightConstraint> itr_lcs = this.getLightConstraintsByAssociationWithCancelOA(assApId).iterator();
         while(itr_lcs.hasNext())
         {      

       	LightConstraint lc = itr_lcs.next();

       	actionTypes.add(lc.getPerformedActionVal());
     
	    }

	
	return actionTypes;
    }
    

    /**
     * Among the active constraints for the association that were created by this order action and
     * are valid for the requested mode, this returns the action that
     * DependenciesManager.compareActions sorts first. If both mode flags are false, no constraint
     * qualifies and the result is null.
     */
    public PerformedActionTypeTP.PerformedActionType getLastActionByLightConstraint(String associationID, boolean isRDMode, boolean isAssocProdMode)
    {

    	List<LightConstraint>origList = this.getLightConstraintsByAssociationWithCancelOA(associationID);


    	if(origList == null || origList.isEmpty())
    	{

    		return null;
    	}
    	// The constraints are copied because the filter below removes from the list. Removing from
    	// the list returned by getLightConstraintsByAssociationWithCancelOA would change that
    	// result.
    	List<LightConstraint>lcs=new ArrayList<LightConstraint>(origList);
    	Iterator itr_lc = lcs.iterator();
    	while(itr_lc.hasNext())
    	{
    		LightConstraint lc = (LightConstraint)itr_lc.next();


    		boolean isBelongToRequest = false;
    		if(isRDMode&&isAssocProdMode)
    		{
        		isBelongToRequest = DependenciesManager.isBelongToBothValidAction(lc.getPerformedActionVal());
    		}
    		else if(isRDMode)
    		{
        		isBelongToRequest = DependenciesManager.isBelongToRDValidAction(lc.getPerformedActionVal());

    		}
    		else if(isAssocProdMode)
    		{
        		isBelongToRequest = DependenciesManager.isBelongToAssocProductsValidAction(lc.getPerformedActionVal());

    		}

    		if(!isBelongToRequest || lc.getCreatedByDependentOAVal() != this)
    		{
    			itr_lc.remove();

    		}

    	}

    	if(lcs.isEmpty())
    	{
    		return null;
    	}
    	Collections.sort(lcs, new Comparator<LightConstraint>(){

            public int compare(LightConstraint l1 , LightConstraint l2)
            {
				return DependenciesManager.compareActions(l1.getPerformedActionVal() , l2.getPerformedActionVal());
			}

        });
    	// The list is not empty here, so index 0 is the action that sorts first.
    	return lcs.get(0).getPerformedActionVal();


    }
    
    /**
     * Like getLightConstraintsByAssociationWithCancelOA, but constraints performed as COA are left
     * out.
     */
    public List<mellano.oms.oem.LightConstraint> getLightConstraintsByAssociation(String assApId)
    {


	 List<LightConstraint> lcs = new UniqueList();

    	

	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();
       
        while(itr_lcs.hasNext())
        {       
       	LightConstraint lc = itr_lcs.next();

		if(lc.getIsActiveVal() && lc.getAssApIdVal().equals(assApId) && PerformedActionTypeTP.COA != lc.getPerformedActionVal())
		{

		    lcs.add(lc);
		}
	    }



   	 return lcs;

}

	
    /**
     * Returns the first match in the order of getLightConstraints, or null if there is none.
     */
    public mellano.oms.oem.LightConstraint getLightConstraintByAssociation(String assApId)
    {


            List<mellano.oms.oem.LightConstraint>lcs = this.getLightConstraintsByAssociation(assApId);

            if(lcs!=null && !lcs.isEmpty())
            {

            	return lcs.get(0);
            }
           
            return null;
   
    }

    public List<LightConstraint> getLightConstraintsByAssociationWithCancelOA(String assApId)
    {


   	 List<LightConstraint> lcs = new UniqueList();



   	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

        while(itr_lcs.hasNext())
        {
       	LightConstraint lc = itr_lcs.next();

		if(lc.getIsActiveVal() && lc.getAssApIdVal().equals(assApId))
		{

		    lcs.add(lc);
		}
	    }
   	 return lcs;

}
    
    
    
    
    
    /**
     * Mandatory dependents and the NOA/PRV order actions created by this order action, each listed
     * once.
     */
    public List<OmOrderAction> getAllEnforcedOAsByLightConstraints()
    {

	 List<OmOrderAction> OAs= new UniqueList();

      	 OAs.addAll(this.getDependentMandatoryOAsByLightConstraints());
      	 
      	 OAs.addAll(this.getOAsCreatedByLightConstraintDependency());
     

    	return OAs;
    }

    
    /**
     * A counterpart is collected when this end is dependent and the other end is mandatory, as
     * read by the two checks below. Inactive and empty constraints are ignored.
     */
    public List<OmOrderAction> getDependentMandatoryOAsByLightConstraints()
    {

   	 List<OmOrderAction> OAs= new UniqueList();


   	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

        while(itr_lcs.hasNext())
        {
        LightConstraint lc = itr_lcs.next();

		if( !lc.getIsActiveVal() || lc.isEmpty())
		{
		    continue;
		}



		if(this.isDependentEnabledByLightConstraint(lc, true) && this.isConstraintMandatoryOptional(lc, true)== true)
		{

		    OmOrderAction oa = this.getCorrespondingOAByLightConstraint(lc);
		    if(oa != null)
		    {
	              OAs.add(oa);
		    }

		}

	    }



   	 return OAs;
    }

    
    
    /**
     * This is true when an active constraint with PRV or NOA was not created by this order action.
     * That includes constraints whose creator is null.
     */
    public boolean isOACreatedByProductDependencies()
    {
	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

	 while(itr_lcs.hasNext())
	 {	
	    LightConstraint lc = itr_lcs.next();
	    
		if(!lc.getIsActiveVal())
		{
			continue;
		}
	    
		if(this == lc.getCreatedByDependentOAVal())
		{
			continue;
		}
	    
		if(lc.getPerformedActionVal() == PerformedActionTypeTP.PRV 
				|| lc.getPerformedActionVal() == PerformedActionTypeTP.NOA)
		{
		    return true;
		}
	    	    
		
		  
	 } 
    
         return false;  
    }


    
    
    /**
     * The result is null only when this order action has no constraints at all. Otherwise it is a
     * list that may be empty. A null associationID matches any association, and a null or empty
     * actions list matches any action.
     */
    public List<LightConstraint> getLCsByAssociationAndActions(String associationID, List<PerformedActionTypeTP.PerformedActionType> actions)
    {

    	List<LightConstraint>lcs=new ArrayList<LightConstraint>(this.getLightConstraints());

    	if(lcs == null || lcs.isEmpty())
    	{

    		return null;
    	}

    	Iterator itr_lc = lcs.iterator();
    	while(itr_lc.hasNext())
    	{
    		LightConstraint lc = (LightConstraint)itr_lc.next();
    		
    		if(!lc.getIsActiveVal()||(associationID != null && !associationID.equals(lc.getAssApIdVal()))||(actions != null && !actions.isEmpty() && !actions.contains(lc.getPerformedActionVal())))
    		{
    			itr_lc.remove();
    		}
    	}


    	return lcs;


    }


    /**
     * A null action leaves the list empty, which turns off the action filter.
     */
    public List<LightConstraint> getLCsByAssociationAndActions(String associationID, PerformedActionTypeTP.PerformedActionType action)
    {
    	  List<PerformedActionTypeTP.PerformedActionType> actions = new ArrayList<PerformedActionTypeTP.PerformedActionType>();
    	  if(action != null)
    	  {
    	      actions.add(action);
    	  }

    	 return this.getLCsByAssociationAndActions(associationID, actions);
    }

    
    

    /**
     * The result is null, never an empty list, when there are no constraints or nothing matches. A
     * null or empty actions list matches every action. With isActiveOnly false, inactive
     * constraints are included too.
     */
    public List<OmOrderAction> getAllOAsByLightConstraints(List<PerformedActionTypeTP.PerformedActionType> actions, boolean isDependent, boolean isActiveOnly)
    {

    	List<LightConstraint> lcs = this.getLightConstraints();
        if(lcs == null || lcs.isEmpty())
        {

    		return null;
    	}


        List<OmOrderAction> oas = new ArrayList();
        Iterator<LightConstraint> itr = lcs.iterator();

        while(itr.hasNext())
        {
          LightConstraint lc = itr.next();
          if(!isActiveOnly || lc.getIsActiveVal())
          {
        	 if(actions == null || actions.isEmpty() || actions.contains(lc.getPerformedActionVal()))
             {
        	    // Unlike getCorrespondingOAByLightConstraint, this does not check isEmpty. That is
        	    // why oa is tested for null.
        	    OmOrderAction oa = this != lc.getFirstOrderActionVal()?lc.getFirstOrderActionVal():lc.getSecondOrderActionVal();


        	   // The dependency flag is read on the counterpart's own end, not on this order
        	   // action's end.
        	   if(oa != null && oa.isDependentEnabledByLightConstraint(lc, isDependent))
        	   {
        	       oas.add(oa);

        	   }

             }

          }

        }

        return oas.isEmpty()? null:oas;


    }


    

     public void setInNegotiation(boolean inNego)
    {
	inNegotiation = inNego;
    }


     public boolean getInNegotiation()
    {
	return inNegotiation;
    }


    protected abstract void setisProcessStarted(boolean isProcessStarted);
    
    protected abstract boolean getisProcessStarted();
    
    /**
     * Failures are pushed to the session message stack as message 3009 instead of being thrown.
     */
    public void setIsProcessStarted(boolean in) 
    {
      try 
      {
	this.setisProcessStarted(in);

      } 
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    public boolean getIsProcessStarted() {
      try
      {
    	  return getisProcessStarted();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
   	 // A failed read also returns false, so it cannot be told apart from a process that has not
   	 // started.
   	 return false;
    }
    
    public ListSet getmAssignmentLogsVal() 
    {
	try 
	{
	      return getmAssignmentLogs();
	}
	catch (Exception e)
	{
	      IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	}
	// On failure, the error is pushed to the message stack and an empty list set is returned, so
	// callers can still iterate.
	return EpiCollections.EMPTY_LISTSET;
    }
    
    /**
     * Copies the order action's due date onto every assignment log that is not in state CO. If an
     * exception occurs, the logs already updated keep the new date and errorCN is returned.
     */
    private ErrorCode updateAssignmentLogDueDate()
    {
        try 
        {	
            List assignmentLogs = this.getmAssignmentLogsVal();
            Iterator it_al = assignmentLogs.iterator();
            while (it_al.hasNext()) 
            {
              AssignmentLog assignmentLog  = (AssignmentLog) it_al.next();
              if(assignmentLog.getmAssignmentState() != AssignmentStateTP.CO)
              {
            	  assignmentLog.setmOaDueDate(this.getDueDateVal());
              }
            }
            return ErrorCode.successCN;
        } catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
     * This always replaces any existing helper with a new one bound to this order action.
     */
    public void setOrderActionStagesHelper()
    {
	   mOrderActionStagesHelper = new OrderActionStagesHelper(this);
    }

    /**
     * The helper is created on first use and reused after that.
     */
    public OrderActionStagesHelper getOrderActionStagesHelper()
    {
    	if(mOrderActionStagesHelper != null)
    	{
    		return mOrderActionStagesHelper;
    	}
    	
    	setOrderActionStagesHelper();
    	return mOrderActionStagesHelper;
    }

    @Override
    ErrorCode updateOrganizationOwnerId() {
        try 
        {
            return this.updateAssignmentLogsOwner();

        } catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
		return ErrorCode.errorCN;
    }

	/**
	 * Same pattern as updateAssignmentLogDueDate, for the organization owner id. Logs in state CO
	 * keep their old owner.
	 */
	private ErrorCode updateAssignmentLogsOwner() {
		try 
        {	
            List assignmentLogs = this.getmAssignmentLogsVal();
            Iterator it_al = assignmentLogs.iterator();
            while (it_al.hasNext()) 
            {
              AssignmentLog assignmentLog  = (AssignmentLog) it_al.next();
              if(assignmentLog.getmAssignmentState() != AssignmentStateTP.CO)
              {
            	  assignmentLog.setmOrganizationOwnerId(this.getOrganizationOwnerIdVal());
              }
            }
            return ErrorCode.successCN;
        } catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

	}

    protected abstract int geteventCounter();
    protected abstract void seteventCounter(int eventCounter);

    protected abstract ListSet getALQT_GROUPs();
    protected abstract void setALQT_GROUPs(ListSet ALQT_GROUPs);
    protected abstract boolean addALQT_GROUPs(QtGroup o);
    protected abstract boolean removeALQT_GROUPs(QtGroup o);
	

    /** Attachments associated with this item. */
  public abstract ListSet getattachments();
  public abstract void setattachments(ListSet attachments);
  public abstract boolean addattachments(OmAttachment o);
  public abstract boolean removeattachments(OmAttachment o);
	

    /** Status of the order action. */
    public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();
    public abstract void setorderActionStatus(OrderActionStatusTP.OrderActionStatus orderActionStatus);
	

    public abstract ActionTypeTP.ActionType getorderTypeName();
    public abstract void setorderTypeName(ActionTypeTP.ActionType orderTypeName);
	

    /** The due date of the order action. */
    public abstract Date getdueDate();
    public abstract void setdueDate(Date dueDate);
	

    /** The early date of the order action. */
    public abstract Date getearlyDate();
    public abstract void setearlyDate(Date earlyDate);
	

    /** Relation between this OA and its parent. */
    public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();
    public abstract void setparentRelation(OrderActionParentRelationTP.OrderActionParentRelation parentRelation);
	

    /** Indication of whether this action serves as a 'main' OA. */
    public abstract BooleanValTP.BooleanVal getisMain();
    public abstract void setisMain(BooleanValTP.BooleanVal isMain);
	

    /** The mile stone of the order action */
    public abstract BooleanValTP.BooleanVal getisMileStoneDone();
    public abstract void setisMileStoneDone(BooleanValTP.BooleanVal isMileStoneDone);
	

  /**
   * The CaseId to which this order action belongs.
   */
  public abstract String getcaseId();
  public abstract void setcaseId(String caseId);
	

  /**
   * The original CaseId which has been assigned to this order action.
   */
   public abstract String getinitialCaseId();
   public abstract void setinitialCaseId(String initialCaseId);
	

  /**
   * The active case_id which have been assigned to this order action.
   */
   public abstract String getactiveCaseId();
   public abstract void setactiveCaseId(String activeCaseId);


  public abstract ListSet getOA_MILESTONEs();
  public abstract void setOA_MILESTONEs(ListSet oAMILESTONs);
  public abstract boolean addOA_MILESTONEs(BxMilestoneRs o);


  public abstract ApItem getAPITEM_REL();

  public abstract void setAPITEM_REL(ApItem value);


  /**
   * The explicit number of items.
   */
  public abstract int getquantity();
  public abstract void setquantity(int quantity);


  public abstract OmOrderActionAddition getORDER_ACTION_ADDITION();
  public abstract void setORDER_ACTION_ADDITION(OmOrderActionAddition ORDER_ACTION_ADDITION);


  public abstract String getxmlFileName();
  public abstract void setxmlFileName(String xmlFileName);
	

  /**
   * The reason for cancellation.
   */
  protected abstract String getcancelReason();
  protected abstract void setcancelReason(String cancelReason);

		
	/**
   * The file path of the xml file to create.
   */
  public abstract String getxmlFilePath();
  public abstract void setxmlFilePath(String xmlFilePath);
	

  /**
   * The ICS implementation library used for executing the corresponding ICS templates.
   */
  protected abstract ImplLib geticsImplLib();
  protected abstract void seticsImplLib(ImplLib icsImplLib);
	

  /**
   * Transient field holds the system cancellation reason for current order action.
   */
  protected abstract SystemOACancelReasonTP.SystemOACancelReason getsystemCancelReason();
  protected abstract void setsystemCancelReason(SystemOACancelReasonTP.SystemOACancelReason systemCancelReason);
	

  /**
   * Order which manages the order action.
   */
  public abstract OmOrder getorder();
  public abstract void setorder(OmOrder order);
	

    /** Language referenced from order. */
    protected abstract LanguageCodeTP.LanguageCode getlanguage();
    protected abstract void setlanguage(LanguageCodeTP.LanguageCode value);
	

    protected abstract String getownerRole();
    protected abstract void setownerRole(String value);
	

    protected abstract String getprivsKey();
    protected abstract void setprivsKey(String value);
	

	/** Parents order action associate id. */
	protected abstract String getparentAssociateId();
	protected abstract void setparentAssociateId(String value);
	

    protected abstract ListSet getASSOCIATED_OAs();
    protected abstract void setASSOCIATED_OAs(ListSet assOCIATEDOAs);

    protected abstract boolean addASSOCIATED_OAs(OmOrderAction o);
	

  protected abstract int getqSequenceNum();
  protected abstract void setqSequenceNum(int qSequenceNum);
	

    protected abstract ListSet getAP_VERSIONs();
    protected abstract void setAP_VERSIONs(ListSet AP_VERSIONs);
    protected abstract boolean addAP_VERSIONs(ApVersion o);

	
    protected abstract ListSet getOA_ASSIGNMENTs();
    protected abstract void setOA_ASSIGNMENTs(ListSet OA_ASSIGNMENTs);
    protected abstract boolean addOA_ASSIGNMENTs(Assignment o);
    protected abstract boolean removeOA_ASSIGNMENTs(Assignment o);
	

    protected abstract ListSet getOA_ASSIGNMENT_HISTORYs();
    protected abstract void setOA_ASSIGNMENT_HISTORYs(ListSet OA_ASSIGNMENT_HISTORYs);
    protected abstract boolean addOA_ASSIGNMENT_HISTORYs(AssignmentHistory o);
    protected abstract boolean removeOA_ASSIGNMENT_HISTORYs(AssignmentHistory o);
	

    protected abstract ListSet getNEG_ASSIGNMENTs();
	

	// Element type names of the multi-valued links
	public static final String atch$ALQT_GROUPs$ElementType = "mellano.oms.alcore.QtGroup";
	public static final String atch$attachments$ElementType = "mellano.oms.oem.OmAttachment";
	public static final String atch$OA_MILESTONEs$ElementType = "mellano.oms.bpaproxy.BxMilestoneRs";
	public static final String atch$ASSOCIATED_OAs$ElementType = "mellano.oms.oem.OmOrderAction";
	public static final String atch$AP_VERSIONs$ElementType = "mellano.oms.apcore.ApVersion";
	public static final String atch$OA_ASSIGNMENTs$ElementType = "mellano.oms.ahi.Assignment";
	public static final String atch$OA_ASSIGNMENT_HISTORYs$ElementType = "mellano.oms.ahi.AssignmentHistory";
	public static final String atch$NEG_ASSIGNMENTs$ElementType = "mellano.oms.ahi.Assignment";
	

	/**
	 * This is static, so setassignmentType changes the value for every order action in the
	 * process.
	 */
	public static String assignmentType = "T";
	public static String getassignmentType() {
		return assignmentType;
	} 
	public static void setassignmentType(String value) {
		assignmentType = value;
	}

/*
 * Abstract accessors for order action properties, plus wrapper methods that call them,
 * catch any failure, push it onto the session message stack, and return a safe default.
 * Also covers status list handling and sorting.
 */
  
    protected abstract void setNEG_ASSIGNMENTs(ListSet newval) ;
    protected abstract boolean addNEG_ASSIGNMENTs(Assignment newval) ;
    protected abstract boolean removeNEG_ASSIGNMENTs(Assignment oldval);
   
    protected abstract  String getbpName() ;
     protected abstract  void   setbpName(String newval) ;

    protected abstract  String   getinitialBpName() ;
    protected abstract  void   setinitialBpName(String newval) ;

    /**
     * The value starts at -2147483647, one above Integer.MIN_VALUE, until a setter runs. It lives
     * in this field rather than behind an abstract accessor.
     */
    private int negotiationDuration = -2147483647;
    protected int  getnegotiationDuration()    { return negotiationDuration; }
    protected void setnegotiationDuration(int val) {  negotiationDuration = val; }

    /**
     * This has the same starting value as negotiationDuration, but the field is protected, so
     * subclasses can write it without the setter.
     */
    protected int  deliveryDuration = -2147483647;
    protected int  getdeliveryDuration()    { return deliveryDuration; }
    protected void setdeliveryDuration(int val) {  deliveryDuration = val;  }

    /**
     * The value starts at -2147483647 until set, like the other duration fields.
     */
    private int notificationDuration = -2147483647;
    protected int  getnotificationDuration() { return notificationDuration; }
    protected void setnotificationDuration(int val) { notificationDuration = val; }

    protected abstract  String					    getsplitStepName();
    protected abstract  void						    setsplitStepName(String val);

	/**
	 * Id of the order unit which created the order action
	 */
	public abstract String getcreatorId();

	public abstract void setcreatorId(String newval);

	public abstract String getlastUpdatedUser();

	protected abstract void setlastUpdatedUser(String newval);

    /**
     * A null value never overwrites the stored user. An unchanged value skips the setter, so no
     * write happens when nothing differs.
     */
    public void setlastUpdatedUserVal(String val) {
        if ((val != null) && (!val.equals(getlastUpdatedUser())))
            setlastUpdatedUser(val);
    }

    protected abstract AllocTypeTP.AllocType getassignmentAllocationType();

    protected abstract void setassignmentAllocationType(AllocTypeTP.AllocType val);

   protected abstract int getdescendantsFlags();

   protected abstract void setdescendantsFlags(int x);

    /**
     * The value is held in a plain field that starts as null, not behind an abstract accessor like
     * most attributes.
     */
    private mellano.oms.apcore.ApContext apContext = null;
    protected mellano.oms.apcore.ApContext getapContext() { return apContext; }
    protected void setapContext(mellano.oms.apcore.ApContext val) { apContext = val; }

    public abstract double getincomingXmlId();

    public abstract void setincomingXmlId(double newval);

    public abstract boolean getisOnHold();

    public abstract void setisOnHold(boolean newval);
    
    public abstract String getstrConfigOA();

    public abstract void setstrConfigOA(String newval);

    /**
     * The priority of the Orderable in a negotiation process.
     */
    protected abstract int getpriorityNeg();

    protected abstract void setpriorityNeg(int newval);

    /**
     * If true, rendezvous is considered for scheduling of this order.
     */
    protected abstract boolean getscheduleRendezvousInd();

    protected abstract void setscheduleRendezvousInd(boolean newval);

    /**
     * The list of historical Assignment entities.
     */
    protected abstract List getassignmentHistory();

    protected abstract void setassignmentHistory(List newval);

    // wrapper for add multi-attach  method
    protected abstract boolean addassignmentHistory(Integer val);

    protected abstract boolean removeassignmentHistory(Integer oldval);

    protected abstract boolean getaddProductToOfferInd();
    protected abstract void setaddProductToOfferInd(boolean newval);

    protected abstract String getbackAssignmentId();
    protected abstract void setbackAssignmentId(String newval);

	protected abstract String getapplicationReferenceId();
	protected abstract void setapplicationReferenceId(String newval);
	protected abstract String getapplicationReferenceName();
	protected abstract void setapplicationReferenceName(String newval);

    public abstract OmOrderAction getoriginatingOA();
    public abstract void setoriginatingOA(OmOrderAction newval);

    protected abstract List getrequestIds();
    protected abstract void setrequestIds(List newval);
    protected abstract boolean addrequestIds(String val);

    protected abstract int getcontinueOA();
    protected abstract void setcontinueOA(int newval);

    public abstract Date getceaseServiceRequiredDate();
    public abstract void setceaseServiceRequiredDate(Date newval);

	public abstract Date getprovisioningCompletionDate();
    public abstract void setprovisioningCompletionDate(Date newval);

     protected abstract OrderActionGroup getOA_GROUP();
     protected abstract void setOA_GROUP(OrderActionGroup newval);

    protected abstract CancelAllowedTP.CancelAllowed getcancelAllowed();
    protected abstract void setcancelAllowed(CancelAllowedTP.CancelAllowed newval);

    public abstract String getreasonId();
    public abstract void setreasonId(String newval);

    public abstract String getreasonFreeText();
    public abstract void setreasonFreeText(String newval);
    
    /**
     *  The set of order action statuses, which belongs to the order action, 
     *  interpreted as "current" (relevant).
     */
    protected abstract ListSet getcurrentSTATUS();
    protected abstract void setcurrentSTATUS(ListSet newval);
    // wrapper for add multi-attach  method
    protected abstract boolean addcurrentSTATUS(OmStatus val);

    /**
     *  The set of order action statuses, which belongs to the order action, 
     *  interpreted as "historical" (irrelevant).
     */
    protected abstract ListSet gethistorySTATUS();
    protected abstract void sethistorySTATUS(ListSet newval);
    // wrapper for add multi-attach  method
    protected abstract boolean addhistorySTATUS(OmStatus val);
    
    /**
     *  The statuses and documents records of the order action.
     */
    protected abstract OmDocInfo getOA_DOCS();
    protected abstract void setOA_DOCS(OmDocInfo newval);

    protected abstract InstAddressTP.InstAddress getinstAddressType();
    protected abstract void setinstAddressType(InstAddressTP.InstAddress newval);

    protected abstract boolean getamendDueDateInd();
    protected abstract void setamendDueDateInd(boolean newval);
    protected abstract AmendAllowedTP.AmendAllowed getAmendAllowedInd();
    protected abstract void setAmendAllowedInd(AmendAllowedTP.AmendAllowed newval);
    protected abstract boolean getreplaceOfferInd();
    protected abstract void setreplaceOfferInd(boolean newval);
    
      public abstract ListSet getm_trackingApp();
      public abstract void setm_trackingApp(ListSet newval);
      
      // wrapper for add multi-attach  method
      public abstract boolean addm_trackingApp(OmtrackingApplication val);
      
      protected abstract Omisp getm_ISP();
      protected abstract void setm_ISP(Omisp newval);

      
      public abstract Date getm_provisioningDate();
      public abstract void setm_provisioningDate(Date newval);
          
    
    protected abstract List getactivityNames();
    protected abstract void setactivityNames(List newval);
    
    protected abstract ListSet getcriterias();
    protected abstract void setcriterias(ListSet newval);
    protected abstract boolean addcriterias(Criteria val);
    
    /**
      * The list of the open Synchronization Groups (material/infrastructure) where order action is waiting as a succesor. 
      * @see SyncGroup
      */
    
    protected abstract ListSet getsyncGroups();
    protected abstract void setsyncGroups(ListSet newval);
    protected abstract boolean removesyncGroups(SyncGroup oldval);
    
    public abstract Set getsentContractNames();
    public abstract void setsentContractNames(Set newval);
    public abstract boolean addsentContractNames(String newval);
    public abstract boolean removesentContractNames(String newval);
    
    protected abstract boolean getisInError();
    protected abstract void setisInError(boolean newval);
    
    protected abstract Date getfutureResumeDate();
    protected abstract void setfutureResumeDate(Date newval);
    /**
     * This is the wrapper pattern used throughout the class. The abstract accessor is called, any
     * exception is pushed onto the session message stack as message 3009, and a default is
     * returned instead of rethrowing. Getters fall back to null, false, AmendAllowedTP.NA or
     * EpiCollections.EMPTY_LISTSET. Setters return ErrorCode.errorCN, or nothing when void.
     */
    public  Date getfutureResumeDateVal() {
                try {
                    return getfutureResumeDate();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
                        }
      }

      public void setfutureResumeDateVal(Date val) {
                  try {
                    setfutureResumeDate(val);
                  } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                   }
      }
      
    public boolean getisInErrorVal() {
                try {
                    return getisInError();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return false;
                        }
      }
      
      public void setisInErrorVal(boolean val) {
                    try {
                      setisInError(val);
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                     }
      }  
    
    protected abstract int getitempartitionKey();
    protected abstract void setitempartitionKey(int newval);
    
    /**
     * Unlike the other Val accessors, the partition key accessors have no catch, so any exception
     * from the abstract accessor reaches the caller.
     */
    public int getItemPartitionKeyVal() { return getitempartitionKey(); }
    
    public void setItemPartitionKeyVal(int val) { setitempartitionKey(val); }
      
    protected abstract OrderActionContext getorderActionContext();
    protected abstract void setorderActionContext(OrderActionContext newval);
    
     public OrderActionContext getorderActionContextVal() {
                try {
                    return getorderActionContext();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
                        }
      }
      
      public void setorderActionContextVal(OrderActionContext val) {
                try {
                      setorderActionContext(val);
                  } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
      }
 
   
    /**
     * This returns the first current status whose order action id equals iOrderActionId and whose
     * status is the same instance as iOaStatus. The match is in iteration order of the current
     * set.
     */
    public OmStatus findStatusInCurrent(String iOrderActionId,OmOaStatusTP.OmOaStatus  iOaStatus)
    {		
		try
		{ 
			String tmpOrderActionId = null;
			OmOaStatusTP.OmOaStatus tmpOaStatus=null;

                       Iterator _itr_relevant = getcurrentSTATUS().iterator();
                       while (_itr_relevant.hasNext()) {
                        OmStatus relevant = (OmStatus)_itr_relevant.next();

				 tmpOrderActionId = relevant.getOrderActionIdVal();
				 tmpOaStatus = relevant.getOaStatusVal();

				// A null iOrderActionId throws here. The catch then pushes a message and the
				// method returns null, the same result as "not found". Only the message stack
				// tells the two cases apart.
				if ((iOrderActionId.equals(tmpOrderActionId)) &&
					(iOaStatus == tmpOaStatus))
				{		
					return relevant;
				}
			}
		}
		
		catch(Exception e) {
		IlMessage msg = new IlMessage(3009,e, true);
        IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}
     
    
    public Omisp getOMISP()
    {
          try {
          return getm_ISP();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
                        }
    

    }
    
    /**
     * This returns successCN when the abstract setter completes and errorCN when it throws. In
     * either case the caller must check the returned code, since nothing is rethrown.
     */
    public ErrorCode setOMISP(Omisp newval)
    {
         try {
              this.setm_ISP(newval);
              return ErrorCode.successCN;
              } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }

    public boolean getAmendDueDateIndVal()
    {
    try {
        return getamendDueDateInd();
                  } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                    }
    }
      
    public ErrorCode setAmendDueDateIndVal(boolean newval)
    {
          try {
        setamendDueDateInd(newval);
        return ErrorCode.successCN;
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009,e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }

    public AmendAllowedTP.AmendAllowed getAmendAllowedIndVal()
    {
    try {
        return getAmendAllowedInd();
                  } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e, true);
                    IlSession.getSession().getMessageStack().push(msg);
        // On failure the caller receives AmendAllowedTP.NA rather than null, so the result can be
        // used without a null check.
        return AmendAllowedTP.NA;
                    }
    }

    public ErrorCode setAmendAllowedIndVal(AmendAllowedTP.AmendAllowed newval)
    {
          try {
        setAmendAllowedInd(newval);
        return ErrorCode.successCN;
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009,e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }

    public boolean getReplaceOfferIndVal()
    {
    try {
          return getreplaceOfferInd();
              } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
                }
      }

      public ErrorCode setReplaceOfferIndVal(boolean newval)
    {
          try {
          setreplaceOfferInd(newval);
          return ErrorCode.successCN;
         } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
        }
      }
          public ListSet getTrackingApplication(){
          try {
            return getm_trackingApp();
            } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
              IlSession.getSession().getMessageStack().push(msg);
              // On failure the shared empty constant is returned. setCurrentStatusVal tests for
              // this exact instance by identity.
              return EpiCollections.EMPTY_LISTSET;
              }
    }

    public InstAddressTP.InstAddress getInstAddressTypeVal() {
                try {
                    return getinstAddressType();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
    }
    
    /**
     * The install address type is stored as given. A null value is passed to the abstract setter
     * without any check.
     */
    public ErrorCode setInstAddressTypeVal(InstAddressTP.InstAddress newval) {
                try {
                    setinstAddressType(newval);
                    return ErrorCode.successCN;
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
      }
    /**
      * This method returns the Cancel allowed attribute value
      */
       
         public CancelAllowedTP.CancelAllowed getCancelAllowedVal() {
                try {
                    return getcancelAllowed();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
    }
    
     /**
      * This method sets the Cancel allowed attribute value in the orderAction.
      */
     public ErrorCode setCancelAllowedVal(CancelAllowedTP.CancelAllowed iNewval)
     {
            try {
                        setcancelAllowed(iNewval);
                            return ErrorCode.successCN;
                        } catch (Exception e) {
                  IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }                                 
	public String getReasonIdVal() {
                try {
                    return getreasonId();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
	}

    public ErrorCode setReasonIdVal(String newval) {
                try {
                    setreasonId(newval);
                    return ErrorCode.successCN;
                 } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
	}

    public String getReasonFreeTextVal() {
                try {
                    return getreasonFreeText();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
    }


     public ErrorCode setReasonFreeTextVal(String newval) {
                try {
                    // Only this setter passes its input through OmHooks.remarkForbiddenStrings
                    // before storing it. The stored free text can therefore differ from newval.
                    setreasonFreeText(OmHooks.remarkForbiddenStrings(newval));
                    return ErrorCode.successCN;
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
    }

     public void addHistoryStatus(OmStatus newval) {
                try {
                    // A new list is built from the current history plus the new status, and it
                    // replaces the attached set as a whole. The addhistorySTATUS accessor is not
                    // used here.
                    UniqueList hStatus = new  UniqueList(gethistorySTATUS());
                hStatus.add(newval);
                sethistorySTATUS(hStatus);
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
        }

    /**
     * Callers that add many statuses at once go through setCurrentStatusVal, which calls this
     * method for each element.
     */
    public void addCurrentStatus(OmStatus newval) {
        try {
                // The local add happens first. If the parent lookup or the parent add then throws,
                // the status stays on this order action and the failure is only pushed to the
                // message stack.
                addcurrentSTATUS(newval);
                // Only a quantity order action passes the status up. The call is recursive, so the
                // status climbs the parent chain for as long as each parent is also a quantity
                // order action.
                if (getConfigOAVal() == Ilconstant.inQuantity) {
                    //we should add "newval" to the parent
                    AnyObjectHolder parentH = new AnyObjectHolder();
                    IlQuery.getEntityByKey(OmOrderAction.class, getParentOrderUnitIdVal(), parentH);
                    OmOrderAction parent = (OmOrderAction)parentH.value;
                    parent.addCurrentStatus(newval);
                }
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
        }

      public ListSet getHistoryStatusVal() {
                try {
                    // The starting value is overwritten at once by the size of the history set.
                    int sz = -2147483647;
                    sz = gethistorySTATUS().size();
                    //Sort
                      if ((gethistorySTATUS() != null) &&
                        (sz > 1)) {

                        //Use of ArrayList
                        java.util.List ul = new java.util.ArrayList(gethistorySTATUS());
                        // Collections.sort is stable, so statuses that compareByStartDate ranks
                        // equal keep their previous relative order. For example, two statuses with
                        // the same start date stay in the order they were stored.
                        java.util.Collections.sort(ul,
                                                   new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    return compareByStartDate(o1, o2);
                                    }
                            });

                        //add to the ListSet
                        ListSet ls = new TypedListSet(Object.class);
                        ls.addAll(ul);
                        // The stored history set is replaced by the sorted copy, so later reads
                        // see start-date order. A set of zero or one element is left untouched.
                        setHistoryStatusVal(ls);
                    }
                    return gethistorySTATUS();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return EpiCollections.EMPTY_LISTSET;
            }
      }
         /**
          * This is a direct replace with no sorting or parent propagation, unlike
          * setCurrentStatusVal.
          */
         public ErrorCode setHistoryStatusVal(ListSet newval) {
                try {
                    sethistorySTATUS(newval);
                    return ErrorCode.successCN;
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
      }

          public ListSet getCurrentStatusVal() {
                    try {
                        // The starting value is overwritten at once by the size of the current
                        // set.
                        int sz = -2147483647;
                        sz = getcurrentSTATUS().size();
                        //Sort
                          if ((getcurrentSTATUS() != null) &&
                            (sz > 1)) {

                            //Use of ArrayList
                            java.util.List ul = new java.util.ArrayList(getcurrentSTATUS());
                            java.util.Collections.sort(ul,
                                                       new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        return compareByStartDate(o1, o2);
                                        }
                                });

                            //add to the ListSet
                            ListSet ls = new TypedListSet(Object.class);
                            ls.addAll(ul);
                            // Reading the statuses writes them back in sorted order, so this
                            // getter has side effects. It replaces the stored set and, for a
                            // quantity order action, also resets the parent's current statuses.
                            setCurrentStatusVal(ls);
                        }
                        return getcurrentSTATUS();
                    } catch (Exception e) {
                IlMessage msg = new IlMessage(3009,e, true);
                            IlSession.getSession().getMessageStack().push(msg);
                            return EpiCollections.EMPTY_LISTSET;
                }
         }
          
       // for quantity
       public ErrorCode setCurrentStatusVal(ListSet newval) {
                   try {
                       // The current set is emptied before anything else. If newval is null, the
                       // iterator call below throws after this point, so the method returns
                       // errorCN and leaves this order action with no current statuses.
                       setcurrentSTATUS(EpiCollections.EMPTY_LISTSET);
                       // This is an identity check against the shared constant, so only
                       // EpiCollections.EMPTY_LISTSET itself skips the rebuild. Any other empty
                       // set still reaches the quantity branch and replaces the parent's current
                       // statuses with an empty set.
                       if (newval != EpiCollections.EMPTY_LISTSET) {
                           //we should add all newval to the current status
                           Iterator _itr = newval.iterator();
                           while (_itr.hasNext()) {
                               OmStatus os = (OmStatus)_itr.next();
                               // Each status goes through addCurrentStatus, so for a quantity
                               // order action every element is also added to the parent, one at a
                               // time.
                               addCurrentStatus(os);
                           }
                           // After the per-element adds, the parent's current set is replaced
                           // wholesale with newval. The parent therefore ends up holding exactly
                           // newval, and the same rule then applies to its own parent in turn.
                           if (getConfigOAVal() == Ilconstant.inQuantity) {
                               //we should add "newval" to the parent
                               AnyObjectHolder parentH = new AnyObjectHolder();
                               IlQuery.getEntityByKey(OmOrderAction.class, getParentOrderUnitIdVal(), parentH);
                               OmOrderAction parent = (OmOrderAction)parentH.value;
                               parent.setCurrentStatusVal(newval);
                           }
                       }
                       return ErrorCode.successCN;
                       } catch (Exception e) {
               IlMessage msg = new IlMessage(3009,e, true);
                           IlSession.getSession().getMessageStack().push(msg);
                           return ErrorCode.errorCN;
               }
         }

    /**
     * These are element class names for the multi-valued attributes. The OmStatus casts in this
     * class rely on currentSTATUS and historySTATUS holding OmStatus. The name strings must stay
     * fully qualified and match the accessor types above.
     */
    public static final String atch$assignmentHistory$ElementType = "java.lang.Integer";
    public static final String atch$requestIds$ElementType = "java.lang.String";
    public static final String atch$currentSTATUS$ElementType = "mellano.oms.oem.OmStatus";
    public static final String atch$historySTATUS$ElementType = "mellano.oms.oem.OmStatus";
    public static final String atch$m_trackingApp$ElementType = "mellano.oms.oem.OmtrackingApplication";
    public static final String atch$activityNames$ElementType = "java.lang.String";
    public static final String atch$criterias$ElementType = "mellano.oms.ahi.ahsynch.Criteria";
    public static final String atch$syncGroups$ElementType = "mellano.oms.ahi.ahsynch.SyncGroup";
    public static final String atch$sentContractNames$ElementType = "java.lang.String";
    private Service icsService;
    /**
     * These are method signature strings kept as constants. They must match the named methods if
     * those methods change.
     */
    public static final String atch$getHistoryStatusVal$Signature = "mellano.oms.oem.OmStatus[] getHistoryStatusVal( )";
    public static final String atch$getCurrentStatusVal$Signature = "mellano.oms.oem.OmStatus[] getCurrentStatusVal( )";
    public static final String atch$getDependentOrderActions$Signature = "mellano.oms.infra.ErrorCode getDependentOrderActions( mellano.oms.oem.OmOrderAction[], boolean)";
    public static final String atch$getRendezvousOrderActions$Signature = "mellano.oms.infra.ErrorCode getRendezvousOrderActions( mellano.oms.oem.OmOrderAction[], mellano.oms.infra.domains.MilestoneTypeTP$MilestoneType, boolean)";
    public static final String atch$getOrderActionByParentOAId$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByParentOAId( java.lang.String)";
    public static final String atch$getOrderActionByOrderId$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByOrderId( java.lang.String)";
    public static final String atch$getAmendingOA$Signature = "ErrorCode getAmendingOA( mellano.oms.oem.OmOrderAction[])";

/**
 * Abstract persistent order action. Accessors ending in Val never throw: any failure pushes
 * message 3009 on the session message stack and returns null, errorCN or -2147483647, so callers
 * must check the result or the stack.
 */

	public OmDocInfo getOA_DOCSVal() {
	    try {
	        return getOA_DOCS(); 
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);     
	        return null; // Compiler needs it
	    }
	}

	/**
	* Set by value
	*/
	public ErrorCode setOA_DOCSVal(OmDocInfo newval) {
	    try {
	        setOA_DOCS(newval);
	        return ErrorCode.successCN;
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);     
	        return ErrorCode.errorCN; // Compiler needs it
	    }
	} 
	/*
	********************************************************************
	*    The group of Accessor functions for persistent attribute     * 
	*                   OrderActionGroup	OA_GROUP
	********************************************************************
	*/
	/**
	* Get by value
	*/
	public OrderActionGroup getOA_GROUPVal() {
	    try {
	        return getOA_GROUP();
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null; // Compiler needs it
	    }
	}
	/**
	 * Returns null when no group is set or its activity name differs, including when activityName
	 * is null.
	 */
	public OrderActionGroup getOAGroupByActivityName(String activityName) {
	    try {
	        if (
	            getOA_GROUP()==null ||
	            !getOA_GROUP().getActivityNameVal().equals(activityName)
	        ){
	        	return null;
	        } else {
	        	return getOA_GROUP();
	        }
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, 
	                e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null; // Compiler needs it
	    }
	}
	
	/**
	* Set by value
	*/
	public ErrorCode setOA_GROUPVal(OrderActionGroup newval) {
	    try {
	        setOA_GROUP(newval);
	        return ErrorCode.successCN;
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN; // Compiler needs it
	    }
	}
	
	
	public ErrorCode deleteGroup(String activityName){
		try {
			// With no group set this throws, so errorCN is returned with a message pushed. A name
			// mismatch returns errorCN without one.
			if (getOA_GROUP().getActivityNameVal().equals(activityName)) {
				setOA_GROUP(null);
				return ErrorCode.successCN;
			} else {
				return ErrorCode.errorCN;
			}
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, 
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // Compiler needs it
		}
	}//method deleteGroup ends here

	/*
	********************************************************************
	*    The group of Accessor functions for persistent attribute     * 
	*                   Date	ceaseServiceRequiredDate
	********************************************************************
	*/
	/**
	* Get by value
	*/
	public Date getceaseServiceRequiredDateVal() {
	    try {
	        return getceaseServiceRequiredDate();
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg); 
	        return null; // Compiler needs it
	    }
	}
	/**
	* Set by value
	*/
	public ErrorCode setceaseServiceRequiredDateVal(Date newval) {
	    try {
	        setceaseServiceRequiredDate(newval);
	        return ErrorCode.successCN;
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg); 
	        return ErrorCode.errorCN; // Compiler needs it
	    }
	}
	
	
	/**
	 * Failures surface only on the message stack, since nothing is returned.
	 */
	public void setPriorityNeg (int newVal) {
	    try {   		
	        setpriorityNeg(newVal);
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
	}
	
	/*
	********************************************************************
	*    The group of Accessor functions for persistent attribute     * 
	*                   Integer	priorityNeg
	********************************************************************
	*/
	/**
	* Priority Number For Negotiation Engine
	*/
	public int getPriorityNegVal()
	    {
	        try
	        {
	            // -2147483647 marks the priority as not yet computed. New stores it, and the first
	            // read here replaces it from TBNEG_PRIORITY or with the id-based fallback.
	            if(getpriorityNeg() == -2147483647)
	            {
                    DataStore ds = DataStore.find("GEN_DS");
                    JdbcConnector jdbcConn = (JdbcConnector)ds.getConnector();
                    Connection conn = jdbcConn.getConnection();
                    PreparedStatement stmt = null;
                    ResultSet resSet = null;
                    int priority;
	                
                    try
	                {
	                    // Returning here runs the finally block, so the connection is still
	                    // released. It skips the fallback below, so the value stays unset and the
	                    // lookup repeats on the next call.
	                    ApItem apItem = getAPITEM_RELVal();
                        if(apItem == null){
                            return -2147483647;
                        }
                                                        
                        String serviceType = Utils.strCast(apItem.getServiceTypeVal());   
                        
                        // Get the priority according to the service type and process name
                        String query = "SELECT TBNEG_PRIORITY.PRIORITY FROM " + 
                        "TBNEG_PRIORITY WHERE TBNEG_PRIORITY.SERVICE_TYPE = ?" +
                        " AND " +
                        "(TBNEG_PRIORITY.PROCESS_NAME = ? OR " + 
                        "TBNEG_PRIORITY.PROCESS_NAME IS NULL) " +                   
                        "ORDER BY TBNEG_PRIORITY.PROCESS_NAME";
                        stmt = conn.prepareStatement(query);
                        stmt.setString(1, serviceType);
                        // For a global order action, New stores the process name in initialBpName,
                        // not bpName.
                        stmt.setString(2, Utils.strCast(getbpName()));
                        resSet = stmt.executeQuery();  
                        if(resSet != null){
                            if(resSet.next()){
                                priority = resSet.getInt(1);
                                // Stored so later calls return it without a database round trip.
                                setpriorityNeg(priority);
                            }
                        }               
	                }
	                
	                catch (SQLException e) 
	                {
	                    IlMessage msg1 = new IlMessage(3009, e, true);
	                    IlSession.getSession().getMessageStack().push(msg1);    
	                }
	                finally 
	                {
	                    // Each close has its own try, so a failure closing one resource does not
	                    // stop the others from being closed.
	                    try 
	                    {
	                        if (null != stmt) 
	                        {
	                            stmt.close();
	                        }
	                    }
	                    catch(Exception e) 
	                    {
	                        IlMessage msg1 = new IlMessage(
	                                1000507, "Statement", e, true);
	                        IlSession.getSession().getMessageStack().push(msg1);    
	                    }
	                    try 
	                    {
	                        if (null != resSet) 
	                        {
	                            resSet.close();
	                        }
	                    }
	                    catch(Exception e) 
	                    {
	                        IlMessage msg1 = new IlMessage(
	                          1000507, "ResultSet", e, true);
	                        IlSession.getSession().getMessageStack().push(msg1);    
	                    }
	                    if(conn != null)
	                    {
	                        // The connection is handed to the app server cleanup before it is
	                        // closed.
	                        AppServerInfoFactory.get().cleanupConnection(conn);
	                        try 
	                        {
	                            conn.close();
	                        }
	                        catch (SQLException e) 
	                        {
	                            IlMessage msg1 = new IlMessage(
	                                    1000507, "Connection", e, true);
	                            IlSession.getSession().getMessageStack().push(msg1);    
	                        }
	                    }
	                }
                    // Reached when no row matched or the query failed. The fallback derives a
                    // priority from the order unit id, e.g. hashCode 42 gives 1000042. A negative
                    // hashCode gives a lower value, and the sum wraps on int overflow.
                    if(getpriorityNeg() == -2147483647){
                        setpriorityNeg(MAX_PRIORITY + getOrderUnitIdVal().hashCode());
                    }
	            }
		        return getpriorityNeg();
	        }
	        catch (Exception ex1)
	        {
	            IlMessage msg = new IlMessage(3009, ex1, true);
	            IlSession.getSession().getMessageStack().push(msg);
	            return -2147483647;
	        }
	    }
	/**
	 * Callback comparing two order actions, given by their ids, by negotiation priority.
	 * Returns a negative, zero or positive value as the first priority is lower than, equal to or
	 * higher than the second one, 0 if an id is null.
	 */
    public static int  compareByPriorityNegCb(String firstId, String secondId ){
        try {
        	OmOrderAction firstOA = null;
        	OmOrderAction secondOA = null;
        	
        	// Treating a missing id as equal keeps the two null cases from needing entity lookups.
        	if (firstId == null || secondId == null) {
        		return 0;
        	}
        	
        	// The holder starts empty; getEntityByKey fills value. If no entity is found, the
        	// dereference below throws and the catch returns -2147483647, which orders the first
        	// id before the second.
        	AnyObjectHolder firstOAH = new AnyObjectHolder(firstOA);
        	
        	IlQuery.getEntityByKey(OmOrderAction.class, firstId, firstOAH);
        	firstOA = (OmOrderAction) firstOAH.value;
            
            AnyObjectHolder secondOAH = new AnyObjectHolder(secondOA);
            IlQuery.getEntityByKey(OmOrderAction.class, secondId, secondOAH);
            secondOA = (OmOrderAction) secondOAH.value;
            
        	int firstPR = firstOA.getPriorityNegVal();
        	int secondPR = secondOA.getPriorityNegVal();
        	
        	// A negative result means the first order action has the lower negotiation priority
        	// value.
        	return Integer.compare(firstPR, secondPR); 
        	
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
        
    }
    
    
    /**
     * Builds a standalone placeholder order action with no order, parent "NA", status FI and
     * inactive. Returns null if id allocation or entity creation fails; the status held in
     * oStatusH is not inspected.
     */
    public static OmOrderAction  NewFictitious(String iCustomerId) {
		try {
			ErrorCode oStatus = null;
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

			String newId = OmObj.getNewOrderUnitId(oStatusH);


			OmOrderAction orderAct = null;

			if (newId == null) {
				return null;
			}

			IlEntityHolder orderActH = new IlEntityHolder(orderAct);
			if (Factory.createEntity(OmOrderAction.class , Utils.strCast(newId), orderActH) != ErrorCode.successCN) {
				orderAct = (OmOrderAction)orderActH.value;
				return null;
			}

			orderAct = (OmOrderAction)orderActH.value;
			orderAct.setorderUnitId(newId);
			orderAct.setparentOrderUnitId("NA");
			orderAct.setorder(null);
			orderAct.setorderTypeName(ActionTypeTP.PR);
			orderAct.setcustomerId(iCustomerId);
			orderAct.setparentRelation(OrderActionParentRelationTP.NA);
			orderAct.setorderActionStatus(OrderActionStatusTP.FI);
			orderAct.setisActive(BooleanValTP._0);
			return orderAct;
			
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);     
			return null; // Compiler needs it
		}
	}

    /**
     * Creates and fully initialises an order action under orderActionDetails' parent. Returns
     * null, with a message pushed, on any failure. The parent must be an OmOrder or an
     * OmOrderAction whose order can be resolved.
     */
    public static OmOrderAction New(OrderActionParam orderActionDetails) {
		try{
			OmOrderUnit parent = orderActionDetails.getparentOrderUnit();
			Date dCurrentDate = orderActionDetails.getcurrentDate();
			String sRefNum = null;
			AllocTypeTP.AllocType allocationType = null;

			IlSession session = IlSession.getSession();
			OmOrderAction lastOA = (OmOrderAction)session.getLastNegProcessObjectVal();

			ErrorCodeHolder oStatusH = new ErrorCodeHolder();
			String newId = OmObj.getNewOrderUnitId(oStatusH);
			if (newId==null) { return null; }

			OmOrderAction orderAct = null;

			IlEntityHolder orderActH = new IlEntityHolder(orderAct);
			if(Factory.createEntity("mellano.oms.oem.OmOrderAction" , Utils.strCast(newId), orderActH) != ErrorCode.successCN){
				return null;
			}

			orderAct = (OmOrderAction)orderActH.value;
			orderAct.setorderUnitId(newId);
			orderAct.setparentOrderUnitId(parent.getOrderUnitIdVal());
			orderAct.setorderTypeName(orderActionDetails.getorderActionType());
			orderAct.setcustomerId(orderActionDetails.getcustomerId());
			orderAct.setparentRelation(orderActionDetails.getparentRelation());
		
			// Overwritten below according to assignmentType.
			orderAct.setorganizationOwnerId(orderActionDetails.getownerId());
			orderAct.setcreatorId(orderActionDetails.getownerId());

			orderAct.setlanguage(orderActionDetails.getlanguageCode());
			orderAct.setownerRole(orderActionDetails.getownerRole());
			orderAct.setprivsKey(orderActionDetails.getprivsKey());
			orderAct.seticsImplLib(orderActionDetails.geticsLib());
			// A global order action keeps the process name only as its initial one.
			if (orderActionDetails.isGlobalOA()) {
                orderAct.setinitialBpName(orderActionDetails.getbusinessProcessName());
			} else {
                orderAct.setbpName(orderActionDetails.getbusinessProcessName());
			}
			orderAct.setassignmentHistory(Collections.EMPTY_LIST);
			orderAct.addassignmentHistory(-2);
			orderAct.setbackAssignmentId(null);
			orderAct.setlastUpdatedUserVal(orderActionDetails.getownerId());

			// Initiation of organizationOwnerId 
			if(assignmentType.equals("U")){
				orderAct.setorganizationOwnerId(orderActionDetails.getownerId());
			}else if(assignmentType.equals("T")){
				// With the default "T" the owner is the session's team, not the owning user.
				orderAct.setorganizationOwnerId(Utils.strCast(session.getTeamVal()));
			}else{
				orderAct.setorganizationOwnerId(null);
			}

			if (orderAct.geticsImplLib() != null) {
                orderAct.setxmlFileName(orderAct.geticsImplLib().getXmlFileName());
                orderAct.setincomingXmlId(orderAct.geticsImplLib().getXmlFileId());
			} else {
                // incomingXmlId is a double, so NaN is used where there is no id.
                orderAct.setxmlFileName(null);
                orderAct.setxmlFilePath(null);
                orderAct.setincomingXmlId(Double.NaN);
			}

			orderAct.setAPITEM_REL(orderActionDetails.getAPITEM_refVal());
			orderAct.setOMORDER_ACTION_CHILDs(EpiCollections.EMPTY_LISTSET);
			orderAct.setOMREMARKs(EpiCollections.EMPTY_LISTSET);


			// The id is recorded only when the session has no last negotiation process object.
			if (lastOA == null) {
				session.setnewPOIdsVal(newId);          
			}

			// A direct child of an order is the main action. A child of another order action takes
			// the order from that action and is not main.
			if (parent instanceof OmOrder) {
				orderAct.setorder((OmOrder)parent);
                orderAct.setisMain(BooleanValTP._1);            
			} else {
                orderAct.setorder(((OmOrderAction)parent).getOrderVal(true));
                orderAct.setisMain(BooleanValTP._0);
			}                
            orderAct.setsalesChannel(orderAct.getorder() != null ? orderAct.getorder().getSalesChannelVal() : session.getSalesChannel());
            
            // The order is dereferenced from here on, so a parent with no resolvable order fails
            // here and New returns null.
            int noc = orderAct.getorder().getnumOfChildren();
			orderAct.getorder().setnumOfChildren(noc+1);
			
			// Cancel and amend actions draw successive reference numbers from the parent. The
			// parent's last used number is seeded from its own reference number and then advanced,
			// so siblings never reuse one. Other actions get the new id plus "A", e.g. "12345A".
			if (orderAct.getparentRelation() == OrderActionParentRelationTP.CA || orderAct.getparentRelation() == OrderActionParentRelationTP.AM) {
				StringHolder sRefNumH = new StringHolder(sRefNum);
				if (parent.getLastUsedRefNumber() == null) {
					parent.setLastUsedRefNumber(parent.getreferenceNumber());
				}
				OmHooks.getNextReferenceNumber(orderAct, parent.getLastUsedRefNumber(), sRefNumH);
				sRefNum = sRefNumH.value;
				parent.setLastUsedRefNumber(sRefNum);
			} else {
				sRefNum = newId+"A";
			}
			orderAct.setreferenceNumber(sRefNum);

			orderAct.setLastUsedRefNumber(sRefNum);               

			orderAct.setorderActionStatus(OrderActionStatusTP.IN);
			orderAct.setisActive(BooleanValTP._1);
			orderAct.setconfigOA(Ilconstant.regular);
			// A cancel applies from now; other actions inherit the order's application date.
			if (orderAct.getparentRelation() == OrderActionParentRelationTP.CA) {
				orderAct.setapplicationDate(dCurrentDate);
			} else {
				orderAct.setapplicationDate(orderAct.getorder().getApplicationDateVal());
			}
			orderAct.setdueDate(dCurrentDate);
			orderAct.setserviceRequiredDate(orderAct.getorder().getServiceRequiredDateVal());
			orderAct.setpriority(orderAct.getorder().getpriority());
			orderAct.setcontactId(orderAct.getorder().getcontactId());
			orderAct.setorderUnitType(orderAct.getorder().getorderUnitType());
            orderAct.seteventCounter(0);
			orderAct.setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
			orderAct.setearlyDate(null);
			orderAct.setcaseId(null);
			orderAct.setinitialCaseId(null);
			orderAct.setactiveCaseId(null);
			orderAct.setOA_MILESTONEs(EpiCollections.EMPTY_LISTSET);
			orderAct.setquantity(0);
			orderAct.setsystemCancelReason(null);
			orderAct.setparentAssociateId(null);
			orderAct.setASSOCIATED_OAs(EpiCollections.EMPTY_LISTSET);
			// -2147483647 is used throughout as the not-set value for integer attributes.
			orderAct.setqSequenceNum(-2147483647);
			orderAct.setAP_VERSIONs(EpiCollections.EMPTY_LISTSET);
			orderAct.setOA_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
			
			orderAct.setnegotiationDuration(-2147483647);
			orderAct.setdeliveryDuration(-2147483647);
			orderAct.setnotificationDuration(-2147483647);
			orderAct.setsplitStepName(null);
			orderAct.setcancelReason(null);
			orderAct.setscheduleRendezvousInd(false);
			orderAct.setchildrenIds(Collections.EMPTY_LIST);
			// Leaves the negotiation priority for getPriorityNegVal to compute on first read.
			orderAct.setpriorityNeg(-2147483647);
			orderAct.setcontinueOA(0);
			orderAct.setNEG_ASSIGNMENTs(EpiCollections.EMPTY_LISTSET);
			orderAct.setdescendantsFlags(0);
            orderAct.setisOnHold(false);
			orderAct.setstrConfigOA(null);
			orderAct.setaddProductToOfferInd(false);

			// The addition may return another instance, so every later setter goes to the returned
			// object.
			orderAct = OmOrderActionAddition.createNewOrderActionAddition(newId,orderAct);
			if (orderAct == null) { return null; }

			AllocTypeHolder allocationTypeH = new AllocTypeHolder(allocationType);
			// Runs after the addition so the hook sees the fully initialised order action.
			AlHook.getAssignmentAllocationType(orderActionDetails.getbusinessProcessName(),orderAct,allocationTypeH);
			allocationType = allocationTypeH.value;

			orderAct.setassignmentAllocationType( allocationType);

			orderAct.setceaseServiceRequiredDate(null);
			orderAct.setreasonId(null);
			orderAct.setreasonFreeText(null);
			// The initial NP status object is created under the same id as the order action.
			OmStatus.createOMSTATUS(newId, OmOaStatusTP.NP, new OmStatusHolder());
			orderAct.sethistorySTATUS(EpiCollections.EMPTY_LISTSET);
			orderAct.setinstAddressType(null);
			orderAct.setcustomerWillReContactInd(false);
			orderAct.setrecontactPeriod(RecontactPeriodTP._1);
			orderAct.setrecontact_in_month(-2147483647);
			orderAct.setrecontact_in_year(-2147483647);
			orderAct.setextReferenceRemark(null);
			orderAct.setextReferenceNum(null);
			orderAct.setcreationDate(dCurrentDate);			
			orderAct.setorderUnitPROVISIONING_INFO(OmProvisioningInfo.createProvisioningInfoObj(newId));
			orderAct.setOA_DOCS(OmDocInfo.createDocumentInfoObj(newId));

			// This is for the feature of order action group.
			orderAct.setOA_GROUP(null);
			orderAct.setcancelAllowed(CancelAllowedTP.IM);
			// Customizable Order Actions
			OmHooks.handleCustomizedParameters(orderAct);

			return orderAct;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);     
			return null; // Compiler needs it
		}
    }

    public Date getProvisioningCompletionDateVal(){
        try{
        	// Returns null, with a message pushed, when no provisioning info is attached.
        	return getorderUnitPROVISIONING_INFO().getProvisioningCompletionDateVal();
        }catch (Exception ex){
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setProvisioningCompletionDateVal(Date newval) {
        try {
            return getorderUnitPROVISIONING_INFO().setProvisioningCompletionDateVal(newval);
        } catch (Exception e) {
            // Any exception, including a missing PROVISIONING_INFO, becomes message 3009 on the
            // session stack plus errorCN. Every method below handles exceptions this way, so
            // callers see a status or fallback value, never a throw.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public int getNumberOfAssignments() {
        try {
            if (getOA_ASSIGNMENTs().isEmpty()) {
                return 0;
            }
            return getOA_ASSIGNMENTs().size();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // -2147483647 is the same "no value" marker used in calculateDescendantsFlags, so
            // callers must test for it rather than for any negative count.
            return -2147483647;
        }
    }

    // Flag bit 1: an active descendant exists; bit 2: a cancelled descendant exists.
    public ErrorCode calculateDescendantsFlags(BooleanHolder methodFlagH) {
        try {
            boolean activeFlag = false;
            boolean canceledFlag = false;
            boolean changedFlag = false;
            int childFlagsSet = -2147483647;
            int flagsSet = -2147483647;
            IntegerHolder flagsSetH = new IntegerHolder(flagsSet);
            List msgParams = new TypedList(String.class);
            ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
            ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
            getOMORDER_ACTION_CHILDsVal(false, childrenOAsH);
            childrenOAs = childrenOAsH.value;
            // Stored flags still holding the -2147483647 marker are treated as unset and started
            // from 0.
            if (getdescendantsFlags() == -2147483647) {
                setDescendantsFlagsVal(0);
            }
            // Still holding the marker after the reset means the write did not take, so the method
            // reports 1168 and stops.
            if (getdescendantsFlags() == -2147483647) {
                IlSession.getSession().getMESSAGE_STACKVal().push(1168, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            if (getDescendantsFlagsVal(flagsSetH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            flagsSet = flagsSetH.value;
            Iterator oaIterator = childrenOAs.iterator();
            while (true) {
                if (!oaIterator.hasNext()) {
                    // Once all children are scanned, any stored bit no longer backed by a child
                    // clears the whole value to 0, and the steps below set the bits again.
                    // Example: stored 3, no active child, one cancelled child: this step sets 0,
                    // the next step adds nothing, and the bit 2 step is skipped because the value
                    // is 0, so 0 is written.
                    if (!activeFlag && (flagsSet & 1) > 0 || !canceledFlag && (flagsSet & 2) > 0) {
                        flagsSet = 0;
                        changedFlag = true;
                    }
                    if (activeFlag && (flagsSet & 1) == 0) {
                        flagsSet |= 1;
                        changedFlag = true;
                    }
                    // Bit 2 is added only when the value already holds another bit. A cancelled
                    // descendant with no active one leaves the flags at 0.
                    if (canceledFlag && flagsSet != 0 && (flagsSet & 2) == 0) {
                        flagsSet |= 2;
                        changedFlag = true;
                    }
                    // Flags are written only when a bit actually changed. The caller learns this
                    // through methodFlagH.
                    if (changedFlag) {
                        setDescendantsFlagsVal(flagsSet);
                    }
                    methodFlagH.value = changedFlag;
                    return ErrorCode.successCN;
                }
                OmOrderAction oa = (OmOrderAction) oaIterator.next();
                // A child counts as cancelled when its relation is CA and its status is not CA,
                // or, below, when its relation is AM and its status is CA or TC.
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA && oa.getOrderActionStatusVal() != OrderActionStatusTP.CA) {
                    canceledFlag = true;
                }
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.AM && (oa.getOrderActionStatusVal() == OrderActionStatusTP.CA || oa.getOrderActionStatusVal() == OrderActionStatusTP.TC)) {
                    canceledFlag = true;
                }
                // A child makes this order action active if it is active itself or on hold (OH).
                // Otherwise only bit 1 of the child's stored flags is used, and the child's bit 2
                // is never passed up.
                if (oa.getIsActiveVal() == BooleanValTP._1) {
                    activeFlag = true;
                } else if (oa.getOrderActionStatusVal() == OrderActionStatusTP.OH) {
                    activeFlag = true;
                } else {
                    IntegerHolder childFlagsSetH = new IntegerHolder(childFlagsSet);
                    // A child whose flags cannot be read fails the whole calculation, and nothing
                    // is written.
                    if (oa.getDescendantsFlagsVal(childFlagsSetH) != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    childFlagsSet = childFlagsSetH.value;
                    if ((childFlagsSet & 1) > 0) {
                        activeFlag = true;
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode getDependentOrderActions(ListSetHolder oOrderActions, BooleanHolder ioIncludeMe) {
        try {
            ListSet dependentMilestones = new TypedListSet(BxMilestoneRs.class);
            ListSet otherMilestones = EpiCollections.EMPTY_LISTSET;
            ListSetHolder dependentMilestonesH = new ListSetHolder();
            ListSetHolder oOrderActions_valueH = new ListSetHolder();
            otherMilestones = new ProtectableListSet(getOA_MILESTONEsVal());
            Iterator milestoneIterator = otherMilestones.iterator();
            while (milestoneIterator.hasNext()) {
                BxMilestoneRs milestone = (BxMilestoneRs) milestoneIterator.next();
                dependentMilestones.clear();
                dependentMilestonesH.value = dependentMilestones;
                // false asks for the direct dependents only; getAllDependentOrderActions passes
                // true. A failed lookup returns errorCN, while a failed
                // getOrderActionsByMilestones below passes its own status through.
                ErrorCode resStatus = milestone.getDependentMilestones(false, dependentMilestonesH);
                dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                if (resStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                // Milestones with no dependents are skipped. The order action set grows across
                // milestones because each call gets the current oOrderActions value and its result
                // replaces it.
                if (!dependentMilestones.isEmpty()) {
                    dependentMilestonesH.value = dependentMilestones;
                    oOrderActions_valueH.value = oOrderActions.value;
                    resStatus = getOrderActionsByMilestones(dependentMilestonesH, oOrderActions_valueH, ioIncludeMe.value);
                    dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                    oOrderActions.value = new ProtectableListSet(oOrderActions_valueH.value);
                    if (resStatus != ErrorCode.successCN) {
                        return resStatus;
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode getAllDependentOrderActions(ListSetHolder oOrderActions, BooleanHolder ioIncludeMe) {
        try {
            ListSet dependentMilestones = new TypedListSet(BxMilestoneRs.class);
            ListSetHolder dependentMilestonesH = new ListSetHolder();
            ListSetHolder oOrderActions_valueH = new ListSetHolder();
            ListSet otherMilestones = new ProtectableListSet(getOA_MILESTONEsVal());
            Iterator milestoneIterator = otherMilestones.iterator();
            while (milestoneIterator.hasNext()) {
                BxMilestoneRs milestone = (BxMilestoneRs) milestoneIterator.next();
                dependentMilestones.clear();
                dependentMilestonesH.value = dependentMilestones;
                ErrorCode resStatus = milestone.getDependentMilestones(true, dependentMilestonesH);
                dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                if (resStatus != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                dependentMilestonesH.value = dependentMilestones;
                oOrderActions_valueH.value = oOrderActions.value;
                // Unlike getDependentOrderActions, this calls getOrderActionsByMilestones even
                // when a milestone has no dependents.
                resStatus = getOrderActionsByMilestones(dependentMilestonesH, oOrderActions_valueH, ioIncludeMe.value);
                dependentMilestones = new ProtectableListSet(dependentMilestonesH.value);
                oOrderActions.value = new ProtectableListSet(oOrderActions_valueH.value);
                if (resStatus != ErrorCode.successCN) {
                    return resStatus;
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
     * Collects, into io_oOrderActions, every order action reachable through dependent milestones
     * and rendezvous, walking recursively. addConstOAs false returns at once, and this is how the
     * recursion stops.
     */
    public ErrorCode getAllConstraintedOrderActions(ListSetHolder io_oOrderActions, BooleanHolder ioIncludeMe, boolean addConstOAs) {
        try {
            io_oOrderActions.value = new ProtectableListSet(io_oOrderActions.value);
            ListSet dependentOAs = new TypedListSet(OmOrderAction.class);
            ListSet rendezvousOAs = new TypedListSet(OmOrderAction.class);
            ListSet constOAs = new TypedListSet(OmOrderAction.class);
            if (!addConstOAs) {
                return ErrorCode.successCN;
            }
            ListSetHolder dependentOAsH = new ListSetHolder(dependentOAs);
            if (getAllDependentOrderActions(dependentOAsH, ioIncludeMe) != ErrorCode.successCN) {
                // A failed lookup clears everything gathered so far, including entries added by
                // earlier levels of the recursion.
                io_oOrderActions.value.clear();
                return ErrorCode.errorCN;
            }
            dependentOAs = new ProtectableListSet(dependentOAsH.value);
            ListSetHolder rendezvousOAsH = new ListSetHolder(rendezvousOAs);
            if (getRendezvousOrderActions(rendezvousOAsH, null, ioIncludeMe) != ErrorCode.successCN) {
                io_oOrderActions.value.clear();
                return ErrorCode.errorCN;
            }
            rendezvousOAs = new ProtectableListSet(rendezvousOAsH.value);
            constOAs.addAll(dependentOAs);
            constOAs.addAll(rendezvousOAs);
            Iterator constOAIterator = constOAs.iterator();
            while (constOAIterator.hasNext()) {
                OmOrderAction constOA = (OmOrderAction) constOAIterator.next();
                // Only an order action not yet in the set is expanded further. One already present
                // is visited with false and returns at once, so cycles between order actions end.
                addConstOAs = !io_oOrderActions.value.contains(constOA);
                if (addConstOAs) {
                    io_oOrderActions.value.add(constOA);
                }
                constOA.getAllConstraintedOrderActions(io_oOrderActions, ioIncludeMe, addConstOAs);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode getRendezvousOrderActions(ListSetHolder oOrderActions, MilestoneTypeTP.MilestoneType iMilestoneType, BooleanHolder ioIncludeMe) {
        try {
            ErrorCode resStatus = null;
            BxRendezvous rendezvousTmp = null;
            ListSet participantsMilestones = new TypedListSet(BxMilestoneRs.class);
            boolean typeCheck = false;
            ListSet oaMilestones = new TypedListSet(BxMilestoneRs.class);
            // A null milestone type means every milestone of this order action is checked.
            if (iMilestoneType != null) {
                typeCheck = true;
            }
            oaMilestones = new ProtectableListSet(getOA_MILESTONEsVal());
            Iterator milestoneIterator = oaMilestones.iterator();
            while (milestoneIterator.hasNext()) {
                BxMilestoneRs milestone = (BxMilestoneRs) milestoneIterator.next();
                if (typeCheck && milestone.getMilestoneTypeVal() != iMilestoneType) {
                    continue;
                }
                BxRendezvousHolder rendezvousTmpH = new BxRendezvousHolder(rendezvousTmp);
                milestone.getRENDEZVOUSVal(rendezvousTmpH);
                rendezvousTmp = rendezvousTmpH.value;
                if (rendezvousTmp != null) {
                    participantsMilestones = new ProtectableListSet(rendezvousTmp.getMilestonesVal());
                    // A rendezvous with no participant milestones fails the whole call with
                    // errorCN and pushes no message.
                    if (participantsMilestones.isEmpty()) {
                        return ErrorCode.errorCN;
                    }
                    ListSetHolder participantsMilestonesH = new ListSetHolder(participantsMilestones);
                    ListSetHolder oOrderActions_valueH = new ListSetHolder(oOrderActions.value);
                    resStatus = getOrderActionsByMilestones(participantsMilestonesH, oOrderActions_valueH, ioIncludeMe.value);
                    participantsMilestones = new ProtectableListSet(participantsMilestonesH.value);
                    oOrderActions.value = new ProtectableListSet(oOrderActions_valueH.value);
                    if (resStatus != ErrorCode.successCN) {
                        return resStatus;
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean isRedoAllowed() {
        try {
            boolean continueCheck = true;
            OrderActionStatusTP.OrderActionStatus oAStatus = null;
            oAStatus = getorderActionStatus();
            // TC, BA and OH forbid redo before the hook is asked. The hook can only decide for the
            // remaining statuses.
            if (oAStatus == OrderActionStatusTP.TC || oAStatus == OrderActionStatusTP.BA || oAStatus == OrderActionStatusTP.OH) {
                return false;
            }
            BooleanHolder continueCheckH = new BooleanHolder(continueCheck);
            boolean check = OmHooks.isRedoAllowed(continueCheckH, this);
            continueCheck = continueCheckH.value;
            // The hook clears continueCheck to make its own answer final. Otherwise only IN and NE
            // allow redo.
            if (!continueCheck) {
                return check;
            }
            if (oAStatus == OrderActionStatusTP.IN || oAStatus == OrderActionStatusTP.NE) {
                return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected ErrorCode calculateDueDate() {
        try {
            Date latestDueDate = null;
            DateHolder latestDueDateH = new DateHolder(latestDueDate);
            // The literal must match one of the strings in getDate, or every child date reads as
            // null.
            if (doCalculateDate("due date", latestDueDateH) == ErrorCode.errorCN) {
                latestDueDate = latestDueDateH.value;
                return ErrorCode.errorCN;
            }
            latestDueDate = latestDueDateH.value;
            // The due date may be set to null when no child has one. The assignment log is then
            // updated from it. An update failure returns errorCN, but the new due date stays set.
            setdueDate(latestDueDate);
            if (updateAssignmentLogDueDate() != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode calculateEarlyDate() {
        try {
            Date latestEarlyDate = null;
            DateHolder latestEarlyDateH = new DateHolder(latestEarlyDate);
            if (doCalculateDate("early date", latestEarlyDateH) == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            latestEarlyDate = latestEarlyDateH.value;
            setearlyDate(latestEarlyDate);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode calculateServiceRequiredDate() {
        try {
            Date latestServiceRequiredDate = null;
            DateHolder latestServiceRequiredDateH = new DateHolder(latestServiceRequiredDate);
            if (doCalculateDate("service required date", latestServiceRequiredDateH) == ErrorCode.errorCN) {
                latestServiceRequiredDate = latestServiceRequiredDateH.value;
                return ErrorCode.errorCN;
            }
            latestServiceRequiredDate = latestServiceRequiredDateH.value;
            setserviceRequiredDate(latestServiceRequiredDate);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // Finds the latest date of the given type among the child order actions of a quantity order action.
    protected ErrorCode doCalculateDate(String iDateType, DateHolder oDate) {
        try {
            Date latestDate = null;
            ListSet inQuantityOAs = new TypedListSet(OmOrderAction.class);
            int compareStatus = -2147483647;
            Date oADate = null;
            List msgParams = new TypedList(String.class);
            if (getConfigOAVal() != Ilconstant.quantity) {
                msgParams.add(iDateType);
                msgParams.add("order action " + getorderUnitId());
                IlSession.getSession().getMESSAGE_STACKVal().push(551, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            ListSetHolder inQuantityOAsH = new ListSetHolder(inQuantityOAs);
            getOMORDER_ACTION_CHILDsVal(false, inQuantityOAsH);
            inQuantityOAs = new ProtectableListSet(inQuantityOAsH.value);
            if (inQuantityOAs.isEmpty() || inQuantityOAs.size() == 0) {
                msgParams.add(iDateType);
                msgParams.add("order action " + getorderUnitId());
                IlSession.getSession().getMESSAGE_STACKVal().push(551, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            latestDate = ((OmOrderAction) inQuantityOAs.get(0)).getDate(iDateType);
            Iterator currOAIterator = inQuantityOAs.iterator();
            while (currOAIterator.hasNext()) {
                OmOrderAction currOA = (OmOrderAction) currOAIterator.next();
                oADate = currOA.getDate(iDateType);
                // Children without the date are ignored. The first non-null date seeds the result,
                // and a later one replaces it when compareDateTime reports a positive result.
                // Example: null, D1, D2 with D2 after D1 gives D2. All null gives null, which
                // still counts as success.
                if (oADate == null || latestDate == null) {
                    if (latestDate == null) {
                        latestDate = oADate;
                    }
                } else {
                    IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
                    DateTime.compareDateTime(oADate, latestDate, compareStatusH);
                    compareStatus = compareStatusH.value;
                    if (compareStatus > 0) {
                        latestDate = oADate;
                    }
                }
            }
            oDate.value = latestDate;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Unknown date type strings give null, not an error.
     */
    protected Date getDate(String iDateType) {
        try {
            if (iDateType.equals("due date")) {
                return getDueDateVal();
            }
            if (iDateType.equals("early date")) {
                return getEarlyDateVal();
            }
            if (iDateType.equals("service required date")) {
                return getServiceRequiredDateVal();
            }
            return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode getActualStartDate(DateHolder o_date) {
        try {
            MilestoneTypeTP.MilestoneType milestoneType = null;
            IlQuery queryRendezvousedMilestones = null;
            List rendMilestone = new TypedList(Object.class);
            int nListMS = -2147483647;
            BxMilestoneRs oAMilestone = null;
            List msgParams = new TypedList(String.class);
            milestoneType = MilestoneTypeTP.Committed;
            IlQueryHolder queryRendezvousedMilestonesH = new IlQueryHolder(queryRendezvousedMilestones);
            // Looks up the order action's Committed milestone by order unit id and type. If the
            // named query is not found, the list stays empty and the order action is treated as
            // having no such milestone.
            IlQuery.getTheQuery("MilestoneByTypeAndOrderActionId", queryRendezvousedMilestonesH);
            queryRendezvousedMilestones = queryRendezvousedMilestonesH.value;
            if (queryRendezvousedMilestones != null) {
                queryRendezvousedMilestones.addParameter(getorderUnitId());
                queryRendezvousedMilestones.addParameter(milestoneType);
                queryRendezvousedMilestones.executeQuery(rendMilestone);
            }
            nListMS = rendMilestone.size();
            // Exactly one Committed milestone gives its achievement date. With none, or with a
            // null achievement date, o_date is left unchanged.
            if (nListMS == 1) {
                oAMilestone = (BxMilestoneRs) rendMilestone.get(0);
                Date actualStartDate = oAMilestone.getAchievementDateVal();
                if (actualStartDate == null) {
                    actualStartDate = null;
                    return null;
                }
                o_date.value = actualStartDate;
                return null;
            } else if (nListMS == 0) {
                return null;
            } else {
                msgParams.add(getorderUnitId());
                msgParams.add(milestoneType);
                IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

/**
 * Most methods here catch every exception, push message 3009 on the session stack and return
 * false, errorCN or an empty set instead of throwing.
 */
	
	
	/**
	 * Looks up Completed milestones for this order action. With exactly one, o_date gets its
	 * reaching date when that date is non-null. With none, o_date is left untouched. With more
	 * than one, message 451 is pushed with the id and milestone type.
	 */
	public ErrorCode getActualCompletionDate(DateHolder o_date){
        
        try {
        	
        	/*
        	local variables 
        	*/
        	
            MilestoneTypeTP.MilestoneType milestoneType = null;
        	IlQuery queryRendezvousedMilestones = null;
            List rendMilestone = new TypedList(Object.class);
        	int nListMS = -2147483647;
        	
            BxMilestoneRs oAMilestone = null;
            
            List msgParams = new TypedList(String.class);
            
        	milestoneType = MilestoneTypeTP.Completed;
        	
        	IlQueryHolder queryRendezvousedMilestonesH = new IlQueryHolder(queryRendezvousedMilestones);
            IlQuery.getTheQuery("MilestoneByTypeAndOrderActionId",queryRendezvousedMilestonesH);
            queryRendezvousedMilestones = queryRendezvousedMilestonesH.value;
            // When the named query is not found, the list stays empty and the result is treated as
            // no milestone.
            if (queryRendezvousedMilestones!= null){
                // Parameters are positional: the order-unit id first, then the milestone type.
                queryRendezvousedMilestones.addParameter(getorderUnitId());
                queryRendezvousedMilestones.addParameter(milestoneType);
                queryRendezvousedMilestones.executeQuery(rendMilestone); 
            }
            
            nListMS = rendMilestone.size();
            if (nListMS== 1){
                oAMilestone = (BxMilestoneRs)rendMilestone.get(0);
                Date actualCompletionDate = oAMilestone.getReachingDateVal();
                if (actualCompletionDate == null){
                    actualCompletionDate = null;
                }else{
                    o_date.value = actualCompletionDate;  
                }
            }else if(nListMS== 0){
            }else{
                msgParams.add(getorderUnitId());
                msgParams.add(milestoneType);
                IlSession.getSession().getMESSAGE_STACKVal().push(451,msgParams,null,null,null,null,0);
                return ErrorCode.errorCN;
            }
    
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        // Success returns null rather than successCN, so callers have to test for errorCN.
        return null;
    }

	/**
	 * False when the status is TC or the active flag is exactly _0. Any other flag value counts as
	 * active.
	 */
	public boolean canParticipateInService(){
        try {

            if ((getOrderActionStatusVal() == OrderActionStatusTP.TC) ||
                   (getIsActiveVal() == BooleanValTP._0 /*FALSE*/ )) {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	/**
	 * Always gives the same result as canParticipateInService.
	 */
	public boolean isActiveOA(){
        try {

            boolean rc = canParticipateInService(); 
        
            if (rc == true)
            {
                return true;
            }
                    
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Active order actions always qualify; inactive ones qualify only in status OH.
	 */
	public boolean isValidForSendNotification(){
        try {
            
            OrderActionStatusTP.OrderActionStatus oaStatus = getOrderActionStatusVal();
                
            if (getIsActiveVal() != BooleanValTP._0/*FALSE*/ )
            {
                return true;
            }else{
                if (oaStatus == OrderActionStatusTP.OH){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	@Override
	public boolean isWizardAllowd() {
        
        try {
            // ICS order actions never allow the wizard.
            if (isICS())
            {
                return false;
            }
            return super.isWizardAllowd();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Check order matters. The base checks run first so alwaysAllowAmend cannot bypass them.
	 * alwaysAllowAmend then skips the PONR hook, the cancel-allowed rule and the custom checks.
	 */
	public boolean isValidForAmend(){
        
        try {
        	
            /* custom hook for checks */
            BooleanHolder checkOptConditionHolder = null;
            
            /* execute the checks before we process the order validation  */
            if (executeChecksForAmend() == false) 
            {
                return false;
            }
            if (OmHooks.getalwaysAllowAmend() == true)
            {
                return true;
            }
            /* Let the customization override the defaults */
            if (OmHooks.isPONRByAmendAllowedField(this) == true)
            {
                return false;
            }
            

           // Passes only when cancel-allowed is CH or HE, or when it is NA and the amend-allowed
           // indicator is AL. Every other combination rejects.
           if ((getCancelAllowedVal() != CancelAllowedTP.CH) &&
               (getCancelAllowedVal() != CancelAllowedTP.HE) && 
               ((getCancelAllowedVal() != CancelAllowedTP.NA) || 
                    (getAmendAllowedIndVal() != AmendAllowedTP.AL /*AL*/)))
           {
               return false;
           }
           
           checkOptConditionHolder = new BooleanHolder(true);
           // The custom hook runs with false as its last argument, and only successCN counts as
           // valid.
           if (OmHooks.isValidForAmendOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
           {
                   return true;
           }
           return false;
            
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Same as isValidForAmend, but it also requires the Committed milestone to be reached.
	 */
	public boolean isAmendAllowed(){
        
        
        try {
        	
            /* custom hook for checks */
            BooleanHolder checkOptConditionHolder = null;
            
            /* execute the checks before we process the order validation  */
            if (executeChecksForAmend() == false) 
            {
                return false;
            }
            if (OmHooks.getalwaysAllowAmend() == true)
            {
                return true;
            }
            /* Let the customization override the defaults */
            if (OmHooks.isPONRByAmendAllowedField(this) == true)
            {
                return false;
            }

            // Placed after the alwaysAllowAmend hook, so that hook also bypasses this milestone
            // check.
            if ((isReached(MilestoneTypeTP.Committed) != BooleanValTP.TRUE /*TRUE*/))
            {
                return false;
            }
           
           if ((getCancelAllowedVal() != CancelAllowedTP.CH) && 
                 (getCancelAllowedVal() != CancelAllowedTP.HE) &&
                 ((getCancelAllowedVal() != CancelAllowedTP.NA) || (getAmendAllowedIndVal() != AmendAllowedTP.AL )))
           {
               return false;
           }
           
           checkOptConditionHolder = new BooleanHolder(true);
           if (OmHooks.isValidForAmendOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
           {
                   return true;
           }
           return false;
            
            
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Skips the cancel-allowed rule and the milestone check. When alwaysAllowAmend is true, only
	 * the base checks apply. Otherwise the PONR hook and the custom checks run, the latter with
	 * true as the last argument.
	 */
	public boolean doIsValidForAmend(){
        try {
            /*custom hook for checks - defaulted to success */
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            
            /* execute the checks before we process the order validation  */
            if (executeChecksForAmend() == false) 
            {
                return false;
            }

            if (OmHooks.getalwaysAllowAmend() == false)
            {
                /* Let the customization override the defaults */
                if (OmHooks.isPONRByAmendAllowedField(this) == true)
                {
                    return false;
                }
            
            
                checkOptConditionHolder = new BooleanHolder(checkOptCondition);
                if (OmHooks.isValidForAmendOACustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)
                {
                    return false;
                }
            }
            if (checkOptConditionHolder != null ){
                checkOptCondition = checkOptConditionHolder.value;
            }
            
            return true;
            
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Base amend checks shared by every amend method. Each of these rejects: a sales channel that
	 * disallows it, an inactive flag other than _1, parent relation CA, status FU or BA, or
	 * cancel-allowed IM.
	 */
	public boolean executeChecksForAmend (){
        try {
            /* the order's sales channel must allow it */
            if (this.getOrderVal(false).isAllowedBySalesChannel() == false)
                return false;
            
            /* only active order actions */
            if (getIsActiveVal() != BooleanValTP._1 /*TRUE*/ )
                return false;
            
            if (getParentRelationVal() == OrderActionParentRelationTP.CA)
                return false;
            
            if (getOrderActionStatusVal() == OrderActionStatusTP.FU)
                return false;
            
            if (getOrderActionStatusVal() == OrderActionStatusTP.BA)
                return false;
            
            if (getCancelAllowedVal() == CancelAllowedTP.IM)
                return false;
            
            // Any result other than exactly FALSE passes.
            if (isAchieved(MilestoneTypeTP.Committed) != BooleanValTP.FALSE /*FALSE*/ )
                return true;
            else
                return false;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	/**
	 * Copies the parent order action's scheduling, priority, contact and main-flag fields onto
	 * this one, then adds each of its remarks again at element type O.
	 */
	public ErrorCode updateAmendOrderActionFields(){
        try {
        	
            //local vars - begin
            OmOrderAction hParentOA = null; 
            ListSet hRemark = new TypedListSet(OmRemark.class);
            RemarkTypeTP.RemarkType remarkType = null;
            String remarkDescription = null;
            String remarkId = null;
            List msgParams = new TypedList(String.class);
            String parentOrderUnitId = null;
            
            // Runs once; the closing break makes it a plain block that early returns can leave.
            while (true) //post conditions validation
            {
            	OmOrderActionHolder hParentOAH = null; 
                
            	
            	// Parent relation AM is rejected before the parent is looked up.
            	if (getparentRelation() == OrderActionParentRelationTP.AM)
            	{
            		return ErrorCode.errorCN; 
            	}

                parentOrderUnitId = getparentOrderUnitId();
                
                hParentOAH = new OmOrderActionHolder(hParentOA);
                OmOrderAction.getOrderActionByUnitId(parentOrderUnitId, true, hParentOAH);
                        
                hParentOA = hParentOAH.value;
                // A parent id that resolves to nothing pushes message 451 with that id.
                if (hParentOA == null)
                {
                    msgParams.add(getparentOrderUnitId());
                    IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                setServiceRequiredDateVal(hParentOA.getserviceRequiredDate());
                setApplicationDateVal(hParentOA.getapplicationDate());
                setPriorityVal(hParentOA.getpriority());
                setContactIdVal(hParentOA.getcontactId());
                setIsMainVal(hParentOA.getisMain());
                setDueDateVal(hParentOA.getdueDate());
                setEarlyDateVal(hParentOA.getearlyDate());

                
                /* re-add each of this order action's remarks */
                hRemark = new ProtectableListSet(getOMREMARKs());
                for(Iterator _itr_ri = hRemark.iterator(); _itr_ri.hasNext();){
                    OmRemark ri = (OmRemark)_itr_ri.next();
                    remarkType = (ri).getTypeVal();
                    remarkDescription = (ri).getDescription();
                    // remarkId is always null here.
                    addRemark(remarkType, remarkDescription, remarkId, ElementTypeTP.O);
                }
                break;
            }
            return ErrorCode.successCN;     
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
	
	/**
	 * Adds the rows matched by the queryByParentId query to oOrderAction.value. With
	 * checkIsActive, rows are cast to OmOrderAction and only those with isActive _1 are kept.
	 * Without it, rows are added as they come back.
	 */
	public static ErrorCode getAllByParentOrderUnitId(String iParentOrderUnitId,ListSetHolder oOrderAction,boolean checkIsActive) 
    {
        try
        {
            //Local vars begin -------------------------------------- 
        	oOrderAction.value = new ProtectableListSet( oOrderAction.value);
            List objList= new TypedList(Object.class);
            int count = 0;
            List msgParams = new TypedList(String.class);
            OmOrderAction tempOrderAction= null;
            //Local vars end -------------------------------------- //
            
            //Local infra vars begin -------------------------------------- //
            IlQuery lQuery    = null;
            //Local infra vars end -------------------------------------- //
            
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            IlQuery.getTheQuery("queryByParentId",lQueryH);
            lQuery = lQueryH.value;
            // When the query is not found, this returns successCN with nothing added.
            if ( lQuery != null )
            {
            	lQuery.addParameter(iParentOrderUnitId);
            	lQuery.executeQuery(objList);
            }
             count = objList.size(); 
            if (count < 0)
            {
				msgParams.add(iParentOrderUnitId);
				IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
				oOrderAction.value.clear();
				return  ErrorCode.errorCN;
            }	
            else
            {
                for(Iterator _itr_oai = objList.iterator(); _itr_oai.hasNext();){
                    Object oai =  _itr_oai.next();	
		         	if (checkIsActive == true) 
				{
				tempOrderAction = (OmOrderAction) oai;
				   if(tempOrderAction.getIsActiveVal() == BooleanValTP._1)//TRUE
					oOrderAction.value.add(tempOrderAction);
				}
				else
			   		oOrderAction.value.add(oai);
			   	}
	   	}
            return  ErrorCode.successCN;
        }// end try
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  ErrorCode.errorCN;
        }// end catch
    }

	/**
	 * Same query as getAllByParentOrderUnitId, without the active filter. An exception returns
	 * EpiCollections.EMPTY_LISTSET rather than a new set.
	 */
	public static ListSet getOrderActionByParentOAId(String iParentOUId) 
    {
        try
        {
            //Local vars begin -------------------------------------- 
            List objList= new TypedList(Object.class);
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            int count = 0;
            List msgParams = new TypedList(String.class);
            //Local vars end -------------------------------------- //
            
            //Local infra vars begin -------------------------------------- //
            IlQuery lQuery    = null;
            //Local infra vars end -------------------------------------- //
    
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            IlQuery.getTheQuery("queryByParentId",lQueryH);
            lQuery = lQueryH.value;
            if ( lQuery != null )
            {
                lQuery.addParameter(iParentOUId);
                lQuery.executeQuery(objList);
            }
            
            count = objList.size(); 
            if (count < 0)
            {
                msgParams.add(iParentOUId);
                IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                orderActions.clear();
                return  orderActions;
            }
            else
            {
                for(Iterator _itr_oai = objList.iterator(); _itr_oai.hasNext();){
                    Object oai =  _itr_oai.next();
                    orderActions.add(oai);
                }
            }
    
            return  orderActions;
        }// end try
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }// end catch
    }

	/**
	 * An unknown order id gives an empty set. Children are read inside a transaction started here
	 * and ended with true.
	 */
	public static ListSet getOrderActionByOrderId(String iOrderId) 
    {
        try
        {
            //Local vars begin -------------------------------------- //
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            OmOrder order = null;
            AnyObjectHolder orderH = new AnyObjectHolder(order);
            IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(iOrderId), orderH);
            order = (OmOrder)orderH.value;
            if(order == null)
             {
                           orderActions.clear(); 
                return  orderActions;
            }else{
               IlSession.startTransaction();
               ListSetHolder orderActionsH = new ListSetHolder(orderActions);
               order.getAllChildren(orderActionsH, true);    
               orderActions = new ProtectableListSet( orderActionsH.value);
               IlSession.endTransaction(true);
	       }
            return  orderActions;
        }// end try
        catch(Exception e)
        {
            // The exception may come from before startTransaction or after endTransaction, so the
            // rollback runs only while a transaction is still active.
            if ( IlSession.getSession().getTransaction().isActive() )
                IlSession.endTransaction(false);
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * When the queryOAByCustomerId query is not found, this returns an empty set.
     */
    public static ListSet getOrderActionByCustomerId(String iCustomerId) 
    {
        try
        {
            //Local vars begin -------------------------------------- 
            List objList= new TypedList(Object.class);
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            int count = 0;
            List msgParams = new TypedList(String.class);
            //Local vars end -------------------------------------- //
            
            //Local infra vars begin -------------------------------------- //
            IlQuery lQuery    = null;
            //Local infra vars end -------------------------------------- //
            IlQueryHolder lQueryH = new IlQueryHolder(lQuery);
            IlQuery.getTheQuery("queryOAByCustomerId",lQueryH);
            lQuery = lQueryH.value;
            
            if (lQuery != null) 
            {
               lQuery.addParameter(iCustomerId);
               lQuery.executeQuery(objList);
            }
            
            count = objList.size(); 
            if (count < 0)
            {
                msgParams.add(iCustomerId);
                IlSession.getSession().getMESSAGE_STACKVal().push(451, msgParams, null, null, null, null, 0);
                orderActions.clear();
                return  orderActions;
            }
            else
            {
                for(Iterator _itr_oai = objList.iterator(); _itr_oai.hasNext();){
                    Object oai =  _itr_oai.next();
                    orderActions.add(oai);
                }
            }
    
            return  orderActions;
        }// end try
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  EpiCollections.EMPTY_LISTSET;
        }// end catch

    }
    
    /**
     * Recalculates the status through calculateOAStatus when the requested status is null or one
     * of NE, DE, NO, DO and TC. The calculated value replaces the requested one only when it is
     * non-null. Any other requested status is applied as given.
     */
    public ErrorCode setOrderActionStatusVal(OrderActionStatusTP.OrderActionStatus myStatus)
    {
        try {
            //local variables 
             boolean isInitialValueNull = false;
             OrderActionStatusTP.OrderActionStatus calculatedOAStatus = null;
             OmOrderUnit parentOrderUnit = null;
             List statusList = new TypedList(OrderActionStatusTP.OrderActionStatus.class);
                   statusList.add(OrderActionStatusTP.NE /*NE*/);
                   statusList.add(OrderActionStatusTP.DE /*DE*/);
                   statusList.add(OrderActionStatusTP.NO /*NO*/);
                   statusList.add(OrderActionStatusTP.DO /*DO*/ );
                   statusList.add(OrderActionStatusTP.TC /*TC*/ );
              boolean descFlag = false;
              BooleanHolder descFlagH = new BooleanHolder(descFlag);
             if (myStatus == null)
            {
                isInitialValueNull = true;
            }

            if (isInitialValueNull == true ||
                statusList.contains(myStatus))
            {
                /* Recalculate the status. */
                OrderActionStatusHolder calculatedOAStatusH = new OrderActionStatusHolder();
                if (calculateOAStatus(calculatedOAStatusH) == ErrorCode.errorCN)
                {
                    IlMessage msg = new IlMessage(477);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                calculatedOAStatus = calculatedOAStatusH.value;
                if (calculatedOAStatus != null)
                    myStatus = calculatedOAStatus;
            }


           // Descendant flags are computed only when the status would not change. A true flag
           // sends an unchanged status down the update path, so the parent is refreshed anyway.
           if(getOrderActionStatusVal() == myStatus){
              if(calculateDescendantsFlags(descFlagH) != ErrorCode.successCN)
            	  return ErrorCode.errorCN;
              else 
            	  descFlag = descFlagH.value;
           }

            /*Lock the order for updating the order action*/
            OmOrder order = this.getorder();
            boolean isOrderLocked = IlSession.getSession().isObjLocked(order);
            OrderActionStatusTP.OrderActionStatus currentStatus = this.getOrderActionStatusVal();

            // Treated as a no-op when the status is unchanged, no descendant flag is set, and the
            // status was either requested explicitly or the order action is active. The exception
            // is a recalculation (null input) that ends in a status other than OH, which still
            // refreshes the parent.
            if ((currentStatus == myStatus) && (descFlag == false) && (isInitialValueNull == false || isActive() == true))
            {
                if (isInitialValueNull == true &&
                    myStatus != OrderActionStatusTP.OH)
                {
                	OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder (parentOrderUnit);
                    if (this.getParentOrderUnit(parentOrderUnitH) == ErrorCode.errorCN ||
                         (parentOrderUnitH.value == null))
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                           return ErrorCode.errorCN;
                    }
                     parentOrderUnit = parentOrderUnitH.value;
                    if (parentOrderUnit.updateStatusByChildren() != ErrorCode.successCN)
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }
            }else{

                // The order is locked before the status is written, passing its child count,
                // unless the session already holds the lock.
                if (currentStatus !=myStatus)
                {

                    if (isOrderLocked == false )
                    {
                        IlSession.getSession().lockInTransactionWithRetry(order,  order.getNumOfChildrenVal());
                        isOrderLocked = true;
                    }

                    if (doSetOrderActionStatus(myStatus) == ErrorCode.errorCN)
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }



                // On a status change, update the order action operation through the service.
                if (currentStatus != myStatus)
                {
                    // Called only for a real change, after doSetOrderActionStatus has succeeded. A
                    // failure there returns earlier and never reaches the service.
                    OrderActionOperationService.getInstance().updateOrderActionOperation(this, myStatus);
                }

                // Every status except OH rolls up to the parent order unit. A missing parent or a
                // failed updateStatusByChildren pushes message 477 and returns errorCN, and the
                // status already written is not undone here.
                if (myStatus != OrderActionStatusTP.OH )
                {
                	OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder(parentOrderUnit);
                        if (this.getParentOrderUnit(parentOrderUnitH) == ErrorCode.errorCN ||
                        (parentOrderUnitH.value == null))
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                    parentOrderUnit = parentOrderUnitH.value;
                   if (parentOrderUnit.updateStatusByChildren() != ErrorCode.successCN)
                    {
                        IlMessage msg = new IlMessage(477);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }
            }

            return  ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
    }
}


    /**
     * Derives this action's status from its children into ioStatus. Returns successCN with the
     * result, or errorCN when descendant flags cannot be read or an exception occurs.
     */
    protected ErrorCode calculateOAStatus(OrderActionStatusHolder ioStatus)
    {
        try {
            int childrenCount = 0;
            int initialCount = 0;
            int cancelCount = 0;
            int discontinueCount = 0;
            int flagsSet = -2147483647;
            IntegerHolder flagsSetH = null;
            flagsSetH = new IntegerHolder(flagsSet);
            OrderActionStatusTP.OrderActionStatus myStatus = getOrderActionStatusVal();
            // 1. if already cancelled or discontinued
            if ((myStatus == OrderActionStatusTP.CA) || (myStatus == OrderActionStatusTP.DC)) {
                // CA and DC are final; the children are not read.
                ioStatus.value = myStatus;
                return ErrorCode.successCN;
            }
            ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
            ListSetHolder childrenOAsH = null;
            childrenOAsH = new ListSetHolder(childrenOAs);
            this.getOMORDER_ACTION_CHILDsVal(false, childrenOAsH);
            childrenOAs = childrenOAsH.value;
            childrenCount = childrenOAs.size();
            // 2. treat to cancel
            if (myStatus == OrderActionStatusTP.TC) {
                ErrorCode returnStatus = null;
                returnStatus = ErrorCode.successCN;
                Iterator childIterator = null;
                childIterator = childrenOAs.iterator();
                while (childIterator.hasNext()) {
                    OmOrderAction oa = (OmOrderAction) childIterator.next();
                    OrderActionStatusTP.OrderActionStatus oaStatus
                        = oa.getOrderActionStatusVal();
                    // 2.1 children cancel OA - still treat to be cancelation
                    if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                        if (oaStatus == OrderActionStatusTP.DO) {
                            cancelCount = cancelCount + 1;
                        } else if (oaStatus == OrderActionStatusTP.DC) {
                            discontinueCount = discontinueCount + 1;
                        } else {
                            // Only marks TC; the loop goes on so the counts still include every
                            // cancel child.
                            ioStatus.value = OrderActionStatusTP.TC;
                        }
                    }
                }
                // 2.2 if has cancel/discontinue OAs,
                // all children are cancel, make this modify to cancel
                if ((childrenCount == 0)
                    || ((cancelCount <= 0) && (discontinueCount <= 0))) {
                } else {
                    // Reached only when at least one cancel child is DO or DC. Example: 2 such
                    // children of 2 gives CA, and 2 of 3 gives TC.
                    if (cancelCount == childrenCount) {
                        ioStatus.value = OrderActionStatusTP.CA;
                        return returnStatus;
                    }
                    ioStatus.value = OrderActionStatusTP.TC;
                    return returnStatus;
                }
            }
            // The TC branch falls through to here only with cancelCount and discontinueCount both
            // zero, so nothing is counted twice; a TC it put in ioStatus can still be overwritten
            // below.
            Iterator childIterator = null;
            childIterator = childrenOAs.iterator();
            while (childIterator.hasNext()) {
                OmOrderAction oa = (OmOrderAction) childIterator.next();
                OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
                // 3. check cancellation
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                    if (oaStatus != OrderActionStatusTP.CA) {
                        if (oaStatus == OrderActionStatusTP.DO) {
                            cancelCount = cancelCount + 1;
                        } else if (oaStatus == OrderActionStatusTP.DC) {
                            discontinueCount = discontinueCount + 1;
                        } else {
                            ioStatus.value = OrderActionStatusTP.TC;
                            return ErrorCode.successCN;
                        }
                    }
                    // 4. this order action is on hold
                    if (getIsOnHoldVal()) {
                        // Reached only for a cancel child whose status is CA, DO or DC, so OH is
                        // returned only when such a child exists, and it wins over every later
                        // child.
                        ioStatus.value = OrderActionStatusTP.OH;
                        return ErrorCode.successCN;
                    }
                }
                // 5. children with AM parent relation
                if (oa.getParentRelationVal() == OrderActionParentRelationTP.AM) {
                    if (oaStatus == OrderActionStatusTP.DC) {
                        discontinueCount = discontinueCount + 1;
                    } else if (oaStatus == OrderActionStatusTP.CA) {
                        if ((myStatus == OrderActionStatusTP.TC) || (myStatus == OrderActionStatusTP.AM)) {
                            // A cancelled AM child counts toward CA only while this action is TC
                            // or AM.
                            cancelCount = cancelCount + 1;
                        }
                    } else {
                        // The first AM child in a status other than DC or CA decides the result
                        // and ends the loop. An inactive child whose flags have the lowest bit
                        // clear gives AM; otherwise the child's own status gives TC, BA or AM.
                        if (oa.getIsActiveVal() != BooleanValTP._1) {
                            if (oa.getDescendantsFlagsVal(flagsSetH)
                                != ErrorCode.successCN) {
                                return ErrorCode.errorCN;
                            }
                            flagsSet = flagsSetH.value;
                        }
                        if (oa.getIsActiveVal() != BooleanValTP._1) {
                            // Only the lowest bit is tested. flagsSet carries over between
                            // children and is refreshed only for inactive ones.
                            if ((flagsSet & 1) <= 0) {
                                ioStatus.value = OrderActionStatusTP.AM;
                                return ErrorCode.successCN;
                            }
                        }
                        if (oaStatus == OrderActionStatusTP.TC) {
                            ioStatus.value = OrderActionStatusTP.TC;
                            return ErrorCode.successCN;
                        } else if ((oaStatus == OrderActionStatusTP.IN) || (oaStatus == OrderActionStatusTP.NE))
                        {
                            ioStatus.value = OrderActionStatusTP.BA;
                            return ErrorCode.successCN;
                        } else
                        {
                            ioStatus.value = OrderActionStatusTP.AM;
                            return ErrorCode.successCN;
                        }
                    }
                }
                // 6. counting for initial
                if (oaStatus == OrderActionStatusTP.IN) {
                    // Any CA or AM child in IN has already returned, so only children with other
                    // parent relations reach this count.
                    initialCount = initialCount + 1;
                }
            }
            // 8. all children are cancel
            if (childrenCount != 0) {
                // cancelCount counts only CA and AM children but is compared with all children.
                // With 3 children of which 2 are done cancel OAs, the result is not CA.
                if (cancelCount == childrenCount) {
                    ioStatus.value = OrderActionStatusTP.CA;
                    return ErrorCode.successCN;
                }
                // all children are discontinued
                else if (discontinueCount == childrenCount) {
                    ioStatus.value = OrderActionStatusTP.DC;
                    return ErrorCode.successCN;
                }
            }
            // 9. all children are in initial, need to be treated with
            if ((getOrderActionStatusVal() == OrderActionStatusTP.IN)
                && (childrenCount == initialCount) && (childrenCount != 0)) {
                // Because of that, this holds only when every child has another parent relation
                // and is in IN; an action with no children never qualifies.
                ioStatus.value = OrderActionStatusTP.IN;
                return ErrorCode.successCN;
            }
            // 10. otherwise let determineOAStatus decide
            return determineOAStatus(ioStatus, false);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception, and ioStatus may already hold a partly computed value.
        return ErrorCode.errorCN;
    }

    /**
     * updateStatusByChildren - inform orderaction about the status of the
     * childrens, and let the orderaction changes its status
     */
    @Override
    public ErrorCode updateStatusByChildren()
    {
        try {
            // Every exception in this class is reported as message 3009 on the session stack and
            // turned into errorCN or false.
            return this.setOrderActionStatusVal(null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Do the actual change of status - saving new status
     */
    private ErrorCode doSetOrderActionStatus(
        OrderActionStatusTP.OrderActionStatus myStatus)
    {
        try {
            boolean descFlag = false;
            BooleanHolder descFlagH = new BooleanHolder(descFlag);
            // 1. leaving TC or BA: increase the order's child count
            if (((getorderActionStatus() == OrderActionStatusTP.TC) && (myStatus != OrderActionStatusTP.CA)
                && (myStatus != OrderActionStatusTP.DC))
                || ((getorderActionStatus() == OrderActionStatusTP.BA) && (myStatus != OrderActionStatusTP.AM)
                    && (myStatus != OrderActionStatusTP.DC))) {

                // Leaving TC or BA for anything but its closing statuses (CA or DC from TC, AM or
                // DC from BA) adds one to the order's child count.
                int noc = getorder().getnumOfChildren();

                getorder().setnumOfChildren(noc + 1);
            }
            // 2. from CA to CA - count unchanged
            else if ((getorderActionStatus() == OrderActionStatusTP.CA) && (myStatus == OrderActionStatusTP.CA)) {
                // CA to CA writes the count back unchanged, which keeps it out of the decrement
                // below.
                getorder().setnumOfChildren(getorder().getnumOfChildren());
            }
            // 3. moving to a non-initial status: decrease the count
            else if ((myStatus != OrderActionStatusTP.IN) && (myStatus != OrderActionStatusTP.NE)
                && (myStatus != OrderActionStatusTP.DE)
                && (myStatus != OrderActionStatusTP.NO)) {

                int noc = getorder().getnumOfChildren();

                getorder().setnumOfChildren(noc - 1);
            }
            // 4. to CA not from TC, or to AM not from BA: decrease the count
            else if (((getorderActionStatus() != OrderActionStatusTP.TC) && (myStatus == OrderActionStatusTP.CA))
                || ((getorderActionStatus() != OrderActionStatusTP.BA) && (myStatus == OrderActionStatusTP.AM))) {
                int noc = getorder().getnumOfChildren();

                getorder().setnumOfChildren(noc - 1);
            }

            setorderActionStatus(myStatus);
            // IN, NE, DE and NO count as active; DE and NO keep their previous continue value.
            if ((myStatus == OrderActionStatusTP.IN) || (myStatus == OrderActionStatusTP.NE)
                || (myStatus == OrderActionStatusTP.DE) || (myStatus == OrderActionStatusTP.NO)) {
                setIsActiveVal(BooleanValTP._1);
                if ((myStatus == OrderActionStatusTP.IN) || (myStatus == OrderActionStatusTP.NE))
                    setContinueOAVal(0);
            } else {
                setIsActiveVal(BooleanValTP._0);
                setContinueOAVal(1);
            }
            // The flags are recalculated after the new status and active flag are stored. A
            // failure here or below returns errorCN with the status already changed.
            if (calculateDescendantsFlags(descFlagH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            descFlag = descFlagH.value;
            if (myStatus == OrderActionStatusTP.CA) {
                OmStatusHolder res = new OmStatusHolder();
                ErrorCode errorCodeCN = null;
                // Every move to CA adds a CL status record, CA to CA included.
                errorCodeCN = OmStatus.createOMSTATUS(
                    this.getId(),
                    OmOaStatusTP.CL, null, res);
                if (errorCodeCN != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            if (myStatus == OrderActionStatusTP.DC) {
                OmStatusHolder res = new OmStatusHolder();
                ErrorCode errorCodeCN = null;
                errorCodeCN = OmStatus.createOMSTATUS(
                    this.getId(),
                    OmOaStatusTP.DSC, null, res);
                if (errorCodeCN != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Load Order Action Case From Process Memory.
     */
    public OmsBpaCase LoadCaseIntoMemory()
    {
        try {
            OmsBpaCase objCase = null;
            if (getcaseId() != null) {
                // Returns null when there is no case id, and also after any exception, including a
                // case that is not an OmsBpaCase.
                objCase = (OmsBpaCase)ActivityManager.getInstance().getProcessInstance(getcaseId(), false);
            }
            return objCase;
        } catch (Exception e) {
            IlMessage msg1 = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg1);
        }
        return null;
    }

    /**
     * To check whether the order action is valid for on hold: runs the
     * generic checks and then the custom hook.
     */
    public boolean isValidForOnHold()
    {
        try {
            boolean isCustom = false;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForOnHold() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder(checkOptCondition);
            // The value the hook leaves in the holder is not read; only its ErrorCode decides.
            if (OmHooks.isValidForOnHold(
                this, checkOptConditionHolder, isCustom)
                == ErrorCode.successCN) {
                return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Like isValidForOnHold, but runs the custom hook with its flag set.
     */
    public boolean doIsValidForOnHold()
    {
        try {
            boolean isCustom = true;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForOnHold() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder(checkOptCondition);
            // Same checks as isValidForOnHold, but the hook is called with isCustom set.
            if (OmHooks.isValidForOnHold(
                this, checkOptConditionHolder, isCustom)
                != ErrorCode.successCN) {
                return false;
            }
            checkOptCondition = checkOptConditionHolder.value;
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Generic checks for putting the order action on hold.
     */
    public boolean executeChecksForOnHold()
    {
        // Fails on the first rule broken: inactive, a cancel child OA, TC, or configured as
        // Ilconstant.inQuantity.
        try {
            // 1. check if orderaction is active
            if (getIsActiveVal() == BooleanValTP._0) {
                return false;
            }
            // 2. check if its parent relation is cancel OA
            if (getParentRelationVal() == OrderActionParentRelationTP.CA) {
                return false;
            }
            // 3. status must not be TC - Treat To Cancel
            if (getOrderActionStatusVal() == OrderActionStatusTP.TC) {
                return false;
            }
            // 4. check the orderaction type configuration
            if (getConfigOAVal() != Ilconstant.inQuantity) {
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * To check if order action is valid for resume.
     */
    public boolean isValidForResume()
    {
        try {
            boolean isCustom = false;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForResume() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder(checkOptCondition);
            if (OmHooks.isValidForResume(
                this, checkOptConditionHolder, isCustom)
                == ErrorCode.successCN) {
                return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Like isValidForResume, but runs the custom hook with its flag set.
     */
    public boolean doIsValidForResume()
    {
        try {
            boolean isCustom = true;
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionHolder = null;
            // 1. generic checks
            if (executeChecksForResume() == false) {
                return false;
            }
            // 2. calling to custom options
            checkOptConditionHolder = new BooleanHolder(checkOptCondition);
            if (OmHooks.isValidForResume(
                this, checkOptConditionHolder, isCustom)
                != ErrorCode.successCN) {
                return false;
            }
            checkOptCondition = checkOptConditionHolder.value;
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * this function contains the generic checks for resume
     */
    public boolean executeChecksForResume()
    {
        try {
            // 1. sales channel check
            if (getOrderVal(false).isAllowedBySalesChannel() == false) {
                return false;
            }
            // 2. check if status is ON HOLD
            if (getOrderActionStatusVal() != OrderActionStatusTP.OH) {
                return false;
            }
            // 3. check the orderaction type configuration
            if (getConfigOAVal() != Ilconstant.inQuantity) {
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * validity checks for ordactions - checking if this orderaction is feasible
     * by order status and type and so on. and finally it executes the custom
     * checks specific for this action.
     */
    @Override
    public boolean doIsValidForCancel(ListSetHolder ioOrderActionsForCancel,
        boolean iSetCancelReason, OmOrderUnit iOriginalCancelledOrderUnit)
    {
        try {
            // Cancel is the discontinue check with isDiscontinue false and no problem holder.
            return doIsValidForDiscontinueCancel(ioOrderActionsForCancel,
                iSetCancelReason, iOriginalCancelledOrderUnit, false, null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * this function is also called for discontinue
     */
    @Override
    public boolean doIsValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel,
        boolean iSetCancelReason,
        OmOrderUnit iOriginalCancelledOrderUnit, boolean isDiscontinue)
    {
        return doIsValidForDiscontinueCancel(ioOrderActionsForCancel,
            iSetCancelReason, iOriginalCancelledOrderUnit, isDiscontinue,
            null);
    }


    // this function is also called for discontinue
    @Override
    public boolean doIsValidForDiscontinueCancel(ListSetHolder ioOrderActionsForCancel,
        boolean iSetCancelReason,
        OmOrderUnit iOriginalCancelledOrderUnit, boolean isDiscontinue, CancelProblemHolder problem) {
        // The list is copied into a new set that is stored back in the holder. The caller
        // therefore sees additions made during validation only through its holder, not through the
        // set it passed in. A null list starts empty.
        CancelOrderUnitParameters coup = (CancelOrderUnitParameters) Factory.create(CancelOrderUnitParameters.class);
        // create instance in order to be able to call the doIsValidForDiscontinueCancel(coup) method
        coup.init(true, null);
        coup.validForCancelPOs = new TypedListSet(Object.class);
        if (ioOrderActionsForCancel.value != null) {
            coup.validForCancelPOs.addAll(ioOrderActionsForCancel.value);
        }
        ioOrderActionsForCancel.value = (ListSet)coup.validForCancelPOs;
        coup.isDiscontinue = isDiscontinue;
        coup.setReasons = iSetCancelReason;
        return doIsValidForDiscontinueCancel(coup, iOriginalCancelledOrderUnit);
    }

    @Override
    public boolean doIsValidForDiscontinueCancel(CancelOrderUnitParameters coup,
        OmOrderUnit iOriginalCancelledOrderUnit) {
        try {
            ApItem product = null;
            OrderActionStatusTP.OrderActionStatus status = getOrderActionStatusVal();
            // Checks run in this order: the own cancel or discontinue rules, then canBeCancelled
            // on the main item for cancel, then the order unit checks, then the MI rule and custom
            // hooks, then the completion milestone. The first failure returns false.
            if (coup.isDiscontinue == false) {
                // 1. generic checks
                if (executeChecksForCancel(false, coup.problem) == false) {
                    return false;
                }
                product = ApController.getMainItem(this);
                if (product != null) {
                    if (product.getService_Cancel().canBeCancelled(iOriginalCancelledOrderUnit,false,coup.problem) == false) {
                        return false;
                    }
                }
            } else {
                if (executeChecksForDiscontinue(coup.problem) == false) {
                    return false;
                }
            }
            // 2. order unit checks
            if (super.doIsValidForDiscontinueCancel(coup, iOriginalCancelledOrderUnit) == false) {
                return false;
            }
            // 3. calling to custom options
            boolean checkOptCondition = true;
            BooleanHolder checkOptConditionH = new BooleanHolder(checkOptCondition);
            if (coup.isDiscontinue == false) {
                // For MI, a single child from getAllChildren that reached Completed is enough to
                // refuse.
                if (getorderTypeName() == ActionTypeTP.MI) { // MI cannot be canceled once a child reached Completed
                    ListSetHolder childrenOAsHolder = new ListSetHolder();
                    ErrorCode errCode = this.getAllChildren(childrenOAsHolder, false);
                    boolean isReached = false;
                    // Failing to read the children refuses with message 387 and leaves the problem
                    // holder untouched.
                    if (errCode != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(387);
                        IlSession.getSession().getMessageStack().push(msg);
                        return false;
                    }
                    ListSet childrenOAs = childrenOAsHolder.value;
                    Iterator oaIter = childrenOAs.iterator();
                    while (oaIter.hasNext()) {
                        OmOrderAction childOa = (OmOrderAction)oaIter.next();
                        if (childOa.isReached( MilestoneTypeTP.Completed) == BooleanValTP._1) {
                            isReached = true;
                            break;
                        }
                    }
                    if (isReached == true) {
                        IlMessage msg = new IlMessage(509, getreferenceNumber());
                        IlSession.getSession().getIlMessageStack().push(msg);
                        // A problem already stored in the holder is kept; only an empty holder
                        // gets NotAllowedForStage.
                        if ((coup.problem != null) && (coup.problem.value == null)) {
                            coup.problem.value = CancelProblem.NotAllowedForStage;
                        }
                        return false;
                    }
                }

                if (OmHooks.isValidForCancelOACustomChecks(this, checkOptConditionH, iOriginalCancelledOrderUnit, true, coup.problem) != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(509, getorderUnitId()));
                    if ((coup.problem != null) && (coup.problem.value == null)) {
                        coup.problem.value = CancelProblem.NotAllowedForStage;
                    }
                    return false;
                }
            } else { // discontinue
                // The discontinue hook gets no problem holder, so NotAllowedForStage is set here
                // on its failure.
                if (OmHooks.isValidForDiscontinueOACustomChecks(this, checkOptConditionH, iOriginalCancelledOrderUnit, true) != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(509, getorderUnitId()));
                    if ((coup.problem != null) && (coup.problem.value == null)) {
                        coup.problem.value = CancelProblem.NotAllowedForStage;
                    }
                    return false;
                }
            }
            checkOptCondition = checkOptConditionH.value;

            // The hook can switch off the remaining rule by clearing its flag; the action is then
            // valid even if it reached Completed.
            if (checkOptCondition == false) {
                return true;
            }
            if ((coup.isDiscontinue == false)
                && (ApController.isParentMigrateOA(getOrderTypeNameVal()) == false)
                && (ApController.isParentReplaceOfferOA(getOrderTypeNameVal()) == false))
            {
                // Refused without a message or problem code. Migrate and replace-offer parent
                // actions skip this rule.
                if (isReached(MilestoneTypeTP.Completed) == BooleanValTP._1) {
                    return false;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }

/**
 * Order action that decides whether it may be cancelled or discontinued, and collects the other
 * OAs a cancel must take along.
 */
	@Override
	protected ErrorCode getAllInvolvedOAsForCancel(CancelOrderUnitParameters coup)
	{
		try {
			// Begin block: Local declarations
			// -------------------------------------------------------------------------------------
			ErrorCode retStatus 	= null;
			// -------------------------------------------------------------------------------------
			// End block: Local declarations
			// -------------------------------------------------------------------------------------

			// Begin block: Call the parent first
			// -------------------------------------------------------------------------------------

			retStatus = super.getAllInvolvedOAsForCancel(coup);

			// A failure in the parent's collection stops here before any OA of this level is
			// added.
			if(retStatus != ErrorCode.successCN)
			    return retStatus;
			// -------------------------------------------------------------------------------------
			// End block: Call the parent first
			// -------------------------------------------------------------------------------------

			boolean includeMe = false;
			// The flag starts false and is never read back in this overload.
			BooleanHolder includeMeH = new BooleanHolder(includeMe);

			// Collect Dependent Order Actions
			retStatus = getDependentOrderActions(coup.dependentOAH, includeMeH);
			if(retStatus != ErrorCode.successCN)
			return retStatus;
			
			// Collect Rendezvous Order Actions
			retStatus = getRendezvousOrderActions(coup.rendezvousOAH, /* milestone */ null, includeMeH);
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect Amended Order Actions
			retStatus = getAmendedOrderActions(coup.amendedOAH);
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect mandatory order actions
			ListSetHolder oOrderActionsH = new ListSetHolder(new TypedListSet(OmOrderAction.class));
			// Anything the controller writes back into this holder is dropped, so coup.setReasons
			// keeps its value; the overload below copies the result back into io_setCancelReason.
			retStatus = ApController.checkForCancelAllInvolvedOA (this,oOrderActionsH,new BooleanHolder(coup.setReasons));
			if (retStatus != ErrorCode.successCN)
				return retStatus;
			for(Iterator itr = oOrderActionsH.value.iterator(); itr.hasNext();)
			{
				OmOrderAction orderAct = (OmOrderAction)itr.next();
				coup.mandatoryOA.add(orderAct); 
			}
			List<OmOrderAction> oasByConstraint = getAllEnforcedOAsByLightConstraints();	
			
			// Constrained OAs, the OAs referenced by moving from this OA, and those referenced by
			// moving from each constrained OA all go into the dependent list.
			coup.dependentOAH.value.addAll(oasByConstraint);
			// OAs referenced by moving, of this OA and of the OAs constrained to it
			coup.dependentOAH.value.addAll(getAllReferencedByMoving(this));
			for(OmOrderAction constrainedOA:oasByConstraint)
			{
				coup.dependentOAH.value.addAll(getAllReferencedByMoving(constrainedOA));
			}
			
			// discard oas that are already cancelled
			removeAlreadyCancelledOrderActions(coup.mandatoryOA);
			removeAlreadyCancelledOrderActions(coup.amendedOAH.value);
			removeAlreadyCancelledOrderActions(coup.dependentOAH.value);
			removeAlreadyCancelledOrderActions(coup.rendezvousOAH.value);
			removeAlreadyCancelledOrderActions(coup.sonOAH.value);
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			// Any exception is pushed on the session message stack and turned into errorCN, so
			// callers only ever see the error code.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	
	private void removeAlreadyCancelledOrderActions(List<OmOrderAction> orderActions)
	{
		// Removing through the iterator keeps the loop valid while the list shrinks.
		for (Iterator<OmOrderAction> it = orderActions.iterator(); it.hasNext();)
		{
			OmOrderAction oa = it.next();
			OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
			if ((oaStatus == OrderActionStatusTP.CA) || 
					(oaStatus == OrderActionStatusTP.DC) ||
					(oaStatus == OrderActionStatusTP.TC))
			{
				it.remove();
			}
		}
	}

	@Override
	protected ErrorCode getAllInvolvedOAsForCancel(BooleanHolder io_setCancelReason,
										ListSetHolder sonOAH,
										ListSetHolder dependentOAH,
										ListSetHolder rendezvousOAH,
										ListSetHolder amendedOAH,
										ListSetHolder mandatoryOAH) 
			
	{
		try {
			// Begin block: Local declarations
			// -------------------------------------------------------------------------------------
			ErrorCode retStatus 				= null;

			// Tmp OA
			OmOrderAction				tempOA 		= null;
			 // -------------------------------------------------------------------------------------
			// End block: Local declarations
			// -------------------------------------------------------------------------------------

			// Begin block: Call the parent first

			// -------------------------------------------------------------------------------------

			retStatus = super.getAllInvolvedOAsForCancel(io_setCancelReason, sonOAH, dependentOAH, rendezvousOAH, amendedOAH, mandatoryOAH);
			if(retStatus != ErrorCode.successCN)
                return retStatus;
			// -------------------------------------------------------------------------------------
			// End block: Call the parent first
			// -------------------------------------------------------------------------------------


			// Begin block: Now, take care of the OrderAction in question

			// Initalize local lists
			ListSet			mandatoryOA = mandatoryOAH.value;
			ListSet			oOrderActions = new TypedListSet(OmOrderAction.class);

			tempOA = this;
			boolean includeMe = false;
			BooleanHolder includeMeH = new BooleanHolder(includeMe);

			// Collect Dependent Order Actions
			retStatus = tempOA.getDependentOrderActions(dependentOAH, includeMeH);
			// The flag is threaded through, so the rendezvous collection sees the value left by
			// the dependent collection.
			includeMe = includeMeH.value;
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect Rendezvous Order Actions
			includeMeH = new BooleanHolder(includeMe);
			retStatus = tempOA.getRendezvousOrderActions(rendezvousOAH, /* milestone */ null, includeMeH);
			includeMe = includeMeH.value;
			if(retStatus != ErrorCode.successCN)
			return retStatus;

			// Collect Amended Order Actions
			retStatus = tempOA.getAmendedOrderActions(amendedOAH);
			if(retStatus != ErrorCode.successCN)
				return retStatus;

			ListSetHolder oOrderActionsH = new ListSetHolder (oOrderActions);
			BooleanHolder io_setCancelReason_valueH = new BooleanHolder (io_setCancelReason.value);
			// Collect mandatory order actions
			retStatus = ApController.checkForCancelAllInvolvedOA(tempOA,oOrderActionsH,io_setCancelReason_valueH);
			// The controller's result is wrapped before being copied into the mandatory list.
			oOrderActions = new ProtectableListSet(oOrderActionsH.value);
			io_setCancelReason.value = io_setCancelReason_valueH.value;
			if (retStatus != ErrorCode.successCN)
				return retStatus;
			
			for(Iterator itr = oOrderActions.iterator(); itr.hasNext();)
			{
				OmOrderAction orderAct = (OmOrderAction)itr.next();
				mandatoryOA.add(orderAct); 
			}
			
			List<OmOrderAction> oasByConstraint = getAllEnforcedOAsByLightConstraints();	
			
			// This overload does not drop already cancelled OAs from the lists.
			dependentOAH.value.addAll(oasByConstraint);
			// OAs referenced by moving, of this OA and of the OAs constrained to it
			dependentOAH.value.addAll(getAllReferencedByMoving(this));
			
			for(OmOrderAction constrainedOA:oasByConstraint)
			{
				dependentOAH.value.addAll(getAllReferencedByMoving(constrainedOA));
			}
			
			// ----------------------------------------
			// End block: Now, take care of the OrderAction in question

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
	 * Returns true only when more live items of the same catalog id exist in the offer than the
	 * relation's minimum quantity. A fictitious item or an offer with at most one sub item gives
	 * false.
	 */
	public boolean checkIsQuantity()
	{
		ApItem item = getAPITEM_RELVal();
		if(item.isFictitious()) return false;	
			String cataLogId = item.getCatalogItemIdVal();
		Relation rel = item.getPCRelation();
		int minimumQuentity = rel.getMinimumQuantityVal();
		int count = 0;
		ApOffer offer = item.getOffer();
		ListSet subProductsList = offer.getSubItems();
		if(subProductsList.size() <= 1)
			return false;//product trying to cancel is the only sub product in the offer, don't check for quantity

			for(Iterator itr = subProductsList.iterator(); itr.hasNext();)
			{
				ApItem product = (ApItem) ((ApObj)itr.next()).getLastVersion();
				if(product != null && (product.getVersionStateVal() == APStateTP.OR || product.getVersionStateVal() == APStateTP.AS))
					if(cataLogId.equals(product.getCatalogItemIdVal()))
						count++;
			}
		// The count includes this item when its last version is OR or AS. Example: minimum 1 and
		// two live items with the same catalog id gives 2 > 1, so one may go.
		return (count > minimumQuentity);
	}

	public boolean
				isCancelAllowed(boolean isToCheckMandatoryProduct)
	{
		// Begin block: Local declarations
		// ---------------------------------------
		boolean 				res=false;
		// ---------------------------------------
		// End block: Local declarations
		// ---------------------------------------
		try {			
		
			BooleanHolder checkOptConditionHolder = null;
			CancelProblemHolder cancelProblemHolder = new CancelProblemHolder();

			// The problem code set by the checks is not used further. Only the boolean decides.
			if(executeChecksForCancel(isToCheckMandatoryProduct,cancelProblemHolder) == false)
	            return res;
	
			// Call OHook if exists...
			checkOptConditionHolder = new BooleanHolder(true);
			// The custom hook runs only after the built-in checks pass. A hook failure pushes
			// message 509 with this order unit's id.
			if(OmHooks.isValidForCancelOACustomChecks(this, checkOptConditionHolder, this.getOriginatingOAVal(),false) != ErrorCode.successCN)
		    { 
	    		IlSession.getSession().getMessageStack().push( new IlMessage(509, this.getorderUnitId()));
	            return res;
	        }
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return res;
		}
		res=true;
		return res;
	}

	public boolean
				executeChecksForCancel(boolean isCancelOnlyThisProduct,
									   CancelProblemHolder cancelProblemHolder)
	{
		try {
		
		// Begin block: Local declarations
		// ---------------------------------------
		OrderActionStatusTP.OrderActionStatus	oaStatus=null;
		// ---------------------------------------
		// End block: Local declarations
		// ---------------------------------------
	
		// Begin block: General checks (for Re-Establish and Provide)
		// -------------------------------------------------------------------------
	
		if(getOrderVal(false).isAllowedBySalesChannel() == false)
		    return false;
		// Begin block: Cancel allowed checks
		oaStatus = getOrderActionStatusVal();
		// These statuses, or a parent relation of CA, give NotAllowedForStatus. Status NO gives
		// PointOfNoReturn instead.
		if( (oaStatus == OrderActionStatusTP.CA) ||
			(oaStatus == OrderActionStatusTP.DO) ||
			(oaStatus == OrderActionStatusTP.AM) ||
			(oaStatus == OrderActionStatusTP.DC) ||
			(oaStatus == OrderActionStatusTP.TC) ||
		(getParentRelationVal() == OrderActionParentRelationTP.CA))
	{
			if(cancelProblemHolder != null)
			cancelProblemHolder.value = CancelProblem.NotAllowedForStatus;
		return false;
	}
	else
	        if(oaStatus == OrderActionStatusTP.NO)
			{
				if(cancelProblemHolder != null)
			    cancelProblemHolder.value = CancelProblem.PointOfNoReturn;
	        return false;
	}
	
		if(getCancelAllowedVal() == CancelAllowedTP.NA)
	{
			cancelProblemHolder.value = CancelProblem.OrderNotActive;
		return false;
	}
	
	// An inactive OA still passes when it is in status OH.
	if( getIsActiveVal() == BooleanValTP._0)
		    if(oaStatus != OrderActionStatusTP.OH)
	{
			cancelProblemHolder.value = CancelProblem.OrderNotActive;
		return false;
	}
	
		// End block: Cancel allowed checks			
		
		if(oaStatus == OrderActionStatusTP.FI)
			return true;
		
		ActionTypeTP.ActionType actionType = getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		boolean isProvideOA = oaNameGroup.isPureProvideOA(actionType);
	
		// The mandatory-product check applies only when cancelling this product alone, and only to
		// a pure provide, or to a re-establish that is not part of a group.
		if((isProvideOA || (oaNameGroup.isReestablishOA(actionType) && !this.isPartOfGroup()) ) && isCancelOnlyThisProduct )
		{
		ApItem item = getAPITEM_RELVal();
		if(item.getVersionStateVal() == APStateTP.FI) 
			return true;

		if(Ilinitializer.isOfferHierarchyMode() && item.getOffer().isHierarchyBundle())
			return true;

		Relation rel = item.getPCRelation();
		// A mandatory product blocks the cancel unless checkIsQuantity finds enough siblings left
		// after it goes.
		if(rel != null && rel.getIsMandatoryVal() == BooleanValTP.TRUE && checkIsQuantity()==false)
		{
			cancelProblemHolder.value = CancelProblem.MandatoryProduct;
			return false;
		}
	}

		// check completion
		if(isReached(MilestoneTypeTP.Completed) == BooleanValTP._1)
		{
			 // Completion blocks the cancel only when the hook says so. A migrate parent may then
			 // be cancelled only if none of its children reached Completed, and a replace-offer
			 // parent only if none of its constrained OAs did. Any other type returns false.
			 if(OmHooks.isBlockCancelDueToCompletion(getAPITEM_RELVal()))
			{
				boolean result = false;
				if(ApController.isParentMigrateOA(getorderTypeName()))
				{
					result = __isValidToCancelMigrateChildrenMilestoneCheck();
					// The return below runs whether or not result is true; only the problem code
					// depends on it.
					if(!result)
						cancelProblemHolder.value = CancelProblem.CantCancelMigrateOA;
						
						return result;
					}
	    		else if(oaNameGroup.isReplaceOfferParentOA(getorderTypeName()))
				{
					result = __isValidToCancelReplaceOfferChildrenMilestoneCheck();
					if(!result)
					{
		    			cancelProblemHolder.value = CancelProblem.ReplaceOfferCantCancelChildOA;
									return result;
							}
							else
									return result;
						}
						else
							return result;
					}
		}
			
			// The move restriction below applies only to a move OA that is cancelled on its own.
			if(	!isCancelOnlyThisProduct || !oaNameGroup.isMoveOA(actionType))
			return true;
		
			// a move OA is cancelled alone only when it is active and not part of a group
			if(isPartOfGroup() || !isActive())
			{
				cancelProblemHolder.value = CancelProblem.ReplaceOfferCantCancelChildOA;
				return false;
			}
			
		return true;
		// End block: General checks (for Re-Establish and Provide)

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	@Override
	public boolean isDiscontinueAllowed()
	{
		try {
		
			BooleanHolder checkOptConditionHolder = null;
			
			// Passing null means the reason for a refusal is not returned here. Only the boolean
			// and any pushed message reach the caller.
			CancelProblemHolder  problem = null; 
			
			if(executeChecksForDiscontinue(problem) == false)
	            return false;
	
			// Call OHook if exists...
			checkOptConditionHolder = new BooleanHolder(true);
			if(OmHooks.isValidForDiscontinueOACustomChecks(this, checkOptConditionHolder, this.getOriginatingOAVal(),false) != ErrorCode.successCN)
		    { 
	    		IlSession.getSession().getMessageStack().push( new IlMessage(509, this.getorderUnitId()));
    			return false;
	    	}
	     }
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
	    }
	    
		return true;
	
	}
	
	public boolean
				executeChecksForDiscontinue(CancelProblemHolder problem)
	{
		OrderActionStatusTP.OrderActionStatus	oaStatus=null;
		
		try {
		
			// With a null holder, a local one takes the problem code, so the later writes need no
			// guard, but the caller never sees the code.
			if(problem == null)
				problem = new CancelProblemHolder();
			// Begin block: General checks ...
			oaStatus = getOrderActionStatusVal();
			if(getOrderVal(false).isAllowedBySalesChannel() == false)
		    {
			    if(problem != null)
			    problem.value = CancelProblem.CantCancelMigrateOA;
		    	return false;
		    }
		    		// Unlike the cancel checks, TC is not blocked here, and a CA parent relation
		    		// is ignored while the status is NE.
		    		if( (oaStatus == OrderActionStatusTP.CA) ||
				(oaStatus == OrderActionStatusTP.DO) ||
				(oaStatus == OrderActionStatusTP.AM) ||
				(oaStatus == OrderActionStatusTP.DC) ||
				((getParentRelationVal() == OrderActionParentRelationTP.CA) && (oaStatus != OrderActionStatusTP.NE))
				)
		{
				if(problem != null)
				problem.value = CancelProblem.NotAllowedForStatus;
			return false;
		}
		else if(oaStatus == OrderActionStatusTP.NO)
			{
				if(problem != null)
			    problem.value = CancelProblem.PointOfNoReturn;
		    return false;
		}

			if(getCancelAllowedVal() == CancelAllowedTP.NA)
		{
				if(problem != null)
				problem.value = CancelProblem.OrderActionNotActive;
			return false;
		}
		// An inactive OA passes here when in status OH or TC.
		if(getIsActiveVal() == BooleanValTP._0 && oaStatus != OrderActionStatusTP.OH &&
		   oaStatus != OrderActionStatusTP.TC)
		{
			if(problem != null)
			problem.value = CancelProblem.OrderActionNotActive;
			return false;
		}
	
			if(oaStatus == OrderActionStatusTP.FI)
			return true;	
		// End block: General checks for standard cancel	
	
		// check completion
		if(isReached(MilestoneTypeTP.Completed) == BooleanValTP._1 )
		{
				if(problem != null)
				problem.value = CancelProblem.NotAllowedForStatus;
		    return false;		
		}						
		return true;
	}
	catch(Exception e)
	{		
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
    	
		// An exception during the checks is reported as FailedRetrieveCancelMode.
		if(problem != null)
		problem.value = CancelProblem.FailedRetrieveCancelMode;
		
    	return false;
	}
    
}

private boolean
			__isValidToCancelMigrateChildrenMilestoneCheck()
{
	ListSetHolder				childrenOAsHolder = new ListSetHolder();
	ErrorCode	errCode = getAllChildren(childrenOAsHolder, true);
	
	if(errCode != ErrorCode.successCN)	
		return false;
	
	ListSet					childrenOAs		  = childrenOAsHolder.value;
	
	// Missing children or a failed lookup count as not valid to cancel.
	if(childrenOAs==null)
		return false;
	
	for(Iterator oaIter = childrenOAs.iterator(); oaIter.hasNext();)
	{
		OmOrderAction childOa = (OmOrderAction)oaIter.next();
		if(childOa.isReached(MilestoneTypeTP.Completed) == BooleanValTP._1)
			return false;
	}
	
	return true;	
}

private boolean
			__isValidToCancelReplaceOfferChildrenMilestoneCheck()
{
	ListSetHolder				childrenOAsHolder = new ListSetHolder();
	BooleanHolder        includeMe = new BooleanHolder(true);
	ErrorCode errCode = getAllConstraintedOrderActions(childrenOAsHolder, includeMe, true);
	if(errCode != ErrorCode.successCN)	
		return false;
	
	ListSet	childrenOAs = childrenOAsHolder.value;
	
	// Missing constrained OAs or a failed lookup count as not valid to cancel.
	if(childrenOAs==null)
		return false;
	
	for(Iterator oaIter = childrenOAs.iterator(); oaIter.hasNext();)
	{
		OmOrderAction childOa = (OmOrderAction)oaIter.next();
		if(childOa.isReached(MilestoneTypeTP.Completed) == BooleanValTP._1)
			return false;
	}
	
	return true;	
}
	
	public ErrorCode
				getCancelMode(CancelModeHolder ioCancelMode)
	{
		try {

			// Begin block: Local declarations
			// ---------------------------------------
			boolean		toContinue=true;
			CancelModeTP.CancelMode		cancelMode=CancelModeTP.I;
			BooleanHolder		toContinueH = new BooleanHolder(toContinue);
			CancelModeHolder	cancelModeH = new CancelModeHolder(cancelMode);
			// ---------------------------------------
			// End block: Local declarations
			// ---------------------------------------
	
			// Let the hook decide first
			if(OmHooks.getCancelMode(this, toContinueH, cancelModeH) != ErrorCode.successCN)
	    				return ErrorCode.errorCN;
	
			toContinue = toContinueH.value;
			cancelMode = cancelModeH.value;
			
	
			if(toContinue == true && cancelMode != CancelModeTP.D)
	{
	OrderActionStatusTP.OrderActionStatus	oaStatus;
	
	oaStatus = getOrderActionStatusVal();
			if(oaStatus == OrderActionStatusTP.IN)
			        cancelMode = CancelModeTP.I;
			else
				cancelMode = CancelModeTP.D;
	}
	
			ioCancelMode.value = cancelMode;
	
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	
	}

	public ErrorCode determineOAStatus()
	{
		try {
			// Begin block: Local declarations
			OrderActionStatusHolder oStatusH = new OrderActionStatusHolder();
		
			// End block: Local declarations
		
			// Begin block: Determine the OA status
			// ---------------------------------------------------------------------------
			return determineOAStatus(oStatusH, true);

			// End block: Determine the OA status
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
 * OmOrderAction Abstract Class 
 */
 
    
    /**
     * Determines the order action status from its achieved milestones and assignments.
     *     
     * @return ErrorCode 
     * @param io_oStatus  receives the determined status
     * @param isUpdate  whether the determined status is also set on the order action
     */
    public ErrorCode determineOAStatus(OrderActionStatusHolder io_oStatus, boolean isUpdate)
    {
	   
	 try
	 {
		OrderActionStatusTP.OrderActionStatus lOaStatus = null;
		MilestoneTypeTP.MilestoneType lMsType = null;
		int lCounter = 0;
		ListSet lMilestones = this.getOA_MILESTONEsVal();
		Iterator msIterator = lMilestones.iterator();
		while(msIterator.hasNext())
		{
		    BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
		    if( ms.getMilestoneStatusVal() != MilestoneStatusTP.AC)//no created milestone can exist
		    {
			// Milestones come back sorted by sequence number, so this stops at the first one not
			// yet achieved, and only the leading run of achieved milestones is counted.
			break;									//in completed order
		    }
		    lMsType = ms.getMilestoneTypeVal();

		    if(lMsType == MilestoneTypeTP.Committed)
		    {
			lCounter ++;	//Committed
		    }
		    else if(lMsType == MilestoneTypeTP.Completed)
		    {
			lCounter ++;	//Completed	
		    }
		    else if(lMsType == MilestoneTypeTP.Done)
		    {
			lCounter ++;	//Done
		    }


		}
		// The counter counts milestones, not distinct types. For example, achieved Committed and
		// Completed followed by a Done that is not yet achieved gives 2, so the status is NO.
		if(lCounter > 2)
		{
		    lOaStatus = OrderActionStatusTP.DO;// at least two commited
		}				   // and done ms's
		else 
		if(lCounter == 2)
		{
		    lOaStatus = OrderActionStatusTP.NO;
		}
		else 
		if((lCounter == 1) || 
		   ((lCounter == 0) && 
		    (this.getlastNegotiatedAssignment() != null) && 
		    this.getlastNegotiatedAssignment().isSubmitOrderActivity()))
		{
		    // When no counted milestone is achieved, DE is still chosen if the last negotiated
		    // assignment is a submit-order activity. Otherwise the assignments decide.
		    lOaStatus = OrderActionStatusTP.DE;//ap.ctg = submit order to connector
		}
		else
		{
		    ListSet lAssignments = new TypedListSet(Assignment.class);		
		    ListSetHolder lAssignmentsH = new ListSetHolder(lAssignments);	
		    this.getAssignments(lAssignmentsH);						
		    lAssignments = lAssignmentsH.value;
		    
		    if(!lAssignments.isEmpty())
		    {
			loop:
			for (Iterator it0 = lAssignments.iterator();it0.hasNext();)
			{
				Assignment ass = (Assignment)it0.next();
				// only the first provisioning assignment is checked
				if(ass.getActivityCategoryVal() == ActivityCategoryTP.PN)
				{
				    if(((ass.getAssignmentState() == AssignmentStateTP.RE) || (ass.getAssignmentState() == AssignmentStateTP.SU)) &&
				       (ass.getIsAppliedVal() == BooleanValTP._0))
				    {
					lOaStatus = OrderActionStatusTP.IN;
				    }
				    // Only the first PN assignment is examined, whatever its state. Later PN
				    // assignments never change the result.
				    break loop;		
				}
			}
		    }
				
		    if(lOaStatus == null)
		    {
			lOaStatus = OrderActionStatusTP.NE;// if no provisioning assignment
		    }
		    
		}
		
		// The holder is filled before the update, so callers get the determined status even when
		// setting it on the order action fails.
		io_oStatus.value = lOaStatus;			
		if (isUpdate)
			return this.setOrderActionStatusVal (lOaStatus);		 
			else
			return ErrorCode.successCN;
		    
	 }
		catch(Exception e)
		{
			// Every failure is logged with message 3009 and reported as errorCN. The status holder
			// is then left unchanged.
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		}

    }
    
       /**
     * 
     * Gets all Order Actions of the given milestones				
     *     
     * @return ErrorCode 
     * @param iIncludeMe  Return OmOrderAction itself, Milestone or only dependent OmOrderAction
     * @param io_iMilestones  Inputed Milestone only
     * @param oOrderActions  Order Actions (queried per OmMilestone) 
     */
    private ErrorCode getOrderActionsByMilestones(	 ListSetHolder io_iMilestones,
    												 ListSetHolder oOrderActions, 
													 boolean iIncludeMe
												)
    {
	   
	 try
	 {
		OmOrderAction orderAction = null;
		List msgParams = new TypedList(String.class);
		// Found order actions are added to whatever the holder already contains. The holder is
		// never cleared.
		oOrderActions.value = new ProtectableListSet(oOrderActions.value);
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
    						
		for (Iterator it0 = io_iMilestones.value.iterator();it0.hasNext();)
		{
				BxMilestoneRs milestone = (BxMilestoneRs)it0.next();
				orderActionH.value = orderAction;
				// Inactive order actions are included here, because the lookup does not ask for
				// active instances only.
				getOrderActionByUnitId(milestone.getOrderActionId(),false,orderActionH);
				orderAction = orderActionH.value;
				if (orderAction == null)
				{
					msgParams.add(milestone.getOrderActionId());
					IlSession.getSession().getMESSAGE_STACKVal().push( 451, msgParams, null, null, null, null, 0);
					// The first unknown order action id stops the loop with an error. Order
					// actions already added stay in the output set.
					return ErrorCode.errorCN;
				}
				if (iIncludeMe == false)
				{
						// With iIncludeMe false, order actions with this order unit id are left
						// out.
						if (!this.getorderUnitId().equals(orderAction.getOrderUnitIdVal()))
							oOrderActions.value.add(orderAction);
				}
				else
				{
						oOrderActions.value.add(orderAction);
				}

		}
       return ErrorCode.successCN;			
    		    
	 }
		catch(Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		}
    }
    
    
	/**
	 * Persistent getter - OA_MILESTONEs							
	 * This getter returns the OA_MILESTONEs sorted by sequence number					
	 *     
	 * @return ListSet								
	 */												
	public ListSet getOA_MILESTONEsVal()
	{
		try 
		{
			if ( isDetermined(_OA_MILESTONEs) == false )
			{
				// The milestones are replaced by a sorted copy while the attribute is not yet
				// determined. determineOAStatus relies on this order when it stops at the first
				// milestone that is not achieved.
				List ul = new ArrayList(this.getOA_MILESTONEs());
				Collections.sort(ul, new Comparator()
											   {
												
												public int compare(Object o1, Object o2)
												{
													return BxMilestoneRs.compareBySeqNumCb(o1,o2);
												}
											   }
										  );
				ListSet ls = new TypedListSet(Object.class);
				ls.addAll(ul);
				this.setOA_MILESTONEs(ls);
			}
			return this.getOA_MILESTONEs();
    	} catch (Exception e)
    	{
        	IlMessage msg = new IlMessage(3009,e,true);
        	IlSession.getSession().getMessageStack().push(msg);
        	// On failure callers get an empty set, so their loops simply find nothing. Only the
        	// message stack shows the error.
        	return EpiCollections.EMPTY_LISTSET;      
    	} 
	} 


	/**
	 * Check whether a dependency exists for specific milestones	
	 * in a given OmOrderAction										
	 *     
	 * @return mellano.oms.bpaproxy.BxDependency
	 * @param domMilestoneType MilestoneTypeTP.MilestoneType
	 * @param depOA OmOrderAction
	 * @param depMilestoneType MilestoneTypeTP.MilestoneType
	 */
	public BxDependency checkDependencyExistsByOA(	MilestoneTypeTP.MilestoneType domMilestoneType,
											OmOrderAction depOA,
											MilestoneTypeTP.MilestoneType depMilestoneType
	 )
	{
		try
		{
			ListSet domMilestones = this.getOA_MILESTONEsVal();
			ListSet depMilestones = depOA.getOA_MILESTONEsVal();
			ListSet domDependencys = new TypedListSet(BxDependency.class);		
			
			for(Iterator domMilestoneIterator = domMilestones.iterator();domMilestoneIterator.hasNext();)
			{
				BxMilestoneRs domMS = (BxMilestoneRs)domMilestoneIterator.next();
				if(domMS.getMilestoneTypeVal().equals(domMilestoneType))
				{
					ListSetHolder domDependencysH = new ListSetHolder(domDependencys);		
					domMS.getDEPENDENCYsVal(domDependencysH);								
					domDependencys = new ProtectableListSet(domDependencysH.value);
					// Only the first milestone of the dominant type supplies dependencies. Later
					// milestones of the same type are ignored.
					break;
				}
			}
			
			for(Iterator domDependencyIterator = domDependencys.iterator();domDependencyIterator.hasNext();)
			{
				BxDependency domDP = (BxDependency)domDependencyIterator.next();
				
				for(Iterator depMilestoneIterator = depMilestones.iterator();depMilestoneIterator.hasNext();)
				{
					BxMilestoneRs depMS = (BxMilestoneRs)depMilestoneIterator.next();
					// The first dependency that points to any milestone of depOA is returned. Null
					// means none was found or an error occurred, and callers cannot tell these
					// apart.
					if(domDP.getDependentMS_IDVal().equals(depMS.getId()))
					{
						return domDP;
					}
				}
			}
			return null;
			
		}
        catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}
	
	/**
	 * Check whether a rendezvous exists for specific milestones	
	 *     
	 * @return mellano.oms.bpaproxy.BxRendezvous
	 * @param milestoneType MilestoneType
	 */
	public BxRendezvous checkRendzvousExistsByOA( MilestoneTypeTP.MilestoneType milestoneType)
	{
		try
		{
			ListSet rnMilestones = new TypedListSet(BxMilestoneRs.class);
			BxRendezvous rendezvous = null;
			ListSet milestones = new ProtectableListSet(this.getOA_MILESTONEsVal());
			
				for(Iterator msIterator = milestones.iterator();msIterator.hasNext();)
            	{
					BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
					if (Utils.strCast(ms.getMilestoneTypeVal()).compareTo(
							   			  (Utils.strCast(milestoneType))
							   		  ) == 0)		
					{
					
					BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);	
					ms.getRENDEZVOUSVal(rendezvousH);		  		  
					rendezvous = rendezvousH.value; 
					if (rendezvous != null)
					{
						rnMilestones = new ProtectableListSet(rendezvous.getMilestonesVal());
						for(Iterator rnMilestoneIterator = rnMilestones.iterator();rnMilestoneIterator.hasNext();)
						{
							BxMilestoneRs rm = (BxMilestoneRs)rnMilestoneIterator.next();
							// A rendezvous is returned as soon as it lists the milestone that led
							// to it, matched by id.
							if( rm.getId().compareTo(ms.getId()) == 0 )
								return rendezvous;
						}
					}
				}
			}
			return rendezvous;
				
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}

	/**
	 * Return true/false according to is ACHIEVED milestone status	
	 * of one of the OA milestones									
	 *
	 * @param milestoneType MilestoneTypeTP.MilestoneType
	 */
	public BooleanValTP.BooleanVal isAchieved(MilestoneTypeTP.MilestoneType milestoneType)
	{
		try
		{
			BooleanValTP.BooleanVal rc = BooleanValTP._0; 
			ListSet milestones = new ProtectableListSet(this.getOA_MILESTONEsVal());
			
			for(Iterator msIterator = milestones.iterator();msIterator.hasNext();)
			{
				BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
				if ((Utils.strCast(ms.getMilestoneTypeVal()).compareTo(
							   			  (Utils.strCast(milestoneType))
							   		  ) == 0) && 
					(Utils.strCast(ms.getMilestoneStatusVal()).compareTo(
							   			  ("AC")
							   		  ) == 0)
				   ) {
					rc = BooleanValTP._1;
					break;
		
				}
			}
			return rc;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			// On failure neither _0 nor _1 is returned but null, so callers comparing the result
			// must allow for it.
			return null;
		}				   

	}

	
	/**
	 * Return true/false according to REACHED milestone status	
	 * of one of the OA milestones									
	 *
	 * @param milestoneType MilestoneTypeTP.MilestoneType
	 */
	public BooleanValTP.BooleanVal isReached(MilestoneTypeTP.MilestoneType milestoneType)
	{
		try
		{
			BooleanValTP.BooleanVal rc = BooleanValTP._0; 
			ListSet milestones = EpiCollections.EMPTY_LISTSET;
			
			MilestoneStatusTP.MilestoneStatus mStatus = null;
			milestones = new ProtectableListSet(this.getOA_MILESTONEsVal());
			
			for(Iterator msIterator = milestones.iterator();msIterator.hasNext();)
			{
				BxMilestoneRs ms = (BxMilestoneRs)msIterator.next();
				mStatus = ms.getMilestoneStatusVal();
				if ((ms.getMilestoneTypeVal() == milestoneType) && 
					((mStatus == MilestoneStatusTP.RE) || (mStatus == MilestoneStatusTP.AC) || (mStatus == MilestoneStatusTP.WA))
				   ) 
				   {
					rc = BooleanValTP._1;
					break;
		
				}
			}
			return rc;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}				   

	}
	
    /**
     * validates order action for negotiation
     * 
     * @return true if order action is valid for negotiation
     */
	public boolean isValidForNegotiation() {
		try {
			BooleanHolder checkOptConditionHolder = null;
			
			if (!this.executeChecksForNegotiation()){
	
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true) ;
			// The hook is called with false here and with true in doIsValidForNegotiation. Apart
			// from that, both run the same checks.
			if (OmHooks.isValidForNegotiation(this, checkOptConditionHolder, false) == ErrorCode.successCN)						
				return true;
			else
				return false;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
	}

    /**
     * validates order action for negotiation
     * 
     * @return true if order action is valid for negotiation
     */
    @Override
    public boolean doIsValidForNegotiation() {
	    try {
	    		boolean checkOptCondition = true;
				BooleanHolder checkOptConditionHolder = null;
				
				if (!this.executeChecksForNegotiation()){
		
					return false;
				}
				checkOptConditionHolder = new BooleanHolder(checkOptCondition) ;
				if (OmHooks.isValidForNegotiation(this, checkOptConditionHolder, true) != ErrorCode.successCN)						
					return false;
				checkOptCondition = checkOptConditionHolder.value;
				return true;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
    }

    public boolean executeChecksForNegotiation() {
		try {
							
			// order.getIsProssStarted() had to return true
			if (!this.getisProcessStarted ())
				return false;
			if (!this.getOrderVal(false).isAllowedBySalesChannel () )
				return false;
			// is active had to be true or order action status be TC
			if (this.getIsActiveVal() == BooleanValTP._0 
				&& this.getOrderActionStatusVal() != OrderActionStatusTP.TC )
				return false;
			// Order actions whose config OA is inQuantity are never valid for negotiation.
			if (this.getConfigOAVal () == Ilconstant.inQuantity)
				return false; 
			return true;
			
        }
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
    }

    
    public BooleanValTP.BooleanVal isAmend() 
	{
		try
		{
			BooleanValTP.BooleanVal rc = null;
			// The parent relation is compared as a string here, while isCancel compares it by
			// identity.
			if(Utils.strCast(this.getparentRelation()).compareTo("AM") == 0) 
				rc = BooleanValTP._1;
			else  rc = BooleanValTP._0;
			return rc; 
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
    
	}
	
	public BooleanValTP.BooleanVal isCancel() 
	{
		try
		{
			BooleanValTP.BooleanVal rc = null;
			if(this.getparentRelation() == OrderActionParentRelationTP.CA) 
				rc = BooleanValTP._1;
			else  rc = BooleanValTP._0;
			return rc; 
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}
	
	
    /**
     * validates order action for Withdraw Amend
     * 
     * @return true if order action is valid for Withdraw Amend
     */
	public boolean isValidForWithdrawAmend() {
		try {
			BooleanHolder checkOptConditionHolder = null;
			
			if (!this.executeChecksForWithdrawAmend()){
	
				return false;
			}
			checkOptConditionHolder = new BooleanHolder(true) ;
			// The hook result decides on its own, and the holder value is not read afterwards.
			if (OmHooks.isValidForWithdrawAmendOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)						
				return true;
			else
				return false;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
	}

    /**
     * validates order action for Withdraw Amend
     * 
     * @return true if order action is valid for Withdraw Amend
     */
    public boolean doIsValidForWithdrawAmend() {
	    try {
				BooleanHolder checkOptConditionHolder = null;
				
				if (!this.executeChecksForWithdrawAmend()){
					return false;
				}
				checkOptConditionHolder = new BooleanHolder() ;
				// Unlike isValidForWithdrawAmend, the holder starts without an explicit value and
				// the hook is called with true.
				if (OmHooks.isValidForWithdrawAmendOACustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)						
					return false;
				return true;
			
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
    }

    public boolean executeChecksForWithdrawAmend() {
	    boolean res =false;
		try {
			OmOrderAction oaParent = null;
			if (!this.getOrderVal(false).isAllowedBySalesChannel () )
				return res;
			// if isActive = true and parent relation = AM continue else return false
			if (this.getIsActiveVal() != BooleanValTP._1)
				return res;
			if (this.getParentRelationVal() != OrderActionParentRelationTP.AM)
				return res;
			// The parent must be an OmOrderAction. Any other type throws here and the method
			// returns false.
			oaParent = (OmOrderAction) this.getParent();
			// unless the parent OA status is BA and cancel allowed is IM or LI, provisioning decides
			if ((oaParent.getOrderActionStatusVal() != OrderActionStatusTP.BA) ||
				((this.getCancelAllowedVal() != CancelAllowedTP.IM) &&
				(this.getCancelAllowedVal() != CancelAllowedTP.LI))
				)
			{
				res = this.checkProvisioningForWithdrawAmend();
				return res;
			}
      }
	  catch (Exception e)
	  {
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			res = false; 
			return res;
      }
	  res = true;
	  return res;

    }

    /**
     * In this class the provisioning check always refuses, so a withdraw of an amend passes only
     * through the BA and IM/LI path.
     */
    public boolean checkProvisioningForWithdrawAmend() {
	    return false;
    }

	/* This function checks if OA is the amending of the migrated entity */
	public boolean isAmendingOfMigrated() {
		try {
			ApObj apobj = null;
			ApItem apitemObject = null;
			OmOrderAction originalAmOa = null ;
			ListSet amendingOrderActions = new TypedListSet(OmOrderAction.class);
			int numOfAmending = 0;
			ListSet versions = new TypedListSet(ApVersion.class);

		
			ListSetHolder amendingOrderActionsH = new ListSetHolder(amendingOrderActions);
			getAmendedOrderActions(amendingOrderActionsH);
			amendingOrderActions = new ProtectableListSet(amendingOrderActionsH.value);

			numOfAmending = amendingOrderActions.size();
			if (numOfAmending > 0) {
				// The last entry of the amended order actions is taken as the original amended
				// one.
				originalAmOa = (OmOrderAction) amendingOrderActions.get(numOfAmending - 1);
				versions = new ProtectableListSet(originalAmOa.getAP_VERSIONsVal());
				for (Iterator versionIterator = versions.iterator(); versionIterator.hasNext();) {
					ApVersion v = (ApVersion)versionIterator.next();
					// Only ApItem versions can point to a migrated item. Other versions are
					// skipped.
					if (v instanceof ApItem) {
						apitemObject = (ApItem)v;
						apobj = apitemObject.getMIGRATED_TO_ITEMObj();
						if (apobj != null)
							return true;
					}
				}
				return false;
			}
			else
		    		return false;
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
		return false;
		}
	}// eof isAmendingOfMigrated

	

	/* This function checks if OA is the cancelling of the migrated entity */
	public boolean isCancellingOfMigrated() {
		try {
			ApObj apobj = null;
			ApItem apitemObject = null;
			ListSet versions = new TypedListSet(ApVersion.class);
			ListSet cancellingOAs = new TypedListSet(OmOrderAction.class);
			boolean includeMe = true;
			OmOrderAction parentOA = null;
 
			// Only cancelling order actions are checked. For any other parent relation the result
			// is false.
			if (getParentRelationVal() == OrderActionParentRelationTP.CA) {
				ListSetHolder cancellingOAsH = new ListSetHolder(cancellingOAs);
				BooleanHolder includeMeH = new BooleanHolder(includeMe);
				// includeMe is true, so this order action is among those checked, together with
				// the others sharing its Committed rendezvous.
				this.getRendezvousOrderActions(cancellingOAsH,MilestoneTypeTP.Committed,includeMeH);
				cancellingOAs = new ProtectableListSet(cancellingOAsH.value);
				includeMe = includeMeH.value;
				OmOrderUnitHolder parentOAH = new OmOrderUnitHolder();
				for (Iterator oaIterator = cancellingOAs.iterator(); oaIterator.hasNext();) {
					OmOrderAction oa = (OmOrderAction) oaIterator.next();
					parentOAH.value = parentOA;
					// If any parent cannot be read, the method gives up with false, even if a
					// later order action would have matched.
					if (oa.getParentOrderUnit(parentOAH) != ErrorCode.successCN)
						return false;
					parentOA = (OmOrderAction) parentOAH.value;
					versions = new ProtectableListSet(parentOA.getAP_VERSIONsVal());
					for (Iterator versionIterator = versions.iterator(); versionIterator.hasNext();) {
						ApVersion v = (ApVersion)versionIterator.next();
						if (v instanceof ApItem) {
							apitemObject = (ApItem)v;
							apobj = apitemObject.getMIGRATED_TO_ITEMObj();
							if (apobj != null)
								return true;
						}	
					}	
				}	
			}
			return false;

		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return false;
		}
	}// eof isCancellingOfMigrated



	/**
	 * Gets the OmOrderAction of an OrderUnit id, 
	 * optionally only an active instance				
	 * 
	 * @param iOrderUnitId  
	 * @param iGetActive  
	 * @param oOrderAction  receives the found order action
	 * @return ErrorCode
	 */
	public static ErrorCode getOrderActionByUnitId(String iOrderUnitId, boolean iGetActive, OmOrderActionHolder oOrderAction)
	{
		try
		{
			
			// With a null id the holder is not touched, so the result depends on the value the
			// caller put in it.
			if (iOrderUnitId != null)
			{
				oOrderAction.value = OmOrderAction.getOrderActionByUnitId(iOrderUnitId);
				// When only active instances are asked for, an inactive order action counts as not
				// found and the holder is cleared.
				if ((iGetActive)&&(oOrderAction.value != null)&&(oOrderAction.value.getisActive()==BooleanValTP._0))
					oOrderAction.value = null;
			}
			if (oOrderAction.value != null) 
				return ErrorCode.successCN;
			return ErrorCode.errorCN;
		}
		catch (Exception e)
		{
			IlMessage m = new IlMessage(3009, e, true);
			/* Log the message */
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		}
	}

 /**
 * this method gets amending order action.
 * @param oOrderActions pointer to the amending OAs
 *
 * @access public
 */

   public ErrorCode getAmendingOA(ListSetHolder oOrderActions)
   {
      try
      {
         // Results are appended to whatever the holder already held; it is not emptied first.
         oOrderActions.value = new ProtectableListSet(oOrderActions.value);
         OmOrderAction objOA = null;
         ListSet tempList = new TypedListSet(OmOrderAction.class);
         OmOrderActionHolder objOAH = new OmOrderActionHolder();
         {
            // A quantity OA has no amending OA of its own, so the amending OA of each regular
            // child OA associated with it (parent associate id equal to this unit id) is
            // collected. Any other OA looks up its own amending OA.
            if (getConfigOAVal() == mellano.oms.infra.Ilconstant.quantity)
         {
            ListSetHolder tempListH = new ListSetHolder(tempList);
            getorder().getOMORDER_ACTION_CHILDsVal(false,tempListH);
            tempList = new ProtectableListSet(tempListH.value);
            Iterator oaIterator = tempList.iterator();
            while (oaIterator.hasNext())
            {
               OmOrderAction oa = (OmOrderAction)oaIterator.next();
               if (oa.getConfigOAVal() == mellano.oms.infra.Ilconstant.regular && oa.getParentAssociateIdVal() != null && oa.getParentAssociateIdVal().equals(getOrderUnitIdVal()))
               {
                  // The holder is reset before each lookup so a value from the previous child is
                  // never reused.
                  objOA = null;
                  objOAH.value = objOA;
                  // One failed lookup fails the whole call. OAs added for earlier children stay in
                  // oOrderActions.value.
                  if (findFirstAmendingOA(oa,objOAH) != mellano.oms.infra.ErrorCode.successCN)
                  {
                     return mellano.oms.infra.ErrorCode.errorCN;
                  }
                  else objOA = objOAH.value;

                  oOrderActions.value.add(objOA);

               }
            }
         }
         else
         {
            objOAH.value = objOA;
            if (findFirstAmendingOA(this,objOAH) != mellano.oms.infra.ErrorCode.successCN)
            {
               return mellano.oms.infra.ErrorCode.errorCN;
            }
            else objOA = objOAH.value;

            oOrderActions.value.add(objOA);
         }
         }
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
         // Every caught exception is pushed to the session message stack as message 3009, and the
         // method returns errorCN instead of throwing.
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

 /**
 * This method collects the chain of order actions amended by this order action.
 *
 * @param ioOrderActions output argument. List of OmOrderAction objects amended by the current(this) OA
 *
 * @access public

 * @return mellano.oms.infra.ErrorCode (successCN / errorCN)
 */

   public ErrorCode getAmendedOrderActions(ListSetHolder ioOrderActions)
   {
      try
      {
         ioOrderActions.value = new ProtectableListSet(ioOrderActions.value);
         OmOrderUnit oaParent = null;

         if (getParentRelationVal() == mellano.oms.infra.domains.OrderActionParentRelationTP.AM)
         {

            OmOrderUnitHolder oaParentH = new OmOrderUnitHolder(oaParent);
            if (getParentOrderUnit(oaParentH) != mellano.oms.infra.ErrorCode.successCN)
            {
               return mellano.oms.infra.ErrorCode.errorCN; 
            }
            else oaParent = oaParentH.value;

            // Under an AM parent relation a missing parent is an error, not the end of the chain.
            if (oaParent == null)
            {
               return mellano.oms.infra.ErrorCode.errorCN;
            }

            if (oaParent instanceof OmOrderAction)
            {
               OmOrderAction parent = (OmOrderAction) oaParent;
               OrderActionStatusTP.OrderActionStatus oaStatus = parent.getOrderActionStatusVal();
               if (oaStatus == mellano.oms.infra.domains.OrderActionStatusTP.BA ||
                oaStatus == mellano.oms.infra.domains.OrderActionStatusTP.TC ||
                oaStatus == mellano.oms.infra.domains.OrderActionStatusTP.AM
               )
               {
                  ioOrderActions.value.add(parent);
                  // Recursion walks up the amend chain while each parent is in BA, TC or AM
                  // status, so the list ends up nearest parent first. The chain stops with success
                  // at the first parent that is not an OmOrderAction or has any other status.
                  return parent.getAmendedOrderActions(ioOrderActions);
               }
            }
         }
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

   private ErrorCode findFirstAmendingOA(OmOrderAction iOrderAction, 
                                         OmOrderActionHolder oOrderAction) {
    try
    {
      ListSet childrenOAs = new TypedListSet(OmOrderAction.class);
      // The transaction covers only the fetch of all children. It is ended with true on success
      // and false on failure, and the catch block ends it if it is still active.
      if (mellano.oms.infra.IlSession.startTransaction()==mellano.oms.infra.ErrorCode.errorCN)
         return mellano.oms.infra.ErrorCode.errorCN;
         
      ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
      ErrorCode resStatus = iOrderAction.getAllChildren(childrenOAsH,true);
      childrenOAs = new ProtectableListSet(childrenOAsH.value);
      
      if (resStatus != mellano.oms.infra.ErrorCode.successCN)
      {
         mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(533, new TypedList(String.class),null,null,null,null,0);
         mellano.oms.infra.IlSession.endTransaction(false);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
      else mellano.oms.infra.IlSession.endTransaction(true);
      
      Iterator childIterator = childrenOAs.iterator();

      while (childIterator.hasNext())
      {
         OmOrderAction child = (OmOrderAction) childIterator.next();
         // The first child in iteration order with an AM parent relation is taken as the amending
         // OA. With no such child the result is errorCN, which also fails getAmendingOA.
         if (child.getParentRelationVal() == mellano.oms.infra.domains.OrderActionParentRelationTP.AM)
         {
            oOrderAction.value = child;
            return mellano.oms.infra.ErrorCode.successCN;
         }
      }
      return mellano.oms.infra.ErrorCode.errorCN;
    }
    catch (Exception localException)
    {
      if (mellano.oms.infra.IlSession.getSession().getTransaction().isActive())
         mellano.oms.infra.IlSession.endTransaction(false);
      mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

 /**
 * This method return the milestone according to milestone type for this OA
 *
 * @param iMilestoneType input parm, type of milestone to return
 * @param oMilestone pointer to the relevant milestone
 *
 * @access public

 * @return mellano.oms.infra.ErrorCode (successCN/errorCN)
 */
    public ErrorCode getOAMilestoneByType(MilestoneTypeTP.MilestoneType iMilestoneType, BxMilestoneRsHolder oMilestone){
        try{
        ListSet oaMilestones = new TypedListSet(BxMilestoneRs.class);
        if (iMilestoneType==null){
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        oaMilestones = new ProtectableListSet(getOA_MILESTONEsVal());

        Iterator milestoneIterator = oaMilestones.iterator();
        while (milestoneIterator.hasNext()) {

          BxMilestoneRs tmpm = (BxMilestoneRs) milestoneIterator.next();

          // The first milestone of the requested type wins; any later ones of the same type are
          // ignored.
          if (tmpm.getMilestoneTypeVal() == iMilestoneType){
            oMilestone.value = tmpm;
                        break;
          }
       }
       // The holder is not cleared on entry, so the caller must pass it with a null value.
       // Otherwise a non-matching search still reports success.
       if (oMilestone.value == null)
        return mellano.oms.infra.ErrorCode.errorCN;
       else return mellano.oms.infra.ErrorCode.successCN;
       }
       catch (Exception localException) {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
      }
    }

 /**
 * moves all the children which belong to iOriginalParent to be the OMORDER_ACTION_CHILDs of "this" which is the formal parent.
 * @param iOriginalParent the OA which it's OMORDER_ACTION_CHILDs should become "this" children
 *
 * @access public

 * @return mellano.oms.infra.ErrorCode (successCN / errorCN)
 */
    public ErrorCode moveChildrenFrom(OmOrderAction iOriginalParent){
        try{
            ListSet originalChildren = new TypedListSet(OmOrderAction.class);
            OmOrderAction movingChild = null;
            if (iOriginalParent == null){
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(490, EpiCollections.singletonTypedList(String.class, "i_originalParent"),null,null,null,null,0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            // The transaction spans only reading the original parent's children. The moves below
            // run after it has ended.
            IlSession.startTransaction();

            ListSetHolder originalChildrenH = new ListSetHolder(originalChildren);
            iOriginalParent.getOMORDER_ACTION_CHILDsVal(false,originalChildrenH);
            originalChildren = new ProtectableListSet(originalChildrenH.value);

            IlSession.endTransaction(true);

            OmOrderActionHolder movingChildH = new OmOrderActionHolder();
                Iterator childOaIterator = originalChildren.iterator();
                while (childOaIterator.hasNext()){
                    OmOrderAction chOa = (OmOrderAction)childOaIterator.next();
                    // This OA itself and children linked by CA or AM relations are not moved; they
                    // stay under the original parent.
                    if (!chOa.getorderUnitId().equals(getorderUnitId()) && chOa.getParentRelationVal()!=mellano.oms.infra.domains.OrderActionParentRelationTP.CA
                          && chOa.getParentRelationVal()!=mellano.oms.infra.domains.OrderActionParentRelationTP.AM)
                    {
                          movingChild = chOa;
                          // The parent id is set before addChild, and the child is removed from
                          // the original parent only after it has been added here. The holder
                          // carries the possibly replaced child from one call to the next.
                          movingChild.setParentOrderUnitIdVal(getorderUnitId());
                          movingChildH.value = movingChild;
                          addChild(movingChildH);
                          movingChild = movingChildH.value;
                          movingChildH.value = movingChild;
                          iOriginalParent.removeChild(movingChildH);
                          movingChild = movingChildH.value;
                    }
                }
                return mellano.oms.infra.ErrorCode.successCN;

        }
        catch (Exception localException) {
            if (mellano.oms.infra.IlSession.getSession().getTransaction().isActive())
               mellano.oms.infra.IlSession.endTransaction(false);

            mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

     /**
      * This method removes all constraints of an Order Action
      *
      * @access public

      * @return mellano.oms.infra.ErrorCode (successCN/errorCN)
      */

   public ErrorCode removeConstraints(){
      try
      {
         ListSet milestones = new ProtectableListSet(getOA_MILESTONEsVal());
         // With no milestones the method returns before removeAllLightConstraints, so light
         // constraints are left in place.
         if (milestones.isEmpty()){
            return mellano.oms.infra.ErrorCode.successCN;
         }
         Iterator milestoneIterator = milestones.iterator();
         BxMilestoneRs ms=null;
         while (milestoneIterator.hasNext()){
            ms = (BxMilestoneRs)milestoneIterator.next();
            // A failure stops the loop. Milestones already processed keep their constraints
            // removed, and light constraints are not touched.
            if (ms.removeConstraints() != mellano.oms.infra.ErrorCode.successCN)
            {
               return mellano.oms.infra.ErrorCode.errorCN;
            }
         }
        
         removeAllLightConstraints();
        return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

   /**
    * gets the OA's start date.
    *
    * @access public

    * @return the date
    */

   public Date getStartDate(){
      try
      {
         OmsBpaCase mainCase = LoadCaseIntoMemory();
         if (mainCase == null)
         {
            return null;
         }
         // The start date is the creation time of the main case. The result is null when no case
         // loads or an exception is caught.
         return new Date(mainCase.getCreationMillisecs());
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
         }
   }


     /**
      * This method adds BxMilestone to OA
      *
      * @param newMilestone new milestone to add
      *
      * @access public

      * @return mellano.oms.infra.ErrorCode (successCN/errorCN)
      */

   public ErrorCode addOAMilestone(BxMilestoneRs newMilestone)
   {
      try
      {
         if (newMilestone == null)
         {
            return mellano.oms.infra.ErrorCode.errorCN;
         }
        // The OA_MILESTONEs attribute is made determined first so the new milestone is added to
        // the loaded list.
        if (!isDetermined(_OA_MILESTONEs)){
               getOA_MILESTONEsVal();
        }
         addOA_MILESTONEs(newMilestone);
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (Exception localException)
      {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
         }
   }

   public boolean isInDeliveryMode(){
      try{
         OmOrder order = null;
         DynOrderModeTP.DynOrderMode orderMode = null;

         order = getOrderVal(false);
         if (order == null){
            // A missing order counts as delivery mode, but an exception returns false.
            return true; // return true in case order is null
         }
         orderMode = order.getOrderModeVal();
         // Only the DE and RA order modes count as delivery mode.
         if (orderMode == mellano.oms.infra.domains.dynamic.DynOrderModeTP.DE ||
             orderMode == mellano.oms.infra.domains.dynamic.DynOrderModeTP.RA){
            return true;
         }
         return false;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return false;
         }
   }

  /**
   * This method checks if there is a need to ask the user for confirmation before amending this OA.
   * The customized hook decides whether the check is needed; if it is, the future committed OAs
   * are obtained and, when there are any, a message listing them is returned.
   *
   * @param oMessage optional text message to the user.
   *
   * @access public
   *
   * @returns warningCN to ofc to get user confirmation first or errorCN if there was an error performing this method
   *
   */
   public ErrorCode getUserConfirmationForAmend (StringHolder oMessage)
   {
    try {
        ErrorCode oStatus = null;
        String oaRefNumbers = null;
        List errList = new TypedList(String.class);
        IlMessage newMsg = null;
        boolean checkOptCondition = true;

        oMessage.value = null;

      /**
       * Optimization hook - customized check
       */
        BooleanHolder checkOptConditionH = new BooleanHolder(checkOptCondition);
        StringHolder messageH = new StringHolder(oMessage.value);
        // The hook decides whether confirmation is checked at all and may set the message itself.
        // Any non-success status from it is returned unchanged.
        oStatus = OmHooks.getUserConfirmationForAmendCustomChecks (this,checkOptConditionH,messageH);
        checkOptCondition = checkOptConditionH.value;
        oMessage.value = messageH.value;
        if (oStatus != ErrorCode.successCN) // issue error to ofc
          return oStatus;
        if (checkOptCondition == false) // true - if user confirmation is needed, false - user confirmation is NOT needed
          return ErrorCode.successCN;

        /**
         * End of optimization hook - customized check
         */

        StringHolder oaRefNumbersH = new StringHolder(oaRefNumbers);
        oStatus = ApController.obtainFutureCommittedOAs(this,oaRefNumbersH);
        oaRefNumbers = oaRefNumbersH.value;
        if (oStatus != ErrorCode.successCN) // issue error to ofc
        {
           // When future committed OAs cannot be obtained, message 381 is pushed and errorCN is
           // returned.
           mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList (String.class), null, null, null,null, 0);
           return ErrorCode.errorCN;
        }
        // A null reference string means there are no future committed OAs, so no confirmation is
        // needed.
        if (oaRefNumbers == null)// there is no future committed OAs
        {
           return ErrorCode.successCN;
        }
        // The reference numbers become the single parameter of message 717. warningCN tells the
        // caller to get user confirmation first.
        errList.add(oaRefNumbers);
        newMsg = new IlMessage(717,errList);
        oMessage.value = newMsg.getMsgText();
        return ErrorCode.warningCN;
    }
    catch (Exception localException)
    {
           mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
           mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    }
   //////////////////////
   /// Assignments funcs
   

   /**
    * Retrieves an assignment object by its name (displayName).
    * In case no assignment is found with the given name then null is returend.
    *
    * @param iAssignmentName the display name of the assignment which is looked for.
    * @param oAssignment output object parameter. Contains the assignment object which
    * was found by the given name
    * @return ErrorCode
    *
    * @access public
    */
   public ErrorCode getAssignmentByName(String iAssignmentName, AssignmentHolder oAssignment) 
   {
      try 
      { 
         Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();
         while(assignmentIterator.hasNext()) 
         {
            Assignment a = (Assignment) assignmentIterator.next();
            // The first assignment whose display name equals the given name is returned. When none
            // matches, the holder is set to null and errorCN is returned.
            if(Utils.strCast(a.getDisplayNameVal()).equals(iAssignmentName))
            {
               oAssignment.value = a;
               return mellano.oms.infra.ErrorCode.successCN;                    
            }
         }   
         oAssignment.value = null;
         return mellano.oms.infra.ErrorCode.errorCN;
      } 
      catch (Exception localException) 
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }   
   }

   /**
    * Retrieves an assignment object by its stepInstanceId. In case no assignment is found  
    * with the given stepInstanceId then null is returend.
    *
    * @param stepInstanceId the stepInstanceId of the assignment which is looked for.
    * @return assignment instance
    *
    * @access public
    */
   public Assignment lookupAssignment(String stepInstanceId) {
      try
      {
         Assignment assignment = null;
      // An already loaded assignment list is searched in memory, and a miss there returns null
      // without a query. Otherwise the assignment is queried by step instance id, and that query's
      // status is not checked.
      if(isDetermined(_OA_ASSIGNMENTs))
      {
         Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();
         while(assignmentIterator.hasNext())
         {
            Assignment a = (Assignment) assignmentIterator.next();
            if(a.getStepInstanceIdVal().equals(stepInstanceId))
            {
               assignment = a;
               return assignment;
            }
         }
      }
      else
      {
         AssignmentHolder assignmentH = new AssignmentHolder();
         Query.getAssignmentByStepInstanceId(stepInstanceId, assignmentH);
         assignment = assignmentH.value;
         }
         return assignment;
      }
      catch (Exception localException)
      {
         mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
      } 
   }

      /**
      * This method increate eventCounter with 1 unit
      *
      * @access public

      * @return nothing
      */
  public void raiseEventCounter()
  {
     try
     {
        int eventCounter = geteventCounter();
        eventCounter = eventCounter +1;
        seteventCounter(eventCounter);
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  //ALQT
  
  public void removeALQTGroups(ListSet groups)
  {
     try
     {
        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext())
        {
           QtGroup gr = (QtGroup)groupIterator.next();
           removeALQT_GROUPs(gr);
        }
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  // deletes the previous groups from db
  public ErrorCode deletePrevALQTGroup(QtGroup group)
  {
     try
     {
        String prevBptStep = null;
        ListSet stepList = new TypedListSet(QtAvailStep.class);
        prevBptStep = group.getPrevBPTStepVal();
        // Without a previous BPT step there is nothing to match, so this is treated as an error.
        if (prevBptStep == null)
           return mellano.oms.infra.ErrorCode.errorCN;
           
        Iterator groupIterator = getALQT_GROUPs().iterator();
        while (groupIterator.hasNext())
        {
           QtGroup gr = (QtGroup)groupIterator.next();
           stepList = new ProtectableListSet(gr.getALQTlistVal());
           Iterator stepIterator = stepList.iterator();
           while (stepIterator.hasNext())
           {
              QtAvailStep s = (QtAvailStep)stepIterator.next();
              // Only the first group containing a step that references the previous BPT step is
              // deleted, and its result is returned. No match means success with nothing deleted.
              if (s.getStepReferenceVal().equals( prevBptStep))
              {
                 return deleteALQTGroup(gr);
              }
           }
        }
        return mellano.oms.infra.ErrorCode.successCN;
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
     }
  }

  // deletes step by step instance id from the groups of the BPC
  public ErrorCode deleteAlqtStep(String stepInstId)
  {
     try
     {
        ListSet stepList = new TypedListSet(QtAvailStep.class);
        String err = null;
        Iterator groupIterator = getALQT_GROUPs().iterator();
        while (groupIterator.hasNext())
        {
           QtGroup gr = (QtGroup)groupIterator.next();
           stepList = new ProtectableListSet(gr.getALQTlistVal());
           Iterator stepIterator = stepList.iterator();
           while (stepIterator.hasNext())
           {
              QtAvailStep sl = (QtAvailStep)stepIterator.next();
              // Each matching step is removed from the group and from the database, and the group
              // counter drops by one. The group is deleted once its counter falls below 1.
              if (sl.getStepInstanceIdVal().equals(stepInstId))
              {
                 gr.removeALQTfromGroup(sl);

                 StringHolder errH = new StringHolder(err);
                 QtAvailStep.deleteALQTStepInDb(stepInstId,errH);
                 err = errH.value;

                 gr.setCounterVal(gr.getCounterVal() - 1);
              }
              if (gr.getCounterVal() < 1)
              {
                 deleteALQTGroup(gr);
              }
           }
        }
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
     }
     return mellano.oms.infra.ErrorCode.successCN;
  }

  // deletes a specific group and its steps from db
  public ErrorCode deleteALQTGroup(QtGroup group)
  {
     try
     {
        ListSet stepList = EpiCollections.EMPTY_LISTSET;
        String err = null;
        stepList = new ProtectableListSet(group.getALQTlistVal());
        Iterator stepIterator = stepList.iterator();
        while (stepIterator.hasNext())
        {
           QtAvailStep s = (QtAvailStep)stepIterator.next();
           StringHolder errH = new StringHolder(err);

           // A step delete counts as failed when it returns false or reports error text. The
           // method then stops, leaving earlier steps deleted and the group still attached.
           if (!QtAvailStep.deleteALQTStepInDb(Utils.strCast(s.getStepInstanceIdVal()),errH) ||
                                                           errH.value != null)
           {
              err = errH.value;
              return mellano.oms.infra.ErrorCode.errorCN;
           }
           err = errH.value;

        }
        // The step list is cleared and the group detached from this OA before its own row is
        // deleted.
        group.setALQTlistVal(new TypedListSet(QtAvailStep.class));
        removeALQT_GROUPs(group);
        StringHolder errH = new StringHolder(err);

        // Group deletion fails on a false return or on error text, as for steps.
        if (!QtGroup.deleteALQTGroupInDb(Utils.strCast(group.getGroupIdVal()),errH)||
                                                          errH.value != null)
        {
           err = errH.value;
           return mellano.oms.infra.ErrorCode.errorCN;
         }
         err = errH.value;
     }  
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
     }
     return mellano.oms.infra.ErrorCode.successCN;
  }

  // deletes a specific group by removing its entities
  public ErrorCode deleteALQTGroupInTransaction(QtGroup group)
  {
     try
     {
        ListSet stepList = EpiCollections.EMPTY_LISTSET;
        stepList = new ProtectableListSet(group.getALQTlistVal());
        Iterator stepIterator = stepList.iterator();
        while (stepIterator.hasNext())
        {
           QtAvailStep s = (QtAvailStep)stepIterator.next();
           // Steps and group are removed as entities, with no direct database calls, so the work
           // belongs to the caller's transaction.
           s.remove();
        }
        
        group.setALQTlistVal(new TypedListSet(QtAvailStep.class));
        removeALQT_GROUPs(group);
        group.remove();
    }
    catch (Exception localException)
    {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
       return mellano.oms.infra.ErrorCode.errorCN;
    }
    return mellano.oms.infra.ErrorCode.successCN;
 }

  //initiates the list of the groups that is held at the entity
  public void cleanALQTGroups()
  {
     try
     {
        // This resets only the list held by the entity; no group is deleted.
        setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  //adds a new group to the entity list
  public void addToALQTGroups(QtGroup newval)
  {
     try
     {
        // The group list is read first so the new group is added to the loaded list.
        getALQT_GROUPs();
        addALQT_GROUPs(newval);
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     }
  }

  // finds related quantity OA (if oa not quantity or unable to find return null)
  public OmOrderAction getRelatedQuantityOA()
  {
     try
     {
        OmOrderAction obj = null;
        // Only an inQuantity OA has a related quantity OA, looked up by its parent order unit id.
        // In every other case, and when the lookup finds nothing, the result is null.
        if (getConfigOAVal() == mellano.oms.infra.Ilconstant.inQuantity)
        {
           String id = getParentOrderUnitIdVal();
           AnyObjectHolder objH = new AnyObjectHolder(obj);
           IlQuery.getEntityByKey(OmOrderAction.class,Utils.strCast(id),objH);
           obj = (OmOrderAction)objH.value;
        }
        return obj;
     }
     catch (Exception localException)
     {
             mellano.oms.infra.IlMessage msg = new IlMessage(3009,localException, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return null;
     }
  }

  public ErrorCode copyRemarks(OmOrderAction iOriginalOA)
  {
    try
    {
      String newId = null;
      OmRemark newRemark = null;

      ErrorCode status = ErrorCode.successCN;
      ErrorCodeHolder statusH = new ErrorCodeHolder();
      IlEntityHolder newRemarkH = new IlEntityHolder();

      // Each copy gets a fresh order-unit id, used both as the entity key and as the remark id,
      // and is attached to this order action. The first failure returns at once, and remarks
      // copied before it stay added.
      Iterator originalRemarks = iOriginalOA.getOMREMARKs().iterator();

      while (originalRemarks.hasNext())
      {
        OmRemark originalRemark = (OmRemark) originalRemarks.next();
        statusH.value = status;
        newId = OmObj.getNewOrderUnitId(statusH);
        status = statusH.value;
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        newRemarkH.value = newRemark;
        status = Factory.createEntity(OmRemark.class, Utils.strCast(newId), newRemarkH);
        newRemark = (OmRemark) newRemarkH.value;
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        status = newRemark.copyRemark(originalRemark);
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        status = newRemark.setRemarkIdVal(newId);
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        status = newRemark.setElementIdVal(getOrderUnitIdVal());
        if (status != ErrorCode.successCN)
        {
          return status;
        }

        this.addOMREMARKs(newRemark);
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      // Any exception is reported as message 3009 on the session stack and turned into the error
      // result, so callers see a status rather than an exception.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ListSet getAllRemarks()
  {
    try
    {
      ListSet remarks = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
      ListSet pRemarks = new TypedListSet(OmRemark.class);
      OmOrderAction parent = null;
      remarks = new ProtectableListSet(getRemarks());

      // For an inQuantity action, the parent's remarks are appended to its own. If the parent is
      // not found, the exception path returns the empty set.
      if (Utils.strCast(getConfigOAVal()).equals(Ilconstant.inQuantity))
      {
        AnyObjectHolder parentH = new AnyObjectHolder(parent);
        IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(getParentOrderUnitIdVal()),
            parentH);

        parent = (OmOrderAction) parentH.value;
        pRemarks = new ProtectableListSet(parent.getRemarks());
        Iterator remarkIterator = pRemarks.iterator();

        while (remarkIterator.hasNext())
        {
          OmRemark r = (OmRemark) remarkIterator.next();

          remarks.add(r);
        }
      }

      return remarks;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public boolean isValidForUnloadCase()
  {
    try
    {
      // A quantity action is never valid for unload. An inQuantity one also needs its parent to be
      // in DO, CA or AM before its own status is checked.
      if (getConfigOAVal() == Ilconstant.quantity)
      {
        return false;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        AnyObjectHolder parentH = new AnyObjectHolder();
        IlQuery.getEntityByKey(OmOrderAction.class, getParentOrderUnitIdVal(),
            parentH);

        OmOrderAction parent = (OmOrderAction) parentH.value;
        OrderActionStatusTP.OrderActionStatus pStatus = parent.getOrderActionStatusVal();

        if ((pStatus != OrderActionStatusTP.DO) && (pStatus != OrderActionStatusTP.CA)
            && (pStatus != OrderActionStatusTP.AM))
        {
          return false;
        }
      }

      OrderActionStatusTP.OrderActionStatus pStatus = getOrderActionStatusVal();

      if ((pStatus == OrderActionStatusTP.DO) || (pStatus == OrderActionStatusTP.CA)
          || (pStatus == OrderActionStatusTP.AM))
      {
        return true;
      }

      return false;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean isValidForSchedule()
  {
    try
    {
      BooleanHolder checkOptConditionHolder = null;

      // Both schedule checks run the same base checks and hook. They differ only in the final flag
      // passed to the hook, and either fails unless the hook returns success.
      if (executeChecksForSchedule() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(true);

      if (OmHooks.isValidForScheduleOACustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
      {
        return true;
      }

      return false;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean doIsValidForSchedule()
  {
    try
    {
      boolean checkOptCondition = true;
      BooleanHolder checkOptConditionHolder = null;

      if (executeChecksForSchedule() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(checkOptCondition);

      if (OmHooks.isValidForScheduleOACustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)
      {
        return false;
      } else
      {
        checkOptCondition = checkOptConditionHolder.value;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean executeChecksForSchedule()
  {
    try
    {
      // An inactive action passes only while in status FU. On-hold and inQuantity actions are
      // always rejected.
      if ((getIsActiveVal() == BooleanValTP._0)
          && (getOrderActionStatusVal() != OrderActionStatusTP.FU))
      {
        return false;
      }

      if (getOrderActionStatusVal() == OrderActionStatusTP.OH)
      {
        return false;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        return false;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  @Override
  public boolean isValidForReassign()
  {
    try
    {
      BooleanHolder checkOptConditionHolder = null;

      if (executeChecksForReassign() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(true);

      if (OmHooks.isValidForReassignCustomChecks(this, checkOptConditionHolder, false) == ErrorCode.successCN)
      {
        return true;
      }

      return false;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  @Override
  public boolean doIsValidForReassign()
  {
    try
    {
      boolean checkOptCondition = true;
      BooleanHolder checkOptConditionHolder = null;

      if (executeChecksForReassign() == false)
      {
        return false;
      }

      checkOptConditionHolder = new BooleanHolder(checkOptCondition);

      if (OmHooks.isValidForReassignCustomChecks(this, checkOptConditionHolder, true) != ErrorCode.successCN)
      {
        return false;
      } else
      {
        checkOptCondition = checkOptConditionHolder.value;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean executeChecksForReassign()
  {
    try
    {
      // Unlike the schedule check, inactivity rejects reassignment regardless of status.
      if (getIsActiveVal() == BooleanValTP._0)
      {
        return false;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        return false;
      }

      return true;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public ErrorCode getAssignments(ListSetHolder oAssignments)
  {
    boolean isAssignmentHistoryListSorted = false;

    try
    {
      // The list is sorted at most once per instance, guarded by the flag under the object lock.
      // The flag is never cleared in this class.
      synchronized (this)
      {
        if (isAssignmentListSorted() == false)
        {
          sortAllAssignments();
          setAssignmentListSorted(true);
        }
      }

      oAssignments.value = getOA_ASSIGNMENTs();

      // With no current assignments and the milestone marked done, the assignment history is
      // returned instead, wrapped in a protectable set. Otherwise the live list is returned
      // directly.
      if (oAssignments.value.isEmpty())
      {
        if (getIsMileStoneDoneVal() == BooleanValTP.TRUE)
        {
          synchronized (this)
          {
            // The history is sorted only when its attribute is not yet determined. An already
            // determined history is returned in its existing order.
            if (isDetermined(_OA_ASSIGNMENT_HISTORYs))
            {
              isAssignmentHistoryListSorted = true;
            }

            if (!isAssignmentHistoryListSorted)
            {
              sortAllAssignmentsHistory();
            }
          }

          oAssignments.value = new ProtectableListSet(getOA_ASSIGNMENT_HISTORYs());
        }
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  private void sortAllAssignments()
  {
    ListSet oaAssignments = getOA_ASSIGNMENTs();

    // Lists of zero or one element are left as they are. Longer ones are replaced by a sorted
    // UniqueList.
    if (oaAssignments.size() > 1)
    {
      List assignments = new ArrayList(oaAssignments);
      sortAssignments(assignments);

      setOA_ASSIGNMENTs(new UniqueList(assignments));
    }
  }

  private void sortAllAssignmentsHistory()
  {
    ListSet oaAssignmentsHistory = getOA_ASSIGNMENT_HISTORYs();

    if (oaAssignmentsHistory.size() > 1)
    {
      List assignments = new ArrayList(oaAssignmentsHistory);
      sortAssignments(assignments);

      setOA_ASSIGNMENT_HISTORYs(new UniqueList(assignments));
    }
  }

  private void sortNegAssignments()
  {
    ListSet negAssignments = getNEG_ASSIGNMENTs();

    if (negAssignments.size() > 1)
    {
      List assignments = new ArrayList(negAssignments);
      sortAssignments(assignments);

      setNEG_ASSIGNMENTs(new UniqueList(assignments));
    }
  }

  public ErrorCode addAssignment(AssignmentHolder ioAssignment)
  {
    try
    {
      getOA_ASSIGNMENTs();
      addOA_ASSIGNMENTs(ioAssignment.value);

      // A PN-category assignment is recorded in the negative assignment list as well as the main
      // one.
      if (ioAssignment.value.getActivityCategoryVal() == ActivityCategoryTP.PN)
      {
        addNegAssignment(ioAssignment.value);
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode removeAssignment(AssignmentHolder ioAssignment)
  {
    try
    {
      removeOA_ASSIGNMENTs(ioAssignment.value);

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setUnsortedMilestones(ListSet iMilestones)
  {
    try
    {
      ErrorCode status = ErrorCode.successCN;

      // Milestones are set only once. A non-empty milestone list gives errorCN and adds nothing.
      if (!getOA_MILESTONEs().isEmpty())
      {
        status = ErrorCode.errorCN;

        return status;
      }

      Iterator milestoneIterator = iMilestones.iterator();

      while (milestoneIterator.hasNext())
      {
        BxMilestoneRs ms = (BxMilestoneRs) milestoneIterator.next();
        addOA_MILESTONEs(ms);
      }

      return status;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ListSet getAllAssociatedOAs()
  {
    try
    {
      return getASSOCIATED_OAs();
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  public void addAssociatedOA(OmOrderAction associateOA)
  {
    try
    {
      addASSOCIATED_OAs(associateOA);
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public ErrorCode getAssignmentByIdx(int assignmentIdx, AssignmentHolder oAssignment)
  {
    try
    {
      Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();

      while (assignmentIterator.hasNext())
      {
        Assignment a = (Assignment) assignmentIterator.next();

        // The first assignment with a matching index wins. With no match the holder is set to null
        // and errorCN is returned.
        if (a.getAssignmentIdxVal() == assignmentIdx)
        {
          oAssignment.value = a;

          return ErrorCode.successCN;
        }
      }

      oAssignment.value = null;

      return ErrorCode.errorCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getAssignmentByStep(String assignmentStep, AssignmentHolder oAssignment)
  {
    try
    {
      String stepStr = null;
      Iterator assignmentIterator = getOA_ASSIGNMENTs().iterator();

      while (assignmentIterator.hasNext())
      {
        Assignment a = (Assignment) assignmentIterator.next();
        stepStr = Utils.strCast(a.getStepVal());

        if (stepStr.equals(assignmentStep))
        {
          oAssignment.value = a;

          return ErrorCode.successCN;
        }
      }

      oAssignment.value = null;

      return ErrorCode.errorCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Assignment getQuantityAssignment(Assignment inQAssignment)
  {
    try
    {
      Assignment assignment = null;
      AssignmentHolder assignmentH = new AssignmentHolder(assignment);
      getAssignmentByStep(Utils.strCast(inQAssignment.getStepVal()), assignmentH);

      assignment = assignmentH.value;

      // An existing assignment with the same step is reused. A new quantity task is created only
      // when none matches.
      if (assignment == null)
      {
        assignment = (Assignment) ActivityManager.getInstance().createQuantityTask(this, inQAssignment);
      }

      return assignment;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * This method executes Native query and get the results query and execute
   * query are fetched methods parameters
   * 
   */
  public static ErrorCode performOAQuery(String iQName, StringHolder ioOaId, ListHolder oObjList)
  {
    return performOAQuery(iQName, ioOaId, oObjList, null, null);
  }

  /**
   * This method executes Native query and get the results query and execute
   * query are fetched methods parameters
   * 
   */
  public static ErrorCode performOAQuery(String iQName, StringHolder ioOaId, ListHolder oObjList,
      String partitionCondition, String addCondition)
  {
    try
    {
      // The caller's list doubles as input and output: its entries on entry are the partition
      // keys, and on return it holds the query rows. It is copied into keys before being cleared,
      // so on any failure after this point the caller gets an empty list.
      oObjList.value = new ProtectableList(oObjList.value);

      List keys = new ArrayList(oObjList.value);

      NativeQuery query = null;
      ErrorCode oStatus = null;
      List msgParams = new TypedList(java.lang.String.class);
      msgParams.add(iQName);

      oObjList.value.clear();

      IlQueryHolder queryH = new IlQueryHolder(query);
      oStatus = IlQuery.getTheQuery(iQName, queryH);
      query = (NativeQuery) queryH.value;

      if ((oStatus != ErrorCode.successCN) || (query == null))
      {
        // Message 180 carries the query name as its only parameter, and the same push is used for
        // every query failure below.
        IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null, null,
            0);

        return ErrorCode.errorCN;
      }

      StringHolder ioOaIdValueHolder = new StringHolder(ioOaId.value);
      String withClause = getWithStatementForLoadApVersion(iQName);

      // The WITH clause and the extra WHERE text are applied only under the newer versioning
      // mechanism and only when addCondition is given. Otherwise the query runs with its stored
      // clauses.
      if (!Ilinitializer.isOldVersioningMechanism() && (addCondition != null))
      {
        String outAddCondition = addCondition;
        String whereClause = query.getwhereClause();

        if (partitionCondition != null)
        {
          // addCondition is appended with no separator of its own. Without a partition condition
          // it is added to the WHERE clause exactly as passed.
          outAddCondition = " AND " + partitionCondition + addCondition;
          // The partition condition goes in front of the order_action_id test, so its placeholders
          // come first in the WITH text. The key WITH parameters below must therefore be added
          // before the OA id WITH parameter at the next step.
          withClause = withClause.replace("WHERE ", "WHERE " + partitionCondition + " AND ");
          Iterator keyIterator = keys.iterator();

          while (keyIterator.hasNext())
          {
            String key = (String) keyIterator.next();

            if (query.addWithParameter(key) != ErrorCode.successCN)
            {
              ioOaId.value = ioOaIdValueHolder.value;
              IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null,
                  null, 0);

              return ErrorCode.errorCN;
            }
          }
        }

        query.setWith(withClause);
        whereClause += outAddCondition;

        query.setwhereClause(whereClause);
      }

      // The OA id is bound through a copy holder, and whatever value that holder ends with is
      // written back to ioOaId on every exit after this point, failure or success.
      if (query.addWithParameter(ioOaIdValueHolder) != ErrorCode.successCN)
      {
        ioOaId.value = ioOaIdValueHolder.value;
        IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null,
            null, 0);

        return ErrorCode.errorCN;
      }

      // The keys are bound a second time as ordinary parameters, this time after the OA id, and
      // only when a partition condition is given.
      if (partitionCondition != null)
      {
        Iterator keyIterator = keys.iterator();

        while (keyIterator.hasNext())
        {
          String key = (String) keyIterator.next();

          if (query.addParameter(key) != ErrorCode.successCN)
          {
            ioOaId.value = ioOaIdValueHolder.value;
            IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null,
                null, null, 0);

            return ErrorCode.errorCN;
          }
        }
      }

      ioOaId.value = ioOaIdValueHolder.value;
      oStatus = query.executeQuery(oObjList.value);

      if (oStatus != ErrorCode.successCN)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(180, msgParams, null, null, null,
            null, 0);

        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method return the With clause statement for native query for loading
   * ap version
   * 
   */
  protected static String getWithStatementForLoadApVersion(String iQName)
  {
    // The %s is left in the returned text and xx is replaced by a table name. Only the five query
    // names below substitute a table. Any other name gets this template unchanged.
    String withClause = "WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ";

    if (iQName.equals("APITEMByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "tbap_item");
    } else if (iQName.equals("APPRICEPLANByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "tbap_price_plan");
    } else if (iQName.equals("APASSOCIATIONByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "TBAP_ASSOCIATION");
    } else if (iQName.equals("APCUSTOMERByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "TBAP_CUSTOMER_REF");
    } else if (iQName.equals("APCHARGEINFOByOAID"))
    {
      withClause = ("WITH AP_ID_LIST AS (SELECT DISTINCT xx.ap_id FROM xx WHERE xx.order_action_id = %s) ");
      withClause = withClause.replace("xx", "TBAP_CHARGE_INFO");
      // For charge info the subquery loses DISTINCT and carries a no_merge optimizer hint instead,
      // so ap_id values are not deduplicated here.
      withClause = withClause.replace("DISTINCT", "/*+ no_merge */");
    }
 
    return withClause;
  }

  
  
  public ListSet getAP_VERSIONsVal(boolean shouldRemoveDeletedVersions)
  {
    
    boolean isSuspendedInCurrentMethod = false;
    try
    {
      ApVersionHeader vh = null;
      
      String oaId = getOrderUnitIdVal();
      String currApId = null;
      String prevApId = null;
      ApObj objItem = null;
      boolean doInit = false;
      OmOrderAction orderAction = null;
      
      String endDateStr = DateTime.getRequestedDateToOracle(ApDatetime.adjustedMaxDate);
      
      // Rows are kept when their state is OR or CA, or when the state is AS and the end date is on
      // or after the adjusted maximum date. "xx" is a placeholder that is later replaced with the
      // item or price plan table name.
      String s_addWCItem = " and (xx.STATE = 'OR' or xx.STATE = 'CA' or (xx.STATE = 'AS' and xx.END_DATE >= " + endDateStr + "))";
      String addWCAssoc = " and (ass.STATE = 'OR' or ass.STATE = 'CA' or (ass.STATE = 'AS' and ass.END_DATE >= " + endDateStr + "))";
      String addWCCharge = " and (c.STATE = 'OR' or c.STATE = 'CA' or (c.STATE = 'AS' and c.END_DATE >= " + endDateStr + "))";
      String addWCCustomer = " and (TBAP_CUSTOMER_REF.STATE = 'OR' or TBAP_CUSTOMER_REF.STATE = 'CA' or (TBAP_CUSTOMER_REF.STATE = 'AS' and TBAP_CUSTOMER_REF.END_DATE >= " + endDateStr + "))";
      
      // Versions are loaded lazily under a double-checked lock. A list that is already determined
      // but empty is also reloaded while an AP item relation exists, because that emptiness is not
      // trusted.
      if ((!isDetermined(_AP_VERSIONs)) || ((getAPITEM_REL() != null) && (Utils.isNullOrEmpty(getAP_VERSIONs()))))
      {
        synchronized (this)
        {
          if ((!isDetermined(_AP_VERSIONs)) || ((getAPITEM_REL() != null) && (Utils.isNullOrEmpty(getAP_VERSIONs()))))
          {
            boolean wasDeterminedAndEmpty = isDetermined(_AP_VERSIONs);
            
            ListSet versions = new TypedListSet(ApVersion.class);
            StringHolder oaIdH = new StringHolder(oaId);
            List objList = new TypedList(Object.class);
            ListHolder objListH = new ListHolder(objList);
            
            // Once this call does the load, filtering of deleted versions is forced on, so a
            // caller passing false still gets the filtered list from this call.
            if (!shouldRemoveDeletedVersions) {
              shouldRemoveDeletedVersions = true;
            }
            StringHolder pk_condition = new StringHolder();
            // The partition keys go in through objListH. The query then replaces objListH.value
            // with its result rows, so the keys must be set again before each partitioned query.
            String[] p_keys = ApService_CorrespondingItems.buildPartitionKeyCondition(getAPITEM_REL().getObjVal(), pk_condition);
            String partitionCondition = pk_condition.value;
            objListH.value = Arrays.asList(p_keys);
            
            if (performOAQuery("APITEMByOAID", oaIdH, objListH, partitionCondition.replace("xx", "tbap_item"), 
              s_addWCItem.replace("xx", "tbap_item")) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "AP_ITEM_BY_OA_QUERY_NAME");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            // Items are indexed by AP id so the grouping service can find the items that belong to
            // a dominant item.
            Map<String, List<ApItem>> apItemsByApID = new HashMap();
            
            Iterator itr_item = objList.iterator();
            while (itr_item.hasNext())
            {
              ApItem apItem = (ApItem)itr_item.next();
              String apID = apItem.getAPIdVal();
              List<ApItem> l = (List)apItemsByApID.get(apID);
              if (l == null)
              {
                l = new ArrayList();
                apItemsByApID.put(apID, l);
              }
              l.add(apItem);
            }
        
            Iterator itr_item1 = objList.iterator();
            while (itr_item1.hasNext())
            {
              ApItem item = (ApItem)itr_item1.next();
              if (item.getSubGroupingDataVal() != null)
              {
                List<ApVersionInterface> groupComps = GroupComponentService.getInstance().createGroupingsByDataOnDominant(getAPITEM_REL(), item, apItemsByApID);
                for (ApVersionInterface groupComp : groupComps) {
                  // Only group components that belong to this order action are kept.
                  if (oaId.equals(groupComp.getOrderActionIdVal())) {
                    versions.add(groupComp);
                  }
                }
              }
            }
            objList.clear();
            if (ApController.getExtendedPricePlan())
            {
              // The item query overwrote the keys in the holder, so they are restored here for the
              // price plan query.
              objListH.value = Arrays.asList(p_keys);
              if (performOAQuery("APPRICEPLANByOAID", oaIdH, objListH, 
                partitionCondition.replace("xx", "tbap_price_plan"), 
                s_addWCItem.replace("xx", "tbap_price_plan")) != ErrorCode.successCN)
              {
                IlMessage msg = new IlMessage(180, "AP_PRICE_PLAN_BY_OA_QUERY_NAME");
                IlSession.getSession().getMessageStack().push(msg);
                updateFailureIndicator();
                return EpiCollections.EMPTY_LISTSET;
              }
              objList = (List)objListH.value;
              versions.addAll(objList);
              objList.clear();
            }
            // The association, customer and charge queries use fixed table aliases and no
            // partition condition.
            if (performOAQuery("APASSOCIATIONByOAID", oaIdH, objListH, null, 
              addWCAssoc) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "APASSOCIATIONByOAID");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            objList.clear();
            if (performOAQuery("APCUSTOMERByOAID", oaIdH, objListH, null, 
              addWCCustomer) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "APCUSTOMERByOAID");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            objList.clear();
            if (performOAQuery("APCHARGEINFOByOAID", oaIdH, objListH, null, 
              addWCCharge) != ErrorCode.successCN)
            {
              IlMessage msg = new IlMessage(180, "APCHARGEINFOByOAID");
              IlSession.getSession().getMessageStack().push(msg);
              updateFailureIndicator();
              return EpiCollections.EMPTY_LISTSET;
            }
            objList = (List)objListH.value;
            versions.addAll(objList);
            // The transaction is resumed only if this method suspended it. The outer finally
            // checks isSuspended as well, so it does not resume a second time.
            if (!Transaction.isSuspended())
            {
              Transaction.suspend();
              isSuspendedInCurrentMethod = true;
            }
            try
            {
              // Versions of one AP are handled as a run. The first version of an AP id decides,
              // through isInitialized, whether its object is built here. Later versions with the
              // same id are added only if that object was built. A version whose id differs from
              // the previous one starts a new run.
              Iterator _itr_v = versions.iterator();
              while (_itr_v.hasNext())
              {
                ApVersion v = (ApVersion)_itr_v.next();
                currApId = v.getAPId();
                if ((prevApId != null) && (currApId.equals(prevApId)))
                {
                  if (doInit) {
                    if (!Ilinitializer.isOldVersioningMechanism())
                    {
                      // With the newer versioning mechanism, a version is wrapped in a header that
                      // is found or created. This happens only when the version has no header yet.
                      vh = v.getVersionHeader();
                      if (vh == null)
                      {
                        Class headerClass = ApVersionHeader.getHeaderClassByCorrespondingClass(objItem.getClass());
                        vh = ApVersionHeader.findOrCreate(v.getAPIdVal(), v.getVersionIdVal(), headerClass.getName());
                        vh.init(v);
                        objItem.addVersionFromDB(vh);
                      }
                    }
                    else
                    {
                      objItem.addVersionFromDB(v);
                    }
                  }
                }
                else
                {
                  if (!v.isInitialized())
                  {
                    doInit = true;
                    objItem = (ApObj)Uti.getOrCreateMem(v.getObjectName(), 
                      Utils.strCast(currApId));
                    // If the object cannot be fetched or created, the whole load fails with
                    // message 238 and an empty set.
                    if (objItem == null)
                    {
                      IlMessage msg = new IlMessage(238, currApId);
                      IlSession.getSession().getMessageStack().push(msg);
                      updateFailureIndicator();
                      return EpiCollections.EMPTY_LISTSET;
                    }
                    if (!Ilinitializer.isOldVersioningMechanism())
                    {
                      vh = v.getVersionHeader();
                      if (vh == null)
                      {
                        Class headerClass = ApVersionHeader.getHeaderClassByCorrespondingClass(objItem.getClass());
                        vh = ApVersionHeader.findOrCreate(v.getAPIdVal(), v.getVersionIdVal(), headerClass.getName());
                        vh.init(v);
                        objItem.addVersionFromDB(vh);
                      }
                    }
                    else
                    {
                      objItem.addVersionFromDB(v);
                    }
                  }
                  else
                  {
                    doInit = false;
                  }
                  prevApId = currApId;
                }
                orderAction = v.getOrderAction();
                // Every version is loaded into its object, but only versions that are not AS and
                // whose order action is this one join AP_VERSIONs.
                if ((v.getVersionStateVal() != APStateTP.AS) && 
                  (orderAction != null) && 
                  (orderAction.getOrderUnitIdVal().equals(oaId))) {
                  addAP_VERSIONs(v);
                }
              }
            }
            finally
            {
              if (isSuspendedInCurrentMethod) {
                Transaction.resume();
              }
            }
            // This is reached only when such a suspect empty list turned out to have versions
            // after the reload.
            if ((wasDeterminedAndEmpty) && (Utils.isNotEmpty(getAP_VERSIONs()))) {
              _log.error("OmOrderAction::getAP_VERSIONsVal - all versions list was WRONGLY determined as EMPTY and thus reloaded for the order action: " + getorderUnitId());
            }
          }
        }
      }
      List versions = new ArrayList();
      ApVersion v;
      // A version with a null primary key counts as deleted and is left out. Each kept version
      // gets this order action as its context.
      if (shouldRemoveDeletedVersions)
      {
        Iterator _itr_v = getAP_VERSIONs().iterator();
        while (_itr_v.hasNext())
        {
          v = (ApVersion)_itr_v.next();
          if (v.getPrimaryKey() != null)
          {
            v.setOrderActionContext(this);
            versions.add(v);
          }
        }
      }
      else
      {
        versions.addAll(getAP_VERSIONs());
      }
      // The result is a new list with duplicates dropped, not the stored collection.
      return new UniqueList(versions);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      updateFailureIndicator();
      return EpiCollections.EMPTY_LISTSET;
    }
    finally
    {
      if ((Transaction.isSuspended()) && (isSuspendedInCurrentMethod)) {
        Transaction.resume();
      }
    }
  }
  
  /**
   * The default removes deleted versions.
   */
  public ListSet getAP_VERSIONsVal()
  {
    return getAP_VERSIONsVal(true);
  }
  
  /**
   * Each version is added to the existing ones; nothing is replaced. Use setAP_VERSIONsForced to
   * replace the whole list.
   */
  public void setAP_VERSIONsVal(ListSet newval)
  {
    try
    {
      Iterator _itr_ass = newval.iterator();
      while (_itr_ass.hasNext())
      {
        ApVersion ass = (ApVersion)_itr_ass.next();
        
        addAP_VERSIONs(ass);
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public void setAP_VERSIONsForced(ListSet newval)
  {
    try
    {
      setAP_VERSIONs(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * The current list is read only when an AP item relation exists or the list is already
   * determined. Otherwise the new version starts a list of its own, without a database load.
   */
  public void addAP_VERSIONsVal(ApVersion version)
  {
    try
    {
      ApItem mainItem = getAPITEM_REL();
      ListSet versions = EpiCollections.EMPTY_LISTSET;
      if ((mainItem != null) || (isDetermined(_AP_VERSIONs))) {
        versions = getAP_VERSIONsVal(false);
      }
      versions = new ProtectableListSet(versions);
      versions.add(version);
      
      setAP_VERSIONs(versions);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Versions are matched by object name, not by version id. Returns null when there is no match or
   * on error.
   */
  public ApVersion getApVersionById(String apVersionId)
  {
    try
    {
      ListSet apVersions = EpiCollections.EMPTY_LISTSET;
      String key = null;
      
      apVersions = new ProtectableListSet(getAP_VERSIONsVal());
      Iterator _itr_ver = apVersions.iterator();
      while (_itr_ver.hasNext())
      {
        ApVersion ver = (ApVersion)_itr_ver.next();
        key = ver.getObjName();
        if (key.equals(apVersionId)) {
          return ver;
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * Each milestone's overdue time is treated as cumulative. Example: Committed 10, Completed 25,
   * Done 40 gives negotiation 10, delivery 15, notification 15. Each subtraction uses the values
   * stored at that moment, so Committed must be handled before Completed, and Completed before
   * Done. An overdue time of 0 gives a duration of 0.
   */
  private ErrorCode getDurations()
  {
    try
    {
      List milestones = getMilestones();
      MilestoneManager milestoneMgr = MilestoneManager.getInstance();
      ActivityManager mgr = ActivityManager.getInstance();
      Iterator it = milestones.iterator();
      while (it.hasNext())
      {
        Milestone 
          milestone = (Milestone)it.next();
        StepInst stepInst = milestoneMgr.getStepInstance(milestone);
        ProcInst procInst = mgr.getPreviousProcessInstance(stepInst);
        if (procInst != null)
        {
          BusinessProcess busProcess = procInst.getBusProc();
          // The long overdue time is narrowed to int.
          int overdueTm = (int)busProcess.getOverdueTime();
          MilestoneTypeTP.MilestoneType type = milestone.getMilestoneType();
          if (type == MilestoneTypeTP.Committed)
          {
            setnegotiationDuration(overdueTm);
          }
          else if (type == MilestoneTypeTP.Completed)
          {
            if (overdueTm == 0) {
              setdeliveryDuration(0);
            } else {
              setdeliveryDuration(overdueTm - getnegotiationDuration());
            }
          }
          else if (type == MilestoneTypeTP.Done)
          {
            if (overdueTm == 0) {
              setnotificationDuration(0);
            } else {
              setnotificationDuration(
                overdueTm - getnegotiationDuration() - getdeliveryDuration());
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }
  
  public int getNegotiationDurationVal()
  {
    // -2147483647 marks a duration that has not been computed yet
    if (getnegotiationDuration() == -2147483647) {
      getDurations();
    }
    return getnegotiationDuration();
  }
  
  public int getDeliveryDurationVal()
  {
    // Uses the same uncomputed sentinel; getDurations fills all three durations at once. If it
    // fails or finds no matching milestone, the sentinel is returned.
    if (getdeliveryDuration() == -2147483647) {
      getDurations();
    }
    return getdeliveryDuration();
  }
  
  public int getNotificationDurationVal()
  {
    if (getnotificationDuration() == -2147483647) {
      getDurations();
    }
    return getnotificationDuration();
  }
  
  /**
   * The start date is the order's application date when an order id is given, and the current date
   * otherwise. The due date is the start plus the overdue time of the last AlRootSet subprocess
   * seen before the first Completed milestone step. If there is no Completed step, success is
   * returned and oDueDate is left unchanged.
   */
  public static ErrorCode getOADueDateByBusinessProcessName(String iBusinessProcessName, String iOrderId, DateHolder oDueDate)
  {
    try
    {
      BusinessProcess process = null;
      ListSet steps = new TypedListSet(Step.class);
      Step step = null;
      BusinessProcess lastProcess = null;
      
      Date currentDate = null;
      MilestoneTypeTP.MilestoneType milestoneType = null;
      String name = null;
      BusinessProcess proc = null;
      long overdueStamp = 0L;
      OmOrder orderObj = null;
      OmOrderHolder orderObjH = null;
      DateHolder currentDateH = new DateHolder();
      String milstone = null;
      StringHolder milestoneTypeH = new StringHolder(milstone);
      if (iOrderId != null)
      {
        orderObjH = new OmOrderHolder(orderObj);
        if (OmOrder.getOrderByUnitId(iOrderId, true, orderObjH) != ErrorCode.successCN)
        {
          orderObj = orderObjH.value;
          return ErrorCode.errorCN;
        }
        orderObj = orderObjH.value;
        if (orderObj == null) {
          return ErrorCode.errorCN;
        }
        currentDate = orderObj.getApplicationDateVal();
      }
      else
      {
        currentDateH = new DateHolder(currentDate);
        if (DateTime.getCurrentDate(currentDateH) != ErrorCode.successCN)
        {
          currentDate = (Date)currentDateH.value;
          return ErrorCode.errorCN;
        }
        currentDate = (Date)currentDateH.value;
      }
      process = BusProcManagerFactory.get().getBusProcByName(Utils.strCast(iBusinessProcessName));
      if (process == null)
      {
        // Message 524 carries the process name that was not found.
        IlSession.getSession().getMESSAGE_STACKVal().push(524, 
          EpiCollections.singletonTypedList(String.class, iBusinessProcessName), null, null, 
          null, null, 0);
        
        return ErrorCode.errorCN;
      }
      // Duplicate steps are dropped. A process with no steps is an error.
      steps = new ProtectableListSet(new UniqueList(Arrays.asList(process.getSteps())));
      if (steps.isEmpty()) {
        return ErrorCode.errorCN;
      }
      Iterator _itr_step = steps.iterator();
      while (_itr_step.hasNext())
      {
        step = (Step)_itr_step.next();
        if ((step instanceof Subprocess))
        {
          proc = ((Subprocess)step).getProxiedBusProc();
          if (AlRootSet.class.isAssignableFrom(proc.getRootContextClass()))
          {
            lastProcess = proc;
          }
          else if (BxMilestoneRs.class.isAssignableFrom(proc.getRootContextClass()))
          {
            name = step.getName();
            // The step name is decoded with the session locale into a milestone type code. A name
            // that cannot be decoded ends the search with an error.
            if (Domain.DecodeToCode(MilestoneTypeTP.def, milestoneTypeH, name, 
              IlSession.getSession().getLocale()))
            {
              milestoneType = (MilestoneTypeTP.MilestoneType)MilestoneTypeTP.def.findByCode((String)milestoneTypeH.value);
            }
            else
            {
              milestoneType = (MilestoneTypeTP.MilestoneType)MilestoneTypeTP.def.findByCode((String)milestoneTypeH.value);
              return ErrorCode.errorCN;
            }
            if (milestoneType == MilestoneTypeTP.Completed)
            {
              // The overdue time is converted to seconds only when it counts from root case
              // creation; for example, 2 days gives 172800. Any other unit or start type leaves
              // the offset at 0, so the due date equals the start date.
              if ((lastProcess.getOverdueUnitType() == TimeUnitType.daysRelativeCN) && 
                (lastProcess.getOverdueStartType() == AlarmTriggerOccurrence.rootCaseCreationCN)) {
                overdueStamp = lastProcess.getOverdueTime() * 86400L;
              }
              if ((lastProcess.getOverdueUnitType() == TimeUnitType.minutesRelativeCN) && 
                (lastProcess.getOverdueStartType() == AlarmTriggerOccurrence.rootCaseCreationCN)) {
                overdueStamp = lastProcess.getOverdueTime() * 60L;
              }
              if ((lastProcess.getOverdueUnitType() == TimeUnitType.hoursRelativeCN) && 
                (lastProcess.getOverdueStartType() == AlarmTriggerOccurrence.rootCaseCreationCN)) {
                overdueStamp = lastProcess.getOverdueTime() * 3600L;
              }
              currentDateH.value = currentDate;
              if (DateTime.addSeconds(currentDateH, overdueStamp) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
              }
              currentDate = (Date)currentDateH.value;
              oDueDate.value = currentDate;
              // Only the first Completed milestone sets the due date.
              break;
            }
          }
        }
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
 * Order action object. Most accessors here turn any exception into message 3009 on the session
 * message stack, then return errorCN, null, false or an empty list instead of throwing.
 */

/** 
* sets the Originating OrderAction of the given OA
*/
  public ErrorCode setOriginatingOAVal(OmOrderAction newval) {
    try
    {
      setoriginatingOA(newval);

      return ErrorCode.successCN;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String strGetConfigOA() {
    try
    {
      return (String)Utils.strCast(getconfigOA());
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/**
 * Returns the icsImplLib, reloading it by the order unit id when it is not set yet.
 */
  public ImplLib getIcsImplLibVal() {

    ImplLib custList;

    try {
      custList = geticsImplLib();

      // The library is loaded by order unit id only while the field is null. After that the cached
      // value is returned.
      if (custList == null) {

	ImplLibHolder custListHolder = new ImplLibHolder(
	  geticsImplLib());

	// On a failed reload the holder's value is still stored in the field, but the caller gets
	// null.
	if (ImplLib.reloadXMLByOAId(getorderUnitId(), custListHolder)
	    != ErrorCode.successCN)
	  {
	    seticsImplLib(custListHolder.value);
	    return null;
	  }

	seticsImplLib(custListHolder.value);
      }

      return geticsImplLib();
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

/*
 * Set icsImplLib
 */

  public void setIcsImplLibVal(ImplLib lib)
  {
    try
    {
      seticsImplLib(lib);
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

/** 
* Builds a due date entry for each milestone step of the named business
* process. Each due date is the application date of the order (or the
* current date when no order is given) plus the overdue time of the
* step before the milestone.
*/
  public static ErrorCode getMilestonesDueDateByBusinessProcessName(
                   String iBusinessProcessName, 
                   String iOrderId, 
                   ListSetHolder oDueDates)
  {
    try
    {
      // The output set is rebuilt around any value the caller passed in, and new entries are added
      // to it.
      oDueDates.value = new ProtectableListSet(oDueDates.value);

      BaseBusinessProcess process = null;
      Step   step = null;
      BusinessProcess lastProcess = null;
      Date  currentDate = null;
      Date  firstCurrentDate = null;
      MilestoneTypeTP.MilestoneType mileStoneType = null;
      String name = null;
      BusinessProcess proc = null;
      long overdueStamp = 0;

      OmOrder  orderObj = null;
      OmOaMsDd  obj = null;

      // With an order id the base date is the order's application date. A failed lookup, or a
      // lookup that finds no order, returns errorCN.
      if (iOrderId != null)
      {
        OmOrderHolder orderObjH = new OmOrderHolder();

        if (OmOrder.getOrderByUnitId(iOrderId, true, orderObjH) 
            != ErrorCode.successCN) 
          { return ErrorCode.errorCN; }  

        orderObj = orderObjH.value;


        if (orderObj == null)
          { return ErrorCode.errorCN; }

        firstCurrentDate = orderObj.getApplicationDateVal();
      }
      else
      {
        // Without an order id the base date is the current date, which is filled into a holder
        // that starts as null.
        DateHolder firstCurrentDateH = new DateHolder(firstCurrentDate);

        if (DateTime.getCurrentDate(firstCurrentDateH) != ErrorCode.successCN) 
          { return ErrorCode.errorCN; }

        firstCurrentDate = firstCurrentDateH.value;

      }

      BusProcManager bpMgr = BusProcManagerFactory.get();

      process =(BaseBusinessProcess)bpMgr
                 .getBusProcByName(Utils.strCast(iBusinessProcessName));

     // An unknown process name pushes message 524 with that name and returns errorCN.
     if (process == null) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(524,
  EpiCollections.singletonTypedList(String.class, iBusinessProcessName),
  null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      Step [] steps = process.getSteps();

      // A process with no steps is an error, not an empty result.
      if ((steps == null)||(steps.length == 0)) 
        { return ErrorCode.errorCN; }

      boolean milestoneFound = false;

     for (int i = 0 ; i < steps.length ; i++)
      {
        step = steps[i];

        // Reset for every step, so that only Subprocess or MilestoneStep steps that qualify
        // produce an entry.
        milestoneFound = false;

        if (step instanceof Subprocess) {
          proc = ((Subprocess)steps [i]).getProxiedBusProc();
          if (BxMilestoneRs.class.isAssignableFrom(proc.getRootContextClass())) {
            milestoneFound = true;
            name = step.getName();

            // A Subprocess is a milestone only when its proxied process has a BxMilestoneRs root
            // context. Its milestone type is then found by decoding the step name in the session
            // locale.
            try {
              mileStoneType = (MilestoneTypeTP.MilestoneType) 
                    MilestoneTypeTP.def.findByDecode(IlSession.getSession()
                          .getLocale(), name);
            }
            catch (NoSuchElementException nse)
            {
              // unknown milestone type
              return ErrorCode.errorCN;
            }
          }
        }
        else if (step instanceof MilestoneStep) {
           milestoneFound = true;
           mileStoneType = ((MilestoneStep)step).getMilestoneType();

        }
        if (milestoneFound)
        {
          // The previous step is taken to be a Subprocess, and its overdue time sets the offset
          // for this milestone. When it has no proxied process, overdueStamp keeps the value from
          // the last milestone, or 0 for the first.
          lastProcess = ((Subprocess)steps [i-1]).getProxiedBusProc();

          if (lastProcess != null) 
          {
              // overdue time is given in days
              overdueStamp = (int) lastProcess.getOverdueTime() * 
								(24 * 60 * 60);
          }

            // Every due date is counted from the same base date, not from the previous milestone.
            // With a base of the 1st and offsets of 2 and 5 days, the due dates are the 3rd and
            // the 6th.
            currentDate = firstCurrentDate;

            DateHolder currentDateH = new DateHolder(currentDate);

            if (DateTime.addSeconds(currentDateH, overdueStamp)
                != ErrorCode.successCN) 
              { return ErrorCode.errorCN; }

            currentDate = currentDateH.value;

            // Each entry is a new OmOaMsDd with its own unique id. A failed create stops the loop
            // with errorCN.
            obj = OmOaMsDd.create(IdGen.uniqueId());

            if (obj == null) { return ErrorCode.errorCN; }

            obj.setMilestoneTypeVal(mileStoneType);

            obj.setDueDateVal(currentDate);

            oDueDates.value.add(obj);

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

/** 
* The key is the ID of the OA plus the node where this
* OA was retrieved from.  This function concatenates the two.
* For an OA in quantity mode the parent order unit ID is used.
*/
  public String getKey()
  {
    String oaId =null;
    try
    {
      // The node name is joined to the id with an underscore, so id "123" on node "nodeA" gives
      // "123_nodeA".
      String serverName = "_" + AppServerInfoFactory.get().getNodeName();
	// In-quantity OAs use the parent order unit id, so all in-quantity OAs of one parent on one
	// node share a key.
	if(getConfigOAVal() == Ilconstant.inQuantity){
		oaId = Utils.strCast(getparentOrderUnitId()) + serverName;
	}
	else 
		oaId = Utils.strCast(getorderUnitId()) +serverName;

      return oaId;
    }
    catch(Exception e)
    {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
    }
    // Reached only after an exception, which has already been pushed on the message stack.
    return null;
    
  }

/** 
* This function add an assignment to a neg assignable list 
* 
*/

 public ErrorCode addNegAssignment(Assignment ioAssignment)           
 {                 
   try
   {
     // Get the current assignments before adding the new one
     getNEG_ASSIGNMENTs();


     // After we have the list hydrated we can add the new one to it.
     addNEG_ASSIGNMENTs(ioAssignment);
     return ErrorCode.successCN;

   }
   catch(Exception e)
   {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

/** 
* adds a history assignment to the hist list assignable 
* list
*/

 public ErrorCode addHistoryAssignment(AssignmentHistory ioAssignment)           
 {                 
   try
   {
     addOA_ASSIGNMENT_HISTORYs(ioAssignment);
     return ErrorCode.successCN;
   }
   catch(Exception e)
   {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

/** 
* Removes an assignment from the neg assignable list 
* 
*/
    
 public ErrorCode removeNegAssignment(Assignment ioAssignment)           
 {                 
   try
   {
     removeNEG_ASSIGNMENTs(ioAssignment);                    
     return ErrorCode.successCN;
   }
   catch(Exception e)
   {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

  public ErrorCode getAvailableForOA(String        iPerformerId,
                                     List         iUserPrivileges,
                                     ListSetHolder oAssignments,
                                     BooleanHolder oIsAvailable,
                                     BooleanHolder o_ioSearchActiveOA)
  {

    IlSession session = null;

    // The performer's session is used when one exists. Otherwise the current session is used, so a
    // null or unknown performer id falls back to it.
    if (iPerformerId != null)
      { session = IlSession.getUserSession(iPerformerId);}

    if (session == null)
      { session = IlSession.getSession(); }


   return mellano.ofc.process.TaskManager.getInstance()
                     .getAvailableForPO(this, session,
                     oAssignments, oIsAvailable, o_ioSearchActiveOA);


  }

/** 
* this method checks if this OA is valid for DueDate Amend.
* it runs executeChecksForAmendDueDate and then the
* OmHooks check.
*/
  public boolean isValidForAmendDueDate()
  {

    try
    {
      if (!executeChecksForAmendDueDate()) { return false; }

      // Same checks as doIsValidForAmendDueDate, except that the hook is called with false.
      if (OmHooks.isValidForAmendDueDate(this, false)
          ) { return true; }

      return false;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

/** 
* this method returns a boolean if this
* OrderAction is allowed for DueDate Amendment.
*/
  public boolean doIsValidForAmendDueDate()
  {
    try {
      if (!executeChecksForAmendDueDate()) { return false; }

      // The hook is called with true here, which is the only difference from
      // isValidForAmendDueDate.
      if (OmHooks.isValidForAmendDueDate(this, true))
        { return true; }

        return false;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

/** 
* AmendDueDate Template Requirements Check method
* this method check if the OA meets the requirements for
* an amend dueDate process by invoking isValidForAmend().
*/
  public boolean executeChecksForAmendDueDate()
  {
    try {
      return isValidForAmend();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  public List getRequestIdsVal()
  {
    try { return getrequestIds(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // On failure an immutable empty list is returned, not null.
    return Collections.EMPTY_LIST;
  }

  public void setRequestIdsVal(List newval)
  {
    try { setrequestIds(newval); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void addRequestId(String newval)
  {
    try { addrequestIds(newval); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public OmOrderAction getOriginatingOAVal()
  {
    try { return getoriginatingOA(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public ApContext getAPContextVal() {

    ApContext context = null;

    try {

      // The context is created on the first call and cached for later calls.
      if ((context = getapContext()) == null) {
        context = ApContext.New(this);
        setapContext(context);
      }
      return context;
    }
    catch(Exception e) {

      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

/** 
* Returns the descendants flag set of this object,
* calculating it first when it has not been calculated yet.
*/
  public ErrorCode getDescendantsFlagsVal(IntegerHolder flagSetH)
  {
    try {

      boolean descBoolFlag = false;

      BooleanHolder descBoolFlagH = new BooleanHolder(descBoolFlag);


      // marker value: flags not calculated yet
      if (getdescendantsFlags() == -2147483647) {
   if (calculateDescendantsFlags(descBoolFlagH) != ErrorCode.successCN) {
         return ErrorCode.errorCN; }
   descBoolFlag =  (boolean)descBoolFlagH.value;

   calculateDescendantsFlags(descBoolFlagH);

   descBoolFlag =  (boolean)descBoolFlagH.value;

      }

      // The result is read back from the stored field, not from the boolean holder.
      flagSetH.value = getdescendantsFlags();

      return ErrorCode.successCN;

    }
    catch(Exception e) {

      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;

    }


  }

  public void setDescendantsFlagsVal(int newval) {

    try { setdescendantsFlags(newval); }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }

  }

public void setForcedAPITEM_REL(ApItem newval)
{
  try
  {
       setAPITEM_REL(newval);
  }
  catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
  }
}

public OmOrder getOrderVal(boolean iGetActive)
{
	try
	{
		if(iGetActive)
		{
			// With iGetActive set, an order whose active flag is not _1 gives null, the same as a
			// failure.
			if(getorder().getIsActiveVal() == BooleanValTP._1)
				return getorder();
			else
				return null;
		}
		else
			return getorder();	
	
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

  public String getParentOrderUnitIdVal()
  {
    try { return getparentOrderUnitId(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setParentOrderUnitIdVal(String newval)
  {
    try
    {
      setparentOrderUnitId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Date getDueDateVal()
  {
    try { return getdueDate(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/** 
* Sets the due date. Not allowed for an OA in quantity mode;
* for an OA in in-quantity mode the related quantity OA recalculates
* its due date.
*/
  public ErrorCode setDueDateVal(Date newval)
  {
    try
    {
      OmOrderAction quantityOA = null;
      List msgParams = new TypedList(String.class);

      // An OA in quantity mode does not take a due date directly. Message 556 names the field and
      // the OA id.
      if (getConfigOAVal() == Ilconstant.quantity)
      {
        msgParams.add("due date");
        msgParams.add("order action " + getorderUnitId());
        IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // The due date and the assignment log are updated before the in-quantity check. So when no
      // related quantity OA is found, errorCN is returned with the new date already set.
      setdueDate(newval);

      if (updateAssignmentLogDueDate() != ErrorCode.successCN)
        { return ErrorCode.errorCN; }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        quantityOA = getRelatedQuantityOA();

        if (quantityOA == null)
        {
          msgParams.add("due date");
          msgParams.add("order action " + getorderUnitId());
          IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        // The quantity OA works out its own due date again after an in-quantity OA changes.
        if (quantityOA.calculateDueDate() == ErrorCode.errorCN)
          { return ErrorCode.errorCN; }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Date getEarlyDateVal()
  {
    try { return getearlyDate(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/** 
* Sets the early date. Not allowed for an OA in quantity mode;
* for an OA in in-quantity mode the related quantity OA recalculates
* its early date.
*/
  public ErrorCode setEarlyDateVal(Date newval)
  {
    try
    {
      OmOrderAction quantityOA = null;
      List msgParams = new TypedList(Object.class);

      if (getConfigOAVal() == Ilconstant.quantity)
      {
        msgParams.add("early date");
        msgParams.add("order action " + getorderUnitId());
        IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // A failure to store the value reports message 556 for the early date instead of the general
      // 3009. Unlike the due date, the assignment log is not touched here.
      try
      {
        setearlyDate(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(556, "early date", "order action " + getorderUnitId(), e);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        quantityOA = getRelatedQuantityOA();

        if (quantityOA == null)
        {
          msgParams.add("early date");
          msgParams.add("order action " + getorderUnitId());
          IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        // The quantity OA works out its own early date again after an in-quantity OA changes.
        if (quantityOA.calculateEarlyDate() == ErrorCode.errorCN)
          { return ErrorCode.errorCN; }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setOrderTypeNameVal(ActionTypeTP.ActionType newval)
  {
    try
    {
      setorderTypeName(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ActionTypeTP.ActionType getOrderTypeNameVal()
  {
    try { return getorderTypeName(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public static final String atch$APITEM_RELVal$ExportAsMethod = null;
  public static final String atch$getAttachmentsVal$Signature = "mellano.oms.oem.OmAttachment[] getAttachmentsVal( )";
  protected Assignment lastNegotiatedAssignment;

/** 
* Returns the related AP item with this OA set as its order action context.
*/
  public ApItem getAPITEM_RELVal()
  {
    try
    {
      if (getAPITEM_REL() == null)
        { return null; }

      // Every read sets this OA as the item's order action context before the item is returned.
      getAPITEM_REL().setOrderActionContext(this);
      return getAPITEM_REL();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setAPITEM_RELVal(ApItem newval)
  {
    try
    {
      setAPITEM_REL(newval);

      // Only OAs that are not in quantity mode subscribe to synchronization.
      if (getConfigOAVal() != Ilconstant.quantity)
        { SyncHandler.subscribeToSynchronization(this); }

      // Clearing the relation with null skips the attribute update hook.
      if (newval != null)
        { OmHooks.updateOrderActionAttributes(this); }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public BooleanValTP.BooleanVal getIsMainVal()
  {
    try { return getisMain(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public BooleanValTP.BooleanVal getIsMileStoneDoneVal()
  {
    try { return getisMileStoneDone(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setIsMainVal(BooleanValTP.BooleanVal newval)
  {
    try
    {
      setisMain(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setApId(String newval)
  {
    try
    {
      // With no related AP item the call throws. It is reported as message 3009 and errorCN.
      getAPITEM_REL().setAPId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setApVersionId(String newval)
  {
    try
    {
      // With no related AP item this also ends as message 3009 and errorCN.
      getAPITEM_REL().setVersionIdVal(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public OrderActionStatusTP.OrderActionStatus getStatus()
  {
    try { return getorderActionStatus(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/**
 * Every XxxVal method wraps one generated accessor and never lets an exception escape. Any failure
 * becomes IlMessage 3009 pushed onto the current IlSession message stack. Getters then return a
 * fallback value, ErrorCode setters return ErrorCode.errorCN, and void setters return normally, so
 * a caller learns of a failure only from the return code or the message stack.
 */


  // Getters/Setters

    // ParentRelationVal
    public OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal() {
        try {
            return getparentRelation();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Null here means either a stored null or a failure. Only the message stack tells them
            // apart, as in every object getter of this class.
            return null;
        }
    }

    public ErrorCode setParentRelationVal(OrderActionParentRelationTP.OrderActionParentRelation newval) {
        try {
            setparentRelation(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        // successCN is returned only when the underlying setter returned without throwing.
        return ErrorCode.successCN;
    }

    // CaseIdVal
    public String getCaseIdVal() {
        try {
            return getactiveCaseId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setCaseIdVal(String newval) {
        try {
            setactiveCaseId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // QuantityVal
    public int getQuantityVal() {
        try {
            return getquantity();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // -2147483647 is Integer.MIN_VALUE + 1, not MIN_VALUE. A stored quantity of exactly
            // that value looks the same as a failed read, so check the message stack when it
            // matters.
            return -2147483647;
        }
    }

    public ErrorCode setQuantityVal(int newval) {
        try {
            setquantity(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ORDER_ACTION_ADDITIONVal
    public OmOrderActionAddition getORDER_ACTION_ADDITIONVal() {
        try {
            return getORDER_ACTION_ADDITION();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setORDER_ACTION_ADDITIONVal(OmOrderActionAddition newval) {
        try {
            setORDER_ACTION_ADDITION(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // OrderActionStatusVal
    public OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal() {
        try {
            return getorderActionStatus();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // ParentOrderUnit
    public ErrorCode getParentOrderUnit(mellano.oms.oem.OmOrderUnitHolder oParentOrderUnit) {
        try {
            // The lookup fills the holder instead of returning the unit. A holder that stays null
            // after the call means no unit has this id.
            OmOrderUnit.getOrderUnitByUnitId(this.getparentOrderUnitId(), false, oParentOrderUnit);
            if (oParentOrderUnit.value == null) {
                // A missing parent is reported as message 451 with the id looked up, which is
                // different from 3009 for an exception. Both cases return errorCN, so only the
                // message stack tells them apart.
                IlMessage msg = new IlMessage(451, this.getparentOrderUnitId());
                ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // XmlFileNameVal
    public String getXmlFileNameVal() {
        try {
            return getxmlFileName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setXmlFileNameVal(String newval) {
        try {
            setxmlFileName(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // SystemCancelReasonVal
    public SystemOACancelReasonTP.SystemOACancelReason getSystemCancelReasonVal() {
        try {
            return getsystemCancelReason();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setSystemCancelReasonVal(SystemOACancelReasonTP.SystemOACancelReason newval) {
        try {
            setsystemCancelReason(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // XmlFilePathVal
    public String getXmlFilePathVal() {
        try {
            return getxmlFilePath();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setXmlFilePathVal(String newval) {
        try {
            setxmlFilePath(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ConfigOAVal
    public ConfigurationTP.Configuration getConfigOAVal() {
        try {
            return getconfigOA();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setConfigOAVal(ConfigurationTP.Configuration newval) {
        try {
            setconfigOA(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // OfferMustBeReplacedVal
    public ErrorCode setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator newval) {
        try {
            setofferMustBeReplaced(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * The getter comes after its setter here, the reverse of most pairs. It follows the same
     * null-on-failure rule.
     */
    public OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getOfferMustBeReplacedVal() {
        try {
            return getofferMustBeReplaced();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // ProductMustBeReplacedVal
    public ErrorCode setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator newval) {
        try {
            setproductMustBeReplaced(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getProductMustBeReplacedVal() {
        try {
            return getproductMustBeReplaced();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // OrderVal
    public void setOrderVal(OmOrder newval) {
        // Returns void, so a failure here leaves nothing but message 3009 on the session stack.
        try {
            setorder(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // MaxQuantity
    public ErrorCode setMaxQuantity(int newval) {
        try {
            setmaxQuantity(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Static, so it cannot use instance state: getmaxQuantity must also be static. setMaxQuantity,
     * by contrast, is an instance method.
     */
    public static int getMaxQuantity() {
        try {
            return getmaxQuantity();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Same -2147483647 fallback as the other int getters. A caller comparing a quantity
            // against this limit would treat a failed read as a very small maximum.
            return -2147483647;
        }
    }

    // EventCounterVal
    public int getEventCounterVal() {
        try {
            return geteventCounter();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // An event count of -2147483647 means the read failed and should not be used as a real
            // count.
            return -2147483647;
        }
    }

    public ErrorCode setEventCounterVal(int newval) {
        try {
            seteventCounter(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ALQTGroups
    public mellano.epi.util.ListSet /* of QtGroup */ getALQTGroups() {
        try {
            return getALQT_GROUPs();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // On failure this returns the shared empty ListSet rather than null, so callers can
            // iterate the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Void, so a failure shows only on the message stack.
     */
    public void setALQTGroups(mellano.epi.util.ListSet /* of QtGroup */ newval) {
        try {
            // This replaces the whole group set: it is emptied first and then refilled one group
            // at a time. If newval is null or an element is not a QtGroup, the exception comes
            // after the clear, so the set is left empty or only partly refilled, and the method
            // still returns normally.
            setALQT_GROUPs(EpiCollections.EMPTY_LISTSET);
            Iterator _itr_gr = newval.iterator();
            while (_itr_gr.hasNext()) {
                QtGroup gr = (QtGroup) _itr_gr.next();
                addALQT_GROUPs(gr);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // LanguageVal
    public LanguageCodeTP.LanguageCode getLanguageVal() {
        try {
            return getlanguage();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setLanguageVal(LanguageCodeTP.LanguageCode newval) {
        try {
            setlanguage(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ParentAssociateIdVal
    public String getParentAssociateIdVal() {
        try {
            return getparentAssociateId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Void like setOrderVal. Check the message stack to see whether the id was stored.
     */
    public void setParentAssociateIdVal(String newval) {
        try {
            setparentAssociateId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // PrivsKeyVal
    public ErrorCode setPrivsKeyVal(String privsKey) {
        // The parameter is named privsKey rather than newval, but it is stored unchanged, like
        // every other setter value.
        try {
            setprivsKey(privsKey);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // NEG_ASSIGNMENTsVal
    public mellano.epi.util.ListSet getNEG_ASSIGNMENTsVal() {
        try {
            return getNEG_ASSIGNMENTs();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Returns the shared empty ListSet on failure, the same as the other collection
            // getters.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    // BpNameVal
    public String getBpNameVal() {
        try {
            return getbpName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setBpNameVal(String iBpName) {
        try {
            setbpName(iBpName);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // InitialBpNameVal
    public String getInitialBpNameVal() {
        try {
            return getinitialBpName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setInitialBpNameVal(String iBpName) {
        try {
            setinitialBpName(iBpName);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // PrivsKeyVal
    public String getPrivsKeyVal() {
        try {
            return getprivsKey();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // SplitStepNameVal
    public ErrorCode setSplitStepNameVal(String newval) {
        try {
            setsplitStepName(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public String getSplitStepNameVal() {
        try {
            return getsplitStepName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    // OwnerRoleVal
    public String getOwnerRoleVal() {
        try {
            return getownerRole();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOwnerRoleVal(String ownerRole) {
        try {
            setownerRole(ownerRole);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // CreatorIdVal
    public String getCreatorIdVal() {
        try {
            return getcreatorId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setCreatorIdVal(String newval) {
        try {
            setcreatorId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // AssignmentAllocationTypeVal
    public AllocTypeTP.AllocType getAssignmentAllocationTypeVal() {
        try {
            return getassignmentAllocationType();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setAssignmentAllocationTypeVal(AllocTypeTP.AllocType newval) {
        try {
            setassignmentAllocationType(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // IncomingXmlIdVal
    public ErrorCode setIncomingXmlIdVal(double newval) {
        try {
            setincomingXmlId(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public double getIncomingXmlIdVal() {
        try {
            return getincomingXmlId();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // On failure this returns NaN. Test for it with Double.isNaN, because NaN == NaN is
            // false.
            return Double.NaN;
        }
    }

    // IsOnHoldVal
    public boolean getIsOnHoldVal() {
        try {
            return getisOnHold();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // The false fallback cannot be told apart from a stored false. An error here reads as
            // "not on hold".
            return false;
        }
    }

    public ErrorCode setIsOnHoldVal(boolean newval) {
        try {
            setisOnHold(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // QSequenceNumVal
    public int getQSequenceNumVal() {
        try {
            return getqSequenceNum();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // -2147483647 is the failure fallback. A sequence number compared or sorted with it
            // would sort first.
            return -2147483647;
        }
    }

    public ErrorCode setQSequenceNumVal(int newval) {
        try {
            setqSequenceNum(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ASSOCIATED_OAsVal
    public mellano.epi.util.ListSet /* of OmOrderAction */ getASSOCIATED_OAsVal() {
        try {
            return getASSOCIATED_OAs();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Returns the shared empty ListSet on failure. An empty result alone does not mean the
            // action has no associated actions.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public void setASSOCIATED_OAsVal(mellano.epi.util.ListSet newval) {
        try {
            // Unlike setALQTGroups, this does not clear first: the given actions are added to the
            // associations already held. Calling it twice with the same set adds them again, and
            // what that does to duplicates is up to addASSOCIATED_OAs. A null argument or a wrong
            // element type ends the loop early, and the associations added up to that point stay.
            Iterator _itr_ass = newval.iterator();
            while (_itr_ass.hasNext()) {
                OmOrderAction ass = (OmOrderAction) _itr_ass.next();
                addASSOCIATED_OAs(ass);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // ScheduleRendezvousIndVal
    public boolean getScheduleRendezvousIndVal() {
        try {
            return getscheduleRendezvousInd();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // As with getIsOnHoldVal, a failed read shows up as false and is only visible on the
            // message stack.
            return false;
        }
    }

    public ErrorCode setScheduleRendezvousIndVal(boolean newval) {
        try {
            setscheduleRendezvousInd(newval);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // EraseMilestones
    // Erases the milestones of each milestone's rendezvous, then marks the milestone list undetermined.
    public void eraseMilestones() {
        try {
            // The list is read once before the loop. Each milestone is asked for its own
            // rendezvous, and that rendezvous is told to erase its milestones.
            mellano.epi.util.ListSet /* of BxMilestoneRs */ milestones = getOA_MILESTONEsVal();
            BxRendezvous rendezvous = null;
            Iterator _itr_m = milestones.iterator();
            while (_itr_m.hasNext()) {
                BxMilestoneRs m = (BxMilestoneRs) _itr_m.next();
                // The holder is created for each milestone but seeded with the rendezvous from the
                // previous one. The null check below therefore relies on what getRENDEZVOUSVal
                // leaves in the holder.
                mellano.oms.bpaproxy.BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
                m.getRENDEZVOUSVal(rendezvousH);
                rendezvous = rendezvousH.value;
                if(rendezvous != null){
                    rendezvous.eraseMilestones();
                }
            }
            // Reached only after every milestone's rendezvous has been handled. An exception in
            // the loop jumps to the catch, so the milestone list is then not marked undetermined,
            // even though some rendezvous may already be erased.
            this.setUndetermined(_OA_MILESTONEs);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
    }

    // AssignmentHistoryVal
    public java.util.List getAssignmentHistoryVal() {
        try {
            return getassignmentHistory();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
            // Collections.EMPTY_LIST is immutable. A caller that adds to the list returned after a
            // failure gets UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * The list is handed straight to setassignmentHistory. Failures show only on the message
     * stack.
     */
    public void setAssignmentHistoryVal(java.util.List newVal) {
        try {
            setassignmentHistory(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

    // OAAssignmentHistoryVal
    public void setOAAssignmentHistoryVal(mellano.epi.util.ListSet newVal) {
        // Passes the ListSet straight through, with no clearing and no per-element adds, unlike
        // setALQTGroups.
        try {
            setOA_ASSIGNMENT_HISTORYs(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            ( (IlSession) IlSession.getSession()).getMessageStack().push(msg);
        }
        return;
    }

	/**
	 * add new value to ASSIGNMENT_HISTORY
	 */
	public void addToAssignmentHistory(int newVal) {
		try {Integer newAssVal = new Integer(newVal);
			// A value already in this action's own history is not added again, but it is still
			// passed to the quantity parent below.
			if (!this.getassignmentHistory().contains(newAssVal)) {
				this.addassignmentHistory(newAssVal);
			}
			// For an inQuantity action the value is also recorded on the parent order unit, which
			// is cast to an order action.
			if (this.getconfigOA() == mellano.oms.infra.Ilconstant.inQuantity) {
				OmOrderUnitHolder quantityOrderActionH = new OmOrderUnitHolder();
				this.getParentOrderUnit(quantityOrderActionH);
				OmOrderAction quantityOrderAction = (OmOrderAction)quantityOrderActionH.value;
				quantityOrderAction.addToQuantityAssignmentHistory(this,newVal);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	
	/**
	 * Called on the quantity parent by each of its children. The parent value is appended even
	 * when it is already present, so the parent history can hold repeats.
	 */
	private void addToQuantityAssignmentHistory(OmOrderAction childOrderAction, int newVal) {
		//we need to lock on quantity parent in order to avoid working concurrently
		//with other quantity children
		try {
		    LockManager lk = LockManagerFactory.get();
		    IlSession session = IlSession.getSession();
			// Write lock on the quantity parent, so concurrent children append to its history one
			// at a time.
			lk.lock(session, this,LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
			// Builds the candidate on a copy so the parent's history changes only if the prefix
			// check passes.
			List newHistory = new ProtectableList(this.getassignmentHistory());
			newHistory.add(new Integer(newVal));
			// check that child history is sub-list of parent history before adding new value to parent
			//a sub list checking is done and not full
			if (isSubList(newHistory,childOrderAction.getassignmentHistory())) {
				this.setassignmentHistory(newHistory);
			}
			lk.unlock(session, this, LockType.writeCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 checks if first list is the beginning of second list
	 */
	private static boolean isSubList(List io_list1,List io_list2) {
		try{
			int num1 = io_list1.size();
			int num2 = io_list2.size();
			if (num1 > num2) {
				return false;
			}
			int i = 0;
			while (i < num1) {
				if (io_list1.get(i).equals(io_list2.get(i)) )  {
					i++;
				} else 
				{
					break;
				}
				
			}
			return (i == num1);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return false;
	}
	

	/**
	 checks if is has assignmentHistory
	 */
	public boolean hasAssignmentHistory() {
		try{
			return(!this.getassignmentHistory().isEmpty()); 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return false;
	}

	
	/**
	 removes Last Assignment History
	 */
	public void removeLastAssignmentHistory() {
		try{
			int num = -2147483647;
			Integer idx = null;
			if (this.getassignmentHistory().isEmpty()) {
				return;
			}
			num = this.getassignmentHistory().size();

			if (num > 0) {
				idx = (Integer)this.getassignmentHistory().get(num-1);
				this.removeassignmentHistory(idx);
				// A quantity parent also removes the same value from each child, because the
				// children's histories carry the parent's values.
				if (this.getconfigOA() == mellano.oms.infra.Ilconstant.quantity) {
				    //need to remove the last value of all children
				    for (Iterator _itr_co = this.getOMORDER_ACTION_CHILDs().iterator(); _itr_co.hasNext(); ) {
					    OmOrderAction co = (OmOrderAction) _itr_co.next();
					    co.removeLastAssignmentHistoryForChild(idx);
				    }
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}
	/**
	 removes last assignment History from child if it is the same value as the parent last value
	 */
	public void removeLastAssignmentHistoryForChild(int idx) {
		try{
			if (this.getassignmentHistory().isEmpty()) {
				return;
			}
			//last value may be the same but has different place in the list
			int num1 = this.getassignmentHistory().size();
			for (int i = num1;i > 0; i--) {
				Integer assignHist = (Integer)this.getassignmentHistory().get(i-1);
				if (assignHist.intValue() == idx) {
					this.removeassignmentHistory(assignHist);
					return;
				}
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 Returns the last value of the assignment History
	 */
	public int returnLastAssignmentHistory() {
		try{
			int num = -2147483647;
			int hist = -2147483647;
			// On an empty history, get(-1) throws; the message is pushed and -2147483647 is
			// returned.
			num = this.getassignmentHistory().size();
			hist = (Integer)this.getassignmentHistory().get(num-1);
			return(hist);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(-2147483647);
	}
	 
	/**
	 Returns addProductToOfferInd
	 */
	public boolean getAddProductToOfferIndVal() {
		try{
			return(this.getaddProductToOfferInd());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(false);
	}
	/**
	 Sets addProductToOfferInd
	 */
	public ErrorCode setAddProductToOfferIndVal(boolean newval) {
		try{
			this.setaddProductToOfferInd(newval);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
		
	}
	 
	/**
	 * Like the other accessors here, a failure pushes a message and returns null, false or errorCN
	 * instead of throwing.
	 */
	public String getBackAssignmentIdVal() {
		try{
		return(this.getbackAssignmentId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);
	}

	public ErrorCode setBackAssignmentIdVal(String newVal) {
		try{
			this.setbackAssignmentId(newVal);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
	}

	/**
	Returns Application Reference Id
	 */

	public String getApplicationReferenceIdVal(){
		try{
			return(this.getapplicationReferenceId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);
	}

	/**
	Sets Application Reference Id
	 */

	public ErrorCode setApplicationReferenceIdVal(String newVal){
		try{
			this.setapplicationReferenceId(newVal);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
	}
	
	
	
	/**
	Returns Continue Order Action flag; a quantity order action takes it from its children
	 */

	public int getContinueOAVal(){
	    try{
		if (this.getconfigOA() == ConfigurationTP.Q) {
		    int cont = 1;
		    ListSetHolder h = new ListSetHolder();
		    this.getOMORDER_ACTION_CHILDsVal(true, h);
			for (Iterator it = h.value.iterator(); it.hasNext(); ) {
				OmOrderAction oa = (OmOrderAction) it.next();
				if (oa.getcontinueOA() == 0) {
					return(0);
				} else {
					if (oa.getcontinueOA() == 2) {
						cont = 2;
					}
				}
			}
			
			
			return cont;
		    
		} 
			return(this.getcontinueOA());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(-2147483647);
	}

	/**
	Sets Continue Order Action flag
	 */

	public void setContinueOAVal(int newVal){
		try{
		this.setcontinueOA(newVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	/**
	Returns Application Reference Name 
	 */

	public String getApplicationReferenceNameVal(){
		try{
			return(this.getapplicationReferenceName());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);
	}
	
	/**
	Sets Application Reference Name 
	 */

	public ErrorCode setApplicationReferenceNameVal(String newVal){
		try{
			this.setapplicationReferenceName(newVal);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
	}
	
	

	
	/**
	Returns whether withdraw/cancel is allowed
	 */
	public boolean isWithdrawCancelAllowed(){
		try{
			// A null status from the checks gives false.
			if(this.executeChecksForWithdrawCancel() == WithdrawCancelStatusTP.ALLOWED){
				return(true);
			} else {
				return(false);
			}
		} catch (Exception ex) {
				IlMessage msg = new IlMessage(
					3009,
					ex,
					true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return (false);		
	}
	
	
	/**
	Executes the checks for withdraw/cancel and return status 
	 */
	public WithdrawCancelStatusTP.WithdrawCancelStatus  executeChecksForWithdrawCancel(){
	try{		
		OmOrder order = this.getOrderVal(false);
		
		/***** checks related to the OrderUnit itself *****/
		
		//if the order was cancelled do not allow withdraw/cancel
		if(order.getOrderStatusVal() == OrderStatusTP.CA){
			return WithdrawCancelStatusTP.ALREADY_CANCELLED;		
		} 
		//if the sales channel does not allow the order unit to be withdraw/cancel
		else if(!order.isAllowedBySalesChannel()){
			return WithdrawCancelStatusTP.NOT_ALLOWED_BY_SALES_CHANNEL;
		}
		
		OmOrderAction  orderAction = null;
		ListSetHolder oaChildsListSetHolder=null;
		//if the order action is transient check it's relevant child in which we hang the
		// the check value (not good way but ...)  
		if(this.getOrderActionStatusVal() == OrderActionStatusTP.TC){
			oaChildsListSetHolder = new ListSetHolder();
			this.getAllChildren(oaChildsListSetHolder,true);
			for(Iterator it = oaChildsListSetHolder.value.iterator(); it.hasNext();){
				orderAction = (OmOrderAction)it.next();
				if(orderAction.getParentOrderUnitIdVal().equals(this.getOrderUnitIdVal())){
					return orderAction.executeChecksForWithdrawCancel();
				}	
			}
			return null;
		}
		/***** checks related to the OrderAction itself *****/	
		
		//If the order action was already cancelled do not allow withdraw/cancel
		else if((this.getOrderActionStatusVal() == OrderActionStatusTP.CA) || (this.getOrderActionStatusVal() == OrderActionStatusTP.DC)){
				return WithdrawCancelStatusTP.ALREADY_CANCELLED;
		}
		// if the order action is not under process cancellation
		else if((this.getParentRelationVal()) != OrderActionParentRelationTP.CA){
				return WithdrawCancelStatusTP.NOT_UNDER_CANCELLATION_PROCESS;
		}
		
		//if the PONR checkpoint was passed then we need to check  if the order can't be cancelled
		if(OmHooks.isCancelOrderActionPassPONR(this)){
			if(!this.checkProvisioningForWithdrawCancel()) {
				return WithdrawCancelStatusTP.AFTER_POINT_OF_NO_RETURN;
			}
		}
		
		return WithdrawCancelStatusTP.ALLOWED;
	} catch (Exception ex) {
			IlMessage msg = new IlMessage(
				3009,
				ex,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;		
	}
	
	/**
	 * Method for specific provisioning checks regarding withdraw/cancel
	 */
	protected  boolean checkProvisioningForWithdrawCancel(){
		return false;	
	}
	
	/**
	This method executes the withdraw/Cancel checks and returns their status. 
	 */
	public WithdrawCancelStatusTP.WithdrawCancelStatus doCheckWithdrawCancelAllowed(){
		try{
			return(this.executeChecksForWithdrawCancel());
		} catch (Exception ex) {
				IlMessage msg = new IlMessage(
					3009,
					ex,
					true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);		
	}

	/**
	checks whether the order action allows to perform the cancel offer operation 
	 */
	public boolean isCancelOfferAllowed(){
		OmOrder order = this.getOrderVal(false);
		if (this.isPartOfReplaceOffer()) {
			return false;
		}
		if (!order.isAllowedBySalesChannel()){
			return false;
		}
		if (!this.isActive()) {
			return false;
		} 
		if (this.getOrderActionStatusVal() == OrderActionStatusTP.CA || this.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
			return false;
		}
		
		if (this.getparentRelation() == OrderActionParentRelationTP.CA) {
			return false;
		}
		if (this.getOrderActionStatusVal() == OrderActionStatusTP.FI) {
			return false;
		}
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		if (oaNameGroup.isPureProvideOA(this.getOrderTypeNameVal()) || oaNameGroup.isReestablishOA(this.getOrderTypeNameVal()) ) {
			ApItem item = this.getAPITEM_RELVal();
			if (item != null && item.getVersionStateVal() != APStateTP.FI && item.getOffer() != null ) {
				return item.getOffer().isCancelOfferAllowedForProvideAndReestablish(this.getorder());
			}
		} else {
			return false;
		}
		
		
		return false;
	}
	/**
	checks whether the order action allows editing via customer edit  
	 */
	public boolean isEditAllowed(){
		try {
			OmOrder order = this.getOrderVal(false);
			if (!order.isAllowedBySalesChannel()) {
				return false;
			}
			// An active action, or one with status OH, can be edited once the sales channel allows
			// it.
			if (this.getIsActiveVal() == BooleanValTP._1 || this.getOrderActionStatusVal() == OrderActionStatusTP.OH) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/** 
	  Return the Valid actions ("^"-separated 0/1 String):
	  0 - Negotiate
	  1 - Add product
	  2 - Cancel 
	  3 - Amend
	  4 - Withdraw
	  5 - On hold
	  6 - Resume
	  7 - Schedule
	  8 - Cancel Scheduling
	  9 - Reassign
	  10 - Send Notification
	  11 - Use wizard
	  12 - Manual activation
	  13 - Amend Due Date
	  14 - fix asset
	  15 - reestablish
	  16 - manual assign sd
	  17 - Discontinue
	  18 - Edit
	  19 - Cancel/Withdraw cancel order
	  20 - Cancel Offer
	  21 - reassign SI
	  22 - manual assign sd
	  23 - second reassign
	  24 - cancel replace offer
	  25 - configure offer
	  26 - change adviser
	 */
	@Override
	public String getValidActions(){
		try {
			String retVal = "";
			// The list position is the action index in the comment above. Adding or removing an
			// entry shifts every later index.
			List actions = new TypedList(Boolean.class);
			actions.add(new Boolean(this.isValidForNegotiation()));
			actions.add(new Boolean(false));
			actions.add(new Boolean(this.isCancelAllowed(true)));
			actions.add(new Boolean(this.isAmendAllowed()));
			actions.add(new Boolean(this.isValidForWithdrawAmend()));
			actions.add(new Boolean(this.isValidForOnHold()));
			actions.add(new Boolean(this.isValidForResume()));
			actions.add(new Boolean(this.isValidForSchedule()));
			actions.add(new Boolean(false));
			actions.add(new Boolean(this.isValidForReassign()));
			actions.add(new Boolean(this.isValidForSendNotification()));
			actions.add(new Boolean(this.isWizardAllowd()));
			actions.add(new Boolean(this.isManualAllowd()));
			actions.add(new Boolean(this.isValidForAmendDueDate()));
			actions.add(new Boolean(false)); // for fixed no interface should be supported
			actions.add(new Boolean(false)); // for reestablish no interface should be supported
			actions.add(new Boolean(false));// For manual Assigning SD for internal OA;
			actions.add(new Boolean(this.isDiscontinueAllowed())); 
			actions.add(new Boolean(this.isEditAllowed())); 
			actions.add(new Boolean(this.isWithdrawCancelAllowed())); 
			actions.add(new Boolean(this.isCancelOfferAllowed())); 
			
			actions.add(new Boolean(false)); // For reassign SI for internal OA;
			actions.add(new Boolean(false)); // For manual Assigning SD for internal OA;
			actions.add(new Boolean(false)); // For second reassign;
			actions.add(new Boolean(this.isCancelReplaceOfferAllowed()));
			actions.add(new Boolean(this.isConfigureOfferAllowed()));
			actions.add(new Boolean(this.isChangeAdvisorAllowed()));
						
			for (Iterator _itr_a = actions.iterator(); _itr_a.hasNext(); ) {

				boolean a = ((Boolean) _itr_a.next()).booleanValue();
				// Each flag is written as "^" followed by 1 or 0; flags true,false,true give
				// "^1^0^1" before the trim below.
				retVal += "^";
				if (a) {
					retVal += "1";
				} else {
					retVal += "0";
				}
			}
			retVal = Ilstring.middle(retVal, 2, -1);
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
	
	
	/**
	 * Stops at the first action that does not return success. Actions handled before it keep their
	 * locks. A null session gives errorCN.
	 */
	public static ErrorCode tryTolockOrderActions(ListSet setOA) {
		try {
			ErrorCode stat = ErrorCode.successCN;
			IlSession ses = IlSession.getSession();
			if (ses == null) {
				return ErrorCode.errorCN;
			}

			for (Iterator _itr_oa = setOA.iterator(); _itr_oa.hasNext(); ) {

				OmOrderAction oa = ((OmOrderAction) _itr_oa.next());
				stat = oa.tryToLockSingleOrderAction(ses);
				if (stat != ErrorCode.successCN) {
					return stat;
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode tryToLockOrderAction(OmOrderActionHolder orderActionH) {
		try {
			// taken from tryTolockOrderActions for single order action
			OmOrderAction orderAction = orderActionH.value;
			IlSession ses = IlSession.getSession();
			if (ses == null) {
				return ErrorCode.errorCN;
			}
			// A null order action counts as success.
			if (orderAction != (OmOrderAction) null) {
				return orderAction.tryToLockSingleOrderAction(ses);
			} else {
				return ErrorCode.successCN;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private ErrorCode tryToLockSingleOrderAction(IlSession session) {
		// Wait time is the session's lock iterator times 200; an iterator of 3 gives 600. On a
		// server session a positive value is raised to at least the data manager wait timeout.
		int waitTime = session.getLockIterator()
				* 200;

		if (session.isServerSession() && (waitTime > 0)) {
			waitTime = Math.max(waitTime, DataManagerFactory
					.get().getWaitTimeout());
		}

		ApObjHolder objH = new ApObjHolder();

		// The ApObj is waited on before the action itself. When no ApObj is found, nothing is
		// waited on and success is returned; getAPOBJ has already pushed its message.
		if (this.getAPOBJ(objH) == ErrorCode.successCN
				&& objH.value != (ApObj) null) {
			ApObj obj = objH.value;

			try {
				obj.waitForLockInTransaction(waitTime);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(425);
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(msg);
				// A lock timeout returns informationalCN, not errorCN.
				return ErrorCode.informationalCN;
			}

			try {
				this.waitForLockInTransaction(waitTime);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(425);
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(msg);
				return ErrorCode.informationalCN;
			}
		}

		return ErrorCode.successCN;
	}
	private ErrorCode lockSingleOrderAction() {
		try {
			ApObjHolder objH = new ApObjHolder();
			ListSet objSet = new UniqueList();

			if (this.getAPOBJ(objH) == ErrorCode.successCN) {
				if (objH.value != null) {
					objSet.add(objH.value);
				}
			}

			// The action is locked even when it has no ApObj; both are locked in one call.
			objSet.add(this);
			IlEntity.lockObjectsInTransaction(objSet);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private ErrorCode getAPOBJ(ApObjHolder io_obj) {
		try {
			ApItem item = this.getAPITEM_RELVal();
			// Cleared first, so a caller never sees an earlier value when an error is returned.
			io_obj.value = (mellano.oms.apcore.ApObj) null;
			
			if (item == null) {
			
				IlSession.getSession().getMESSAGE_STACKVal()
				.push(151,
						new TypedList(String.class),
						null, null, null, null,
						0);
			
				return ErrorCode.errorCN;
			} else {
				io_obj.value = item.getObjVal();
				if (io_obj.value == (mellano.oms.apcore.ApObj) null) {
				
					IlSession.getSession().getMESSAGE_STACKVal()
								.push(151,
								new TypedList(String.class),
								null, null, null, null,
								0);
				
					return ErrorCode.errorCN;
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public static ErrorCode lockOrderActions(ListSet setOA) {
		return (lockOrderActions(setOA, null));
	}

	public static ErrorCode lockOrderActions(ListSet setOA,List log) {
		ErrorCode result =null;
		OmOrderAction oa=null;
		try {
			// A set of exactly one action uses the single-action path. An empty set falls through
			// to the batch path with nothing to lock and returns success.
			if (setOA.size() == 1) {
				result=((OmOrderAction)setOA.get(0)).lockSingleOrderAction();
				if(result!= ErrorCode.successCN && (log!=null)){
					log.add(setOA.get(0));
				}
				return (result);
			}

			// UniqueList drops duplicates, so an ApObj shared by several actions is locked once
			// per batch.
			ListSet entitySet = new UniqueList();
			// quantity order actions are locked separately
			ListSet quantityEntitySet = new UniqueList();
			ApItem item=null;
			ApObj obj=null;

			for (Iterator _itr_oa = setOA.iterator(); _itr_oa.hasNext(); ) {

				oa = ((OmOrderAction) _itr_oa.next());
				item = oa.getAPITEM_RELVal();

				if (item != null) {
					obj = item.getObjVal();
				} else {
					obj = null;
				}
				
				// Quantity actions and their ApObjs are locked in their own batch, after all other
				// actions.
				if(oa.getConfigOAVal()!=mellano.oms.infra.Ilconstant.quantity){
				if (obj != null) {
					entitySet.add(obj);
				}

				entitySet.add(oa);
				}
				else{
					if (obj != null) {
						quantityEntitySet.add(obj);
					}

					quantityEntitySet.add(oa);
				}
			}

			if (!entitySet.isEmpty()) {
				IlEntity.lockObjectsInTransaction(entitySet);
			}
			if (!quantityEntitySet.isEmpty()) {
				IlEntity.lockObjectsInTransaction(quantityEntitySet);
			}
			return (ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		
		// With a log, the action being handled when the exception was thrown is recorded; it is
		// null if the failure came before the loop. Both paths return errorCN.
		if (log!= null) {
		      log.add(oa);
		    }
		    else return ErrorCode.errorCN;
		}
		return ErrorCode.errorCN;
	}

/**
 * Every public and private method here returns ErrorCode or a fallback value instead of throwing.
 * Exceptions are turned into message 3009 on the session message stack.
 */

	/**
		@integration@
		<li><b>Returns:</b> ErrorCode</li>
		<br><b>Description:</b> Locks this order action, or its child order actions if it is a quantity item.
	*/
	@SuppressWarnings("boxing")
	public ErrorCode  lockOrderAction()
	{
		try
		{	
			// A non-quantity order action is locked on its own. For a quantity item only the
			// children are locked, never the item itself.
			if(getConfigOAVal() != Ilconstant.quantity)
				return lockSingleOrderAction();

			/* if quantity, lock the child OAs */
			final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         setOAH    = new ListSetHolder(setOA);
			getOMORDER_ACTION_CHILDsVal( false, setOAH );
			if( OmOrderAction.lockOrderActions(setOAH.value) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			return ErrorCode.successCN;
		} 
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		}
	} 
			
	/**
		@integration@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description:</b> Same as lockOrderAction, but for a quantity item this order action is locked as well, after its children.
	*/
	@SuppressWarnings("boxing")
	public ErrorCode  lockOrderActionWithQuantity()
	{
		try
		{	
			// Children are locked before this order action. If any child fails, the method returns
			// before this one is locked.
			if(getConfigOAVal() == Ilconstant.quantity)
			{
				/* If quantity, lock the child OAs */
				final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
				final ListSetHolder                         setOAH    = new ListSetHolder(setOA);
				getOMORDER_ACTION_CHILDsVal( false, setOAH );
				if( OmOrderAction.lockOrderActions(setOAH.value) != ErrorCode.successCN )
					return ErrorCode.errorCN;
			}
			// locking this order action
			return lockSingleOrderAction();
		} 
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		}
	} 

	/**
		@integration@
		<li><b>Returns:</b>ErrorCode</li>
		<br><b>Description: </b>
		This methods lock all order actions AND all it's parents. It does it in order (parents first).
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	public ErrorCode  lockOrderActionAndParents()
	{
		try
		{
			final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         setOAH    = new ListSetHolder(setOA);

			// The parents are gathered before this order action is added, so the set holds parents
			// ahead of it in insertion order.
			if( getAllOAParents(setOAH) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			// A quantity order action is not added itself; only its parents go into the set.
			if(getConfigOAVal() != Ilconstant.quantity)
				 setOA.add(this);

			// Uses the holder's value because getAllOAParents replaced it with a
			// ProtectableListSet.
			return OmOrderAction.lockOrderActions(setOAH.value);
		}
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns:</b> ErrorCode</li>
		<br><b>Description: </b>
		This methods lock all order actions AND it's family (parents and brothers). It does it in order (parents first).
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	public ErrorCode  lockOrderActionAndFamily()
	{
		try
		{
			final ListSet                               setOA     = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         setOAH    = new ListSetHolder(setOA);

			// The set is filled in three stages: parents, then siblings, then this order action
			// last.
			if( getAllOAParents(setOAH) != ErrorCode.successCN )
				return ErrorCode.errorCN;

			if(getBrothersOA(setOAH) != ErrorCode.successCN) 
				return ErrorCode.errorCN;

			if(getConfigOAVal() != Ilconstant.quantity)
				 setOA.add(this);

			return OmOrderAction.lockOrderActions(setOAH.value);
		}
		catch (Exception ex)
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns:</b> ErrorCode</li>
		<br><b>Description: </b>
		Private method. Get family brothers (and quantity children of brothers).
	*/
	@SuppressWarnings({"boxing", "unchecked" })
	private ErrorCode  getBrothersOA( final ListSetHolder setOA )
	{
		try 
		{
			// Replaces the holder's value with a wrapper around the caller's set, so the caller
			// must read the result from the holder.
			setOA.value = new ProtectableListSet(setOA.value);
			final OmOrderUnitHolder                     parentOAH = new OmOrderUnitHolder();
			// The parent may be the order itself. Its children are still collected, because the
			// lookup works on any OmOrderUnit.
			if( getParentOrderUnit(parentOAH) != ErrorCode.successCN)
				return ErrorCode.errorCN;

			final OmOrderUnit                           parent    = parentOAH.value;
			ListSet                                     tempSetOA = new TypedListSet(OmOrderAction.class);
			final ListSetHolder                         tempSetOAH = new ListSetHolder(tempSetOA);
			parent.getOMORDER_ACTION_CHILDsVal( false, tempSetOAH);
			tempSetOA = tempSetOAH.value;

			if(!tempSetOA.isEmpty()) 
			{
				for( final Iterator                           oaIter   = tempSetOA.iterator() ; oaIter.hasNext() ; )
				{
					final OmOrderAction                         oa       = (OmOrderAction) oaIter.next();
					// A quantity sibling is replaced by its children, the same expansion
					// getAllOAParents applies to parents.
					if(oa.getConfigOAVal() == Ilconstant.quantity) 
					{			
						ListSet                                     inQSetOA = new TypedListSet(OmOrderAction.class);
						final ListSetHolder                         inQSetOAH = new ListSetHolder(inQSetOA);
						oa.getOMORDER_ACTION_CHILDsVal( false, inQSetOAH);
						inQSetOA = inQSetOAH.value;
													
						setOA.value.addAll(inQSetOA);
					} 
					else 
					{
						setOA.value.add(oa);
					}
				}
			}
			
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Collects all parent order actions up to the order; a quantity parent adds its children instead.
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ErrorCode  getAllOAParents(final ListSetHolder io_setOA)
	{
		try 
		{
			io_setOA.value = new ProtectableListSet(io_setOA.value);
			final OmOrderActionHolder                   parentOAH = new OmOrderActionHolder();
			// A false return covers both "the parent is the order" and a failed lookup, and the
			// holder may stay null. Either way this ends the climb with success, so the order
			// itself is never added.
			if( ! getParentOrderAction(parentOAH) || parentOAH.value == null )
				return ErrorCode.successCN;

			final OmOrderAction                         parentOA  = parentOAH.value;
			/* if parent is quantity, add all of his children */
			if(parentOA.getConfigOAVal() != Ilconstant.quantity) 
			{
				 io_setOA.value.add(parentOA);
			} 
			else 
			{
				ListSet                                     tempSetOA = new TypedListSet(OmOrderAction.class);
				final ListSetHolder                         tempSetOAH = new ListSetHolder(tempSetOA);
				parentOA.getOMORDER_ACTION_CHILDsVal( false, tempSetOAH);
				tempSetOA = tempSetOAH.value;
				if(!tempSetOA.isEmpty()) 
				{
					io_setOA.value.addAll(tempSetOA);
				}			
			}
			// Recurses upward, so the set fills nearest parent first and ends at the order action
			// directly under the order. A quantity parent contributes its children in its own
			// place.
			return parentOA.getAllOAParents(io_setOA);
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns: </b>true if has parent that is an actual order action, false otherwise</li>
		<br><b>Description: </b>
		Get the direct parent order action, if the parent is not the order.
	*/
	@SuppressWarnings({"boxing"})
	public final boolean getParentOrderAction(final OmOrderActionHolder parentOA)
	{
		try 
		{
			// Checked first so that a unit whose parent is the order returns false without loading
			// the parent.
			if(getorder().getOrderUnitIdVal().equals(getParentOrderUnitIdVal()))
				return false;

			final OmOrderUnitHolder parentOAH = new OmOrderUnitHolder();
			if( getParentOrderUnit(parentOAH) != ErrorCode.successCN ) 
				return false;

			if( !(parentOAH.value instanceof OmOrderAction )) 
				return false;

			final OmOrderAction parentTmpOA = (OmOrderAction) parentOAH.value;
			parentOA.value = parentTmpOA;	
			return true;
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return false;
		} 
	}

	/**
		@integration@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Get all direct parents of this order action, including the parent that might be the Order.
	*/
	@SuppressWarnings({ "boxing" })
	public ErrorCode getAllDirectParents(final ListSetHolder ioSet)
	{
		try 
		{
			ioSet.value = new ProtectableListSet(ioSet.value);
			OmOrderUnit parent = null;
			// When the parent is the order, it is added and the recursion stops there. The order
			// is therefore always the last entry on success.
			if( Utils.strCast(getorder()).equals(getparentOrderUnitId()) )
			{
				ioSet.value.add(getorder());
				return ErrorCode.successCN;
			}

			final OmOrderUnitHolder parentH = new OmOrderUnitHolder ( parent );
			if( getParentOrderUnit( parentH ) != ErrorCode.successCN ) 
			{
				parent = parentH.value;
				return ErrorCode.errorCN;
			}
			parent = parentH.value;
			ioSet.value.add(parent);

			// Every parent that is not the order is cast to OmOrderAction. Any other kind of unit
			// throws, and the method returns errorCN.
			return ((OmOrderAction)parent).getAllDirectParents(ioSet);
		} 
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@integration@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		This method check if the order action can continue.
	*/
	@SuppressWarnings({"boxing"})
	public ErrorCode  checkIfOrderActionCanContinue(final BooleanHolder io_cont )
	{
		try 
		{
			// io_cont is only written on success; after an exception it keeps the caller's value.
			io_cont.value = TaskManager.getInstance().canProcessObjectContinue(this);
		} 
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>loads the order action's steps; error if there are none
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ErrorCode  getOrderActionStepInstances(List stepsSet)
	{
		try 
		{			
			CaseTraversal trav;
			final OmsBpaCase                            cse       = LoadCaseIntoMemory( );
			trav = CaseManagerFactory.get().createCaseTraversal(cse);
			stepsSet = new ProtectableList((List) trav.getAllStepInsts());
			// A case with no step instances counts as an error, not as an empty result.
			if(stepsSet.isEmpty()) 
				return ErrorCode.errorCN;
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>the available steps</li>
		<br><b>Description: </b>
		Get all the order actions available steps
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ListSet getOrderActionAvailableSteps(final List stepsSet)
	{
		try 
		{	
			final ListSet                               availStepsSet = new TypedListSet(OmsBpaStepInst.class);
			for(Iterator stIter = stepsSet.iterator() ; stIter.hasNext();) 
			{
				final OmsBpaStepInst                        st = (OmsBpaStepInst) stIter.next();	
				if(st.getStatus() == StepInstStatus.availableCN) 
					availStepsSet.add(st);
			}
			// Keeps only steps in availableCN status, in the order the input list gives them.
			return availStepsSet;
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			// On failure an empty set is returned, which looks the same as "no available steps"
			// except for the pushed message.
			return EpiCollections.EMPTY_LISTSET;
		} 
	}
	
	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Check if this instance can continue according to other steps assignment
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	private ErrorCode  checkForAvailableAssignment(final BooleanHolder io_cont, final boolean isChild, final ListSetHolder io_availStepsSet)
	{
		try 
		{
			Assignment ass = null;
			Assignment quanAss = null;
			OmOrderAction quanOA = null;
			// Starts from false so that an empty step set, or a scan with no deciding step,
			// reports that the order action cannot continue.
			io_cont.value = false;
			// Scans the available steps in order and stops at the first one that decides. A step
			// with no assignment allows continuing. A step whose assignment is neither SU nor SF
			// decides by itself: for a child, RE or AC blocks it, and otherwise continuing depends
			// on isAllowRunAssignment. If no step decides, io_cont stays false.
			for(Iterator assIter = io_availStepsSet.value.iterator() ; assIter.hasNext();) 
			{
				final OmsBpaStepInst                        as        = (OmsBpaStepInst) assIter.next();
				ass = lookupAssignment(Utils.strCast(as));
				if(ass == null) 
				{
					io_cont.value = true;
					break;
				} 
				else if((ass != null) && (ass.getAssignmentState() != AssignmentStateTP.SU) && (ass.getAssignmentState() != AssignmentStateTP.SF)) 
				{
					if(isChild && ((ass.getAssignmentState() == AssignmentStateTP.RE) || (ass.getAssignmentState() == AssignmentStateTP.AC))) 
					{
						io_cont.value = false;
					}
					else if (ass.isAllowRunAssignment(IlSession.getSession()))
					{
						io_cont.value = true;
					}
					break;
				} 
				else if (ass.getAssignmentConfigVal() == AssignmentConfigTP.I ) 
				{
					/* check if brothers have the same state */
					if( quanOA == null )
					{
						final OmOrderUnitHolder       quanOAH = new OmOrderUnitHolder(quanOA);
						OmOrderUnit.getOrderUnitByUnitId( this.getparentOrderUnitId(), false, quanOAH);
						quanOA = (OmOrderAction) quanOAH.value;
					}
					if( quanOA != null )
					{	
						final AssignmentHolder quanAssH = new AssignmentHolder( quanAss );
						quanOA.getAssignmentByStep( Utils.strCast(ass.getStepVal()), quanAssH);
						quanAss = quanAssH.value;
					}
					if(quanAss == null || quanOA == null) 
					{
						// children switching state
						io_cont.value = true;
						break;
					}
				}
			}
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 

		return ErrorCode.successCN;
	}

	/**
		@integration@
		<li><b>Inputs: </b>
			<ul><li><b>io_rendOAs:</b> Set of retreived rend OA</li></ul>
		</li>
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Build set of order actions whose milestones are in rendezvous with my completed milestone, without quantity and canceled order actions.
	*/
	@SuppressWarnings({"boxing", "unchecked"})
	public ErrorCode  getCompletedRendOrderActions(final ListSetHolder io_rendOAs ) 
	{
		try 
		{
			io_rendOAs.value = new ProtectableListSet(io_rendOAs.value);
			BxMilestoneRs compMilestone = null;
			ListSet                           rendMilestones = new TypedListSet(BxMilestoneRs.class);
			final MilestoneTypeTP.MilestoneType       milestoneType = MilestoneTypeTP.Completed;
			final BxMilestoneRsHolder       compMilestoneH = new BxMilestoneRsHolder(compMilestone);
			// A successful lookup that finds no completed milestone is still an error, because the
			// rendezvous search starts from it.
			if( getOAMilestoneByType( milestoneType, compMilestoneH ) != ErrorCode.successCN || compMilestoneH.value == null ) 
			{
				compMilestone = compMilestoneH.value;
				return ErrorCode.errorCN;
			}
			compMilestone = compMilestoneH.value;
	
			final ListSetHolder rendMilestonesH = new ListSetHolder(rendMilestones);
			if(compMilestone.getOtherRendezvousMilestones( rendMilestonesH ) != ErrorCode.successCN) 
			{
				rendMilestones = new ProtectableListSet(rendMilestonesH.value);
				return ErrorCode.errorCN;
			}
			rendMilestones = new ProtectableListSet(rendMilestonesH.value);
	
			// Only when rendezvous partners exist is this order action's own completed milestone
			// added, so the lookup covers it together with its partners. With no partners,
			// io_rendOAs keeps its incoming contents.
			if(!rendMilestones.isEmpty()) 
			{
				rendMilestones.add(compMilestone);
				final ListSetHolder rendMilestonesH1 = new ListSetHolder(rendMilestones);
				final ListSetHolder io_rendOAs_valueH = new ListSetHolder(io_rendOAs.value);
				if( getOrderActionsByMilestones( rendMilestonesH1, io_rendOAs_valueH, true) != ErrorCode.successCN ) 
				{
					rendMilestones = new ProtectableListSet(rendMilestonesH1.value);
					io_rendOAs.value = new ProtectableListSet(io_rendOAs_valueH.value);
					return ErrorCode.errorCN;
				}
				rendMilestones = new ProtectableListSet(rendMilestonesH1.value); 
				io_rendOAs.value = new ProtectableListSet(io_rendOAs_valueH.value);
			}
			
			/* remove quantity order actions and canceled order actions */
			for(Iterator roIter = io_rendOAs.value.iterator(); roIter.hasNext();)
			{
				final OmOrderAction ro = (OmOrderAction)roIter.next();
				if(ro.getConfigOAVal() == Ilconstant.quantity || ro.getStatus()==OrderActionStatusTP.CA)
					roIter.remove();				
			}
		} 
		catch (Exception ex) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
		
		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Inputs: </b>
			<ul><li><b>depOAs:</b> Set of retreived depen OAs </li></ul>
		</li>
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Build set of order actions whose completed milestones depend on my completed milestone, without quantity and canceled order actions.
	*/
	public ErrorCode  getCompletedDepenOrderActions(final ListSetHolder depOAs ) 
	{
		try 
		{
			depOAs.value = new ProtectableListSet(depOAs.value);
			BxMilestoneRs compMilestone = null;
			ListSet                           depenMilestones = new TypedListSet(BxMilestoneRs.class);
			final MilestoneTypeTP.MilestoneType       milestoneType = MilestoneTypeTP.Completed;
			depOAs.value = EpiCollections.EMPTY_LISTSET;
			final BxMilestoneRsHolder       compMilestoneH = new BxMilestoneRsHolder(compMilestone);	
			if( getOAMilestoneByType( milestoneType, compMilestoneH ) != ErrorCode.successCN || compMilestoneH.value == null ) 
			{
				compMilestone = compMilestoneH.value;
				return ErrorCode.errorCN;
			}
			compMilestone = compMilestoneH.value;
	
			final ListSetHolder depenMilestonesH = new ListSetHolder(depenMilestones);
			if(compMilestone.getDependentMilestones( false, depenMilestonesH ) != ErrorCode.successCN) 
			{
				depenMilestones = new ProtectableListSet(depenMilestonesH.value);
				return ErrorCode.errorCN;
			}
			depenMilestones = new ProtectableListSet(depenMilestonesH.value);

			/* keep only the completed milestones in dep */
			for(Iterator dmIter = depenMilestones.iterator();dmIter.hasNext();) 
			{
				final BxMilestoneRs ms = (BxMilestoneRs) dmIter.next();
				if(ms.getMilestoneTypeVal() != MilestoneTypeTP.Completed)
					dmIter.remove();
			}
			
			if(!depenMilestones.isEmpty()) 
			{
				final ListSetHolder depenMilestonesH1 = new ListSetHolder(depenMilestones);
				final ListSetHolder depOAs_valueH = new ListSetHolder(depOAs.value);
				if( getOrderActionsByMilestones( depenMilestonesH1, depOAs_valueH, true) != ErrorCode.successCN ) 
				{
					depenMilestones = new ProtectableListSet(depenMilestonesH1.value);
					depOAs.value = new ProtectableListSet(depOAs_valueH.value);
					return ErrorCode.errorCN;
				}
				depenMilestones = new ProtectableListSet(depenMilestonesH1.value); 
				depOAs.value = new ProtectableListSet(depOAs_valueH.value); 
			}
			
			/* remove quantity order actions and canceled order actions */
			for(Iterator roIter = depOAs.value.iterator(); roIter.hasNext();)
			{
				final OmOrderAction ro = (OmOrderAction)roIter.next();
				if(ro.getConfigOAVal() == Ilconstant.quantity || ro.getStatus()==OrderActionStatusTP.CA)
					roIter.remove();				
			}
		} 
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
		
		return ErrorCode.successCN;
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Return all the DepenOrderActions that related to a milestone of a certain type
	*/
	public ErrorCode getDepenOrderActionsByMSType(final MilestoneTypeTP.MilestoneType milestoneType, final ListSetHolder depOAsH)
	{
		try
		{
			final MilestoneTypeHolder MSTypeH = new MilestoneTypeHolder();
			// The dependent milestone type is collected into a local holder and discarded. Callers
			// that need it use getDepenOrderActionsByMilestoneType.
			return getDepenOrderActionsByMilestoneType(milestoneType, depOAsH, MSTypeH);
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Return all the DepenOrderActions that related to a milestone of a certain type
	*/
	@SuppressWarnings({"unchecked"})
	public ErrorCode getDepenOrderActionsByMilestoneType(final MilestoneTypeTP.MilestoneType milestoneType, final ListSetHolder depOAsH, final MilestoneTypeHolder MSTypeH)
	{
		try
		{
			BxMilestoneRs      compMilestone = null;
			ListSet            depenMilestones = new TypedListSet(BxMilestoneRs.class);
			ListSet   		   depOAs          = null;

			depOAsH.value = new ProtectableListSet(depOAsH.value);
			final BxMilestoneRsHolder       compMilestoneH = new BxMilestoneRsHolder(compMilestone);

			if( getOAMilestoneByType( milestoneType, compMilestoneH ) != ErrorCode.successCN ) 
				return ErrorCode.errorCN;

			compMilestone = compMilestoneH.value;
			// A successful lookup with no milestone of the requested type is an error.
			if( compMilestone == null )
				return ErrorCode.errorCN;
	
			/* Get Depen MS related to my MS of the given type */
			final ListSetHolder depenMilestonesH = new ListSetHolder(depenMilestones);
			if(compMilestone.getDependentMilestones( false, depenMilestonesH ) != ErrorCode.successCN) 
				return ErrorCode.errorCN;

			depenMilestones = depenMilestonesH.value;
			
			/* If there are DepenMS, get all related DependetOAs
			 * currently supporting only a single depen type.... 
			 * currently getting a depen type from first milestone
			 */
			if((depenMilestones != null) && (depenMilestones.size() > 0)) 
			{
				BxMilestoneRs DMTmp = (BxMilestoneRs)depenMilestones.get(0);
				MSTypeH.value = DMTmp.getMilestoneTypeVal();
				
				final ListSetHolder depenMilestonesH1 = new ListSetHolder(depenMilestones);
				final ListSetHolder depOAsH_valueH = new ListSetHolder(depOAsH.value);
				if(getOrderActionsByMilestones( depenMilestonesH1, depOAsH_valueH, true) != ErrorCode.successCN )
					return ErrorCode.errorCN;
				depenMilestones = depenMilestonesH1.value;
				depOAsH.value = new ProtectableListSet(depOAsH_valueH.value); 
				depOAs  = depOAsH.value;
			}
			
			/* remove quantity order actions and canceled order actions */
			if(depOAs != null)
			{
				for(Iterator oaIter = depOAs.iterator(); oaIter.hasNext();)
				{
					final OmOrderAction ro = (OmOrderAction)oaIter.next();
					if(ro.getConfigOAVal() == Ilconstant.quantity || ro.getStatus()==OrderActionStatusTP.CA)
						oaIter.remove();				
				}
			}
				
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		}
		
		return ErrorCode.successCN;
	}
	
	/**
		@mthd@
		<li><b>Returns: </b>ErrorCode</li>
		<br><b>Description: </b>
		Return all the DominantOrderActions that related to a milestone of a certain type
	*/
	public ErrorCode getDominantOrderActionsByMSType(final MilestoneTypeTP.MilestoneType iMilestoneType, final ListSetHolder domOAsH)
	{
		try
		{
			final MilestoneTypeHolder MSTypeH = new MilestoneTypeHolder();
			// Like getDepenOrderActionsByMSType, the reported milestone type goes into a local
			// holder and is not returned.
			return getDominantOrderActionsByMilestoneType(iMilestoneType, domOAsH, MSTypeH);
		}
		catch ( Exception ex ) 
		{
			final IlMessage msg = new IlMessage (3009, ex, true);
			IlSession.getSession ().getMessageStack ().push(msg);
			return ErrorCode.errorCN;
		} 
	}

/**
 * Most methods here catch every exception, push message 3009 onto the session message stack and
 * return errorCN, null, false or an empty set instead of throwing. Callers must check the result.
 * returnFromTmpSynchronization, markCancelledSyncs, setICSService, refreshICSService and setParent
 * have no catch, so their exceptions reach the caller.
 */

    /**
     * <p> Function retrieves the dominant order actions linked to a specific order action</p>
     *
     * @param iMilestoneType - iMilestoneType
     * @param domOAsH        - domOAsH
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode getDominantOrderActionsByMilestoneType(MilestoneTypeTP.MilestoneType iMilestoneType, ListSetHolder domOAsH,
                                                            MilestoneTypeHolder MSTypeH)

    {
        try {
            BxMilestoneRs milestone = null;
            BxMilestoneRs dominantMilestone = null;
            ListSet dependencies = new TypedListSet(BxDependency.class);
            OmOrderAction orderAction = null;

            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
            // Returns errorCN both when the lookup fails and when this order action has no
            // milestone of the requested type.
            if (getOAMilestoneByType(iMilestoneType, milestoneH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            milestone = milestoneH.value;
            if (milestone == null) {
                return ErrorCode.errorCN;
            }

            ListSetHolder depsH = new ListSetHolder(dependencies);
            if (milestone.getDominantDependencies(depsH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            dependencies = depsH.value;

            Iterator _itr_dep = dependencies.iterator();
            while (_itr_dep.hasNext()) {
                BxDependency dep = (BxDependency) _itr_dep.next();
                // Dependencies whose isDeleted flag is anything but FALSE are skipped.
                if (dep.getisDeleted() == BooleanValTP.FALSE) {
                    dominantMilestone = BxMilestoneRs.getByMilestoneId(dep.getDominantMS_IDVal());
                    if (dominantMilestone != null) {
                        // MSTypeH is overwritten for every dominant milestone found, so it ends up
                        // with the type of the last one, even if that milestone's order action is
                        // filtered out below.
                        MSTypeH.value = dominantMilestone.getMilestoneTypeVal();
                        orderAction = dominantMilestone.getOrderActionVal();
                        // Order actions with configuration Q or status CA are left out.
                        // domOAsH.value must already hold a list; matches are appended to it and
                        // it is never cleared.
                        if (orderAction.getConfigOAVal() != ConfigurationTP.Q && orderAction.getStatus() != OrderActionStatusTP.CA) {
                            domOAsH.value.add(orderAction);
                        }
                    }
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
     * <p>Function to create and add a new tracking_app object</p>
     *
     * @param iTrackingApplication - iTrackingApplication
     * @param iTrackingType        - iTrackingType
     * @param iOrderAction         - iOrderAction
     * @param iMainTrackingApplication
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode addTrackingApplication(String iTrackingApplication, String iTrackingType, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iMainTrackingApplication)
    {
        try {
            ErrorCode retVal;
            if (iTrackingApplication == null) {
                return ErrorCode.errorCN;
            }
            // Only one main tracking application is kept. If a main one already exists, its
            // parameters are updated instead of adding a second one.
            if (iMainTrackingApplication == OmtrackingApplication.mainTrackingCN) {
                OmtrackingApplication existsMainTrackingApp = findMainTrackingApp();
                if (existsMainTrackingApp != null) {
                    //main tracking application exists - update its parameters
                    existsMainTrackingApp.updateMainTrackingParameters(iTrackingApplication, "OA");
                    retVal = updateRelatedTrackingApplication(iTrackingApplication, iTrackingType, iMainTrackingApplication);
                    return ErrorCode.successCN;
                }
            }
            //no main tracking application - create it and update the related tracking application
            OmtrackingApplication newTrackingApp = (OmtrackingApplication) Factory.CreateAnonEntity("mellano.oms.oem.OmtrackingApplication");
            retVal = newTrackingApp.populateAttr(iTrackingApplication, "OA", getorderUnitId(), iMainTrackingApplication, "NA", this);
            if (retVal != ErrorCode.successCN) {
                return retVal;
            }
            addm_trackingApp(newTrackingApp);
            retVal = updateRelatedTrackingApplication(iTrackingApplication, iTrackingType, iMainTrackingApplication);
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * find the applicative object of the tracking application marked as main.
     *
     * @return the instance of <code>OmtrackingApplication</code> that is marked as main.
     */
    public OmtrackingApplication findMainTrackingApp() {
        try {
            OmtrackingApplication trackingApp = null;
            Iterator _itr_ta = getm_trackingApp().iterator();
            while (_itr_ta.hasNext()) {
                OmtrackingApplication ta = (OmtrackingApplication) _itr_ta.next();
                if (ta.isMain()) {
                    trackingApp = ta;
                    break;
                }
            }
            return trackingApp;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Update the related trackingApplication. i.e. create and add the trackingApplication
     * to the related applicative object (Item)or any other proper related applicative object.
     *
     * @param iTrackingApplication - iTrackingApplication
     * @param iTrackingType        - iTrackingType
     * @param iMainTrackingApplication- iMainTrackingApplication
     * @return <code>ErrorCode</code> with the code of success or error
     */
    protected ErrorCode updateRelatedTrackingApplication(String iTrackingApplication, String iTrackingType, BooleanValTP.BooleanVal iMainTrackingApplication) {
        try {
            String objectName = null;
            ApItem item = null;
            LanguageCodeTP.LanguageCode sessionLanguage = IlSession.getSession().getLanguageCodeVal();
            // The lookup key is the application name, two underscores, then the session language.
            // For example, "ABC" gives "ABC__" followed by the language's string form, so the same
            // application is looked up separately per language.
            objectName = (Utils.strCast(iTrackingApplication) + "__" + Utils.strCast(sessionLanguage));
            OmtrackingRef omRef = (OmtrackingRef) Uti.isMem(OmtrackingRef.class, objectName);
            // The in-memory lookup is tried first. Only on a miss are the valid values loaded and
            // find called.
            if (omRef == null) {
                OmtrackingRef.getTrackingApplicationValidValues();
                omRef = (OmtrackingRef) OmtrackingRef.find(objectName);
            }
            if (omRef == null) {
                return ErrorCode.errorCN;
            }
            String tAppType = omRef.getTrackingApplicationType();
            // The related item gets the application only when the reference type or the passed
            // type is "TR". If there is no related item, the call fails inside the try and errorCN
            // is returned.
            if (((tAppType != null) && (tAppType.equals("TR"))) ||
                    ((iTrackingType != null) && iTrackingType.equals("TR"))) {

                item = getAPITEM_RELVal();
                item.addTrackingApplication(iTrackingApplication, this, iMainTrackingApplication);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * <p>Function retrieves an xml text</p>
     *
     * @param oXmlFileName  - oXmlFileName
     * @param oXmlFileText  - oXmlFileText
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode getXMLDetails(StringHolder oXmlFileName, StringHolder oXmlFileText) {
        try {
            Service service = getICSService();
            // With no bound service this returns success and leaves both holders unchanged. A
            // service without an XmlStore gives errorCN through the assertion.
            if (service != null) {
                XmlStore xmlStore = service.getXmlStore();
                if (xmlStore != null) {
                    oXmlFileName.value = Utils.strCast(xmlStore.getxmlExternalId());
                    oXmlFileText.value = xmlStore.getXMLContentAsString();
                } else
                    throw new AssertionException("xmlStore not found");
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }
    }

    public Omisp getOrCreateISP() {
        try {
            // Created once, keyed by this order unit's id, and given that id as its order action
            // id. Later calls return the same object.
            if (getm_ISP() == null) {
                IlEntityHolder getm_ISP__H = new IlEntityHolder(getm_ISP());
                Factory.createEntity(Omisp.class, Utils.strCast(getOrderUnitIdVal()), getm_ISP__H);
                setm_ISP((Omisp) getm_ISP__H.value);
                getm_ISP().setOrderActionId(getOrderUnitIdVal());
            }
            return getm_ISP();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public Date getProvisioningDate() {
        try {
            ApItem lProduct = null;
            lProduct = this.getAPITEM_RELVal();
            // The stored date is refreshed from the related item on every call. Without an item,
            // the last stored value is returned.
            if (lProduct != null) {
                setm_provisioningDate(lProduct.getProvisioningDateVal());
            }
            return this.getm_provisioningDate();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public boolean isICS() {
        try {
            // An order action counts as ICS only when its owner role equals IcsController.role. A
            // null role gives false.
            return ((this.getownerRole() != null) && (this.getownerRole().equals(IcsController.role)));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public List getSyncActivityNames() {
        try {
            if (getactivityNames().isEmpty()) {
                // The names are cached on the order action. An empty list triggers a reload from
                // the case's business process, so a process with no sync activities is queried
                // again on every call.
                OmsBpaCase objCase = LoadCaseIntoMemory();
                if (objCase != null) {
                    setactivityNames(((OmsBpaBusProc) (Object) objCase.getBusProc()).getSyncActivityNames());
                }
            }
            return getactivityNames();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On error the shared immutable empty list is returned, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }
    }


    /**
     * This method is call provisioning-synchronization method on the order action.
     *
     * @return - ErrorCode, is the error code.
     */
    public ErrorCode sendToTmpSynchronization() {
        try {
            return SynchronizationManager.getInstance().sendToTmpSynchronization(this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method is call provisioning-synchronization return method on the order action.
     *
     * @return - ErrorCode, is the error code.
     */
    public ErrorCode returnFromTmpSynchronization() {
        // No catch here; exceptions from the synchronization manager reach the caller.
        return SynchronizationManager.getInstance().returnFromTmpSynchronization(this);
    }

    public String getStepInstanceIdByActivityName(String logicalName) {
        try {
            StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst(this, logicalName);
            // Null when no synchronized step carries this logical name.
            if (stepInst == null)
                return null;
            return stepInst.getId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Unbinds this object(i.e. process-object connector ) from its synchronizations or
     * condition that are waiting for a final status of this object. This method is used
     * in the process of cancellations.
     *
     * @return - ErrorCode
     */
    public ErrorCode removeFromSynchronization() {

        try {
            return SyncHandler.removeFromSynchronization(this);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * scan for synchronized stepsInst and remove steps only with specified logical name
     *
     * @param logicalName - logicalName
     * @return <CODE> ErrorCode</CODE> - ErrorCode
     */
    public ErrorCode removeActivityFromSynchronization(String logicalName) {
        try {
            String stepInstId = null;
            SyncStep syncStep = null;
            ErrorCode returnStatus = ErrorCode.errorCN;
            // A null logical name, or no synchronized step with that name, gives errorCN. A step
            // with no SyncStep entity gives success, because there is nothing to release.
            if (logicalName != null) {
                StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst(this, logicalName);
                if (stepInst != null) {
                    stepInstId = stepInst.getId();
                } else {
                    stepInstId = null;
                }
                if (stepInstId == null) {
                    return returnStatus;
                }
                AnyObjectHolder syncStepH = new AnyObjectHolder(syncStep);
                IlQuery.getEntityByKey(SyncStep.class, Utils.strCast(stepInstId), syncStepH);
                syncStep = (SyncStep) syncStepH.value;
                if (syncStep != null) {
                    returnStatus = (SyncHandler.releaseStepFromSynchronization(syncStep, null));
                } else {
                    returnStatus = ErrorCode.successCN;
                }
            }
            return returnStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This methods complements the subscription of the parent OA to the implicity-provisioning-synchronization mechanism,
     * to the same implicity-provisioning-synchronization mechanism that is bound to the child OAs.
     *
     * @return - the <code>ErrorCode</code>
     */
    public ErrorCode subscribeChildOAs() {
        try {
            ListSet childOAs = new TypedListSet(OmOrderAction.class);
            List msgParams = new TypedList(java.lang.String.class);
            ConfigurationTP.Configuration configOA = null;
            ListSetHolder childOAsH = new ListSetHolder(childOAs);
            getOMORDER_ACTION_CHILDsVal(true, childOAsH);
            // The children are copied into a new set before iterating.
            childOAs = new ProtectableListSet(childOAsH.value);
            Iterator _itr_oa = childOAs.iterator();
            while (_itr_oa.hasNext()) {
                OmOrderAction oa = (OmOrderAction) _itr_oa.next();
                configOA = oa.getConfigOAVal();
                // Children with configuration Q are not subscribed themselves; their own children
                // are handled recursively instead.
                if (configOA == ConfigurationTP.Q) {
                    oa.subscribeChildOAs();
                    continue;
                }

                // Stops at the first failed subscription and pushes message 5 naming that order
                // action. Children subscribed before it stay subscribed.
                if (SyncHandler.subscribeToSynchronization(oa) == ErrorCode.errorCN) {
                    msgParams.add(Utils.strCast(oa));
                    IlSession.getSession().getMESSAGE_STACKVal().push(5, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * adds a criteria to the list of criteria
     *
     * @param criteria - criteria
     */
    public void addCriteria(Criteria criteria) {
        try {
            addcriterias(criteria);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * add syncGroups to the order action
     *
     * @param newSyncGroups - newSyncGroups
     */
    public void addSyncGroups(ListSet newSyncGroups) {
        try {
            // A new set is built from the current groups and then stored back, instead of adding
            // to the set returned by getsyncGroups.
            ListSet ls = new ProtectableListSet(getsyncGroups());
            ls.addAll(newSyncGroups);
            setsyncGroups(ls);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * delete a syncGroup from the order action
     *
     * @param syncGroup - syncGroup
     */
    public void deleteSyncGroup(SyncGroup syncGroup) {
        try {
            removesyncGroups(syncGroup);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * delete all the existing syncGroups of the orderAction
     */
    public void deleteSyncGroups() {
        try {
            // Replaces the groups with the shared empty set constant rather than removing them one
            // by one.
            setsyncGroups(EpiCollections.EMPTY_LISTSET);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * On error this returns -2147483647 (Integer.MIN_VALUE + 1), so a failed comparison sorts obj1
     * before obj2.
     */
    static int compareByStartDate(Object obj1, Object obj2) {
        try {
            Date date1 = ((OmStatus) obj1).getStartDateVal();
            Date date2 = ((OmStatus) obj2).getStartDateVal();
            return DateTime.compare(date1, date2);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * compares two order actions' due dates.
     *
     * @param oa1 - oa1
     * @param oa2 - oa2
     * @return int - Returns a negative integer, zero, or a positive integer as
     * this object is less than, equal to, or greater than the specified object.
     */
    public static int compareByDueDate(OmOrderAction oa1, OmOrderAction oa2) {
        try {
            Date date1 = oa1.getDueDateVal();
            Date date2 = oa2.getDueDateVal();
            // Same convention as compareByStartDate: -2147483647 on error.
            return ApDatetime.compare(date1, date2);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }


    /*-------------------------------------------------------------------------
	//Comparator using OrderItem’s quantity number
	------------------------------------------------------------------------*/
    public static int compareByQuantitySequenceNum(OmOrderAction oa1, OmOrderAction oa2) {
        // Sorts in descending quantity sequence. For example, sequence 2 against 5 gives 1, so oa1
        // is placed after oa2. If either order action is not inQuantity, the result is 0 and their
        // order is left as it is.
        try {
            int sortOrder = 0;
            if ((oa1.getConfigOAVal() == mellano.oms.infra.Ilconstant.inQuantity) &&
                    (oa2.getConfigOAVal() == mellano.oms.infra.Ilconstant.inQuantity)) {
                int quantitySeq1 = oa1.getQuantitySequenceNumber();
                int quantitySeq2 = oa2.getQuantitySequenceNumber();
                if (quantitySeq1 < quantitySeq2) sortOrder = 1;
                else if (quantitySeq1 > quantitySeq2) sortOrder = -1;
            }
            return sortOrder;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }


    /**
     * mark all the canceled Synchronizations: This method sets the attribute is_canceled of all the SyncSteps that are filtered
     * by the filtering order (filtering by Automation level or filtering by Work Order)
     * Remark: The isCancel attribute is bound logically to the Automation level and the Work Order that are passed in this method (and represented in the filtering order).
     * Explanation: This attribute is used only within a <code>stepEnter</code> method of a specific
     * WF activity , in which an ord action should be bound to the <code>stepInstruction</code> returned from th call to <code>addToSynchronization</code>. This attribute is added to
     * the <code>stepInstruction</code>, only if it is true.
     *
     * @param isCancel - is Cancel Step.
     * @return the error Code.
     */
    public ErrorCode markCancelledSyncs(boolean isCancel) {
        // No catch here either; the manager's result and exceptions are passed through unchanged.
        return SynchronizationManager.getInstance().markCancelledSyncs(this, isCancel);

    }

    /**
     * Returns not deleted attachments
     *
     * @return ListSet of OmAttachment objects.
     */
    public ListSet getAttachmentsVal() {

        try {
            ListSet retVal = new TypedListSet(OmAttachment.class);
            Iterator _itr_iter = this.getattachments().iterator();
            while (_itr_iter.hasNext()) {
                OmAttachment iter = (OmAttachment) _itr_iter.next();
                // Only attachments whose isDeleted is FALSE are collected. The result is a new
                // set, so changing it does not change this order action's attachments.
                if (iter.getIsDeletedVal() == BooleanValTP.FALSE) {
                    retVal.add(iter);
                }
            }
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Binds the current Order Action to the specified ICS service
     */
    public void setICSService(Service service) {
        // The binding is one-time. Binding again once incomingXmlId is known throws an
        // AssertionException. The service must be non-null and have an XmlStore.
        if (!Uti.unknown(getincomingXmlId()))
            throw new AssertionException("ICS Service already bound to this order action");

        icsService = service;
        // The XML id is stored, so getICSService can reload the service after this object is
        // loaded again without the cached field.
        setincomingXmlId(service.getXmlStore().getXML_Id());
        setorganizationOwnerId(IcsController.getOrganizationOwnerId());
    }

    public Service getICSService() {
        try {
            // Loaded lazily. It stays null while incomingXmlId is unknown.
            if (icsService == null && !Uti.unknown(getincomingXmlId())) {
                icsService = ServiceLoader.getInstance().loadService(this);
            }

            return icsService;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * loads the Service object linked to the specified XmlStore object
     */

    public void refreshICSService(XmlStore xmlStore) throws DataStoreException, IllegalValueException {
        // Unlike setICSService, there is no already-bound check: any earlier binding and XML id
        // are replaced.
        Service icsService = ServiceLoader.getInstance().loadService(xmlStore);
        this.icsService = icsService;
        setincomingXmlId(icsService.getXmlStore().getXML_Id());
        setorganizationOwnerId(IcsController.getOrganizationOwnerId());
    }

    public String getParentRelationCode() {
        try {
            // With no parent relation the call fails, pushes a message and returns null.
            return getparentRelation().getCode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * copy the OA_DOCS data of this order action to the target order action.
     *
     * @param target - target order action
     * @return label of ErrorCode
     */
    public ErrorCode duplicateDocumentInfoTo(OmOrderAction target) {
        ErrorCode ret = null;
        OmDocInfo oldDocInfo = null;
        OmDocInfo newDocInfo = null;
        try {
            // When this order action has no document info, the target is left unchanged and
            // success is returned.
            if (this.getOA_DOCSVal() != null) {
                oldDocInfo = this.getOA_DOCSVal();
                newDocInfo = target.getOA_DOCSVal();
                if (oldDocInfo == null) {
                    return ErrorCode.errorCN;
                }
                // Copies onto the target's existing document info object, which is then set back
                // on the target.
                ret = oldDocInfo.copyTo(newDocInfo);
                if (ret != ErrorCode.successCN) {
                    return ret;
                }
                target.setOA_DOCSVal(newDocInfo);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * copy the not deleted attachments of this order action to the target order action.
     *
     * @param target - target order action
     * @return label of ErrorCode
     */
    public ErrorCode duplicateAttachmentsTo(OmOrderAction target) {
        ErrorCode ret = ErrorCode.successCN;
        OmAttachment newAttachment = null;
        Iterator itr = null;
        try {
            // Deleted attachments are not copied. If an error occurs mid-loop, copies already
            // added to the target stay there.
            itr = this.getAttachmentsVal().iterator();
            while (itr.hasNext()) {
                OmAttachment attachment = (OmAttachment) itr.next();
                newAttachment = attachment.createDuplication();
                target.addattachments(newAttachment);
            }

            return ret;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the remarks of the related item that belong to this order action.
     *
     * @return the remarks, null when there is no related item
     **/
    public ListSet getOAItemRemarks() {

        try {
            ListSet prRemarks = null;
            ApItem apItem = this.getAPITEM_RELVal();
            if (apItem != null) {
                prRemarks = apItem.getREMARKs();
                String orderActionID = this.getOrderUnitIdVal();
                Iterator it = prRemarks.iterator();
                while (it.hasNext()) {
                    OmRemark r = (OmRemark) it.next();
                    // Keeps only remarks whose order action id equals this order action's id.
                    // Remarks with no id are removed.
                    if (r.getOaIdVal() == null || !r.getOaIdVal().equals(orderActionID)) {
                        it.remove();
                    }
                }
            }
            return prRemarks;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public void setParent(ProcessObjectGroup parent) {
        setParentOrderUnitIdVal(parent.getId());
        // Only an OmOrder parent is also set as the order and marks this action as main. Other
        // groups set only the parent id.
        if (parent instanceof OmOrder) {
            setorder((OmOrder) parent);
            setIsMainVal(BooleanValTP._1);
        }
    }

/**
 * An order action is an order unit which belongs to an order and takes part in a process.
 */

	/**
   	* The method cancel sets the status to CA, or keeps DC when the order action is already DC
 	*/
	public void cancel()
	{		
		// Every status other than DC, DO included, becomes CA.
		if(this.getorderActionStatus() == OrderActionStatusTP.DC )
			setOrderActionStatusVal(OrderActionStatusTP.DC);
		else
			setOrderActionStatusVal(OrderActionStatusTP.CA);
		
	}
	
	public String getCreator()
	{
		return getCreatorIdVal();
	}
	
	@Override
	public boolean isActive()
	{	
		// Only BooleanValTP.TRUE counts as active.
		return (getIsActiveVal() == BooleanValTP.TRUE);	
	}
		
	@Override
	public boolean isActiveForCancel()
	{
		// On-hold (OH) and FU order actions are not active for cancel even when active.
		return isActive() && getOrderActionStatusVal() != OrderActionStatusTP.OH && getOrderActionStatusVal() != OrderActionStatusTP.FU;
	}
	
	@Override
	public boolean isAutoMode()
	{
		return this.isICS();
	}
	
	@Override
	public boolean isDone()
	{
		return getOrderActionStatusVal() == OrderActionStatusTP.DO;
	}
	
	
	
public void setCreator(String creator)
{
	setCreatorIdVal(creator);
}

@Override
public Date getDueDate()
{
	return getDueDateVal();
}


@Override
public void setDueDate(Date dueDate)
{
	setDueDateVal(dueDate);
}

public void addQuantityGroup(QtGroup group)
{
	addToALQTGroups(group);
}

public void addTask(ProcessTask task)
{
	// task must be an Assignment, otherwise a ClassCastException is thrown.
	addAssignment(new AssignmentHolder((Assignment)task));
}

public void addTaskLog(TaskLog taskLog)
{
	// taskLog must be an AssignmentLog.
	addmAssignmentLogs((AssignmentLog)taskLog);
}

public void addToTaskHistory(int index)
{
	addToAssignmentHistory(index);
}

public void addToTaskHistory(ProcessTask task)
{
	// History stores task indexes, not task objects.
	addToAssignmentHistory(task.getIndex());
}


public ConfigurationTP.Configuration getConfiguration()
{
	return getConfigOAVal();
}

public int getContinueNegotiation()
{
	return getContinueOAVal();
}

public int getLastHistoryEntryIndex()
{
	return returnLastAssignmentHistory();
}

public ProcessTask getLastHistoryEntry()
{
	// Resolves the last history index back to its task through the assignment lookup.
	return getTaskByIndex(returnLastAssignmentHistory());
}

public List getLastHistoryEntries()
{
 	return null;
}

public void removeHistoryEntry(ProcessTask task)
{
	removeassignmentHistory(task.getIndex());
}

public Collection getHistory()
{
	return getassignmentHistory();
}
		
	/**
	 * isLastAssignmentSet tells that the last negotiated assignment has been set,
	 * which doesn't necessarily mean that the value is not null.
	 */
	private boolean isLastAssignmentSet = false;
	
	protected Assignment getlastNegotiatedAssignment() 
	{
		return lastNegotiatedAssignment;
	}
	
	protected void setlastNegotiatedAssignment(Assignment ass) 
	{
		// The flag is set even when ass is null. A null set this way still stops
		// getLastNegotiatedTask from sorting and picking an assignment.
		isLastAssignmentSet = true;
		lastNegotiatedAssignment = ass;
	}
	

public void setLastNegotiatedTask(ProcessTask task)
{
	setlastNegotiatedAssignment((Assignment)task);
}

public ProcessTask getLastNegotiatedTask()
{
	//use the last negotiation assignment after sorting them
	if (!isLastAssignmentSet){
		int num = getNEG_ASSIGNMENTs().size();
		// Lazy resolution runs only while isLastAssignmentSet is false. The negotiation
		// assignments are sorted once and the last one is cached, so later calls return the cached
		// value without sorting again. With no negotiation assignments the flag stays false and
		// the current field value is returned.
		if(num > 0){//sortNegAssignments() is called only while isLastAssignmentSet == false
			synchronized (this) {
				sortNegAssignments();
				// num was read before sorting, so the last element is taken at index num - 1. For
				// example, three assignments give index 2.
				Assignment ass = (Assignment) getNEG_ASSIGNMENTs().get(num - 1);
				setlastNegotiatedAssignment(ass);
			}
		}
	}
	
	return getlastNegotiatedAssignment();
}

public List getMilestones()
{
	return getOA_MILESTONEsVal();
}

public ProcessTask getOrCreateQuantityTask(ProcessTask task)
{
	return getQuantityAssignment((Assignment)task);
}

@Override
public ProcessObjectGroup getParent()
{	
	OmOrderUnitHolder h = new OmOrderUnitHolder();
	getParentOrderUnit(h);
	return h.value;
}


@Override
public ProcessObjectGroup getRootParent()
{
	return getorder();
}

@Override
public String getProcessInstanceId()
{	
	return getCaseIdVal();
}

public List getProcessInstanceIDs(){
	// The initial case id comes first, then the current one. Null ids are skipped, so the list
	// holds 0 to 2 entries.
	List ids = new ArrayList();
	if (getinitialCaseId() !=null)
		ids.add(getinitialCaseId());
	if (getcaseId() !=null)
		ids.add(getcaseId());
	return ids;
	
}

public void setProcessInstanceId(String id){		
	setCaseIdVal(id);
}

public void assignProcessInstanceId(String  id, boolean isInitial)
{
	if (isInitial)
		setinitialCaseId(id);
	else
		setcaseId(id);
	// The active case id always follows the most recently assigned id, whether it is initial or
	// not.
	setactiveCaseId(id);
	
	//When a new process is opened, stages must be calculated again to reflect the new Process Definition
	this.mOrderActionStagesHelper.setBusinessProcessStagesCalculated(false);	
}

public void updateProcessInstanceId()
{
	// Nothing changes when either id is null. Otherwise the active id moves from the initial case
	// to caseId only while it still points at the initial case.
	if (getactiveCaseId() != null && getinitialCaseId() !=null){
		if (getactiveCaseId().equals(getinitialCaseId())) {
			setactiveCaseId(getcaseId());		
		}
	}
}

public boolean isCurrentlyInInitialProcess()
{
	// False whenever the active or initial case id is null.
	if (getactiveCaseId() != null && getinitialCaseId() !=null){
		if (getactiveCaseId().equals(getinitialCaseId())) {
			return true;
		} else {
			return false;
		}		
	}
	return false;
}

public int getQuantity()
{
	return getQuantityVal();
}

public List getQuantityGroups()
{
	return getALQTGroups();
}

public int getQuantitySequenceNumber()
{
	return getQSequenceNumVal();
}

public String getServiceId()
{
	return getAPITEM_RELVal().getServiceIdVal();
}

public String getServiceType()
{
	return getAPITEM_RELVal().getServiceTypeVal().getCode();
}


public String getSplitStep()
{
	return getSplitStepNameVal();
}


public ProcessTask getTaskByIndex(int index)
{
	AssignmentHolder h = new AssignmentHolder();
	getAssignmentByIdx(index, h);
	return h.value;
}

public List getTaskHistory()
{
	return getAssignmentHistoryVal();
}

public List getTasks()
{
	ListSetHolder h = new ListSetHolder();
	getAssignments(h);
	return h.value;
}

public List getTasksForNegotiation()
{
List allNegAss = getNEG_ASSIGNMENTsVal();
List res = new ArrayList(allNegAss.size());

Iterator it = allNegAss.iterator();
while(it.hasNext()) {
	ProcessTask t = (ProcessTask)it.next();	
	AnyObjectHolder syncStepH = new AnyObjectHolder();
	// A task whose step instance id has no SyncStep is not part of a sync group and is always
	// included.
	IlQuery.getEntityByKey(SyncStep.class,t.getStepInstanceId(),syncStepH);
	SyncStep syncStep = (SyncStep)syncStepH.value;
	if(syncStep != null){
		SyncStepStatusTP.SyncStepStatus status = syncStep.getStepStatusVal();
		// Only IP steps, and RE steps whose sync group is absent or reached, are returned. Steps
		// in any other status are left out.
		if(status == SyncStepStatusTP.IP){
			res.add(t);				
		}else if(status == SyncStepStatusTP.RE){
			SyncGroup syncGroup = syncStep.getContainingSyncGroup();
			// skip the task until its sync group is reached
			if(syncGroup != null && !syncGroup.isReached()){
				continue;
			}
			res.add(t);
		}		
		//It isn't a part of synch group.
	}else {
		res.add(t);
	}
}

	return res;	
}
public boolean isValidForUnload()
{
	return isValidForUnloadCase();
}

public ErrorCode lockWithParents()
{
	return lockOrderActionAndParents();
}

public ErrorCode lockWithQuantity()
{
	return lockOrderActionWithQuantity();

}

public void removeLastHistoryEntry()
{
	removeLastAssignmentHistory();
}

public void removeQuantityGroup(QtGroup group)
{

	deleteALQTGroupInTransaction(group);
}


public void removeTask(ProcessTask task)
{
	removeAssignment(new AssignmentHolder((Assignment)task));
}

public void removeTaskLog(TaskLog taskLog)
{
	removemAssignmentLogs((AssignmentLog)taskLog);
}

public void setConfiguration(ConfigurationTP.Configuration config)
{
	setConfigOAVal(config);
}

public void setContinueNegotiation(int newval)
{
	setContinueOAVal(newval);
}

public void setSplitStep(String startFunc)
{
	setSplitStepNameVal(startFunc);
}

public void setTaskHistory(List taskHistory)
{
	setAssignmentHistoryVal(taskHistory);
}

	
	/**
	 * @return Returns the synchronizationCriteria.
	 */
	public List getSynchronizationCriteria() {
		return getcriterias();
	}
	
	public void addSynchronizationCriteria(Criteria criteria) {
		addCriteria(criteria);
	}
	
	/**
	 * This method removes a sync group.
	 * 
	 * @param syncGroup
	 */
	public void removeSyncGroup(SyncGroup syncGroup)
	{
		deleteSyncGroup(syncGroup);
	}

	
	public void addSyncGroup(SyncGroup syncGroup) {
		addSyncGroups(EpiCollections.singletonListSet(syncGroup));
	}
	
 
	public List getSyncGroups()
	{
		return getsyncGroups();
	}
	
	  /**
	   *  Returns the SynchronizationGroup by the activities name.
	   */
	public SynchronizedProcessObjectGroup getGroupByActivityName(String activityName) {
		return getOAGroupByActivityName(activityName);	
	}
	
	public void setSyncGroups(List syncGroups)
	{				
		// An empty list deletes all sync groups. A null list throws NullPointerException here.
		if (syncGroups.isEmpty() == true){
			deleteSyncGroups();
		} else {
			// A non-empty list is stored as a UniqueList built from the given groups.
			UniqueList uniqueList = new UniqueList(syncGroups);
			setsyncGroups(uniqueList);
		}
	}
	
	public List getConsolidatedTasks()
	{
		return getorder().getConsolidatedTasks();
	}
	
	@Override
	public ProcessStatus getProcessStatus() {
		return getOrderActionStatusVal();
	}

	@Override
	public ErrorCode setProcessStatus(ProcessStatus status) {
		// status must be an OrderActionStatusTP.OrderActionStatus.
		return setOrderActionStatusVal((OrderActionStatusTP.OrderActionStatus) status);
	}
	
	public ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus status) {
		// Always throws, because group status cannot be set on an order action.
		throw new UnsupportedOperationException();
	}

	public void addMilestone(Milestone milestone) {
		// milestone must be a BxMilestoneRs.
		addOAMilestone((BxMilestoneRs)milestone);
	}
	
	public int getPriority() {
		return getPriorityNegVal();
	}
	

	/**FindOrderActionByID finds an active order action based on a searchID string
	 */
	public static OmOrderAction findOrderActionByID(String orderActionID)
	{
		OmOrderAction orderAction = null;  	
		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		// true restricts the search to active order actions.
		getOrderActionByUnitId(orderActionID, true, orderActionH);
		orderAction = orderActionH.value; 
		return orderAction;
	}
	
	/**FindAnyOrderActionByID finds an order action, active or not, based on a searchID string
		 */
		public static OmOrderAction findAnyOrderActionByID(String orderActionID)
		{
			OmOrderAction orderAction = null;  	
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			// false finds the order action whether active or not.
			getOrderActionByUnitId(orderActionID, false, orderActionH);
			orderAction = orderActionH.value; 
			return orderAction;
		}
	
	
	public abstract boolean getisPassedSelectOffersAndProductsActivity();
    
    public abstract void setisPassedSelectOffersAndProductsActivity(boolean val);

	public abstract boolean getisCurrentQuoteUpdated();
    
    public abstract void setisCurrentQuoteUpdated(boolean val);
    
    /*
     * Returns all OA, both parent and child - including itself, with same APId 
     */
	public ErrorCode getAllOAtreeWithSameAPId(ListSetHolder oaListHolder, boolean isGetActive)
	{
		try{
			OmOrderActionHolder topOAHolder = new OmOrderActionHolder();
			oaListHolder.value = new ProtectableListSet(oaListHolder.value);
			
			// An order action whose parent unit id is the order's own id is a top-level order
			// action.
			if (getorder().getOrderUnitIdVal().equals(getParentOrderUnitIdVal())){	
				oaListHolder.value.add(this);
				topOAHolder.value = this;
			}
			else {
				getTopParentOA(topOAHolder);
				if (topOAHolder.value == null){
					// No top parent was found, so nothing has been added to the list.
					return ErrorCode.errorCN;
				}
				oaListHolder.value.add(topOAHolder.value);
			}
			oaListHolder.value.addAll(topOAHolder.value.getAllChildrenWithSameApId(isGetActive));
	
			return ErrorCode.successCN;
		} catch(Exception e) {
			// Any failure is pushed as message 3009 on the session stack and reported as errorCN
			// instead of being thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	 * get the top parent OA
	 */
	public void getTopParentOA(OmOrderActionHolder topOAHolder)
	{
		OmOrderActionHolder tempOAHolder = new OmOrderActionHolder();
		// Recurses up through parent order actions until one hangs directly under the order. If a
		// parent cannot be found, topOAHolder is left as the caller set it.
		if (getorder().getOrderUnitIdVal().equals(getParentOrderUnitIdVal())){
			topOAHolder.value = this;
		}
		else{
			if (getParentOrderAction(tempOAHolder)){
				tempOAHolder.value.getTopParentOA(topOAHolder);
			}
		}
	}
	
	public List getAllChildrenWithSameApId(boolean isGetActive)
	{
		String currentApId = getAPITEM_REL().getAPId();
		ListSetHolder oaListSetH = new ListSetHolder();
		ListSet resultOAs = new TypedListSet(OmOrderAction.class);
		OmOrderAction tempOA = null;
		
		// A null AP id gives null, not an empty list.
		if (currentApId == null){
			return null;
		}
		getAllChildren(oaListSetH, isGetActive);
		
		if (oaListSetH!= null && !oaListSetH.value.isEmpty()){
			Iterator it = oaListSetH.value.iterator();			
			while (it.hasNext()) 
			{
				tempOA = (OmOrderAction)it.next();
				// Only children that have an AP item relation with the same AP id are kept.
				if (tempOA.getAPITEM_REL() != null && currentApId.equals(tempOA.getAPITEM_REL().getAPId())){
					resultOAs.add(tempOA);
				}
			} 
		}
		return resultOAs;
	}

	
	/**
	 * Element type of the implementedItems list.
	 */
	public static final String atch$implementedItems$ElementType = "java.lang.String";

	public abstract List getimplementedItems();

	public abstract void setimplementedItems(List implementedItems);
	
    public abstract boolean addimplementedItems(String element);

	/*****************************************************************************
	* 	- Stages business logic
	*-------------------------------------------------------*/
	public FindStepOutput findStepByStage(String stageCode) {
		// These stage methods require mOrderActionStagesHelper to be assigned first, since it
		// starts as null.
		return mOrderActionStagesHelper.findStepByStage(stageCode);
	}

	public List getComputedStages() 
	{
		return mOrderActionStagesHelper.getComputedStages();
	}

	public List getVisibleStages() 
	{
		return mOrderActionStagesHelper.getVisibleStages();
	}

	/**
	 * Retrieves the stage the step name is in
	 * 
	 * @param i_logicalName
	 * @return
	 */
	public FindStepOutput findStepByLogicalName(String i_logicalName)
	{
		return mOrderActionStagesHelper.findStepByLogicalName(i_logicalName);
	}
	
	//linked OA
	public OmOrderAction getlinkedOA()	{
		return this;
	}
	public void setlinkedOA(OmOrderAction oa)	{
		
	}
	
	
	public boolean isStepLogicalNameExistInPathOfOa(String i_logicalName){
			return mOrderActionStagesHelper.isStepLogicalNameExistInPathOfOa(i_logicalName);
	}
	
	/**
	 * Check if Stage Name exist in the process of the OA.
	 * 
	 * @param i_stageName
	 * @return
	 */
	public boolean isStageeExistInPathOfOa(String i_stageName){
		return mOrderActionStagesHelper.isStageExistInPathOfOa(i_stageName);
	}
	
	
	protected abstract String getinitialProcessDefinitionID();
	protected abstract void setinitialProcessDefinitionID(String i_id);
	
	private PcProcessDefinition initialProcessDefinition;

	private boolean isToCancelOrderOnOACancellation;

	/**
	 * Gets the initial process definition.
	 * 
	 * @return the initial process definition.
	 */
	public PcProcessDefinition getInitialProcessDefinition() {
		// The catalog lookup happens once and is cached. The result is null while no initial
		// definition id is stored.
		if (initialProcessDefinition == null && getinitialProcessDefinitionID()!=null){
	        initialProcessDefinition = (PcProcessDefinition) PcCatalogItem.getCatalogItemByObjectName(getinitialProcessDefinitionID());
		}
		return initialProcessDefinition;
	}

	/**
	 * Sets the initial process definition.
	 * 
	 * @param definition the process definition to set
	 */
	public void setInitialProcessDefinition(PcProcessDefinition definition) {
		initialProcessDefinition = definition;
		// The stored id is CId and version joined by "__", so "P1" with version "2" gives "P1__2".
		// definition must not be null.
		setinitialProcessDefinitionID(definition.getCIdVal()+"__"+definition.getVersionIdVal());
	}
	/**
	 * Retrieves the stage category of the given process
	 * 
	 * @param processID
	 * @return
	 */
	public StepCategory getProcessStageCategory(String processID)
	{
		return mOrderActionStagesHelper.getProcessStageCategory(processID);
	}
	
	/**
	 * Builds Lock Exception
	 * 
	 * @param log
	 * @return
	 */
    public static IlMessage getLockExceptionMessage(List<OmOrderAction> log)
    {
      
      ArrayList<String> params = new ArrayList<String>();
      IlMessage message = null;
      if (log != null && !log.isEmpty()){
        StringBuilder sBldr = new StringBuilder();
        StringBuilder owners= new StringBuilder();
        HashSet<String> ownersSet = new HashSet<String>();
        String owner = null;
        int msgID;
        for (Iterator logIterator = log.iterator();logIterator.hasNext();){
          OmOrderAction oa = (OmOrderAction) logIterator.next();
          sBldr.append(oa.getOrderVal(false).getreferenceNumber());
      
          sBldr.append(",");
          if (Ilinitializer.getDisplayLockUserName()) {
            
            owner = HrmHook.getCurrentLockOwners(oa);
            
            owners.append(owner);
            owners.append(",");
          }
          
        }
        
        // The trailing comma is dropped, so "R1,R2," becomes "R1,R2". The owners list is trimmed
        // the same way.
        params.add(sBldr.substring(0, sBldr.length() - 1).toString());
        if (Ilinitializer.getDisplayLockUserName()) {
          params.add(owners.substring(0, owners.length() - 1).toString());
        }
        // With lock owner names shown, message 1000666 takes two params: references and owners.
        // Otherwise message 3066 takes the references only.
        msgID = (Ilinitializer.getDisplayLockUserName()) ? 1000666 : 3066;
        message = new IlMessage(msgID, params);
        
      }else{
        // A null or empty log gives message 151 with no params.
        message = new IlMessage(151, params);
      }
      return message;
  }
  
	public abstract String getreplacedOfferApID();
    
	public abstract void setreplacedOfferApID(String val);

    public String getReplacedOfferApIDVal(){
    	// Failures are reported as message 3009 and null is returned, so null means either unset
    	// or failed.
    	try{
    		return getreplacedOfferApID();  		
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
    	}
    }
    
    public void setReplacedOfferApIDVal(String val){
    	try{
    		setreplacedOfferApID(val);
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	}
    }

 	public abstract String getofferApID();
    
	public abstract void setofferApID(String val);

    public String getOfferApIDVal(){
    	try{
    		return getofferApID();  		
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
    	}
    }
    
    public void setOfferApIDVal(String val){
    	try{
    		setofferApID(val);
    	} catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	}
    }
    
    public abstract String getrequestLineId();
    
    public abstract void setrequestLineId(String val);

    public boolean isPartOfReplaceOffer(){
    	// A failed read of the replaced offer AP id also counts as not part of a replace offer.
    	return (getReplacedOfferApIDVal() != null);
    }
    
    //Counts the order actions of the same order with the given attribute value, excluding this one
	public int getCountOrderActionsByAttributeExcludeMe(String iValue,
			Attribute iAttribute) {
		// The matches are removed from the returned set in place, keeping only other order actions
		// of the same order. For example, 4 matches, one from another order plus this one, give 2.
		// A null result counts as 0.
		ListSet orderActions = getOrderActionByAttributeValue(iValue,
				iAttribute);
		if (orderActions == null) {
			return 0;
		}
		Iterator orderActionIterator = orderActions.iterator();
		while (orderActionIterator.hasNext()) {
			Object orderActionObject = orderActionIterator.next();
			OmOrderAction oa = (OmOrderAction) orderActionObject;
			String currentOrderActionId = this.getOrderUnitIdVal();
			String currentOrderId = this.getorder().getOrderUnitIdVal();
			String itOrderId = oa.getorder().getOrderUnitIdVal();
			if (!itOrderId.equals(currentOrderId)) {
				orderActionIterator.remove();
			} else {
				if (oa.getOrderUnitIdVal().equals(currentOrderActionId)) {
					orderActionIterator.remove();
				}
			}
		}
		return orderActions.size();		
	}


  /**
   * This method checks if the current OA, being part of a replace offer,
   * can be cancelled.
   *
   */

  public boolean isCancelReplaceOfferAllowed(){
  // Only OAs in a replace offer can be cancelled here. NE allows cancel at once, before the
  // cancelling-OA, activity and hook checks; NO refuses at once.
  OrderActionStatusTP.OrderActionStatus oaStatus = null;
  BooleanHolder checkOptConditionHolder = null;
  boolean isReplaceOffer = isPartOfReplaceOffer();
  if(isReplaceOffer){
    //get the oa status 
    oaStatus = getOrderActionStatusVal();
    if(oaStatus==OrderActionStatusTP.NE){
      return true;
    }else if(oaStatus==OrderActionStatusTP.NO){
      return false;
    }
    //check if any cancelling OA exists for current OA 
    ListSetHolder oCancellingOAs = new ListSetHolder();
    // Any existing cancelling OA blocks a second cancel, whatever this OA's status is.
    getAllCancellingOrderActions(oCancellingOAs);
    ListSet cancellingOAs = oCancellingOAs.value;
    if(cancellingOAs != null && !cancellingOAs.isEmpty()){
      return false;
    }
    if(oaStatus==OrderActionStatusTP.CA || oaStatus==OrderActionStatusTP.DO ||
      oaStatus==OrderActionStatusTP.BA || oaStatus==OrderActionStatusTP.DC ||
      oaStatus==OrderActionStatusTP.TC ){
      return false;
    }
    if (!isActive())
      return false;
    //call into custom hook
    // Setting default value as true
    checkOptConditionHolder = new BooleanHolder(true);
    if (OmHooks.isValidForCancelOACustomChecks(this, checkOptConditionHolder, getOriginatingOAVal(), false) != ErrorCode.successCN) {
      // A failed custom check leaves message 509 with this OA's order unit id on the session
      // stack, so the caller can report why cancel was refused.
      IlSession.getSession().getMessageStack().push(
          new IlMessage(509, getorderUnitId()));
      return false;
    }
    return true;
  } else
    return false;
  }

  /**
   * Returns the list of OmOrderAction instances having the input name/value pair,
   * belonging to the same order as the current oa, excluding the current oa itself.
   * @param iValue The value of a text attribute on which the search is done
   * @param iAttribute An attribute of the entity on which the search is based.
   *        If this parameter is null, then the primary collection attribute is
   *        used.
   * @return
   *                           	List
   *
   */
   public List<OmOrderAction> getOrderActionsByAttributeExcludeMe(
      String iValue, Attribute iAttribute) {

    // Copied into a new list so that the removals below never touch the collection returned by the
    // lookup.
    List<OmOrderAction> orderActions = new ArrayList<OmOrderAction>(getOrderActionByAttributeValue(iValue, iAttribute));
    if(orderActions.isEmpty()) return orderActions;

    for(Iterator<OmOrderAction> _itr_oai = orderActions.iterator(); _itr_oai.hasNext(); ) {
      OmOrderAction oa = _itr_oai.next();

      String currentOrderActionId = this.getOrderUnitIdVal();
      String currentOrderId = this.getorder().getOrderUnitIdVal();
      String itOrderId = oa.getorder().getOrderUnitIdVal();
      // Orders and OAs are matched by order unit id string, not by object identity.
      if(!itOrderId.equals(currentOrderId)) {
        _itr_oai.remove();
        continue;
      }
      if(oa.getOrderUnitIdVal().equals(currentOrderActionId))
        _itr_oai.remove();
    }
    return orderActions;
  }

 /**
	* Checks whether this OA or one of its active child OAs is a cancel.
	* @return boolean
	* 
	***/ 
 public boolean isCancelProcessExists(){
	// This OA counts as a cancel even when inactive; child OAs count only while active.
	if(isCancel() == BooleanValTP._1)
	 return true;
	Iterator it;
	List childOas = getChildProcessObjects();
	if(childOas!=null && !childOas.isEmpty()){
	 it = childOas.iterator();
	 while(it.hasNext()){
	  // Child process objects must be OmOrderAction instances, or this cast throws.
	  OmOrderAction childOa = (OmOrderAction)it.next();
	  if(childOa.isCancel() == BooleanValTP._1 && childOa.isActive()){
	   return true;
	  }
	 }
	}
	return false;
 }

  /**
   * set applicationDate = serviceRequiredDate in case of RetroActive
   */
  public void updateApplicationDateForRetroactive() {
    // Applies only to retroactive orders, and only when the application date is later than the
    // service required date; equal dates are left as they are.
    if (getorder().getOrderModeVal() == DynOrderModeTP.RA &&
        DateTime.compareDate(getapplicationDate(),
        getserviceRequiredDate()) > 0) {
      //set application date to service required date
      setApplicationDateVal(getserviceRequiredDate());
    }
  }

  @Override
  public String getCurrentSalesChannelVal(){
    // The sales channel always comes from the owning order, never from the OA.
    return getorder().getCurrentSalesChannelVal();
  }


  /**
   * Iterate over all assignments of the OA, and search for any item that is "Configure Offer Item".
   * If such exists - return "false",
   * In any other events return "true"
   * @return
   * 			    boolean
   *
   */
  public boolean isConfigurationNeeded() {
    String className = null;
    ListSetHolder oAssignments = new ListSetHolder();
    Assignment ass;
    getAssignments(oAssignments);
    for (Iterator it = oAssignments.value.iterator(); it.hasNext(); ) {
      ass = (Assignment) it.next();
      //get the implementation function
      className = ass.getStepImplementationFunctionVal();
      // Assignments with no implementation function cannot be the configure item and are skipped.
      if (className == null || className.length() <= 0)
        continue;

      // If this assignment implements SelectOfferBase and its mode is FUL its means it is the configure item
      try {
        // Class.forName loads and initialises the named class. Names that cannot be resolved are
        // ignored, and the next assignment is tried.
        Class c = Class.forName(className);
        if (SelectOfferBase.class.isAssignableFrom(c) && ass.getModeVal() == AHModeTP.FUL) 
          {
            return false;
          }
      } catch (ClassNotFoundException e) {}//if there is a problem try next assignment.

    }
    return true;
  }

  //Fetch the main item associated with the fictitious amendment item implemented in an assignment
  //This method should be called only on a fictitious OA
  /**
   * @return
   * 			    ApItem
   *
   */
  public ApItem getImpItemOfFictitiousOA() {
    ApItem mainItem = null;
    List implementedItemsList = getimplementedItems();
    String implementedItedId = null;
    if (implementedItemsList.isEmpty()) {         
      IlSession.getSession().getMessageStack().push(new IlMessage(175,
          getReferenceNumberVal()));
      return null;
    }
    // Only the first implemented item is used.
    implementedItedId = (String)implementedItemsList.get(0);
    //get the valid date for item
    ErrorCodeHolder oStatusH = new ErrorCodeHolder();
    ErrorCode oStatus = null;
    // The maximum date selects the item as it stands at the latest time.
    Date iDate = DateTime.getMaxTime(); //get the max date
    mainItem = ApController.getItemByDate(implementedItedId, iDate, oStatusH);
    oStatus = oStatusH.value;
    // Both an empty item list and a failed lookup push message 175 with the reference number and
    // return null.
    if (oStatus != ErrorCode.successCN) {
      // push error message  to session message stack with reference Number of OA
      IlSession.getSession().getMessageStack().push(new IlMessage(175,
                                                                  getReferenceNumberVal()));
      return null;
    }
    return mainItem;
  }

  /**
   * Return if the order action is a member of a group
   *
   * @return
   */
  public boolean isPartOfGroup() {
    // Group membership is the same as replace offer membership.
    return isPartOfReplaceOffer();
  }

  protected List<OmOrderAction> getAllReferencedByMoving(OmOrderAction oa) {
    List<OmOrderAction> refOAs = new ArrayList<OmOrderAction>();

    getAPITEM_REL().getService_Move().getCounterpartMoveOARecursively(oa,
         refOAs);

    // The replace offer subset is added only outside offer hierarchy mode and only for OAs that
    // are not pure provide OAs.
    if (!Ilinitializer.isOfferHierarchyMode() && oa.isPartOfReplaceOffer() &&
        !OaNameGroup.getInstance().isPureProvideOA(oa.getorderTypeName())) // if part of replace offer, add the subset of the replace offer group to cancel
    {
      CalculateSubsetOfROGroupForCancel calcSubset =
          (CalculateSubsetOfROGroupForCancel) Factory.CreateAnon(CalculateSubsetOfROGroupForCancel.class);

      calcSubset.setOaToCancel(oa);
      // Both hooks wrap only execute(), so subclasses see the OA to cancel already set.
      preCalculateSubsetOfROGroupForCancelHook();
      calcSubset.execute();
      postCalculateSubsetOfROGroupForCancelHook();

      refOAs.addAll(calcSubset.getSubsetOfROGroupToCancel());
    }

    return refOAs;
  }

  protected void postCalculateSubsetOfROGroupForCancelHook() {
  }

  protected void preCalculateSubsetOfROGroupForCancelHook() {
  }

  public boolean shouldCreateConstraintForOA() {
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    ActionTypeTP.ActionType actionType = getOrderTypeNameVal();
    // Checked before the cease test, so a cease OA that is part of a move gets no constraint.
    if (oaNameGroup.isCeasePartOfMoveOA(actionType)) {
      return false;
    }

    if (oaNameGroup.isCeaseOA(actionType)) {
      return true;
    }

    return false;
  }

  ///// this attribute is set for the new OA after REPLACE HO Offer
  ///// it holds the oa ID of the OA before REPLACE HO Offer

  public abstract String getOrderActionIDBeforeReplaceOffer();

  public abstract void setOrderActionIDBeforeReplaceOffer(String OrderActionIDBeforeReplaceOffer);

  public String getOrderActionIDBeforeReplaceOfferVal() {
    try {
      // Any exception becomes message 3009 on the session stack. A null result can therefore mean
      // either no value or a failed read.
      return getOrderActionIDBeforeReplaceOffer();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    } 
    return null;
  }

  public void setOrderActionIDBeforeReplaceOfferVal(String val) {
    try {
      // Exceptions are reported as message 3009 and not rethrown, so a failed write does not stop
      // the caller.
      setOrderActionIDBeforeReplaceOffer(val);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * @return Returns the isToCancelOrderOnOACancellation.
   */
  public boolean isToCancelOrderOnOACancellation() {
    return isToCancelOrderOnOACancellation;
  }

  /**
   * @param isToCancelOrderOnOACancellation The isToCancelOrderOnOACancellation to set.
   */
  public void setCancelOrderOnOACancellation(boolean isToCancelOrderOnOACancellation) {
    this.isToCancelOrderOnOACancellation = isToCancelOrderOnOACancellation;
  }
  


  /**
   * Whether this OA has passed PONR.
   */
  private boolean isPassedPONR = false;

  public boolean isPassedPONR() {
    return isPassedPONR;
  }

  public void setIsPassedPONR(boolean isPassedPONR) {
    this.isPassedPONR = isPassedPONR;
  }

  /**
   * The time at which PONR was checked.
   */
  private long ponrCheckedAt = 0;

  public long getPONRCheckedAt() {
    return ponrCheckedAt;
  }

  public void setPONRCheckedAt(long ponrCheckedAt) {
    this.ponrCheckedAt = ponrCheckedAt;
  }

  public abstract boolean getisToSkipMRO();
  /**
   * set whether to skip MRO
   * @param isToSkipMRO
   *
   */
  public abstract void  setisToSkipMRO (boolean isToSkipMRO);
 

  public boolean isAssignmentListSorted() {
    return isAssignmentListSorted;
  }
 
  public void setAssignmentListSorted(boolean isAssignmentListSorted) {
    this.isAssignmentListSorted = isAssignmentListSorted;
  }

  public boolean isConfigureOfferAllowed() {
    ApOffer offer = getAPITEM_RELVal().getOffer();

    // Configuring is possible only for hierarchy bundle offers.
    if (offer != null && offer.isHierarchyBundle()) {
      if (! isChangesOnOfferAllowed()) {
        return false;
      }

      return true;
    }

    return false;
  }

  public boolean isChangeAdvisorAllowed() {
    return isChangesOnOfferAllowed();
  }

  private boolean isChangesOnOfferAllowed() {
    // Order matters. Mode, activity and cancel/amend state come first. A cease OA that is part of
    // a move is then allowed without any session activity.
    if (!Ilinitializer.isOfferHierarchyMode()) {
      return false;
    }
    if (!isActive() || isCancel() == BooleanValTP.TRUE
        || isAmend() == BooleanValTP.TRUE) {
      return false;
    }
    if (OaNameGroup.getInstance().isCeasePartOfMoveOA(
        getOrderTypeNameVal())) {
      return true;
    }
    NegotiableActivity activity = (NegotiableActivity) IlSession.getSession().
        getActivityVal();
    if (activity != null) {
      SynchronizationMode synchronizationMode =
          activity.getStep().getSynchronizationMode();
      // With selection-based synchronisation, the synchronised activity for this OA is used
      // instead of the session one.
      if (synchronizationMode == SynchronizationMode.singleSelectionCN ||
          synchronizationMode == SynchronizationMode.multiSelectionCN) {
        activity = (NegotiableActivity) SynchronizationManager.getInstance().
            getSyncActivityByProcessObject(activity, this);
      } else if (synchronizationMode == SynchronizationMode.noSelectionCN) {
        // Without selection, the session activity applies only if this OA is among its
        // synchronised objects.
        if (!activity.getSynchronizedProcessObjects().contains(this)) {
          activity = null;
        }
      } else {
        // Otherwise the activity must belong to this very OA.
        if (activity.getorderActionRef() != this) {
          activity = null;
        }
      }
    }

    if (activity == null) {
      return false;
    }

    // The step of the resolved activity must be an OmsBpaStep, or this cast throws.
    boolean allowReplaceOffer = ((OmsBpaStep) activity.getStep()).
        getAllowReplaceOffer();

    if (!allowReplaceOffer) {
      return false;
    }
    return true;

  }
  
  
   /**
  * Method that handles archiving of order process data.
  */
 public void moveAssignmentsToHistory() {
                
    //get all assignments
    ListSetHolder assignmentsHolder = new ListSetHolder();
    // Each assignment is copied into a new history object and then removed, with its logs handled
    // the same way.
    getAssignments(assignmentsHolder);
    List<Assignment> assignments1 = assignmentsHolder.value;
                
    //create a new collection for assignment history
    ListSet assignmentsHistory = new UniqueList();


   for (Assignment assg : assignments1){
             //create a new assignment history object, under the key of its assignment (its step instance id)
                    AssignmentHistory historyObj = null;
                    IlEntityHolder  holder = new IlEntityHolder(historyObj);
                    Factory.createEntity(mellano.oms.ahi.AssignmentHistory.class, assg.getObjName(), holder);
                    historyObj = (AssignmentHistory)holder.value;
                    //make sure all attributes loaded
                    Uti.ObtainMemAtrs(assg);
                    //copy all memory attributes to history object
                    Uti.copyMem(historyObj, assg);
                    //move logs to history
                    for (AssignmentLog myLog : (List<AssignmentLog>)assg.getLogs()){
                        //create a new assignment log history object
                        AssignmentLogHistory logH = null;
                        IlEntityHolder  holder2 = new IlEntityHolder(logH);
                        Factory.createEntity(AssignmentLogHistory.class, holder2);
                        logH = (AssignmentLogHistory)holder2.value;

                        //make sure all attributes loaded
                        Uti.ObtainMemAtrs(myLog);
                        //copy all memory attributes to history object
                        Uti.copyMem(logH, myLog);
                        //remove assignment log
                        myLog.remove();
                    }

                    //remove assignment
                    assg.remove();
                    
                    //add to assignments history collection
                    assignmentsHistory.add(historyObj);
    }

    //then set history ASGs
    setOA_ASSIGNMENT_HISTORYs(assignmentsHistory);

    //Check if adding to history an assignment of a child OA, which has a parent
    if(getParentRelationVal() == OrderActionParentRelationTP.NA)
      return;
    // A child OA also archives its parent, whose own call climbs further, so the whole ancestor
    // chain is processed.
    OmOrderActionHolder parentOAH = new OmOrderActionHolder();
    if(getParentOrderAction(parentOAH) && parentOAH.value!=null){
      OmOrderAction parentOA = parentOAH.value;
      //call recursive for assignments of parent also
      parentOA.moveAssignmentsToHistory();

    }

  }

  /**
   * Retrieve the dynamic attributes as a map.
   * @return All dynamic attributes, null if not exists
   * @see getDynamicAttributeValue(String)
   */
  protected abstract Map<String, String> getDynamicAttributesMap();
  protected abstract void setDynamicAttributesMap(Map<String, String> dynamicAttributes);
  public abstract String getDynamicAttributesStr();
  protected abstract void setDynamicAttributesStr(String dynamicAttributesStr);
   
   /**
    * Returns the in quick action mode flag.
    * @return 
    */
   public abstract boolean isInQuickActionMode();
   
   /**
    * Set the in quick action mode flag.
    * @param inQuickActionMode If to set this OA in quick action mode
    */
   public abstract void setInQuickActionMode(boolean inQuickActionMode);

   /**
    * Set quick action
    * @param action 
    */
   public void setQuickActionVal(QuickAction action){
        setQuickAction(action);
        // The mode flag follows whether an action was given: null leaves quick action mode,
        // non-null enters it.
        setInQuickActionMode(action != null);
   }

   /**
    * Returns the QuickAction instance if it's in quick action mode, else null.
    * @return 
    */
   public QuickAction getQuickActionVal() {
       // A stored action is hidden unless the OA is in quick action mode.
       return isInQuickActionMode() ? getQuickAction() : null;
   }

   protected abstract QuickAction getQuickAction();
   protected abstract void setQuickAction(final QuickAction quickAction);

   /**
    * Return the dynamic attributes, but not the internal map. This has been done to
    * enforce user to use setDynamicAttributes in order to change the dynamic attributes.
    * The null will be returned if no attributes exists for this OA.
    * @return Instance of the dynamic attributes, null if not exists.
    */
   public Map<String, String> retrieveDynamicAttributes(){
       Map<String, String> dynAttrs = getDynamicAttributesMap();
       if (dynAttrs != null) {
           // A copy is returned, so edits by callers do not change the OA. Null means no dynamic
           // attributes.
           dynAttrs = new HashMap<String, String>(dynAttrs);
       }
       return dynAttrs;
   }
   
   /**
    * Set the dynamic attributes, both map and string will be filled.
    * @param dynAttrs 
    */
   public void setDynamicAttributes(final Map<String, String> dynAttrs){
        // The map and its string form are always set together so that they stay in step.
        setDynamicAttributesMap(dynAttrs);
        setDynamicAttributesStr(OmFilter.dynamicAttributes2string(dynAttrs));
   }
   
   /**
    * Returns the value of dynamic attribute by the key as String.
    * @param key Key name
    * @return The value of the dynamic attribute as String, null if it doesn't exists
    * @see getDynamicAttributesMap
    */
   public String getDynamicAttributeValue(final String key){
       String value = null;
       final Map<String, String> dynAttrs = getDynamicAttributesMap(); 
       if (dynAttrs != null) {
          value = dynAttrs.get(key);
       }
       return value;
   }
 
   /**
    * Removes dynamic attribute if it exists for this OA.
    * @param key Key name
    * @return Value of the attribute, if exists. null otherwise
    */
   public String removeDynamicAttribute(final String key) {
       String value = null;
       Map<String, String> dynAttrs = getDynamicAttributesMap(); 
       // When the key is absent, neither the map nor the string is rewritten.
       if (dynAttrs != null && dynAttrs.containsKey(key)) {
            // Copy-on-write: the stored map is never changed in place; a changed copy replaces it.
            dynAttrs = new HashMap<String, String>(dynAttrs);
            value = dynAttrs.remove(key);
            setDynamicAttributesMap(dynAttrs);
            setDynamicAttributesStr(OmFilter.dynamicAttributes2string(dynAttrs));
       }
       return value;
   }
   
   /**
    * Add dynamic attribute key-value pair. If it already exists than the value will
    * be overwritten by the new value.
    * @param key Key name
    * @param value Value of the key attribute
    */
   public void addDynamicAttribute(final String key, final String value){
       Map<String, String> dynAttrs = getDynamicAttributesMap(); 
       if (dynAttrs != null) {
          dynAttrs = new HashMap<String, String>(dynAttrs);
       }
       else{
          // The first attribute creates the map. An existing key is overwritten.
          dynAttrs = new HashMap<String, String>();
       }
       dynAttrs.put(key, value);
       setDynamicAttributesMap(dynAttrs);
       setDynamicAttributesStr(OmFilter.dynamicAttributes2string(dynAttrs));
   }
   
   /**
    * The version on which the quick action was loaded.
    */
   public abstract int getQuickActionVersionID();
    
    /**
    * Saves the version id of the quick action.
    * @param versionID 
    */
   public abstract void setQuickActionVersionID(final int versionID);

   private void updateFailureIndicator() {
       Map sessionLocalStorage =  IlSession.getSession().getSessionLocalStorage();
       // The flag is kept in the session's local storage, so it outlives this OA object within the
       // session.
       sessionLocalStorage.put("IsOAAPVersionsFailedToLoad", true);
   }
}
