package mellano.oms.npc;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.List;

/**
 * This class used in NPC for creating a cease order action for a product.
 */
public class CreateCeaseOrderAction extends CreateCeaseOrderActionBase {

	/**
	 * This method should be implemented in BI. this is just a default implementation
	 *
	 */
	@Override
	protected ErrorCode executeImpl() {

		ErrorCode status = ErrorCode.successCN;

		OmOrder order = activity.getorderActionRef().getorder();

		ListHolder newOAIDsH = new ListHolder();
		List<String> apIDs = new ArrayList<String>();
		apIDs.add(product.getAPId());

		ErrorCodeHolder statusH = new ErrorCodeHolder(null);
		// When no action type was set, a cease (CE) action is created.
		ActionTypeTP.ActionType actionType = oaType;
		if(actionType == null)
				actionType=ActionTypeTP.CE;
		// The product keeps its current customer.
		String newCustomerID = product.getCustomerIdVal();
		ApManager.changeProduct(order.getOrderUnitIdVal(), apIDs, ProvideContextTP.PR, null, 
				actionType, newOAIDsH, true,
				startProcess, newCustomerID, statusH);
		if (statusH.value == ErrorCode.errorCN || statusH.value == ErrorCode.fatalCN) {
			return statusH.value;
		}

		// Only the case of exactly one new order action goes on to update the main node.
		if (newOAIDsH.value != null && newOAIDsH.value.size() == 1) {
			// updating orderPlan in PCService
			String oaID = (String) newOAIDsH.value.get(0);
			// The new order action is looked up by its ID; a failed lookup returns errorCN before
			// the node changes.
			orderAction = OmOrderAction.findAnyOrderActionByID(oaID);
			if (orderAction == null) {
				return ErrorCode.errorCN;
			}
			mainNode.setOrderAction(orderAction);
			// update ap Version inside offer [new one and its master (APService's
			// new behavior)]
			mainNode.setItem(orderAction.getAPITEM_RELVal());

		} else {
			// took if from IL stack
			return null;
		}

		return status;
	}

}
