/*
 * Test helpers for driving the customer service and for reading a single database value.
 * retrieveCustomer logs in and checks its arguments. It then builds the service through Factory,
 * injects the contexts, mask info and input, runs execute, and wraps the service output in a
 * CommonResult. getData runs a query and returns the first column as a one-element string array.
 * Both helpers turn any exception into a failed result instead of letting it propagate.
 */
package mellano.oms.cih.services.base;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.RetrieveCustomerInput;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RetrieveCustomerServiceTest {

	/**
	 * Retrieves a customer
	 * @param applicationContext application context
	 * @param context ordering context
	 * @param customerId service input holding the customer ID
	 * @param maskInfo mask info
	 *  
	 * @return object containing the relevant customer info.
	 */
	static public RemoteResult retrieveCustomer(
			ApplicationContext applicationContext,
			OrderingContext context, 
			RetrieveCustomerInput customerId,
			MaskInfo maskInfo ) {

		CommonResult commonResult=new CommonResult();
		try
		{
			// The login runs before the argument checks, so it happens even when the call then
			// fails on a null context or input.
			OMSUtility.crmLogin();  
			
			if (context == null)
				throw new InvalidUsageException("Context is empty");

			if (customerId == null)
				throw new InvalidUsageException("Input parameter is empty");

			RetrieveCustomerService service =(RetrieveCustomerService)Factory.CreateAnon(RetrieveCustomerService.class);
			service.setApplicationContext(applicationContext);
			service.setOrderingContext(context);
			service.setMaskInfo(maskInfo);
			service.setRetrieveCustomerInput(customerId);
			service.execute();	
			// The result is whatever outputMapping stored through setRetrieveCustomerOutput, read
			// back through the getter.
			commonResult.setResult(service.getRetrieveCustomerOutput());
			
		}
		catch (Exception exs)
		{
			// Every exception lands here, including the InvalidUsageException thrown by the checks
			// above.
			return commonResult.fail("Service RetrieveOrder Failed", exs);
		}
		return commonResult;
	}
	
	static public RemoteResult getData(String Query)
	{
		
		CommonResult Result = new CommonResult();
		try
		{
			 // A one-element array lets the anonymous callback write a value that this method can
			 // read, because captured local variables must be final.
			 final String [] finalResult = new String[1];
	    	 DBUtility.query(Query, 
						 new DBUtility.RecordSetCallback()
						 {
							 public boolean process(ResultSet rs) throws SQLException
							 {				 
								 // Only column 1 is kept; if the callback were invoked more than
								 // once, each call would overwrite the same slot.
								 finalResult[0] = rs.getString(1);
								 return false;
							 }
						 }
				);
	    	 // The copy always has length 1; when the query returns no rows, its single element
	    	 // stays null.
	    	 String[] values = new String[finalResult.length];
			 for(int i = 0; i < finalResult.length; i++)
				 values[i] = finalResult[i];
			 		 
			 Result.setResult(values);
		}
		catch  (Exception e)
		{
			e.printStackTrace();
			return Result.fail("Query failed", e);
		}
		return Result;
	}
}
