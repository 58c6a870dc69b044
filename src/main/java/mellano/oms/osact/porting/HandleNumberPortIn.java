package mellano.oms.osact.porting;

import mellano.bpm.StepInst;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.alcore.Cookie;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PortingStatusTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.OssInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The porting status attribute on the porting component drives the flow. A missing status or Init
 * means a fresh run. Any other status means the activity came back from reinvocation.
 */
public abstract class HandleNumberPortIn extends AutomaticActivity
{
	/**
	 * Name of the attribute on the porting component that holds the porting status.
	 */
	public static String portingStatusCN = "PortingStatus";
	
	private static String emptyStrCN = "";
	/**
	 * Retry policy name passed to startAutomaticRetry on the first reinvocation.
	 */
	private static String retryPolicyCN = "PORTTO";
	private static String requestExceptionMessageCN = "PortingRequestFailure";
	private static String responseExceptionMessageCN = "PortingResponseFailure";
	/**
	 * Operation code under which the AutoLaunch future request is registered.
	 */
	private static String operationCodeCN = "PORT";

/*
 * This is the main method of the activity.
 * If no error occurs it will: 
 * 1) send the porting request, 
 * 2) trigger AutoLaunch timer, 
 * 3) update the porting component with porting status and
 * 4) set the connection to semi final delay.
 * Parameters:
 * IO oCompleteActivity - set to true when the activity completed successfully
 * IO oCompletionStatus - completion status (Success/Failure)
 * return value: status (successCN/errorCN)
 * description:
 * 1) First we check if the activity was resent after failure
 * 2) If the activity is being returned from reinvocation:
 *    a) first time -> Startup of reinvocation (startAutomaticRetry).
 *    b) last time -> Last invocation (stopAutomaticRetry).
 * 3) Otherwise send the porting request, trigger the auto launch 
 *    (registerRequest) and set the connection to semi final delay
 */

	public ErrorCode run
		(
			BooleanHolder oCompleteActivity, 
			ActivityCompletionStatusHolder oCompletionStatus
		)			
	{
		// Starts as Success; any failing step overwrites it. oCompleteActivity is set only if it
		// is still Success at the end.
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		try
		{
		//If the activity was resent after failure, 
		//we reset the activity.
			if(isInResendMode() && getPortingStatus() == PortingStatusTP.Fail)
			{
				ErrorCode errorCode = setPortingStatus(PortingStatusTP.Init);
				if (errorCode != ErrorCode.successCN)
					return errorCode;
			}
			if (isReturnedFromReinvocation())
			{//The activity was returned from reinvocation
				if (handleReturnFromReinvocation(oCompletionStatus) !=
					ErrorCode.successCN)
				{
					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
			}
			else
			{//The activity was not returned from the reinvocation
			//we will:
			//1) send porting request
			//2) trigger auto launch
			//3) set porting status as "sent"
			//4) set the connection to a semi final delay.

				if( sendPortingRequest() != ErrorCode.successCN)
				{
					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
				// The timer is registered only after the request was sent. The status becomes Sent
				// only after both steps succeed.
				if (triggerAutoLaunchTimer() != ErrorCode.successCN)
				{
					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
				else
				{
					ErrorCode errorCode = setPortingStatus(PortingStatusTP.Sent);
					if(errorCode != ErrorCode.successCN)
						return errorCode;
					if (markAsSemiFinal() != ErrorCode.successCN)
					{
						oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
						return ErrorCode.errorCN;
					}
				}
			}
		//if no errors occurred during the run, set the complete activity status 
		//to true
			if(oCompletionStatus.value == ActivityCompletionStatusTP.Success)
				oCompleteActivity.value = true;
			return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			// Every exception is turned into message 3009 on the session stack, and the caller
			// sees only errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
	}
	
//END RUN
	
/*
* This method is invoked each time the porting automatic system request responds.
* It handles the response:
* 1) set the porting status
* 2) get the error message details
*/
	public ErrorCode processAsyncResponse(Cookie response, 
			BooleanHolder oStatus,
			ActivityCompletionStatusHolder oCompletionStatus)
	{
		PortingStatus status = null;
		try
		{
			status = (PortingStatus)Factory.CreateAnon(PortingStatus.class);
		    if (OssInterface.getOssInstance().handlePortingResponse
		        (response.getResponseObject(), 
		        		response.getContextObject(), status) 
		        		!= ErrorCode.successCN)
		    	return ErrorCode.errorCN;
	         
		    // Only a code equal to BooleanValTP._0's code counts as success. Any other code,
		    // including null, is handled as an error.
		    String statusCode = status.getCode();
		    if(BooleanValTP._0.getCode().equals(statusCode))
		    {//no errors occurred during handling of the porting response
		    	ErrorCode errorCode = setPortingStatus(PortingStatusTP.Done);
		    	if(errorCode != ErrorCode.successCN)
		    		return errorCode;
		    	oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			    oStatus.value = true;
		    	return ErrorCode.successCN;
			}
		    else 
		    {//errors occurred during the response receipt           
		    	oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
		    	oStatus.value = false;
		    	// handleErrors returns successCN once the exception is raised and the status is
		    	// set to Fail, so this call can return successCN while oStatus is false.
		    	return handleErrors(status.getStatus());
		    }
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
	}

//END processAsyncResponse
    
/*
* check if the activity returned from reinvocation 
* (true - is returned from reinvocation, false - not returned from reinvocation)
*/
	private boolean isReturnedFromReinvocation()
	{
		PortingStatusTP.PortingStatus portingStatus = null;
		
	    try
	    {
	    	// A null status (no porting component, or a lookup failure) counts as a fresh run,
	    	// just like Init.
	    	portingStatus = getPortingStatus();
	        if(portingStatus == null)
	        	return false;
	        if(portingStatus == PortingStatusTP.Init)
	        	return false;
	        else
	        	return true;
	    }
	    catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return false;
		}
		

	}	
 
	//END isReturnedFromReinvocation
    
/*
* Handles the case the the activity is returned from reinvocation:
* first time - call startAutomaticRetry for defined retry policy.
* last time - call stopAutomaticRetry
*/
  	protected ErrorCode handleReturnFromReinvocation(ActivityCompletionStatusHolder
  														oCompletionStatus)
	{
  		ExecutionMode executionMode = null;
		
	    try
	    {
	    	// Only the first and last modes do anything here; any other mode returns successCN
	    	// unchanged. On the last time, oCompletionStatus becomes Failure while the method
	    	// still returns successCN, so run does not complete the activity.
	    	executionMode = getActivityExecutionModeVal();
	    
		    if (executionMode == ExecutionMode.firstTimeCN)
			{//this is the startup of re-invocation
				if (startAutomaticRetry(retryPolicyCN) != ErrorCode.successCN)
				   	return ErrorCode.errorCN;
		    	ErrorCode errorCode = setPortingStatus(PortingStatusTP.Sent);
		    	if(errorCode != ErrorCode.successCN)
		    		return errorCode;
			}
			if (executionMode == ExecutionMode.lastTimeCN)
			{//this is the end of re-invocation 
				if (stopAutomaticRetry() != ErrorCode.successCN)
				   	return ErrorCode.errorCN;
				ErrorCode errorCode = setPortingStatus(PortingStatusTP.Fail);
				if(errorCode != ErrorCode.successCN)
		    		return errorCode;
	            // The exception message takes the order unit id as its one parameter.
	            List<String> parList = new ArrayList<String>();
	            parList.add(getorderActionRef().getorderUnitId());
			    if (createException(requestExceptionMessageCN, parList) != 
			    	ErrorCode.successCN)
					return ErrorCode.errorCN;
			 	oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			}
			return ErrorCode.successCN;
	    }
	    catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}

	}
	
//END handleReturnFromReinvocation

/*
* set the porting status
*/
	private ErrorCode setPortingStatus(PortingStatusTP.PortingStatus iPortingStatus)
	{
		ApItem portingComponent = null;
		try
		{
			portingComponent = getPortingComponent(getorderActionRef().getAPITEM_RELVal());
			
	      	if (portingComponent == null)
	      	{
	      		IlMessage msg = new IlMessage(63,
	      									portingStatusCN, true); 
	    		IlSession.getSession().getMessageStack().push(msg);
	      		return ErrorCode.errorCN;
	      	}
	      	// The status attribute must already exist on the component; it is never created here.
	      	if (portingComponent.getAttribute(portingStatusCN) == null)
	      	//Porting status is not part of the porting component
	      	{
	      		IlMessage msg = new IlMessage(63,
						portingStatusCN, true); 
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
	      	}
	      	else
	      		portingComponent.setAttribute(portingStatusCN, iPortingStatus);
	      	return ErrorCode.successCN;
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
	}
	
//END setPortingStatus

/*
 *  get the porting status
 *  return value: porting status
 */
	public PortingStatusTP.PortingStatus getPortingStatus() 
   	{		
		ApItem portingComponent = null;
		String statAsString = null;
		try
		{
			portingComponent = getPortingComponent(getorderActionRef().getAPITEM_RELVal());
			
	      	if (portingComponent == null)
	      	{
	      		IlMessage msg = new IlMessage(63,
									portingStatusCN, true); 
				IlSession.getSession().getMessageStack().push(msg);
	      		return null;
	      	}
	      	statAsString =  
	    	  portingComponent.getAttribute(portingStatusCN);
	      	
	      	// The stored status code is mapped back to its PortingStatus value. Missing components
	      	// and exceptions give null, which callers read as a fresh run.
	      	return (PortingStatusTP.PortingStatus)PortingStatusTP.def.findByExistingCode(statAsString);
		}
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		}
  }  
			
//END getPortingStatus
					
/*
* find the porting component
* return value: component
*/
	public static ApItem getPortingComponent(ApItem product)   
	{
		ApItem currComp = null;
	    DynServiceTypeTP.DynServiceType servType = null;
	    String tempNumberAtrVal = null;
		String  portCompServiceType = null;
	    
	    try
	    {
		    if(product == null)
				return null;
	     
			portCompServiceType = Initializer.getportingComponentServiceType();
			// With no porting component service type configured, no component is ever found.
			if(portCompServiceType == null || portCompServiceType.equals(emptyStrCN))
			//there is no porting component
			{
				return null;
	        }
			
			ListSet allComponents = product.getAllComponents(APStatusTP.AC);
	     
		    // The product itself is added so that it can be the porting component.
		    allComponents.add(product);
	     
	     //search through product and its components for the porting component
          //the porting component contains the temporary number attribute
		    Iterator componentIterator = allComponents.iterator();
		    while(componentIterator.hasNext())
		    {
		    	currComp = (ApItem)componentIterator.next();
		    	servType = currComp.getServiceTypeVal();
		    	if (servType == null)
		    		continue;
		    	// A matching service type is not enough; the item must also carry the temporary
		    	// number attribute. The first such item found is returned.
		    	if (servType.getCode().equals(portCompServiceType))
		    	//check if the temporary number attribute belongs to the porting component
		    	{
		    		tempNumberAtrVal = currComp.getAttribute
		    		(ResourceManagementUtils.getInstance().getTemporaryNumberAttrName()); 
		    		if(tempNumberAtrVal != null)
				    {		    			
			    		return currComp;
		    		}
		    	}	
		    }
		    //porting component not found
			return null;
	    }
	    catch(Exception e)
	    {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
	    	return null;	
	    	
	    }

	}
			
//END getPortingComponent

/*
 * send the porting request  
 * return value: status 
 * description: this methods handles the request creation and sending. 
 * It will call the OssInterface.handlePorting() method, which will actually
 * send the request to the system. 
 */
	protected ErrorCode sendPortingRequest()
	{		
		OmOrderAction currOA = null;
		DispResource rsc = null;
		List<DispResource> inputList = null;
		OssInterface oss_intrf = null;
		String externalType = null;
		
		try
		{
			inputList = new ArrayList<DispResource>();

			oss_intrf = OssInterface.getOssInstance();
			currOA = getorderActionRef();
			rsc = (DispResource)Factory.CreateAnon(DispResource.class);
			
			externalType = Initializer.getportingExternalType();
			// Without a configured external type, no request is sent and the run fails.
			if(externalType == null || externalType.equals(emptyStrCN))
				//there is no external type
			{
				return ErrorCode.errorCN;
	        }
			
			//create resource with external type
			rsc.setexternalType(externalType);
			
			if(currOA == null || oss_intrf == null || inputList == null || rsc == null)
				return ErrorCode.errorCN;
				
			// The request carries a single resource whose only value set here is the external
			// type.
			inputList.add(rsc); 
			return oss_intrf.handlePorting(currOA, inputList);
		}
	    catch(Exception e)
	    {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
	    	return ErrorCode.errorCN;
	    }
	}
	
//END sendPortingRequest

//triggerAutoLaunchTimer
//registers future request with autolaunch
	private ErrorCode triggerAutoLaunchTimer()
	{
		Date nextInvocationDate = null;
		FutureRequest futureRequest = null;
		try
	     {
	     	// A null trigger time, for example from an unparsable SLA, makes the registration fail
	     	// and so fails the run.
	     	nextInvocationDate = getSLATriggerTime();
	     	if (nextInvocationDate == null)
	     		return ErrorCode.errorCN;
		    futureRequest = 
	        		AutoLaunch.registerRequest(nextInvocationDate, 
	        		operationCodeCN, getStepInstanceIdVal());
	        if (futureRequest == null)
	        	return ErrorCode.errorCN;
	        return ErrorCode.successCN;
	     }
	    catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
	    	
		}
					
//END triggerAutoLaunchTimer
			
/*
* get the SLA Trigger Time
* long portingResponseSLA - in milliseconds
* return value: AutoLaunchDate 
*/
	private Date getSLATriggerTime()
	{
		Date currDate = null;
		String millisecondsAsString = null;
		long millisecondsSLA = 0;
		
		try
		{
			// The SLA is a millisecond count read from configuration. For example, "60000" gives
			// now plus 60 seconds. A non-numeric value throws inside the try, and the method
			// returns null.
			millisecondsAsString = Initializer.getportingResponseSLA();
			if(millisecondsAsString != null)
				millisecondsSLA = Long.valueOf
				(millisecondsAsString);
			else
				//no SLA configured: AutoLaunch is triggered immediately	
				return DateTime.getDate(); 
		
			currDate = DateTime.getDate();
			Long currDateMillis = currDate.getTime();
			return new Date(currDateMillis + millisecondsSLA);
		}
	     catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return null;
		}
	}
			
//END getSLATriggerTime
					
	//returnFromAutoLaunch
	//resends the activity unless it is in exception or the custom checks reject it
	public static void returnFromAutoLaunch
			(String iStepInstanceID)
	{
		ActivityManager activityMng = null;		
	    try
	     { 
	    	activityMng = ActivityManager.getInstance();
	    	Assignment assignment = 
	    		(Assignment)Assignment.find(iStepInstanceID);
	    	// The activity is resent only when the assignment exists, is not flagged as an
	    	// exception, and the custom hook accepts it; otherwise nothing happens. Failures are
	    	// only pushed to the message stack, since this method returns nothing.
	    	if (assignment != null && 
	    		assignment.getIsExceptionVal() != BooleanValTP._1
	    		&& OmHooks.getInstance().isValidForPortinAfterAutoLaunchCustomChecks(iStepInstanceID))
	    		activityMng.resendActivity(iStepInstanceID, null);
	     }
	     catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		}
	    
	}									

	//END returnFromAutoLaunch
	
/*
 * handle any errors occurred during porting request response
 * parameters: 
 * iErrorMessage: error message
 * description: raise proper exception and set porting status
   */
	protected ErrorCode handleErrors(String iErrorMessage)           
	{
	   try
	   {
          // The message parameters are the order unit id and the error text, in that order.
          List<String> parList = new ArrayList<String>();
          parList.add(getorderActionRef().getorderUnitId());
          parList.add(iErrorMessage);
          if (createException(responseExceptionMessageCN, parList) !=
        	  ErrorCode.successCN)
				return ErrorCode.errorCN;
		   	// The status is set to Fail only after the exception was created. If creating the
		   	// exception fails, the status is left unchanged.
		   	ErrorCode errorCode = setPortingStatus(PortingStatusTP.Fail);
		   	if(errorCode != ErrorCode.successCN)
		   		return errorCode;
	    	return ErrorCode.successCN;
	   }
	   catch (Exception e) 
	   {
		IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	   }
	   
   }	
//handleErrors
	
	public static void run(StepInst step)
	{
		ActivityManager.getInstance().runActivity(step);
   }

}
