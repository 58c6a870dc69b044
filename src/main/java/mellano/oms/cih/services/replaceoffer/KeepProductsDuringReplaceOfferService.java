/*
 * Takes chosen products back out of a replace-offer operation's planned transfers and removals.
 * inputMapping sorts each requested AP ID into a transferred main node (found among the manager's
 * target main nodes) or a removed item (found among its products to remove). executeImpl then
 * drops them from the manager's state and records the affected offer nodes and source products for
 * the base class. Source products whose order action is a cease are mapped with the BCO action.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.replaceoffer.lib.KeepProductsDuringReplaceOfferInput;
import com.mellano.cih.services.replaceoffer.lib.KeepProductsDuringReplaceOfferOutput;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferInputBase;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferOutputBase;

import java.util.ArrayList;
import java.util.List;

public class KeepProductsDuringReplaceOfferService
	extends ReplaceOfferServiceBase {
	protected KeepProductsDuringReplaceOfferInput keepProductsDuringReplaceOfferInput;
	protected KeepProductsDuringReplaceOfferOutput keepProductsDuringReplaceOfferOutput;
	/**
	 * Filled by inputMapping; executeImpl detaches each node from its target offer node.
	 */
	protected List<NPCMainNode> transferredProductsToKeep;
	/**
	 * Filled by inputMapping with products found only among the manager's products to remove.
	 */
	protected List<ApItem> removedProductsToKeep;
	public KeepProductsDuringReplaceOfferOutput getKeepProductsDuringReplaceOfferOutput() {
		return keepProductsDuringReplaceOfferOutput;
	}
	public void setKeepProductsDuringReplaceOfferInput(
		KeepProductsDuringReplaceOfferInput keepProductsDuringReplaceOfferInput) {
		this.keepProductsDuringReplaceOfferInput = keepProductsDuringReplaceOfferInput;
	}
	@Override
	protected ReplaceOfferInputBase getReplaceOfferInputBase() {
		return keepProductsDuringReplaceOfferInput;
	}
	@Override
	protected ReplaceOfferOutputBase getReplaceOfferOutputBase() {
		return keepProductsDuringReplaceOfferOutput;
	}
	@Override
	protected void inputMapping() throws CihBaseException {
		super.inputMapping();
		transferredProductsToKeep = new ArrayList<NPCMainNode>();
		removedProductsToKeep = new ArrayList<ApItem>();
		for (String apID : keepProductsDuringReplaceOfferInput.getProductIDs()) {
			NPCMainNode mainNode = replaceOfferManager.getAllTargetMainNodes().get(apID);
			// A product found in both maps is treated as transferred, since the target lookup runs
			// first; an ID found in neither aborts the request before executeImpl changes any
			// state.
			if (mainNode == null) {
				ApItem prod = replaceOfferManager.getProductsToRemove().get(apID);
				if (prod == null) {
					throw new InvalidUsageException("product with AP ID: " + apID + " was not transferred or removed");
				}
				removedProductsToKeep.add(prod);
			} else {
				transferredProductsToKeep.add(mainNode);
			}
		}
	}
	@Override
	protected Object outputMapping() throws CihBaseException {
		// Created before delegating, so getReplaceOfferOutputBase no longer returns null once the
		// base mapping runs.
		keepProductsDuringReplaceOfferOutput = new KeepProductsDuringReplaceOfferOutput();
		return super.outputMapping();
	}
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		for (NPCMainNode mainNode : transferredProductsToKeep) {
			// The offer node is captured before the product is removed from it, then recorded as
			// involved.
			OfferNode prevOffer = mainNode.getOfferNode();
			prevOffer.removeProduct(mainNode);
			involvedOfferNodes.add(prevOffer);
			involvedSourceProducts.add(replaceOfferManager.getAllSourceMainNodes().get(mainNode.getAPId()));
			// The loop walks the private list, not the manager's map, so removing map entries here
			// does not disturb iteration.
			replaceOfferManager.getAllTargetMainNodes().remove(mainNode.getAPId());
		}
		for (ApItem prod : removedProductsToKeep) {
			involvedSourceProducts.add(replaceOfferManager.getAllSourceMainNodes().get(prod.getAPIdVal()));
			replaceOfferManager.getProductsToRemove().remove(prod.getAPIdVal());
		}
		onAfterExecute();
		return ErrorCode.successCN;
	}
	@Override
	protected void additionalSourceProductMapping(NPCMainNode sourceProduct, ImplementedProduct implProd) {
		OmOrderAction orderAction = sourceProduct.getOrderAction();
		if (orderAction != null) {
			ActionTypeTP.ActionType orderType = orderAction.getOrderTypeNameVal();
			// Only source products whose order action is a cease type get the BCO action; products
			// with no order action or another type are left unchanged here.
			if (OaNameGroup.getInstance().isCeaseOA(orderType)) {
				implProd.setAction(new ImplementedProductActionRVT(ItemActionTP.BCO.getCode()));
			}
		}
	}
}
