/*
 * Test helpers for the available-products service. The first one searches the item table for an
 * order action tied to at least the requested number of offer items. It then stores the ids of the
 * dominant items of that action's main items under numbered keys. The second one logs in and
 * attaches a product-selection activity for the given order action to the session. It then runs
 * the service with a fixed security token and returns the output.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferInput;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferOutput;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GetAvailableProductsForAssignedOfferServiceTest {

	public static final String ORDER_ACTION_ID = "OrderActionId";

	public static final String OFFER_ID = "OfferID";

	public static RemoteResult getInputIDs(final Integer offersCount) {
		final CommonResult res = new CommonResult();
		// Self-join: ap2 rows are grouped by order action, and an action qualifies when at least
		// offersCount of its dominant items are offer entities.
		String sql1 =
				"select ap2.ORDER_ACTION_ID from tbap_item ap1, tbap_item ap2"
				+ " where ap1.AP_ID=ap2.AP_ID_DOMINANT AND ap1.ENTITY_TYPE like '%ApOffer%' group by ap2.order_action_id"
				+ " HAVING count(ap1.AP_ID)>=" + offersCount.intValue();
		boolean isOk = DBUtility.query(sql1, new DBUtility.RecordSetCallback() {
			public boolean process(ResultSet rs) throws SQLException {
				res.setResult(ORDER_ACTION_ID, rs.getString("ORDER_ACTION_ID"));
				// Returning false after the first row keeps only the first qualifying order
				// action.
				return false;
			}
		});
		String orderActionID = (String) res.getResult(ORDER_ACTION_ID);
		if (isOk && orderActionID != null) {
			String sql2 = "select AP_ID from tbap_item where ap_id in"
				+ " (select ap_id_dominant from " + " tbap_item  where ORDER_ACTION_ID='"
				+ orderActionID + "' and MAIN_IND=1)";
			isOk = DBUtility.query(sql2, new DBUtility.RecordSetCallback() {
				int cnt = 0;

				public boolean process(ResultSet rs) throws SQLException {
					// Keys are OfferID0, OfferID1 and so on; with offersCount 2, rows one to three
					// are stored as the counter goes 1, 2, 3, and reading stops after the third.
					res.setResult(OFFER_ID + cnt++, rs.getString("AP_ID"));
					return cnt <= offersCount.intValue();
				}
			});
			if (!isOk) {
				return res.fail("Can not get offer IDs");
			}
		} else {
			// Finding no order action is not reported as a failure; the result carries only this
			// message.
			res.setResult("MESSAGE", "No order action with few offers was found");
		}

		return res;
	}

	public static AvailableProductsForAssignedOfferOutput checkTheService(
			AvailableProductsForAssignedOfferInput input, String orderActionID)
			throws CihBaseException {
		OrderingContext appCtx = new OrderingContext();
		appCtx.setSecurityToken("oms");
		OMSUtility.crmLogin();
		SelectOffersAndProducts activity =
				(SelectOffersAndProducts) Factory.CreateAnon(SelectOffersAndProducts.class);
		activity.setorderActionRef(OmOrderAction.findOrderActionByID(orderActionID));
		// The activity is placed on the session before the service is created and executed.
		IlSession.getSession().setActivityVal(activity);
		GetAvailableProductsForAssignedOfferService service =
				(GetAvailableProductsForAssignedOfferService) Factory.CreateAnon(GetAvailableProductsForAssignedOfferService.class);
		// Only the ordering context and the input are set here; no application context is given to
		// the service.
		service.setContext(appCtx);
		service.setAvailableProductsForAssignedOfferInput(input);
		service.execute();
		return service.getAvailableProductsForAssignedOfferOutput();
	}

}
