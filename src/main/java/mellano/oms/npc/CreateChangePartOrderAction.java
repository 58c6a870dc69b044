package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

/**
 * This class handles the creation of new order actions
 */
public class CreateChangePartOrderAction extends CreateChangeOrderActionBase {

	protected Exception delegateException;

	protected CreateChangeOrderAction createChangeOA;

	public Exception getDelegateException() {
		return delegateException;
	}

	/*
	 * (non-Javadoc)
	 * @see mellano.oms.npc.CreateChangeOrderActionBase#executeImpl()
	 */
	@Override
	protected ErrorCode executeImpl() {

		ErrorCode status = ErrorCode.successCN;

		// The delegate gets all inputs except catalog-change upgrades, which are always switched
		// off here.
		createChangeOA = (CreateChangeOrderAction) Factory.CreateAnon(CreateChangeOrderAction.class);
		createChangeOA.setActivity(activity);
		createChangeOA.setMainNode(mainNode);
		createChangeOA.setOldOfferApID(oldOfferApID);
		createChangeOA.setOrderActionGroupID(orderActionGroupID);
		createChangeOA.setActionType(actionType);
		createChangeOA.setStartProcess(startProcess);
		createChangeOA.setCurrentOrder(currentOrder);
		createChangeOA.setUpgradeConfigurationByCatalogChanges(false);

		// Runs after the delegate is configured, so it can override any input above.
		preCreateChangeOrderActionHook();

		status = createChangeOA.execute();

		// Only errorCN counts as failure; any other status carries on to the post hook.
		if (status == ErrorCode.errorCN) {
			delegateException = createChangeOA.getDelegateException();
			return status;
		}

		postCreateChangeOrderActionHook();

		// The delegate has already stored the new order action on the main node.
		mainNode.getOrderActionVal().setReplacedOfferApIDVal(orderActionGroupID);
		mainNode.getOrderActionVal().setOfferApIDVal(oldOfferApID);

		return status;
	}

	/**
	 * BI may need to change the createChanngeOA input params before creating the order action.
	 */
	protected void preCreateChangeOrderActionHook() {

	}

	/**
	 * BI may need to change the createChanngeOA output params after creating the order action.
	 */
	protected void postCreateChangeOrderActionHook() {

	}

}
