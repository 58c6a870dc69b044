/*
 * Builds the target-side implemented offer for a replace-offer activity and classifies each of its
 * top-level products. executeImpl configures CreateImplementedOffer from offerNode, activity,
 * navigationResultInfo and ordContext, and runs it between overridable hooks. Each child product
 * then gets NW, EX, or a per-node TR/NW marking; transferred products also have their source offer
 * recorded in their ReplaceOfferInfo. Last, children whose available product id is in
 * aboveQuantityRelations get their replace-offer impact marked as not defined. The setters must
 * run before execute, and getImplOffer returns the offer built by the last run.
 */
package mellano.oms.cih.mapping.npc;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferUtils;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferDetails;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

import java.util.Iterator;
import java.util.Set;

public class CreateTargetROOffer extends InnerServiceBase {
	// ILOG_PRESERVE_SYNCH_INSection_1
	protected OfferNode			offerNode;
	protected NavigationResultInfo	navigationResultInfo;
	protected OrderingContext		ordContext;
	protected MultiReplaceOffer	activity;
	/**
	 * Available product ids of top-level products whose replace-offer impact is reported as not
	 * defined.
	 */
	protected Set<String>			aboveQuantityRelations;

	protected ReplaceOfferHandler	handler;

	protected ImplementedOffer		implOffer;
	protected CreateImplementedOffer	createImplementedOffer;

	public void setAboveQuantityRelations(Set<String> aboveQuantityRelations) {
		this.aboveQuantityRelations = aboveQuantityRelations;
	}

	public void setHandler(ReplaceOfferHandler handler) {
		this.handler = handler;
	}

	public ImplementedOffer getImplOffer() {
		return implOffer;
	}

	public void setActivity(MultiReplaceOffer activity) {
		this.activity = activity;
	}

	public void setNavigationResultInfo(NavigationResultInfo navigationResultInfo) {
		this.navigationResultInfo = navigationResultInfo;
	}

	public void setOfferNode(OfferNode offerNode) {
		this.offerNode = offerNode;
	}

	public void setOrdContext(OrderingContext ordContext) {
		this.ordContext = ordContext;
	}

	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		createImplementedOffer = (CreateImplementedOffer) Factory.CreateAnon(CreateImplementedOffer.class);
		createImplementedOffer.setActivity(activity);
		// OPO mode turns off both attribute mapping and, below, charge info mapping.
		if (activity != null && activity.getActivityMode() == AHModeTP.OPO) {
			createImplementedOffer.setMapAttributes(false);
		}
		createImplementedOffer.setOfferNode(offerNode);
		createImplementedOffer.setOrdContext(ordContext);
		createImplementedOffer.setMapOATypeForProduct(true);
		createImplementedOffer.setNavigationResultInfo(navigationResultInfo);
		createImplementedOffer.setMapChargeInfos(activity.getActivityMode() == AHModeTP.OPO ? false : true);
		createImplementedOffer.setMigratedItems(activity.getMigratedSourceItems());
		// Removed items are mapped with RemovedItemMappingModeEnum.AS_REMOVED, as on the source
		// side.
		createImplementedOffer.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);
		preCreateImplementedOfferHook();
		createImplementedOffer.execute();
		postCreateImplementedOfferHook();
		implOffer = createImplementedOffer.getImplOffer();

		// Classification runs before the impact flag is written, so the flag is set on the
		// replace-offer info produced for each top-level child.
		updateReplaceOfferDataOnOfferConfiguration();
		// mark the above-quantity related products as not having a defined RO impact
		if (aboveQuantityRelations != null && !aboveQuantityRelations.isEmpty()) {
			updateReplaceOfferImpactDefined();
		}
		return status;
	}

	/**
	 * Only top-level children are checked, matched by available product id; for example, a set
	 * {"P1"} and a child with id "P1" gets the flag set to false.
	 */
	private void updateReplaceOfferImpactDefined() {
		ImplementedProduct[] implProdArr = implOffer.getChildImplementedProducts();
		for (int i = 0; i < implProdArr.length; i++) {
			ImplementedProduct implProd = implProdArr[i];
			String availProdID = implProd.getAvailableProduct().getAvailableProductID();
			if (aboveQuantityRelations.contains(availProdID)) {
				implProd.getReplaceOfferInfo().setReplaceOfferImpactDefined(false);
			}
		}
	}

	private void updateReplaceOfferDataOnOfferConfiguration() {
		ImplementedProduct[] implProdArr = implOffer.getChildImplementedProducts();
		// A null child array means there is nothing to classify.
		if (implProdArr != null) {
			for (int i = 0; i < implProdArr.length; i++) {
				ImplementedProduct implProd = implProdArr[i];
				updateReplaceOfferDataOnProductConfiguration(implProd, activity.getTransferredItemNodes().keySet());
			}
		}
	}

	private void updateReplaceOfferDataOnProductConfiguration(ImplementedProduct implProd, Set<String> transferredItems) {
		AssignedProductID assProdID = implProd.getAssignedProductID();
		String apID = null;
		// if the new phase added the new product, then set the RO oper to NEW.
		boolean isNew = (assProdID == null && !activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID()));
		// or if the AP(SCHDOs) is not touched by the offer activity and the product's OA provides the resources,
		// then set RO to NEW.
		if (!isNew && !activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID())) {
			apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
			// find the product node of the offer that matches the implProd
			for (Iterator productIterator = offerNode.getProducts().iterator(); productIterator.hasNext();) {
				NPCMainNode negProd = (NPCMainNode) productIterator.next();

				// Only the first node with a matching AP id is examined, and then the loop stops.
				if (apID.equals(negProd.getAPId())) {
					// decide whether to set the product in RO as new prod based on the fact if its current
					// order action was issued in current order
					boolean hasPreExistingOA = false;
					// When migration is supported, the pre-existing check is skipped, so a provide
					// OA alone makes the product new.
					if (!activity.isMigrateSupported()) {
						OmOrderAction oa = negProd.getOrderActionVal();
						if (oa != null && ReplaceOfferUtils.isOriginalOrderAction(oa)) {
							hasPreExistingOA = true;
						}
					}
					// Example: migration is not supported and the node's OA is an original order
					// action, so hasPreExistingOA is true and the product stays not new even under
					// a provide OA.
					if (!hasPreExistingOA && OaNameGroup.getInstance().isProvideOA(negProd.getOaType())) {
						// prod that doesn't have a pre-existing oa in current order and provide the resources with the new phase,
						// set RO oper to New.
						isNew = true;
					}
					break;
				}
			}
		}

		if (isNew) {
			if (implProd.getReplaceOfferInfo() != null) {
				String roOperCode = implProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().getOperation().getValueAsString();
				// implProd that has been added to new offer, use PR may set the implProd.getReplaceOfferInfo()
				if (roOperCode.equals(ReplaceOfferOperTP.PR.getCode())) {
					implProd.setReplaceOfferInfo(null);
				}
			}

			ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.NW);
		} else {
			// A product neither transferred nor in the RO-only map is set to EX for its whole
			// tree.
			if (!(transferredItems.contains(apID))
					&& !(activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID()))) {
				ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.EX);
			} else {
				// Marking must precede the source-offer step, because that step writes into the
				// ReplaceOfferInfo created here for products that had none.
				setOpers4TransferredProductRecursively(implProd, transferredItems);
				setSourceOfferOnROInfoOfTargetProduct(implProd);
			}

		}

	}

	/**
	 * Chooses NW when the item has no assigned id and is not in the RO-only map, and TR otherwise,
	 * for the product, its pricings and, recursively, its children. Only nodes lacking
	 * ReplaceOfferInfo receive the computed operation. Removed children are not visited here.
	 */
	private void setOpers4TransferredProductRecursively(ImplementedProduct implProd, Set<String> transferredItems) {
		AssignedProductID assProdID = implProd.getAssignedProductID();
		ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
		// if the new phase added the new product, then set the RO oper to NEW.
		if (assProdID == null && !activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID())) {
			roOper = ReplaceOfferOperTP.NW;
		} else {
			roOper = ReplaceOfferOperTP.TR;
		}
		if (implProd.getReplaceOfferInfo() == null) {
			ReplaceOfferInfo roi = ReplaceOfferMapper.createReplaceOfferInfo(roOper);
			implProd.setReplaceOfferInfo(roi);
		}

		// loop the product pricing
		ImplementedPricingReference[] implPPsArr = implProd.getImplementedPricings();
		if (implPPsArr != null && implPPsArr.length > 0) {
			for (int i = 0; i < implPPsArr.length; i++) {
				ImplementedPricingReference implPP = implPPsArr[i];
				AssignedPricingReferenceID assPricID = implPP.getAssignedPricingID();
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implPP.getCatalogPricing().getCatalogPricingID());
				// Pricings are keyed in the RO-only map by product temporary id concatenated with
				// the pricing's catalog id.
				if (assPricID == null
						&& !activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID() + cid)) {
					roOper = ReplaceOfferOperTP.NW;
				} else {
					roOper = ReplaceOfferOperTP.TR;
				}

				if (implPP.getReplaceOfferInfo() == null) {
					ReplaceOfferInfo ppROI = ReplaceOfferMapper.createReplaceOfferInfo(roOper);
					implPP.setReplaceOfferInfo(ppROI);
				}
			}
		}

		// loop the child product
		ImplementedProduct[] childImplProdsArr = implProd.getChildImplementedProducts();
		if (childImplProdsArr != null && childImplProdsArr.length > 0) {
			for (int i = 0; i < childImplProdsArr.length; i++) {
				setOpers4TransferredProductRecursively(childImplProdsArr[i], transferredItems);
			}
		}
	}

	// assume this product is a transfered product, we need to set the RO info on the product
	private void setSourceOfferOnROInfoOfTargetProduct(ImplementedProduct tgtImplProd) {
		String apID = EntityIDBaseAssist.getOMSMasterId(tgtImplProd.getAssignedProductID());
		OfferNode srcOffer = activity.getSourceOfferNodeOfSourcePorduct(apID);

		// set ro oper data
		boolean isNewOffer = activity.getTargetNewOfferNodes().containsValue(srcOffer);
		String offerKey = ReplaceOfferHandler.getOfferKey(srcOffer, isNewOffer);
		String offerName = srcOffer.getPcOffer().getNameForGUIVal();
		ReplaceOfferOperationRVT roOperRVT = new ReplaceOfferOperationRVT(offerKey, offerName);
		tgtImplProd.getReplaceOfferInfo().setSelectedReplaceOfferOperation(roOperRVT);

		// set source offer into 'selectedROPOperation'
		ReplaceOffersAndProductsOperation ropOper = new ReplaceOffersAndProductsOperation();
		ropOper.setOperation(ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.TR));
		ImplementedOffer implOffer = new ImplementedOffer();
		AvailableOffer availOffer = new AvailableOffer();
		OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
		OrderingCatalogOfferDetails catOfferDetails = new OrderingCatalogOfferDetails();

		// The GUI name is converted into the catalog name RVT, so the target offer in the
		// operation is identified by name only.
		OrderingCatalogOfferNameRVT nameRVT = CihOmsIntermediateFilter.orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(offerName);
		catOfferDetails.setName(nameRVT);
		catOffer.setCatalogOfferDetails(catOfferDetails);
		availOffer.setCatalogOffer(catOffer);
		implOffer.setAvailableOffer(availOffer);
		ropOper.setTargetOffer(implOffer);

		tgtImplProd.getReplaceOfferInfo().setSelectedReplaceOfferAndProductOperation(ropOper);
	}

	// ILOG_PRESERVE_SYNCH_INSection_2
	protected void preCreateImplementedOfferHook() {
	}

	/**
	 * Empty by default; called after execute() and before getImplOffer is read, so an override can
	 * act on the builder's result.
	 */
	protected void postCreateImplementedOfferHook() {
	}

	// ILOG_PRESERVE_END_INSection_2
}
