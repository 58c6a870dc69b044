/*
 * Holds one proposed resolution of a dependency between a removed product item and a depending
 * item, and carries it from proposal through validation to execution. Static factories create the
 * entity, attach both items and the owning DisplayDependingComponent, and stamp a
 * ResolveActionType that the later switches read. check and updateSolution validate the choice and
 * shift requested milestone due dates, keeping user-facing text in three index-aligned lists of
 * messages, parameters and CSR confirmations. resolve dispatches on that type to cancel pending
 * orders, create order actions, schedule milestones or add constraints, and
 * setRunTimeErrorMessageInDisp marks a failed run.
 */
package mellano.oms.apcore;

import mellano.bpm.Dependency;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableBase;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.ics.AutoChangeProduct;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.CancelDependency;
import mellano.oms.ocs.CancelOrderServices;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.OrderCancellationOutput;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOaMsDdHolder;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.foundation.ResolveDependenciesService;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcProcessDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Declared abstract because its stored attributes are exposed only as abstract get/set/add
 * methods; createObj casts whatever Factory.createEntity produces for this class name to this
 * type. It implements OnCreate, whose onCreate below gives those stored attributes their starting
 * values.
 */
public abstract class ApDependencySolution extends IlEntity implements BusinessObject, NonTransactional, OnCreate {
    public final static String atch$ApDependencySolution$NoTransaction = "Yes";

    public final static String atch$ApDependencySolution$PrimaryKey = "ObjName";

    /**
     * Looks a solution up by its primary-key string through the shared DataManagerFactory. The
     * result is typed as IlEntity, so callers cast it to ApDependencySolution themselves.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApDependencySolution.class, pk);
    }

    /**
     * Creates a stored solution under the given key. Unlike createObj, a failure surfaces as a
     * thrown DataManagerException rather than as an ErrorCode plus a pushed message.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(ApDependencySolution.class, pk);
    }

    /**
     * Runs the base hook first, then gives the stored attributes defined starting values: resolve
     * type resolveNoactionCN, perform status successCN, severity 0, empty lists and list sets, and
     * null references. check rejects the solution once performStatus is no longer successCN, so
     * this default is what lets a fresh solution be checked at all. funcName and isPermitContinue
     * are not set here and keep whatever the storage layer gives them.
     */
    public void onCreate() {
        super.onCreate();
        // non default for getresolveType
        setresolveType(ResolveActionType.resolveNoactionCN);
        // non default for getremovedItem
        setremovedItem(null);
        // non default for getdependingItem
        setdependingItem(null);
        // non default for getselectedOrderActionType
        setselectedOrderActionType(null);
        // non default for getorderAction
        setorderAction(null);
        // non default for getapConstraint
        setapConstraint(null);
        // non default for getproposedOrderActionTypes
        setproposedOrderActionTypes(Collections.EMPTY_LIST);
        // non default for getremovalOrderAction
        setremovalOrderAction(null);
        // non default for getmsDueDates
        setmsDueDates(EpiCollections.EMPTY_LISTSET);
        // non default for getconfirmedByCSR
        setconfirmedByCSR(Collections.EMPTY_LIST);
        // non default for geterrorMessages
        seterrorMessages(Collections.EMPTY_LIST);
        // non default for geterrorParameters
        seterrorParameters(Collections.EMPTY_LIST);
        // non default for getbaseDueDates
        setbaseDueDates(EpiCollections.EMPTY_LISTSET);
        // non default for getactualDueDates
        setactualDueDates(EpiCollections.EMPTY_LISTSET);
        // non default for getperformStatus
        setperformStatus(ErrorCode.successCN);
        // non default for getdispOwner
        setdispOwner(null);
        // non default for getconstraintedOAs
        setconstraintedOAs(EpiCollections.EMPTY_LISTSET);
        // non default for getm_autoMode
        setm_autoMode(null);
        // non default for getseverity
        setseverity(0);
    }

    /**
     * Abstract storage accessors. Stored attributes are read and written only through these
     * lower-case methods; the public ...Val wrappers further down add a catch that pushes message
     * 3009 and returns a fallback value instead of throwing.
     */
    protected abstract ResolveActionType getresolveType();

    protected abstract void setresolveType(ResolveActionType value);

    protected abstract ApItem getremovedItem();

    protected abstract void setremovedItem(ApItem value);

    protected abstract ApItem getdependingItem();

    protected abstract void setdependingItem(ApItem value);

    /**
     * The order action type the CSR picked. doCreateNewOrderAction, updateSolutionForCreateOA and
     * setDueDateByMSType (when no order action exists yet) read it, and
     * setRunTimeErrorMessageInDisp clears it after a failed creation.
     */
    public abstract ActionTypeTP.ActionType getselectedOrderActionType();

    public abstract void setselectedOrderActionType(ActionTypeTP.ActionType value);

    protected abstract OmOrderAction getorderAction();

    protected abstract void setorderAction(OmOrderAction value);

    protected abstract ApOaConstraint getapConstraint();

    protected abstract void setapConstraint(ApOaConstraint value);

    /**
     * Proposed order action types as strings, filled in order by createProposedSolution. Several
     * methods look only at the first element, comparing it with dependenciesCN or assignedCN to
     * decide which item plays which role.
     */
    protected abstract List getproposedOrderActionTypes();

    protected abstract void setproposedOrderActionTypes(List value);

    protected abstract boolean addproposedOrderActionTypes(String value);

    protected abstract boolean removeproposedOrderActionTypes(String value);

    protected abstract OmOrderAction getremovalOrderAction();

    protected abstract void setremovalOrderAction(OmOrderAction value);

    /**
     * Requested milestone due dates (OmOaMsDd). scheduleOA moves the order action's milestones
     * toward them, getDueDateByMSType consults them before the order action's own milestones, and
     * setDueDateByMSType keeps them sorted by milestone type.
     */
    protected abstract ListSet getmsDueDates();

    protected abstract void setmsDueDates(ListSet value);

    protected abstract boolean addmsDueDates(OmOaMsDd value);

    /**
     * confirmedByCSR, errorMessages and errorParameters are parallel lists: entry i of each
     * describes the same message, so setErrorMessage and deleteErrorMessages change them together
     * to keep the indexes aligned.
     */
    protected abstract List getconfirmedByCSR();

    protected abstract void setconfirmedByCSR(List value);

    protected abstract boolean addconfirmedByCSR(Boolean value);

    /**
     * Replaces the confirmation at an existing index; setErrorMessage uses it to keep the
     * confirmation in step with the message entry it overwrites.
     */
    protected abstract Boolean setconfirmedByCSR(int index, Boolean value);

    protected abstract List geterrorMessages();

    protected abstract void seterrorMessages(List value);

    protected abstract boolean adderrorMessages(String value);

    protected abstract List geterrorParameters();

    protected abstract void seterrorParameters(List value);

    /**
     * Appends one element that is itself the parameter list of a single message, so
     * errorParameters grows by one entry per message.
     */
    protected abstract boolean adderrorParameters(List value);

    /**
     * Base due dates are the default milestone dates of the business process and are cached by
     * getBaseDueDatesByType; actual due dates are the current dates, cached by
     * getActualDueDatesByType. Both caches are reused once non-empty.
     */
    protected abstract ListSet getbaseDueDates();

    protected abstract void setbaseDueDates(ListSet value);

    protected abstract ListSet getactualDueDates();

    protected abstract void setactualDueDates(ListSet value);

    protected abstract boolean addactualDueDates(OmOaMsDd value);

    /**
     * successCN until setRunTimeErrorMessageInDisp records a failed resolve; check returns false
     * for any other value, so a failed solution cannot pass the gate again.
     */
    protected abstract ErrorCode getperformStatus();

    protected abstract void setperformStatus(ErrorCode value);

    protected abstract DisplayDependingComponent getdispOwner();

    protected abstract void setdispOwner(DisplayDependingComponent value);

    /**
     * Order actions that checkCancelPendingOrder found affected alongside the pending one;
     * resolveScheduleDependingOAs reschedules each of them.
     */
    protected abstract ListSet getconstraintedOAs();

    protected abstract void setconstraintedOAs(ListSet value);

    protected abstract boolean addconstraintedOAs(OmOrderAction value);

    /**
     * Tri-state switch for doCreateNewOrderAction: null takes the interactive path through
     * InitialProcessService or ApManager.changeProduct, TRUE goes through AutoChangeProduct, and
     * FALSE makes it return errorCN.
     */
    protected abstract Boolean getm_autoMode();

    protected abstract void setm_autoMode(Boolean value);

    protected abstract int getseverity();

    protected abstract void setseverity(int value);

    protected abstract String getfuncName();

    protected abstract void setfuncName(String value);

    protected abstract boolean getisPermitContinue();

    protected abstract void setisPermitContinue(boolean value);

    /**
     * Severity levels of a solution
     */
    public static final int maxSeverity = 10;
    /**
     * Severity scale constants; severityRunFunctionAfterConfirmation evaluates to 5 + 4 = 9, one
     * below maxSeverity of 10.
     */
    public static final int criticalSeverity = 5;
    public static final int severityRunFunctionAfterConfirmation = criticalSeverity + 4;

    /**
     * Two-letter codes compared with stored strings: dependenciesCN and assignedCN against the
     * first proposed order action type, and cancelledCN against a child order action's parent
     * relation text in createConstraintWithTBCProduct.
     */
    private static final String dependenciesCN = "DP";
    private static final String resolveDependenciesCN = "RD";
    private static final String cancelledCN = "CA";
    private static final String assignedCN = "AS";
    private static final String rendezvousCN = "RN";
    private static final String initialCN = "IN";
    /**
     * helper enumeration that indicates the solutions of Resolve Dependencies business object
     */
    public static enum ResolveActionType {
        /**
         * The resolve type chooses the path taken by isSuitableSolution, check, updateSolution,
         * resolve, getActualDueDatesByType and setRunTimeErrorMessageInDisp; a value with no case
         * in one of those switches falls to that switch's default, which mostly means success or
         * no action.
         */
        resolveNoactionCN, // no resolve actions
        resolveScheduleDependentOasCN, // a new schedule for dependent order actions
        resolveScheduleRemovalOrderActionCN, // the removal order action is negotiable
        resolveCancelPendingOrderCN, // a cancel pending order solution
        resolveCancelPendingOrderForAssociatedProductCN, // a cancel pending order for associated
                                                         // product solution
        resolveRemoveConstraintsAndCancelPendingOrderCN, // remove existing constraints between
                                                         // order actions and cancel pending order
        resolveReviveReferenceCN,
        resolveCreateOrderActionCN, // a create new order solution
        resolveCreateConstraintCN, // a regular constraint solution
        resolveCreateConstraintWithRescheduleCN, // a constraint with reschedule solution
        resolveCreateConstraintWithTbcProductCN, // a constraint with TBC product solution
        resolveCreateOaForAssociatedProductCN, // a create new order for associated product
                                               // solution
        resolveCreateAssociationCN,
        /**
         * Remove-reference is executed by resolveRemoveReference; getReplacedTypes maps it to
         * resolveReviveReferenceCN, which resolveReviveReference executes to undo such a removal.
         */
        resolveRemoveReferenceCN,
        resolveCreateLightConstraintCN,
        /**
         * Created by createForcedSolution; resolve completes it without doing anything and reports
         * success.
         */
        resolveForcedContinuationCN
    }

    /**
     * The plain Java fields below are not behind the abstract accessors: onCreate does not touch
     * them and they hold only what the factories or callers set on this instance. The cancel
     * reason and user text are copied onto every CancelOAInfo built in
     * resolveCancelPendingOrderForAssocPrduct.
     */
    protected String cancelReasonCode;

    protected String cancelUserText;

    /**
     * Action recorded on a light constraint; createLightConstraintSolution sets it and
     * resolveCreateLightConstraint passes it on. The values RUE and COA change how
     * suitableSolutionForCreateConstraintWithReschedule matches a light-constraint solution.
     */
    protected PerformedActionTypeTP.PerformedActionType performedAction;

    protected boolean removalIsParentInRelation;

    /**
     * Dependency and mandatory flags for a light constraint. resolveCreateLightConstraint copies
     * all four onto an existing lc, or, when lc is null, passes isDependentOnSecond together with
     * the removal order action and isDependentOnFirst together with this solution's order action.
     */
    protected boolean isDependentOnFirst;

    /**
     * When non-null, resolveCreateLightConstraint only updates this existing constraint's flags
     * instead of creating a new light constraint.
     */
    protected LightConstraint lc;

    protected boolean isDependentOnSecond;

    protected boolean isFirstMandatory;

    protected boolean isSecondMandatory;

    /**
     * Association whose reference is being resolved. resolveRemoveReference,
     * resolveReviveReference, resolveCreateLightConstraint and scheduleOAandCreateConstraints
     * dereference it, so with a null value they end in errorCN, either from an explicit check or
     * from the caught exception.
     */
    protected ApAssociation referencedAssociation;

    /**
     * @return Returns the cancelReasonCode.
     */
    public String getCancelReasonCode() {
        return cancelReasonCode;
    }

    /**
     * @param cancelReasonCode The cancelReasonCode to set.
     */
    public void setCancelReasonCode(String cancelReasonCode) {
        this.cancelReasonCode = cancelReasonCode;
    }

    /**
     * @return Returns the cancelUserText.
     */
    public String getCancelUserText() {
        return cancelUserText;
    }

    /**
     * @param cancelUserText The cancelUserText to set.
     */
    public void setCancelUserText(String cancelUserText) {
        this.cancelUserText = cancelUserText;
    }

    public void setPerformedActionType(PerformedActionTypeTP.PerformedActionType value) {
        this.performedAction = value;
    }

    public PerformedActionTypeTP.PerformedActionType getPerformedActionType() {
        return performedAction;
    }

    public boolean removalIsParentInRelation() {
        return removalIsParentInRelation;
    }

    public boolean isDependentOnFirst() {
        return isDependentOnFirst;
    }

    public void setDependentOnFirst(boolean isDependentOnFirst) {
        this.isDependentOnFirst = isDependentOnFirst;
    }

    public LightConstraint getLc() {
        return lc;
    }

    public void setLc(LightConstraint lc) {
        this.lc = lc;
    }

    public boolean isDependentOnSecond() {
        return isDependentOnSecond;
    }

    public void setDependentOnSecond(boolean isDependentOnSecond) {
        this.isDependentOnSecond = isDependentOnSecond;
    }

    public boolean isFirstMandatory() {
        return isFirstMandatory;
    }

    public void setFirstMandatory(boolean isFirstMandatory) {
        this.isFirstMandatory = isFirstMandatory;
    }

    public boolean isSecondMandatory() {
        return isSecondMandatory;
    }

    public void setSecondMandatory(boolean isSecondMandatory) {
        this.isSecondMandatory = isSecondMandatory;
    }

    public void setReferencedAssociation(ApAssociation value) {
        this.referencedAssociation = value;
    }

    public ApAssociation getReferencedAssociation() {
        return referencedAssociation;
    }

    /**
     * Returns an instance of DependenciesManager tha is valid for this dependency solution.
     */
    public DependenciesManager getDependenciesManager() {
        // Reached through dispOwner's resolve service, so dispOwner must be set. A solution made
        // by createTemplateSolution has no owner; getDispOwnerVal then returns null and this call
        // throws instead of returning null.
        return getDispOwnerVal().getResolveServiceVal().getDependenciesManager();
    }

    /**
     * Returns an instance of ResolveDependenciesService tha is valid for this dependency solution.
     */
    public ResolveDependenciesService getResolveDependenciesService() {
        return getDispOwnerVal().getResolveServiceVal().getResolveDependenciesService();
    }

    /**
     * true if dependent process should be cancel
     */
    protected boolean isCancelProcessRequired = false;

    /**
     * This method returns the isCancelProcessRequired.
     * 
     * @return boolean
     */
    public boolean getIsCancelProcessRequired() {
        return isCancelProcessRequired;
    }

    /**
     * This method sets the isCancelProcessRequired.
     * 
     * @param value - The value to set.
     */
    public void setIsCancelProcessRequired(boolean value) {
        isCancelProcessRequired = value;
    }

    /**
     * This method creates an anonymous instance of ApDependencySolution.
     * 
     * @param oObj Holds - -A reference of an instance created.
     * 
     * @return errorCN - unable to create/ initialize this instance
     */
    public static ErrorCode createObj(ApDependencySolutionHolder oObj) {
        // Creates an anonymous instance through Factory.createEntity using the class name as a
        // string. Whatever the factory leaves in the holder is copied back to oObj before the
        // status is checked, so a failed call can still hand back an object. A non-success status
        // pushes message 57 naming the class and is returned unchanged; an exception pushes 3009
        // and gives errorCN.
        try {
            ErrorCode retStatus = null;
            IlEntityHolder objValueH = new IlEntityHolder(oObj.value);
            retStatus = Factory.createEntity("mellano.oms.apcore.ApDependencySolution", objValueH);
            oObj.value = (ApDependencySolution) objValueH.value;
            if (retStatus != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(57, EpiCollections
                        .singletonTypedList(String.class,
                                "mellano.oms.apcore.ApDependencySolution"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return retStatus;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    /**
     * This method sets an Instance of the classIlMessage.
     * 
     * @param iMessageName - holding a message name
     * @param iMessageParams - holding message parameters
     * 
     * @return string - holding the error message name
     * @return null - unable to find a message
     */
    public static String getTextFromErrorMessage(String iMessageName, List iMessageParams) {
        // Resolves the message name to its numeric id with IlMessage.getMsgId, then formats it
        // with the parameters; this is how the texts later stored by setErrorMessage are produced.
        int iMessageID = IlMessage.getMsgId(iMessageName);
        return getErrorMessageTextAccordingMsgID(iMessageID, iMessageParams);
    }

    /**
     * This method sets an Instance of the classIlMessage.
     * 
     * @param iMessageID - holding a message id
     * @param iMessageParams - holding message parameters
     * 
     * @return string - holding the error message name
     * @return null - unable to find a message
     */
    public static String getErrorMessageTextAccordingMsgID(int iMessageID, List iMessageParams) {
        // Formats the text by constructing an IlMessage with the id and parameters and reading
        // getMsgText. If construction or formatting throws, message 3009 is pushed and null is
        // returned, which setErrorMessage then stores as the message.
        try {
            IlMessage newMsg = null;
            String tempText = null;
            newMsg = new IlMessage(iMessageID, iMessageParams);
            if (newMsg != null) {
                tempText = newMsg.getMsgText();
                newMsg = null;
            }
            return tempText;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

    /**
     * This method creates a new instance of the class ApDependencySolution with the proposed
     * solution type.
     * 
     * @param iRemComponent - holding a removal APItem object.
     * @param iDepComponent - holding a depending APItem object.
     * @param iResolveType - holding a solution type
     * @param iOA - holding an OmOrderAction object.
     * @param iConstraint - holding a regular constraint
     * @param iOaTypes - holding proposed order action types.
     * @param iRemovalOA - holding removal order action.
     * @param iDispOwner - holding a functional component instance.
     * @param oSaver - Holds - A reference of an instance created.
     * 
     * @return errorCN - unable to create/ initialize this instance.
     */

    public static ErrorCode createProposedSolution(ApItem iRemComponent, ApItem iDepComponent,
            ResolveActionType iResolveType, OmOrderAction iOA, ApOaConstraint iConstraint,
            List<String> iOaTypes, OmOrderAction iRemovalOA,
            DisplayDependingComponent iDispOwner, ApAssociation association,
            ApDependencySolutionHolder oSaver) {
        // Builds a fully described proposal. createSolution first checks the two items and the
        // owner and creates the object, and that object is published into oSaver before iRemovalOA
        // and iResolveType are checked; when either is null, message 398 names the parameter,
        // errorCN is returned, and oSaver still holds the new instance with its starting resolve
        // type. A null iOaTypes throws inside the loop and ends as message 3009 plus errorCN.
        try {
            ApDependencySolutionHolder saverValueH = new ApDependencySolutionHolder(oSaver.value);
            if (createSolution(iRemComponent, iDepComponent, iDispOwner, saverValueH) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            oSaver.value = saverValueH.value;

            if (iRemovalOA == null) {
                IlMessage msg = new IlMessage(398,
                        EpiCollections
                                .singletonTypedList(String.class, "i_removalOA"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            if (iResolveType == null) {
                IlMessage msg = new IlMessage(398,
                        EpiCollections
                                .singletonTypedList(String.class, "i_resolveType"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            oSaver.value.setRemovalOrderActionVal(iRemovalOA);
            oSaver.value.setOrderActionVal(iOA);
            oSaver.value.setConstraint(iConstraint);
            oSaver.value.setresolveType(iResolveType);
            oSaver.value.setReferencedAssociation(association);

            // Order is kept: the first type added is the one checkCreateAssoc compares with
            // dependenciesCN and the constraint resolvers compare with assignedCN.
            for (String oa : iOaTypes) {
                oSaver.value.addproposedOrderActionTypes(oa);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    /**
     * This method creates a new instance of the class ApDependencySolution.
     * 
     * @param iRemComponent - holding a removal APItem object.
     * @param iDepComponent - holding a depending APItem object.
     * @param iDispOwner - holding a functional component instance.
     * @param oSaver - Holds - A reference of an instance created.
     * 
     * @return errorCN - unable to create/ initialize this instance.
     */
    public static ErrorCode createSolution(ApItem iRemComponent, ApItem iDepComponent,
            DisplayDependingComponent iDispOwner, ApDependencySolutionHolder oSaver) {

        // Validates in the order removal item, depending item, owner, pushing message 398 with the
        // parameter name for the first null one; only after that is the object created, and a
        // failed or null creation becomes message 381. On success it stores the two items and the
        // owner and leaves the resolve type to the caller.
        try {
            if (iRemComponent == null) {
                IlMessage msg = new IlMessage(398,
                        EpiCollections
                                .singletonTypedList(String.class, "i_remComponent"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            if (iDepComponent == null) {
                IlMessage msg = new IlMessage(398,
                        EpiCollections
                                .singletonTypedList(String.class, "i_depComponent"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            if (iDispOwner == null) {
                IlMessage msg = new IlMessage(398,
                        EpiCollections
                                .singletonTypedList(String.class, "i_dispOwner"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            // The null test also covers a factory that reports successCN without producing an
            // object.
            if (createObj(oSaver) != ErrorCode.successCN || oSaver.value == null) {
                IlMessage msg = new IlMessage(381);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            oSaver.value.setRemovedItemVal(iRemComponent);
            oSaver.value.setDependingItemVal(iDepComponent);
            oSaver.value.setdispOwner(iDispOwner);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    /**
     * Same as createSolution but stamps resolveForcedContinuationCN, a type that resolve completes
     * without doing anything. The holder value is copied back to oSaver on both outcomes, so a
     * failed call can still leave an object there.
     */
    public static ErrorCode createForcedSolution(ApItem iRemComponent, ApItem iDepComponent,
            DisplayDependingComponent iDispOwner, ApDependencySolutionHolder oSaver) {
        try {
            ApDependencySolutionHolder saverValueH = new ApDependencySolutionHolder(oSaver.value);
            if (createSolution(iRemComponent, iDepComponent, iDispOwner, saverValueH) != ErrorCode.successCN) {
                oSaver.value = saverValueH.value;
                return ErrorCode.errorCN;
            }
            oSaver.value = saverValueH.value;
            oSaver.value.setresolveType(ResolveActionType.resolveForcedContinuationCN);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Derives both items from dispOwner and takes the removal order action from the owner's
     * resolve service rather than from a parameter. dispOwner must not be null: it is dereferenced
     * before createSolution can check it, and the resulting exception is reported as message 3009
     * with errorCN. The solution is typed resolveRemoveReferenceCN.
     */
    public static ErrorCode createRemoveReferenceSolution(String associationApID,
            DisplayDependingComponent dispOwner, ApDependencySolutionHolder saver) {
        try {

            /* the DD is set by createSolution function */
            if (createSolution(dispOwner.getRemovedItemVal(), dispOwner.getDependingItemVal(),
                    dispOwner, saver) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            ApDependencySolution ps = saver.value;
            new ErrorCodeHolder();

            // the association for which the DD checks validation
            ApAssociation ass = dispOwner.getAssociationRef();

            ps.setRemovalOrderActionVal(dispOwner.getResolveServiceVal()
                    .getRemovalOrderActionVal());
            // The association is the one the owner refers to at this moment; a later change of the
            // owner's association reference is not reflected in this solution.
            ps.setReferencedAssociation(ass);
            ps.setDispOwnerVal(dispOwner);
            ps.setResolveTypeVal(ResolveActionType.resolveRemoveReferenceCN);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Builds a light-constraint proposal around referencedOA. A null association on the owner
     * returns errorCN without a message, after saver already holds the created instance. The
     * flags, the performed action and lc are written straight onto the instance and are later read
     * by resolveCreateLightConstraint and suitableSolutionForCreateConstraintWithReschedule.
     */
    public static ErrorCode createLightConstraintSolution(OmOrderAction referencedOA,
            DisplayDependingComponent dispOwner, PerformedActionTypeTP.PerformedActionType action,
            boolean isParentInRelation, boolean isDependentOnFirst, boolean isDependentOnSecond,
            boolean isFirstMandatory, boolean isSecondMandatory, LightConstraint lc,
            ApDependencySolutionHolder saver) {
        try {

            if (createSolution(dispOwner.getRemovedItemVal(), dispOwner.getDependingItemVal(),
                    dispOwner, saver) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            new ErrorCodeHolder();
            ApAssociation assoc = dispOwner.getAssociationRef();

            if (assoc == null) {
                return ErrorCode.errorCN;
            }

            saver.value.setReferencedAssociation(assoc);
            saver.value.setOrderActionVal(referencedOA);
            saver.value.setresolveType(ResolveActionType.resolveCreateLightConstraintCN);

            saver.value.performedAction = action;
            saver.value.removalIsParentInRelation = isParentInRelation;
            saver.value.setDependentOnFirst(isDependentOnFirst);
            saver.value.setDependentOnSecond(isDependentOnSecond);

            saver.value.setFirstMandatory(isFirstMandatory);
            saver.value.setSecondMandatory(isSecondMandatory);
            saver.value.setLc(lc);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Creates a bare solution that carries only a resolve type, with no items, owner or order
     * actions. A null type is rejected with message 398 before anything is created. Methods that
     * reach the owner, such as getDependenciesManager, cannot run on such an instance until
     * setDispOwnerVal is called.
     */
    public static ErrorCode createTemplateSolution(ResolveActionType iResolveType,
            ApDependencySolutionHolder oSaver) {
        try {
            if (iResolveType == null) {
                IlMessage msg = new IlMessage(398,
                        EpiCollections
                                .singletonTypedList(String.class, "i_resolveType"));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            ApDependencySolutionHolder saverValueH = new ApDependencySolutionHolder(oSaver.value);
            if (createObj(saverValueH) != ErrorCode.successCN || saverValueH.value == null) {
                oSaver.value = saverValueH.value;
                IlMessage msg = new IlMessage(381);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            oSaver.value = saverValueH.value;
            oSaver.value.setresolveType(iResolveType);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method determines if there is a need for user selection. A user can't cancel pending
     * order actions but can select depending OA type.
     * 
     * @return boolean
     */
    public boolean isCSRSelectionNeeded() {
        // True for the five types in which the CSR still has to choose: the three cancel-pending
        // types and the two create-order-action types. Every other type gives false, and so does a
        // null type, whose switch throws and is caught.
        try {
            switch (getresolveType()) {
                case resolveCancelPendingOrderCN:
                case resolveCancelPendingOrderForAssociatedProductCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                case resolveCreateOrderActionCN:
                case resolveCreateOaForAssociatedProductCN:
                    return true;

                default:
                    return false;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    // if the solution is suitable for create association
    protected boolean suitableSolutionForCreateAssoc(ApItem iRemComponent, ApItem iDepComponent) {
        // Matches only when both items are the very instances (==) stored in this solution; equal
        // but distinct ApItem objects do not match.
        try {
            if ((getRemovedItemVal() != iRemComponent) || (getDependingItemVal() != iDepComponent)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    // if a solution is suitable for create constraint with reschedule
    protected boolean suitableSolutionForCreateConstraintWithReschedule(ApItem iRemComponent,
            ApItem iDepComponent, OmOrderAction iOA) {
        // Rules are tried in order: both items must be the same instances; then a supplied iOA
        // identical to the stored order action matches; then a light-constraint solution whose
        // action is neither RUE nor COA matches. What remains matches only for a light-constraint
        // solution whose stored order action is a move and whose two main items belong to
        // different customers. Example: light constraint with action RUE on a move, customers C1
        // and C2, gives true; one customer on both sides gives false.
        try {
            if ((getRemovedItemVal() != iRemComponent) || (getDependingItemVal() != iDepComponent)) {
                return false;
            }
            if ((iOA != null) && (getOrderActionVal() == iOA)) {
                return true;
            }

            if ((getResolveTypeVal() == ResolveActionType.resolveCreateLightConstraintCN)
                    && (getPerformedActionType() != PerformedActionTypeTP.RUE && getPerformedActionType() != PerformedActionTypeTP.COA)) {
                return true;
            }

            // 'move' special case
            if (getResolveTypeVal() != ResolveActionType.resolveCreateLightConstraintCN) {
                return false;
            }
            if (!OaNameGroup.getInstance().isMoveOA(getOrderActionVal().getOrderTypeNameVal())) {
                return false;
            }

            // Customer ids are compared with equals on the main items of the passed items, not on
            // the passed items themselves; a null stored order action in the move test throws and
            // yields false.
            if (iRemComponent.getMainItem().getCustomerIdVal().equals(
                    iDepComponent.getMainItem().getCustomerIdVal())) {
                return false;
            }
            return true;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    // ifthe solution is suitable for create new OA for associated product
    protected boolean suitableSolutionForCreateOAForAssocProduct(ApItem iRemComponent,
            ApItem iDepComponent) {
        // depending items in dp or res dep solution MUST be MainItem so any
        // tib in the
        // structure should be converted to its MainItem
        try {
            // Compares depending items by product identity rather than instance: the requested and
            // the stored depending item are each replaced by their main item, and their APIds are
            // compared with equals, so different versions of one product match. The removal item
            // must still be the identical instance.
            ApItem mainDepItem = null;
            ApItem mainAssignDepItem = null;
            ApContext apcontext = null;

            // get the mainDepItem
            mainDepItem = iDepComponent;

            // A non-main item without an ApContext gets a temporary context (no order action, its
            // own start date) under the user tag "resolve" before getMainItem is called; the tag
            // is reset afterwards, while the context set on the item stays.
            if (!mainDepItem.isMain()) {
                apcontext = ApContext.getContext(mainDepItem);
                if (apcontext == null) {
                    ApContext.setUser("resolve");
                    mainDepItem.setContext((OmOrderAction) null, mainDepItem.getStartDateVal(), false);
                    mainDepItem = mainDepItem.getMainItem();
                    ApContext.resetUser();

                } else {
                    mainDepItem = mainDepItem.getMainItem();
                }
            }
            mainAssignDepItem = getDependingItemVal();
            if (!mainAssignDepItem.isMain()) {
                apcontext = ApContext.getContext(mainAssignDepItem);
                if (apcontext == null) {
                    ApContext.setUser("resolve");
                    mainAssignDepItem.setContext((OmOrderAction) null, mainAssignDepItem
                            .getStartDateVal(), false);
                    mainAssignDepItem = mainAssignDepItem.getMainItem();
                    ApContext.resetUser();

                } else {
                    mainAssignDepItem = mainAssignDepItem.getMainItem();
                }
            }
            if ((getRemovedItemVal() != iRemComponent)
                    || (!mainDepItem.getAPId().equals(mainAssignDepItem.getAPId()))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    // if the solution is suitable for schedule Dependent OAs
    protected boolean suitableSolutionForScheduleDependentOAs(OmOrderAction iOA) {
        // Requires a non-null iOA that is the same instance as the stored order action; the items
        // are not compared for these types.
        try {
            if ((iOA == null) || (getOrderActionVal() != iOA)) {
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
     * Compares against the owner's removed and depending items rather than this solution's own,
     * then accepts only the forced-continuation and remove-reference types.
     */
    protected boolean suitableSolutionForForcedContinuationOrRemoveRelation(ApItem removal,
            ApItem depending) {

        try {
            if ((getDispOwnerVal().getRemovedItemVal() != removal)
                    || (getDispOwnerVal().getDependingItemVal() != depending)) {
                return false;
            }
            if ((getResolveTypeVal() != ResolveActionType.resolveForcedContinuationCN)
                    && (getResolveTypeVal() != ResolveActionType.resolveRemoveReferenceCN)) {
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
     * This method checks if the dependency solution is suitable for solution type.
     * 
     * @param iRemComponent - holding a removal APItem object.
     * @param iDepComponent - holding a depending APItem object.
     * @param iResolveType - holding a solution type
     * @param iOA - holding an OmOrderAction object.
     * @param iConstraint - holding a regular constraint
     * @param iOaTypes - holding proposed order action types.
     * 
     * @return true if the background data are correct and free from errors, else return false.
     */
    public boolean isSuitableSolution(ApItem iRemComponent, ApItem iDepComponent,
            ResolveActionType iResolveType, OmOrderAction iOA, ApOaConstraint iConstraint,
            List iOaTypes) {
        // Matches the type first: equal types match, and the three constraint types (plain, with
        // reschedule, light) are interchangeable, so a stored resolveCreateConstraintCN matches a
        // requested resolveCreateLightConstraintCN. The TBC-product constraint type is not part of
        // that group. The requested type then selects which fields are compared.
        try {
            boolean equalResType = false;
            if (this.getresolveType() == iResolveType) {
                equalResType = true;
            } else if ((this.getresolveType() == ResolveActionType.resolveCreateConstraintWithRescheduleCN
                    || this.getresolveType() == ResolveActionType.resolveCreateConstraintCN || this
                    .getresolveType() == ResolveActionType.resolveCreateLightConstraintCN)) {
                if ((iResolveType == ResolveActionType.resolveCreateConstraintWithRescheduleCN
                        || iResolveType == ResolveActionType.resolveCreateConstraintCN || iResolveType == ResolveActionType.resolveCreateLightConstraintCN)) {
                    equalResType = true;
                }
            }
            if (!equalResType) {
                return false;
            }

            // Cancel-pending types, the TBC-product type and schedule-dependent compare only the
            // order action; the create-order-action types compare items by product; the constraint
            // types use the reschedule rules. Types without a case, such as
            // resolveScheduleRemovalOrderActionCN or resolveReviveReferenceCN, match on type
            // alone.
            switch (iResolveType) {
                case resolveCancelPendingOrderCN:
                case resolveCancelPendingOrderForAssociatedProductCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                case resolveCreateConstraintWithTbcProductCN:
                case resolveScheduleDependentOasCN:
                    return suitableSolutionForScheduleDependentOAs(iOA);

                case resolveCreateOaForAssociatedProductCN:
                case resolveCreateOrderActionCN:
                    return suitableSolutionForCreateOAForAssocProduct(iRemComponent, iDepComponent);

                case resolveCreateAssociationCN:
                    return suitableSolutionForCreateAssoc(iRemComponent, iDepComponent);

                case resolveCreateConstraintCN:
                case resolveCreateConstraintWithRescheduleCN:
                case resolveCreateLightConstraintCN:
                    return suitableSolutionForCreateConstraintWithReschedule(iRemComponent,
                            iDepComponent, iOA);

                case resolveForcedContinuationCN:
                case resolveRemoveReferenceCN:
                    return suitableSolutionForForcedContinuationOrRemoveRelation(iRemComponent,
                            iDepComponent);

                default:
                    break;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method checks if dependency solution is valid. if proposed order actions types exists
     * for create new order action, an automatically would be create new order action is active.
     * 
     */
    protected void checkCreateAssoc() {
        // When the first proposed type equals dependenciesCN, the removed and depending items are
        // exchanged, so resolveCreateAssociation later passes them in reversed roles. Nothing
        // records that the swap happened, so a second call under the same condition swaps them
        // back.
        try {
            ApItem tempItem = null;

            // in this case we are in dependant item and we choose the create
            // assoc
            // the remove and dependent item must switch values
            if (!getproposedOrderActionTypes().isEmpty()
                    && ((String) getproposedOrderActionTypes().get(0))
                            .equals(dependenciesCN)) {
                tempItem = getremovedItem();
                setremovedItem(getdependingItem());
                setdependingItem(tempItem);
            }
            return;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }

    }

    /**
     * This method checks if the order action is valid to perform.
     * 
     * @return true if the background data are correct and free from errors, else return false.
     */
    protected boolean checkCreateOA() {
        // Clears earlier messages; with proposed types present it stores a confirmed prompt whose
        // parameters are the removed item's catalog GUI name followed by the owner's catalog name
        // twice, and accepts. With no proposed types it stores a confirmed "cannot initiate" text
        // without parameters, tells the owner no proposed types exist, and rejects.
        try {
            List<String> messageParameters = new TypedList(String.class);
            deleteErrorMessages();
            if (!getproposedOrderActionTypes().isEmpty()) {
                messageParameters.add(getRemovedItemVal().getCATALOG_ITEM().getNameForGUIVal());
                String dominantItemName = getDispOwnerVal().getCatalogNameVal();
                messageParameters.add(dominantItemName);
                messageParameters.add(dominantItemName);

                setErrorMessage(getTextFromErrorMessage(
                        "AHSelectAndPerformProposedActionsForDependentProduct",
                        messageParameters), messageParameters, true);
                return true;
            }
            setErrorMessage(getTextFromErrorMessage("AHCanNotInitiateNewOrderAction",
                    new TypedList(String.class)), new TypedList(String.class), true);
            getdispOwner().setisProposedOrderActionTypesExist(false);
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method checks if the cancel pending order action is valid to perform.
     * 
     * @return true if the background data are correct and free from errors, else return false.
     */
    protected boolean checkCancelPendingOrder() {
        // Decides whether the pending order action may be cancelled and which other order actions
        // are affected. Java precedence reads the entry test as A || B || (C && D): the manager
        // allows cancelling for an assigned product, or the type is the remove-constraints
        // variant, or the item has no currently assigned version and its first version's order
        // action is not a move. On success isCancelProcessRequired is taken from
        // isValidForCancelPendingOA and the affected order actions, minus the pending one, become
        // constraintedOAs.
        try {
            ListSet cancelOAs = new TypedListSet(OmOrderAction.class);
            List<String> messageParameters = new TypedList(String.class);
            List replaceOfferError = null;

            /*
             * check for ReplaceOffer case when cancelling Pending Order.
             */
            if (ChangeProduct.getm_ReplaceOfferInvokation()) {
                // Computed before the entry test but acted on only inside it: a non-null result
                // stops the check with the ROCancelMIOrResolve text built from that result.
                replaceOfferError = ActivityServices.checkIsCancelMsgRONeeded(getorderAction());
            }

            if (getDependenciesManager().getIsValidToCancelPOForAssignedProduct()
                    || getResolveTypeVal() == ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN
                    || ApController.getCurrentlyAssignedItem(getOrderActionVal().getAPITEM_REL()
                            .getAPId(), new ErrorCodeHolder()) == null
                    && !OaNameGroup.getInstance().isMoveOA(
                            getOrderActionVal().getAPITEM_REL().getFirstVersion()
                                    .getOrderActionVal().getOrderTypeNameVal())) {

                ListSetHolder cancelOAsH = new ListSetHolder(cancelOAs);
                BooleanHolder isProcessRequired = new BooleanHolder(false);
                ErrorCodeHolder status = new ErrorCodeHolder();

                /*
                 * check for ReplaceOffer case when cancelling Pending Order.
                 * Display proper error Message.
                 */
                if (replaceOfferError != null) {
                    setErrorMessage(getTextFromErrorMessage("ROCancelMIOrResolve",
                            replaceOfferError), messageParameters, true);
                    return false;
                }

                // A null pending order action, or a refusal from isValidForCancelPendingOA,
                // rejects without any message from this method.
                if (getorderAction() == null
                        || getDependenciesManager().isValidForCancelPendingOA(getorderAction(),
                                cancelOAsH, isProcessRequired, status) == false) {
                    return false;
                }

                cancelOAs = new ProtectableListSet(cancelOAsH.value);
                if (status.value != ErrorCode.successCN) {
                    return false;
                }

                // for negotiable the dependent process should be cancel
                setIsCancelProcessRequired(isProcessRequired.value);

                // in case of RCPO we do not need to check again
                if (getResolveTypeVal() != ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN) {
                    // For the plain cancel types the proposal is rejected when the removal order
                    // action itself is among those that would be cancelled; the remove-constraints
                    // variant skips that test.
                    Iterator oaIterator = cancelOAs.iterator();
                    while (oaIterator.hasNext()) {
                        OmOrderAction oa = (OmOrderAction) oaIterator.next();
                        if (oa == getremovalOrderAction()) {
                            return false;
                        }
                    }
                    // Dropping the pending order action leaves only the other affected ones to
                    // reschedule. Example: cancelOAs {P, X, Y} with P pending stores
                    // constraintedOAs {X, Y}.
                    cancelOAs.remove(getorderAction());
                    setConstraintedOAsVal(cancelOAs);
                    return true;
                } else {
                    // in case of RCPO we just remove the constraintedOAs
                    cancelOAs.remove(getorderAction());
                    setConstraintedOAsVal(cancelOAs);
                    return true;
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method checks if the creation of new order actions for the associated product is valid.
     * 
     * @return true if the background data are correct and free from errors, else return false.
     */
    protected boolean checkOAForAssocProduct() {
        // Same shape as checkCreateOA but with message ids: when the removal order action is a
        // move, message 1000429 gets the removal product name and the depending product name;
        // otherwise message 693 gets an empty parameter list. Both paths accept. With no proposed
        // types, message 699 is stored, the owner is told none exist, and the check fails.
        try {
            List messageParameters = new TypedList(String.class);
            deleteErrorMessages();
            if (!getproposedOrderActionTypes().isEmpty()) {
                // if the removal order action is of MOVE category, display the message that
                // the associated product can only be moved
                boolean isMoveOnly = false;

                if (OaNameGroup.getInstance().isMoveOA(
                        getRemovalOrderActionVal().getOrderTypeNameVal())) {
                    isMoveOnly = true;
                }
                if (isMoveOnly) {
                    messageParameters.add(getRemovalOrderActionVal().getAPITEM_RELVal()
                            .getProductName());

                    messageParameters.add(getDependingItemVal().getProductName());

                    setErrorMessage(
                            ApDependencySolution.getErrorMessageTextAccordingMsgID(
                                    1000429, messageParameters),
                            messageParameters, true);

                    return true;
                } else {
                    setErrorMessage(ApDependencySolution.getErrorMessageTextAccordingMsgID(
                            693, messageParameters),
                            messageParameters, true);

                    return true;
                }

            }
            setErrorMessage(ApDependencySolution.getErrorMessageTextAccordingMsgID(
                    699, new TypedList(String.class)),
                    new TypedList(String.class), true);
            getdispOwner().setisProposedOrderActionTypesExist(false);
            return false;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method checks if the solution is valid.
     * 
     * @param oStatus - Holds ErrorCode.successCN indicates successful operation, AppDependency is
     *            valid to perform else return false.
     * 
     * @return false - the dependency solution is not valid to perform.
     */
    public boolean check(ErrorCode oStatus) {
        // Gate run before resolve. A solution whose perform status is not successCN, which is what
        // setRunTimeErrorMessageInDisp leaves behind, is rejected outright. The create-association
        // case cannot reject, it may only swap the items, and types without a case pass.
        try {
            oStatus = ErrorCode.successCN;
            if (getPerformStatusVal() != ErrorCode.successCN) {
                return false;
            }
            switch (getResolveTypeVal()) {
                case resolveCreateOrderActionCN:
                    return checkCreateOA();

                case resolveCreateOaForAssociatedProductCN:
                    return checkOAForAssocProduct();

                case resolveCreateAssociationCN:
                    checkCreateAssoc();
                    return true;

                case resolveCancelPendingOrderCN:
                case resolveCancelPendingOrderForAssociatedProductCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                    return checkCancelPendingOrder();

                default:
                    return true;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method is used to update the due dates in the solution when new due dates are set in the
     * check operation in the removal dependency.
     * 
     * @param iRemSolution - holding dependency solution.
     * @param oStatus - Holds ErrorCode.successCN indicates successful operation, AppDependency is
     *            valid to perform else return false.
     * 
     * @return - true if successful, else false.
     */
    protected boolean updateSolutionForCreateOA(ApDependencySolution iRemSolution,
            ErrorCodeHolder oStatus) {
        // Keeps this solution's enabling milestones no earlier than the removal solution's
        // matching milestones, using the regular constraints for the removal order action type and
        // the selected type. Each constraint compares iRemSolution's date for its depending
        // milestone type with this solution's date for its enabling type; when DateTime.compare
        // ranks the removal date higher, the enabling date is set to it, through
        // updateRendezvouzMSDate for RN constraints and setDueDateByMSType for the rest.
        try {
            ActionTypeTP.ActionType removalOAType = null;
            ActionTypeTP.ActionType enablingOAType = null;
            boolean recalculate = true;
            List allConstraints = new ArrayList();
            DynServiceTypeTP.DynServiceType removalServiceType = null;
            DynServiceTypeTP.DynServiceType enablingServiceType = null;
            Date tempDateRemovalOA = null, tempDateSolutionOA = null;
            String explainInf = null;
            // Constraints are looked up for the RD activity name, the same one
            // scheduleOAandCreateConstraints uses.
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
            enablingOAType = getselectedOrderActionType();
            removalOAType = getremovalOrderAction().getOrderTypeNameVal();
            removalServiceType = getremovalOrderAction().getAPITEM_RELVal().getServiceTypeVal();
            enablingServiceType = getDependingItemVal().getServiceTypeVal();

            ErrorCodeHolder statusValueH = new ErrorCodeHolder(oStatus.value);
            allConstraints = ApOaConstraintList.getMostAppropriateConstraints(removalOAType,
                    enablingOAType, removalServiceType, enablingServiceType, activityName,
                    statusValueH);
            oStatus.value = statusValueH.value;

            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(164);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return false;
            }
            // The outer loop restarts the scan at the first constraint whenever an update reports
            // recalculate, because moving one milestone can invalidate comparisons already made;
            // it ends after a pass with no such report. Example: removal Completed on day 10 and
            // enabling Completed on day 8 set enabling to day 10; if that shifted another
            // milestone, the pass starts over. A null constraint list skips the loop and succeeds.
            while ((allConstraints != null) && (recalculate)) {
                recalculate = false;

                Iterator apConstraintIterator = allConstraints.iterator();
                while (apConstraintIterator.hasNext()) {
                    ApOaConstraint apConstraint = (ApOaConstraint) apConstraintIterator.next();
                    tempDateRemovalOA = iRemSolution.getDueDateByMSType(apConstraint
                            .getdependingMSType());
                    tempDateSolutionOA = getDueDateByMSType(apConstraint.getenablingMSType());
                    if (DateTime.compare(tempDateRemovalOA, tempDateSolutionOA) > 0) {

                        if (apConstraint.getoaConstraintType() == ConstraintTypeTP.RN) {
                            BooleanHolder recalculateH = new BooleanHolder(recalculate);
                            StringHolder explainInfH = new StringHolder(explainInf);
                            statusValueH = new ErrorCodeHolder(oStatus.value);
                            if (!updateRendezvouzMSDate(apConstraint, tempDateRemovalOA,
                                    recalculateH, explainInfH, statusValueH)) {
                                recalculate = recalculateH.value;
                                explainInf = explainInfH.value;
                                oStatus.value = statusValueH.value;
                                if (oStatus.value != ErrorCode.successCN) {
                                    getDependenciesManager();
                                    // A failed update with a non-success status adds tech message
                                    // 258; a failure that leaves successCN, such as a rendezvous
                                    // that other order actions block, returns false without it and
                                    // relies on the stored error text.
                                    DependenciesManager.pushTechMessage(258);
                                }
                                return false;
                            }
                            recalculate = recalculateH.value;
                            explainInf = explainInfH.value;
                            oStatus.value = statusValueH.value;
                        } else {
                            BooleanHolder recalculateH = new BooleanHolder(recalculate);
                            statusValueH = new ErrorCodeHolder(oStatus.value);
                            if (!setDueDateByMSType(apConstraint.getenablingMSType(),
                                    tempDateRemovalOA, recalculateH, statusValueH)) {
                                recalculate = recalculateH.value;
                                oStatus.value = statusValueH.value;
                                if (oStatus.value != ErrorCode.successCN) {
                                    getDependenciesManager();
                                    DependenciesManager.pushTechMessage(381);
                                }
                                return false;
                            }
                            recalculate = recalculateH.value;
                            oStatus.value = statusValueH.value;
                        }
                    }
                    if (recalculate) {
                        break;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method is used to update the due dates in the solution when new due dates are set in the
     * check operation for create constraint with reschedule.
     * 
     * @param iRemSolution - holding regular constraint solution.
     * @param oStatus - Holds ErrorCode.successCN indicates successful operation, AppDependency is
     *            valid to perform else return false.
     * 
     * @return - true if successful, else false.
     */
    protected boolean updateSolutionForCreateConstraintWithSchedule(
            ApDependencySolution iRemSolution, ErrorCodeHolder oStatus) {
        // Same comparison loop as updateSolutionForCreateOA, but the enabling type is the stored
        // order action's type and each later date is handed to updateRendezvouzMSDate. That method
        // returns true without changes for constraints that are not RN, so here only rendezvous
        // constraints move dates, and nothing moves while the stored order action is null.
        try {
            ActionTypeTP.ActionType removalOAType = null;
            ActionTypeTP.ActionType enablingOAType = null;
            boolean recalculate = true;
            List allConstraints = new ArrayList();
            DynServiceTypeTP.DynServiceType removalServiceType = null;
            DynServiceTypeTP.DynServiceType enablingServiceType = null;
            Date tempDateRemovalOA = null, tempDateSolutionOA = null;
            String explainInf = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
            enablingOAType = getOrderActionVal().getOrderTypeNameVal();
            removalOAType = getremovalOrderAction().getOrderTypeNameVal();
            removalServiceType = getremovalOrderAction().getAPITEM_RELVal().getServiceTypeVal();
            enablingServiceType = getDependingItemVal().getServiceTypeVal();

            ErrorCodeHolder statusValueH = new ErrorCodeHolder(oStatus.value);
            allConstraints = ApOaConstraintList.getMostAppropriateConstraints(removalOAType,
                    enablingOAType, removalServiceType, enablingServiceType, activityName,
                    statusValueH);
            oStatus.value = statusValueH.value;

            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(164);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return false;
            }

            while ((allConstraints != null) && (recalculate)) {
                recalculate = false;

                Iterator apConstraintIterator = allConstraints.iterator();
                while (apConstraintIterator.hasNext()) {
                    ApOaConstraint apConstraint = (ApOaConstraint) apConstraintIterator.next();
                    tempDateRemovalOA = iRemSolution.getDueDateByMSType(apConstraint
                            .getdependingMSType());
                    tempDateSolutionOA = getDueDateByMSType(apConstraint.getenablingMSType());
                    if (DateTime.compare(tempDateRemovalOA, tempDateSolutionOA) > 0) {
                        BooleanHolder recalculateH = new BooleanHolder(recalculate);
                        StringHolder explainInfH = new StringHolder(explainInf);
                        statusValueH = new ErrorCodeHolder(oStatus.value);

                        if ((getorderAction() != null)
                                && (!updateRendezvouzMSDate(apConstraint, tempDateRemovalOA,
                                        recalculateH, explainInfH, statusValueH))) {
                            recalculate = recalculateH.value;
                            explainInf = explainInfH.value;
                            oStatus.value = statusValueH.value;
                            if (oStatus.value != ErrorCode.successCN) {
                                getDependenciesManager();
                                DependenciesManager.pushTechMessage(258);
                            }
                            return false;
                        }
                        recalculate = recalculateH.value;
                        explainInf = explainInfH.value;
                        oStatus.value = statusValueH.value;
                    }
                    if (recalculate) {
                        break;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method update the dependency solution according to the solution type.
     * 
     * @param iRemSolution - holding dependency solution.
     * @param oExplain - holding an explanation.
     * @param oStatus - Holds ErrorCode.successCN indicates successful operation.
     * 
     * @return - true if successful, else false.
     */
    public boolean updateSolution(ApDependencySolution iRemSolution, StringHolder oExplain,
            ErrorCodeHolder oStatus) {

        // Resets oStatus to successCN and dispatches: the create-order-action type compares
        // against the selected type, the two regular constraint types against the stored order
        // action's type, and all other types pass unchanged.
        try {
            oStatus.value = ErrorCode.successCN;
            switch (getResolveTypeVal()) {
                case resolveCreateOrderActionCN:
                    return updateSolutionForCreateOA(iRemSolution, oStatus);

                case resolveCreateConstraintWithRescheduleCN:
                case resolveCreateConstraintCN:
                    return updateSolutionForCreateConstraintWithSchedule(iRemSolution, oStatus);

                default:
                    return true;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method is used to schedule removal orders actions in order to resolved. The propositions
     * is to reschedule only if no dependent orders.
     * 
     * @return errorCN - unable to schedule the order action.
     */
    protected ErrorCode resolveScheduleRemovalOA() {
        // Schedules the stored order action against the requested due dates and stores back
        // whatever order action scheduleOA leaves in the holder; a failure adds tech message 381
        // and returns errorCN.
        try {
            // initiate parameters
            ErrorCode errStatus = ErrorCode.successCN;

            OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());
            errStatus = scheduleOA(orderActionH);
            setorderAction(orderActionH.value);
            // call failed, send error
            if (errStatus != ErrorCode.successCN) {
                getDependenciesManager();
                DependenciesManager.pushTechMessage(381);
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    // cancel pending process for assigned product
    protected ErrorCode resolveCancelPendingOrderForAssocPrduct() {
        // Cancels the pending order action in steps: release dependencies tying its milestones to
        // enabling milestones; for the remove-constraints type, delete its light constraints and
        // milestone constraints; cancel it with the order actions its light-constraint
        // dependencies created; mark the cancelled ones in the operation service; add a
        // TBC-product light constraint for two of the types; queue its item version for
        // cancellation in the session. A failing step returns at once, so earlier steps stay done.
        try {
            ListSet allCancelMileStones = new TypedListSet(BxMilestoneRs.class);
            ListSet allDomMilestones = new TypedListSet(BxMilestoneRs.class);
            ErrorCode errStatus = ErrorCode.successCN;
            ListSet allDependencies = new TypedListSet(BxDependency.class);
            IlSession sessionObj = null;
            ListSet versionsToBeCancelled = new TypedListSet(ApVersion.class);

            OmOrderAction oaToCancel = getorderAction();
            if (oaToCancel == null) {
                IlMessage msg = new IlMessage(164);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }

            // Release all dependencies which dependent on oa to cancel
            allCancelMileStones = new ProtectableListSet(oaToCancel.getOA_MILESTONEsVal());
            // For each milestone of the order action to cancel, the dependencies of each of its
            // enabling milestones are read; a failed read pushes message 381 and returns the read
            // status.
            Iterator msIterator = allCancelMileStones.iterator();
            while (msIterator.hasNext()) {
                BxMilestoneRs ms = (BxMilestoneRs) msIterator.next();
                allDomMilestones = new ProtectableListSet(ms
                        .getEnablingMilestones(false));
                Iterator dmIterator = allDomMilestones.iterator();
                while (dmIterator.hasNext()) {
                    BxMilestoneRs dm = (BxMilestoneRs) dmIterator.next();
                    ListSetHolder allDependenciesH = new ListSetHolder(allDependencies);
                    errStatus = dm.getDEPENDENCYsVal(allDependenciesH);
                    allDependencies = new ProtectableListSet(allDependenciesH.value);
                    if (errStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return errStatus;
                    }
                    Iterator dpIterator = allDependencies.iterator();
                    while (dpIterator.hasNext()) {
                        BxDependency dp = (BxDependency) dpIterator.next();
                        // Only dependencies whose dependent step instance is this milestone's step
                        // are released: each is made non-mandatory before
                        // CancelDependency.doCancelDependency runs on its id, and a failed cancel
                        // pushes 381 and returns errorCN.
                        if (dp.getDependentSI_IDVal().equals(ms.getMsStepInstanceIdVal())) {
                            dp.setIsMandatoryVal(BooleanValTP._0);

                            if (!CancelDependency.doCancelDependency(dp.getIdVal())) {
                                IlMessage msg = new IlMessage(381);
                                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                                return ErrorCode.errorCN;
                            }
                        }
                    }
                }
            }

            // remove constraints
            if (getResolveTypeVal() == ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN) {
                // Light constraints are taken from the owner's removal order action, filtered by
                // the order action to cancel, and deleted one by one; then each milestone of that
                // order action drops its own constraints. Any failure returns errorCN without a
                // message.
                List lcs = getDispOwnerVal().getResolveServiceVal().getRemovalOrderActionVal()
                        .getLightConstraintsByOA(oaToCancel);
                Iterator lcIterator = lcs.iterator();
                while (lcIterator.hasNext()) {
                    LightConstraint lc = (LightConstraint) lcIterator.next();
                    if (lc.deleteConstraint() != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                }

                List mileStones = oaToCancel.getOA_MILESTONEsVal();
                Iterator mileStonesIterator = mileStones.iterator();
                while (mileStonesIterator.hasNext()) {
                    BxMilestoneRs ms = (BxMilestoneRs) mileStonesIterator.next();
                    if (ms.removeConstraints() != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                }
            }

            // The cancellation list holds the pending order action first, then those created
            // through its light-constraint dependencies, each with this solution's reason code and
            // user text; dependents are set to be auto-cancelled as well.
            List<OmOrderAction> oasForCancel = new ArrayList<OmOrderAction>();
            oasForCancel.add(oaToCancel);
            oasForCancel.addAll(oaToCancel.getOAsCreatedByLightConstraintDependency());
            List<CancelOAInfo> cis = new ArrayList<CancelOAInfo>();
            for (OmOrderAction oa : oasForCancel) {
                CancelOAInfo ci = CancelOAInfo.createByOrderAction(oa, true);
                ci.setCancelReasonVal(getCancelReasonCode());
                ci.setCancelUserTextVal(getCancelUserText());
                cis.add(ci);
            }
            OrderCancellationInput input = OrderCancellationInput.create();
            input.setCancelOAInfos(cis);
            input.setAutocancelDependents(true);

            OrderCancellationOutput output = null;
            // The cancellation call runs under a dedicated ApContext user tag, and the finally
            // block resets the tag whether the call returns or throws.
            try {
                ApContext.setUser("resolveCancelPendingOrderForAssocPrduct");
                output = CancelOrderServices.getInstance().orderCancellation(input);
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            } finally {
                ApContext.resetUser();
            }

            /*
             * Make OrderActionOperation as Cancelled for Successfully cancelled
             * Order Actions.
             */
            ErrorCode errorCode = OrderActionOperationService.getInstance()
                    .updateOrderActionOperation(output.getCancelledOrderActions(), false);
            if (errorCode != ErrorCode.successCN) {
                return errorCode;
            }

            // Only resolveCancelPendingOrderCN and the remove-constraints type add the TBC-product
            // light constraint; the associated-product cancel type skips it.
            if ((getResolveTypeVal() == ResolveActionType.resolveCancelPendingOrderCN || getResolveTypeVal() == ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN)
                    && (createConstraintWithTBCProduct() != ErrorCode.successCN)) {
                DependenciesManager.pushTechMessage(381);
                return ErrorCode.errorCN;
            }

            // The cancelled item version is appended to the session's versions-to-be-cancelled
            // list and the list is stored back on the session data, where later processing in the
            // same session can read it.
            sessionObj = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData) sessionObj.getSessionData();
            versionsToBeCancelled = new ProtectableListSet(sessionData
                    .getVersionsToBeCancelledVal());
            versionsToBeCancelled.add(oaToCancel.getAPITEM_RELVal());
            sessionData.setVersionsToBeCancelledVal(versionsToBeCancelled);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method is used to perform solution for create constraint with TBC product.
     * 
     * @return errorCN - unable to create/ initialize this instance..
     */
    protected ErrorCode resolveCreateConstraintWithTBCProduct() {
        // Wraps createConstraintWithTBCProduct, adding tech message 381 when it fails.
        try {
            if (createConstraintWithTBCProduct() != ErrorCode.successCN) {
                getDependenciesManager();
                DependenciesManager.pushTechMessage(381);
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
     * This method is used to perform the solution for creating new order actions.
     * 
     * @return errorCN - unable to create/ initialize this instance...
     */
    protected ErrorCode resolveCreateOrderAction() {
        // Creates the order action the CSR chose for the depending product and ties it to the
        // removal order action: resolve the depending item to its main item, create through
        // doCreateNewOrderAction, load the first returned id into orderAction, set its parent
        // associate id to the removal order action's unit id, schedule and constrain it, require a
        // Completed milestone, register it as new and, for a restore order action, create a new
        // association version when the resolve service asks for one.
        try {
            ApContext apcontext = null;
            ApItem mainItem = null;
            ErrorCode errStatus = ErrorCode.successCN;
            List newOAIDs = new TypedList(String.class);
            List errList = new TypedList(String.class);

            BxMilestoneRs enablingMS = null;
            ApResolveService resolveService = null;

            // set depending item in case the parent is tib
            if (!getdependingItem().isMain()) {
                // A non-main depending item without context gets a temporary one under the user
                // tag "resolve" before getMainItem; the tag is reset afterwards while the context
                // on the item remains.
                apcontext = ApContext.getContext(getdependingItem());
                if (apcontext == null) {
                    ApContext.setUser("resolve");
                    getdependingItem().setContext((OmOrderAction) null, getdependingItem()
                            .getStartDateVal(), false);
                    mainItem = getdependingItem().getMainItem();
                    ApContext.resetUser();
                }

                else {
                    mainItem = getdependingItem().getMainItem();
                }
            } else {
                mainItem = getdependingItem();
            }
            ListHolder newOAIDsH = new ListHolder(newOAIDs);
            errStatus = doCreateNewOrderAction(mainItem, newOAIDsH);
            newOAIDs = new ProtectableList(newOAIDsH.value);
            // Informational status counts as success, but only with at least one id, and only the
            // first id is used even when several order actions were created. An id that does not
            // load pushes message 451 with that id and returns the lookup status.
            if (((errStatus == ErrorCode.successCN) || (errStatus == ErrorCode.informationalCN))
                    && (!newOAIDs.isEmpty())) {
                OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());
                errStatus = OmOrderAction.getOrderActionByUnitId(((String) newOAIDs.get(0)),
                        false, orderActionH);
                setorderAction(orderActionH.value);
                if (getorderAction() == null) {
                    errList.add((String) newOAIDs.get(0));
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            451, errList, null, null, null, null, 0);
                    return errStatus;
                }

                // set parent relation to the removed order action
                getorderAction().setParentAssociateIdVal(getremovalOrderAction().getOrderUnitIdVal());
                // try to due date
                errStatus = scheduleOAandCreateConstraints();
                if (errStatus != ErrorCode.successCN) {
                    getDependenciesManager();
                    DependenciesManager.pushTechMessage(381);
                    return errStatus;
                }

                BxMilestoneRsHolder enablingMSH = new BxMilestoneRsHolder(enablingMS);
                errStatus = getorderAction().getOAMilestoneByType(MilestoneTypeTP.Completed,
                        enablingMSH);
                enablingMS = enablingMSH.value;

                // Failing to get the new order action's Completed milestone ends the resolve with
                // tech message 381 and that status.
                if (errStatus != ErrorCode.successCN) {
                    getDependenciesManager();
                    DependenciesManager.pushTechMessage(381);
                    return errStatus;
                }

                ApResolveService.addNewOAs(getorderAction());

                // Create a new association if needed
                ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
                resolveService = getdispOwner().getResolveServiceVal(errStatusH);
                errStatus = errStatusH.value;
                // For this path the new association version runs from the removed item to the
                // depending item.
                if (ApResolveService.isRestoreOA(getorderAction())
                        && resolveService.isNewAssociationVersionMustBeCreated()) {
                    if (getdispOwner().createNewAssociationVersion(getremovedItem(),
                            getDependingItemVal()) != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                381,
                                new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            } else {
                getDependenciesManager();
                DependenciesManager.pushTechMessage(381);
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
     * This method reschedules the depending order action and creates the constraints to resolve
     * the dependency.
     * 
     * @return errorCN - unable to create/ initialize this instance..
     */
    protected ErrorCode resolveCreateConstraintWithReschedule() {
        // Reschedules the stored order action, adds its constraints to the removal order action,
        // and registers it as new. A cancelled (CA) order action needs nothing and succeeds at
        // once. A new association version is made only when proposed types exist, the resolve
        // service requires one, and the depending item is not the parent of the negotiated order
        // action; the first proposed type sets the argument order.
        try {
            ErrorCode errStatus = ErrorCode.successCN;
            ErrorCodeHolder errStatusH = new ErrorCodeHolder();
            ApResolveService resolveService = null;

            // in case of CA we don't need to do anything since
            // also oa will be cancel
            if (getOrderActionVal().getOrderActionStatusVal() == OrderActionStatusTP.CA) {
                return ErrorCode.successCN;
            }
            // before create constraint we are trying to reschedule oa
            errStatus = scheduleOAandCreateConstraints();
            if (errStatus != ErrorCode.successCN) {
                getDependenciesManager();
                DependenciesManager.pushTechMessage(381);
                return errStatus;
            }

            // save the new order action
            ApResolveService.addNewOAs(getOrderActionVal());

            // Create new association if needed
            resolveService = getdispOwner().getResolveServiceVal(errStatusH);
            errStatus = errStatusH.value;

            // isParentOfNegOA may update the external-solution flag through this holder, and the
            // holder value is written back to the owner on both branches. With no proposed types
            // the && short-circuits, the call is skipped, and the owner's flag is written back
            // unchanged.
            BooleanHolder externalSolutionExistH = new BooleanHolder(getdispOwner()
                    .getisExternalSolutionExist());

            if (!getproposedOrderActionTypes().isEmpty()
                    && resolveService.isNewAssociationVersionMustBeCreated()
                    && !resolveService.isParentOfNegOA(getdependingItem(), externalSolutionExistH)) {
                getdispOwner().setisExternalSolutionExist(externalSolutionExistH.value);
                // A first type equal to assignedCN passes (removed, depending); any other first
                // type passes (depending, removed).
                if (((String) getproposedOrderActionTypes().get(0))
                        .equals(assignedCN)) {
                    errStatus = getdispOwner().createNewAssociationVersion(getremovedItem(),
                            getdependingItem());
                } else {
                    errStatus = getdispOwner().createNewAssociationVersion(getdependingItem(),
                            getremovedItem());
                }

                if (errStatus != ErrorCode.successCN) {
                    getDependenciesManager();
                    DependenciesManager
                            .pushTechMessage(381);

                    return ErrorCode.errorCN;
                }
            } else {
                getdispOwner().setisExternalSolutionExist(externalSolutionExistH.value);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method provide constraint between orders actions.
     * 
     * @return errorCN - unable to create/ initialize this instance...
     */
    protected ErrorCode resolveCreateConstraint() {
        // Schedules the stored order action, then creates one regular constraint from the stored
        // apConstraint, with the removal order action on the depending side and the stored order
        // action on the enabling side, using the constraint's milestone types and type. A
        // cancelled (CA) order action succeeds at once, and a null apConstraint throws and yields
        // errorCN. Association handling matches resolveCreateConstraintWithReschedule.
        try {
            ErrorCode errStatus = ErrorCode.successCN;
            ErrorCodeHolder errStatusH = new ErrorCodeHolder();
            ApResolveService resolveService = null;
            ApOaConstraint constr = null;
            // in case of CA we don't need to do anything since also oa will be
            // cancel
            if (getOrderActionVal().getOrderActionStatusVal() == OrderActionStatusTP.CA) {
                return ErrorCode.successCN;
            }

            // try to find due date for the order action in terms of
            // rerservation and
            // constraints
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());
            errStatus = scheduleOA(orderActionH);
            setorderAction(orderActionH.value);
            if (errStatus != ErrorCode.successCN) {
                DependenciesManager.pushTechMessage(381);
                return errStatus;
            }

            constr = getConstraint();
            // Argument order fixes the roles: removal order action first, stored order action
            // second, then depending milestone type before enabling milestone type.
            errStatus = ApOaConstraint.createNewConstraintWithConditions(
                    getRemovalOrderActionVal(), getOrderActionVal(), constr.getdependingMSType(),
                    constr.getenablingMSType(), constr.getoaConstraintType(), ApResolveService
                            .getDescription(getRemovalOrderActionVal(), getOrderActionVal()), true,
                    true);
            if (errStatus != ErrorCode.successCN) {
                DependenciesManager.pushTechMessage(381);
                return errStatus;
            }
            // Create a new association if needed
            resolveService = getdispOwner().getResolveServiceVal(errStatusH);
            errStatus = errStatusH.value;
            BooleanHolder externalSolutionExistH = new BooleanHolder(getdispOwner()
                    .getisExternalSolutionExist());

            if (!getproposedOrderActionTypes().isEmpty()
                    && resolveService.isNewAssociationVersionMustBeCreated()
                    && !resolveService.isParentOfNegOA(getdependingItem(), externalSolutionExistH)) {
                getdispOwner().setisExternalSolutionExist(externalSolutionExistH.value);
                if (((String) getproposedOrderActionTypes().get(0))
                        .equals(assignedCN)) {
                    errStatus = getdispOwner().createNewAssociationVersion(getremovedItem(),
                            getdependingItem());
                } else {
                    errStatus = getdispOwner().createNewAssociationVersion(getdependingItem(),
                            getremovedItem());
                }

                if (errStatus != ErrorCode.successCN) {
                    DependenciesManager
                            .pushTechMessage(381);
                    return ErrorCode.errorCN;
                }
            } else {
                getdispOwner().setisExternalSolutionExist(externalSolutionExistH.value);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method is used to perform the solution for creating new order actions for the
     * associated product.
     * 
     * @return errorCN - unable to create/ initialize this instance.....
     */
    protected ErrorCode resolveCreateOAForAssocProduct() {
        // Like resolveCreateOrderAction, but the owner decides through
        // isConstraintForAssocProductRequired whether the new order action is scheduled with
        // constraints or only scheduled. A new association version, when required for a restore
        // order action, runs from the new order action's item to the removed item. When creation
        // gives no usable id, tech message 258 is added and the creation status is returned.
        try {
            ApContext apcontext = null;
            ApItem mainItem = null;
            ErrorCode errStatus = ErrorCode.successCN;
            List newOAIDs = new TypedList(String.class);
            List errList = new TypedList(String.class);
            boolean includeMe = false;
            ApResolveService resolveService = null;

            // set to van item
            if (!getdependingItem().isMain()) {
                apcontext = ApContext.getContext(getdependingItem());
                if (apcontext == null) {
                    ApContext.setUser("resolve");
                    getdependingItem().setContext(
                            (OmOrderAction) null,
                            getdependingItem().getStartDateVal(),
                            false);
                    mainItem = getdependingItem().getMainItem();
                    ApContext.resetUser();

                } else {
                    mainItem = getdependingItem().getMainItem();
                }
            } else {
                mainItem = getdependingItem();
            }
            ListHolder newOAIDsH = new ListHolder(newOAIDs);
            errStatus = doCreateNewOrderAction(mainItem, newOAIDsH);
            newOAIDs = new ProtectableList(newOAIDsH.value);
            if (((errStatus == ErrorCode.successCN) || (errStatus == ErrorCode.informationalCN))
                    && (!newOAIDs.isEmpty())) {
                OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());
                errStatus = OmOrderAction.getOrderActionByUnitId(
                        (String) newOAIDs.get(0), false, orderActionH);
                setorderAction(orderActionH.value);
                if (getorderAction() == null) {
                    errList.add((String) newOAIDs.get(0));
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            451,
                            errList,
                            null,
                            null,
                            null,
                            null,
                            0);
                    return errStatus;
                }

                // set parent relation to the removed order action
                getorderAction().setParentAssociateIdVal(getremovalOrderAction().getOrderUnitIdVal());
                // try to due date
                ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
                includeMe = getDispOwnerVal().isConstraintForAssocProductRequired(errStatusH);
                errStatus = errStatusH.value;
                if (errStatus != ErrorCode.successCN) {
                    DependenciesManager.pushTechMessage(381);
                    return errStatus;
                }
                // With a constraint required, scheduleOAandCreateConstraints schedules and adds
                // the light and regular constraints; otherwise scheduleOA only moves milestones to
                // the requested dates.
                if (includeMe) {
                    errStatus = scheduleOAandCreateConstraints();
                    ApResolveService.addNewOAs(getorderAction());
                } else {
                    orderActionH = new OmOrderActionHolder(getorderAction());
                    errStatus = scheduleOA(orderActionH);
                    setorderAction(orderActionH.value);
                }

                if (errStatus != ErrorCode.successCN) {
                    DependenciesManager.pushTechMessage(381);
                    return errStatus;
                }
                ApResolveService.addNewOAs(getorderAction());

                // Create a new association if needed
                errStatusH.value = errStatus;
                resolveService = getdispOwner().getResolveServiceVal(errStatusH);
                errStatus = errStatusH.value;
                if (ApResolveService.isRestoreOA(getorderAction())
                        && resolveService.isNewAssociationVersionMustBeCreated()) {
                    if (getdispOwner().createNewAssociationVersion(
                            getorderAction().getAPITEM_RELVal(),
                            getremovedItem()) != ErrorCode.successCN) {
                        DependenciesManager
                                .pushTechMessage(381);
                        return ErrorCode.errorCN;
                    }
                }
            } else {
                DependenciesManager.pushTechMessage(258);
                return errStatus;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method is used to schedule the dependent OAs to resolve the dependency.
     * 
     * @return errorCN - unable to create/ initialize this instance.....
     */
    protected ErrorCode resolveScheduleDependingOAs() {

        // Schedules each order action in constraintedOAs, walking from the last index down to 0,
        // and registers each as new. Example: three entries are handled at indices 2, 1, 0. The
        // first failure adds tech message 381 and stops the walk, so entries already handled stay
        // rescheduled.
        try {
            int countOAs = 0;
            OmOrderAction depOrderAction = null;
            ErrorCode errStatus = ErrorCode.successCN;
            if (!getconstraintedOAs().isEmpty()) {
                countOAs = getconstraintedOAs().size();
            } else {
                countOAs = 0;
            }

            while (countOAs > 0) {
                // try to find due date for the dependency order action in
                // terms of
                // rerservation and constraints
                depOrderAction = (OmOrderAction) getconstraintedOAs().get(
                        countOAs - 1);
                // The order action left in the holder after scheduling is the one registered as
                // new.
                OmOrderActionHolder depOrderActionH = new OmOrderActionHolder(depOrderAction);
                errStatus = scheduleOA(depOrderActionH);
                depOrderAction = depOrderActionH.value;
                if (errStatus != ErrorCode.successCN) {
                    DependenciesManager.pushTechMessage(381);
                    return errStatus;
                }
                ApResolveService.addNewOAs(depOrderAction);
                countOAs = countOAs - 1;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method is used to create the association.
     * 
     * @return errorCN - unable to create/ initialize this instance.....
     */
    protected ErrorCode resolveCreateAssociation() {

        // Creates a new association version from the removed to the depending item when the
        // resolve service says one is needed, and otherwise succeeds without change. check may
        // already have swapped the two items when the first proposed type is dependenciesCN.
        try {
            ApResolveService resolveService = null;
            ErrorCode errStatus = ErrorCode.successCN;
            ErrorCodeHolder errStatusH = new ErrorCodeHolder();
            resolveService = getdispOwner().getResolveServiceVal(errStatusH);
            errStatus = errStatusH.value;
            if (resolveService.isNewAssociationVersionMustBeCreated()
                    && getdispOwner().createNewAssociationVersion(getremovedItem(),
                            getdependingItem()) != ErrorCode.successCN) {
                DependenciesManager.pushTechMessage(381);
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
     * Removes the referenced association in the context of the order action of the manager's
     * current activity, not the stored removal order action. If removal fails, the version tied to
     * that order action is accepted only in state CA with status CE, and is revived; anything else
     * returns errorCN. Finally a REM light constraint is recorded with both dependency flags false
     * and the association's mandatory flag.
     */
    protected ErrorCode resolveRemoveReference() {
        try {
            ApAssociation assoc = getReferencedAssociation();
            if (assoc == null) {
                return ErrorCode.errorCN;
            }

            OmOrderAction removalOA = getDependenciesManager().getActivity().getOrderAction();
            assoc.setOrderActionContext(removalOA);

            if (assoc.removeAssociation() != ErrorCode.successCN) {
                ApAssociation newAssoc = (ApAssociation) assoc.getObjVal().getVersionByInputOA(
                        removalOA);
                if (newAssoc == null || newAssoc.getVersionStateVal() != APStateTP.CA
                        || newAssoc.getItemStatusVal() != APStatusTP.CE) {
                    return ErrorCode.errorCN;
                }
                newAssoc.reviveVersion();
            }

            return getDependenciesManager()
                    .createLightConstraint(removalOA, false, removalOA, false, assoc.getAPId(),
                            getDependingItemVal().getAPId(), removalOA,
                            PerformedActionTypeTP.REM, assoc.isMandatory());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reverses a removal: the association version in the removal order action's context is
     * cancelled as of now when it is in state OR, status CE and owned by the removal order action.
     * Then the first REM light constraint among the association's constraints with a cancel order
     * action is deleted and that deletion's status returned; with none found the method succeeds.
     */
    protected ErrorCode resolveReviveReference() {
        try {
            ApAssociation assoc = getReferencedAssociation();
            if (assoc == null) {
                return ErrorCode.errorCN;
            }

            assoc = (ApAssociation) assoc.getObjVal().getVersionByContext(
                    getRemovalOrderActionVal(), null, false, true);
            if (assoc == null) {
                return ErrorCode.errorCN;
            }

            if (assoc.getVersionStateVal() == APStateTP.OR
                    && assoc.getItemStatusVal() == APStatusTP.CE
                    && assoc.getOrderAction() == getRemovalOrderActionVal()) {
                assoc.setOrderActionContext(getRemovalOrderActionVal());
                assoc.cancelVersion(ApDatetime.getCurrent());
            }

            List lcs = getRemovalOrderActionVal().getLightConstraintsByAssociationWithCancelOA(
                    assoc.getAPId());
            if (lcs != null && !lcs.isEmpty()) {

                Iterator lcIterator = lcs.iterator();
                while (lcIterator.hasNext()) {
                    LightConstraint lc = (LightConstraint) lcIterator.next();
                    if (lc.getPerformedActionVal() == PerformedActionTypeTP.REM) {
                        return lc.deleteConstraint();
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
     * With lc set, only the four flags are copied onto it and success is returned. Otherwise a new
     * light constraint is created between the owner's removal order action (paired with
     * isDependentOnSecond) and this solution's order action (paired with isDependentOnFirst).
     * There is no try block, so exceptions such as a null referencedAssociation reach the handler
     * in resolve.
     */
    public ErrorCode resolveCreateLightConstraint() {
        if (lc != null) {
            lc.setIsDependentOnFirstVal(isDependentOnFirst);
            lc.setIsDependentOnSecondVal(isDependentOnSecond);
            lc.setIsFirstMandatoryVal(isFirstMandatory);
            lc.setIsSecondMandatoryVal(isSecondMandatory);
            return ErrorCode.successCN;
        }

        return getDependenciesManager().createLightConstraint(
                getDispOwnerVal().getResolveServiceVal().getRemovalOrderActionVal(),
                isDependentOnSecond, getOrderActionVal(), isDependentOnFirst,
                referencedAssociation.getAPId(), getDependingItemVal().getAPId(),
                getRemovalOrderActionVal(), performedAction, getReferencedAssociation()
                        .isMandatory());
    }

    /**
     * This method is used to operate the dependency solution according to the solution type for
     * parent child relationships.
     * 
     * @return successCN - dependency solution is valid to perform.
     * 
     * @return errorCN - the dependency solution is not valid to perform.......
     */
    public ErrorCode resolve() {
        // Executes the solution by its resolve type and reports failure through the returned code
        // and the message stack. Types that create order actions, create constraints or remove a
        // reference first drop an existing IGN light constraint for the owner's association
        // through removeLightConstraint_IGN.
        try {

            String contextId = null;
            ErrorCode successCN = null;
            OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getorderAction());

            // Only the schedule-removal type locks the stored order action first, under a fresh
            // unique ApContext user id; the user tag is reset on both the failure and the success
            // path before the dispatch runs.
            if ((getorderAction() != null)
                    && (getResolveTypeVal() == ResolveActionType.resolveScheduleRemovalOrderActionCN)) {
                contextId = IdGen.uniqueId();
                ApContext.setUser(contextId);
                // Lock negotiable OA (removal)
                successCN = OmOrderAction.tryToLockOrderAction(orderActionHolder);
                if (successCN != ErrorCode.successCN) {
                    DependenciesManager
                            .pushTechMessage(381);
                    ApContext.resetUser();
                    return ErrorCode.errorCN;
                }
                ApContext.resetUser();
            }

            switch (getResolveTypeVal()) {

                case resolveCancelPendingOrderCN:
                case resolveCancelPendingOrderForAssociatedProductCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                    return resolveCancelPendingOrderForAssocPrduct();

                case resolveCreateOrderActionCN:
                    removeLightConstraint_IGN();
                    return resolveCreateOrderAction();

                case resolveCreateOaForAssociatedProductCN:
                    removeLightConstraint_IGN();
                    return resolveCreateOAForAssocProduct();

                case resolveCreateAssociationCN:
                    return resolveCreateAssociation();

                case resolveCreateConstraintCN:
                    removeLightConstraint_IGN();
                    return resolveCreateConstraint();

                case resolveCreateConstraintWithRescheduleCN:
                    removeLightConstraint_IGN();
                    return resolveCreateConstraintWithReschedule();

                case resolveCreateLightConstraintCN:
                    removeLightConstraint_IGN();
                    return resolveCreateLightConstraint();

                case resolveCreateConstraintWithTbcProductCN:
                    return resolveCreateConstraintWithTBCProduct();

                case resolveScheduleDependentOasCN:
                    return resolveScheduleDependingOAs();

                case resolveRemoveReferenceCN:
                    removeLightConstraint_IGN();
                    return resolveRemoveReference();

                case resolveScheduleRemovalOrderActionCN:
                    return resolveScheduleRemovalOA();

                case resolveReviveReferenceCN:
                    return resolveReviveReference();

                // Forced continuation has nothing to execute and reports success, like the default
                // branch.
                case resolveForcedContinuationCN:
                    return ErrorCode.successCN;

                default:
                    return ErrorCode.successCN;

            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    /**
     * This method creates a new order action.
     * 
     * @param iMainItem - holding APItem object.
     * @param oNewOAIDs - holding list of new order actions.
     * 
     * @return successCN - dependency solution is valid to perform.
     * 
     * @return errorCN - the dependency solution is not valid to perform.........
     */
    public ErrorCode doCreateNewOrderAction(ApItem iMainItem, ListHolder oNewOAIDs) {
        // Creates the new order action(s) for iMainItem and returns their unit ids in oNewOAIDs.
        // The order unit is the removal order action's own when the selected type changes
        // ownership or both share a customer, otherwise one the resolve service gives for the
        // item's customer. The rest depends on m_autoMode: null creates interactively, TRUE runs
        // AutoChangeProduct pre-negotiation, FALSE returns errorCN.
        try {
            oNewOAIDs.value = new ProtectableList(oNewOAIDs.value);
            AutoChangeProduct autoProcess = null;
            ErrorCode retStatus = ErrorCode.successCN;
            OmOrderAction relOrderAction = null;
            OmOrderAction newOA = null;
            String orderUnitId = null;
            ApResolveService resolveService = getdispOwner().getResolveServiceVal(
                    new ErrorCodeHolder());
            if (OaNameGroup.getInstance().isChangeOwnershipOA(getSelectedOrderActionTypeVal())
                    || getremovalOrderAction().getCustomerIdVal().equals(
                            iMainItem.getCustomerIdVal())) {
                orderUnitId = getremovalOrderAction().getOrderUnitIdVal();
            } else {
                // The session activity is read before getOrderId and set again after it, so the
                // session ends up holding the activity it had before that call.
                NegotiableBase activity = (NegotiableBase) IlSession.getSession()
                        .getActivityVal();

                orderUnitId = resolveService.getOrderId(iMainItem.getCustomerIdVal());
                IlSession.getSession().setActivityVal(activity);
            }
            boolean startProcess = false;
            if (getm_autoMode() == null) {

                ListHolder oNewOAIDsValueH = new ListHolder(oNewOAIDs.value);
                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                OmOrder order = getremovalOrderAction().getorder();
                // A move type builds a new initial process in the removal order action's order,
                // with its sales channel, service required date and, when a process definition
                // exists, its line of business, and with the depending item's main item as the
                // product.
                if (OaNameGroup.getInstance().isMoveOA(getselectedOrderActionType())) {
                    String lineOfBus = null;
                    PcProcessDefinition processDef = getremovalOrderAction()
                            .getInitialProcessDefinition();
                    if (processDef != null) {
                        lineOfBus = processDef.getlineOfBusiness();
                    }
                    InitialProcessService.OrderActionCreationInfo creationInfo = new InitialProcessService.OrderActionCreationInfo(
                            getselectedOrderActionType(), getremovalOrderAction()
                                    .getSalesChannelVal(), lineOfBus, getremovalOrderAction()
                                    .getServiceRequiredDateVal(), false);
                    newOA = InitialProcessService.getInstance().createInitialProcess(
                            order,
                            getremovalOrderAction(),
                            creationInfo,
                            order.getCustomerIdVal(),
                            order.getOrganizationOwnerIdVal(),
                            getDependingItemVal().getMainItem());
                    if (newOA != null) {
                        getDispOwnerVal().isNewOrderActionWasCreated = true;
                        newOA.updateApplicationDateForRetroactive();
                        newOA.getAPITEM_RELVal().copyAddress(getDispOwnerVal().getRemovedItemVal());
                        oNewOAIDs.value.add(newOA.getOrderUnitIdVal());
                        // In retroactive order mode the new item's provisioning date is copied
                        // from the removal order action's item.
                        if (order.getOrderModeVal() == OmOrder.retroActiveModeCN) {
                            newOA.getAPITEM_REL().setProvisioningDateVal(
                                    getremovalOrderAction().getAPITEM_REL()
                                            .getProvisioningDateVal());
                        }
                        // --------------- Create The Dependency ---------------------
                        // Get the last step in the new process for dependency
                        String preStepName = OmHooks.getPrerequisiteStepLogicalNameForDependency(
                                getDependenciesManager().getActivity(), newOA);
                        // Get the dependent step for the dependency
                        String depStepName = OmHooks.getDependentStepLogicalNameForDependency(
                                getDependenciesManager().getActivity(), getremovalOrderAction());
                        // Create the dependency
                        Dependency dependency = ActivityManager.getInstance()
                                .createDependencyBetweenStepInstances(newOA, preStepName,
                                        getremovalOrderAction(), depStepName);
                        // Without the dependency between the new process's prerequisite step and
                        // the removal order action's dependent step the creation counts as failed,
                        // although the new order action already exists.
                        if (dependency == null) {
                            return ErrorCode.errorCN;
                        }

                        setCurrentSRDToCreatedOA(newOA);
                    }

                    else {
                        return ErrorCode.errorCN;
                    }
                } else {
                    // Other types go through ApManager.changeProduct on the chosen order unit for
                    // this item's APId; the customer id is passed only when the selected type does
                    // not change the customer owner, and startProcess stays false.
                    String newCustomerID = null;
                    if (!OaNameGroup.getInstance().isChangingCustomerOwner(
                            getselectedOrderActionType())) {
                        newCustomerID = iMainItem.getCustomerIdVal();
                    }
                    ApManager.changeProduct(orderUnitId, EpiCollections.singletonTypedList(
                            String.class, iMainItem.getAPId()),
                            ProvideContextTP.PR,
                            null,
                            getselectedOrderActionType(),
                            oNewOAIDsValueH,
                            OmHooks.isCeaseDependancySolutionAllowedHook(), startProcess,
                            newCustomerID, retStatusH);
                    oNewOAIDs.value = new ProtectableList(oNewOAIDsValueH.value);

                    retStatus = retStatusH.value;
                    if (retStatus == ErrorCode.successCN) {
                        if ((oNewOAIDsValueH.value != null) && (!oNewOAIDsValueH.value.isEmpty())) {

                            getDispOwnerVal().isNewOrderActionWasCreated = true;

                            // Each returned id must load, and the first that does not ends with
                            // errorCN. Each loaded order action gets its application date updated,
                            // the retroactive provisioning date, the service required date
                            // alignment and, for change-ownership types, the select-offers flag.
                            Iterator iter = oNewOAIDs.value.iterator();
                            while (iter.hasNext()) {
                                String oaid = (String) iter.next();
                                OmOrderActionHolder oaH = new OmOrderActionHolder();
                                if (OmOrderAction.getOrderActionByUnitId(oaid, true, oaH) != ErrorCode.successCN
                                        || oaH.value == null) {
                                    return ErrorCode.errorCN;
                                }
                                oaH.value.updateApplicationDateForRetroactive();
                                if (order.getOrderModeVal() == OmOrder.retroActiveModeCN) {
                                    oaH.value
                                            .getAPITEM_REL()
                                            .setProvisioningDateVal(
                                                    getremovalOrderAction().getAPITEM_REL()
                                                            .getProvisioningDateVal());
                                }
                                setCurrentSRDToCreatedOA(oaH.value);

                                if (OaNameGroup.getInstance().isChangeOwnershipOA(
                                        oaH.value.getOrderTypeNameVal())) {
                                    oaH.value.setisPassedSelectOffersAndProductsActivity(true);
                                }
                            }

                        } else {
                            return ErrorCode.errorCN;
                        }

                    } else {
                        return ErrorCode.errorCN;
                    }
                }
            } else {
                // Automatic mode creates an AutoChangeProduct entity for the order unit and
                // selected type. A source product in state AS is used directly; otherwise its
                // order action becomes the source too, and a provide order action whose item has
                // order mode PR is refused.
                if (getm_autoMode()) {
                    IlEntityHolder autoProcessH = new IlEntityHolder(autoProcess);
                    retStatus = Factory.createEntity("mellano.oms.ics.AutoChangeProduct",
                            autoProcessH);
                    autoProcess = (AutoChangeProduct) autoProcessH.value;
                    if (retStatus != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    autoProcess.setSourceOrderUnitId(orderUnitId);
                    autoProcess.setAutoActionType(getselectedOrderActionType());

                    if (iMainItem.getVersionStateVal() == APStateTP.AS) {
                        autoProcess.setSourceProduct(iMainItem);
                    } else {
                        relOrderAction = iMainItem.getOrderAction();
                        if (relOrderAction != null
                                && ApController.isProvideOA(relOrderAction.getOrderTypeNameVal())) {
                            if (iMainItem.getOrderModeVal() == DynOrderModeTP.PR) {
                                return ErrorCode.errorCN;
                            }
                        }
                        autoProcess.setSourceOrderAction(relOrderAction);
                        autoProcess.setSourceProduct(iMainItem);
                    }
                    OmOrderActionHolder newOAH = new OmOrderActionHolder(newOA);
                    if (autoProcess.doPreNegotiation(newOAH) != ErrorCode.successCN
                            || newOAH.value == null) {
                        newOA = newOAH.value;
                        return ErrorCode.errorCN;
                    }
                    newOA = newOAH.value;
                    newOA.updateApplicationDateForRetroactive();

                    oNewOAIDs.value.add(Utils.strCast(newOA.getOrderUnitIdVal()));
                } else {
                    return ErrorCode.errorCN;
                }
            }
            return retStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Copies the removal order action's service required date onto the created order action only
     * when DateTime.compare(removal date, created date) returns exactly 1; any other result, a
     * null created order action or a missing removal order action leaves it unchanged.
     */
    private void setCurrentSRDToCreatedOA(OmOrderAction oa) {
        OmOrderAction removalOA = null;
        if (oa == null) {
            return;
        }

        if ((removalOA = getRemovalOrderActionVal()) == null) {
            return;
        }

        Date removalSRD = removalOA.getServiceRequiredDateVal();
        if (DateTime.compare(removalSRD, oa.getServiceRequiredDateVal()) == 1) {
            oa.setServiceRequiredDateVal(removalSRD);
        }
    }

    /**
     * This method updates a rendezvouz milestone date.
     * 
     * @param iApConstraint - holding a regular constraint.
     * @param iDate - holding due date.
     * @param oRecalculate - holding boolean value that indicates if the constraint should be
     *            recalculated.
     * @param oExplainInf - holding rescheduled explanation.
     * @param oStatus - Holds ErrorCode.successCN indicates successful operation.
     * 
     * @return true if successful, else false.
     */
    public boolean updateRendezvouzMSDate(ApOaConstraint iApConstraint, Date iDate,
            BooleanHolder oRecalculate, StringHolder oExplainInf, ErrorCodeHolder oStatus) {
        // Moves the enabling milestone of a rendezvous (RN) constraint to iDate; other constraint
        // types return true untouched. If isPossibleToScheduleOA finds order actions tied to that
        // milestone, their reference numbers join the milestone type, this order action's
        // reference and the date in an AHCanNotRescheduleRelatedOA text, and false is returned.
        // Otherwise the date is set, an AHEnablingOA_MSShouldBeReschedule text lists the new
        // dates, and the solution switches to resolveCreateConstraintWithRescheduleCN.
        try {
            List messageParams = new TypedList(String.class);
            boolean confirm = false;
            String msDatesForConfirmation = null;
            oStatus.value = ErrorCode.successCN;

            if (iApConstraint.getoaConstraintType() != ConstraintTypeTP.RN) {
                return true;
            }

            StringHolder oExplainInfValueH = new StringHolder(oExplainInf.value);
            if (!isPossibleToScheduleOA(iApConstraint.getenablingMSType(), iDate,
                    oExplainInfValueH, oStatus.value)) {
                oExplainInf.value = oExplainInfValueH.value;
                if (oStatus.value == ErrorCode.errorCN) {

                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            258, new TypedList(String.class), null,
                            null, null, null, 0);
                    return false;
                }
                deleteErrorMessages();
                messageParams.add(Utils.strCast(iApConstraint.getenablingMSType()));
                messageParams.add(Utils.strCast(getOrderActionVal().getReferenceNumberVal()));
                messageParams.add(Utils.strCast(iDate));
                messageParams.add(oExplainInf.value);
                setErrorMessage(getTextFromErrorMessage("AHCanNotRescheduleRelatedOA",
                        messageParams), messageParams, true);
                return false;
            }
            oExplainInf.value = oExplainInfValueH.value;
            BooleanHolder oRecalculateValueH = new BooleanHolder(oRecalculate.value);
            ErrorCodeHolder statusValueH = new ErrorCodeHolder(oStatus.value);
            if (!setDueDateByMSType(iApConstraint.getenablingMSType(), iDate, oRecalculateValueH,
                    statusValueH)) {
                oRecalculate.value = oRecalculateValueH.value;
                oStatus.value = statusValueH.value;
                if (oStatus.value != ErrorCode.successCN) {

                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            381, new TypedList(String.class), null, null,
                            null, null, 0);
                }
                return false;
            }
            oRecalculate.value = oRecalculateValueH.value;
            oStatus.value = statusValueH.value;
            messageParams.clear();
            messageParams.add(Utils.strCast(getOrderActionVal().getReferenceNumberVal()));
            messageParams.add(Utils.strCast(getOrderActionVal().getReferenceNumberVal()));
            msDatesForConfirmation = getMSDateForErrorMessage();
            // confirm is true only when the date text is null, which getMSDateForErrorMessage
            // returns after catching an exception; a normal date text is stored unconfirmed.
            if (msDatesForConfirmation != null) {
                confirm = false;
            } else {
                confirm = true;
            }
            messageParams.add(msDatesForConfirmation);
            setErrorMessage(getTextFromErrorMessage("AHEnablingOA_MSShouldBeReschedule",
                    messageParams), messageParams, confirm);
            setResolveTypeVal(ResolveActionType.resolveCreateConstraintWithRescheduleCN);
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method is used to reschedule order actions and create new constraints. It schedule the
     * order actions in parent/child way. The due date of the enablingOA will be define according to
     * removalOA due date.
     * 
     * @return errorCN - unable to create/ initialize this instance..
     */
    public ErrorCode scheduleOAandCreateConstraints() {
        // Schedules the stored order action, decides which of it and the removal order action is
        // the dependent one, records a light constraint for the referenced association, then
        // creates the applicable regular constraints. referencedAssociation and the owner must be
        // set, as both are dereferenced. In retroactive (RA) order mode the stored order action's
        // service required date is finally aligned with the removal order action's and
        // rescheduled.
        try {
            ErrorCode errStatus = null;
            List allConstraints = new ArrayList();
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
            BxMilestoneRs enablingMS = null;
            OmOrderAction depOA = null;
            OmOrderAction enOA = null;

            boolean isRestoreOA = ApResolveService.isRestoreOA(getremovalOrderAction());

            OmOrderActionHolder orderActionH = new OmOrderActionHolder(getorderAction());
            errStatus = scheduleOA(orderActionH);
            setorderAction(orderActionH.value);

            ApItem parentInRelation = null, childInRelation = null;

            if (errStatus != ErrorCode.successCN) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        381, new TypedList(String.class), null, null, null,
                        null, 0);
                return errStatus;
            }

            // Precedence reads (A && !restore) || (createOA && restore), where A is the
            // associated-product type, or a regular-constraint type on an owner whose reference
            // tab is AS. In those cases the stored order action depends on the removal one;
            // otherwise the removal order action depends on the stored one. Example:
            // resolveCreateOrderActionCN with a non-restore removal takes the else branch.
            if (((getresolveType() == ResolveActionType.resolveCreateOaForAssociatedProductCN)
                    || (((getresolveType() == ResolveActionType.resolveCreateConstraintWithRescheduleCN) || (getresolveType() == ResolveActionType.resolveCreateConstraintCN))
                            && (getdispOwner().getRefTypeVal() == APTabNameTP.AS)))
                    && (!isRestoreOA)
                    || (getresolveType() == ResolveActionType.resolveCreateOrderActionCN)
                    && (isRestoreOA)) {
                depOA = getorderAction();
                enOA = getremovalOrderAction();
            } else {
                depOA = getremovalOrderAction();
                enOA = getorderAction();
            }

            // create regular constraint
            ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
            allConstraints = ApOaConstraintList.getMostAppropriateConstraints(depOA
                    .getOrderTypeNameVal(), enOA.getOrderTypeNameVal(), depOA.getAPITEM_RELVal()
                    .getServiceTypeVal(), enOA.getAPITEM_RELVal().getServiceTypeVal(),
                    activityName, errStatusH);
            errStatus = errStatusH.value;
            if (errStatus != ErrorCode.successCN) {
                DependenciesManager.pushTechMessage(381);
                return errStatus;
            }

            // NOA when the owner recorded that a new order action was created, RUE otherwise.
            PerformedActionTypeTP.PerformedActionType action = getDispOwnerVal().isNewOrderActionWasCreated ? PerformedActionTypeTP.NOA
                    : PerformedActionTypeTP.RUE;

            boolean isDependentOnReferenced = false;
            boolean isDependentOnCurrent = false;
            BooleanHolder isASMode = new BooleanHolder();
            if (getDependenciesManager().isParentCurrentItemInRelation(
                    getReferencedAssociation().getAPIdVal(),
                    getDependingItemVal().getAPIdVal(), isASMode) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // Dependency flags: a move removal makes both sides dependent; a restore removal gives
            // the referenced side isASMode and the current side its inverse; any other removal
            // uses the opposite mapping.
            if (OaNameGroup.getInstance().isMoveOA(
                    getRemovalOrderActionVal().getOrderTypeNameVal())) {
                isDependentOnReferenced = true;
                isDependentOnCurrent = true;
            } else if (ApResolveService.isRestoreOA(getRemovalOrderActionVal())) {
                isDependentOnReferenced = isASMode.value;
                isDependentOnCurrent = !isASMode.value;
            } else {
                isDependentOnReferenced = !isASMode.value;
                isDependentOnCurrent = isASMode.value;
            }

            if (getDependenciesManager().createLightConstraint(getRemovalOrderActionVal(),
                    isDependentOnReferenced, getorderAction(), isDependentOnCurrent,
                    getReferencedAssociation().getAPId(), getDependingItemVal().getAPId(),
                    getRemovalOrderActionVal(), action, getReferencedAssociation().isMandatory()) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            // Regular constraints are skipped when either item is fictitious. For each constraint
            // the enabling milestone must exist on enOA, or message 164 ends the method; it is
            // constrained only while in status IN and when the resolve service finds no stronger
            // constraint already between the two order actions.
            if ((!(allConstraints == null)) && (!enOA.getAPITEM_RELVal().isFictitious())
                    && (!depOA.getAPITEM_RELVal().isFictitious())) {

                Iterator constraintIterator = allConstraints.iterator();
                while (constraintIterator.hasNext()) {
                    ApOaConstraint c = (ApOaConstraint) constraintIterator.next();

                    BxMilestoneRsHolder enablingMSH = new BxMilestoneRsHolder(enablingMS);
                    errStatus = enOA.getOAMilestoneByType(c.getenablingMSType(), enablingMSH);
                    enablingMS = enablingMSH.value;

                    if (!((errStatus != ErrorCode.successCN) || (enablingMS == null))) {
                        if (enablingMS.getMilestoneStatusVal() == MilestoneStatusTP.IN) {
                            // create constraint if no very similar one exist
                            if (!getdispOwner().getResolveServiceVal(errStatusH)
                                    .isMoreStrongConstraintExists(c, depOA, enOA, errStatusH)) {
                                errStatus = errStatusH.value;
                                if (errStatus != ErrorCode.successCN) {

                                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                            381,
                                            new TypedList(String.class), null, null, null, null,
                                            0);
                                    return errStatus;
                                }
                                errStatusH.value = c.createConstraint(depOA, enOA, ApResolveService
                                        .getDescription(depOA, enOA));
                            }
                            errStatus = errStatusH.value;
                            if (errStatus != ErrorCode.successCN) {

                                IlSession.getSession().getMESSAGE_STACKVal().push(
                                        381, new TypedList(String.class),
                                        null, null, null, null, 0);
                                return errStatus;
                            }
                        }
                    } else {

                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                164,
                                new TypedList(String.class), null, null, null, null, 0);
                        return errStatus;
                    }
                }
            }
            // Only in RA order mode, and only when the dates differ, is the service required date
            // copied from the removal order action and the order action rescheduled to it.
            if (getorderAction().getorder().getOrderModeVal() == DynOrderModeTP.RA) {
                if (DateTime.compareDate(getorderAction().getServiceRequiredDateVal(),
                        getremovalOrderAction().getServiceRequiredDateVal()) != 0) {
                    getorderAction().setServiceRequiredDateVal(
                            getremovalOrderAction().getServiceRequiredDateVal());
                    FoundationServices.getInstance().rescheduleOrderAction(getorderAction(),
                            getremovalOrderAction().getServiceRequiredDateVal());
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
     * This method schedules order action milestones.
     * 
     * @param orderActionH - holding the order action to be scheduled.
     * 
     * @return errorCN - unable to create/ initialize this instance..
     */
    public ErrorCode scheduleOA(OmOrderActionHolder orderActionH) {
        // The stack is fetched before the try block so the catch can push onto the same stack.
        IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
        try {
            ResolveActionType rsType = getResolveTypeVal();
            boolean recalculate = true;
            ScheduleMilestoneDateHolder scheduleObjH = new ScheduleMilestoneDateHolder();
            rescheduleLoop: while (recalculate) {
                recalculate = false;
                ListSet oaMss = orderActionH.value.getOA_MILESTONEsVal();
                Iterator msIterator = oaMss.iterator();
                while (msIterator.hasNext()) {
                    BxMilestoneRs ms = (BxMilestoneRs) msIterator.next();
                    ListSet omOaMsDds = getmsDueDates();
                    Iterator ddIterator = omOaMsDds.iterator();
                    while (ddIterator.hasNext()) {
                        OmOaMsDd dd = (OmOaMsDd) ddIterator.next();
                        // Date.compareTo is negative when the milestone is earlier than the
                        // request. Example: milestone on the 5th, request on the 7th, comp < 0,
                        // reschedule; milestone on the 9th, request on the 7th, comp > 0,
                        // reschedule only for the create-order-action type; equal dates are
                        // skipped. The milestone type match is tested after this.
                        int comp = ms.getDueDateVal().compareTo(dd.getDueDateVal());
                        if (comp >= 0
                                && (comp == 0 || rsType != ResolveActionType.resolveCreateOrderActionCN)) {
                            // since we handle enabling milestone
                            // if due date already exists no
                            // further change alllowed
                            continue;
                        }
                        if (!ms.getMilestoneTypeVal().equals(dd.getMilestoneTypeVal())) {
                            continue;
                        }
                        scheduleObjH.value = null;
                        if (ScheduleMilestoneDate.createObject(scheduleObjH) != ErrorCode.successCN) {

                            return ErrorCode.errorCN;
                        }
                        ScheduleMilestoneDate scheduleObj = scheduleObjH.value;
                        // call object oriented method to schedule OA milestones
                        if (scheduleObj.scheduleOAMilestonesByPreference(orderActionH, dd
                                .getMilestoneTypeVal(), dd.getDueDateVal(), null, null, false) != ErrorCode.successCN) {
                            return ErrorCode.errorCN;
                        }
                        getDependenciesManager().setIsRegularConstraintWasCreated(true);
                        // Clearing drops every message on the session stack, including ones pushed
                        // before this method was called. Then the scan restarts from the first
                        // milestone with a fresh list, since rescheduling one milestone can move
                        // others; the loop ends after a pass with no reschedule.
                        msgStack.clear();
                        recalculate = true;
                        continue rescheduleLoop;
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            msgStack.push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method check if it is possible to perform the rendezvouz constraint.
     * 
     * @param iMSType - holding milestone type
     * @param iDate - holding the date of milestone.
     * @param oRefNumbers - holding order action reference number.
     * @param oStatus - Holds ErrorCode.successCN indicates successful operation, else return false.
     * 
     * @return false - the dependency solution is not valid to perform.
     */
    public boolean isPossibleToScheduleOA(MilestoneTypeTP.MilestoneType iMSType, Date iDate,
            StringHolder oRefNumbers, ErrorCode oStatus) {
        // Tells whether the iMSType milestone of the stored order action can move without dragging
        // others along. For the two create-order-action types and forced continuation it returns
        // true at once. Otherwise reference numbers of rendezvous order actions for that type, and
        // of order actions with dependent milestones on it other than the removal order action,
        // are joined with commas into oRefNumbers; any collected number means false. Example:
        // rendezvous partners R1 and R2 give "R1,R2" and false.
        try {
            ListSet dependencies = new TypedListSet(BxMilestoneRs.class);
            ListSet referencedOAs = new TypedListSet(mellano.oms.oem.OmOrderAction.class);
            ListSet oaMss = new TypedListSet(BxMilestoneRs.class);
            boolean includeMe = false;
            switch (getResolveTypeVal()) {
                case resolveCreateOrderActionCN:
                case resolveForcedContinuationCN:
                case resolveCreateOaForAssociatedProductCN:
                    oStatus = ErrorCode.successCN;
                    return true;

                default:
                    oRefNumbers.value = null;
                    if (getorderAction() == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                164,
                                new TypedList(String.class), null, null, null, null, 0);
                        oStatus = ErrorCode.errorCN;
                        return false;
                    }

                    ListSetHolder referencedOAsH = new ListSetHolder(referencedOAs);
                    BooleanHolder includeMeH = new BooleanHolder(includeMe);
                    oStatus = getorderAction().getRendezvousOrderActions(referencedOAsH, iMSType,
                            includeMeH);
                    referencedOAs = new ProtectableListSet(referencedOAsH.value);
                    includeMe = includeMeH.value;
                    if (oStatus != ErrorCode.successCN) {
                        // A lookup failure sets oRefNumbers to NONAME before returning false, so
                        // callers still get a text for the message.
                        oRefNumbers.value = "NONAME";
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                258, new TypedList(String.class), null, null,
                                null, null, 0);
                        return false;
                    }
                    Iterator rOAIterator = referencedOAs.iterator();
                    while (rOAIterator.hasNext()) {
                        OmOrderAction rOA = (OmOrderAction) rOAIterator.next();
                        if (oRefNumbers.value != null) {
                            oRefNumbers.value = oRefNumbers.value + ",";
                        } else {
                            oRefNumbers.value = "";
                        }
                        oRefNumbers.value = oRefNumbers.value
                                + Utils.strCast(rOA.getReferenceNumberVal());
                    }
                    // all order actions scheduled on the dependencies
                    oaMss = new ProtectableListSet(getorderAction().getOA_MILESTONEsVal());
                    Iterator msIterator = oaMss.iterator();
                    while (msIterator.hasNext()) {
                        BxMilestoneRs ms = (BxMilestoneRs) msIterator.next();
                        if (ms.getMilestoneTypeVal() != iMSType) {
                            continue;
                        }

                        ListSetHolder dependenciesH = new ListSetHolder(dependencies);
                        oStatus = ms.getDependentMilestones(true, dependenciesH);
                        dependencies = new ProtectableListSet(dependenciesH.value);

                        if (oStatus != ErrorCode.successCN) {
                            oRefNumbers.value = "NONAME";

                            IlSession.getSession().getMESSAGE_STACKVal().push(
                                    381, new TypedList(String.class), null,
                                    null, null, null, 0);
                            return false;
                        }
                        Iterator dpIterator = dependencies.iterator();
                        while (dpIterator.hasNext()) {
                            BxMilestoneRs dp = (BxMilestoneRs) dpIterator.next();
                            // Dependents belonging to the removal order action, matched by
                            // reference number, are skipped since that order action is the one
                            // driving the change.
                            if (dp.getOrderActionRefNum().equals(
                                    getremovalOrderAction().getReferenceNumberVal())) {
                                continue;
                            }
                            if (oRefNumbers.value != null) {
                                oRefNumbers.value = oRefNumbers.value + ",";
                            } else {
                                oRefNumbers.value = "";
                            }
                            oRefNumbers.value = oRefNumbers.value
                                    + Utils.strCast(dp.getOrderActionRefNum());
                        }
                    }
                    if (oRefNumbers.value != null) {
                        return false;
                    }
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method create a regular constraint.
     * 
     * @return errorCN - unable to create/ initialize this instance..
     */
    public ErrorCode createConstraintWithTBCProduct() {
        // Looks at the stored order action's child order actions and, for the first one whose
        // parent relation text equals cancelledCN, records a COA light constraint between the
        // removal order action (dependent flag true) and that child (flag false) for the owner's
        // association. Only the first match is used; with no match nothing is created and success
        // is returned.
        try {
            ListSet childOAs = new TypedListSet(OmOrderAction.class);

            if (getorderAction() == null) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        164, new TypedList(String.class), null, null, null,
                        null, 0);
                return ErrorCode.errorCN;
            }
            // Get all children order actions
            ListSetHolder childOAsH = new ListSetHolder(childOAs);
            getorderAction().getOMORDER_ACTION_CHILDsVal(true, childOAsH);
            childOAs = new ProtectableListSet(childOAsH.value);

            Iterator oaIterator = childOAs.iterator();
            while (oaIterator.hasNext()) {
                OmOrderAction oa = (OmOrderAction) oaIterator.next();
                if (oa.getParentRelationVal().toString().equals(cancelledCN)) {
                    ApAssociation association = getDispOwnerVal().getAssociationRef();

                    if (getDependenciesManager().createLightConstraint(
                            getRemovalOrderActionVal(), true, oa, false, association.getAPId(),
                            getDependingItemVal().getAPId(), getRemovalOrderActionVal(),
                            PerformedActionTypeTP.COA, association.isMandatory()) != ErrorCode.successCN) {
                        return ErrorCode.errorCN;
                    }
                    break;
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
     * This method returns CSR confirmation flag.
     * 
     * @param iIndex - holding an index in the list.
     * 
     * @return true if CSR confirmed, else false.
     */
    public boolean isConfirmedByCSR(int iIndex) {
        // With due-date propagation on, iIndex addresses one entry and an out-of-range index gives
        // false; with it off, only entry 0 is consulted and iIndex is ignored. An empty list gives
        // false.
        try {
            if (getconfirmedByCSR().isEmpty()) {
                return false;
            }
            if (ApResolveService.propagateMSDDChange()) {
                if ((iIndex < 0) || (iIndex > (getconfirmedByCSR().size() - 1))) {
                    return false;
                }
            } else {
                iIndex = 0;
            }
            return (Boolean) getconfirmedByCSR().get(iIndex);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method sets CSR confirmation flag.
     * 
     * @param iIndex - holding an index in the list.
     * @param newval - holding a boolean value.
     * 
     */
    public void setConfirmedByCSRByIndex(int iIndex, boolean newval) {
        // An empty list gets the value appended whatever iIndex is. Otherwise, with propagation
        // on, an out-of-range index is ignored without a message; with it off, entry 0 is
        // overwritten.
        try {
            if (getconfirmedByCSR().isEmpty()) {
                addconfirmedByCSR(new Boolean(newval));
                return;
            }
            if (ApResolveService.propagateMSDDChange()) {
                if ((iIndex >= 0) && (iIndex <= (getconfirmedByCSR().size() - 1))) {
                    setconfirmedByCSR(iIndex, new Boolean(newval));
                }
            } else {
                setconfirmedByCSR(0, new Boolean(newval));
            }
            return;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * This method sets the confirm by CSR value.
     * 
     * @param newval - holding the value to be set.
     * 
     */
    public void setConfirmedByCSRVal(List newval) {
        // Replaces the confirmation list as a whole; keeping it aligned with errorMessages and
        // errorParameters is left to the caller.
        try {
            setconfirmedByCSR(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method gets the confirm by CSR value.
     * 
     * @return the confirm by CSR value.
     */
    public List getConfirmedByCSRVal() {
        try {
            return getconfirmedByCSR();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * This method deletes the error messages, their parameters and the CSR confirmations.
     * 
     */
    public void deleteErrorMessages() {
        // Resets all three parallel lists together so their indexes stay aligned.
        try {
            seterrorMessages(Collections.EMPTY_LIST);
            seterrorParameters(Collections.EMPTY_LIST);
            setconfirmedByCSR(Collections.EMPTY_LIST);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * This method returns error message by index.
     * 
     * @param iIndex - holding message index
     * 
     * @return error message, else null.
     */
    public String getErrorMessageByIndex(int iIndex) {
        // Same indexing rule as isConfirmedByCSR: null for an empty list or, with propagation on,
        // for an out-of-range index; entry 0 when propagation is off.
        try {
            if (geterrorMessages().isEmpty()) {
                return null;
            }
            if (ApResolveService.propagateMSDDChange()) {
                if ((iIndex < 0) || (iIndex > (geterrorMessages().size() - 1))) {
                    return null;
                }
            } else {
                iIndex = 0;
            }
            return (String) geterrorMessages().get(iIndex);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method returns the comple error message. The error message is a string concatenate of the
     * error messages in the errorMessage list.
     * 
     * @return the comple error message.
     */
    public String getComplexErrorMessage() {
        // With propagation on, the stored messages are joined with commas, e.g. ["A", "B"] gives
        // "A,B"; with it off, only the first message is returned. An empty list gives null.
        try {
            String complexErrorMessage = null;
            if (geterrorMessages().isEmpty()) {
                return null;
            }
            if (ApResolveService.propagateMSDDChange()) {
                Iterator emIterator = geterrorMessages().iterator();
                while (emIterator.hasNext()) {
                    String em = (String) emIterator.next();
                    if (complexErrorMessage != null) {
                        complexErrorMessage = complexErrorMessage + ",";
                    } else {
                        complexErrorMessage = "";
                    }
                    complexErrorMessage = complexErrorMessage + em;
                }
            } else {
                complexErrorMessage = (String) geterrorMessages().get(0);
            }
            return complexErrorMessage;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method stores the error message to error message list.
     * 
     * @param iMessage - holding message name.
     * @param iParameters - holding message list of parameters.
     * @param iConfirmation - holding CSR decision. Is holding true if CSR was confirm, else false.
     * 
     */
    public void setErrorMessage(String iMessage, List iParameters, boolean iConfirmation) {
        // With propagation off, or with no parameters, the lists are cleared and this becomes the
        // only message. With propagation on, an entry with the same text and the same first
        // parameter is updated in place, parameters and confirmation at its index; otherwise the
        // message, its parameters and its confirmation are appended at one new index. Example:
        // storing the same reschedule text twice for the same milestone type replaces the first
        // entry.
        try {
            if ((!ApResolveService.propagateMSDDChange())
                    || (iParameters == null || iParameters.isEmpty())) {
                deleteErrorMessages();
            } else {
                // check for identical parameters
                List thisParams = new ArrayList(geterrorParameters());
                int i = 0;
                String firstParam = (String) iParameters.get(0);

                // The search walks the messages while i tracks the parallel index; the parameter
                // list is copied so the matching slot can be replaced and the whole list stored
                // back.
                Iterator it = geterrorMessages().iterator();
                while (it.hasNext()) {
                    String em = (String) it.next();
                    if (em.equals(iMessage)) {
                        List tmpList = (List) thisParams.get(i);
                        if (firstParam.equals((String) tmpList.get(0))) {
                            thisParams.set(i, new ProtectableList(iParameters));
                            seterrorParameters(thisParams);
                            if (iConfirmation) {
                                setconfirmedByCSR(i, Boolean.TRUE);
                            } else {
                                setconfirmedByCSR(i, Boolean.FALSE);
                            }
                            return;
                        }
                    }
                    i++;
                }
            }
            // Appended at the same new index in all three lists.
            adderrorMessages(iMessage);
            adderrorParameters(iParameters);
            if (iConfirmation) {
                addconfirmedByCSR(Boolean.TRUE);
            } else {
                addconfirmedByCSR(Boolean.FALSE);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * This method sets the error messages values.
     * 
     * @param newval - A list of error messages.
     * 
     */
    public void setErrorMessagesVal(List newval) {
        try {
            seterrorMessages(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method gets the error messages values.
     * 
     * @return values of error messages.
     */
    public List getErrorMessagesVal() {
        try {
            return geterrorMessages();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * This method adds one element to the error messages list.
     * 
     * @param newval - error messages/
     * @return true if successful else false.
     */
    public boolean addErrorMessages(String newval) {
        // Appends only to the message list, without a matching parameter list or confirmation.
        return adderrorMessages(newval);
    }

    /**
     * This method sets the error parameters list.
     * 
     * @param newval - a list of error parameters
     * 
     */
    public void setErrorParametersVal(List newval) {
        try {
            seterrorParameters(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method gets the error parameters list.
     * 
     * @return a list of error parameters.
     */
    public List getErrorParametersVal() {
        try {
            return geterrorParameters();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /**
     * This method gets the error parameters by index.
     * 
     * @param iIndex - holding an index of parameter.
     * 
     * @return parameter by index if successful, else an empty list.
     */
    public List getErrorParametersByIndex(int iIndex) {
        try {
            // Unlike the message and confirmation lookups, this ignores the propagation setting
            // and returns the empty list for any index outside the stored range.
            if ((iIndex < 0) || (iIndex > (geterrorParameters().size() - 1))) {
                return Collections.EMPTY_LIST;
            }
            return (List) geterrorParameters().get(iIndex);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * This method delete error paramters.
     * 
     */
    public void deleteErrorParameters() {
        // Clears only the parameters; messages and confirmations keep their length.
        try {
            seterrorParameters(Collections.EMPTY_LIST);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * This method gets the milestone due dates values.
     * 
     * @return value of milestone due dates.
     * 
     */
    public ListSet getMSDueDatesVal() {
        try {
            return getmsDueDates();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method sets the milestone due dates values.
     * 
     * @return errorCN - unable to create a milestone due date.
     * 
     */
    public ErrorCode setMSDueDatesVal(ListSet iMsDueDates) {
        // Replaces the requested due dates with new OmOaMsDd records, each created under a fresh
        // unique id and given the input's date and milestone type. A creation failure pushes
        // message 164 and leaves the records added so far in place; a null input throws and gives
        // errorCN.
        try {
            OmOaMsDd newMSDueDate = null;
            // Erase the changes that has been done before
            setmsDueDates(EpiCollections.EMPTY_LISTSET);

            Iterator msIterator = iMsDueDates.iterator();
            while (msIterator.hasNext()) {
                OmOaMsDd ms = (OmOaMsDd) msIterator.next();
                newMSDueDate = OmOaMsDd.create(IdGen.uniqueId());

                if (newMSDueDate == null) {

                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            164,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                newMSDueDate.setDueDateVal(ms.getDueDateVal());
                newMSDueDate.setMilestoneTypeVal(ms.getMilestoneTypeVal());
                addmsDueDates(newMSDueDate);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets due date by milestone type.
     * 
     * @param iMSType - holding type of the milestone.
     * 
     * @return te due date, else return null.
     */
    public Date getDueDateByMSType(MilestoneTypeTP.MilestoneType iMSType) {
        // Looks in priority order: the dates requested in this solution, then the stored order
        // action's milestones, or, when there is no order action, the cached base due dates.
        // Returns null when the type is found in none of them.
        try {
            ListSet oaMss = new TypedListSet(BxMilestoneRs.class);

            // search in the new DD's in the solution
            Iterator ddIterator = getmsDueDates().iterator();
            while (ddIterator.hasNext()) {
                OmOaMsDd dd = (OmOaMsDd) ddIterator.next();
                if (iMSType.equals(dd.getMilestoneTypeVal())) {
                    return dd.getDueDateVal();
                }
            }

            // search in the existing DD's in the order action
            if (getorderAction() != null) {
                oaMss = new ProtectableListSet(getorderAction().getOA_MILESTONEsVal());
                Iterator msIterator = oaMss.iterator();
                while (msIterator.hasNext()) {
                    BxMilestoneRs ms = (BxMilestoneRs) msIterator.next();
                    if (iMSType.equals(ms.getMilestoneTypeVal())) {
                        return ms.getDueDateVal();
                    }
                }
            } else {
                // search in the DD's in the base version
                Iterator bdIterator = getbaseDueDates().iterator();
                while (bdIterator.hasNext()) {
                    OmOaMsDd bd = (OmOaMsDd) bdIterator.next();
                    if (iMSType.equals(bd.getMilestoneTypeVal())) {
                        return bd.getDueDateVal();
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the due date id by milestone type.
     * 
     * @param io_msDueDates - holding a list of due dates.
     * @param iMSType - holding a milestone type.
     * @param iDate - holding a due date.
     * @param o_isNewMilestone - set to false if a due date of the milestone type was updated.
     * 
     * @return true if successful else false.
     */
    protected boolean setDueDateIdNeeded(ListSetHolder io_msDueDates,
            MilestoneTypeTP.MilestoneType iMSType, Date iDate, BooleanHolder o_isNewMilestone) {
        // Returns true only when an entry of the type already holds the very same Date instance,
        // since == compares references; an equal but distinct Date counts as a change. Otherwise
        // each entry of that type gets iDate, o_isNewMilestone turns false, and false is returned
        // so the caller goes on to compare and propagate.
        try {
            Iterator msIterator = io_msDueDates.value.iterator();
            while (msIterator.hasNext()) {
                OmOaMsDd ms = (OmOaMsDd) msIterator.next();
                if (iMSType.equals(ms.getMilestoneTypeVal())) {
                    if (ms.getDueDateVal() == iDate) {
                        return true;
                    }
                    ms.setDueDateVal(iDate);
                    o_isNewMilestone.value = false;
                }
            }
            return false;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method creates a new milestone due date.
     * 
     * @param iMSType - holding a milestone type.
     * @param iDate - holding a due date.
     * @param o_newMSDueDate - holds the created milestone due date.
     * @param oStatus - Holds a status of the method
     * 
     * @return true if successful, else return false.
     */
    protected boolean createNewMSDueDate(MilestoneTypeTP.MilestoneType iMSType, Date iDate,
            OmOaMsDdHolder o_newMSDueDate, ErrorCodeHolder oStatus) {
        // Creates an anonymous OmOaMsDd through Factory.CreateAnon, unlike setMSDueDatesVal which
        // creates keyed records; a null result pushes message 164 and sets errorCN.
        try {
            o_newMSDueDate.value = (OmOaMsDd) Factory.CreateAnon(OmOaMsDd.class);
            if (o_newMSDueDate.value == null) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        164,
                        new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return false;
            }

            o_newMSDueDate.value.setDueDateVal(iDate);
            o_newMSDueDate.value.setMilestoneTypeVal(iMSType);

            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method propagated milestone due dates change.
     * 
     * @param typeOA - order action type
     * @param io_actualMSDueDates - a list of actual milestone due dates
     * @param iMSType - holding a milestone type.
     * @param iDate - holding a due date.
     * @param oRecalculate - holding a boolean value that indicates if due dates should be
     *            recalculated
     * @param tempDiff - difference in seconds to shift the following milestone by
     * @param oStatus - Holds a status of the method
     * 
     * @return true if successful, else return false.
     */
    protected boolean propogateMSChange(ActionTypeTP.ActionType typeOA,
            ListSetHolder io_actualMSDueDates, MilestoneTypeTP.MilestoneType iMSType, Date iDate,
            BooleanHolder oRecalculate, double tempDiff, ErrorCodeHolder oStatus) {

        // Shifts the milestone that follows iMSType by tempDiff seconds, then calls
        // setDueDateByMSType for it, which can call back here for the next one, so a change
        // ripples down the sequence. The working list takes each actual entry, replaced by the
        // requested entry of the same type when one exists.
        try {
            ListSet baseMSDueDates = EpiCollections.EMPTY_LISTSET;
            ListSet tempMSDueDates = new TypedListSet(OmOaMsDd.class);
            int i = 0, j = 0;
            Date tempDate = null, tempDateBase = null, tempDateBase1 = null;
            double diffDefault = Double.NaN, diffActual = Double.NaN;
            String explainInf = null;
            boolean nestedRecalculate = false;
            List params = new TypedList(String.class);

            baseMSDueDates = new ProtectableListSet(getBaseDueDatesByType(typeOA, oStatus));
            if (oStatus.value == ErrorCode.errorCN) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        381, new TypedList(String.class), null, null, null,
                        null, 0);
                return false;
            }

            Iterator bmsIterator = io_actualMSDueDates.value.iterator();
            while (bmsIterator.hasNext()) {
                OmOaMsDd bms = (OmOaMsDd) bmsIterator.next();

                boolean isBase = true;
                Iterator msIterator = getmsDueDates().iterator();
                while (msIterator.hasNext()) {

                    OmOaMsDd ms = (OmOaMsDd) msIterator.next();
                    if (ms.getMilestoneTypeVal().equals(bms.getMilestoneTypeVal())) {
                        tempMSDueDates.add(ms);
                        isBase = false;
                        break;
                    }
                }
                if (isBase) {
                    tempMSDueDates.add(bms);
                }
            }

            // i ends one past the matched position, so get(i) is the next milestone. Example: for
            // types [A, B, C] and iMSType B, i becomes 2 and C is shifted. A match on the last
            // entry, or no match, leaves i equal to the size and returns true with nothing to
            // shift.
            Iterator tmsIterator = tempMSDueDates.iterator();
            while (tmsIterator.hasNext()) {
                OmOaMsDd tms = (OmOaMsDd) tmsIterator.next();
                i++;
                if (iMSType.equals(tms.getMilestoneTypeVal())) {
                    break;
                }
            }

            if (i == tempMSDueDates.size()) {
                return true;
            }

            tempDate = ((OmOaMsDd) tempMSDueDates.get(i)).getDueDateVal();
            tempDateBase = ((OmOaMsDd) baseMSDueDates.get(i)).getDueDateVal();
            tempDateBase1 = ((OmOaMsDd) baseMSDueDates.get(i - 1)).getDueDateVal();

            DoubleHolder diffActualH = new DoubleHolder(diffActual);
            DateTime.getDiffInSeconds(tempDate, iDate, diffActualH);
            diffActual = diffActualH.value;

            DoubleHolder diffDefaultH = new DoubleHolder(diffDefault);
            DateTime.getDiffInSeconds(tempDateBase, tempDateBase1, diffDefaultH);
            diffDefault = diffDefaultH.value;

            DateHolder tempDateH = new DateHolder(tempDate);
            DateTime.addSeconds(tempDateH, tempDiff);
            tempDate = tempDateH.value;
            // The shifted date is checked with isPossibleToScheduleOA first; when other order
            // actions block it, an AHCanNotRescheduleRelatedOA text is stored and false returned.
            StringHolder explainInfH = new StringHolder(explainInf);
            if (!isPossibleToScheduleOA(((OmOaMsDd) tempMSDueDates.get(i)).getMilestoneTypeVal(),
                    tempDate, explainInfH, oStatus.value)) {
                explainInf = explainInfH.value;
                if (oStatus.value == ErrorCode.errorCN) {

                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            258, new TypedList(String.class),
                            null, null, null, null, 0);
                    return false;
                }
                deleteErrorMessages();
                params.add(Utils.strCast(iMSType));
                params.add(Utils.strCast(getOrderActionVal().getReferenceNumberVal()));
                params.add(Utils.strCast(tempDate));
                params.add(explainInf);
                setErrorMessage(getTextFromErrorMessage("AHCanNotRescheduleRelatedOA", params),
                        params, true);
                return false;
            }
            explainInf = explainInfH.value;
            // oRecalculate is raised so callers rescan their constraints after the cascade.
            oRecalculate.value = true;

            BooleanHolder nestedRecalculateH = new BooleanHolder(nestedRecalculate);
            setDueDateByMSType(((OmOaMsDd) tempMSDueDates.get(i)).getMilestoneTypeVal(),
                    tempDate, nestedRecalculateH, oStatus);
            if (oStatus.value == ErrorCode.errorCN) {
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
     * This method is used to set due dates for a milestone. It will add a new element in the
     * _ActualDueDates that will be used later to display the current DD's and new DD's
     * 
     * @param iMSType - holding a milestone type.
     * @param iDate - holding a due date.
     * @param oRecalculate - holding a boolean value that indicates if due dates should be
     *            recalculated.
     * @param oStatus - Holds a status of the method
     * 
     * @return true if successful, else return false.
     */
    public boolean setDueDateByMSType(MilestoneTypeTP.MilestoneType iMSType, Date iDate,
            BooleanHolder oRecalculate, ErrorCodeHolder oStatus) {
        // Records iDate as the requested due date for iMSType and, when propagation is on,
        // cascades the change to the following milestones. A null type or date pushes message 398
        // and fails. An entry already holding the same Date instance ends the call; an existing
        // entry is updated; otherwise a new entry is added and the list re-sorted.
        try {
            OmOaMsDd newMSDueDate = null;
            boolean isNewMilestone = false;
            ListSet actualMSDueDates = new TypedListSet(OmOaMsDd.class);
            ActionTypeTP.ActionType typeOA = null;
            double tempDiff = Double.NaN;

            oStatus.value = ErrorCode.successCN;
            oRecalculate.value = false;

            if (iMSType == null) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        398, EpiCollections
                                .singletonTypedList(String.class, "i_MSType"), null, null, null,
                        null, 0);
                oStatus.value = ErrorCode.errorCN;
                return false;
            }

            if (iDate == null) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        398, EpiCollections
                                .singletonTypedList(String.class, "i_date"), null, null, null,
                        null, 0);
                oStatus.value = ErrorCode.errorCN;
                return false;
            }

            isNewMilestone = true;
            ListSetHolder msDueDatesH = new ListSetHolder(getmsDueDates());
            BooleanHolder isNewMilestoneH = new BooleanHolder(isNewMilestone);
            if (setDueDateIdNeeded(msDueDatesH, iMSType, iDate, isNewMilestoneH)) {
                setmsDueDates(msDueDatesH.value);
                isNewMilestone = isNewMilestoneH.value;
                return true;
            }
            setmsDueDates(msDueDatesH.value);
            isNewMilestone = isNewMilestoneH.value;
            if (isNewMilestone) {
                // the new milestone must be added as a new due date to be set
                OmOaMsDdHolder newMSDueDateH = new OmOaMsDdHolder(newMSDueDate);
                if (!createNewMSDueDate(iMSType, iDate, newMSDueDateH, oStatus)) {
                    newMSDueDate = newMSDueDateH.value;
                    return false;
                }
                newMSDueDate = newMSDueDateH.value;
                addmsDueDates(newMSDueDate);
                // sort collection
                List ul = new ArrayList(getmsDueDates());
                // Sorted by the position of each milestone code in ApResolveService.MILESTONETYPES
                // through compareMileStones, then wrapped in a UniqueList.
                Collections.sort(ul, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return ApDependencySolution.compareMileStones((OmOaMsDd) o1, (OmOaMsDd) o2);
                    }
                });
                setmsDueDates(new UniqueList(ul));
            }

            // The order action type that selects base due dates comes from the stored order
            // action, or from the selected type when no order action exists yet.
            if (getorderAction() != null) {
                typeOA = getOrderActionVal().getOrderTypeNameVal();
            } else {
                typeOA = getselectedOrderActionType();
            }

            actualMSDueDates = new ProtectableListSet(getActualDueDatesByType(typeOA, oStatus));
            if (oStatus.value == ErrorCode.errorCN) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        381, new TypedList(String.class), null, null, null,
                        null, 0);
                return false;
            }
            // test the new DD and the current DD
            Iterator amsIterator = actualMSDueDates.iterator();
            // A requested date equal to the actual one ends the call with true. Otherwise tempDiff
            // comes from DateTime.getDiffInSeconds(iDate, actual) for the first actual entry of
            // this type, e.g. 7200 seconds between 10:00 and 12:00, and propogateMSChange later
            // shifts the following milestone by that amount.
            while (amsIterator.hasNext()) {
                OmOaMsDd ams = (OmOaMsDd) amsIterator.next();
                if (!ams.getMilestoneTypeVal().equals(iMSType)) {
                    continue;
                }
                if (iDate.equals(ams.getDueDateVal())) {
                    return true;
                }
                DoubleHolder tempDiffH = new DoubleHolder(tempDiff);
                DateTime.getDiffInSeconds(iDate, ams.getDueDateVal(), tempDiffH);
                tempDiff = tempDiffH.value;
                break;
            }

            // propagate the date change
            if (ApResolveService.propagateMSDDChange()) {
                // Without propagation the new requested date is stored and nothing else moves.
                ListSetHolder actualMSDueDatesH = new ListSetHolder(actualMSDueDates);
                boolean functionStatus = propogateMSChange(typeOA, actualMSDueDatesH, iMSType,
                        iDate, oRecalculate, tempDiff, oStatus);
                actualMSDueDates = new ProtectableListSet(actualMSDueDatesH.value);
                return functionStatus;
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This method returns a value that represents the milestone date for display in the error
     * message.
     * 
     * @return string that represents the milestone date for display in the error message.
     */
    public String getMSDateForErrorMessage() {
        // Produces the date text for confirmation messages. With propagation off, only a Completed
        // date requested, or DISPLAY_MILESTONE_DATES off, it is the first requested Completed date
        // in GUI format, or an empty string when none exists. Otherwise it lists every requested
        // date with its milestone code as "date " plus ",d1 (X milestone),d2 (Y milestone)", and
        // the leading "date ," is then removed.
        try {
            String outString = "";
            boolean propagate = ApResolveService.propagateMSDDChange();
            boolean onlyCompleted = false;
            // check if dd are only complete milestone
            if ((!getmsDueDates().isEmpty()) && (getmsDueDates().size() == 1)
                    && (((OmOaMsDd) getmsDueDates().get(0)).getMilestoneTypeVal().equals(
                            MilestoneTypeTP.Completed))) {
                onlyCompleted = true;
            }
            if ((!propagate) || ((onlyCompleted) || (!ApResolveService.DISPLAY_MILESTONE_DATES))) {
                Iterator msIterator = getmsDueDates().iterator();
                while (msIterator.hasNext()) {
                    OmOaMsDd milestoneDueDate = (OmOaMsDd) msIterator.next();
                    if (milestoneDueDate.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed)) {
                        outString = outString
                                + ApResolveService.getDateInGuiFormat(milestoneDueDate
                                        .getDueDateVal());
                        break;
                    }
                }
                return outString;
            } else {
                outString = "date ";
                Iterator msIterator = getmsDueDates().iterator();
                while (msIterator.hasNext()) {
                    OmOaMsDd milestoneDueDate = (OmOaMsDd) msIterator.next();
                    outString = outString
                            + ","
                            + ApResolveService.getDateInGuiFormat(milestoneDueDate.getDueDateVal())
                            + " ("
                            + milestoneDueDate.getMilestoneTypeVal().getCode()
                            + " milestone)";
                }
                // With no requested dates the text stays "date ", which holds no "date ," to
                // remove.
                if (outString.length() > 1) {
                    StringHolder outStringH = new StringHolder(outString);
                    Ilstring.replaceFirst(outStringH, "date ,", "");
                    outString = outStringH.value;
                }
            }
            return outString;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method returns a list of a milestones dates according to order action type.
     * 
     * @param iType - holding order action type
     * @param oStatus - Holds a status of the method
     * 
     * @return a list of milestone due dates, or an empty list on failure.
     */
    public ListSet getBaseDueDatesByType(ActionTypeTP.ActionType iType, ErrorCodeHolder oStatus) {
        // Computes once and caches: a non-empty cached list is returned without looking at iType.
        // The item is the removed item for the schedule-removal type and the depending item
        // otherwise; its business process name for iType gives the default milestone dates, which
        // ApResolveService.dueDateCorrection adjusts before they are cached. Failures return an
        // empty set, with errorCN or the lookup status in oStatus.
        try {
            String businessName = null;
            ApItem item = null;

            if (!getbaseDueDates().isEmpty()) {
                return getbaseDueDates();
            }
            switch (getResolveTypeVal()) {
                case resolveScheduleRemovalOrderActionCN:
                    item = getremovedItem();
                    break;
                default:
                    break;
            }
            if (item == null) {
                item = getdependingItem();
            }

            StringHolder businessNameH = new StringHolder(businessName);
            oStatus.value = ApResolveService.getBusinessProcessNameByAction(item, iType,
                    businessNameH);
            businessName = businessNameH.value;
            if ((oStatus.value != ErrorCode.successCN) || (businessName == null)) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        164, new TypedList(String.class), null, null, null,
                        null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }

            ListSetHolder baseDueDatesH = new ListSetHolder(getbaseDueDates());
            oStatus.value = OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName,
                    null, baseDueDatesH);
            setbaseDueDates(baseDueDatesH.value);
            if (oStatus.value != ErrorCode.successCN) {

                IlSession.getSession().getMESSAGE_STACKVal().push(
                        381, new TypedList(String.class), null, null, null,
                        null, 0);
                return EpiCollections.EMPTY_LISTSET;
            }

            baseDueDatesH = new ListSetHolder(getbaseDueDates());
            ApResolveService.dueDateCorrection(baseDueDatesH, false);
            setbaseDueDates(baseDueDatesH.value);
            return getbaseDueDates();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method gets the actual due dates solutions for scheduling.
     * 
     * @param oStatus - Holds a status of the method
     * 
     * @return a list of milestone due dates.
     */
    protected ListSet getActualDueForScheduleDependentOAs(ErrorCodeHolder oStatus) {
        // Appends one anonymous OmOaMsDd per milestone of the stored order action, copying date
        // and type, then returns the actual list; the stored order action must not be null, or the
        // exception path returns an empty set.
        try {
            ListSet oaMss = EpiCollections.EMPTY_LISTSET;
            OmOaMsDd newMSDueDate = null;

            oaMss = new ProtectableListSet(getorderAction().getOA_MILESTONEsVal());
            Iterator msIterator = oaMss.iterator();
            while (msIterator.hasNext()) {
                BxMilestoneRs ms = (BxMilestoneRs) msIterator.next();

                newMSDueDate = (OmOaMsDd) Factory.CreateAnon(OmOaMsDd.class);
                if (newMSDueDate == null) {

                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            164,
                            new TypedList(String.class), null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                    return EpiCollections.EMPTY_LISTSET;
                }

                newMSDueDate.setDueDateVal(ms.getDueDateVal());
                newMSDueDate.setMilestoneTypeVal(ms.getMilestoneTypeVal());
                addactualDueDates(newMSDueDate);
            }
            return getactualDueDates();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method gets the actual due dates solutions for creating new order actions.
     * 
     * @param iType - holding order action type
     * @param oStatus - Holds a status of the method
     * 
     * @return a list of milestone due dates.
     */
    protected ListSet getActualDueForCreateOAForAssocProduct(ActionTypeTP.ActionType iType,
            ErrorCodeHolder oStatus) {
        // Fills the base due dates first when the cache is empty, then appends each base entry to
        // the actual list and returns it; a failed base lookup pushes message 164 and returns an
        // empty set.
        try {
            if (getbaseDueDates().isEmpty()) {
                ErrorCodeHolder statusValueH = new ErrorCodeHolder(oStatus.value);
                getBaseDueDatesByType(iType, statusValueH);
                oStatus.value = statusValueH.value;

                if (oStatus.value != ErrorCode.successCN) {

                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            164,
                            new TypedList(String.class), null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                    return EpiCollections.EMPTY_LISTSET;
                }
            }
            Iterator msIterator = getbaseDueDates().iterator();
            while (msIterator.hasNext()) {
                OmOaMsDd milestone = (OmOaMsDd) msIterator.next();
                addactualDueDates(milestone);
            }
            return getactualDueDates();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method gets the actual due dates solutions according to order action type.
     * 
     * @param iType - holding order action type
     * @param oStatus - Holds a status of the method
     * 
     * @return a list of milestone due dates.
     */
    public ListSet getActualDueDatesByType(ActionTypeTP.ActionType iType, ErrorCodeHolder oStatus) {
        // Returns the cached list once it is non-empty; otherwise builds it from the stored order
        // action's milestones for the schedule, cancel and regular constraint types, from base due
        // dates for the create-order-action types, and returns an empty set for all other types.
        try {
            if (!getactualDueDates().isEmpty()) {
                return getactualDueDates();
            }

            switch (getResolveTypeVal()) {

                case resolveCancelPendingOrderCN:
                case resolveCancelPendingOrderForAssociatedProductCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                case resolveCreateConstraintCN:
                case resolveCreateConstraintWithRescheduleCN:
                case resolveScheduleDependentOasCN:
                case resolveScheduleRemovalOrderActionCN:
                    return getActualDueForScheduleDependentOAs(oStatus);

                case resolveCreateOrderActionCN:
                case resolveCreateOaForAssociatedProductCN:
                    return getActualDueForCreateOAForAssocProduct(iType, oStatus);

                default:
                    return EpiCollections.EMPTY_LISTSET;

            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method sets the error messages of an obsolete dependencies. This methods is called when
     * the resolve() function failed to perform the solution.
     * 
     */
    public void setRunTimeErrorMessageInDisp() {
        // Marks the solution failed, so check rejects it from now on, and puts it back in front of
        // the CSR by type: cancel types reattach it to the pending-order row of its order action,
        // create types reattach it to the owner and drop the failed proposed type, regular
        // constraint types wrap the collected messages in AHCanNotPerformProposedSolution, and
        // schedule-removal only pushes message 701. Other types get only the status.
        try {
            ListSet pendingOrders = new TypedListSet(DisplayPendingOrder.class);
            List params = new TypedList(String.class);
            new TypedList(String.class);
            DisplayPendingOrder po = null;
            setperformStatus(ErrorCode.errorCN);
            switch (getResolveTypeVal()) {
                case resolveCancelPendingOrderCN:
                case resolveCancelPendingOrderForAssociatedProductCN:
                case resolveRemoveConstraintsAndCancelPendingOrderCN:
                    getdispOwner().setisVisible(true);
                    pendingOrders = new ProtectableListSet(getdispOwner()
                            .getDISPLAY_PENDING_ORDERsVal());
                    Iterator poIterator = pendingOrders.iterator();
                    while (poIterator.hasNext()) {
                        po = (DisplayPendingOrder) poIterator.next();
                        if (po.getPendingOAVal() == getorderAction()) {
                            po.setProposedSolutionVal(this);
                            po.setisVisible(true);
                            params.add("Cancel order action with reference number "
                                    + Utils.strCast(getorderAction().getReferenceNumberVal())
                                    + " failed.");
                            IlSession.getSession().getMESSAGE_STACKVal().push(
                                    701, params, null, null, null,
                                    null, 0);
                            break;
                        }
                    }

                    break;
                case resolveCreateOrderActionCN:
                case resolveCreateOaForAssociatedProductCN:
                    getDispOwnerVal().setProposedSolutionVal(this);
                    getDispOwnerVal().setisVisible(true);
                    Iterator typeOAIterator = getproposedOrderActionTypes().iterator();
                    while (typeOAIterator.hasNext()) {
                        String typeOA = (String) typeOAIterator.next();
                        // The proposed entry is found by substring: the selected type's text
                        // followed by a comma. Example: selected type X removes the first entry
                        // containing "X,".
                        if (typeOA.indexOf(getselectedOrderActionType() + ",") != -1) {
                            removeproposedOrderActionTypes(typeOA);
                            break;
                        }
                    }
                    // With nothing selected, a StopAndGiveOptions text is stored unconfirmed;
                    // otherwise message 701 reports the failure and the selection is cleared for
                    // the next attempt.
                    if (getselectedOrderActionType() == null) {
                        setErrorMessage(getTextFromErrorMessage("StopAndGiveOptions",
                                new TypedList(String.class)), new TypedList(String.class), false);
                        break;
                    } else {
                        params.add("Create new " + getselectedOrderActionType()
                                + " order action failed.");

                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                701, params, null, null, null, null, 0);

                        setselectedOrderActionType(null);
                    }

                    break;
                case resolveCreateConstraintCN:
                case resolveCreateConstraintWithRescheduleCN:
                    getDispOwnerVal().setProposedSolutionVal(this);
                    params.add(getComplexErrorMessage());
                    setErrorMessage(getTextFromErrorMessage("AHCanNotPerformProposedSolution",
                            params), params, true);
                    break;
                case resolveScheduleRemovalOrderActionCN:
                    params.add("Negotiated order action rescheduling failed.");
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            701, params, null, null, null, null, 0);
                    break;
            }
            return;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }

    }

    /**
     * This method sets the new due date of removal milestone according to the cancellation. NOTE:
     * This method set the new due date only to one pending process from each depending one
     * 
     * @param iAssignCASolutions - holding list of assigns
     * @param ioMsDueDates - holding order action milestones
     * 
     * @return successCN if successful, else errorCN.
     */
    public ErrorCode msDueDatesPendingOrdersCorrection(ListSet iAssignCASolutions,
            ListSetHolder ioMsDueDates) {
        // Pushes the requested Completed date, and everything after it, relative to the Completed
        // date of one pending order. Rows are scanned from the last one backwards; rows whose
        // order action a solution in iAssignCASolutions already handles are skipped, and the first
        // remaining row whose item has an association with the removed item is chosen. No such row
        // means success without change.
        try {
            ListSet pos = getdispOwner().getDISPLAY_PENDING_ORDERsVal();
            DisplayPendingOrder po = null;
            int countPOs = -2147483647;
            Date tempDate = null;
            OmOrderAction orderAction = null;
            BxMilestoneRs milestone = null;
            boolean foundCancelPO = false;
            ApItem item = null;
            ApVersion association = null;
            int index = 0;
            double tempDiff = 0;
            // delta is 3600 seconds (one hour); it is added to the pending order's Completed date
            // before comparing and is also handed to OmHooks.customizeDateCorrection.
            int delta = 3600;
            DateHolder tempDateH = new DateHolder();

            // empty pending orders
            if (pos.isEmpty()) {
                return ErrorCode.successCN;
            }

            // search for suitable depending OA based on pending orders
            countPOs = pos.size();
            while (countPOs > 0) {
                foundCancelPO = false;
                Iterator assIterator = iAssignCASolutions.iterator();
                while (assIterator.hasNext()) {
                    ApDependencySolution ass = (ApDependencySolution) assIterator.next();
                    if (((DisplayPendingOrder) pos.get(countPOs - 1)).getPendingOAVal() == ass
                            .getOrderActionVal()) {
                        foundCancelPO = true;
                        break;
                    }
                }
                if (foundCancelPO) {
                    countPOs--;
                    continue;
                }
                orderAction = ((DisplayPendingOrder) pos.get(countPOs - 1)).getPendingOAVal();
                // A pending-order row without an order action or item aborts with errorCN instead
                // of being skipped.
                if (orderAction == null) {
                    return ErrorCode.errorCN;
                }
                item = orderAction.getAPITEM_RELVal();
                if (item == null) {
                    return ErrorCode.errorCN;
                }
                association = item.getAssociation(getremovedItem());
                if (association != null) {
                    break;
                }
                countPOs--;
            }

            if (countPOs == 0) {
                return ErrorCode.successCN;
            }

            po = (DisplayPendingOrder) pos.get(countPOs - 1);
            orderAction = po.getPendingOAVal();
            if (orderAction == null) {
                return ErrorCode.errorCN;
            }

            // index counts the entries before the first Completed entry, and only that first
            // Completed entry is processed. When DateTime.getDiffInSeconds(pending Completed plus
            // one hour, requested Completed) is positive, say 7200, that entry and every later one
            // are moved by 7200 seconds each.
            Iterator msIterator = ioMsDueDates.value.iterator();
            while (msIterator.hasNext()) {
                OmOaMsDd ms = (OmOaMsDd) msIterator.next();
                if (!ms.getMilestoneTypeVal().equals(MilestoneTypeTP.Completed)) {
                    index++;
                    continue;
                }
                BxMilestoneRsHolder mileStoneH = new BxMilestoneRsHolder(milestone);
                if (orderAction.getOAMilestoneByType(MilestoneTypeTP.Completed, mileStoneH) != ErrorCode.successCN) {
                    milestone = mileStoneH.value;
                    return ErrorCode.errorCN;
                }
                milestone = mileStoneH.value;
                if (milestone != null) {
                    tempDate = milestone.getDueDateVal();
                    tempDateH.value = tempDate;
                    DateTime.addSeconds(tempDateH, delta);
                    tempDate = tempDateH.value;

                    DoubleHolder tempDiffH = new DoubleHolder(tempDiff);
                    DateTime.getDiffInSeconds(tempDate, ms.getDueDateVal(), tempDiffH);
                    tempDiff = tempDiffH.value;
                    if (tempDiff > 0) {
                        // shift the completed milestone and all following ones
                        while (index <= (ioMsDueDates.value.size() - 1)) {
                            tempDate = ((OmOaMsDd) ioMsDueDates.value.get(index)).getDueDateVal();
                            tempDateH.value = tempDate;
                            DateTime.addSeconds(tempDateH, tempDiff);
                            OmHooks.customizeDateCorrection(tempDateH, delta);
                            tempDate = tempDateH.value;
                            ((OmOaMsDd) ioMsDueDates.value.get(index)).setDueDateVal(tempDate);
                            index++;
                        }
                    }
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
     * This method sets the actual due dates solutions
     * 
     * @param iMsDueDates - value to be set.
     */
    public void setActualDueDatesVal(ListSet iMsDueDates) {
        try {
            setactualDueDates(iMsDueDates);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method gets the actual due dates solutions
     * 
     * @return actual due dates solutions, else return an empty list
     */
    public ListSet getActualDueDatesVal() {
        try {
            return getactualDueDates();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method sets the base due dates solutions
     * 
     * @param iMsDueDates - value to be set.
     */
    public void setBaseDueDatesVal(ListSet iMsDueDates) {
        try {
            setbaseDueDates(iMsDueDates);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method gets the base due dates solutions
     * 
     * @return base due dates solutions, else return an empty list
     */
    public ListSet getBaseDueDatesVal() {
        try {
            return getbaseDueDates();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This method gets the proposed order action types in the solution.
     * 
     */
    public List getProposedOrderActionTypesVal() {
        // An empty list is returned as [""] so callers get a first element to read; otherwise the
        // stored list itself is returned.
        try {
            List tmpList = new TypedList(String.class);
            if (!getproposedOrderActionTypes().isEmpty()) {
                return getproposedOrderActionTypes();
            }
            tmpList.add("");
            return tmpList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * This method sets the proposed order action types in the solution.
     * 
     * @param newval - value to be set
     */
    public void setProposedOrderActionTypesVal(List newval) {
        try {
            setproposedOrderActionTypes(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method removed order action types from the list.
     * 
     * @param val - value to be removed
     */
    public void removeProposedOrderActionTypesVal(String val) {
        try {
            removeproposedOrderActionTypes(val);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method sets depending item in the solution.
     * 
     * @param newval - APItem is the depending item
     * @return errorCN- unable to create/ initialize this instance.
     */
    public ErrorCode setDependingItemVal(ApItem newval) {
        try {
            setdependingItem(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets depending item in the solution.
     * 
     * @return depending item, else return null
     */
    public ApItem getDependingItemVal() {
        try {
            return getdependingItem();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets removed item in the solution.
     * 
     * @param newval - APItem is the removed item.
     * @return errorCN- unable to create/ initialize this instance.
     */
    public ErrorCode setRemovedItemVal(ApItem newval) {
        try {
            setremovedItem(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets removed item in the solution.
     * 
     * @return removed item, else return null
     */
    public ApItem getRemovedItemVal() {
        try {
            return getremovedItem();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method gets the resolve type.
     * 
     * @return the resolve type, else return null
     */
    public ResolveActionType getResolveTypeVal() {
        // Returns null after an exception; a switch on that result then throws
        // NullPointerException, which the calling method's own catch reports.
        try {
            return getresolveType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the resolve type.
     * 
     * @param newval - value to be set
     * 
     */
    public void setResolveTypeVal(ResolveActionType newval) {
        try {
            setresolveType(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method gets the selected order action type.
     * 
     * @return selected order action type, else return null
     */
    public ActionTypeTP.ActionType getSelectedOrderActionTypeVal() {
        try {
            return getselectedOrderActionType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the selected order action type.
     * 
     * @param newval type to be set
     * @return errorCN- unable to create/ initialize this instance.
     */
    public ErrorCode setSelectedOrderActionTypeVal(ActionTypeTP.ActionType newval) {
        try {
            setselectedOrderActionType(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets the order action value of the depending item.
     * 
     * @return order action of the depending item, else return null
     */
    public OmOrderAction getOrderActionVal() {
        try {
            return getorderAction();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the order action value of the depending item.
     * 
     * @param newval - order action value to be set.
     * @return errorCN- unable to create/ initialize this instance.
     */
    public ErrorCode setOrderActionVal(OmOrderAction newval) {
        try {
            setorderAction(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets the removal order action value of the depending item.
     * 
     * @return removal order action of the depending item, else return null
     */
    public OmOrderAction getRemovalOrderActionVal() {
        try {
            return getremovalOrderAction();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the removal order action value of the depending item.
     * 
     * @param newval - removal order action value to be set.
     * @return errorCN- unable to create/ initialize this instance.
     */
    public ErrorCode setRemovalOrderActionVal(OmOrderAction newval) {
        try {
            setremovalOrderAction(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets the regular constraint between order action types
     * 
     * @return regular constraint between order action types
     */
    public ApOaConstraint getConstraint() {
        try {
            return getapConstraint();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the regular constraint between order action types
     * 
     * @param newval - value to be set.
     * @return errorCN- unable to create/ initialize this instance.
     */
    public ErrorCode setConstraint(ApOaConstraint newval) {
        try {
            setapConstraint(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method gets perform staus.
     * 
     * @return perform status
     */
    public ErrorCode getPerformStatusVal() {
        try {
            return getperformStatus();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method sets perform staus.
     * 
     * @param newval perform status to be set.
     * 
     */
    public void setPerformStatusVal(ErrorCode newval) {
        try {
            setperformStatus(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method returns the owner of this solution.
     * 
     * @return the owner of this solution, else return null.
     */
    public DisplayDependingComponent getDispOwnerVal() {
        try {
            return getdispOwner();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets the owner of this solution.
     * 
     * @param newval is the owner of this solution.
     * 
     */
    public void setDispOwnerVal(DisplayDependingComponent newval) {
        try {
            setdispOwner(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Sets the automatic mode - should solution function be run automatically or involve the CSR.
     * 
     */
    public void setAutoMode(Boolean newval) {
        try {
            setm_autoMode(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Returns FALSE after an exception, whereas the starting value from onCreate is null, and
     * doCreateNewOrderAction treats those two differently.
     */
    public Boolean getAutoMode() {
        try {
            return getm_autoMode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Boolean.FALSE;
        }
    }

    public void setIsPermitContinueVal(boolean newval) {
        try {
            setisPermitContinue(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getIsPermitContinueVal() {
        try {
            return getisPermitContinue();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setFuncNameVal(String newval) {
        try {
            setfuncName(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getFuncNameVal() {
        try {
            return getfuncName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setSeverityVal(int newval) {
        try {
            setseverity(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * -2147483647 signals an exception, distinct from the starting severity 0 set in onCreate.
     */
    public int getSeverityVal() {
        try {
            return getseverity();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * This function sets a value of the list of constraint OAs
     * 
     * @param iOAs - list of order actions to set.
     * 
     */
    public void setConstraintedOAsVal(ListSet iOAs) {
        try {
            setconstraintedOAs(iOAs);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This function get the list of constraint OAs.
     * 
     * @return the list of constraint OAs.
     */
    public ListSet getConstraintedOAsVal() {
        try {
            return getconstraintedOAs();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * This function adds one element to the list of constraint OAs
     * 
     * @param iOA - the order action to add
     * 
     */
    public void addConstraintedOA(OmOrderAction iOA) {
        try {
            addconstraintedOAs(iOA);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This function returns true if the value belong to the list of constraint OAs, else return
     * false.
     * 
     * @param iOA - the order action to compare.
     * 
     * @return true if iOA belong to the list of constraint OAs, else return false.
     */
    public boolean isConstraintedOA(OmOrderAction iOA) {
        // Membership is by identity (==), not equals.
        try {
            if (getconstraintedOAs().isEmpty()) {
                return false;
            }
            Iterator coaIterator = getconstraintedOAs().iterator();
            while (coaIterator.hasNext()) {
                OmOrderAction coa = (OmOrderAction) coaIterator.next();
                if (coa == iOA) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * This function compare between two due dates..
     * 
     * @param obj1 - first due date.
     * @param obj2 - second due date.
     * 
     * @return -2147483647 if an exception was cought.
     */
    public static int compareMileStones(OmOaMsDd obj1, OmOaMsDd obj2) {
        // Orders due-date records by the position of their milestone code in
        // ApResolveService.MILESTONETYPES. Example: with [A, B, C], comparing C with A finds
        // indexes 2 and 0 and returns 1. A code not in the list keeps the sentinel -2147483647 and
        // sorts before every listed code; an empty list makes all records equal.
        try {
            int i = 0;
            int index1 = -2147483647;
            int index2 = -2147483647;
            int count = ApResolveService.MILESTONETYPES.size();
            String msType1 = obj1.getMilestoneTypeVal().getCode(); // assumed
                                                                    // always exists
            String msType2 = obj2.getMilestoneTypeVal().getCode(); // assumed
                                                                    // always exists
            if ((count == -2147483647) || (count == 0)) {
                return 0;
            }

            while (i < count) {
                if ((index1 == -2147483647)
                        && (msType1.equals((String) ApResolveService.MILESTONETYPES.get(i)))) {
                    index1 = i;
                }
                if ((index2 == -2147483647)
                        && (msType2.equals((String) ApResolveService.MILESTONETYPES.get(i)))) {
                    index2 = i;
                }
                // exit from cycle is both indexes already found
                if ((index1 != -2147483647) && (index2 != -2147483647)) {
                    break;
                }
                i++;
            }
            if (index1 > index2) {
                return 1;
            } else if (index1 < index2) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Maps a type to the types listed as replaced by it: ten creating, cancelling or scheduling
     * types list remove-reference and forced continuation (so forced continuation lists itself),
     * remove-reference lists revive-reference, and the rest list none. There is no try block, so a
     * null type throws from the switch.
     */
    public static List<ResolveActionType> getReplacedTypes(ResolveActionType type) {

        List<ResolveActionType> replacedTypes = new ArrayList<ResolveActionType>();
        switch (type) {

            case resolveRemoveConstraintsAndCancelPendingOrderCN:
            case resolveCreateOrderActionCN:
            case resolveCreateOaForAssociatedProductCN:
            case resolveCreateAssociationCN:
            case resolveCreateConstraintCN:
            case resolveCreateConstraintWithRescheduleCN:
            case resolveCreateConstraintWithTbcProductCN:
            case resolveScheduleDependentOasCN:
            case resolveForcedContinuationCN:
            case resolveReviveReferenceCN:
                replacedTypes.add(ResolveActionType.resolveRemoveReferenceCN);
                replacedTypes.add(ResolveActionType.resolveForcedContinuationCN);
                break;
            case resolveRemoveReferenceCN:
                replacedTypes.add(ResolveActionType.resolveReviveReferenceCN);
                break;
            default:
                return replacedTypes;
        }
        return replacedTypes;

    }

    /**
     * When the manager has IGN saved as the action for the owner's association, the first IGN
     * light constraint for that association on the removal order action (this solution's, or the
     * owner's when this one has none) is deleted. There is no try block, so exceptions reach
     * resolve's handler.
     */
    protected void removeLightConstraint_IGN() {
        PerformedActionTypeTP.PerformedActionType action = null;
        if ((action = getDependenciesManager().getSavedAction(
                getDispOwnerVal().getAssociationRef().getAPId())) != null
                && action == PerformedActionTypeTP.IGN) {

            OmOrderAction removalOrderAction = getRemovalOrderActionVal() != null ? getRemovalOrderActionVal()
                    : getDispOwnerVal().getRemovalOrderActionVal();
            List<LightConstraint> lcs = removalOrderAction
                    .getLightConstraintsByAssociation(getDispOwnerVal().getAssociationRef()
                            .getAPId());

            if (lcs != null && !lcs.isEmpty()) {

                Iterator lcIterator = lcs.iterator();
                while (lcIterator.hasNext()) {
                    LightConstraint lc = (LightConstraint) lcIterator.next();
                    if (lc.getPerformedActionVal() == PerformedActionTypeTP.IGN) {
                        lc.deleteConstraint();
                        break;
                    }
                }

            }
        }
    }

    /**
     * True only for forced continuation and remove-reference, the same pair that
     * suitableSolutionForForcedContinuationOrRemoveRelation accepts.
     */
    public boolean isUserForcedSolution() {
        switch (getResolveTypeVal()) {

            case resolveForcedContinuationCN:
            case resolveRemoveReferenceCN:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the four constraint types, including the TBC-product one, which isSuitableSolution
     * does not treat as interchangeable with the other three.
     */
    public boolean isConstraintSolution() {

        switch (getResolveTypeVal()) {

            case resolveCreateConstraintCN:
            case resolveCreateConstraintWithRescheduleCN:
            case resolveCreateLightConstraintCN:
            case resolveCreateConstraintWithTbcProductCN:
                return true;
            default:
                return false;
        }
    }

}
