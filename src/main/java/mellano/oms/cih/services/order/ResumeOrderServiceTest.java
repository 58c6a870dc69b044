/*
 * Runs ResumeOrderService for one order action or order reference and wraps its output, or any
 * failure, in a CommonResult. Both static methods take the same steps in the same order. Each
 * builds an OrderingContext with a fixed security token and rejects null input. It then creates
 * the service through Factory, sets the context and exactly one reference, executes it and reads
 * its output.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.ResumeOrderInput;
import com.mellano.cih.services.oms.lib.ResumeOrderOutput;

public class ResumeOrderServiceTest{
	
	/**
	 * Only the order action reference from the input goes to the service; the order reference
	 * stays unset. An exception from creating or executing the service becomes a failed result
	 * that carries the exception, so it does not propagate.
	 */
	public static RemoteResult retrieveOrderActionID(ResumeOrderInput oaParameters){

        CommonResult res=new CommonResult();

        try {

	        OrderingContext appCtx = new OrderingContext();
            appCtx.setSecurityToken("oms");
            if ( appCtx == null )
                return res.fail("Context is empty") ;
                
            if  ( oaParameters == null )
            	return res.fail("Input parameter is empty") ; 
            	
            ResumeOrderService service=(ResumeOrderService)Factory.CreateAnon(ResumeOrderService.class);
            
            service.setContext(appCtx);
            service.setOrderActionRef(oaParameters.getOrderActionRef());
            
            service.execute();
            
            // The output is read only after execute has returned normally.
            ResumeOrderOutput output = service.getResumeOrderOutput();
            
            res.setResult(output);
            return res;
           
        }catch (Exception ex){
            return res.fail("Service RetrieveOrderActionID Failed",ex);
        }
    }
    

	/**
	 * Follows the same steps as retrieveOrderActionID, but passes only the order reference to the
	 * service.
	 */
	public static RemoteResult retrieveOrderID(ResumeOrderInput oParameters){

        CommonResult res=new CommonResult();

        try {

	        OrderingContext appCtx = new OrderingContext();
            appCtx.setSecurityToken("oms");
            if ( appCtx == null )
                return res.fail("Context is empty") ;
                
            if  ( oParameters == null )
            	return res.fail("Input parameter is empty") ; 
            	
            ResumeOrderService service=(ResumeOrderService)Factory.CreateAnon(ResumeOrderService.class);
            
            service.setContext(appCtx);



            service.setOrderRef(oParameters.getOrderRef());
            
            service.execute();
            
            ResumeOrderOutput output = service.getResumeOrderOutput();
            
            res.setResult(output);
            
            return res;
           
        }catch (Exception ex){
            return res.fail("Service retrieveOrderID Failed",ex);
        }
    }   
}
