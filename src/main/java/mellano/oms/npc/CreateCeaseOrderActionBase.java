/*
 * Holds the inputs and result shared by cease order action services. Callers set the product,
 * activity, main node, process flag and optional order action type before execute. Subclasses
 * implement executeImpl and fill the order action that getOrderAction returns.
 */
package mellano.oms.npc;

import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

/**
 * Base class used in NPC for creating a cease order action for a product.
 */

public abstract class CreateCeaseOrderActionBase extends InnerServiceBase {

    protected ApItem product;

    protected Base activity;

    /**
     * The base class never assigns this, so it stays null until a subclass's executeImpl sets it.
     */
    protected OmOrderAction orderAction;

    protected NPCMainNode mainNode;

    /**
     * Null until setOaType is called.
     */
    protected ActionTypeTP.ActionType oaType;

	/**
	 * Defaults to false, so no process starts unless the caller asks for one.
	 */
	protected boolean startProcess = false;

    //
    // Setters
    //
    public void setActivity(Base activity) {
        this.activity = activity;
    }

    public void setProduct(ApItem product) {
        this.product = product;
    }

    public OmOrderAction getOrderAction() {
        return orderAction;
    }

    public void setMainNode(NPCMainNode mainNode) {
        this.mainNode = mainNode;
    }

	public void setStartProcess(boolean startProcess) {
		this.startProcess = startProcess;
	}

    @Override
    protected abstract ErrorCode executeImpl();

	public void setOaType(ActionTypeTP.ActionType oaType) {
		this.oaType = oaType;
	}
}
