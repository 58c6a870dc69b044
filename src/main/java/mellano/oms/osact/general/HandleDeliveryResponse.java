package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.alcore.Cookie;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrderActionHolder;

/**
 * HandleDeliveryResponse.
 */
public abstract class HandleDeliveryResponse extends  mellano.oms.ahi.AutomaticActivity implements BusinessObject, NeedsAssignment 
{
    public static final String atch$HandleDeliveryResponse$PrimaryKey = "ObjName";

    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(HandleDeliveryResponse.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(HandleDeliveryResponse.class, pk);
    }

    
    public static boolean m_synchronicDeliveryInd = false;

    protected ErrorCode init(BooleanHolder ioIsToPromptForm,
                             ActivityCompletionStatusHolder oStatus)
    {
    try
        {
      ErrorCode returnValue = null;
      // Step 1: Get Assignment Object
      AssignmentHolder aHolder = new AssignmentHolder();
      ActivityServices.getInstance().getAssignmentsByOAIdAndActivityName(getOrderActionIdVal(),getEnablingActivityName(),aHolder);
          // If no assignment is found the value is null, and the next line throws; the catch below
          // reports message 3009 and returns errorCN.
          Assignment ass = aHolder.value;

      // Step 2: Check whether the enabling activity waits for delivery
      if( ass.getCompletionStatusVal() == ActivityCompletionStatusTP.DeliveryWaiting )
          {
        //Set completion status of enabling activity to Success
        ass.setCompletionStatusOnLastLog(ActivityCompletionStatusTP.Success);

        // Run Async Response
        returnValue = handleAsyncResponse();
      }
          else
          {
        // Run sync Response
        returnValue = handleSyncResponse();
      }

      return returnValue;
    }
    catch (Exception err)
    {
      IlMessage msg = new IlMessage(3009,err,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    }

    public String getEnablingActivityName()
    {
        // The enabling activity is identified by the RequestDelivery class name; subclasses
        // override this to pair with a different activity.
        return (RequestDelivery.class.getName());
    }
      
      /**
       * 
       * Handle Asynchronous Response
       */
      protected ErrorCode handleAsyncResponse() 
    {
        try
        {

      ActivityCompletionStatusTP.ActivityCompletionStatus completeStatus = Base.completionStatusSuccessCN;
      ErrorCode returnValue = null;

      // If the OA should not wait to the response from the Delivery Activity,
      // Return Success.
      if (!shouldOAWaitForResponse())
      {
        // Without waiting, the activity completes at once with success.
        returnValue = completeActivity(completeStatus);
      }
      else
      {
        returnValue = waitForAsynchResponse();
      }

      return returnValue;
    }
    catch (Exception err)
    {
      IlMessage msg = new IlMessage(3009,err,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
      }


      /**
       * 
       * Handle Synchronous Response
       */
      protected ErrorCode handleSyncResponse() 
    {
        try
        {
      ErrorCode returnValue = null;
      
      OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getorderActionRef());
      if (getOrderAction(orderActionHolder)!= ErrorCode.successCN)
      {
        // The holder's value is written back even when fetching the order action fails, before
        // message 842 is pushed.
        setorderActionRef(orderActionHolder.value);
        IlMessage msg = new IlMessage(842);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }

        setorderActionRef(orderActionHolder.value);
        // A DP provisioning status makes the activity wait; any other status completes it with
        // success.
        if (getorderActionRef().getPROVISIONING_INFO().getProvisioningStatus() == ProvisioningStatusTP.DP)
      {
        returnValue = waitForAsynchResponse();
      }
      else
      {
        returnValue = completeActivity(Base.completionStatusSuccessCN);
      }

      return returnValue;
    }
    catch (Exception err)
    {
      IlMessage msg = new IlMessage(3009,err,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }      
      }

     /**
      * 
      * Marks the activity as semi final, so that it waits for the asynchronous response.
      */
      protected ErrorCode waitForAsynchResponse() 
    {
        try
        {
        // Semi final leaves the activity open until the asynchronous response arrives.
        return markAsSemiFinal();
    }
    catch (Exception err)
    {
      IlMessage msg = new IlMessage(3009,err,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    } 
      }


      protected boolean shouldOAWaitForResponse() 
      {
              // By default the order action waits for the delivery response.
              return true;
      }


  /**
   * Handles the provisioning response carried as the first element of the list.
    *
   * @param io_response       The response(a signal list)
   * @param io_stepId         the step id
   * @param io_doComplete     Boolean flag
   * @param io_completionStatus Activity completion status
    *
   * io_doComplete is set to false while the delivery is still pending,
   * otherwise it is set to true.
    */

   public boolean processAsyncResponce(ListHolder io_response,
                                     StringHolder io_stepId,
                                     BooleanHolder io_doComplete,
                                     ActivityCompletionStatusHolder io_completionStatus)
  {
    try
        {
      // init
      ProvisioningInfo provisioningInfo = null;
      boolean bRet = true;
      // Completion is the default; only a delivery-pending status keeps the activity open.
      io_doComplete.value = true;

      // Only the first element is read; an empty list throws, which the catch turns into message
      // 3009 and a false return.
      provisioningInfo = (ProvisioningInfo) io_response.value.get(0);
      // Prcoess the response
      provisioningInfo.handleResponse(this,io_completionStatus);
      // Check the Delivery status
      if (provisioningInfo.getProvisioningStatus() == ProvisioningInfo.deliveryPendingCN)
      {
        io_doComplete.value = false;
      }

      // Always true here; false is returned only from the catch.
      return bRet;

    }
    catch (Exception err)
    {
      IlMessage msg = new IlMessage(3009,err,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  /**
   * Handles the provisioning response carried as the first element of the cookie's response.
    *
   * @param response                 the COOKIE object
   * @param io_oStatus               Boolean flag, set to false while the delivery is still pending
   * @param io_completionStatus      Activity completion status
   * @return                         ErrorCode.
   */

  public ErrorCode  processAsyncResponse(
            Cookie                                response,
            BooleanHolder                         io_oStatus,
            ActivityCompletionStatusHolder        io_completionStatus )
    {
    try
        {
      ProvisioningInfo provisioningInfo = null;
      //init
      io_oStatus.value = true;

      provisioningInfo = (ProvisioningInfo) response.getResponseVal().get(0);
      // Prcoess the response
      if (provisioningInfo.handleResponse(this,io_completionStatus) == ErrorCode.successCN)
      {
        if (provisioningInfo.getProvisioningStatus() == ProvisioningInfo.deliveryPendingCN)
        {
          io_oStatus.value = false;
        }
        return ErrorCode.successCN;
      }
    }
    catch (Exception err)
    {
      IlMessage msg = new IlMessage(3009,err,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

    return ErrorCode.errorCN;
  }


    public static void run(StepInst step)
    {
        ActivityManager.getInstance().runActivity(step);
    }
}
