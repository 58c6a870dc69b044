package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

/**
 * Runs the service end to end for tests and reports the outcome in a CommonResult instead of
 * throwing.
 */
public class RetrieveOrderActionActivitiesInfoServiceTest {
	
	public static RemoteResult retrieveOrderActionActivitiesInfo(SelectionCriteria selectionCriteria,
																SearchInfo searchInfo,
																PaginationInfo pagInfo,
																MaskInfo maskInfo){
		// An instance of the result object to return
		CommonResult result = new CommonResult();
		String securityToken = null;
		
		try {
			// Create an instance of the orderingContext
			OrderingContext orderingContext = new OrderingContext();

			// Pass a hard-coded dummy userID into the orderingContext

			orderingContext.setUserID("temp");
			// Logs in with fixed credentials. A null token ends the run with a failure before the
			// service is built.
			securityToken = OMSUtility.crmLoginForStatelessServices("temp","oms");
			// If the security ticket is not correctly returned, return a failure.
			if (securityToken==null)
				return result.fail("Service retrieveOrderActionActivitiesInfo Failed. Cannot create security ticket");

			// Set the security token onto the orderingContext
			orderingContext.setSecurityToken(securityToken);


			// Instantiate the service using Factory.CreateAnon()
			RetrieveOrderActionActivitiesInfoService service = (RetrieveOrderActionActivitiesInfoService) Factory.CreateAnon(RetrieveOrderActionActivitiesInfoService.class);

			// Map the orderingContext onto the service
			service.setContext(orderingContext);

			// Map the user inputs onto the service
			service.setSelectionCriteria(selectionCriteria);
			// All inputs must be set before execute(), because inputMapping reads SearchInfo at
			// that point.
			service.setSearchInfo(searchInfo);
			service.setPaginationInfo(pagInfo);
			service.setMaskInfo(maskInfo);
			
			// Execute the service
			service.execute();

			// Place the outcome onto the result object and return
			result.setResult("ServiceOutput",service.getRetrieveOrderActionActivitiesInfoOutput());
			return result;
		}
		catch (Exception e){
			// If any Exceptions are thrown, place them into the result
			// under "Exception". A test calling this method may retrieve the 
			// exception and treat a non empty Exception as a failure
			result.setResult("Exception",e);
			// Every exception, including invalid-usage errors, is stored under "Exception" rather
			// than rethrown.
			return result;
		} finally{

			// Logout runs on every return path, but only when login produced a token.
			if (securityToken!=null)
				OMSUtility.crmLogout(securityToken);
		}

	}
}
