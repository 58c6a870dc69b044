/*
 * Propagates a group-level product order action to its concrete products, as an activity that can
 * be held. run skips the work unless doPropagation allows it. When ms_holdPropagationActivity is
 * set, handleHoldDate may park the activity until calcHoldUntilDate; resumeAfterHold later calls
 * processActivity and complete. processActivity collects concrete products through the overridable
 * hook identifyPropagationAffectedProductIDs and stamps each one with the order action id and root
 * customer id. Without holding, it registers one delayed AutoLaunch request per product; with
 * holding, it runs ICS inheritance directly in one transaction. The static flags are shared by
 * every instance.
 */
package mellano.oms.osact.general;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.TimeManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.ProcessingException;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.ics.IcsController;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Propagation extends HoldActivityBase {
	/**
	 * Shared settings: the hold flag picks the processing path, and the delay in minutes is added
	 * to the current time for hold and AutoLaunch dates.
	 */
	public static boolean ms_holdPropagationActivity;
	public static long ms_delayPropagationByMinutes;
	
	/**
	 * Operation code sent with every AutoLaunch registration.
	 */
	private String autoLaunchOperationCode = "PROP";
	    
	private static final Log _log =
        LogManagerFactory.get().find(Propagation.class);
	public Propagation() {
	}
	
	@Override
	public ErrorCode resumeAfterHold() {
		// The session reference counter is captured first, so a transaction left open by
		// processing can be detected and rolled back if complete fails.
		int refCount = IlSession.getSession().getRefCounterVal();
		mellano.epi.util.params.BooleanHolder isToPromptForm =new mellano.epi.util.params.BooleanHolder ();
		ActivityCompletionStatusHolder oStatus = new ActivityCompletionStatusHolder();
		ErrorCode status = ErrorCode.errorCN;
		status = processActivity(isToPromptForm,oStatus);
		
		if(status == ErrorCode.successCN){
			status = complete(ActivityCompletionStatusTP.Success);
			if(status != ErrorCode.successCN) {
				// Rolls back only when the counter grew, meaning a transaction was opened after
				// the snapshot.
				if(refCount < IlSession.getSession().getRefCounterVal()) {
					IlSession.endTransaction(false);
				}
        		return status;            	
        	}
		}
		return status;
	}
  
    public static void run(mellano.bpm.StepInst step) {
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
    }
    

 @Override
 public ErrorCode run(mellano.epi.util.params.BooleanHolder oCompleteActivity,
                         mellano.oms.infra.domains.ActivityCompletionStatusHolder oCompletionStatus)
    {        
	 // handleHoldDate sets this to true when the activity is being held; run then returns success
	 // without processing.
	 BooleanHolder holdIndH = new BooleanHolder(false);    
	
	//Skip the activity unless doPropagation() allows it
	
	if(this.doPropagation() == false) {
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		oCompleteActivity.value = true;
		_log.info("The activity Propagation will be skipped for current Order Action");
        return ErrorCode.successCN;
    }
	//Hold the activity until the hold date when holding is configured
	if(ms_holdPropagationActivity)
	{
		if (handleHoldDate(holdIndH) != ErrorCode.successCN) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			return ErrorCode.errorCN;

		} else if (holdIndH.value) {
		
		return ErrorCode.successCN;
	}
	}
	return processActivity(oCompleteActivity,oCompletionStatus);
 }
 
 protected boolean doPropagation()
 {
	 // Propagation needs both product inheritance support and the order action having passed PONR
	 // according to OmHooks.
	 if (Ilinitializer.isProductInheritanceSupported() 
			 && (OmHooks.getInstance()._mIsPassPONR(getOrderAction()))) {
		return 	true;
	 }
	 return false;
 }
                                  
 //Hook method
 public ErrorCode identifyPropagationAffectedProductIDs(ApItem iGroupLevelProduct,List<AutoLaunchICSInheritaceInput> ioAffectedProducts)
 {
	 // The default adds no products, so processActivity completes with Success and does nothing
	 // unless a subclass overrides this hook.
	 return ErrorCode.successCN;
 }
                         
 protected ErrorCode processActivity(mellano.epi.util.params.BooleanHolder oCompleteActivity,
         mellano.oms.infra.domains.ActivityCompletionStatusHolder oCompletionStatus)
{
	List<AutoLaunchICSInheritaceInput> concreteProducts = new ArrayList<AutoLaunchICSInheritaceInput>();
	ErrorCode status = ErrorCode.errorCN;
	if(!isOAValidForPropagation())
	{
		oCompletionStatus.value = ActivityCompletionStatusTP. Success;
	    oCompleteActivity.value = true;
	    return ErrorCode.successCN;
	}
	//Get the concrete products for the GLP
	status  = identifyPropagationAffectedProductIDs
	(getOrderAction().getAPITEM_REL(),concreteProducts);
	_log.debug("Concrete Products " + concreteProducts.toString()
				+ " identified for Propagation.");
	
    // Stamping happens before the hook's status is checked, so on a hook failure the stamped items
    // are simply discarded.
    for (AutoLaunchICSInheritaceInput item : concreteProducts) {
    	item.setGlpOrderActionId(getorderActionId());
    	item.setRootCustomerId(getOrderAction().getorder().getrootCustomerId());
    }
    
	if(status != ErrorCode.successCN)
		return status;

	if(concreteProducts == null || concreteProducts.isEmpty())
	{
		oCompletionStatus.value = ActivityCompletionStatusTP. Success;
		oCompleteActivity.value = true;
	    _log.info("The activity Propagation will be skipped because no concrete Products were retrieved "
             + "for the current GLP");
		return ErrorCode.successCN;
	}
	// Without holding, all registrations share one transaction. The finally block commits and
	// marks Success when status is successCN; otherwise it rolls back and marks Failure, returning
	// status in both cases.
	if(ms_holdPropagationActivity == false)
	{
		try
		{
			IlSession.startTransaction();
			status = generateAutoLaunchForConcreteProducts(concreteProducts);
		} catch (Exception ex) {
			status = ErrorCode.errorCN;
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }finally {
        	if (status == ErrorCode.successCN)
        	{ 
        		oCompleteActivity.value = true; 
        		oCompletionStatus.value = ActivityCompletionStatusTP.Success; 
        		IlSession.endTransaction(true); 
        		
        	} else 
        	{ 
        		IlSession.endTransaction(false); 
        		oCompleteActivity.value = false; 
        		oCompletionStatus.value = ActivityCompletionStatusTP.Failure; 
        	}
        	
        	  return status;
        }   
	}
	else // Process the request by calling ICS and close the activity
	{
		// With holding, every ICS call shares one transaction. The first failure rolls the whole
		// transaction back and returns without setting the completion values. Only
		// ProcessingException is caught here.
		IlSession.startTransaction(); 
		for (AutoLaunchICSInheritaceInput item : concreteProducts) {
			String apId = item.getApId();
			if(isScenarioValidForPropagation(apId)){
				try
				{
					status = IcsController.runICSForInheritance(item);	
				}catch(ProcessingException e) {
					status = ErrorCode.errorCN;
	     		   	IlMessage msg = new IlMessage(3009, e, true);
	     		   	IlSession.getSession().getMessageStack().push(msg);
	    		}
	    		finally
	    		{
	    			if(status != ErrorCode.successCN)
	    			{
	    				IlSession.endTransaction(false);
	    				return status;
	    			}
    			}
			}
		}
		IlSession.endTransaction(true);
		oCompletionStatus.value = ActivityCompletionStatusTP. Success;
		oCompleteActivity.value = true;
		return ErrorCode.successCN;
	}
}
	/**
	 * Registers one request per accepted product, due at now plus the delay, with item.toString()
	 * as the payload. A null registration result stops the loop with errorCN, and the caller then
	 * rolls back the earlier registrations.
	 */
	protected ErrorCode generateAutoLaunchForConcreteProducts(List<AutoLaunchICSInheritaceInput> concreteProducts)
	{
	    for (AutoLaunchICSInheritaceInput item : concreteProducts) {
	    	String apId = item.getApId();
	    	if(isScenarioValidForPropagation(apId)){
	    		_log.info("Registering AutoLaunch for concrete product with ApId " + apId);	
	    		if(AutoLaunch.registerRequest(calcHoldUntilDateForConcreteProduct(apId),
				      autoLaunchOperationCode, item.toString()) == null)
	    		{
	    			_log.info("Registering AutoLaunch for concrete product with ApId " + apId + " failed.");
	    			return ErrorCode.errorCN; 
	    		}
	    	}
	    }
		return ErrorCode.successCN;
	}

	/**
	 * Both default overloads accept every scenario; subclasses can narrow which products are
	 * propagated.
	 */
	protected boolean isScenarioValidForPropagation(ApItem concretePrId) 
	{
		return true;
	}

	protected boolean isScenarioValidForPropagation(String apId) 
	{
		return true;
	}
	
	protected boolean isOAValidForPropagation()
	{
		return true;
	}
	@Override
	public ErrorCode calcHoldUntilDate(DateHolder o_holdUntilDateH)
	{
	    return calcHoldUntilDateForActivity(o_holdUntilDateH);
	}
	public ErrorCode calcHoldUntilDateForActivity(DateHolder o_holdUntilDateH)
	{
		
		 if(o_holdUntilDateH==null) {
	        	 o_holdUntilDateH = new DateHolder();
		 }
	    
	    // add delay in minutes to now
		 o_holdUntilDateH.value = new Date(TimeManagerFactory.get().getCurrentTimeMillis() + (ms_delayPropagationByMinutes* 60000));
	    
	    return ErrorCode.successCN;
	}

	public Date calcHoldUntilDateForConcreteProduct(String apId)
	{
	// Uses the same formula as calcHoldUntilDateForActivity; apId does not affect the result.
	return new Date(TimeManagerFactory.get().getCurrentTimeMillis() + (ms_delayPropagationByMinutes* 60000));
	}
    
}
