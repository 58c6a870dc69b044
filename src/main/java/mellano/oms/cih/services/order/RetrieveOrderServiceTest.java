/*
 * Static entry points for exercising order retrieval from a test harness. retrieveOrder logs in to
 * CRM, checks its arguments, builds a RetrieveOrderService through the factory, runs it and wraps
 * the service output in a CommonResult. getData runs a SQL query and returns the first column of
 * the rows it visits as a String array. In both methods exceptions are caught and returned as a
 * failed result instead of being thrown.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.RetrieveOrderInput;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveOrderServiceTest {
	public static RemoteResult retrieveOrder(ApplicationContext applicationContext, OrderingContext orderingCtx, RetrieveOrderInput Input, MaskInfo maskInfo){
		 
		CommonResult result = new CommonResult();
		try {
			// The login happens before the argument checks, so a null context or input still costs
			// a login. The InvalidUsageException from those checks is turned into a failed result
			// by the catch below.
			OMSUtility.crmLogin();				
			
			if(orderingCtx == null){
				throw new InvalidUsageException("Context is empty");
			}
			else if(Input == null){
				throw new InvalidUsageException("Input parameter is empty");
			}
			
			RetrieveOrderService service = (RetrieveOrderService)Factory.CreateAnon(RetrieveOrderService.class);
				
			service.setApplicationContext(applicationContext);
			service.setContext(orderingCtx);
			service.setServiceInput(Input);
			service.execute();
			 			
			result.setResult(service.getServiceOutput());
		} catch (Exception e) {
			return result.fail("Service RetrieveOrder Failed", e);
		}
		return result;			
	}

	public static RemoteResult getData(String query){
		CommonResult result = new CommonResult();
		final List finalResult = new ArrayList();
		String[] values;
		try{
			DBUtility.query(query, new DBUtility.RecordSetCallback(){
				public boolean process(ResultSet r) throws SQLException {
					finalResult.add(r.getString(1));
					// The callback returns whether more rows remain. For rows A and B it adds A
					// and returns true, then adds B and returns false.
					return !r.isLast();
				}
			});

			// Each element was read with getString, so the cast back to String holds.
			values = new String[finalResult.size()];
			for(int i =0; i< finalResult.size(); i++){
				values[i] = (String)finalResult.get(i);
			}
			result.setResult(values);
		}catch(Exception e){
			e.printStackTrace();
			return result.fail("getData Failed", e);
		}
		
		return result;
	}
}
