/*
 * Runs SearchAllEmployeesInTeamService once. It logs in, sets a context with a fixed token, passes
 * the four inputs, executes, and wraps the output in a CommonResult, or returns a failed result
 * carrying the exception.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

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
 * Helper class for testing the order pool inquiry services <br>
 *
 */

public class SearchAllEmployeesInTeamServiceTest
{

	public static RemoteResult searchAllEmployeesInTeam (	SelectionCriteria i_SelectionCriteria,
															com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
															PaginationInfo pagInfo,
															MaskInfo i_MaskInfo)
	{

		CommonResult result = new CommonResult();
		try {
        		OrderingContext orderingContext = new OrderingContext();
				// The token is a fixed string here, not a value returned by crmLogin.
				orderingContext.setSecurityToken("oms");

				OMSUtility.crmLogin();

				SearchAllEmployeesInTeamService service = (SearchAllEmployeesInTeamService) Factory.CreateAnon(SearchAllEmployeesInTeamService.class);
	            service.setContext(orderingContext);
    	        service.setSelectionCriteria(i_SelectionCriteria);
       	        service.setSearchInfo(i_SearchInfo);
           	    // setPagInfo writes the same field as setPaginationInfo on the service.
           	    service.setPagInfo(pagInfo);
		        service.setMaskInfo(i_MaskInfo);
				service.execute();
				result.setResult(service.getServiceOutput());
		}
		catch (Exception e) {
			// Every exception, from the login or from the service, ends in this one failure text.
			return result.fail(
				"Service SearchAllEmployeesInTeam Failed", e);
		}


		return result;

	}

}
