package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.osact.foundation.MultiReplaceOffer;

/**
 * This class used in NPC for creating a cease order action for a product as part of a replace offer.
 */
public class CreateCeasePartOrderAction extends CreateCeaseOrderActionBase {

	/**
	 * This method should be implemented in BI. this is just a default implementation
	 *
	 */
	@Override
	protected ErrorCode executeImpl() {

		ErrorCode status = ErrorCode.successCN;

		// The group ID is read before the delegate runs and is stamped on the created order action
		// afterwards.
		String oaGroupID = activity.getorderActionRef().getReplacedOfferApIDVal();
		CreateCeaseOrderAction createCeaseOA = (CreateCeaseOrderAction) Factory.CreateAnon(CreateCeaseOrderAction.class);
		createCeaseOA.setProduct(product);
		createCeaseOA.setActivity(activity);
		createCeaseOA.setMainNode(mainNode);
		createCeaseOA.setStartProcess(startProcess);

		ActionTypeTP.ActionType actionType = ActionTypeTP.ReplaceOfferCease;

		// The activity must be a MultiReplaceOffer. When migration is not supported, the main
		// node's action type replaces ReplaceOfferCease.
		if (!((MultiReplaceOffer) activity).isMigrateSupported()) {
			actionType = mainNode.getOaType();
		}

		createCeaseOA.setOaType(actionType);

		status = createCeaseOA.execute();
		// The result comes from the delegate, which sets it only on success.
		orderAction = createCeaseOA.getOrderAction();

		if (orderAction != null) {
			orderAction.setReplacedOfferApIDVal(oaGroupID);
		}

		return status;
	}

}
