/*
 * Static helpers that each create one order-pool search service with Factory.CreateAnon and run it
 * through setServiceParams. That method logs in, puts the returned token and a fixed user id into
 * an OrderingContext, copies the selection, search, pagination and mask inputs onto the service,
 * and executes it. It then wraps the output in a CommonResult and logs out. Any exception becomes
 * a failed result through failRemoteResult, naming the service class, with a best-effort logout
 * when a token had been obtained. The public methods share this pattern and differ in which
 * OrderPoolBaseService subclass they build.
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
 * Helper class for cih Service Tests
 */

public class OrderpoolSearchgridsTest
{

	/**
	 * Builds a MyToDoAssignmentsService and returns what setServiceParams yields: a CommonResult
	 * holding the service output on success, or the failed result on any exception.
	 */
	public static RemoteResult getMyToDoAssignments(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo, 
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		MyToDoAssignmentsService service = null;

		service = (MyToDoAssignmentsService) Factory.CreateAnon(MyToDoAssignmentsService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}

	public static RemoteResult getToDoByTeamAssignments(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		ToDoByTeamAssignmentsService service = null;

		service = (ToDoByTeamAssignmentsService) Factory.CreateAnon(ToDoByTeamAssignmentsService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}


	public static RemoteResult getOwnerAssignments(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		OwnerAssignmentsService service = null;

		service = (OwnerAssignmentsService) Factory.CreateAnon(OwnerAssignmentsService.class);

		setServiceParams(service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}

	public static RemoteResult getOverdueAssignments(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		OverdueAssignmentsService service = null;

		service = (OverdueAssignmentsService) Factory.CreateAnon(OverdueAssignmentsService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}

	public static RemoteResult getOrderPoolExceptions(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		ExceptionService service = null;

		service = (ExceptionService) Factory.CreateAnon(ExceptionService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}

	public static RemoteResult getSupervisedAssignments(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		SupervisedAssignmentsService service = null;

		service = (SupervisedAssignmentsService) Factory.CreateAnon(SupervisedAssignmentsService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}

	public static RemoteResult getCompletedOrCancelledAssignments(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		CompletedOrCancelledAssignmentsService service = null;

		service = (CompletedOrCancelledAssignmentsService) Factory.CreateAnon(CompletedOrCancelledAssignmentsService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}

	public static RemoteResult getGeneralNotifications(SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{

		CommonResult result = null;
		GeneralNotificationsService service = null;

		service = (GeneralNotificationsService) Factory.CreateAnon(GeneralNotificationsService.class);

		result = (CommonResult) setServiceParams(
					service, i_SelectionCriteria, i_SearchInfo, pagInfo, i_MaskInfo);
		return result;
	}


	/**
	 * Runs one search service from login to logout. The context must carry the login token before
	 * execute is called, so the login comes first and the inputs are set on the service before it
	 * runs.
	 */
	protected static RemoteResult setServiceParams(OrderPoolBaseService service,
			SelectionCriteria i_SelectionCriteria,
			com.mellano.cih.services.oms.lib.SearchInfo i_SearchInfo,
			PaginationInfo pagInfo,
			MaskInfo i_MaskInfo)
	{
		OrderingContext orderingContext = new OrderingContext();
		CommonResult result = new CommonResult();
		String securityToken = null;

		try {

			// The token is kept in a local declared outside the try, so the catch block can still
			// log out when a later step throws.
			securityToken = OMSUtility.crmLoginForStatelessServices("temp","oms");
			orderingContext.setSecurityToken(securityToken);
			orderingContext.setUserID("temp");
			// service is stateless
			service.setContext(orderingContext);
			service.setSelectionCriteria(i_SelectionCriteria);
			service.setSearchInfo(i_SearchInfo);
			service.setPaginationInfo(pagInfo);
			service.setMaskInfo(i_MaskInfo);
			service.execute();
			// The output is read only after execute returns; if execute throws, no result is
			// stored and the catch path builds the failure instead.
			result.setResult(service.getServiceOutput());

			// The logout sits inside the try, so an exception thrown by logout is also reported
			// through failRemoteResult, after the catch makes one more logout attempt with the
			// same token.
			OMSUtility.crmLogout(securityToken);
		}
		catch (Exception e) {
		   // securityToken is still null when the login call itself threw, and then no logout is
		   // attempted.
		   if (securityToken != null) {
			   try {
				   OMSUtility.crmLogout(securityToken);
			   }
			   catch (Exception logoutException) {
				   // the original failure is the one reported
			   }
		   }
		   // The partly filled CommonResult is reused, so the failure is recorded on the same
		   // object that would have carried the output.
		   return failRemoteResult(result, service, e);
		}

		return result;

	}

	protected static RemoteResult failRemoteResult(CommonResult result,
			OrderPoolBaseService service, Exception e)
	{
		// The failure text is the service's full class name plus " Failed", for example
		// "mellano.oms.cih.services.orderpool.searchgrids.OverdueAssignmentsService Failed".
		return result.fail(service.getClass().getName() + " Failed", e);
	}


}
