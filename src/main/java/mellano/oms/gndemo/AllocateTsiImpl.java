/*
 * Demo version of the AllocateTsi activity that overrides four hooks of its parent.
 * processAsyncResponse pulls a two-character status out of the raw response text, handles "DE"
 * itself and passes every other status to the parent. handleAllocateTSIResponse runs the parent
 * handling first, then forces an error when the order action's creator id is one of three test
 * names.
 */
package mellano.oms.gndemo;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.alcore.Cookie;
import mellano.oms.bpaproxy.AllertOperation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.AllocateTsi;

/**
 * AllocateTsi activity implementation used for testing and demo.
 * 
 */

public abstract class AllocateTsiImpl extends AllocateTsi {

		/**
	     * init - sets the alarm duration before the standard initialization
	     *
	     */

		protected ErrorCode init(mellano.epi.util.params.BooleanHolder ioIsToPromptForm,
								 mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus)
			{        
				setAlarmDuration(60, "Dummy");
				
				return super.init(ioIsToPromptForm,oStatus);			
			}

	    /**
	     * processAsyncResponse
	     *
	     * @param iCookie
	     * @param ioDoComplete
	     * @param ioCompletionStatus
	     * @return ErrorCode
	     */

		public ErrorCode processAsyncResponse(Cookie iCookie, BooleanHolder ioDoComplete, 
											  ActivityCompletionStatusHolder ioCompletionStatus) {
			
			String interfaceName = null;
			String res = iCookie.getResponseString();
			// The status is the two characters starting 8 past the last "status", which is 6 long,
			// so two characters after the word are skipped; e.g. if "status" starts at 100, the
			// status is characters 108 and 109.
			String status = res.substring(res.lastIndexOf("status")+8,res.lastIndexOf("status")+10);
				
			if(status.equals("DE")) {
				
				// "<Interface>" is 11 long, so 3 characters after the tag are skipped and the next
				// 11 are taken; e.g. a tag at 40 gives characters 54 to 64.
				interfaceName = res.substring(res.lastIndexOf("<Interface>")+14,res.lastIndexOf("<Interface>")+25);									
			
				// Only a positive response time leads to an auto-launch request, but "DE" returns
				// success either way without calling the parent.
				if(getResponseTime(interfaceName)>0) {
					
					AutoLaunch.registerRequest(5,"ISTA", getStepInstanceIdVal(),getStepInstanceIdVal(),interfaceName);				
				}
				return ErrorCode.successCN;
			}
			return super.processAsyncResponse(iCookie,ioDoComplete,ioCompletionStatus);						
		}

		/**
	     * handleAllocateTSIResponse - reports a test error according to the
	     * creator of the order action
	     *
	     */
		protected ErrorCode handleAllocateTSIResponse() {
				
			OmOrderAction orderAction=null;
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			mellano.oms.infra.Error err=null;
			String user= null;
			
			// The parent's result is ignored, and its handling always runs before the creator
			// checks.
			super.handleAllocateTSIResponse();
				
			getOrderAction(orderActionH);
			
			orderAction = orderActionH.value;
			// A missing order action gives an empty creator id, which matches no test name, so the
			// method succeeds.
			if(orderAction!=null)
				user = orderAction.getcreatorId();
			else
				user = "";
							
			// TestNotify, TestRetry and TestApply report errors "1", "2" and "3" respectively,
			// each returning error.
			if(user.equals("TestNotify")) {
			
				err=mellano.oms.infra.Error.reportError("1","FUN",this);
						
				return ErrorCode.errorCN;
			}			
			
			
			if(user.equals("TestRetry")) {
			
				err=mellano.oms.infra.Error.reportError("2","FUN",this);
										
				return ErrorCode.errorCN;
			}
			
			if(user.equals("TestApply")) {
				
				err=mellano.oms.infra.Error.reportError("3","FUN",this);
										
				return ErrorCode.errorCN;
			}			
							
			return ErrorCode.successCN;
		}
	
		public AllertOperation getAllertOperationNameAndInput(String interfaceName) {	

			AllertOperation allertOperation = new AllertOperation();
			String operationCode=null;
			
			// Only the exact name "AllocateTsi" maps to "ISTA"; any other name maps to "ADTD".
			if(interfaceName.equals("AllocateTsi")){
				operationCode="ISTA";
			}
			else{
				operationCode="ADTD";
			}
			allertOperation.setOperationCode(operationCode);
			allertOperation.setOperationInput(getStepInstanceIdVal());
							
			return allertOperation;
		}
	
}
