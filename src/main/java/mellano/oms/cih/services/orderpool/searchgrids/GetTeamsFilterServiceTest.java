/*
 * Drives the two team-filter services outside a request: each entry point logs in as the user
 * named in searchInfo, creates the service through Factory, copies the inputs and shared context
 * into it, runs execute and returns its output in a CommonResult. initTest must run before
 * setServiceParams, because it fills the static orderingContext that setServiceParams hands to the
 * service.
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
 * GetTeamsFilterServiceTest Test
 * 
 */

public class GetTeamsFilterServiceTest 
{
	/**
	 * Static, so every call and every instance share one context, and each initTest replaces it.
	 */
	protected static OrderingContext orderingContext;
	
	public static RemoteResult getMemberTeamsFilter(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
			PaginationInfo pagInfo, MaskInfo maskInfo)
	{
		CommonResult result = new CommonResult();
		String userId = null;
		
		try
		{
			// The user ID is read from searchInfo's first user-data slot; a null searchInfo throws
			// and is reported through the catch below.
			userId = searchInfo.getUserData1(); 
			result = initTest(userId);
			if (!result.isOk()) 
			{
				return result.fail("Service GetMemberTeamsFilter Failed in initTest ");
			}
	
			GetMemberTeamsFilterService service = (GetMemberTeamsFilterService) Factory.CreateAnon(GetMemberTeamsFilterService.class);
			setServiceParams(service, selectionCriteria, searchInfo, pagInfo, maskInfo);
			service.execute();
	
			result.setResult(service.getServiceOutput());
			return result;
		}
		catch (Exception e)
		{
			return result.fail("Service GetMemberTeamsFilter Failed", e);
		}
	}
	
	public static RemoteResult getSupervisorTeamsFilter(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
			PaginationInfo pagInfo, MaskInfo maskInfo)
	{
		CommonResult result = new CommonResult();
		String userId = null;
		
		try
		{
			userId = searchInfo.getUserData1(); 
			result = initTest(userId);
			if (!result.isOk()) 
			{
				return result.fail("Service GetSupervisorTeamsFilter Failed in initTest ");
			}
	
			GetSupervisorTeamsFilterService service = (GetSupervisorTeamsFilterService) Factory.CreateAnon(GetSupervisorTeamsFilterService.class);
			setServiceParams(service, selectionCriteria, searchInfo, pagInfo, maskInfo);
			service.execute();
	
			result.setResult(service.getServiceOutput());
			return result;
		}
		catch (Exception e)
		{
			return result.fail("Service GetSupervisorTeamsFilter Failed", e);
		}
	}
	
	public static CommonResult initTest(String userId)
	{
		CommonResult result = new CommonResult();	
		orderingContext = new OrderingContext(); 
		orderingContext.setUserID(userId);
        // Login yields a security token for stateless services; a null token ends the test before
        // any service is created.
        String securityToken = OMSUtility.crmLoginForStatelessServices(userId, "oms");
        if (securityToken == null)
		{
			return result.fail("Service "+"GetTeamsFilterService failed"+" . Cannot create security ticket");
		}
       	orderingContext.setSecurityToken( securityToken );

		result.isOk();
		return result;
	}

	public static void setServiceParams(GetTeamsFilterBaseService service, SelectionCriteria  selectionCriteria,
		 SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo)
	{
		// The service receives the context set by the latest initTest, including its user ID and
		// token.
		service.setContext(orderingContext);
		service.setSelectionCriteria(selectionCriteria);
		service.setSearchInfo(searchInfo);
		service.setPaginationInfo(pagInfo);
		service.setMaskInfo(maskInfo);
	}

	/**
	 * This instance setter writes the static field, so it changes the context for every caller.
	 */
	public void setOrderingContext(OrderingContext l_orderingContext)
	{	
		orderingContext = l_orderingContext;
	}
	
	public OrderingContext getOrderingContext()
	{
		return orderingContext;
	}
}
