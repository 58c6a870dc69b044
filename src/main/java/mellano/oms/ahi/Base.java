/*
 * Base activity for order-handling steps, linking an activity to its assignment, order action,
 * order and product. The order action is resolved lazily: first the cached reference, then the
 * assignment's order action, then a lookup by its unit id. The product, the order, valid property
 * values and CRM cases all build on that resolved order action. Step completion, completion
 * status, task state, logging and activity creation are handed to the ActivityManager singleton.
 * Many methods catch any exception, push a message onto the session's message stack and return an
 * error code, null or false instead of throwing.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ExternalResponse;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.Cookie;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBpaStepInstHolder;
import mellano.oms.epiholders.StepHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.npc.CreateCeaseOrderAction;
import mellano.oms.npc.CreateCeaseOrderActionBase;
import mellano.oms.npc.CreateChangeOrderAction;
import mellano.oms.npc.CreateChangeOrderActionBase;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osmediation.CrmCase;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.pc.DdsValue;
import mellano.oms.rootset.AlRootSetHolder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply storage for the abstract lowercase accessor pairs below. The capitalised
 * ...Val methods wrap those accessors, turning exceptions into a pushed session message plus an
 * error result.
 */
public abstract class Base
extends AbstractActivity
implements Persistent, AbstractBusinessObject, NonTransactional, OnCreate, OnLoad, ValidValuesCb, NeedsAssignment
{
    /**
     * Name of the persistent primary key attribute; find and create below take a value of this key
     * and work through the data manager.
     */
    public static final String atch$Base$PrimaryKey = "ObjName";
    /**
     * The logger is looked up under AbstractActivity rather than Base; in this class it is used
     * only by createCrmCase to report a failed case creation.
     */
    private static Log log = LogManagerFactory.get().find(AbstractActivity.class);

    /**
     * The result is cast to IlEntity, and nothing is caught here, so whatever the data manager
     * does for an unknown key reaches the caller unchanged.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Base.class, pk);
    }

    /**
     * Unlike most methods here, a DataManagerException is declared and left to the caller rather
     * than turned into a session message.
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(Base.class, pk);
    }

    /**
     * Called once immediately after the system creates the entity using the
     * create method on DataManager object.
     */
    @Override
    public void onCreate()
    {
        // The superclass initialisation runs first; then the order action id, order id and
        // activity config are cleared, so a new entity has none of them until initNewAhi or the
        // setters fill them.
        super.onCreate();
        this.setorderActionId(null);
        this.setorderId(null);
        this.setactivityConfig(null);
    }

/**
 * Called each time the entity is loaded into memory.
 */
    @Override
    public void onLoad()
    {
        // The same three fields are cleared on every load, so values set before a reload are gone
        // afterwards. The assignment, order action and product references are not touched here.
        super.onLoad();
        this.setorderActionId(null);
        this.setorderId(null);
        this.setactivityConfig(null);
    }

    /**
     * These are the raw storage accessors. getorderActionRef and getproductRef also act as caches,
     * which getOrderAction and getProduct fill on first use.
     */
    public abstract String getorderActionId();
    public abstract void setorderActionId(String orderActionId);
    protected abstract Assignment getassignmentRef();
    protected abstract void setassignmentRef(Assignment assignment);
    public abstract OmOrderAction getorderActionRef();
    public abstract void setorderActionRef(OmOrderAction orderAction);
    public abstract ApItem getproductRef();
    public abstract void setproductRef(ApItem product);
    public abstract String getorderId();
    public abstract void setorderId(String orderId);
    public abstract AssignmentConfigTP.AssignmentConfig getactivityConfig();
    public abstract void setactivityConfig(AssignmentConfigTP.AssignmentConfig activityConfig);

    /**
     * Aliases of the completion status values, available for passing to setCompletionStatus.
     */
    public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusSuccessCN = ActivityCompletionStatusTP.Success;
    public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusFailureCN = ActivityCompletionStatusTP.Failure;
    public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusReferralCN = ActivityCompletionStatusTP.Referral;
    public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusAuthorizeCN = ActivityCompletionStatusTP.Authorize;
    public static final ActivityCompletionStatusTP.ActivityCompletionStatus completionStatusQuantUnassignedCN = ActivityCompletionStatusTP.QuantityUnassigned;
    //ActivityConfig Value
    public ErrorCode setActivityConfigVal(AssignmentConfigTP.AssignmentConfig newval)
    {

        // Returns successCN or errorCN. On any exception the error is pushed onto the session
        // message stack, so callers check the returned code rather than catching anything.
        try
        {
            this.setactivityConfig(newval);
            return ErrorCode.successCN;
        }

        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * A null result can mean either that no config is set or that the read failed; only the
     * message stack tells the two apart.
     */
    public AssignmentConfigTP.AssignmentConfig getActivityConfigVal()
    {
        try
        {

            return this.getactivityConfig();
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return null;
        }
    }

    /**
     * The manager decides which concrete activity to build for the assignment; the cast assumes it
     * is a Base.
     */
    public static Base New(Assignment assignment)
    {

        return (Base) ActivityManager.getInstance().createActivity(assignment);
    }

    /**
     * 
     * @param assignment
     */
    public void initNewAhi(Assignment assignment)
    {

        // The assignment reference is stored first, and the ids and order action are then copied
        // from it. With a null assignment, the reference becomes null, the first getter call
        // throws, and the exception is caught and reported, so the ids stay as they were.
        try
        {
            setassignmentRef(assignment);

            setorderActionId(assignment.getOrderActionIdVal());
            setorderActionRef(assignment.getOrderActionVal());
            setorderId(assignment.getOrderIdVal());
        }

        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);

        }
    }

    /**
     * 
     * @param iAssignment
     * @param iOrderId
     * @param iOrderActionId
     * @param iClassName
     * @param iActivityConfig
     */
    public static Base NewFictitiousActivity(Assignment iAssignment, String iOrderId, String iOrderActionId, String iClassName, String iActivityConfig)
    {

        // Builds an activity without the normal assignment path. The class is loaded by name and
        // the config is looked up by code; the order and order action are resolved by unit id only
        // when their ids are non-null, and are otherwise passed as null. Any failure returns null
        // after pushing a message.
        try
        {

            // An unknown class name makes Class.forName throw, and the method then returns null
            // through the catch below.
            Class cls = Class.forName(iClassName);

            // If no config matches the code and the lookup yields null, the later config.getCode
            // call throws and the method returns null.
            final AssignmentConfigTP.AssignmentConfig config = (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(iActivityConfig);

            OmOrder order = null;
            if (iOrderId != null)
            {
                OmOrderHolder h = new OmOrderHolder();
                // The lookup writes its result into the holder rather than returning it, so the
                // order is read back from h.value.
                OmOrder.getOrderByUnitId(iOrderId, false, h);
                order = h.value;
            }

            OmOrderAction orderAction = null;
            if (iOrderActionId != null)
            {
                OmOrderActionHolder h = new OmOrderActionHolder();
                OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, h);
                orderAction = h.value;
            }

            // The assignment config and the configuration are separate types that share codes, so
            // the bridge goes through getCode, as getConfiguration and setConfiguration also do.
            ConfigurationTP.Configuration c = (ConfigurationTP.Configuration) ConfigurationTP.def.findByCode(config.getCode());
            return (Base) ActivityManager.getInstance().createFictitiousActivity(cls, c, iAssignment, orderAction, order);
        }

        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return null;
        }
    }

    /**
     * This setter and the getter and order id pair below follow the same wrapper pattern: delegate
     * to the raw accessor, and on failure push a message and return errorCN or null.
     */
    public ErrorCode setOrderActionIdVal(String newVal)
    {
        try
        {
            this.setorderActionId(newVal);
            return ErrorCode.successCN;
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }

    }

    public String getOrderActionIdVal()
    {
        try
        {

            return this.getorderActionId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return null;
        }

    }

    /**
     * Reflective attribute descriptor for orderActionId, resolved once when the class is
     * initialised.
     */
    public static final Attribute _orderActionId = Utils.requireAttribute(Base.class, "orderActionId");

    public ErrorCode setOrderIdVal(String newVal)
    {

        try
        {
            this.setorderId(newVal);
            return ErrorCode.successCN;
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }

    }

    public String getOrderIdVal()
    {
        try
        {

            return this.getorderId();
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return null;
        }
    }

    /**
     * 
     * @param io_oAssignment
     */
    public ErrorCode getAssignment(AssignmentHolder io_oAssignment)
    {
        try
        {

            // A missing assignment returns errorCN with the holder set to null and no message
            // pushed; only an exception pushes a message.
            io_oAssignment.value = this.getassignmentRef();

            if (io_oAssignment.value != null)

                return ErrorCode.successCN;

            else return ErrorCode.errorCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * getOrderAction
     * @param oOrderAction
     */
    public ErrorCode getOrderAction(OmOrderActionHolder oOrderAction)
    {
        try
        {

            // The lookup only runs when nothing is cached, so once a reference is set, later
            // changes to the id or the assignment are not seen.
            if (this.getorderActionRef() == null)
            {

                // When an assignment exists, its order action is taken even if it is null, and the
                // lookup by id is not tried in that case.
                if (this.getassignmentRef() != null)
                    this.setorderActionRef(this.getassignmentRef().getOrderActionVal());
                else
                {

                    // No cache, no assignment and no id gives errorCN without a pushed message,
                    // and the caller's holder is left as passed in.
                    if (this.getorderActionId() == null) return ErrorCode.errorCN;

                    // The lookup fills the caller's holder directly, and that value is then
                    // cached. For example, with id "OA1" and a match, both the holder and the
                    // cache hold that order action and successCN is returned.
                    OmOrderAction.getOrderActionByUnitId(this.getorderActionId(), false, oOrderAction);
                    this.setorderActionRef(oOrderAction.value);
                }
            }

            oOrderAction.value = this.getorderActionRef();

            if (oOrderAction.value != null)

                return ErrorCode.successCN;

            else return ErrorCode.errorCN;
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * getOrderAction
     */
    public OmOrderAction getOrderAction()
    {

        // Same resolution order as the holder variant, but without a try block, so exceptions
        // reach the caller; a null result covers both "no id" and "not found".
        if (this.getorderActionRef() == null)
        {

            if (this.getassignmentRef() != null)
                this.setorderActionRef(this.getassignmentRef().getOrderActionVal());
            else
            {

                if (this.getorderActionId() == null)
                    return null;

                OmOrderActionHolder oaRefH = new OmOrderActionHolder();
                OmOrderAction.getOrderActionByUnitId(this.getorderActionId(), false, oaRefH);
                this.setorderActionRef(oaRefH.value);

            }

        }

        return this.getorderActionRef();
    }

    /**
     * getProduct
     * @param oProduct
     */
    public ErrorCode getProduct(ApItemHolder oProduct)
    {

        try
        {

            // The product is cached after the first resolution. It is the main item of the order
            // action, and that item is re-derived only while the cache is null.
            if (this.getproductRef() == null)
            {
                OmOrderActionHolder oaH = new OmOrderActionHolder();

                // The returned code is not checked here; success is judged only by whether a
                // product ends up in the holder below.
                this.getOrderAction(oaH);
                OmOrderAction oa = oaH.value;
                this.setproductRef(ApController.getMainItem(oa));
            }

            oProduct.value = this.getproductRef();

            if (oProduct.value != null)

                return ErrorCode.successCN;

            else return ErrorCode.errorCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * 
     * @param oStepInstance
     */
    public ErrorCode getStepInstance(OmsBpaStepInstHolder oStepInstance)
    {

        // Adapts the inherited boolean-flag step lookup to the holder and ErrorCode convention; a
        // null step instance yields errorCN.
        try
        {

            oStepInstance.value = (OmsBpaStepInst) this.getStepInstance(false); // without
                                                                                // locking
            if (oStepInstance.value != null)

                return ErrorCode.successCN;

            else return ErrorCode.errorCN;
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * 
     * @param oStepInstance
     */
    protected ErrorCode getAndLockStepInstance(OmsBpaStepInstHolder oStepInstance)
    {

        // Same as getStepInstance but asks for a locked instance. It is protected, so only
        // subclasses take the lock.
        try
        {

            oStepInstance.value = (OmsBpaStepInst) this.getStepInstance(true); // with
                                                                               // locking
            if (oStepInstance.value != null)

                return ErrorCode.successCN;

            else return ErrorCode.errorCN;
        }
        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * getRootSet
     * @param oRootSet
     */
    public ErrorCode getRootSet(AlRootSetHolder oRootSet)
    {

        // The root set comes from the parent process instance of this activity's step, which is
        // cast to OmsBpaCase. If the step cannot be fetched, errorCN is returned without resolving
        // anything further.
        try
        {
            OmsBpaStepInst stepInstance = null;
            OmsBpaStepInstHolder stepInstanceH = new OmsBpaStepInstHolder();

            if (this.getStepInstance(stepInstanceH) != ErrorCode.successCN)
            {
                stepInstance = stepInstanceH.value;
                return ErrorCode.errorCN;
            }

            stepInstance = stepInstanceH.value;

            oRootSet.value = (OmsActivityLayer.getInstance()).getMainRootSet((OmsBpaCase) stepInstance.getParentProcInst());

            if (oRootSet.value != null)

                return ErrorCode.successCN;

            else return ErrorCode.errorCN;
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * finishStep
     */
    protected ErrorCode finishStep()
    {

        // The step instance is fetched with locking before the finish is delegated, so the lock is
        // taken first; markStepAsDone is protected and can be overridden to change how finishing
        // is done.
        OmsBpaStepInst stepInstance = (OmsBpaStepInst) this.getStepInstance(true);
        return this.markStepAsDone(stepInstance);
    }

    /**
     * 
     * @param stepInstance
     */
    protected ErrorCode markStepAsDone(OmsBpaStepInst stepInstance)
    {
        // Only this activity is handed to the manager, which performs the finish.
        return ActivityManager.getInstance().finishStep(this);
    }

    /**
     * getAssignmentState
     */
    protected AssignmentStateTP.AssignmentState getAssignmentState()
    {

        try
        {

            // Returns null when there is no assignment; a null result from the catch below looks
            // the same to callers.
            if (this.getassignmentRef() == null) return null;

            return this.getassignmentRef().getAssignmentState();
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return null;
        }
    }

    /**
     * setCompletionStatus
     * @param activityCompletionStatus
     */
    protected ErrorCode setCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus)
    {
        // Follows the same lock-then-delegate order as finishStep, with the status passed on to
        // the manager through setActivityCompletionStatus.
        OmsBpaStepInst stepInstance = (OmsBpaStepInst) this.getStepInstance(true);
        return this.setActivityCompletionStatus(activityCompletionStatus, stepInstance);

    }

    /**
     * 
     * @param iActivityCompletionStatus
     * @param stepInstance
     */
    protected ErrorCode setActivityCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus iActivityCompletionStatus, OmsBpaStepInst stepInstance)
    {
        return ActivityManager.getInstance().setActivityCompletionStatus(this, iActivityCompletionStatus);
    }

    /**
     * getBPTStep
     * @param oStep
     */
    protected ErrorCode getBPTStep(StepHolder oStep)
    {

        // Always reports successCN, even when getStep yields null, so callers must test the holder
        // value themselves.
        oStep.value = this.getStep();

        return ErrorCode.successCN;
    }

    /**
     * Callback used for valid-value lists. It returns the values as encoded strings, and any
     * exception, including a bad element cast in the conversion, becomes a pushed message and
     * false.
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
    {
        try
        {
            return this.getPropertyValidValuesEncodedString(ioValidValues, propertyName);

        }
        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getIlMessageStack()).push(msg);
            return false;
        }

    }

    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
    {
        // Collects the encoded form of each value into a typed list and wraps the list in a
        // UniqueList. The boolean from the raw lookup is returned unchanged, so a false result
        // with a null list still gives the caller an empty list.
        List tempList = new TypedList(EncodedStringType.EncodedString.class);

        ListSetHolder tmpH = new ListSetHolder();
        boolean rc = this.getPropertyValidValues(tmpH, propertyName);
        if (tmpH.value != null)
        for (Iterator _itr_vv = tmpH.value.iterator(); _itr_vv.hasNext();)
        {
            // Every element is assumed to be a DdsValue; any other type throws here, and the
            // exception is caught by getValidValuesCb.
            DdsValue dv = (DdsValue) _itr_vv.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            tempList.add(es);
        }

        ioValidValues.value = new UniqueList(tempList);

        return rc;
    }

    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
    {

        try
        {

            // The valid values come from the product, which is resolved through getProduct and so
            // through the cached order action.
            ApItem product = null;
            ApItemHolder productH = new ApItemHolder(product);
            ErrorCode retValue;
            retValue = this.getProduct(productH);
            product = productH.value;
            // A failed code and a null product are handled alike: a message is pushed and false is
            // returned without touching ioValidValues.
            if (retValue != ErrorCode.successCN || product == null)
            {

                IlMessage msg = new IlMessage(60);
                (IlSession.getSession().getMESSAGE_STACKVal()).push(msg);
                return false;
            }

            return product.getPropertyValidValues(ioValidValues, propertyName);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return false;
        }
    }

    /**
     * The context object, class name, function name, file name and line number are dropped; only
     * the message name and parameters are passed on.
     */
    public ErrorCode createException(String iMsgName, List iMsgParam, Object iContextObject, String iClassName, String iFuncName, String iFileName,
            int iLineNo)
    {

        return createException(iMsgName, iMsgParam);
    }

    /**
     * Drops the location details and forwards to the three-argument override below, so the CRM
     * case handling also applies on this path.
     */
    public ErrorCode createException(String iMsgName, List iMsgParam, Object iContextObject, String iClassName, String iFuncName, String iFileName,
            int iLineNo, Map iAlreadyExecutedSequence)
    {

        return createException(iMsgName, iMsgParam, iAlreadyExecutedSequence);
    }

    /**
     * Alias for writeOrderLog; the manager writes the log entry for this activity.
     */
    public ErrorCode writeLog(EventTypeTP.EventType eventType)
    {
        return this.writeOrderLog(eventType);
    }

    public ErrorCode writeOrderLog(EventTypeTP.EventType iEventType)
    {
        return ActivityManager.getInstance().writeLog(this, iEventType);
    }

    /**
     * The default accepts any step attributes unchanged.
     */
    public ErrorCode parseGenericStepAttrs(OmsBpaStep iStep)
    {

        return ErrorCode.successCN;
    }

    /**
     * The default only marks the status as true and leaves the response list, step id and
     * completion status holders untouched.
     */
    public boolean processAsyncResponce(ListHolder io_responce, StringHolder io_stepId, BooleanHolder io_oStatus,
            ActivityCompletionStatusHolder io_completionStatus)

    {
        try
        {
            io_oStatus.value = true;

            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return false;
        }
    }

    public ErrorCode performAsyncResponse(Cookie response, BooleanHolder io_oStatus, ActivityCompletionStatusHolder io_completionStatus)
    {
        try
        {
            // Fresh holders are seeded with the caller's values and passed to the Cookie overload,
            // whose results are copied back even when it returns an error. On an exception the
            // caller's holders keep their original values.
            BooleanHolder io_oStatus_valueH = new BooleanHolder(io_oStatus.value);
            ActivityCompletionStatusHolder io_completionStatus_valueH = new ActivityCompletionStatusHolder(io_completionStatus.value);
            ErrorCode errCode = processAsyncResponse(response, io_oStatus_valueH, io_completionStatus_valueH);
            io_oStatus.value = io_oStatus_valueH.value;
            io_completionStatus.value = io_completionStatus_valueH.value;
            return errCode;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode processAsyncResponse(ExternalResponse response, BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus)
    {
        // The cast assumes the response is a Cookie and is not guarded here. The not-active order
        // action list is set only after the Cookie overload succeeds; otherwise its error code is
        // returned as is.
        ErrorCode ret = this.processAsyncResponse((Cookie) response, oCompleteActivity, oCompletionStatus);
        if (ret != ErrorCode.successCN)
        {
            return ret;
        }

        return this.getNotActiveOAs((Cookie) response);
    }

    public ErrorCode processAsyncResponse(Cookie response, BooleanHolder io_oStatus, ActivityCompletionStatusHolder io_completionStatus)
    {

        try
        {
            // By default every response completes the activity with Success.
            io_oStatus.value = true;
            io_completionStatus.value = ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN;
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            (IlSession.getSession().getMessageStack()).push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode routeResponse(ExternalResponse response)
    {
        // Casts to Cookie and defers to the Cookie overload, whose default accepts every response.
        return this.routeResponse((Cookie) response);
    }

    public ErrorCode routeResponse(Cookie response)
    {
        //derived classes should override this method:

        //if the photo matches to OA by one of the specific attributes
        //(but not by its id or references), AHI should initialize oa.solutionVal without setting the state!!!
        //and then return success code
        return ErrorCode.successCN;
    }

    protected ErrorCode getOrder(OmOrderHolder orderH)

    {
        // Makes sure an order action is cached, then reads its order. There is no try block, so
        // exceptions go to the caller.
        OmOrderAction orderAction = null;
        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

        if (this.getorderActionRef() == null)
        {
            if (this.getOrderAction(orderActionH) != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if (orderActionH.value == null)
                return ErrorCode.errorCN;

            this.setorderActionRef(orderActionH.value);
        }

        // Reached only when the order action reference is non-null, either from the cache or from
        // the resolution above; a missing order still yields errorCN.
        orderH.value = this.getorderActionRef().getOrderVal(false);

        if (orderH.value == null)
            return ErrorCode.errorCN;

        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode undo(ProcessTask task)
    {
        // Undo is routed through doBack, so overriding doBack changes the undo while the default
        // still reaches AbstractActivity.undo. The cast assumes the task is an Assignment.
        return this.doBack((Assignment) task);
    }

    @Override
    public ErrorCode beforeInitOnBack(ProcessTask task)
    {
        return super.beforeInitOnBack(task);
    }

    public ErrorCode doBack(Assignment assignment)
    {
        return super.undo(assignment);
    }

    public ErrorCode getNotActiveOAs(Cookie response)
    {
        // The default marks no order actions as inactive, storing a fresh empty typed set on the
        // response.
        ListSet notActiveOAs = new TypedListSet(OmOrderAction.class);
        response.setNotActiveOAsVal(notActiveOAs);
        return ErrorCode.successCN;
    }

    public ConfigurationTP.Configuration getConfiguration()
    {
        // Converts the stored assignment config to the configuration with the same code; with no
        // config set, the result is null.
        if (getactivityConfig() != null)
        {
            return (ConfigurationTP.Configuration) ConfigurationTP.def.findByCode(getactivityConfig().getCode());
        }
        else
        {
            return null;
        }
    }

    public void setConfiguration(ConfigurationTP.Configuration val)
    {
        // The inverse of getConfiguration: maps by code, and a null value clears the stored
        // config.
        if (val != null)
            this.setactivityConfig((AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(val.getCode()));
        else
            this.setactivityConfig(null);
    }

    public ErrorCode setTaskState(AssignmentStateTP.AssignmentState state)
    {
        // Task state changes go through setAssignmentState, which passes this activity's task and
        // the new state to the manager.
        return this.setAssignmentState(state);
    }

    protected ErrorCode setAssignmentState(AssignmentStateTP.AssignmentState iAssignmentState)
    {
        return ActivityManager.getInstance().setTaskState(this.getTask(), iAssignmentState);
    }

    public static void cancelAutoReqRecords(String stepId, String interfaceName) throws EpiIllegalStateException

    {
        // Static, so it acts on the step id and interface name alone; an EpiIllegalStateException
        // goes to the caller.
        ActivityManager.getInstance().cancelAutoReqRecords(stepId, interfaceName);
    }

    @Override
    protected ErrorCode createException(String msgName, List msgParams, Map alreadyExecutedSequence)
    {

        // The superclass exception is always created first. When the error handling mode is both,
        // a CRM case is also attempted, and a CRM failure returns errorCN even if the superclass
        // succeeded; a superclass failure returns errorCN after the CRM attempt.
        ErrorCode errorCreateException = super.createException(msgName, msgParams, alreadyExecutedSequence);
        if (ActivityErrorHandlingMode.getInstance().isBoth())
        {
            if (this.createCrmCase(msgName, null, msgParams) != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
        if (errorCreateException != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    @Override
    public ErrorCode createOrUpdateNegotiableException(String msgName, String msgText, String msgParams, boolean isManual)
    {

        // Same sequence as createException, but the message text is passed on so createCrmCase
        // uses it as given, and the single parameter string is wrapped in a one-element list.
        ErrorCode errorCreateException = super.createOrUpdateNegotiableException(msgName, msgText, msgParams, isManual);
        if (ActivityErrorHandlingMode.getInstance().isBoth())
        {
            if (this.createCrmCase(msgName, msgText, Collections.singletonList(msgParams)) != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
        }
        if (errorCreateException != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    protected ErrorCode createCrmCase(String msgName, String msgText, List msgParams)
    {

        // Both the order and the order action must resolve, or errorCN is returned before any case
        // is built.
        OmOrderHolder orderHolder = new OmOrderHolder();
        if (this.getOrder(orderHolder) != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }

        OmOrderActionHolder orderActionH = new OmOrderActionHolder();
        if (this.getOrderAction(orderActionH) != ErrorCode.successCN)
        {
            return ErrorCode.errorCN;
        }

        // Without supplied text, the text is built from the message catalogue entry for msgName,
        // filled with msgParams.
        if (msgText == null)
        {
            IlMessage message = new IlMessage(IlMessage.getMsgId(msgName), msgParams);
            msgText = message.getMsgText();
        }
        // The case carries the order's root customer id and contact id.
        CrmCase crmCase = CrmCase.createAndInitNewCrmCase(msgText, ErrorCode.errorCN, orderHolder.value.getrootCustomerIdVal(), orderHolder.value
                .getcontactId(), null);

        // A failed creation is logged at info level when that level is enabled and returns
        // errorCN; no session message is pushed.
        ErrorCode errorCode = OmsCrmInterface.getOmsCrmInstance().createCase(crmCase, orderHolder.value);
        if (errorCode != ErrorCode.successCN)
        {
            if (log.canLogInfo())
                log.info("CRM case creation failed.");
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    public CreateCeaseOrderActionBase getServiceToCreateCeaseOA()
    {
        // The instance comes from the factory and is cast to the concrete service class; the
        // declared return type is the base type.
        return (CreateCeaseOrderAction) Factory.CreateAnon(CreateCeaseOrderAction.class);
    }

    public CreateChangeOrderActionBase getServiceToCreateChangeOA()
    {
        return (CreateChangeOrderAction) Factory.CreateAnon(CreateChangeOrderAction.class);
    }

    //returns true if allow continue with switch to standard suspend/resume mode interpretation of change RFS date to future point in time
    public boolean isAllowCancelCeaseOfOptionalProdVal(OmOrderAction ceaseOAToBeCancelled)
    {
        // The default answer is false.
        return false;
    }

    /* readonly */public static final String atch$getPropertyValidValues$Signature = "boolean getPropertyValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

}
