package com.mellano.ordering.rules;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ChangeProductService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.ocs.InitOrderActionAttrsService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to update a product according to the results of a cross
 * product discount rule. Specifically, it adds price plans that match the
 * discounts that are returned by the rule and removes the ones that no longer apply.
 */
public class UpdateDiscountByRuleResults extends InnerServiceBase {

	private static Log _log = LogManagerFactory.get().find(
			UpdateDiscountByRuleResults.class);

	/**
	 * The order action that handles the product
	 */

	private OmOrderAction orderAction;

	/**
	 * The order action whose due date the new order action is aligned to after the price plans
	 * change. It is used only when a main item is set.
	 */
	public void setCurrentOrderAction(OmOrderAction currentOrderAction) {
		this.currentOrderAction = currentOrderAction;
	}

	private OmOrderAction currentOrderAction;

	private String customerID;

	/**
	 * When set, a new order action is created for this item before any price plan changes, and
	 * productToUpdate is replaced by that order action's item.
	 */
	public void setMainItem(ApItem main) {
		this.mainItem = main;
	}

	public OmOrderAction getOrderAction() {
		return orderAction;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	private ApItem mainItem;

	/**
	 * The order to which this product belongs
	 */
	private OmOrder order;

	/**
	 * The product that should be updated with the rule's results
	 */
	protected CrossDiscountRulesItemIfc productToUpdate;

	/**
	 * Sets the product that should be updated with the rule's results
	 * 
	 * @param productToUpdate
	 *            The product to update
	 */
	public void setProductToUpdate(CrossDiscountRulesItemIfc productToUpdate) {
		this.productToUpdate = productToUpdate;
	}

	/**
	 * If we had to create new order action(s) for the service
	 */
	protected List<OmOrderAction> newOrderActions = new ArrayList<OmOrderAction>();

	/**
	 * A map of price plans to add to the product. The key is the CID of the
	 * price plan and the value is the rule ID that added it.
	 */
	protected Map<String, String> itemsToAdd = new HashMap<String, String>();

	/**
	 * A set of price plans that need to be removed from the product
	 */
	protected Set<String> itemsToRemove = new HashSet<String>();

	/**
	 * Empty constructor
	 */
	public UpdateDiscountByRuleResults() {
	}

	/**
	 * This method is used to set the order to which the updated product belongs
	 * @param order The order that the updated product belongs to.
	 */
	public void setOrder(OmOrder order) {
		this.order = order;
	}

	/**
	 * This method should be used to specify the new price plans to add to the
	 * product.
	 * 
	 * @param itemsToAdd
	 *            A map of price plans to add. The key is the CID of the price
	 *            plan and the value is the rule ID that added it.
	 */
	public void setItemsToAdd(Map<String, String> itemsToAdd) {
		// The map is stored, not copied. Entries are removed from it as price plans are placed, so
		// the caller's map is emptied when every price plan is found.
		this.itemsToAdd = itemsToAdd;
	}

	/**
	 * Specify the CID of the price plans to remove from the product
	 * 
	 * @param itemsToRemove
	 *            A set of CIDs of the price plans to remove
	 */
	public void setItemsToRemove(Set<String> itemsToRemove) {
		// The set is stored, not copied. Each CID is removed from it when a matching active price
		// plan is removed.
		this.itemsToRemove = itemsToRemove;
	}

	/**
	 * This method adds and removes price plans from the product
	 */
	@Override
	protected ErrorCode executeImpl() {

		ErrorCode code = ErrorCode.successCN;
		// The new order action must exist first, because it replaces productToUpdate with its own
		// item, and the removals and additions below act on that item.
		if (mainItem != null) {
			code = createNDOrderAction();
			if (code != ErrorCode.successCN) {
				return code;
			}
		}

		code = removePricePlans();
		if (code != ErrorCode.successCN) {
			return code;
		}

		code = addPricePlans(productToUpdate, itemsToAdd);
		// addPricePlans removes each CID it places. Any CID still here had no matching price plan
		// relation under the product or its components, so this check runs before the returned
		// code is looked at.
		if (!(itemsToAdd == null || itemsToAdd.isEmpty())) {
			_log.error("Discounts: "
					+ itemsToAdd.toString()
					+ " cannot be added to product with APID: "
					+ productToUpdate.getAPId()
					+ " Because they are not part of the product catalog/refinment configuration Or they are not sellable any more");
			return ErrorCode.errorCN;
		}
		if (code != ErrorCode.successCN) {
			return code;
		}

		// Rescheduling applies only when a new order action was created above.
		if (mainItem != null) {
			code = rescheduleOA(orderAction, currentOrderAction);
			if (code != ErrorCode.successCN) {
				return code;
			}
		}
		return code;
	}

	/**
	 * This method sets the parameters required for the change product service
	 * that creates a new order action for the main item
	 */
	private ChangeProductService createAndInitChangeProductService() {
		List<String> aPIDs = new ArrayList<String>();
		aPIDs.add(mainItem.getAPId());
		ChangeProductService changeProductService = (ChangeProductService) Factory
				.CreateAnon(ChangeProductService.class);
		changeProductService.setOrderUnitId(order.getOrderUnitIdVal());
		changeProductService.setIds(aPIDs);
		changeProductService.setIdContext(ProvideContextTP.PR);
		changeProductService.setNewOrderAction(null);
		changeProductService.setNewOrderActionType(ActionTypeTP.ND);
		changeProductService.setIgnoreFlag(true);
		// The order action is created without starting its process.
		changeProductService.setStartProcess(false);
		changeProductService.setSaveChangeOwnershipOA(true);
		changeProductService.setValidateOAforCW(true);
		changeProductService.setValidateSalability(true);
		changeProductService.setNewCustomerID(customerID);
		changeProductService.setOrgID(null);
		return changeProductService;
	}

	/**
	 * Aligns the new order action's due date with the original one. Nothing is done when either
	 * order action is missing.
	 */
	private ErrorCode rescheduleOA(OmOrderAction oa, OmOrderAction origOrderAction) {
		if (oa == null || origOrderAction == null)
			return ErrorCode.successCN;

		Date dueDate = null;
		// This local mainItem is the original order action's item, not the field.
		ApItem mainItem = origOrderAction.getAPITEM_RELVal();
		// For an item in state AS the due date is the end of its start day. Otherwise the original
		// order action's due date is used.
		if (mainItem.getVersionStateVal() == APStateTP.AS)
			dueDate = DateTime.toEndOfDay(mainItem.getStartDateVal());
	    else
			dueDate = origOrderAction.getDueDateVal();

		// The reschedule service is called only when the date actually differs.
		if (!oa.getDueDateVal().equals(dueDate)) {			
			InitOrderActionAttrsService initOrderActionAttrsService = InitOrderActionAttrsService.getInstance();
			return initOrderActionAttrsService.rescheduleOA(oa, dueDate);
		}
		return ErrorCode.successCN;
	}

	/**
	 * Goes over the map of price plans and adds them
	 * 
	 * @param item
	 *            The parent item to which the new price plan should be
	 *            connected
	 * @param itemsToAdd
	 *            A map of cid to rule ID of the new price plans that should be added
	 * @return Success code if the method succeed and error code otherwise
	 */
	protected ErrorCode addPricePlans(CrossDiscountRulesItemIfc item, Map<String, String> itemsToAdd) {
		// This method recurses into components with the same map, so an empty map is also the stop
		// condition at each level.
		if (itemsToAdd == null || itemsToAdd.isEmpty())
			return ErrorCode.successCN;


		List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		catalogTypes.add(CatalogItemTypeTP.PP);

		Relation rootRelation = productToUpdate.getRootRelationVal();
		Relation preRelation = item.getPreviousRelationVal();

		List<Relation> relations = NPCNode.getRelevantRelations(null, catalogTypes, preRelation, rootRelation);

		List<AssociationTypeTP.AssociationType> assocTypes = new ArrayList<AssociationTypeTP.AssociationType>();
		assocTypes.add(AssociationTypeTP.CN);

		List<CatalogItemTypeTP.CatalogItemType> iItemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		iItemTypes.add(CatalogItemTypeTP.CO);
		iItemTypes.add(CatalogItemTypeTP.PP);

		// Connected CO and PP children. Matching ones are reactivated below instead of duplicated,
		// and CO ones are searched recursively afterwards.
		List<CrossDiscountRulesItemIfc> subordinates = item.getSubordinates(assocTypes, Collections.EMPTY_LIST, iItemTypes, null, null);

		for (Relation relation : relations) {
			String cid = relation.getchildId();
			// Removing the CID from the shared map marks it as handled. Relations with no pending
			// CID are skipped.
			String ruleId = itemsToAdd.remove(cid);		

			if (ruleId == null) { // will become an error later				
				continue;
			}
			boolean hasCeased = false;
			// A matching subordinate that is relevant for the current order action is made active
			// again rather than a second one being created.
			for (CrossDiscountRulesItemIfc subItem : subordinates) {
				if (subItem.getCatalogItem().getCIdVal().equals(cid) && subItem.isRelevantForCurrentOA()) {
					subItem.changeItemStatusToBeActive();
					hasCeased = true;
					break;
				}
			}

			if (!hasCeased) {
				// New discounts record the ID of the rule that requested them.
				CrossDiscountRulesItemIfc discount = item.createNewDiscount(relation);
				ControlledByDiscountRule controlledByDiscountRule = (ControlledByDiscountRule)discount;
				controlledByDiscountRule.setCrossProductRuleID(ruleId);
			}


			// All requested price plans are placed, so components need not be searched.
			if (itemsToAdd.isEmpty()) {
				return ErrorCode.successCN;
			}
		}

		// Remaining CIDs are looked for under each component. The same map is passed, so each CID
		// is placed at most once.
		for (CrossDiscountRulesItemIfc subItem : subordinates) {
			if(subItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO) {
				addPricePlans(subItem, itemsToAdd);
			}
		}
		return ErrorCode.successCN;
	}

	/**
	 * Goes over the cid of the price plans that need to be removed and go over
	 * the product's children and remove the matching price plans from it.
	 * 
	 * @return Success code if the method succeeded or error code otherwise
	 */
	private ErrorCode removePricePlans() {

		if (itemsToRemove == null || itemsToRemove.isEmpty()) {
			return ErrorCode.successCN;
		}
		// Only active price plans are candidates for removal.
		List<CrossDiscountRulesItemIfc> allPricePlans = productToUpdate
				.getAllPricePlans(APStatusTP.AC);
		for (CrossDiscountRulesItemIfc pricePlan : allPricePlans) {
			String cid = pricePlan.getCatalogItem().getCIdVal();
			// Each CID removes at most one price plan. CIDs with no active match stay in the set
			// and the result is still success.
			if (itemsToRemove.remove(cid)) {
				pricePlan.removeItemInContext();
				if (itemsToRemove.isEmpty()) {
					return ErrorCode.successCN;
				}
			}

		}
		return ErrorCode.successCN;
	}

	private ErrorCode createNDOrderAction() {
		ErrorCode code = ErrorCode.successCN;

		ChangeProductService changeProductService = createAndInitChangeProductService();

		code = changeProductService.execute();
		if (code != ErrorCode.successCN) {
			return code;
		}

		// Only the first new order action is used. The service was given a single APID.
		String oaID = changeProductService.getNewOAIDs().get(0);
		orderAction = OmOrderAction.findOrderActionByID(oaID);
		// From here on, all changes go to the new order action's item.
		productToUpdate = (CrossDiscountRulesItemIfc) orderAction.getAPITEM_RELVal();

		return ErrorCode.successCN;
	}


}
