package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.services.order.lib.CancelOrderFromProcessInput;

public class CancelOrderFromProcessServiceTest {

	/**
	 * Runs the CancelOrderFromProcess service with the given input.
	 * @param input
	 * @return CommonResult holding the service output, or the failure
	 */
	public static CommonResult cancelOrderFromProcess(CancelOrderFromProcessInput input)
	{
	    	
	    	CommonResult res  = new CommonResult();
	    	CancelOrderFromProcessService service = null;
	    	boolean loggedIn = false;

	    	try
	    	{
	    		// The server session must be current before login and before Factory.CreateAnon
	    		// creates the service.
	    		IlSession session = SessionMgr.addServerSession();
	    		session.setCurrentIlSession();
	    		
	    		OMSUtility.crmLogin();
	    		loggedIn = true;
	    		service = (CancelOrderFromProcessService)Factory.CreateAnon(CancelOrderFromProcessService.class);
	    		service.setContext(input.getOrderingContext());
	    		service.setCancelOrderFromProcessInput(input);
	    		service.execute();
	    		res.setResult(service.getCancelOrderFromProcessOutput());
	    		loggedIn = false;
	    		OMSUtility.crmLogout();
	    		
	    	}
	    	catch (Exception e)
	    	{
	    		
	    		// Any exception, including one from login, becomes a failed result. A session that
	    		// logged in is logged out first.
	    		if (loggedIn)
	    		{
	    			try
	    			{
	    				OMSUtility.crmLogout();
	    			}
	    			catch (Exception le)
	    			{
	    			}
	    		}
	    		return res.fail("Service CancelOrderService failed", e);
	    	}
	    	return res;
	}
}
