/*
 * Runs the team search for reassignment directly: it logs in, creates the service through Factory,
 * gives it a new ordering context and the four search inputs, calls execute and wraps
 * getServiceOutput in a CommonResult. Any exception is caught and returned as a failed result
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

public class SearchTeamForReassignmentServiceTest {

	public static RemoteResult searchTeamForReassignment(SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) {

		CommonResult result = new CommonResult();
		try {
			OrderingContext orderingContext = new OrderingContext();
			orderingContext.setSecurityToken("oms");
			OMSUtility.crmLogin();
			SearchTeamForReassignmentService service = (SearchTeamForReassignmentService) Factory.CreateAnon(SearchTeamForReassignmentService.class);
			service.setContext(orderingContext);
			service.setSelectionCriteria(selectionCriteria);
			service.setSearchInfo(searchInfo);
			service.setPaginationInfo(pagInfo);
			service.setMaskInfo(maskInfo);
			service.execute();
			result.setResult(service.getServiceOutput());
			return result;
		} catch (Exception e) {
			return result.fail("Service SearchTeamForReassignment Failed", e);
		}
	}
}
