package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.ahsynch.AutomaticSyncActivity;
import mellano.oms.alcore.Cookie;
import mellano.oms.alcore.Responses;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.ProvisioningGroupStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Iterator;
import java.util.List;

/**
 * An activity responsible for executing the delivery service request to
 * the provisioning system. Response validation managed in the
 * response activity.
 *
 */
public abstract class RequestDelivery
    extends  AutomaticSyncActivity
    implements BusinessObject, NeedsAssignment, OnCreate {
  public static final String atch$RequestDelivery$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(RequestDelivery.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException {
      return (IlEntity)DataManagerFactory.get().create(RequestDelivery.class, pk);
  }

  /**
   * The base setup runs first. Then an empty group response is attached so that init and
   * routeResponse have one to fill.
   */
  public void onCreate(){
    super.onCreate();
    setm_provisioningGroupResponse((ProvisioningGroupInfo)Factory.CreateAnon(ProvisioningGroupInfo.class));
  }

  /**
   * The provisioning group response containing all the provisioning info for
   * the relevant group of order actions.
   */
  protected abstract ProvisioningGroupInfo getm_provisioningGroupResponse();
  protected abstract void setm_provisioningGroupResponse(ProvisioningGroupInfo provisioningGroupResponse);
  /**
   * Attribute handle for the provisioning group response field.
   */
  public static final Attribute _m_provisioningGroupResponse = Utils.requireAttribute(RequestDelivery.class, "m_provisioningGroupResponse");

  /**
   * The maximum waiting time until all supose activities will be created,
   * before we fail.
   */
  protected static int m_maxWaitTimeForAssignemt = 10;

  public static int getm_maxWaitTimeForAssignemt()
   {return m_maxWaitTimeForAssignemt;}
  public static void setm_maxWaitTimeForAssignemt(int newval)
    {m_maxWaitTimeForAssignemt =newval;}


  /**
   * The method will try to get the assignment again for m_maxWaitTimeForAssignemt times,
   * waiting m_maxWaitTimeForAssignemt seconds between tries.
   */
 public  ErrorCode tryToRetrieveAssignment(String iOrderActionId, String iActivityName, AssignmentHolder oAssignment)
  {
    try{
      //Basic loop to retry getting the activity.
      for(int count=0;count < m_maxWaitTimeForAssignemt;count++)
      {
        // Each try starts from the caller's current value, so a lookup that finds nothing keeps
        // the last known assignment.
        AssignmentHolder assignmentH = new AssignmentHolder(oAssignment.value);

        if(ActivityServices.getInstance().getAssignmentsByOAIdAndActivityName(iOrderActionId,iActivityName,assignmentH) == ErrorCode.successCN)
        {
          //Found assignment, so check if it is in correct state.
          if(assignmentH.value.getAssignmentState() == Assignment.semifinal)
            {oAssignment.value = assignmentH.value;
            return ErrorCode.successCN;}
        }
        //Did not find a semi-final assignment.
        oAssignment.value = assignmentH.value;

        // The thread also sleeps after the final failed try, before errorCN is returned.
        Thread.sleep(m_maxWaitTimeForAssignemt*1000);

      }//End of for loop
      return ErrorCode.errorCN;

    }catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Send delivery request.
   * @param ioIsToPromptForm the inout value.
   * @param oStatus the oStatus value.
   * @return ErrorCode The return value.
   */
  protected ErrorCode init( BooleanHolder  ioIsToPromptForm ,  ActivityCompletionStatusHolder  oStatus ){
    try {
      ErrorCode returnValue = null;
      ListSet requestedOrderActions = null;
      ListSet noRequestOrderActions = null;
      ListSet   orderActions = new TypedListSet(OmOrderAction.class);
      ListSetHolder requestedOrderActionsH = new ListSetHolder(requestedOrderActions);
      ListSetHolder noRequestOrderActionsH = new ListSetHolder(noRequestOrderActions);

      // The holders get new lists inside gatherOAInformation, so the results are read from the
      // holders and not from the local variables.
      returnValue = gatherOAInformation(requestedOrderActionsH, noRequestOrderActionsH);
      requestedOrderActions = new ProtectableListSet(requestedOrderActionsH.value);
      noRequestOrderActions = new ProtectableListSet(noRequestOrderActionsH.value);

      if( returnValue != ErrorCode.successCN){
        return   ErrorCode.errorCN;
      }

      // Only the order actions chosen by doSendOrderAction go to the interface.
      returnValue = callOSSInterface(requestedOrderActions);

      if( returnValue != ErrorCode.successCN){
        return   ErrorCode.errorCN;
      }

      //Check if the request was already completed.
      if(getm_provisioningGroupResponse().getProvisioningStatus() == ProvisioningGroupStatusTP.AC){
         orderActions.addAll(requestedOrderActions);
         orderActions.addAll(noRequestOrderActions);

        if(completeAllActivityOrderActions(orderActions) == ErrorCode.errorCN){
          return   ErrorCode.errorCN;}
          oStatus.value = ActivityCompletionStatusTP.DeliveryWaiting;
      }else{
        if(getm_provisioningGroupResponse().ProcessGroupResponse(this,oStatus) != ErrorCode.successCN){
         return   ErrorCode.errorCN;
        }
      }


        // The activity is completed on both success paths, with whichever status was set above.
        complete( oStatus.value);
        return returnValue;

  
    } catch ( Exception e ) {

      //Handling the Exception
      IlMessage  msg = new IlMessage(3009 , e , true) ;

      //Pushing the Message on Message stack
      IlSession.getSession().getMessageStack().push(  msg ); ;

      //Returning Error
      return   ErrorCode.errorCN ;
    }
  }


  /**
   * Complete the given order actions by setting their statuses to waiting for delivery.
   *
   * @param iOrderActions The relevant order actions.
   * @return ErrorCode.successCN if all statuses were set; ErrorCode.errorCN otherwise.
   */
  public ErrorCode completeAllActivityOrderActions(ListSet iOrderActions)
  {
    try{
      List msgParams = new TypedList(String.class);

      Iterator orderActionIterator = iOrderActions.iterator();

      while(orderActionIterator.hasNext())
      {
        OmOrderAction orderAction = (OmOrderAction) orderActionIterator.next();

        // The loop stops at the first failure. Order actions before it keep their new status.
        if(setActivityCompletionStatus(orderAction.getOrderUnitIdVal(),ActivityCompletionStatusTP.DeliveryWaiting) == ErrorCode.errorCN)
        {
          msgParams.add(getClass().getName());
          msgParams.add("activityCompletionStatus");
          IlSession.getSession().getMESSAGE_STACKVal().push(843, msgParams, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

      } //for order actions

      return ErrorCode.successCN;

    }catch(Exception e)
    {
      IlMessage  msg = new IlMessage(3009 , e , true) ;
      IlSession.getSession().getMessageStack().push(  msg ); ;
        return   ErrorCode.errorCN ;
    }
  }


  /************************************************************************************************
  ************************* METHODS FOR CALLING THE OSS INTERFACE ******************************
  ************************************************************************************************/

  /**
   * Sends the service request for the given order actions through the OssInterface.
   *
   * @param iOrderActions A list of the relevant order actions for the activity.
   * @return ErrorCode.successCN if the call was successful;
   *                   ErrorCode.errorCN otherwise.
   */
  protected ErrorCode callOSSInterface(ListSet iOrderActions)
  {
    try{
      ErrorCode returnValue = ErrorCode.errorCN;

      //Call the requestService Interface
      returnValue = OssInterface.getOssInstance().requestService(iOrderActions,getm_provisioningGroupResponse());

      return returnValue;
    }catch(Exception e)
    {
      IlMessage  msg = new IlMessage(3009 , e , true) ;
      IlSession.getSession().getMessageStack().push(  msg ); ;
        return   ErrorCode.errorCN ;
    }
  }


  /************************************************************************************************
  ********************************** METHODS FOR GATHERING OA ************************************
  ************************************************************************************************/

  /**
   * Get information about the order actions to send. Sort each order action
   * according to whether it should be send to the ossInterface or not.
   *
   * @param oRequestedOrderActions This list will hold all information regarding
   *                               order actions that "want to preform" the
   *                               request.
   * @param oNoRequestOrderActions This list will hold the order actions
   *                               that are not sent.
   * @return ErrorCode.successCN if the everything was performed without errors,
   *                   ErrorCode.errorCN otherwise.
   */
  protected ErrorCode gatherOAInformation(ListSetHolder oRequestedOrderActions, ListSetHolder oNoRequestOrderActions)
  {
    try{
      // Wraps whatever the holders already hold, and the order actions are added to those wrapped
      // lists.
      oRequestedOrderActions.value = new ProtectableListSet(oRequestedOrderActions.value);
      oNoRequestOrderActions.value = new ProtectableListSet(oNoRequestOrderActions.value);
      ErrorCode returnValue = ErrorCode.errorCN;
      ListSet synchOrderActions = new TypedListSet(OmOrderAction.class);
      ListSetHolder synchOrderActionsH = new ListSetHolder(synchOrderActions);

      //Get the order actions for the activity.
      returnValue =  getOrderActions(synchOrderActionsH);

      synchOrderActions = new ProtectableListSet(synchOrderActionsH.value);

      // Message 842 is pushed when nothing is found, but the method still goes on. When nothing is
      // found and no error occurred, it returns successCN with two empty lists, and init continues
      // with an empty request.
      if( returnValue == ErrorCode.errorCN
          || synchOrderActions.isEmpty()){
        IlSession.getSession().getMESSAGE_STACKVal().push(842, new TypedList(String.class), null, null, null, null, 0);
      }

      Iterator orderActionIterator = synchOrderActions.iterator();

      //Go over the order actions.
      while(orderActionIterator.hasNext())
      {
        OmOrderAction oa = (OmOrderAction) orderActionIterator.next();
        //Set CH as the cancel-allowed value.
        oa.setCancelAllowedVal(CancelAllowedTP.CH);

        if (doSendOrderAction(oa)){
            oRequestedOrderActions.value.add(oa);
        }else{
           oNoRequestOrderActions.value.add(oa);
        }

      } //for order actions

      return returnValue;
    }catch(Exception e)
    {
      IlMessage  msg = new IlMessage(3009 , e , true) ;
      IlSession.getSession().getMessageStack().push(  msg ); ;
      return   ErrorCode.errorCN ;
    }
  }


  /**
   * Check if the given order action has to be sent to the interface.
   * Note that cancelling an order action and sending a delivery for it
   * are different activities. Therefore, this method can be used to
   * indicate that an order action should not be sent at all.
   * (Defailt is "true")
   *
   * @param iOrderAction The order action in question.
   * @return True, if the order action should be sent, otherwise false.
   */
  protected boolean doSendOrderAction(OmOrderAction iOrderAction)
  {
      // Subclasses override this to keep an order action out of the request. It then lands in the
      // no-request list but is still completed when the group status is AC.
      return true;
  }


  /************************************************************************************************
  ***************************** INTERFACE METHODS (from base class) ******************************
  ************************************************************************************************/

  /**
   * Set completion status for the given order action.
   *
   * @param iOrderActionId The order action id in question.
   * @param iStatus The given status.
   * @return ErrorCode.successCN if the request has been completed successfully.
   *                   ErrorCode.errorCN otherwise.
   */
  public ErrorCode setActivityCompletionStatusForOA(String iOrderActionId,  ActivityCompletionStatusTP.ActivityCompletionStatus iStatus)
  {
    try{
      return setActivityCompletionStatus(iOrderActionId,iStatus);
    }catch(Exception e)
    {
      IlMessage  msg = new IlMessage(3009 , e , true) ;
      IlSession.getSession().getMessageStack().push(  msg ); ;
      return   ErrorCode.errorCN ;
    }
  }


  /**
   * Route the response received from the ossInterface.
   * @param response the response from the provisioning system.
   * @return ErrorCode.successCN if the response has been handled successfully,
   *                   ErrorCode.errorCN otherwise.
   */
  public ErrorCode routeResponse(Cookie response)
  {
    try{
      String nextActivity = getDependantActivityName();
      Cookie cookie = null;
      ErrorCode returnValue = null;
      Assignment assignment = null;
      AutomaticActivity activityInstance = null;
      ListSet pInfos = new TypedListSet(ProvisioningInfo.class);
      List msgParams = new TypedList(String.class);

      // The interface parses the response into the group response. Only a successful parse with a
      // group response present goes on to the per-info loop.
      returnValue = OssInterface.getOssInstance().requestServiceResponse(response.getResponseObject(),response.getContextObject(),getm_provisioningGroupResponse());

      if(returnValue == ErrorCode.successCN && getm_provisioningGroupResponse() != null){

      // The global ALAP handling runs once, before any dependent activity is reactivated.
      if(getm_provisioningGroupResponse().handleGlobalALAP() != ErrorCode.successCN){
        return ErrorCode.errorCN;
      }

      pInfos = new ProtectableListSet(getm_provisioningGroupResponse().getProvisioningInfo());

      Iterator pInfoIterator = pInfos.iterator();

      // Each ProvisioningInfo reactivates the dependent activity of its own order action. Each
      // lookup can wait the full retry time.
      while(pInfoIterator.hasNext()){

        ProvisioningInfo pInfo = (ProvisioningInfo) pInfoIterator.next();

        //We must retrieve the assignment given the order action id and the dependent activity
        //name. We also must know if it is a semiFinal assignment or not.
        AssignmentHolder assignmentH = new AssignmentHolder(assignment);
        returnValue = tryToRetrieveAssignment(pInfo.getOrderActionId(), nextActivity, assignmentH);

        assignment = assignmentH.value;


        //The process instance should be created already. Since we expect to find the assignment -
        //If nothing was found - than we had some problem with the regular flow. In such case we
        //cannot reactivate the corresponding activity and an error will be returned.
        if(returnValue != ErrorCode.successCN)
        {
          //Could't retrieve assignment
          msgParams.add(nextActivity);
          IlSession.getSession().getMESSAGE_STACKVal().push(846, msgParams, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        // The instance is only checked for null here and is not used afterwards.
        activityInstance = (AutomaticActivity)Base.New(assignment);

        if (activityInstance == null) {
          IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN;
        }
 
        //Creating a cookie.
        IlEntityHolder cookieH = new IlEntityHolder(cookie);

        // The new cookie has the same class as the received response.
        if(Factory.createEntity(response.getClass(),cookieH) != ErrorCode.successCN)
        {
          cookie = (Cookie)cookieH.value;
          IlSession.getSession().getMESSAGE_STACKVal().push(57, new TypedList(String.class), null, null, null, null, 0);
          returnValue = ErrorCode.errorCN;

          // On a break, infos already handled stay reactivated and the method returns errorCN.
          break;
        }

        cookie = (Cookie)cookieH.value;


        cookie.setInterfaceName(response.getInterfaceName());
        cookie.setStepInstanceIdVal(assignment.getStepInstanceIdVal());
        cookie.setClassNameVal(nextActivity);
        // Each reactivated activity gets only its own ProvisioningInfo as its response.
        cookie.setResponseVal(EpiCollections.singletonTypedList(Responses.class,pInfo));
        cookie.setXmlContainer(response.getXmlContainer());

        //Since we have step instance id, We can perform the activity by reactivating our FlowRunner
        //Instance.
        if(ActivityManager.getInstance().reactivateProcessInstance(cookie) == ErrorCode.errorCN)
        {
          returnValue = ErrorCode.errorCN;
          break;
        }
      }//End of while provisioning iterator

      }else{
        return ErrorCode.errorCN;
      }
      return returnValue;



    }catch(Exception e)
    {
      IlMessage  msg = new IlMessage(3009 , e , true) ;
      IlSession.getSession().getMessageStack().push(  msg ); ;
        return   ErrorCode.errorCN ;
    }
  }


  /************************************************************************************************
  ***************************** Methods from Sync/Async Base Classes *****************************
  ************************************************************************************************/

  /**
   * Only order actions that return true are taken into consideration.
   *
   * @param orderAction The order action to be checked.
   * @return True if the activity will be executed in relation to the given order
   *         action.
   */
  public boolean shouldBeSynchronized(OmOrderAction orderAction) {
    try{
      OmsBpaCase oaCase = null;
      RootSetOs oSCaseRootSet = null;
      ApItem product = null;

      //First check if the order action should be executed in general.
      product = orderAction.getAPITEM_RELVal();

      //No product for the order action.
      if (product == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(826, new TypedList(String.class), null, null, null, null, 0);
        return false;
      }

       // Reserved numbers that are not ceased are handled only on number-porting import.
      if ( (product.isBelongToGroup("ReservedNumber")) && (!ActivityServices.getInstance().isCeasedOrderAction(orderAction))) {
        
        oaCase = orderAction.LoadCaseIntoMemory();
        if (oaCase == null) {
          return false;
        }
        oSCaseRootSet = (RootSetOs)oaCase.getRootContext();
        if (oSCaseRootSet == null){
          return false;
        }

        if (!oSCaseRootSet.isNPImport()) {
          return false;
        }
      }

      // All other order actions, and reserved numbers that pass the check above, are decided by
      // the base class.
      return super.shouldBeSynchronized(orderAction);

    }catch(Exception e)
    {
      IlMessage  msg = new IlMessage(3009 , e , true) ;
      IlSession.getSession().getMessageStack().push(  msg ); ;
        return false;
    }
  }

     /**
    * Make the check if this order action cannot be cancelled.
    *
    * @param orderAction The order action to be checked.
    * @param o_reached the check result.
    *
    * @return ErrorCode.successCN - always returned.
    */
  public ErrorCode checkPointOfNoReturn(OmOrderAction orderAction, BooleanHolder o_reached)
  {
    boolean pointReached = OmHooks.getInstance()._mIsPassPONR(orderAction);
    o_reached.value = pointReached;

    return ErrorCode.successCN;
  }



  /**
   * The name of the activity on which we are dependent.
   * Activity that expects the completion of the current one, will
   * override this method to return its name.
   *
   * @return The name of the activity on which we are dependent.
   */
  public String getDependantActivityName(){
    // routeResponse uses this name both to find the assignment and as the class name in the
    // cookie.
    return HandleDeliveryResponse.class.getName();
  }

  public static void run(StepInst step){
    ActivityManager.getInstance().runActivity(step);
  }


  /**
   * Force criteria to be assigned only if the needed "provisioningRequired"
   * flag is set.
   * @param orderAction
   * @return String
   */
  public String calculateCriteria(OmOrderAction orderAction)
  {
    // The order action must have a product with a definition, or this throws, since nothing here
    // catches it. Returning null means no criteria are assigned.
    if (orderAction.getAPITEM_RELVal().getProductDefinition().getIsProvisioningRequiredVal())
    {
        return super.calculateCriteria(orderAction);
    }
    else
    {
       return null;
    }
  }



}
