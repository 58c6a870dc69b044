package mellano.oms.alcore;

import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ScheduleManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.NotificationMode;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.bpaproxy.OmsBpaCaseHolder;
import mellano.oms.bpaproxy.OmsCaseLoading;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.NotifyTrackingApplication;
import mellano.oms.rootset.AlRootSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Decides whether escalation events are relevant and whether to notify the tracking application
 * about negotiable activities. Helpers are static; the notification-mode logic uses instance
 * methods reached through getInstance.
 */
public abstract class Notifier 
  extends IlEntity 
  implements BusinessObject, 
  NonTransactional {

public static final String atch$Notifier$CacheManagedClass = "Yes";
public static final String atch$Notifier$PrimaryKey = "ObjName";

/**
 * Lazily created shared instance; see getInstance.
 */
private static volatile Notifier notifier = null;
/**
   * Turns on or off notifications at the quantity level.
   */
  private static boolean singleNotificationForQuantity = false;

  /**
   * Gets the single notification for quantity flag.
   * @return Returns the flag indicating whether to send a single notification
   * for quantity notifiers.
   */
  public static boolean isSingleNotificationForQuantity() { 
    return singleNotificationForQuantity; 
  }

  
  /**
   * Sets the single notification for quantity flag.
   * @param val If true, a single notification is
   * sent for quantity notifiers, otherwise each notifier will send a notification.
   */
  public static void setSingleNotificationForQuantity(boolean val) { 
    // The flag is static, so a change applies to every later externalNotification call in the
    // process.
    singleNotificationForQuantity = val;
  }



/**
 * Synchronized with a null re-check inside, so concurrent first calls create only one instance.
 */
private static synchronized void createInstance() {                   
    if (notifier == null) {                                             
      notifier = (Notifier)Factory.CreateAnon(Notifier.class);   
    }                                                                   
}                                                                     



/**
 * The outer null check avoids taking the lock once the instance exists.
 */
public static Notifier getInstance() {                                
    if (notifier == null) {                                             
      createInstance();                                                 
    }                                                                   
    return notifier;                                                    
 }    

public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Notifier.class, pk);
}

public static IlEntity create(String pk)
      throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(Notifier.class, pk);
}


/**
 * May change rootSet's CASE_DONE value as a side effect of the check.
 */
public static boolean isRelevantEvent(AlRootSet rootSet, String caseId, String stepInstId) {
    return checkIfTriggerEvent(rootSet, caseId, stepInstId);
}

/**
   * Checks whether it is required to make escalation.
   * The check is dependent on the set/reset of CASE_DONE field of the rootId.
   * Couple checks are needed since we need to distinguish between scheduler 
   * loaded relevant cases and those which were dispatched to this scheduler
   * by the lookup dispatcher.
   * @param iRootSet
   * @param iCaseId
   * @param iStepInstId
   * @return true in case escalation is required
   */
  private static boolean checkIfTriggerEvent(AlRootSet iRootSet, 
      String iCaseId, String iStepInstId) {
    try{
      List cases= new TypedList(OmsBpaCase.class);
      OmsBpaCase caseParent  = null;
      boolean findCase = false;
      BxMilestoneRs o_nextInterval = null;
      String rootCaseId = null;
      String errStr = null;
           
      // CASE_DONE rules: "Y" is never relevant, and "O" is resolved against the next milestone.
      // Any other value counts as relevant without further checks.
      if(iRootSet.getCaseDoneVal().equals("Y")){
      // escalation in this scheduler
        return false;
                }
           
      if(iRootSet.getCaseDoneVal().equals("O")){
      // in queues of the lookup dispatcher on map to which this scheduler is mapped
          if (iStepInstId != null) {
            StringHolder errStrH = new StringHolder(errStr);
            // The root case is resolved from the step instance when one is given, otherwise from
            // the case id. Any error text from either lookup means not relevant.
            rootCaseId = OmsCaseLoading.GetRootCaseIdFromStepInstId(iStepInstId, errStrH);
            errStr = errStrH.value;
          } else {
            StringHolder errStrH = new StringHolder(errStr);
            rootCaseId = OmsCaseLoading.GetRootCaseIdFromCaseId(iCaseId, errStrH);
            errStr = errStrH.value;
          }
          if (errStr != null) {
            return false;
          }
    
        OmsBpaCaseHolder caseParentH = new OmsBpaCaseHolder(caseParent);
        if(OmsCaseLoading.GetOrLoadCase(rootCaseId, caseParentH) != ErrorCode.successCN ){
          caseParent = caseParentH.value;
          // Message 94 is pushed and flushed at once, and the event is treated as not relevant.
          IlSession.getSession().getMESSAGE_STACKVal().push(
              94, new TypedList(String.class),
              null, null, null, null, 0);
          IlSession.getSession().getMESSAGE_STACKVal().flush();
      // case not found in this scheduler's domain
          return false;
        }
        caseParent = caseParentH.value;
        ProcInstTraversal procInstTrav =
               ProcInstManagerFactory.get().createProcInstTraversal(caseParent);
      
        // Sub-process instances are scanned in traversal order. The first milestone case at or
        // after iCaseId supplies the interval, and milestones before iCaseId are skipped.
        cases.addAll(caseParent.getSubprocInsts(procInstTrav));
      // find the first milestone case starting from the given case
        for (final Iterator _itr_currentCase = cases.iterator();
          _itr_currentCase.hasNext(); ) {
          OmsBpaCase currentCase = (OmsBpaCase)_itr_currentCase.next();
          if(currentCase.getId().equals(iCaseId)){
            findCase = true;
          }
          if((currentCase.getRootContext() instanceof BxMilestoneRs)&& findCase){
            o_nextInterval = (BxMilestoneRs)currentCase.getRootContext();
            break;
          }
              
        }
        // A milestone that has left its initial status marks the root "Y", so later calls return
        // false early. Otherwise the root is set to "N" and the event is relevant.
        if (o_nextInterval.getMilestoneStatusVal() != BxMilestoneRs.initialStatus){
          iRootSet.setCaseDoneVal("Y");
          return false;
         }
        iRootSet.setCaseDoneVal("N");
        return true;
      }
      return true;
    } catch (Exception e) {
      // A failing check pushes message 3009 and suppresses escalation.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  public static ErrorCode notify(String iCaseId,
          String iStepInstId) {
	    try {
	    return ScheduleManager.getInstance()
	    .notify(iCaseId,iStepInstId);
	       }
	    catch (Exception e) {
	    	
	    	// An open transaction is ended with false before the error is pushed, so none is left
	    	// open on return.
	    	if (IlSession.getSession().getTransaction().isActive()) {
	    		  
	    		IlSession.endTransaction(false);
	    	 }
		      IlMessage msg = new IlMessage(3009, 
		      e, true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
		    }
	  }
  
  /**
   * Marks a task as overdue.
   * @param stepInstanceId task for which to become overdue
   * @return the error code of the operation
   */
  public static ErrorCode markAssignmentAsOverdue(String stepInstanceId) {
    return ScheduleManager.getInstance().markTaskAsOverdue(stepInstanceId);
  }
  
  
  public static boolean checkAssignmentState( Assignment assignment ) {
	    try {
	      return ScheduleManager.getInstance().checkTaskState(assignment);
	    } catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, 
	        e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return false;
	    }
       }

  
	  /**
	   * Q and C activities are notified either once for the whole quantity or per in-quantity
	   * unit, depending on singleNotificationForQuantity. Other activities go through shouldNotify
	   * with recoverable set to true.
	   */
	  public ErrorCode externalNotification( NegotiableActivity activity,
			        ErrorCode executionStatus,
			        ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {
			
			    // Handle the notification at the appropriate level.
			    AssignmentConfigTP.AssignmentConfig config =
			      activity.getActivityConfigVal();
			
			    if (config == AssignmentConfigTP.Q ||
			        config == AssignmentConfigTP.C) {
			      // In case of quantity activity, either notify on
			      // quantity activity level or execute the individual
			      // notification for each unit.
			      if (singleNotificationForQuantity) {
			        if (quantityShouldNotify(activity, executionStatus)) {
			          return quantityNotifyExternal(activity, executionStatus);
			        }
			      }
			      else {
			        // Per-unit mode keeps going after a failed unit and returns errorCN if any
			        // unit failed.
			        ErrorCode ret = ErrorCode.successCN;
			        ListSet inQuantityList =
			          activity.getInQuantityDispsVal();
			
			        Iterator i = inQuantityList.iterator();
			        while (i.hasNext()) {
			          NegotiableActivity inQuantity =
			          (NegotiableActivity)i.next();
			
			          AssignmentHolder h = new AssignmentHolder();
			          inQuantity.getAssignment(h);
			
			          ActivityCompletionStatusTP.ActivityCompletionStatus inQuantityStatus =
			            h.value.getCompletionStatusVal();
			          // Each unit is passed its own assignment's completion status, and a unit
			          // that is itself Q or C recurses again.
			          if (externalNotification(inQuantity,
			            executionStatus,
			            inQuantityStatus)
			  != ErrorCode.successCN) {
			              ret = ErrorCode.errorCN;
			            }
			        }
			        return ret;
			      }
			    }
			    else {
			      if (shouldNotify(activity, executionStatus, completionStatus, true)) {
			        return notifyExternal(activity, executionStatus, completionStatus);
			      }
			    }
			    return ErrorCode.successCN;
			  }
	  
    public ErrorCode externalNotification(NegotiableActivity activity,
    	        ErrorCode executionStatus,
    	        ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus,
    	        boolean recoverable) {

    	      if (shouldNotify(activity, executionStatus, completionStatus, recoverable)) {
    	        return notifyExternal(activity, executionStatus, completionStatus);
    	      }
    	      return ErrorCode.successCN;
    }
    
    protected boolean quantityShouldNotify(NegotiableActivity activity,
            ErrorCode executionStatus) {
            return shouldNotify(activity, 
              executionStatus, 
              null,
              true);
            }
  
  
  /**
   * Method shouldNotify
   * Determines whether the notificationMode allows notifying external system
   * based on the NotificationType value and the current session.
   */
  protected boolean shouldNotify(NegotiableActivity activity,
    ErrorCode executionStatus,    
    ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus,
    boolean recoverable) {

    // Check the notification mode.
    NotificationMode mode = activity.getSendNotificationVal();

    if ((mode == null) || (mode == NotificationMode.neverCN)) {
      // Never send a notification for this activity
      return false;
    }
    else if (mode == NotificationMode.alwaysCN) {
      // Always send a notification for this activity.
      return true;
    }
    else {
      IlSession session = IlSession.getSession();

      // Check whether this is an ICS session.
      boolean isICS = session.isIcsSession();
      
      
      // Send notification if on ICS only.
      
      if (mode == NotificationMode.onICSCN) {
        return isICS;
      }
        // Otherwise send notification only on error.
      else {
        // In the error-only modes a successful execution never notifies. onICSErrorCN also needs
        // an ICS session and a non-recoverable failure, while any other mode notifies on every
        // failure.
        if (executionStatus == ErrorCode.successCN) {
          return false;
        }
        else if (mode == NotificationMode.onICSErrorCN) {
          return (isICS && !recoverable);
        }
        else {
          return true;
        }
      }
    }
  }

/**
   * Method notifyExternal
   * Sends an external notification for the activity's order action(s).
   * If the execution failed, the messages are sent as well.
   */
  protected ErrorCode notifyExternal(NegotiableActivity activity,
    ErrorCode executionStatus,
    ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {

    // Sync activities notify with the order unit ids of all their order actions instead of a
    // single order action id.
    if (activity instanceof Sync) {
      return syncNotifyExternal((Sync)activity,
        executionStatus, completionStatus);
    }
    else {
      // Get the OA ID.
      String orderActionId = activity.getOrderActionIdVal();
      // Get the messages.
      List messages = getMessagesForNotification(activity,
        executionStatus, completionStatus);

       return sendOrderActionNotification(orderActionId, messages);
    }
  }


/**
 * One notification carries every in-quantity unit's order action id, and messages are gathered
 * without a completion status.
 */
protected ErrorCode quantityNotifyExternal(NegotiableActivity activity,
ErrorCode executionStatus) {

    // first get all order actions that needs notification
    ListSet inQuantityList = activity.getInQuantityDispsVal();
    List orderActionIds = new ArrayList();

    Iterator i = inQuantityList.iterator();
    while (i.hasNext()) {
      NegotiableActivity inQuantity = (NegotiableActivity)i.next();
      orderActionIds.add(
        inQuantity.getOrderActionIdVal());
    }

    // Get the messages.
    List messages = getMessagesForNotification(activity, executionStatus, null);
    return sendOrderActionNotification(orderActionIds, messages);
}

protected ErrorCode syncNotifyExternal(Sync activity,
                ErrorCode executionStatus,
                ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {

      // first get all order actions that needs notification
      List orderActionIds = new ArrayList();
      ListSetHolder h = new ListSetHolder();
      if (activity.getOrderActions(h) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      Iterator i = h.value.iterator();
      while (i.hasNext()) {
        OmOrderAction orderAction = (OmOrderAction)i.next();
        orderActionIds.add(
          orderAction.getOrderUnitIdVal());
      }
      // Get the messages.
      List messages = getMessagesForNotification(activity, executionStatus, null);
      return sendOrderActionNotification(orderActionIds, messages);
  }

/**
   * Method getMessagesForNotification
   * Gets the messages to be sent in the notification
   * @return a list of messages
   */
  protected List getMessagesForNotification(NegotiableActivity activity, 
    ErrorCode executionStatus, 
    ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {
    // On failure the session stack's messages are copied in reverse order; for example, [m1, m2,
    // m3] becomes [m3, m2, m1]. The stack itself is left as it was.
    if (executionStatus == ErrorCode.successCN) {
            // For successful status, no need to send the messages.
      return Collections.EMPTY_LIST; 
    }
    else {
      List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
            List ret = new ArrayList();
            int size = messages.size();
      for (int i = size - 1; i >= 0; i--) {
        ret.add(messages.get(i));
      }
      return ret;
    } 
  }
  
  
  /**
   * Notifies the tracking application
   * @param orderActionId OrderAction for which notification is required.
   * @return Success/error
   */
  public ErrorCode sendOrderActionNotification(String orderActionId) {
    return NotifyTrackingApplication.sendOrderActionNotification(
        orderActionId);
  }
  
  public ErrorCode sendOrderActionNotification(List orderActionIds) {
    return NotifyTrackingApplication.sendOrderActionNotification(
        orderActionIds);
  }
  
  public ErrorCode sendOrderActionNotification(String orderActionId, List messages) {
    return NotifyTrackingApplication.sendOrderActionNotification(
        orderActionId, messages);
  }
  
  
  public ErrorCode sendOrderActionNotification(List orderActionIds, List messages) {
    return NotifyTrackingApplication.sendOrderActionNotification(
        orderActionIds, messages);
  }
  
  /**
   * Notifies the tracking application
   * @param orderId order for which notification is required.
   * @return Success/error
   */
  public ErrorCode sendOrderNotification(String orderId) {
    return NotifyTrackingApplication.sendOrderNotification(
      orderId);
  }
  
  public ErrorCode sendOrderNotification(String orderId, List messages) {
    return NotifyTrackingApplication.sendOrderNotification(
      orderId, messages);
  }

  

}
