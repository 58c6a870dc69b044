/*
 * Carries the values needed to create an order action. These are the action type, product, main
 * node, old offer and group IDs, the order action ID from before a replace offer, the target offer
 * node and a list of implemented item IDs. It only stores and returns these values and performs no
 * checks.
 */
package mellano.oms.npc;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

/**
 * A wrapper class holding the input for creating new order action.
 */

public class CreateOrderActionInput {

	protected ActionTypeTP.ActionType oaTypeToCreate;

	protected ApItem product;

	protected OmOrderAction orderAction;

	protected NPCMainNode mainNode;

	protected String oldOfferApID;

	protected String orderActionGroupID;

	protected boolean startProcess;

	protected String oaIDBeforeRO;

	protected OfferNode tgtOffer;

	protected List<String> implementedItemsList;

	//
	// Setters
	//
	public void setProduct(ApItem product) {
		this.product = product;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public void setOldOfferApID(String oldOfferApID) {
		this.oldOfferApID = oldOfferApID;
	}

	/**
	 * The value is stored as orderActionGroupID, whatever name the parameter uses.
	 */
	public void setOrderActionGroupID(String replaceOfferGroupID) {
		this.orderActionGroupID = replaceOfferGroupID;
	}

	public void setOaTypeToCreate(ActionTypeTP.ActionType oaTypeToCreate) {
		this.oaTypeToCreate = oaTypeToCreate;
	}

	//
	// Getters
	//
	public NPCMainNode getMainNode() {
		return mainNode;
	}

	public ActionTypeTP.ActionType getOaTypeToCreate() {
		return oaTypeToCreate;
	}

	public String getOldOfferApID() {
		return oldOfferApID;
	}

	public OmOrderAction getOrderAction() {
		return orderAction;
	}

	public String getOrderActionGroupID() {
		return orderActionGroupID;
	}

	public ApItem getProduct() {
		return product;
	}

	public boolean isStartProcess() {
		return startProcess;
	}

	/**
	 * Stored in oaIDBeforeRO and read back through getOrderActionIDBeforeReplaceOffer.
	 */
	public void setOrderActionIDBeforeReplaceOffer(String oaIDBeforeRO) {
		this.oaIDBeforeRO = oaIDBeforeRO;
	}

	public String getOrderActionIDBeforeReplaceOffer() {
		return oaIDBeforeRO;
	}

	public OfferNode getTargetOffer() {
		return tgtOffer;
	}

	public void setTargetOffer(OfferNode tgtOffer) {
		this.tgtOffer = tgtOffer;
	}

	public List<String> getImplementedItemsList() {
		return implementedItemsList;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through the
	 * getter.
	 */
	public void setImplementedItemsList(List<String> implementedItemsList) {
		this.implementedItemsList = implementedItemsList;
	}
}
