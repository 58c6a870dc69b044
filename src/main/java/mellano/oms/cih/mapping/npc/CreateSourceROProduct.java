/*
 * Builds the source-side implemented product for a replace-offer activity and marks its tree with
 * replace-offer operations. executeImpl configures a CreateImplementedTree from mainNode, activity
 * and ordContext, and runs it between two overridable hooks. It then decorates the resulting
 * top-level product with its order action type, its source offer, and the selected or available
 * replace-offer operations. Finally, updateReplaceOfferDataOnProductConfiguration walks the tree,
 * either applying one operation to the whole tree or delegating to
 * setOpers4TransferredProductRecursively to choose per node. The setters must be called before
 * execute, because executeImpl reads these fields, and getSrcProd returns the product built by the
 * last run.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.foundation.MultiReplaceOffer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CreateSourceROProduct extends InnerServiceBase {
	// ILOG_PRESERVE_SYNCH_INSection_1
	protected NPCMainNode							mainNode;
	protected MultiReplaceOffer				activity;
	protected OrderingContext					ordContext;
	protected ReplaceOffersAndProductsOperation		selectedROPOper;
	/**
	 * When null, the selected operation alone is published as the available list; when non-empty,
	 * this list is published instead.
	 */
	protected List<ReplaceOffersAndProductsOperation>	availableROOpers;
	protected ImplementedProduct			srcProd;
	protected CreateImplementedTree		createImplementedTree;

	protected IlSession							session;

	// ILOG_PRESERVE_END_INSection_1
	public ImplementedProduct getSrcProd() {
		return srcProd;
	}

	public void setActivity(MultiReplaceOffer activity) {
		this.activity = activity;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public void setOrdContext(OrderingContext ordContext) {
		this.ordContext = ordContext;
	}

	public void setSelectedROPOper(ReplaceOffersAndProductsOperation selectedROPOper) {
		this.selectedROPOper = selectedROPOper;
	}

	public void setAvailableROOpers(List<ReplaceOffersAndProductsOperation> availableROOpers) {
		this.availableROOpers = availableROOpers;
	}

	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		session = IlSession.getSession();
		// A fresh tree builder is created on each run, and removed items are mapped with
		// RemovedItemMappingModeEnum.AS_REMOVED.
		createImplementedTree = (CreateImplementedTree) Factory.CreateAnon(CreateImplementedTree.class);
		createImplementedTree.setMainNode(mainNode);
		createImplementedTree.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);

		if (activity != null) {

			// In OPO mode, attribute mapping is turned off for the source tree.
			if (activity.getActivityMode() == AHModeTP.OPO) {
				createImplementedTree.setMapAttributes(false);
			}
			createImplementedTree.setMigrateSupported(activity.isMigrateSupported());
			createImplementedTree.setcheckForMultipleOA(NPCUtils.getInstance().isLoadForMultipleProduct(activity.getProductsInMoreThanOneOA(), mainNode.getAPId()));
		}
		// Charge infos are never mapped for the source product, whatever the activity mode.
		createImplementedTree.setMapChargeInfos(false);
		createImplementedTree.setOrdContext(ordContext);
		createImplementedTree.setMigratedItems(activity.getMigratedSourceItems());
		createImplementedTree.setCurrentOrder(activity.getorderActionRef().getorder());
		// The hooks bracket execute(), so an override can adjust the builder before it runs or
		// inspect it before getMainImpl is read.
		preCreateImplementedTreeHook();
		createImplementedTree.execute();
		postCreateImplementedTreeHook();
		this.srcProd = createImplementedTree.getMainImpl();

		if (mainNode.getOaType() != null) {
			// Stores the OA type's code together with its decode in the session locale.
			OrderActionTypeRVT oaTypeRVT = new OrderActionTypeRVT(mainNode.getOaType().getCode(), mainNode.getOaType().getDecode(session.getLocale()));
			srcProd.getImplementedTopLevelProductDetails().setOrderActionType(oaTypeRVT);
		}

		// set the source offer on the top level product details
		OfferNode srcOffer = activity.getSourceOfferNodeOfSourcePorduct(mainNode.getAPId());
		ImplementedOffer implOffer = new ImplementedOffer();
		AvailableOffer availOffer = new AvailableOffer();
		IlSession session = IlSession.getSession();
		DataMapper.map(session, srcOffer.getPcOffer(), availOffer);
		implOffer.setAvailableOffer(availOffer);

		AssignedOfferID assOfferID = new AssignedOfferID();
		EntityIDBaseAssist.setOMSMasterId(assOfferID, srcOffer.getApOffer().getAPIdVal());

		implOffer.setAssignedOfferID(assOfferID);
		srcProd.getImplementedTopLevelProductDetails().setImplementedOffer(implOffer);

		// Set selected ROOper into Implproduct
		if (selectedROPOper != null) {
			// The selected operation is converted into the product's ReplaceOfferInfo, which both
			// branches below then fill in.
			srcProd.setReplaceOfferInfo(ReplaceOfferMapper.createReplaceOfferInfo(selectedROPOper));

			if (availableROOpers == null) {
				List<ReplaceOffersAndProductsOperation> selectedOper = new ArrayList<>();
				selectedOper.add(selectedROPOper);
				ReplaceOfferInfo roInfo = srcProd.getReplaceOfferInfo();
				// With no explicit list, the available operations array holds exactly the one
				// selected operation.
				roInfo.setAvailableReplaceOfferAndProductOperations(selectedOper.toArray(new ReplaceOffersAndProductsOperation[1]));
			}
		}

		if (availableROOpers != null && !availableROOpers.isEmpty()) {
			ReplaceOfferInfo roInfo = srcProd.getReplaceOfferInfo();
			// A non-empty available list replaces any array written by the branch above.
			roInfo.setAvailableReplaceOfferAndProductOperations(availableROOpers.toArray(new ReplaceOffersAndProductsOperation[availableROOpers.size()]));

		}
		// The keys of the transferred item nodes are compared against OMS master ids of products
		// and pricings.
		updateReplaceOfferDataOnProductConfiguration(srcProd, activity.getTransferredItemNodes().keySet());
		return status;
	}

	/**
	 * CE or MI marks the whole tree RM without checking transfers. For other operations, a product
	 * whose AP id is not transferred and whose temporary id is absent from the RO-only map gets
	 * one operation for its whole tree: TR becomes RM, KP stays KP, and anything else is set
	 * recursively to null. Example: operation "TR", AP id "A1" missing from the set, temporary id
	 * not in the map, so RM is set recursively.
	 */
	private void updateReplaceOfferDataOnProductConfiguration(ImplementedProduct implProd, Set<String> transferredItems) {
		AssignedProductID assProdID = implProd.getAssignedProductID();
		String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);

		String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);

		if (ReplaceOfferOperTP.CE.getCode().equals(roOper) || ReplaceOfferOperTP.MI.getCode().equals(roOper)) {
			ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.RM);
		} else {
			if (!(transferredItems.contains(apID))
					&& !(activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID()))) {

				if (ReplaceOfferOperTP.TR.getCode().equals(roOper)) {
					ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.RM);
				} else if (ReplaceOfferOperTP.KP.getCode().equals(roOper)) {
					ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.KP);
				} else {
					ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, null);
				}

			} else {
				setOpers4TransferredProductRecursively(implProd, transferredItems);
			}
		}
	}

	/**
	 * Chooses RM for an item that is neither transferred nor in the RO-only map, and TR otherwise.
	 * It does this for the product, for each of its pricings, and recursively for its children,
	 * while all removed children are set to RM.
	 */
	private void setOpers4TransferredProductRecursively(ImplementedProduct implProd, Set<String> transferredItems) {
		AssignedProductID assProdID = implProd.getAssignedProductID();
		ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
		String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
		if (!(transferredItems.contains(apID))
				&& !(activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID()))) {
			roOper = ReplaceOfferOperTP.RM;
		} else {
			roOper = ReplaceOfferOperTP.TR;
		}
		// Existing ReplaceOfferInfo is kept; the computed operation only fills nodes that have
		// none.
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
				ReplaceOfferOperTP.ReplaceOfferOper ppROOper = null;
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implPP.getCatalogPricing().getCatalogPricingID());
				String ppApID = EntityIDBaseAssist.getOMSMasterId(assPricID);

				if (!(transferredItems.contains(ppApID))
						&& !(activity.getTransferredNodesMapROOnlyMode().containsKey(implProd.getTemporaryID() + cid))) {
					ppROOper = ReplaceOfferOperTP.RM;
				} else {
					ppROOper = ReplaceOfferOperTP.TR;
				}
				if (implPP.getReplaceOfferInfo() == null) {
					ReplaceOfferInfo ppROI = ReplaceOfferMapper.createReplaceOfferInfo(ppROOper);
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

		// for removed product
		ImplementedProduct[] removedChildImplProdsArr = implProd.getRemovedChildImplementedProducts();
		if (removedChildImplProdsArr != null && removedChildImplProdsArr.length > 0) {
			for (int i = 0; i < removedChildImplProdsArr.length; i++) {
				// Removed children are set to RM without any transfer check.
				ReplaceOfferMapper.setReplaceOfferOperRecursively(removedChildImplProdsArr[i], ReplaceOfferOperTP.RM);
			}
		}
	}

	// ILOG_PRESERVE_SYNCH_INSection_2
	protected void preCreateImplementedTreeHook() {
	}

	/**
	 * Empty by default; both hooks are extension points for subclasses.
	 */
	protected void postCreateImplementedTreeHook() {
	}

	// ILOG_PRESERVE_END_INSection_2
}
