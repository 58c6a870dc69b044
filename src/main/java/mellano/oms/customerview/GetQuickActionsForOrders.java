package mellano.oms.customerview;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.QuickActionDisplayAreaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetQuickActionsForOrders extends GetQuickActionsBase {
	private static final String QUICK_ACTION_DISPLAY_AREA_COND = " AND QUICK_ACTION_DISPLAY_AREA = %s";

	protected List<OrderActionView> orderActions;

	public void setOrderActions(List<OrderActionView> orderActions) {
		this.orderActions = orderActions;
	}

	@Override
	protected ErrorCode executeImpl() {
		// Without order actions there is nothing to attach quick actions to, so no query runs and
		// null is returned instead of the success code.
		if (orderActions == null || orderActions.isEmpty())
			return null;

		List<QuickAction> quickActionsList = retrieveQuickActions();

		filterAndPopulateQA(quickActionsList);

		return ErrorCode.successCN;
	}

	protected void addToOrderActionCharMapHook(OrderActionView oav,
			Map<String, String> charMap) {
	}

	protected Map<String, String> getOrderActionCharMap(OrderActionView oav) {
		Map<String, String> charMap = new HashMap<String, String>();

		String oaProductCID = oav.getCatalogProductID();
		
		// The quick action conditions are checked against these keys: the order action's catalog
		// product ID and its order action type code.
		charMap.put("AFFECTED_PRODUCTS", oaProductCID);
		String oaTypeCode = oav.getOrderActionType().getCode();		
		charMap.put("ALLOWED_ORDER_ACTION_TYPES", oaTypeCode);
		
		addToOrderActionCharMapHook(oav, charMap);

		return charMap;
	}

	/**
	 * This method filters the quick actions which match the given
	 * OrderActionViews and adds them to those order actions.
	 * 
	 * @param quickActionsList
	 */
	protected void filterAndPopulateQA(List<QuickAction> quickActionsList) {

		List<QuickAction> filteredQAList = filterQuickActionsByBasicConditions(quickActionsList);

			// Every order action is checked against every filtered quick action, so one
			// QuickAction instance can be attached to several order actions.
			for (OrderActionView oav : orderActions) {
				for (QuickAction quickAction : filteredQAList) {

					// filter quickActions by conditions
					Map<String, List<String>> condMap = quickAction
							.getConditions();
					if (condMap != null && !condMap.isEmpty()) {

						// Built only for quick actions that carry conditions, and rebuilt for each
						// one so the subclass hook sees a fresh map.
						Map<String, String> oaCharMap = getOrderActionCharMap(oav);
						if (isQuickActionValidByConditions(oaCharMap, condMap))
							oav.addOrderActionQuickAction(quickAction);

					} else {
						// no conditions, so qa is valid
						oav.addOrderActionQuickAction(quickAction);
					}

				}
			}
	}

	/**
	 * Adds the quick action display area filtering condition
	 * 
	 * @param query
	 */
	@Override
	protected void addQueryFilters(IlQuery query) {

		String whereClause = query.getwhereClause();

		// add the Quick action display area condition
		whereClause += QUICK_ACTION_DISPLAY_AREA_COND;

		// add the parameter for the OA area display
		query.addParameter(QuickActionDisplayAreaType.OA_AREA.getValue());

		query.setwhereClause(whereClause);
	}

}
