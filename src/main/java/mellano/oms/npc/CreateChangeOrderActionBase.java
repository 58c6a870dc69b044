/*
 * Holds the inputs shared by change order action services. These are the activity, main node, old
 * offer and group IDs, action type, process flag, and current order or order action, all set
 * before execute. Subclasses implement executeImpl, and the current order action can be read back
 * afterwards.
 */
package mellano.oms.npc;

import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

/**
 * The class handles the creation of new order actions
 */

public abstract class CreateChangeOrderActionBase extends InnerServiceBase {

	protected Base activity;
	protected NPCMainNode mainNode;
	protected String oldOfferApID;
	protected String orderActionGroupID;
	protected ActionTypeTP.ActionType actionType;
	/**
	 * Defaults to false, so no process starts unless the caller opts in.
	 */
	protected boolean startProcess = false;
	protected OmOrderAction currentOrderAction;
	protected OmOrder currentOrder;

	public void setActionType(ActionTypeTP.ActionType actionType) {
		this.actionType = actionType;
	}

	public void setActivity(Base activity) {
		this.activity = activity;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public void setOldOfferApID(String oldOfferApID) {
		this.oldOfferApID = oldOfferApID;
	}

	public void setOrderActionGroupID(String orderActionGroupID) {
		this.orderActionGroupID = orderActionGroupID;
	}

	public void setStartProcess(boolean startProcess) {
		this.startProcess = startProcess;
	}

	public void setCurrentOrder(OmOrder currentOrder){
		this.currentOrder = currentOrder;
	}
	
	/**
	 * Returns whatever a subclass or caller stored; this base class never assigns it itself.
	 */
	public OmOrderAction getCurrentOrderAction() {
		return currentOrderAction;
	}

	public void setCurrentOrderAction(OmOrderAction currentOrderAction) {
		this.currentOrderAction = currentOrderAction;
	}
	
	@Override
	protected abstract ErrorCode executeImpl();
}
