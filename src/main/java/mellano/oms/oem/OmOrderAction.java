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
        
        public static final Attribute _OA_MILESTONEs = Utils.requireAttribute(OmOrderAction.class, "OA_MILESTONEs");
        
        public static final Attribute _OA_ASSIGNMENTs = Utils.requireAttribute(OmOrderAction.class, "OA_ASSIGNMENTs");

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
			LightConstraint lc = (LightConstraint)iter.next();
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
	
}
