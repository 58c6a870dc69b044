package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.TaskManager;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;

/**
 * This service checks-in Assignments 
 */


public class ForceCheckInAssignmentsService extends OrderPoolOperationServiceBase{

  //Validates basic Input values required to execute the service.
  @Override
  protected ErrorCode validateOperationInput() {
    // A null or empty ID list fails with message 481 before any check-in is attempted.
    if ((getStepInstanceIDList() == null) || (getStepInstanceIDList().isEmpty())) {
        addMessage(null, new IlMessage(481));
        return ErrorCode.errorCN;    
    }

    return ErrorCode.successCN;
  }

  @Override
  protected ErrorCode executeOperation() throws CihBaseException { 
    
    // Check-in failures are collected in this map per step instance rather than thrown.
    // analyzeOutput reports them, and the method still returns successCN. The list is first
    // widened to whole synch groups.
    HashMap failedStepInstanceHashMap  = new HashMap();

    //Add all Synchronized entities if any to the check-in list.
    setStepInstanceIDList(OrderPoolUtils.getListForSynchGroup(getStepInstanceIDList()));
    
    //--Checkin List of Assignments. 
    TaskManager.getInstance().checkInList(null, getStepInstanceIDList(), failedStepInstanceHashMap, true);

    //--Check whether there were any errors during check in.
    analyzeOutput(failedStepInstanceHashMap);     
     
    return ErrorCode.successCN;
  }

}
