/*
 * Clones a main product for a new order action and attaches the copy to an offer: either one
 * supplied through setOOffer, or a copy of the original's own offer. Callers set the original
 * product, the order action and the flags, call execute, then read getClonedProduct and getOOffer.
 * execute runs an ApItemCloner for the product and a SubordinatesCloner for its subordinates. When
 * no offer was supplied, it runs the same pair for the offer and then creates the offer's business
 * items. Each step returns early with its status and a session message on failure, and the four
 * empty hook methods let subclasses act around each cloner run.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductCloner {
	protected ApItem originalProduct;
	protected ApItem clonedProduct;
	protected OmOrderAction newOrderAction;
	protected boolean cloneCharges;
	/**
	 * When set before execute, the clone is added to this offer; otherwise execute stores the
	 * cloned offer here, so a second execute on the same instance adds to that offer.
	 */
	protected ApOffer oOffer;
	/**
	 * Holds the SubordinatesCloner of the current step so the subordinate hooks can reach it; a
	 * fresh instance replaces it at each step.
	 */
	protected SubordinatesCloner subordinatesCloner;
	protected boolean updateOrigItemOnCloned = false;
	/**
	 * Holds the ApItemCloner of the current step (product, then offer) so the item cloner hooks
	 * can inspect or adjust it.
	 */
	protected ApItemCloner itemCloner;
	protected boolean cloneConnectionConstraints = false;
	protected boolean cloneConnectionsToDominant = false;
	protected boolean cloneConnectionsToSubordinate = false;
	protected boolean cloneServiceID = false;

	public void setCloneConnectionConstraints(boolean cloneConnectionConstraints) {
		this.cloneConnectionConstraints = cloneConnectionConstraints;
	}

	public void setCloneConnectionsToDominant(boolean cloneConnectionsToDominant) {
		this.cloneConnectionsToDominant = cloneConnectionsToDominant;
	}

	public void setCloneConnectionsToSubordinate(boolean cloneConnectionsToSubordinate) {
		this.cloneConnectionsToSubordinate = cloneConnectionsToSubordinate;
	}

	public void setCloneServiceID(boolean cloneServiceID) {
		this.cloneServiceID = cloneServiceID;
	}

	public ApOffer getOOffer() {
		return oOffer;
	}

	public void setOOffer(ApOffer oOffer) {
		this.oOffer = oOffer;
	}

	public ApItem getClonedProduct() {
		return clonedProduct;
	}

	public void setCloneCharges(boolean cloneCharges) {
		this.cloneCharges = cloneCharges;
	}

	public void setNewOrderAction(OmOrderAction newOrderAction) {
		this.newOrderAction = newOrderAction;
	}

	public void setOriginalProduct(ApItem originalProduct) {
		this.originalProduct = originalProduct;
	}

	public void setUpdateOrigItemOnCloned(boolean updateOrigItemOnCloned) {
		this.updateOrigItemOnCloned = updateOrigItemOnCloned;
	}

	/**
	 * originalProduct and newOrderAction must be set before this call, since both are dereferenced
	 * without a null check; the result is ErrorCode.successCN or the code from the step that
	 * stopped it.
	 */
	public ErrorCode execute() {

		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApOffer offer = null;
		ListSet businessItems = new TypedListSet(ApItem.class);
		Relation relation = null;

		// get action type
		ActionTypeTP.ActionType oaType = newOrderAction.getOrderTypeNameVal();

		// The hook decides, per order action type, whether the clone always takes the current
		// catalog version instead of the original's.
		boolean doCreateWithNewCatVersion = OmHooks.isUseLastPCVersion(newOrderAction.getOrderTypeNameVal());
		int reqPCVersion = -2147483647;

		// Non-main products skip all cloning and fail at the end with message 212 and errorCN.
		if (originalProduct.isMain()) {
			// The original's catalog version is kept only when the hook allows it and it differs
			// from VersionManager.ms_PcVersionId, and the original may then be upgraded first,
			// which requires it to be an ApTech; otherwise the current version is requested.
			if (!doCreateWithNewCatVersion
					&& originalProduct.geteffectivePCVer() != VersionManager.ms_PcVersionId) {
				reqPCVersion = originalProduct.geteffectivePCVer();
				if (OmHooks.isUpgradeByOrigCatalogVerNeeded(newOrderAction, originalProduct))
					((ApTech)originalProduct).upgradeProductRecursively();
			} else
				reqPCVersion = VersionManager.ms_PcVersionId;

			// Copy Product (main offering)
			itemCloner = (ApItemCloner)Factory.CreateAnon(ApItemCloner.class);

			itemCloner.setCloneCharges(cloneCharges);
			// The product copy uses the object type registered for catalog item type CO, while the
			// offer copy below uses ApObjItem's class name.
			itemCloner.setObjType(ApClassName.getAPObjNameByType(CatalogItemTypeTP.CO.getCode()));
			itemCloner.setOrderAction(newOrderAction);
			itemCloner.setOriginalItem(originalProduct);
			itemCloner.setUpdateOrigItemOnCloned(updateOrigItemOnCloned);
			itemCloner.setCloneServiceID(cloneServiceID);

			// hook to pre-ApItemCloner execute code
			preApItemClonerHook();

			// preApItemClonerHook has just run, so a subclass can still change itemCloner's
			// settings before this call.
			oStatus.value = itemCloner.execute();

			clonedProduct = itemCloner.getClonedItem();
			// The order action type is mapped to the charge event with the same code, and it is
			// set on any clone that exists, even when execute failed.
			ActionTypeTP.ActionType actionTypeVal = newOrderAction.getOrderTypeNameVal();
			ChargeEventTP.ChargeEvent actionType = (ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(
					actionTypeVal.getCode());
			if (clonedProduct != null)
				clonedProduct.setActionTypeVal(actionType);

			// Continues only for a successful, non-null, main clone; anything else pushes message
			// 381 and returns the item cloner's own status.
			if ((oStatus.value == ErrorCode.successCN) && clonedProduct != null && clonedProduct.isMain()) {
				newOrderAction.setAPITEM_REL(clonedProduct);

				// hook to post-ApItemCloner execute code
				postApItemClonerHook();

				// The version chosen above is only a request: getSuitableEffectivePCVersion may
				// return another one, and doCreateValueChange records the change of
				// effectivePCVer.
				reqPCVersion = clonedProduct.getSuitableEffectivePCVersion(reqPCVersion);
				clonedProduct.setEffectivePCVerVal(reqPCVersion);
				clonedProduct.doCreateValueChange("effectivePCVer");

				// handle attributes after cloning for provide-like order actions
				if (oaType != null && OaNameGroup.getInstance().isProvideSameAsOA(oaType)) {
					clonedProduct.handleAttrsAfterClone();
				}

				// Find and copy subordinates (Assigned service)
				subordinatesCloner = (SubordinatesCloner)Factory.CreateAnon(SubordinatesCloner.class);

				subordinatesCloner.setCloneCharges(cloneCharges);
				subordinatesCloner.setClonedParentItem(clonedProduct);

				// The product's subordinates get an empty type list, while the offer's
				// subordinates below are limited to CT.
				subordinatesCloner.setItemTypes(new ArrayList<CatalogItemTypeTP.CatalogItemType>());
				subordinatesCloner.setNewOrderAction(newOrderAction);
				subordinatesCloner.setOriginalParentItem(originalProduct);
				subordinatesCloner.setUpdateOrigItemOnCloned(updateOrigItemOnCloned);
				subordinatesCloner.setCloneConnectionConstraints(cloneConnectionConstraints);
				subordinatesCloner.setCloneConnectionsToDominant(cloneConnectionsToDominant);
				subordinatesCloner.setCloneConnectionsToSubordinate(cloneConnectionsToSubordinate);
				subordinatesCloner.setCloneServiceID(cloneServiceID);

				// Passes on the order action of the source version when that version is in state
				// OR: the previous version when the original is updated on the clone, else the
				// original itself; with updateOrigItemOnCloned set, getPreviousVersion must not
				// return null.
				if (updateOrigItemOnCloned) {
					if (originalProduct.getPreviousVersion().getVersionStateVal() == APStateTP.OR) {
						subordinatesCloner.setOrigionalOrderAction(originalProduct.getPreviousVersion()
								.getOrderActionVal());

					}
				} else {
					if (originalProduct.getVersionStateVal() == APStateTP.OR) {
						subordinatesCloner.setOrigionalOrderAction(originalProduct.getOrderActionVal());
					}
				}
				// hook to pre subordinate cloner code
				preSubordinatesClonerHook();

				if (subordinatesCloner.execute() == ErrorCode.successCN) {
					// hook to post subordinate cloner code
					postSubordinatesClonerHook();
					// After the subordinates succeed, the clone's final status is cleared and an
					// ApNewProductEvent is queued for it before the offer is handled.
					clonedProduct.setFinalStatusVal(null);
					// enqueue the new installed product
					ApNewProductEvent.enqueue(clonedProduct);
				} else {
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					oStatus.value = ErrorCode.errorCN;
					return oStatus.value;
				}

				// relation is still null here, so the product is added to the offer without a
				// relation.
				if (oOffer != null) // addProduct to created oOffer
					oStatus.value = oOffer.addProduct(clonedProduct, relation);
				else { // prepare/apply the offer
					// Without a supplied offer, the original's offer is cloned; a product with no
					// offer fails with message 176.
					offer = originalProduct.getOffer();

					if (offer == null) {
						IlMessage msg = new IlMessage(176);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						oStatus.value = ErrorCode.errorCN;
						return oStatus.value;
					}

					// Copy Offer
					itemCloner = (ApItemCloner)Factory.CreateAnon(ApItemCloner.class);

					itemCloner.setCloneCharges(cloneCharges);
					itemCloner.setObjType(ApObjItem.class.getName());
					itemCloner.setOrderAction(newOrderAction);
					itemCloner.setOriginalItem(offer);
					itemCloner.setUpdateOrigItemOnCloned(updateOrigItemOnCloned);
					itemCloner.setCloneServiceID(cloneServiceID);

					// hook to pre-ApItemCloner execute code
					preApItemClonerHook();

					oStatus.value = itemCloner.execute();

					// The post hook below runs before this result is checked, so unlike the
					// product step it may see a failed status or a null oOffer.
					oOffer = (ApOffer)itemCloner.getClonedItem();

					// hook to post-ApItemCloner execute code
					postApItemClonerHook();

					if ((oStatus.value != ErrorCode.successCN) || (oOffer == null)) {
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return oStatus.value;
					}

					// Clone other SubItems
					subordinatesCloner = (SubordinatesCloner)Factory.CreateAnon(SubordinatesCloner.class);

					// The offer's subordinates are cloned without charges and only for type CT;
					// the connection and service ID flags are not passed to this cloner.
					subordinatesCloner.setCloneCharges(false);
					subordinatesCloner.setClonedParentItem(oOffer);

					List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();

					itemTypes.add(CatalogItemTypeTP.CT);
					subordinatesCloner.setItemTypes(itemTypes);
					subordinatesCloner.setNewOrderAction(newOrderAction);
					subordinatesCloner.setOriginalParentItem(offer);
					subordinatesCloner.setUpdateOrigItemOnCloned(updateOrigItemOnCloned);

					// hook to pre subordinate cloner code
					preSubordinatesClonerHook();

					if (subordinatesCloner.execute() == ErrorCode.successCN) {
						// hook to post subordinate cloner code
						postSubordinatesClonerHook();
					} else {
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						oStatus.value = ErrorCode.errorCN;
						return oStatus.value;
					}

					// New CT business items are created on the cloned offer and each is added as a
					// sub item; the loop stops at the first failure and returns its code.
					businessItems = new ProtectableListSet(oOffer.createNewBusinessItems(EpiCollections.singletonTypedList(
							CatalogItemTypeTP.CatalogItemType.class,
							CatalogItemTypeTP.CT), oStatus));
					if (oStatus.value != ErrorCode.successCN) {
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return oStatus.value;
					}
					ApItem businessItem;
					Iterator businessItemsIterator = businessItems.iterator();

					while (businessItemsIterator.hasNext()) {
						businessItem = (ApItem)businessItemsIterator.next();
						oStatus.value = oOffer.addSubItem(businessItem);
						if (oStatus.value != ErrorCode.successCN) {
							IlMessage msg = new IlMessage(381);
							IlSession.getSession().getMESSAGE_STACKVal().push(msg);
							return oStatus.value;
						}
					}
					// The clone joins the offer only after the offer has its subordinates and
					// business items.
					oStatus.value = oOffer.addProduct(clonedProduct, relation);
				}
			} else {
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return oStatus.value;
			}

			// Catches a failed addProduct from either the supplied-offer or cloned-offer branch.
			if (oStatus.value != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return oStatus.value;
			} else {
				// Build the partition keys
				ApPartitionKeys.getOrCreateApPartitionKeys(clonedProduct);

				// clone bundle hierarchy if it is a hierarchy bundle
				if (oOffer.isHierarchyBundle()) {
					// oOffer is non-null here on both paths; the bundle hierarchy is copied only
					// for hierarchy bundles whose original product has one.
					ApBundleHierarchy oApBundleHierarchy = originalProduct.getapBundleHierarchy();

					if (oApBundleHierarchy != null) {
						oApBundleHierarchy.cloneAPBundleForProduct(clonedProduct);
					}
				}
			}

		} else {
			IlMessage msg = new IlMessage(212);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			oStatus.value = ErrorCode.errorCN;
			return ErrorCode.errorCN;
		}

		return oStatus.value;
	}

	/**
	 * Empty extension points: the item cloner hooks surround each of the two ApItemCloner runs,
	 * and the subordinate hooks surround each SubordinatesCloner run, with
	 * postSubordinatesClonerHook called only after success.
	 */
	protected void preApItemClonerHook() {
	}

	protected void postApItemClonerHook() {
	}

	protected void preSubordinatesClonerHook() {
	}

	protected void postSubordinatesClonerHook() {
	}
}
