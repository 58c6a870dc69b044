/*
 * Sets up a logged-in session holding a select-offers activity for an existing order action, then
 * runs the negotiated offers and products search with three filters and returns the search output.
 * The steps run in a fixed order: login, then the activity is built and stored on the session,
 * then the service is configured and executed, and its output is read only after execute returns.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderingactivities.lib.SearchNegotiatedOffersAndProductsOutput;

public class SearchNegotiatedOffersAndProductsServiceImplTest {

	public static SearchNegotiatedOffersAndProductsOutput searchOffersAndProductsTest(String orderActionId){
		
		// The login comes first, before anything reads or writes the session that
		// IlSession.getSession returns further down.
		OMSUtility.crmLogin();
		SelectOffersAndProducts selectOffersAndProductActivity  =  (SelectOffersAndProducts) Factory.CreateAnon(SelectOffersAndProducts.class);
		// The order action is looked up by the given id and attached as the activity's order
		// action reference.
		OmOrderAction oa = OmOrderAction.findOrderActionByID(orderActionId);
		selectOffersAndProductActivity.setorderActionRef(oa);
		OmsBpaStep step = (OmsBpaStep) Factory.CreateAnon(OmsBpaStep.class) ;	
		// The step gets activity mode FUL and is wrapped in an assignment with config R; that
		// assignment becomes the activity's task.
		step.setActivityMode(AHModeTP.FUL.getCode());
		Assignment ass = (Assignment) Factory.CreateAnon(Assignment.class);
		ass.setStep(step);
		ass.setassignmentConfig(AssignmentConfigTP.R);
		selectOffersAndProductActivity.setTask(ass);
		// The activity is stored on the current session before the service is created.
		IlSession.getSession().setActivityVal(selectOffersAndProductActivity);

		
		OrderingContext context = new OrderingContext();
		context.setSecurityToken("oms");
		
		SearchInfo searchInfo = new SearchInfo();
		MaskInfo maskInfo = new MaskInfo();
		
		PaginationInfo pagInfo = new PaginationInfo(); 
		// The search returns at most 1000 entries in one list.
		pagInfo.setMaxListSize(1000);

		SelectionCriteria selectionCriteria = new SelectionCriteria(); 
		
		CihFilterInfo filterInfos[] = new CihFilterInfo[3];
		// set filter with operator starts-with and one value 
		filterInfos[0] = new CihFilterInfo();	
		filterInfos[0].setFilterField("name");
		filterInfos[0].setFilterOpCode(CihStringOperator.STARTS_WITH.getOpCode());
		filterInfos[0].setFilterValueList(new String[]{"SA"});
		
		// set filter without operator and one value 
		filterInfos[1] = new CihFilterInfo();	
		filterInfos[1].setFilterField("eligibilityCode");
		filterInfos[1].setFilterValueList(new String[]{"EA"});
		
		// set filter with operator equal and boolean value
		filterInfos[2] = new CihFilterInfo();	
		filterInfos[2].setFilterField("includeExpiredOffers");
		filterInfos[2].setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
		filterInfos[2].setFilterValueList(new String[]{"true"});
				
		selectionCriteria.setFilterCriteria(filterInfos);
		
		SearchNegotiatedOffersAndProductsServiceImpl service  = (SearchNegotiatedOffersAndProductsServiceImpl) Factory.CreateAnon(SearchNegotiatedOffersAndProductsServiceImpl.class);
		service.setContext(context);
		service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPagInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        
        
		// CihBaseException is wrapped in a RuntimeException, so this method declares no checked
		// exception and callers see any failure as unchecked.
		try {
			service.execute();
		} catch (CihBaseException e) {
			throw new RuntimeException(e);
		}
		return service.getSearchOutput();
		
	}
}
