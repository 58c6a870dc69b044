/*
 * Completes the session's current automatic activity by hand as an order pool operation.
 * inputMapping reads the step instance ID from the first assignment header and the activity SDO,
 * and always creates the message list that addMessage appends to and outputMapping reads, so it
 * has to run before either of them. executeImpl checks that the session activity is automatic and
 * matches the requested step, maps the SDO onto synchronized sibling activities and then onto the
 * activity itself, and calls completeManually. If that returns errorCN while the task is not in
 * state CO, the work is handed to ActivateAssignmentsService. outputMapping wraps the validation
 * feedback and the collected messages into a new OrderPoolOperationsOutput.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.epi.mapping.DataMapper;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentStateTP;

import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This service marks the Activity as completed manually.
 */

public class CompleteManuallyService extends CihServiceBase {



  /**
   * Comes from the first assignment header only, and stays null when the input has no headers; a
   * non-empty value is checked against the session activity's own step ID.
   */
  private String m_StepInstanceID; 
  private OrderPoolOperationsInput m_OrderPoolOperationsInput;
  private OrderPoolOperationsOutput m_OrderPoolOperationsOutput;
  
  //Holds list of messages/warnings.
  private java.util.List m_MessageList; 

  //Holds Activity as SDO.
  private BaseSDO m_ActivitySDO; 
    
  @Override
  protected void inputMapping() throws CihBaseException { 
    // With no input or an empty header array, the step ID and SDO are left null, so no SDO is
    // mapped and the step ID match check is not applied.
    if ((getOrderPoolOperationsInput() != null) &&
        (getOrderPoolOperationsInput().getAssignmentHeaderList() != null) && 
           (getOrderPoolOperationsInput().getAssignmentHeaderList().length > 0)) {
      setStepInstanceID(getOrderPoolOperationsInput().getAssignmentHeaderList()[0].getStepInstanceID());
      setActivitySDO(getOrderPoolOperationsInput().getActivitySDO());
    }

    // Created on every call, whatever the input, so addMessage and outputMapping never depend on
    // the input having headers.
    setMessageList(new ArrayList());  
  }

  @Override
  protected ErrorCode executeImpl() throws CihBaseException {
    AutomaticActivity activityInstanceForOther = null;
    AutomaticActivity activityInstance = null;
    // Starts as errorCN so that each early return below reports failure without setting the code
    // again.
    m_errorCode = ErrorCode.errorCN;
    
    // the session's open step of a task (the ordering session's negotiation) is no automatic activity to complete
    if (IlSession.getSession().getActivityVal() instanceof AutomaticActivity)
      activityInstance = (AutomaticActivity)IlSession.getSession().getActivityVal();
    if (activityInstance == null) {
      //Invalid StepInstanceID. NO such Activity found.
      addMessage(new IlMessage(32), getStepInstanceID());
      return m_errorCode;
    }
    

    // A mismatch stops here, before any SDO is mapped onto any activity.
    if (Utils.isNotEmpty(getStepInstanceID()) && !activityInstance.getStepInstanceIdVal().equals(getStepInstanceID()))    {
      //Step Instance ID provided different than the assignment being completed
      addMessage(new IlMessage(461), null);
      return m_errorCode;          
    }
        
    // Copies the same SDO onto every other member of the synchronization group, unless the step's
    // mode is noSelectionCN. The current activity is skipped here because
    // mapAndCompleteTheActivity maps it. For a group of three, the two siblings are mapped in this
    // loop and the third in that method.
    if (activityInstance.isMarkedAsSynchronized() && (activityInstance.getStep().getSynchronizationMode() != SynchronizationMode.noSelectionCN)) {
      Iterator it = activityInstance.getSynchronizedActivities().iterator();
      while (it.hasNext()) {
        activityInstanceForOther = (AutomaticActivity) it.next();
        if ((!activityInstanceForOther.getStepInstanceIdVal().equals(activityInstance.getStepInstanceIdVal())) &&
          (getActivitySDO() != null)) {
          DataMapper.map(IlSession.getSession(), getActivitySDO(), activityInstanceForOther);                   
        }
      }
    }

//-- Map to IL Task and Complete the ACtivity
    m_errorCode = mapAndCompleteTheActivity(activityInstance);
    // errorCN from completeManually leads to reactivation only while the task is not yet CO. A
    // non-success code from ActivateAssignmentsService replaces errorCN, while successCN from it
    // leaves errorCN in place.
    if (m_errorCode == ErrorCode.errorCN) {
      if (activityInstance.getTask().getTaskState() != AssignmentStateTP.CO) {
        handleMessages(m_errorCode);
        ActivateAssignmentsService activateAssignmentsService = 
               (ActivateAssignmentsService)Factory.CreateAnon(ActivateAssignmentsService.class);

        // The delegate gets the same ordering context and the unchanged input, so it works on the
        // same assignment headers.
        activateAssignmentsService.setOrderingContext(getOrderingContext());
        activateAssignmentsService.setOrderPoolOperationsInput(getOrderPoolOperationsInput());
            
        activateAssignmentsService.execute();
        ErrorCode initStatus = activateAssignmentsService.getErrorCode();
        if (initStatus != ErrorCode.successCN) {
          m_errorCode = initStatus;
        }
      }
    }
    
    // Only when the result is still errorCN and no feedback exists is a generic message added for
    // the activity's own step ID, so the caller always receives at least one message.
    if (m_errorCode == ErrorCode.errorCN) {
      if (getValidationFeedback() == null ||
          getValidationFeedback().getMessages() == null || getValidationFeedback().getMessages().length == 0) {
        //No feedback collected so far, report a message for the step
        addMessage(new IlMessage(1000049), activityInstance.getStepInstanceIdVal());    
      }
    }
    
    return m_errorCode;
  }

  @Override
  protected Object outputMapping() throws CihBaseException {
    NavigationResultInfo navigationResultInfo = null;
     
    // Builds a new output on each call, replacing any output set earlier through the setter.
    navigationResultInfo = new NavigationResultInfo();
    setOrderPoolOperationsOutput(new OrderPoolOperationsOutput());					
					navigationResultInfo.setMessages(getValidationFeedback());
					getOrderPoolOperationsOutput().setNavigationResult(navigationResultInfo);    

    // Information messages are set only when at least one was collected, otherwise the output
    // keeps its default.
    if ((getMessageList() != null) && (!getMessageList().isEmpty())) {
      getOrderPoolOperationsOutput().setInformationMessages((Message[])getMessageList().toArray(new Message[0]));    
    }    

    return getOrderPoolOperationsOutput();
  }

  /**
   * A null msg is ignored. When the service has a step ID, the message names it as the invalid
   * entity, and if an assignment exists for the stepInstanceID argument, the text of message 126
   * built from its order action reference is put before msg's text. Each added msg is also pushed
   * onto the session message stack.
   */
  protected void addMessage(IlMessage msg, String stepInstanceID) {
    InvalidEntity invalidEntity = null;
    Message message = null;
    IlMessage ilMessage = null;
    String messageText = "";
        
    Assignment assignment = null;
    
    if (msg != null) {    
      message = new Message();
      if (getStepInstanceID() != null) {        
        invalidEntity = new InvalidEntity();
        invalidEntity.setInvalidEntityType("StepInstanceID");
        invalidEntity.setInvalidEntityID(getStepInstanceID());
        message.setInvalidEntities(new InvalidEntity[] {invalidEntity});      
        assignment = (Assignment)Assignment.find(stepInstanceID);
        if (assignment != null) {
          ilMessage = new IlMessage(126, assignment.getOrderActionRefVal());
          messageText = ilMessage.getMsgText() ;
        }
      }
      
      // With no matching assignment the prefix is the empty initial text, so only msg's own text
      // remains.
      message.setMessageText(messageText + msg.getMsgText());
      message.setMessageID(String.valueOf(msg.getMsgId()));
      // The severity is carried both as its numeric value, turned into a string, and as its name.
      message.setMessageSeverity(new MessageSeverityRVT("" + msg.getErrorSeverity().getValue(), msg.getErrorSeverity().toString()));
      
      getMessageList().add(message);    
      IlSession.getSession().getMESSAGE_STACKVal().push(msg);    
    }
           
  }

  /**
   * The SDO is mapped first so that the completion sees the mapped values. The status holder is
   * new on each call and is not read afterwards, so only the returned error code reaches
   * executeImpl.
   */
  private ErrorCode mapAndCompleteTheActivity(AutomaticActivity automaticActivity) {
    ActivityCompletionStatusHolder activityCompletionStatusHolder = null;

    //-- map SDO if not null to IL object
    if (getActivitySDO() != null) {
      DataMapper.map(IlSession.getSession(), getActivitySDO(), automaticActivity);    
    }
    
   
    activityCompletionStatusHolder = new ActivityCompletionStatusHolder();
    return automaticActivity.completeManually( activityCompletionStatusHolder ); 
  }
  
      
  public OrderPoolOperationsInput getOrderPoolOperationsInput() {
    return m_OrderPoolOperationsInput;
  }

  public void setOrderPoolOperationsInput(OrderPoolOperationsInput orderPoolOperationsInput) {
    m_OrderPoolOperationsInput = orderPoolOperationsInput;
  }

  public OrderPoolOperationsOutput getOrderPoolOperationsOutput() {
    return m_OrderPoolOperationsOutput;
  }

  public void setOrderPoolOperationsOutput(OrderPoolOperationsOutput orderPoolOperationsOutput) {
    m_OrderPoolOperationsOutput = orderPoolOperationsOutput;
  }

//StepInstanceID
  public String getStepInstanceID() {
    return m_StepInstanceID;
  }
  
  public void setStepInstanceID( String stepInstanceID ) {
    m_StepInstanceID = stepInstanceID;
  }
  
//ActivitySDO
  public BaseSDO getActivitySDO() {
    return m_ActivitySDO;
  }
  
  public void setActivitySDO( BaseSDO activitySDO ) {
    m_ActivitySDO = activitySDO;
  }

//MessageList
  public List getMessageList() {
    return m_MessageList;
  }
  
  public void setMessageList( List messageList ) {
    m_MessageList = messageList;
  }
}
