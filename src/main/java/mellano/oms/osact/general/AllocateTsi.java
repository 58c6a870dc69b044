/*
 * Runs TSI allocation for the order actions that share a synchronization group, both as an
 * automatic step and as a negotiable form. The automatic path in init loads the order actions,
 * stops with an exception if a related order action in the same group still has an activated or
 * semifinal assignment, calls the OSS interface, and then dispatches on the TSI group status and
 * allocation rows that the OSS call writes back onto this activity. Estimation results turn the
 * synchronized activities negotiable. A user then sees one DispTsiAllocation row per order action,
 * checkEntityData sorts the rows into lists and validates the chosen options, and editEntityData
 * splits, re-requests, completes or parks the group. Asynchronous answers arrive through
 * processAsyncResponse and routeResponse. All state lives in persistent attributes reached through
 * the abstract getm_/setm_/addm_ accessors, with m_isCompleteMode as the flag that tells callers
 * whether to complete the activity.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.QuantityManager;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.ahsynch.AutomaticSyncActivity;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.alcore.Cookie;
import mellano.oms.alcore.Query;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.IsAuthorizedTP;
import mellano.oms.infra.domains.OaGroupStatusTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.ResolvedTP;
import mellano.oms.infra.domains.TSIAllocationGroupStatusTP;
import mellano.oms.infra.domains.TsiAllocationStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.osproduct.ApTech;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract: a concrete subclass supplies storage for every persistent attribute through the
 * getm_/setm_/addm_ accessors declared below. This class holds only the workflow built on them.
 */
public abstract class AllocateTsi extends AutomaticSyncActivity implements Persistent, NonTransactional, OnCreate
{
    /**
     * Class settings published as named string constants: no transaction for this entity, which
     * matches the NonTransactional interface, and ObjName as the primary-key attribute.
     */
    public static final String atch$AllocateTsi$NoTransaction = "yes";
    public static final String atch$AllocateTsi$PrimaryKey = "ObjName";

    /**
     * <pre>
     * Purpose:  find entity by the given pk value
     * </pre>
     */
    public static IlEntity find(String pk) {
        // Looks the entity up by primary key through the shared data manager, using
        // AllocateTsi.class as the type.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AllocateTsi.class, pk);
    }
    
    /**
     * <pre>
     * Purpose:  create entity with the given pk value
     * </pre>
     * @throws DataManagerException 
     */
    public static IlEntity create(String pk) throws DataManagerException{
        // Creates a new entity keyed by pk through the same data manager that find uses.
        return (IlEntity) DataManagerFactory.get().create(AllocateTsi.class, pk);
    }
    
    /**
     * <pre>
     * Purpose:  Init default values
     * </pre>
     */
    @Override
    public void onCreate() {
        // The base class defaults are set first, so the values below override anything the super
        // call assigns to the same attributes.
        super.onCreate();
        // Every list attribute starts as the shared EMPTY_LISTSET and is replaced later, not
        // filled in place. initActivityAtr sets m_orderActions, and createDisplayInformation adds
        // rows to m_dispTsiOjects.
        setm_remarks(EpiCollections.EMPTY_LISTSET);
        setm_dispTsiOjects(EpiCollections.EMPTY_LISTSET);
        setm_orderActions(EpiCollections.EMPTY_LISTSET);
        setm_approvedInd(IsAuthorizedTP.NA);
        setm_serviceRequiredDate(null);
        // The group id is held as a string. It stays "0" unless createDisplayInformation finds a
        // group on the reference order action and copies its id.
        setm_orderActionGroupId("0");
        setm_newTsiInd(false);
        /*Begin: Atrs for validation checking in checkEntityData*/
        setm_activeNotResolvedList(EpiCollections.EMPTY_LISTSET);
        setm_tmpImpossibleList(EpiCollections.EMPTY_LISTSET);
        setm_tmpImpossibleCostList(EpiCollections.EMPTY_LISTSET);
        setm_impossibleList(EpiCollections.EMPTY_LISTSET);
        setm_reservedList(EpiCollections.EMPTY_LISTSET);
        setm_splitGroupList(EpiCollections.EMPTY_LISTSET);
        setm_nonCompatibleList(EpiCollections.EMPTY_LISTSET);
        // init and performAsyncResponse read this flag to decide whether to complete the activity.
        // In the shown code it is set to true only by handleAllocateTSIResponse.
        setm_isCompleteMode(false);
        setm_isSendNotification(false);
        setm_isSendLetter(false);
        setm_isAsyncResponse(false);
        /*End*/
    }
    /**
     * <pre>
     * Purpose:  TSI allocation group status of the AllocateTSI service activity.
     * </pre>
     */
    protected abstract TSIAllocationGroupStatusTP.TSIAllocationGroupStatus getm_TSIGroupStatus();
    /**
     * The shown code only reads this status. allocateTsi and allocateTsiResponse both receive this
     * activity, and handleOSSResponse, handleOSSResponseForNeg and init branch on the value
     * afterwards.
     */
    protected abstract void setm_TSIGroupStatus(TSIAllocationGroupStatusTP.TSIAllocationGroupStatus p_val);
    /**
     * <pre>
     * Purpose:  Used in negotiable act for view groupEstimatedCost atr.
     * </pre>
     */
    public abstract double getm_groupEstimationCost();
    /**
     * <pre>
     * Purpose:  Used in negotiable act for view groupEstimatedCost atr.
     * </pre>
     */
    public abstract void setm_groupEstimationCost(double p_val);
    /**
     * <pre>
     * Purpose:  Used in negotiable act for view groupEstimatedTargetDate atr.
     * </pre>
     */
    public abstract Date getm_estimationTargetDate();
    /**
     * <pre>
     * Purpose:  Used in negotiable act for view groupEstimatedTargetDate atr.
     * </pre>
     */
    public abstract void setm_estimationTargetDate(Date p_val);
    /**
     * <pre>
     * Purpose:  Activity's remarks records- getter
     * </pre>
     */
    protected abstract ListSet getm_remarks();
    /**
     * <pre>
     * Purpose:  Activity's remarks records- setter
     * </pre>
     */
    protected abstract void setm_remarks(ListSet p_val);
    /**
     * <pre>
     * Purpose:  Used in negotiable act for view dispTsiObjects atr.
     * </pre>
     */
    protected abstract ListSet getm_dispTsiOjects();
    /**
     * <pre>
     * Purpose:  Used in negotiable act for view dispTsiObjects atr.
     * </pre>
     */
    protected abstract void setm_dispTsiOjects(ListSet p_val);
    protected abstract boolean addm_dispTsiOjects(DispTsiAllocation p_val);
    /**
     * Order actions handled by this activity. initActivityAtr replaces the list through
     * getOrderActions, and most status, cancel-allowed and completion loops iterate it.
     */
    protected abstract ListSet getm_orderActions();
    protected abstract void setm_orderActions(ListSet p_val);
    /**
     * <pre>
     * Purpose:  a flag for authorizing to apply order unit without allocated tsi.
     * </pre>
     */
    public abstract IsAuthorizedTP.IsAuthorized getm_approvedInd();
    /**
     * <pre>
     * Purpose:  a flag for authorizing to apply order unit without allocated tsi.
     * </pre>
     */
    public abstract void setm_approvedInd(IsAuthorizedTP.IsAuthorized p_val);
    /**
     * Display-only values that createDisplayInformation copies from the reference order action and
     * its group for the negotiable form.
     */
    public abstract Date getm_serviceRequiredDate();
    public abstract void setm_serviceRequiredDate(Date p_val);
    public abstract String getm_orderActionGroupId();
    public abstract void setm_orderActionGroupId(String p_val);
    /**
     * <pre>
     * Purpose:  Negotiable act's atribute. We used this atribute for enable/disable feild m_newTsiInd.
    If the value is True then the user will be able to approve a new estimation only.
     * </pre>
     */
    public abstract boolean getm_newTsiInd();
    /**
     * <pre>
     * Purpose:  Negotiable act's atribute. We used this atribute for enable/disable feild m_newTsiInd.
    If the value is True then the user will be able to approve a new estimation only.
     * </pre>
     */
    public abstract void setm_newTsiInd(boolean p_val);
    /**
     * Validation buckets for the displayed TSI rows. classifyDisps resets and refills them on each
     * check, and checkEntityData, editEntityData and the split helpers read them.
     */
    protected abstract ListSet getm_activeNotResolvedList();
    protected abstract void setm_activeNotResolvedList(ListSet p_val);
    protected abstract boolean addm_activeNotResolvedList(DispTsiAllocation p_val);
    protected abstract ListSet getm_tmpImpossibleList();
    protected abstract void setm_tmpImpossibleList(ListSet p_val);
    protected abstract boolean addm_tmpImpossibleList(DispTsiAllocation p_val);
    protected abstract ListSet getm_tmpImpossibleCostList();
    protected abstract void setm_tmpImpossibleCostList(ListSet p_val);
    protected abstract boolean addm_tmpImpossibleCostList(DispTsiAllocation p_val);
    protected abstract ListSet getm_impossibleList();
    protected abstract void setm_impossibleList(ListSet p_val);
    protected abstract boolean addm_impossibleList(DispTsiAllocation p_val);
    protected abstract ListSet getm_reservedList();
    protected abstract void setm_reservedList(ListSet p_val);
    protected abstract boolean addm_reservedList(DispTsiAllocation p_val);
    protected abstract ListSet getm_splitGroupList();
    protected abstract void setm_splitGroupList(ListSet p_val);
    protected abstract boolean addm_splitGroupList(DispTsiAllocation p_val);
    protected abstract ListSet getm_nonCompatibleList();
    protected abstract void setm_nonCompatibleList(ListSet p_val);
    protected abstract boolean addm_nonCompatibleList(DispTsiAllocation p_val);
    protected abstract boolean getm_isCompleteMode();
    protected abstract void setm_isCompleteMode(boolean p_val);
    protected abstract boolean getm_isSendNotification();
    protected abstract void setm_isSendNotification(boolean p_val);
    protected abstract boolean getm_isSendLetter();
    protected abstract void setm_isSendLetter(boolean p_val);
    /**
     * Set to true while an asynchronous response or a negotiable AC answer is handled.
     * turnToSemiFinal uses it to decide whether to start a new transaction first.
     */
    protected abstract boolean getm_isAsyncResponse();
    protected abstract void setm_isAsyncResponse(boolean p_val);
    /**
     * Holds the response cookie that processAsyncResponse stores before it hands the response to
     * the OSS interface.
     */
    protected abstract Cookie getm_Response();
    protected abstract void setm_Response(Cookie p_val);
    /**
     * <pre>
     * Purpose:  returns the current status to work with in the called activity
     * </pre>
     */
    public TSIAllocationGroupStatusTP.TSIAllocationGroupStatus getTsiGroupStatus() {
        // Exposes the group status to callers outside the class and returns null instead of
        // throwing when the accessor fails.
        try
        {
          return  getm_TSIGroupStatus();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          // Any exception becomes a general message pushed on the session message stack, and the
          // method returns a neutral value instead of throwing. Most methods in this class follow
          // the same pattern, each with its own fallback value.
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
        finally
        {
        }
    }
    
    public static final String atch$GroupEstimatedCost$ExportAsMethod = null ;
    /**
     * Public wrapper over the persistent group estimation cost.
     */
    public double getGroupEstimatedCost() {
        try
        {
          return  getm_groupEstimationCost();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          // NaN marks a failed read. Callers must test it with Double.isNaN, because NaN never
          // compares equal to itself.
          return Double.NaN;
        }
        finally
        {
        }
    }
    
    /**
     * Setter wrapper. A failure only pushes a message, so the caller gets no return value to test.
     */
    public void setGroupEstimatedCost(double iNewVal) {
        try
        {
          setm_groupEstimationCost(iNewVal);
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);

        }
        finally
        {
        }
    }
    
    /**
     * Read-only wrapper. No public setter for the target date appears here, and
     * createDisplayInformation fills the value from provisioning info.
     */
    public Date getGroupEstimatedTargetDate() {
        try
        {
          return  getm_estimationTargetDate();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
        finally
        {
        }
    }
    
    public static final String atch$DispTsiObjects$ExportAsMethod = null ;
    public static final String atch$getDispTsiObjects$Signature = "mellano.oms.osact.general.DispTsiAllocation[] getDispTsiObjects( )";
    
    /**
     * Returns the displayed allocation rows. On failure it falls back to EMPTY_LISTSET rather than
     * null, so callers can iterate the result directly.
     */
    public ListSet getDispTsiObjects() {
        try
        {
          return  getm_dispTsiOjects();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return EpiCollections.EMPTY_LISTSET;
        }
        finally
        {
        }
    }
    
    public static final String atch$setDispTsiObjects$Signature = "void setDispTsiObjects( mellano.oms.osact.general.DispTsiAllocation[])";
    
    /**
     * Replaces the whole row list. Later calls to classifyDisps read whatever list is set here.
     */
    public void setDispTsiObjects(ListSet iNewVal) {
        try
        {
          setm_dispTsiOjects(iNewVal);
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);

        }
        finally
        {
        }
    }
    
    /**
     * Approval flag for the form. checkEntityData rejects a non-apply submission with TI or TC
     * rows while this is still NA.
     */
    public IsAuthorizedTP.IsAuthorized getApprovedInd() {
        try
        {
          return  getm_approvedInd();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
        finally
        {
        }
    }
    
    /**
     * Setter wrapper for the approval flag. initActivityAtr resets it to NA on each
     * initialization.
     */
    public void setApprovedInd(IsAuthorizedTP.IsAuthorized iNewVal) {
        try
        {
          setm_approvedInd(iNewVal);
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);

        }
        finally
        {
        }
    }
    
    /**
     * Service required date for the form, copied from the reference order action in
     * createDisplayInformation.
     */
    public Date getServiceRequiredDate() {
        try
        {
          return  getm_serviceRequiredDate();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
        finally
        {
        }
    }
    
    /**
     * Returns the group id shown on the form, or null when the accessor fails.
     */
    public String getOrderActionGroupId() {
        try
        {
          return  getm_orderActionGroupId();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
        finally
        {
        }
    }
    
    /**
     * When true, editEntityData asks the OSS interface for a new TSI instead of applying the
     * current rows. On apply, checkEntityData rejects it together with a split.
     */
    public boolean getNewTsiInd(){
        try
        {
          return  getm_newTsiInd();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
        finally
        {
        }
    }
    
    /**
     * Setter wrapper for the new-TSI flag. initActivityAtr resets it to false on each
     * initialization.
     */
    public void setNewTsiInd(boolean iNewVal) {
        try
        {
          setm_newTsiInd(iNewVal);
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
        }
        finally
        {
        }
    }
    
    /**
     * Returns false both when the flag is unset and when reading it fails.
     */
    public boolean isAsyncResponse() {
        try
        {
          return  getm_isAsyncResponse();
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
        finally
        {
        }
    }
    
    /**
     * Called by processAsyncResponse and handleOSSResponseForNeg before the handlers that call
     * turnToSemiFinal, so that a new transaction is started.
     */
    public void setIsAsyncResponse(boolean iNewVal){
        try
        {
          setm_isAsyncResponse(iNewVal);
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
        }
        finally
        {
        }
    }
    
    /**
     * Automatic entry point: load data, check that the group can go to provisioning, set cancel
     * rules, call OSS, handle the answer, then complete the activity or end the transaction. Each
     * failing step makes init return errorCN, and any messages stay on the session stack.
     */
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){
        try
        {
          // Must run first. It fills m_orderActions and orderActionRef, and every later step and
          // canBeSentToProvisioning read those values.
          ErrorCode returnValue = initActivityAtr();
          if (returnValue != ErrorCode.successCN)
          {
            return ErrorCode.errorCN;
          }
          // The holder starts with an empty typed set. canBeSentToProvisioning puts in it the
          // related order actions whose assignments block provisioning.
          ListSet pendingOrderActions = new TypedListSet(OmOrderAction.class);
          ListSetHolder pendingOrderActionsH = new ListSetHolder(pendingOrderActions);
          // A blocked group is not a failure here: init returns the result of
          // createAmendException, which ends the transaction after raising the exception. The OSS
          // is not called in that case.
          if( canBeSentToProvisioning(pendingOrderActionsH) == false)
          {
            pendingOrderActions = new ProtectableListSet(pendingOrderActionsH.value);
            returnValue = createAmendException(pendingOrderActions);
            return returnValue;
          }
  
          // The business rules currently consist of updateCancelAllowed, which marks every order
          // action LI before the OSS call.
          returnValue = applyBusinessLogicRules();
          if (returnValue  != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          // callOSSInterface passes this activity to the OSS interface. The group status and rows
          // read by handleOSSResponse come from that call.
          returnValue = callOSSInterface();
          if (returnValue  != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
  
          // Dispatches on the TSI group status. Only the allocate path sets complete mode, which
          // is checked right below.
          returnValue = handleOSSResponse();
          if (returnValue  != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          // Example: status AL goes through handleAllocateTSIResponse, complete mode becomes true,
          // and the activity completes with Success. Status DE leaves complete mode false and ends
          // the transaction.
          if (getm_isCompleteMode()) {
            returnValue = completeActivity(ActivityCompletionStatusTP.Success);
          }
          else if (getm_TSIGroupStatus() != TSIAllocationGroupStatusTP.AC) {
            // Reached for any status other than AC when not in complete mode. For AC neither call
            // is made, and returnValue keeps the result of handleOSSResponse.
            returnValue = endTransaction(true);
          }
  
          return returnValue;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Sends the allocation request for every order action in m_orderActions. On any non-success
     * result it pushes message 883 with "AllocateTsi" as its parameter and returns that result
     * unchanged.
     */
    protected ErrorCode callOSSInterface(){
        List tmpMsgParams;
        try
        {
          ErrorCode retValue = ErrorCode.errorCN;
          tmpMsgParams = new TypedList(String.class);
          retValue = OssInterface.getOssInstance().allocateTsi(getm_orderActions(),this);
          if (retValue != ErrorCode.successCN) {
            tmpMsgParams.add("AllocateTsi");
              IlSession.getSession().getMESSAGE_STACKVal().push(883,tmpMsgParams,null,null,null,null,0);
          }
          return retValue;
  
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    
    /**
     * Loads the order action list and the reference order action, marks the group IP, and resets
     * the user choices. processAsyncResponse and initNegotiableActivity call it as well as init,
     * so each round starts from these values.
     */
    protected ErrorCode initActivityAtr(){
        OmOrderActionHolder getorderActionRef__H;
        ListSetHolder getm_orderActions__H;
        try
        {
          // getOrderActions may replace the holder value. It is stored back in both branches, so a
          // partial result stays on the activity even when the call fails.
          getm_orderActions__H = new ListSetHolder(getm_orderActions());
          if (getOrderActions(getm_orderActions__H) != ErrorCode.successCN) {
            setm_orderActions(getm_orderActions__H.value);
  
            return ErrorCode.errorCN;
          } else {
            setm_orderActions(getm_orderActions__H.value);
          }
  
          // An empty list stops here with message 842. This also guarantees that the get(0) below
          // has an element.
          if (getm_orderActions().isEmpty() ) {
            IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;
          }
          // The reference order action is loaded with the same holder pattern, and a failure also
          // pushes message 842.
          getorderActionRef__H = new OmOrderActionHolder(getorderActionRef());
          if (getOrderAction(getorderActionRef__H) != ErrorCode.successCN) {
            setorderActionRef(getorderActionRef__H.value);
  
            IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;
          } else {
            setorderActionRef(getorderActionRef__H.value);
          }
  
          // The group is taken from the first order action, on the basis that all of them belong
          // to one group. An order action without a group skips the status change.
          OrderActionGroup oaGroup = ((OmOrderAction)getm_orderActions().get(0)). getOA_GROUPVal();
          if (oaGroup != null) {
            oaGroup.setGroupStatusVal(OaGroupStatusTP.IP);
          }
          // Clears approval and the new-TSI choice on every initialization, so a later form round
          // does not reuse an earlier answer.
          setm_approvedInd(IsAuthorizedTP.NA);
          setm_newTsiInd(false);
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Runs the rules applied before the OSS call. The first rule that fails makes the whole step
     * return errorCN.
     */
    protected ErrorCode applyBusinessLogicRules(){
        try
        {
              if (updateCancelAllowed() != ErrorCode.successCN) {
              return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Joins the reference numbers of the blocking order actions with ", ". For example, references
     * A1 and B2 give "A1, B2", and an empty set gives "". It then raises the AHUnableToExecuteTSI
     * exception with that single parameter and ends the transaction.
     */
    protected ErrorCode createAmendException(ListSet iPendingOrderActions)
      {
        try
        {
          String pendingOAsRefs = "";
          for (Iterator _itr_oa = iPendingOrderActions.iterator() ; _itr_oa.hasNext(); ) {
            OmOrderAction oa = (OmOrderAction) _itr_oa.next();
            // The separator goes in before every reference except the first, so the string has no
            // leading or trailing comma.
            if (!pendingOAsRefs.equals("") ) {
              pendingOAsRefs = pendingOAsRefs + ", ";
            }
            pendingOAsRefs = pendingOAsRefs + Utils.strCast(oa.getReferenceNumberVal());
          }
          createException("AHUnableToExecuteTSI", EpiCollections.singletonTypedList(String.class, pendingOAsRefs),null,null,null,null,0);
          // Returns the result of ending the transaction, so init reports success when the
          // exception is raised and the transaction closes cleanly.
          return endTransaction(true);
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
      }
    
    /**
     * Returns false when any other relevant order action in the same group already has an
     * activated or semifinal assignment under this activity's synchronization name. Every such
     * order action is added to the holder.
     */
    protected boolean canBeSentToProvisioning(ListSetHolder oPendingOAs)
      {
        try
        {
          // The output set is rebuilt as a ProtectableListSet from the incoming value before
          // anything is added.
          oPendingOAs.value=new ProtectableListSet(oPendingOAs.value);
          OrderActionGroup oaGroup = null;
          String stepInstId = null;
          Assignment tsiAssignment = null;
          AssignmentStateTP.AssignmentState assignmentState = null;
          boolean canBeProcessed = true;
          oaGroup = getorderActionRef().getOA_GROUPVal();

          // An order action without a group has nothing to wait for, so the method returns true
          // with no pending order actions.
          if (oaGroup != null)
          {
            ListSet orderActions = oaGroup.getOrderActionsVal();
            for (Iterator _itr_oa = orderActions.iterator() ; _itr_oa.hasNext(); ) {
              OmOrderAction oa = (OmOrderAction) _itr_oa.next();
              // Skips the reference order action itself and any order action that OmHooks does not
              // mark as relevant to it for product transformation.
              if ((oa != getorderActionRef()) && OmHooks.isRelevantForProductTransformation(oa,getorderActionRef()))
              {
                // Only order actions that already have a step instance under this activity's
                // logical sync name can block. Others are ignored.
                StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst(oa, getLogicalNameForSync());
                if (stepInst != null) stepInstId=stepInst.getId();
                else stepInstId = null;
                if (stepInstId != null)
                {
                  AssignmentHolder tsiAssignmentH = new AssignmentHolder(tsiAssignment);
                  Query.getAssignmentByStepInstanceId(stepInstId, tsiAssignmentH);
                  tsiAssignment = tsiAssignmentH.value;
                  if(tsiAssignment != null)
                  {
                    assignmentState = tsiAssignment.getAssignmentState();
                    // The loop does not stop at the first blocking order action, so the exception
                    // text lists all of them.
                    if (assignmentState ==  Assignment.activated ||
                      assignmentState == Assignment.semifinal)
                    {
                      canBeProcessed = false;
                      oPendingOAs.value.add(oa);
                    }
                  }
                }
              }
            }
          }
          return canBeProcessed;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          // On an exception the method reports "cannot be processed". init then raises the amend
          // exception with whatever was collected before the failure.
          return false;
        }
        finally
        {
        }
    }
    
      /**
       * Marks every order action in m_orderActions with cancel-allowed LI. An empty list returns
       * success without changes.
       */
      protected ErrorCode updateCancelAllowed()
      {
        try
        {
          for (Iterator _itr_oa = getm_orderActions().iterator() ; _itr_oa.hasNext(); ) {
            OmOrderAction oa = (OmOrderAction) _itr_oa.next();
            oa.setCancelAllowedVal(CancelAllowedTP.LI);
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
      }
    
     /**
      * Explicit group statuses take priority: AC, AL and DE each have their own handler. For any
      * other status, the rows decide: if all rows are RE the method allocates, otherwise it treats
      * the answer as an estimation. For example, one TI row among RE rows leads to
      * handleTSIEstimationResponse.
      */
     protected ErrorCode handleOSSResponse(){
       ErrorCode retVal = null;
       try
        {
          if (getm_TSIGroupStatus() == TSIAllocationGroupStatusTP.AC) {
            retVal = handleAsynchTSIResponse();
          }
          else if (getm_TSIGroupStatus() == TSIAllocationGroupStatusTP.AL)
          {
            retVal = handleAllocateTSIResponse();
          }
          else if (getm_TSIGroupStatus() == TSIAllocationGroupStatusTP.DE)
          {
            retVal = handleDelayResponse();
          }
          else if (isTSIResolved())
          {
            // This is also the path when there are no rows, because isTSIResolved returns true for
            // an empty list.
            retVal = handleAllocateTSIResponse();
          }
          else
          {
            retVal = handleTSIEstimationResponse();
          }
          return retVal;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Returns true only when every displayed row has allocation status RE, and stops at the first
     * row that differs. An empty row list gives true, and an exception gives false.
     */
    protected boolean isTSIResolved()
      {
        try
        {
          TsiAllocationStatusTP.TsiAllocationStatus allocationStatus = null;
          boolean isResolved = true;
          for(Iterator _itr_singleTsi = getm_dispTsiOjects().iterator() ; _itr_singleTsi.hasNext();)
          {
            DispTsiAllocation singleTsi = (DispTsiAllocation)_itr_singleTsi.next() ;
            allocationStatus = singleTsi.getStatusTsiAllocation();
            if(allocationStatus != TsiAllocationStatusTP.RE)
            {
              isResolved = false;
              break;
            }
          }
          return isResolved;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
        finally
        {
        }
      }
    
     /**
      * Handles the OSS answer after a new-TSI request from the form. AC turns the synchronized
      * activities back to automatic and parks the group as semifinal. Every other status is
      * treated as an allocation, without the DE or estimation branches of handleOSSResponse.
      */
     protected ErrorCode handleOSSResponseForNeg(){
        try
        {
          ErrorCode retVal = ErrorCode.errorCN;
          if (getm_TSIGroupStatus() == TSIAllocationGroupStatusTP.AC) {
            // Set before handleAsynchTSIResponse so that turnToSemiFinal starts a new transaction.
            setIsAsyncResponse(true);
            convertAllSyncActivitiesToAutomatic("") ;
            retVal = handleAsynchTSIResponse() ;
  
          }
          else
          {
            retVal = handleAllocateTSIResponse();
          }
          return retVal;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Opens the onHoldCN status on every order action, then moves the activity to semifinal. A
       * new transaction is started first only when isAsyncResponse is set.
       */
      protected ErrorCode handleAsynchTSIResponse(){
        try
        {
          List statusList = new TypedList(OmOaStatusTP.OmOaStatus.class);
          statusList.add(onHoldCN);
          if (openNewStatuses(statusList) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
  
          // Passes the async flag as the reopen-transaction argument, so the automatic init path
          // does not start a second transaction.
          return turnToSemiFinal(isAsyncResponse());
  
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Finishes allocation: each order action gets a Success completion and leaves its temporary
       * synchronization. Then the onHoldCN, TTI and TI statuses are closed, the response is
       * applied to the order actions and products, and complete mode is set.
       */
      protected ErrorCode handleAllocateTSIResponse() {
        try
        {
          List statusList = new TypedList(OmOaStatusTP.OmOaStatus.class);
          statusList.add(onHoldCN);
          statusList.add(OmOaStatusTP.TTI);
          statusList.add(OmOaStatusTP.TI);
          // A failure part-way through leaves the earlier order actions already marked Success and
          // released. The statuses are not closed in that case.
          for (Iterator _itr_oa = getm_orderActions().iterator() ; _itr_oa.hasNext(); ) {
            OmOrderAction oa = (OmOrderAction) _itr_oa.next();
            String oaId = oa.getOrderUnitIdVal();
            setActivityCompletionStatus(oaId, ActivityCompletionStatusTP.Success);
            if (oa.returnFromTmpSynchronization() != ErrorCode.successCN) {
              return ErrorCode.errorCN;
            }
          }
          if (closeFormerStatuses(statusList) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          if (applyResponseInformation() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          // Set only after every step above has succeeded. init and performAsyncResponse use it to
          // complete the activity.
          setm_isCompleteMode(true);
        return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Creates each listed status for each order action, so 3 order actions and 1 status give 3
     * creations. The first failed creation stops the loop and returns errorCN.
     */
    protected ErrorCode openNewStatuses(List iStatusList){
        try
        {
          OmStatus lOaStatusObj = null;
          for (Iterator _itr_oa = getm_orderActions().iterator() ; _itr_oa.hasNext(); ) {
            OmOrderAction oa = (OmOrderAction) _itr_oa.next();
            for (Iterator _itr_sts = iStatusList.iterator() ; _itr_sts.hasNext(); ) {
              OmOaStatusTP.OmOaStatus sts = (OmOaStatusTP.OmOaStatus) _itr_sts.next();
              // The holder receives the created status object. It is kept in lOaStatusObj, and the
              // shown code does not read it further.
              OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
              if (OmStatus.createOMSTATUS(oa.getOrderUnitIdVal(), sts, lOaStatusObjH) != ErrorCode.successCN) {
                lOaStatusObj = lOaStatusObjH.value;
                return ErrorCode.errorCN;
              } else {
                lOaStatusObj = lOaStatusObjH.value;
              }
            }
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Mirror of openNewStatuses: closes each listed status on each order action and stops at the
       * first failure. With the 3 statuses of handleAllocateTSIResponse and 2 order actions, that
       * is 6 close calls.
       */
      protected ErrorCode closeFormerStatuses(List iStatusList){
        try
        {
          for (Iterator _itr_oa = getm_orderActions().iterator() ; _itr_oa.hasNext(); ) {
            OmOrderAction oa = (OmOrderAction) _itr_oa.next();
            for (Iterator _itr_sts = iStatusList.iterator() ; _itr_sts.hasNext(); ) {
              OmOaStatusTP.OmOaStatus sts = (OmOaStatusTP.OmOaStatus) _itr_sts.next();
              if (OmStatus.closeOMSTATUS(oa.getOrderUnitIdVal(), sts) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
              }
            }
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Works per displayed row, keyed by the row's order action id rather than by m_orderActions.
     * It closes ANS, then opens TTI for rows in TI or TC, or TI for rows in IM.
     */
    protected ErrorCode setTsiAllocationStatus(){
        try
        {
          OmStatus lOaStatusObj = null;
          TsiAllocationStatusTP.TsiAllocationStatus allocStat = null;
          for (Iterator _itr_allocation = getm_dispTsiOjects().iterator() ; _itr_allocation.hasNext(); ) {
            DispTsiAllocation allocation = (DispTsiAllocation) _itr_allocation.next();
            // ANS is closed for every row before its new status is chosen, so rows in other
            // statuses end up with ANS closed and nothing new opened.
            if (OmStatus.closeOMSTATUS(allocation.getOrderActionId(),OmOaStatusTP.ANS) != ErrorCode.successCN) {
              return ErrorCode.errorCN;
            }
            allocStat = allocation.getStatusTsiAllocation();
            // Example: a TC row gets ANS closed and TTI opened, and an IM row gets ANS closed and
            // TI opened.
            if (allocStat == TsiAllocationStatusTP.TI || allocStat == TsiAllocationStatusTP.TC)
            {
              OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
              if (OmStatus.createOMSTATUS(allocation.getOrderActionId(),OmOaStatusTP.TTI, lOaStatusObjH) != ErrorCode.successCN) {
                lOaStatusObj = lOaStatusObjH.value;
                return ErrorCode.errorCN;
              } else {
                lOaStatusObj = lOaStatusObjH.value;
              }
            }
            else if (allocStat == TsiAllocationStatusTP.IM) {
              OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
              if (OmStatus.createOMSTATUS(allocation.getOrderActionId(),OmOaStatusTP.TI, lOaStatusObjH) != ErrorCode.successCN) {
                lOaStatusObj = lOaStatusObjH.value;
                return ErrorCode.errorCN;
              } else {
                lOaStatusObj = lOaStatusObjH.value;
              }
            }
            /*other statuses - no status change*/
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Handles an estimation answer in a fixed order: order action statuses first, then turning
       * the synchronized activities negotiable, then copying the response onto provisioning info
       * and products. Any failing step stops the rest.
       */
      protected ErrorCode handleTSIEstimationResponse(){
        try
        {
          if (setTsiAllocationStatus() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          if (convertToNegotiable() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          if (applyResponseInformation() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Copies each row's result onto its order action. Active order actions get provisioning and
       * product updates. Order actions found only as inactive are skipped. A row with no order
       * action at all fails. The method also fails when no row had an active order action, which
       * includes an empty row list.
       */
      protected ErrorCode applyResponseInformation(){
        try
        {
          OmOrderAction orderAction = null;
          boolean isActiveOAExist = false;
          for (Iterator _itr_allocation = getm_dispTsiOjects().iterator() ; _itr_allocation.hasNext(); ) {
            DispTsiAllocation allocation = (DispTsiAllocation) _itr_allocation.next();
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            // The first lookup passes true. When it finds nothing, the second lookup below passes
            // false.
            OmOrderAction.getOrderActionByUnitId(allocation.getOrderActionId(), true, orderActionH);
            if (orderActionH.value == null) {
              /* not an active order action - it must exist as an inactive one */
              OmOrderAction.getOrderActionByUnitId(allocation.getOrderActionId(), false, orderActionH);
              if (orderActionH.value == null) {
                orderAction = orderActionH.value;
                return ErrorCode.errorCN;
              }
            }
            else {
              orderAction = orderActionH.value;
              isActiveOAExist = true;
              if (updateProvisioningInfo(orderAction, allocation) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
              }
              if (updateProductAttr(orderAction, allocation) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
              }
            }
          }
          // Example: two rows whose order actions are both found only as inactive pass the loop
          // but fail here.
          if (!isActiveOAExist) {
            return ErrorCode.errorCN;
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Writes the group-level cost and target date held on this activity, plus the row's status,
       * held service id, service id and cost, onto the order action's provisioning info. A missing
       * provisioning info fails without pushing a message.
       */
      protected ErrorCode updateProvisioningInfo(OmOrderAction iOrderAction, DispTsiAllocation iAllocation){
        try
        {
          OmProvisioningInfo pInfo = null;
          pInfo = iOrderAction.getPROVISIONING_INFO();
          if (pInfo == null) {
            return ErrorCode.errorCN;
          }
          // These two values are the same for every row, because they come from the activity
          // rather than from the allocation row.
          pInfo.setGroupEstimatedCost(getm_groupEstimationCost());
          pInfo.setEstimatedTargetDate(getm_estimationTargetDate());
          pInfo.setStatusTsiAlloc(iAllocation.getStatusTsiAllocation());
          pInfo.setActiveSN(Utils.strCast(iAllocation.getHeldServiceId()));
          pInfo.setServiceId(iAllocation.getServiceId());
          pInfo.setEstimatedCost(iAllocation.getEstimatedCost());
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Pushes the row's address, port and service id onto the order action's product. A missing
       * product fails with message 826.
       */
      protected ErrorCode updateProductAttr(OmOrderAction iOrderAction, DispTsiAllocation iAllocation){
        try
        {
          ApItem product = null;
          String serviceId = null;
          String wanIPAddress = null;
          String portNumber = null;
          product = iOrderAction.getAPITEM_RELVal();
          if (product == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(826,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;
          }
          wanIPAddress = iAllocation.getIpAddress();
          serviceId = iAllocation.getServiceId();
          portNumber = Utils.strCast(iAllocation.getPortNumber());
          // The address is applied only to ApCircuit products. A port is applied to ApCircuit or
          // ApSwitchedService products, and other product types ignore it.
          if (wanIPAddress != null && product instanceof ApCircuit) {
            ((ApCircuit)product).setWanIpAddress(wanIPAddress);
          }
          if (portNumber != null) {
            if (product instanceof ApCircuit) {
              ((ApCircuit)product).setPortNumberVal(portNumber);
            }
            else if (product instanceof ApSwitchedService) {
              ((ApSwitchedService)product).setPortNumberVal(portNumber);
            }
          }
          // Only an explicit errorCN from updateProductInfoByServiceId fails here, with message
          // 843. A null service id skips the update.
          if (serviceId != null && ((ApTech)product).updateProductInfoByServiceId(serviceId) == ErrorCode.errorCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(843,new TypedList(String.class),null,null,null,null,0);
            return ErrorCode.errorCN;
          }
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * Sets the switched-service product's secret indicator to "N", then to "Y" as soon as one of
       * its subscription numbers has the given service id and a "Y" indicator. For example,
       * subscription numbers with ids S1 ("N") and S2 ("Y") and iServiceId S2 give "Y". Products
       * of other types are left unchanged and the method returns success.
       */
      protected ErrorCode setProductSnSecret(ApItem iProduct, String iServiceId){
        try
        {
          List snList = new TypedList(ApSubscriptionNumber.class);
          ErrorCode retValue = ErrorCode.successCN;
          ApSwitchedService swProduct = null;
          if (iProduct instanceof ApSwitchedService) {
            swProduct = (ApSwitchedService)iProduct;
            swProduct.setSecretIndicatorVal("N");
            snList = new ProtectableList(swProduct.getSNs());
            /* the product is secret if the SN of the given service id is secret */
            for (Iterator _itr_sn = snList.iterator() ; _itr_sn.hasNext(); ) {
              ApSubscriptionNumber sn = (ApSubscriptionNumber) _itr_sn.next();
              if (sn.getServiceIdVal().equals(iServiceId) && sn.getSecretIndicatorVal().equals("Y")) {
                return swProduct.setSecretIndicatorVal("Y");
              }
            }
          }
          return retValue;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * A DE status is handled like an asynchronous answer: onHoldCN is opened on every order
       * action and the activity goes semifinal, with a new transaction only when the async flag is
       * set.
       */
      protected ErrorCode handleDelayResponse(){
        try
        {
          ErrorCode retValue = ErrorCode.successCN;
          List statusList = new TypedList(OmOaStatusTP.OmOaStatus.class);
          statusList.add(onHoldCN);
          if (openNewStatuses(statusList) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          retValue = turnToSemiFinal(isAsyncResponse());
          return retValue;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
    /**
     * Marks this activity semifinal. When the assignment is configured as I, its quantity
     * assignment is also set to SF. With iIsReopenTransaction true, a new session transaction is
     * started before any change.
     */
    private ErrorCode turnToSemiFinal(boolean iIsReopenTransaction) {
          Assignment assignment;
        try
        {
          if (iIsReopenTransaction)
          {
              // A failed transaction start returns errorCN before anything is marked.
              if (IlSession.startTransaction() != ErrorCode.successCN){
                return ErrorCode.errorCN;
              }
          }
  
          if (markAsSemiFinal() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          } 
                      
          assignment = getassignmentRef();
          if (assignment.getAssignmentConfigVal() == AssignmentConfigTP.I){
          	  AssignmentHolder ah = new AssignmentHolder();
          	  assignment.getQuantityAssignment(ah);
              // The quantity assignment gets its state directly, in addition to markAsSemiFinal on
              // this activity.
              ah.value.setAssignmentState(AssignmentStateTP.SF);
          }
          return ErrorCode.successCN;
  
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
      }
       
      /**
       * Turns the synchronized activities into negotiable ones for role BKO and its team. It marks
       * this assignment as applied, resets the processing mode of every synchronized step, and
       * reactivates the quantity assignment of the first step when that step's assignment is
       * configured for quantity.
       */
      protected ErrorCode convertToNegotiable(){
       String role;
       String team;
        try
        {
          role = null;
          team = null;
          ListSet syncSteps = new TypedListSet(SyncStep.class);
          Assignment assignment = null;
          Assignment quantityAssignment = null;
          boolean foundQuantity = false;
          StringHolder roleH = new StringHolder(role);
          StringHolder teamH = new StringHolder(team);
          // The role and team are copied out of their holders in both branches, but only a success
          // goes on to use them.
          if (getRoleAndTeam(roleH,teamH) != ErrorCode.successCN) {
            role=roleH.value;
            team=teamH.value;
            return ErrorCode.errorCN;
          } else {
            role=roleH.value;
            team=teamH.value;
          }
  
          if (updateAssignmentData() != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          if (convertAllSyncActivitiesToNegotiable(role,team) != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(24, Uti.GetClassNameFromMem(this) + ".convertAllSyncActivitiesToNegotiable()");
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
          }
          // Synchronized steps are found by this activity's step instance id, so the loop covers
          // the whole synchronization group.
          syncSteps=new ProtectableListSet(SyncHandler.getSynchronizedSteps(this.getStepInstanceIdVal()));
          for (Iterator _itr_ss = syncSteps.iterator() ; _itr_ss.hasNext(); ) {
            SyncStep ss = (SyncStep) _itr_ss.next();
            if (resetStepProcessingMode(ss) != ErrorCode.successCN) {
              return ErrorCode.errorCN;
            }
            // foundQuantity becomes true after the first step whatever its configuration is. Only
            // the first step's assignment is ever looked up and checked for quantity.
            if (!foundQuantity) {
              AssignmentHolder assignmentH = new AssignmentHolder(assignment);
              if (Query.getAssignmentByStepInstanceId(ss.getId(), assignmentH) != ErrorCode.successCN) {
                assignment=assignmentH.value;
  
                List params = new TypedList(String.class);
                IlSession.getSession().getMESSAGE_STACKVal().push(89, params,null, null, null, null, 0);
                return ErrorCode.errorCN;
              } else {
                assignment=assignmentH.value;
              }
  
              // The configuration is compared by identity with the domain value looked up by the
              // code of Ilconstant.inQuantity.
              if (assignment.getAssignmentConfigVal() == (AssignmentConfigTP.AssignmentConfig) AssignmentConfigTP.def.findByCode(Ilconstant.inQuantity.getCode())) {
                AssignmentHolder quantityAssignmentH = new AssignmentHolder(quantityAssignment);
                if (assignment.getQuantityAssignment(quantityAssignmentH) == ErrorCode.errorCN) {
                  IlMessage msg = new IlMessage(24, "Assignment.getQuantityAssignment()");
                  IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                  return ErrorCode.errorCN;
                } else {
                  quantityAssignment=quantityAssignmentH.value;
                }
                // The quantity assignment is set to AC, while turnToSemiFinal sets it to SF. This
                // puts it back into the active state for the negotiable round.
                quantityAssignment.setAssignmentState(AssignmentStateTP.AC);
              }
              foundQuantity = true;
            }
          }
  
          return ErrorCode.successCN;
        }
        catch (java.lang.Exception iCatchedEx)
        {
          IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        finally
        {
        }
    }
    
      /**
       * The role is always authorizedUserCN. The team is resolved by AlHook for the reference
       * order action and that role, and its result code is returned as is.
       */
      protected ErrorCode getRoleAndTeam(StringHolder oRole, StringHolder oTeam)
        {
          try	
          {
                      oRole.value = authorizedUserCN;
                       return AlHook.getAssignmentTeam(getorderActionRef(), oRole.value, null, new TypedList(String.class), oTeam);
              }
          catch (java.lang.Exception iCatchedEx)
          {
            IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
          }
          finally
          {
          }
      }
      
      /**
       * In redo mode the completion date is set before anything else. The current assignment is
       * then marked as applied.
       */
      protected ErrorCode updateAssignmentData()
        {
          Assignment assignment = null;
          try
          {
            if (this.isInRedoMode())
              setActivityCompletionDate();
            AssignmentHolder assignmentH = new AssignmentHolder(assignment);
            getAssignment(assignmentH);
            assignment = assignmentH.value;
            // The assignment from getAssignment is used without a null check. A null value throws,
            // and the catch turns that into errorCN.
            assignment.setIsAppliedVal(BooleanValTP._1);
            return ErrorCode.successCN;
          }
          catch (java.lang.Exception iCatchedEx)
          {
            IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
          }
          finally
          {
          }
    }
  
    /**
     * Static entry point that hands the step instance to the ActivityManager to run.
     */
    public static void run(StepInst step)
    {
      ActivityManager.getInstance().runActivity(step);
    }
  
  /*
  ***************************************************
  *  main negotiable functions:
  ***************************************************
  */
  @Override
  protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){
   // Negotiable entry point: reload the order actions, build one display row per order action, and
   // ask for the form to be shown. A failed display build pushes message 77 with the class name.
   ErrorCode returnValue = null;
   String className = null;
    try
    {
      returnValue = initActivityAtr();
      if (returnValue != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      if (createDisplayInformation() == ErrorCode.errorCN) {
        className = Uti.GetClassNameFromMem(this);
        IlSession.getSession().getMESSAGE_STACKVal().push(77,EpiCollections.singletonTypedList(String.class,className),null,null,null,null,0);
        return ErrorCode.errorCN;
      }
      // Setting the holder to true asks the caller to present the form to the user.
      ioIsToPromptForm.value = true;
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }
  
   /**
    * Builds the form. Group cost and target date go from the reference order action's provisioning
    * info into this activity, and one populated DispTsiAllocation row is added per order action.
    * The approve and new-TSI fields are enabled according to the row statuses.
    */
   protected ErrorCode createDisplayInformation(){
    DispTsiAllocation disp = null;
    OrderActionGroup oaGroup = null;
    TsiAllocationStatusTP.TsiAllocationStatus allocStat = null;
    boolean isNewTsiOpt = false;/* whether the new TSI option is enabled */
    boolean isApprovedOpt = false;/* whether the approve option is enabled */
    OmProvisioningInfo provInfo = null;
    try
    {
      provInfo = getorderActionRef().getPROVISIONING_INFO();
  
      // Without provisioning info on the reference order action the form cannot be built, and the
      // method returns errorCN without a message.
      if (provInfo == null) {
        return ErrorCode.errorCN;
      }
      
      // This is the reverse of updateProvisioningInfo, which writes these same two values from the
      // activity back to provisioning info.
      setm_groupEstimationCost(provInfo.getGroupEstimatedCost());
      setm_estimationTargetDate(provInfo.getEstimatedTargetDate());
      for (Iterator _itr_oa = getm_orderActions().iterator() ; _itr_oa.hasNext(); ) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        // A failed anonymous creation pushes message 456 with the row class name.
        disp = (DispTsiAllocation)Factory.CreateAnon(DispTsiAllocation.class);
        if (disp == null) {
          IlSession.getSession().getMESSAGE_STACKVal().push(456,EpiCollections.singletonTypedList(String.class,"mellano.oms.osact.general.DispTsiAllocation"),null,null,null,null,0);
          return ErrorCode.errorCN;
        }
        if (disp.populateAttr(oa) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
        addm_dispTsiOjects(disp);
        allocStat = disp.getStatusTsiAllocation();
        // Approval is offered if at least one row is TI or TC.
        if (allocStat == TsiAllocationStatusTP.TI || allocStat == TsiAllocationStatusTP.TC) {
          isApprovedOpt = true;
        }
        // A new TSI is offered if at least one row is TC, NC, or RA with resolved indicator NR.
        // Example: rows TI and RA/NR enable both options, while rows RE and RA/RE enable neither.
        if (allocStat == TsiAllocationStatusTP.TC || allocStat == TsiAllocationStatusTP.NC ||
          (allocStat == TsiAllocationStatusTP.RA && disp.getResolvedInd() == ResolvedTP.NR))
        {
          isNewTsiOpt = true;
        }
      }
      // With a single row there is nothing to split it from, so that row's split option is turned
      // off.
      if (getm_dispTsiOjects().size() == 1) {
        ((DispTsiAllocation)getm_dispTsiOjects().get(0)).setEnableSplitGroupInd(false);
      }
      setm_serviceRequiredDate(getorderActionRef().getServiceRequiredDateVal());
      oaGroup = getorderActionRef().getOA_GROUPVal();
      // The group id is only replaced when the reference order action has a group. Otherwise the
      // value from onCreate stays.
      if (oaGroup != null) {
        setm_orderActionGroupId(oaGroup.getId());
      }
  		// Apply starts disabled on the form.
  		setIsApplyAllowedVal(false);
      return setDFIAttrs(isNewTsiOpt,isApprovedOpt);
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }
  
   /**
    * Enables or disables the m_newTsiInd and m_approvedInd form fields, which are named by
    * attribute.
    */
   protected ErrorCode setDFIAttrs(boolean iIsNewTsiOpt, boolean iIsApprovedOpt){
    try
    {
      setEnabled("m_newTsiInd", iIsNewTsiOpt);
      setEnabled("m_approvedInd", iIsApprovedOpt);
   
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }
  
   public String getConfirmationButtons() {
    return "0,1,1,1";
  }
  
  /*
  ***************************************************
  *  check entity data functions :
  ***************************************************
  */
   protected ErrorCode classifyDisps(){
    // Resets the seven validation lists and puts each row into one of them by allocation status.
    // IM, TI, TC and NC go to their own lists. RE, and RA with resolved indicator RE, go to the
    // split or reserved list according to the row's split indicator. RA with any other resolved
    // indicator goes to the active-not-resolved list. Rows in any other status go into no list.
    TsiAllocationStatusTP.TsiAllocationStatus dispAllocStatus = null;
    try
    {
  /*    classify disp element to lists*/
      setm_activeNotResolvedList(EpiCollections.EMPTY_LISTSET);
      setm_tmpImpossibleList(EpiCollections.EMPTY_LISTSET);
      setm_tmpImpossibleCostList(EpiCollections.EMPTY_LISTSET);
      setm_impossibleList(EpiCollections.EMPTY_LISTSET);
      setm_reservedList(EpiCollections.EMPTY_LISTSET);
      setm_splitGroupList(EpiCollections.EMPTY_LISTSET);
      setm_nonCompatibleList(EpiCollections.EMPTY_LISTSET);
      for (Iterator _itr_disp = getm_dispTsiOjects().iterator() ; _itr_disp.hasNext(); ) {
        DispTsiAllocation disp = (DispTsiAllocation) _itr_disp.next();
        dispAllocStatus = disp.getStatusTsiAllocation();
        // Example: rows IM, RA/NR and RE with split set end up in the impossible,
        // active-not-resolved and split-group lists.
        if (dispAllocStatus == TsiAllocationStatusTP.IM) {
          addm_impossibleList(disp);
        }
        else if (dispAllocStatus == TsiAllocationStatusTP.TI) {
          addm_tmpImpossibleList(disp);
        }
        else if (dispAllocStatus == TsiAllocationStatusTP.TC) {
          addm_tmpImpossibleCostList(disp);
        }
        else if (dispAllocStatus == TsiAllocationStatusTP.NC) {
          addm_nonCompatibleList(disp);
        }
        else if (dispAllocStatus == TsiAllocationStatusTP.RA) {
          // An RA row counts as reserved only when its resolved indicator is RE.
          if (disp.getResolvedInd() == ResolvedTP.RE) {
            if (disp.getSplitGroupInd()) {
              addm_splitGroupList(disp);
            }
            else {
              addm_reservedList(disp);
            }
          }
          else {
            addm_activeNotResolvedList(disp);
          }
        }
        else if (dispAllocStatus == TsiAllocationStatusTP.RE) {
          if (disp.getSplitGroupInd()) {
            addm_splitGroupList(disp);
          }
          else {
            addm_reservedList(disp);
          }
        }
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }
  
   /**
    * Validates the form after classifyDisps has refreshed the lists. With apply pressed, at least
    * one split row is required and new TSI must be off. Without apply, there must be no IM row, TI
    * or TC rows need approval, and TC, NC or active-not-resolved rows need the new-TSI choice. A
    * TC row therefore needs both. In every case, splitting all rows is rejected.
    */
   @Override
   public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus){
    try
    {
      /*
      initialize new available temporary lists of TSI
      */
      if (classifyDisps() != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      /*
      check inconsistent display information:        
      */
      if (isApplyPressed()) {
        // Apply means splitting: an empty split list fails with message 885.
        if (getm_splitGroupList().isEmpty() ) {
            IlSession.getSession().getMESSAGE_STACKVal().push(885,new TypedList(String.class),null,null,null,null,0);
  
          return ErrorCode.errorCN;
        }
        else if (getm_newTsiInd()) {
  		// Splitting and requesting a new TSI in one submission fails with message 886.
  		IlSession.getSession().getMESSAGE_STACKVal().push(886,new TypedList(String.class),null,null,null,null,0);
  
          return ErrorCode.errorCN;
        }
      }
      else {
        // Any IM row fails the submission with message 887.
        if (!getm_impossibleList().isEmpty()) {
  	  IlSession.getSession().getMESSAGE_STACKVal().push(887,new TypedList(String.class),null,null,null,null,0);
  
          return ErrorCode.errorCN;
        }
        // TI or TC rows with approval still NA fail with message 888.
        if ((!getm_tmpImpossibleList().isEmpty() || !getm_tmpImpossibleCostList().isEmpty()) &&
          getm_approvedInd() == IsAuthorizedTP.NA )
        {
  	  IlSession.getSession().getMESSAGE_STACKVal().push(888,new TypedList(String.class),null,null,null,null,0);
  
  	  return ErrorCode.errorCN;
        }
  	// TC, active-not-resolved or NC rows without the new-TSI choice fail with message 889.
  	if ((!getm_tmpImpossibleCostList().isEmpty() || !getm_activeNotResolvedList().isEmpty() || !getm_nonCompatibleList().isEmpty()) &&
  	    (!getm_newTsiInd()))
  	{
  	  IlSession.getSession().getMESSAGE_STACKVal().push(889,new TypedList(String.class),null,null,null,null,0);
  
          return ErrorCode.errorCN;
        }
      }
  
      /*
      all items in split group error and no other choice
      */

      if (getm_splitGroupList().size() == getm_dispTsiOjects().size()) {
  		// Example: with 3 rows all marked for split, both sizes are 3 and message 890 is pushed.
  		// At least one row must stay in the original group.
  		IlSession.getSession().getMESSAGE_STACKVal().push(890,new TypedList(String.class),null,null,null,null,0);
  
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }
  
/*
  ***************************************************
  *  edit  data functions :
  ***************************************************
  */
  @Override
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus){
   // Acts on the validated form in priority order: split rows first, then a new-TSI request, then
   // completion when every row is reserved. Otherwise the synchronized activities go back to
   // automatic with "BES" and the activity turns semifinal in a new transaction.
   ErrorCode returnValue = null;
   
    try
    {
      if (!getm_splitGroupList().isEmpty()) {
        returnValue = splitFromSync();
      }
      else if (getm_newTsiInd()) {
        // The new request goes to the OSS interface with the current order actions, and the answer
        // is handled only when the call succeeds.
        returnValue = callOSSInterface() ;
        if(returnValue == ErrorCode.successCN)
          returnValue = handleOSSResponseForNeg();
      }
      else if (checkIfAllReserved()) {
        // checkIfAllReserved accepts RE rows and RA rows whose resolved indicator is RE.
        returnValue = handleAllocateTSIResponse() ;
      }
      else if(convertAllSyncActivitiesToAutomatic("BES") == ErrorCode.successCN){
          // true starts a new transaction before the activity is marked semifinal.
          returnValue = turnToSemiFinal(true);
      }
      return returnValue;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Collects the order actions of every row that is not split and not IM, using the active-only
   * lookup. This is the group that remains after a split.
   */
  protected ErrorCode getNotSplitedOAs(ListSetHolder ioOrderActionsSet){
    OmOrderAction locOa = null;
    ListSet localDispSet = new TypedListSet(DispTsiAllocation.class);
    try
    {
      // The caller's holder value is rebuilt as a ProtectableListSet and cleared, so the result
      // holds only what this call adds.
      ioOrderActionsSet.value=new ProtectableListSet(ioOrderActionsSet.value);
      ioOrderActionsSet.value.clear();
      localDispSet.addAll(getm_tmpImpossibleList());
      localDispSet.addAll(getm_tmpImpossibleList());
      localDispSet.addAll(getm_nonCompatibleList());
      localDispSet.addAll(getm_tmpImpossibleCostList());
      localDispSet.addAll(getm_activeNotResolvedList());
      localDispSet.addAll(getm_reservedList());
      
      for (Iterator _itr_disp = localDispSet.iterator() ; _itr_disp.hasNext(); ){
          DispTsiAllocation disp = (DispTsiAllocation) _itr_disp.next();
          OmOrderActionHolder locOaH = new OmOrderActionHolder(locOa);
          // Any row without an active order action stops the collection with errorCN, and
          // getOaByOAId pushes message 842.
          if (getOaByOAId(disp.getOrderActionId(),locOaH) != ErrorCode.successCN) {
            locOa = locOaH.value;
            return ErrorCode.errorCN;
          } else {
            locOa = locOaH.value;
          }
          ioOrderActionsSet.value.add(locOa);
       }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }


  /**
   * Moves the split rows' order actions, and every related order action found through the
   * installation picture, out of the current synchronization. The steps run in a fixed order:
   * collect, expand, split quantity objects, move the service required date one day later,
   * resubscribe, and finally reorganize the old group.
   */
  protected ErrorCode splitFromSync(){
    ListSetHolder splitOrderActionSetH = new ListSetHolder(new TypedListSet(OmOrderAction.class));
    ListSetHolder fullOrderActionSetH = new ListSetHolder(new TypedListSet(OmOrderAction.class));
    
    try
    {
    
      // Fails when no split row has an order action. This also guarantees the non-empty set that
      // getFullOASetForSplit reads with get(0).
      if (getOAsToSplit(splitOrderActionSetH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      if (getFullOASetForSplit(splitOrderActionSetH,fullOrderActionSetH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      if (handleQuantitySplitOas(fullOrderActionSetH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      if (scheduleSplitOasSrdOneDayLater(fullOrderActionSetH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      if (addSplitOasToSycn(fullOrderActionSetH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      /*
      must be the last action: handleOldSyncGroup works with the not split order actions (getNotSplitedOAs)
      */
      if (handleOldSyncGroup(splitOrderActionSetH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }

  }

  /**
   * Resolves each split row to its active order action and marks that order action's activity
   * completion as Success before adding it. A missing order action pushes message 842, and an
   * empty result fails without a message.
   */
  protected ErrorCode getOAsToSplit(ListSetHolder ioOrderActionSet){
    OmOrderAction locOA = null;
    try
    {
      ioOrderActionSet.value=new ProtectableListSet(ioOrderActionSet.value);
      ioOrderActionSet.value.clear();
      for (Iterator _itr_disp = getm_splitGroupList().iterator() ; _itr_disp.hasNext(); ) {
        DispTsiAllocation disp = (DispTsiAllocation) _itr_disp.next();
        OmOrderActionHolder locOAH = new OmOrderActionHolder(locOA);
        if (getOaByOAId(disp.getOrderActionId(),locOAH) != ErrorCode.successCN) {
          IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
          return ErrorCode.errorCN;
        } else {
          locOA = locOAH.value;
        }
        String oaId = locOA.getOrderUnitIdVal();
        setActivityCompletionStatus(oaId, ActivityCompletionStatusTP.Success);
        ioOrderActionSet.value.add(locOA);
        // Reset so that the next holder is not seeded with the previous row's order action.
        locOA = null;
      }
      if (ioOrderActionSet.value.isEmpty()) {
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Starts from the split order actions and adds the order action of each associated item that is
   * not in AS state, as given by each item's installation picture at its start date. A related
   * order action from another group fails with message 891, with its reference, its group id and
   * this group's id as parameters.
   */
  protected ErrorCode getFullOASetForSplit(ListSetHolder ioSplitOrderActionSet,ListSetHolder ioFullOrderActionSet){
    OmOrderAction refOA = null;
    ApItem locItem = null;
    ListSet associatedItemSet = new TypedListSet(ApItem.class);
    String groupId = null;
    List msgParams = new TypedList(String.class);
    try
    {
      ioFullOrderActionSet.value=new ProtectableListSet(ioFullOrderActionSet.value);
      ioFullOrderActionSet.value=new ProtectableListSet(ioSplitOrderActionSet.value);
      // The group id comes from the first split order action and is compared with each related
      // order action's group below.
      groupId = ((OmOrderAction)ioSplitOrderActionSet.value.get(0)).getOA_GROUPVal().getId();
      for (Iterator _itr_oa = ioSplitOrderActionSet.value.iterator() ; _itr_oa.hasNext(); ) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        locItem = oa.getAPITEM_RELVal();
        // The item set is cleared and reseeded before each call, because getInstallationPicture
        // reads its input from the same holder it fills.
        associatedItemSet.clear();
        associatedItemSet.add(oa.getAPITEM_RELVal());
        ListSetHolder associatedItemSetH = new ListSetHolder(associatedItemSet);
        if (ApController.getInstallationPicture(associatedItemSetH, locItem.getStartDateVal(), null) != ErrorCode.successCN) {
          associatedItemSet=new ProtectableListSet(associatedItemSetH.value);
          return ErrorCode.errorCN;
        }
        associatedItemSet=new ProtectableListSet(associatedItemSetH.value);
        for (Iterator _itr_asItem = associatedItemSet.iterator() ; _itr_asItem.hasNext(); ) {
          ApItem asItem = (ApItem) _itr_asItem.next();
          refOA = null;
          // Items in state AS, and items without an order action, add nothing to the set.
          if (asItem.getVersionStateVal()  != APStateTP.AS) {
            refOA = asItem.getOrderAction();
            if (refOA != null) {
              if (!groupId.equals(refOA.getOA_GROUPVal().getId())) {
                msgParams.add(refOA.getReferenceNumberVal());
                msgParams.add(refOA.getOA_GROUPVal().getId());
                msgParams.add(groupId);
                IlSession.getSession().getMESSAGE_STACKVal().push(891,msgParams,null,null,null,null,0);
                return ErrorCode.errorCN;
              }
              ioFullOrderActionSet.value.add(refOA);
            }
          }
        }
      }
      if (ioFullOrderActionSet.value.isEmpty()) {
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Takes the service required date of the first order action, adds one day, and applies that date
   * to every order action in the set. Example: if the first order action has day D, every order
   * action gets D+1, including those that had other dates.
   */
  private ErrorCode scheduleSplitOasSrdOneDayLater(ListSetHolder ioOrderActionSet){
    Date srd = null;
    try
    {
      srd = ((OmOrderAction)ioOrderActionSet.value.get(0)).getServiceRequiredDateVal();
      DateHolder srdH = new DateHolder(srd);
      // A failing date addition stops the method before any order action is rescheduled.
      if (DateTime.addDays(srdH, 1) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      srd = srdH.value;
      for (Iterator _itr_oa = ioOrderActionSet.value.iterator() ; _itr_oa.hasNext(); ) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        // Each order action is rescheduled through ActivityServices before its own attribute is
        // updated, and either failure stops the loop.
        if (ActivityServices.getInstance().rescheduleOrderAction(oa, srd) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
        if (oa.setServiceRequiredDateVal(srd) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * For each order action, releases it from its current synchronization with the tag "split__"
   * when it has a step instance there. Its criteria for this activity name then become temporary,
   * and it subscribes to synchronization again, so the split order actions form their own group.
   */
  protected ErrorCode addSplitOasToSycn(ListSetHolder ioOrderActionSet){
    SyncStep tmpSyncStep = null;
    String tmpSiId = null;
    try
    {
      for (Iterator _itr_oa = ioOrderActionSet.value.iterator() ; _itr_oa.hasNext(); ) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst(oa, getLogicalNameForSync());
        if (stepInst != null) tmpSiId = stepInst.getId();
        else tmpSiId = null;
        if (tmpSiId != null) {
          /* release the order action from its current synchronization */
          AnyObjectHolder tmpSyncStepH = new AnyObjectHolder(tmpSyncStep);
          IlQuery.getEntityByKey(SyncStep.class, Utils.strCast(tmpSiId), tmpSyncStepH);
          tmpSyncStep = (SyncStep) tmpSyncStepH.value;
          // A sync step that cannot be loaded by the step instance id is skipped without error.
          // Only a failed release stops the loop.
          if (tmpSyncStep != null && SyncHandler.releaseStepFromSynchronization(tmpSyncStep, "split__") != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
          tmpSiId = null;
          tmpSyncStep = null;
        }
        // The criteria are keyed by getActivityName, the step implementation function of this
        // activity's assignment.
        Criteria localCriteria = Criteria.getOrCreateCriteria(getActivityName(), oa);
        localCriteria.changeToTmpCriteria();
        if (SyncHandler.subscribeToSynchronization(oa) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Resumes the synchronized activities of the step instance chosen below. If the reference order
   * action was split, the first remaining order action's assignment becomes the representative one
   * with state RE, and this activity's own step instance is used. Otherwise the step instance of
   * the first split order action is used.
   */
  protected ErrorCode handleOldSyncGroup(ListSetHolder ioSplittedOASet){
    String tmpSiId = null;
    ListSet remainedOrderActions = new TypedListSet(OmOrderAction.class);
    Assignment newRepAssignment = null;
    List msgParams = new TypedList(String.class);
    try
    {
      ListSetHolder remainedOrderActionsH = new ListSetHolder(remainedOrderActions);
      // Must run after the split order actions have left the old synchronization. See the comment
      // in splitFromSync.
      if (getNotSplitedOAs(remainedOrderActionsH) != ErrorCode.successCN) {
        remainedOrderActions=new ProtectableListSet(remainedOrderActionsH.value);
        return ErrorCode.errorCN;
      }
      remainedOrderActions=new ProtectableListSet(remainedOrderActionsH.value);
      if (Uti.memInList(getorderActionRef(), ioSplittedOASet.value)) {
        /* the representative order action was split: a remaining one becomes the representative */
        StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst((OmOrderAction)remainedOrderActions.get(0), getLogicalNameForSync());
        if (stepInst != null) tmpSiId = stepInst.getId();
        else tmpSiId = null;
        // The assignment is found by the step instance of the first remaining order action. An
        // empty remaining set makes get(0) throw, and the catch turns that into errorCN.
        newRepAssignment = ((OmOrderAction)remainedOrderActions.get(0)).lookupAssignment(Utils.strCast(tmpSiId));
        if (newRepAssignment == null) {
          msgParams.add(null);
          msgParams.add(Utils.strCast((OmOrderAction)ioSplittedOASet.value.get(0)));
          IlSession.getSession().getMESSAGE_STACKVal().push(12,msgParams,null,null,null,null,0);
          return ErrorCode.errorCN;
        }
        // The new representative assignment is set to RE.
        newRepAssignment.setAssignmentState(AssignmentStateTP.RE);
        // After the hand-over, processing continues on this activity's own step instance id.
        tmpSiId = getstepInstanceId();
      }
      else {
        // The first split order action now has its step instance under the new synchronization
        // made by addSplitOasToSycn.
        StepInst stepInst = SynchronizationManager.getInstance().getSynchronizedStepInst((OmOrderAction)ioSplittedOASet.value.get(0), getLogicalNameForSync());
        if (stepInst != null) tmpSiId = stepInst.getId();
        else tmpSiId = null;
      }
      // Without a step instance id nothing is processed and the method fails. Otherwise all
      // synchronized activities of that step instance are processed with true as the second
      // argument.
      if (tmpSiId != null) {
        return processAllSyncActivities(tmpSiId, true);
      }
      return ErrorCode.errorCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Active-only lookup of an order action by unit id. A miss pushes message 842 and returns
   * errorCN, and the holder keeps the null value.
   */
  protected static ErrorCode getOaByOAId(String iOaId, OmOrderActionHolder ioOrderAction){
    try
    {
      OmOrderAction.getOrderActionByUnitId(iOaId, true, ioOrderAction);
      if (ioOrderAction.value == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }
  
  /*************************************************
  *  negotiable only functions :
  *************************************************
  */

  @Override
  public ErrorCode routeResponse(Cookie response){
    // Finds the first synchronized step whose assignment is semifinal, points the response at that
    // assignment's step instance, and reactivates the process there. If no step is semifinal it
    // returns errorCN without a message, and a failed assignment lookup pushes message 89.
    ErrorCode returnValue = ErrorCode.errorCN;
    ListSet syncSteps = EpiCollections.EMPTY_LISTSET;
    Assignment assignment = null;
    try
    {
      syncSteps=new ProtectableListSet(SyncHandler.getSynchronizedSteps(response.getStepInstanceIdVal()));
      for (Iterator _itr_ss = syncSteps.iterator() ; _itr_ss.hasNext(); ) {
        SyncStep ss = (SyncStep) _itr_ss.next();
        AssignmentHolder assignmentH = new AssignmentHolder(assignment);
        if (Query.getAssignmentByStepInstanceId(ss.getId(),assignmentH) != ErrorCode.successCN) {
          assignment=assignmentH.value;
  
          IlSession.getSession().getMESSAGE_STACKVal().push(89,new TypedList(String.class),null,null,null,null,0);
          return ErrorCode.errorCN;
        } else {
          assignment=assignmentH.value;
        }
        // Only the first semifinal assignment is used. The reactivation result is returned
        // directly.
        if (assignment.getAssignmentState() == Assignment.semifinal) {
          response.setStepInstanceIdVal(assignment.getStepInstanceIdVal());
          returnValue = ActivityManager.getInstance().reactivateProcessInstance(response);
          if (returnValue == ErrorCode.errorCN) {
            returnValue = ErrorCode.errorCN;
          }
          return returnValue;
        }
      }
      /* no semifinal assignment found */
      return returnValue;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Returns true when every row is RE, or RA with resolved indicator RE. An empty list also gives
   * true. Example: rows RE and RA/RE give true, and adding one TI row gives false.
   */
  protected boolean checkIfAllReserved(){
    TsiAllocationStatusTP.TsiAllocationStatus allocationStatus = null;
    try
    {
      for (Iterator _itr_dispTsi = getm_dispTsiOjects().iterator() ; _itr_dispTsi.hasNext(); ) {
        DispTsiAllocation dispTsi = (DispTsiAllocation) _itr_dispTsi.next();
        allocationStatus = dispTsi.getStatusTsiAllocation();
        if (allocationStatus == TsiAllocationStatusTP.RE ||
          (allocationStatus == TsiAllocationStatusTP.RA && dispTsi.getResolvedInd() == ResolvedTP.RE)) {
          continue;
        }
        else {
          return false;
        }
      }
      return true;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
    finally
    {
    }
  }

  /**
   * Handles an asynchronous response and, if that response completed the allocation, processes the
   * other synchronized activities too.
   */
  @Override
  public ErrorCode performAsyncResponse(Cookie response,BooleanHolder io_oStatus,ActivityCompletionStatusHolder io_completionStatus){
    try
    {
      if (processAsyncResponse(response,io_oStatus,io_completionStatus) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      if (getm_isCompleteMode()) {
        return processAllOtherSyncActivities ();
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Parses the response into this activity through the OSS interface, reloads the order actions,
   * marks the run as asynchronous, and handles the answer as in init. io_doComplete reports
   * whether the allocate path set complete mode.
   */
  @Override
  public ErrorCode processAsyncResponse(Cookie response, BooleanHolder io_doComplete, ActivityCompletionStatusHolder io_completionStatus){
    ErrorCode returnValue=null;
    
    try
    {
          // Completion status is set to success before any work is done, so a later failure
          // changes only the returned code.
          io_completionStatus.value= Base.completionStatusSuccessCN;
  
          setm_Response(response);
      // 
      // Call OSS Interface with Response Object 
      // 
      returnValue=OssInterface.getOssInstance().allocateTsiResponse(response.getResponseObject(),response.getContextObject(),this);
      // A failed parse returns errorCN before initActivityAtr, so the order action list and group
      // status stay unchanged.
      if (returnValue != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      // This also resets approval and the new-TSI choice and marks the group IP, as on every
      // initialization.
      returnValue=initActivityAtr();
      if( returnValue != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      // Ensures that an AC or DE answer starts a new transaction in turnToSemiFinal.
      setIsAsyncResponse(true);
         
      returnValue=handleOSSResponse();
      if (returnValue != ErrorCode.successCN) {
       return ErrorCode.errorCN;
      }
  
        // Example: an AL answer runs handleAllocateTSIResponse, so io_doComplete becomes true.
        io_doComplete.value = getm_isCompleteMode();
        return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Requests locking before init runs.
   */
  @Override
  public boolean lockBeforeInit() {
    return true;
  }

  /**
   * The name is the step implementation function of the current assignment. addSplitOasToSycn uses
   * it as the criteria key.
   */
  public String getActivityName() {
    return getassignmentRef().getStepImplementationFunctionVal();
  }

  /**
   * Splits the quantity process object of each order action whose configuration is inQuantity, one
   * order action at a time through a single-element list. The first failure stops the loop, and
   * order actions with any other configuration are skipped.
   */
  private ErrorCode handleQuantitySplitOas(ListSetHolder ioOrderActionSet){
    try
    {
      for (Iterator _itr_oa = ioOrderActionSet.value.iterator() ; _itr_oa.hasNext(); ) {
        OmOrderAction oa = (OmOrderAction) _itr_oa.next();
        // Compared by identity with Ilconstant.inQuantity.
        if (oa.getConfigOAVal() == Ilconstant.inQuantity) {
          List splitOrderActionSet = new ArrayList<>();
          splitOrderActionSet.add(oa);
          if (QuantityManager.getInstance().splitQuantityProcessObject(splitOrderActionSet) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
          }
        }
      }
      return ErrorCode.successCN;
    }
    catch (java.lang.Exception iCatchedEx)
    {
      IlMessage msg = new IlMessage(3009,iCatchedEx,true); /* general msg*/
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
    }
  }

  /**
   * Element class names for the list attributes, given by attribute name.
   */
  public static final String atch$m_remarks$ElementType = "mellano.oms.osact.foundation.DispRemark";
  public static final String atch$m_dispTsiOjects$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_orderActions$ElementType = "mellano.oms.oem.OmOrderAction";
  public static final String atch$m_activeNotResolvedList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_tmpImpossibleList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_tmpImpossibleCostList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_impossibleList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_reservedList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_splitGroupList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  public static final String atch$m_nonCompatibleList$ElementType = "mellano.oms.osact.general.DispTsiAllocation";
  
   /*
    ****************** constants section ****************
   */  
  public static final String reservedCN = "RE";
  public static final String reservedActiveCN = "RA";
  /**
   * The role that getRoleAndTeam always returns for the negotiable assignment.
   */
  protected static final String authorizedUserCN = "BKO";
  /**
   * The status opened while waiting on the OSS and closed on allocation. The status handlers use
   * it, and setTsiAllocationStatus closes ANS by name.
   */
  public static final OmOaStatusTP.OmOaStatus onHoldCN = OmOaStatusTP.ANS;
  
  /**
   * Attribute handles resolved by name from this class when the class is initialized, one per
   * persistent attribute.
   */
  public static final Attribute _m_TSIGroupStatus = Utils.requireAttribute(AllocateTsi.class, "m_TSIGroupStatus");
  public static final Attribute _m_groupEstimationCost = Utils.requireAttribute(AllocateTsi.class, "m_groupEstimationCost");
  public static final Attribute _m_estimationTargetDate = Utils.requireAttribute(AllocateTsi.class, "m_estimationTargetDate");
  public static final Attribute _m_remarks = Utils.requireAttribute(AllocateTsi.class, "m_remarks");
  public static final Attribute _m_dispTsiOjects = Utils.requireAttribute(AllocateTsi.class, "m_dispTsiOjects");
  public static final Attribute _m_orderActions = Utils.requireAttribute(AllocateTsi.class, "m_orderActions");
  public static final Attribute _m_approvedInd = Utils.requireAttribute(AllocateTsi.class, "m_approvedInd");
  public static final Attribute _m_serviceRequiredDate = Utils.requireAttribute(AllocateTsi.class, "m_serviceRequiredDate");
  public static final Attribute _m_orderActionGroupId = Utils.requireAttribute(AllocateTsi.class, "m_orderActionGroupId");
  public static final Attribute _m_newTsiInd = Utils.requireAttribute(AllocateTsi.class, "m_newTsiInd");
  public static final Attribute _m_activeNotResolvedList = Utils.requireAttribute(AllocateTsi.class, "m_activeNotResolvedList");
  public static final Attribute _m_tmpImpossibleList = Utils.requireAttribute(AllocateTsi.class, "m_tmpImpossibleList");
  public static final Attribute _m_tmpImpossibleCostList = Utils.requireAttribute(AllocateTsi.class, "m_tmpImpossibleCostList");
  public static final Attribute _m_impossibleList = Utils.requireAttribute(AllocateTsi.class, "m_impossibleList");
  public static final Attribute _m_reservedList = Utils.requireAttribute(AllocateTsi.class, "m_reservedList");
  public static final Attribute _m_splitGroupList = Utils.requireAttribute(AllocateTsi.class, "m_splitGroupList");
  public static final Attribute _m_nonCompatibleList = Utils.requireAttribute(AllocateTsi.class, "m_nonCompatibleList");
  public static final Attribute _m_isCompleteMode = Utils.requireAttribute(AllocateTsi.class, "m_isCompleteMode");
  public static final Attribute _m_isSendNotification = Utils.requireAttribute(AllocateTsi.class, "m_isSendNotification");
  public static final Attribute _m_isSendLetter = Utils.requireAttribute(AllocateTsi.class, "m_isSendLetter");
  public static final Attribute _m_isAsyncResponse = Utils.requireAttribute(AllocateTsi.class, "m_isAsyncResponse");
  
  /**
   * Finds, among the order actions of the displayed rows, those that are not active and stores
   * them on the response. Unlike most methods here it has no catch block, and it returns success
   * whenever it does not throw.
   */
  @Override
  public ErrorCode getNotActiveOAs(Cookie response) {
      OmOrderAction orderAction = null;
      ListSet notActiveOAs = new TypedListSet(OmOrderAction.class);
      
      for (Iterator _itr_allocation = getm_dispTsiOjects().iterator() ; _itr_allocation.hasNext(); ) {
          DispTsiAllocation allocation = (DispTsiAllocation) _itr_allocation.next();  
          OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
          // The lookup passes false. Activity is then checked on the order action's own isActive
          // value.
          OmOrderAction.getOrderActionByUnitId(allocation.getOrderActionId(), false, orderActionH);
          if(orderActionH.value != null ){
              // check is Active
              if(orderActionH.value.getisActive() == BooleanValTP._0)
                  notActiveOAs.add(orderActionH.value);
          }
      }
      // The response always receives a new set. It is empty when no row points to an order action
      // that is not active.
      response.setNotActiveOAsVal(notActiveOAs);
      return ErrorCode.successCN;
  }

}
