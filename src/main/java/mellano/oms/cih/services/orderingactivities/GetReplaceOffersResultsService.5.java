package mellano.oms.cih.services.orderingactivities;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.ProductConfigurationContextMapper;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * ReplaceOffer extension service.
 */
public class GetReplaceOffersResultsService extends ActivityServiceBase {

	private GetReplaceOffersResultsInput input;

	private GetReplaceOffersResultsOutput replaceOfferOutput;

	private MultiReplaceOffer activity;	

	// -------- CIH NPC Expert --------------
	private Map<String, ReplaceOfferHandler> handlersMap = new HashMap<>();

	private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<>();
	private List<NegotiatedProduct> srcProducts2Cease = new ArrayList<>();
	private List<NegotiatedProduct> srcProducts2Keep = new ArrayList<>();

	// Migrate
	private Map<String, MigrateDataHandler> migrateHandlers = new LinkedHashMap<>();
	private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<>();
	private Set<NegotiatedProduct> srcProductsToMigrate = new HashSet<>();
	private List<NegotiatedProduct> sourceToTryMigrate = new ArrayList<>();

	// -------- OMS NPC Expert ----------------
	protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<>();
	protected List<NPCMainNode> srcMainNodes2Cease = new ArrayList<>();
	protected List<NPCMainNode> srcMainNodes2Keep = new ArrayList<>();

	private Set<OfferNode> onlyMigrateTargetOfferNodes = new HashSet<>();
	private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<>();

	protected IlSession session;

	/**
	 * getTargetOfferByKey
	 * 
	 * @param targetOffers
	 * @param key
	 * @return Target Negotiated Offer Else null
	 */
	@SuppressWarnings("unused")
	private NegotiatedOffer getTargetOfferByKey(List<NegotiatedOffer> targetOffers, String key) {
		
		// A key of the form "A1__C7" gives apId "A1" and cId "C7", and any further "__" parts are
		// ignored. A key without "__" sets only cId, so matching then falls to offers that have no
		// AP id.
		String apId = null;
        String cId = null;

        String[] s = key.split("__");
        if (s.length > 1) {
            apId = s[0];
            cId = s[1];
        } else {
            cId = s[0];
        }
        // Offers are checked in list order and the first hit wins. With apId set, cId is never
        // compared. Without apId, only offers whose AP id is null are compared by catalog id.
        for (NegotiatedOffer negOffer: targetOffers) {
            if (apId != null) {
                if (apId.equals(negOffer.getOfferApID())) {
                    return negOffer;
                }
            } else if (negOffer.getOfferApID() == null) {
            	if(cId.equals(negOffer.getPcOffer().getCIdVal())) {
            		return negOffer;
            	}
            }
            // An offer that does not match the key can still be returned below. Offers with a null
            // or empty product list are never picked that way.
            if (negOffer.getProducts() == null || negOffer.getProducts().isEmpty()) {
                continue;
            }

            // The offer counts as resumed new when each product either has no root item or is in
            // OR state in one of the activity's real order actions. Any other product clears the
            // flag.
            boolean isResumedNewOffer = true;
            for (NegotiatedProduct negProd: negOffer.getProducts()) {
                if (negProd.getProductRoot() == null || negProd.getProductRoot().getItemVal() == null) {
                    continue;
                }
                ApItem prodItem = negProd.getProductRoot().getItemVal();
                if (prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal())) {
                    continue;
                }
                isResumedNewOffer = false;
            }
            if (isResumedNewOffer) {
                return negOffer;
            }
        }
        return null;
	}

	/**
	 * Call activity mapping and output mapping of the super class.
	 * 
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		
		// Must be set before the mapping steps, because outputMappingForProductsInMoreThanOneOA
		// reads the locale from this session.
		this.session = IlSession.getSession();

		Map contextMap = new HashMap();
		contextMap.put("ordering_context", getOrderingContext());
		contextMap.put("activity", activity);
		contextMap.put("migratedItems", activity.getMigratedSourceItems());
		contextMap.put("mapOATypeForProduct", Boolean.TRUE);

		List<ReplaceOffersData> roDataList = new ArrayList<>();
		List<StepInstance> allCreateStepInsts = new ArrayList<>();

		// ----------- Output Mapping ----------------------------

		if (!activity.isMigrateSupported()) {

			if (input.isBackToOriginalOffer()) {
				outputMappingRevertToOriginal(contextMap, roDataList, allCreateStepInsts);
			} else {
				outputMappingROOnlyMode(contextMap, roDataList, allCreateStepInsts);

				// Applies only in replace-offer-only mode, and only to step instances created by
				// that mapping.
				updateStepInstForNonReplaced(allCreateStepInsts);

			}

		} else {

			outputMappingMigrateMode(contextMap, roDataList, allCreateStepInsts);
		}

		// Runs after the mode mapping, so its step instances are also in the list the CF loop
		// below walks.
		if (!activity.getProductsInMoreThanOneOA().isEmpty()) {

			outputMappingForProductsInMoreThanOneOA(allCreateStepInsts);
		}

		// This must follow every step of the mapping that adds step instances, so that CF is
		// disabled on each created order action.
		for (StepInstance createStepInst : allCreateStepInsts) {

			OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject) createStepInst.getProcessInstance().getProcessDataObject();
			OrderActionHeader oaHeader = opido.getOrderActionHeader();

			disableAvailableUserAction(oaHeader, OrderActionOperationTP.CF);

		}

		ReplaceOffersData[] roDataArr = roDataList.toArray(new ReplaceOffersData[roDataList.size()]);
		StepInstance[] stepInsts = allCreateStepInsts.toArray(new StepInstance[allCreateStepInsts.size()]);

		// ----------- Output Mapping ----------------------------

		replaceOfferOutput = new GetReplaceOffersResultsOutput();

		super.outputMapping();
		replaceOfferOutput.setReplaceOffersData(roDataArr);

		replaceOfferOutput.setOrderActions(stepInsts);
		replaceOfferOutput.setValidationFeedback(getValidationFeedback());

		// Filtering is applied to the fully filled output before it is stored and returned.
		filterOutput(replaceOfferOutput);

		setOutput(replaceOfferOutput);
		return replaceOfferOutput;
	}

	// ---------- OMS NPC Expert ---------------------------------------------------------------------------------------------

	protected void updateStepInstForNonReplaced(List<StepInstance> allCreateStepInsts) {

		for (StepInstance stepInst : allCreateStepInsts) {

			OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject) stepInst.getProcessInstance().getProcessDataObject();

			String apId = EntityIDBaseAssist.getOMSMasterId(opido.getAssignedProductHeader().getAssignedProductID());

			// Skipped: transferred, ceased or cancelled products, and any AP id that is not among
			// the activity's source main nodes. Only kept source products go on.
			if (activity.getTransferredItemNodes().containsKey(apId) || activity.getProducts2Cease().containsKey(apId)
					|| activity.getProducts2Cancel().containsKey(apId) || !getActivity().getAllSourceMainNodes().keySet().contains(apId)) {

				continue;
			}

			OrderActionTypeRVT oaType = opido.getOrderActionHeader().getOrderActionType();
			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.findByCode(ActionTypeTP.ActionType.class, oaType.getValueAsString());
			// A pure provide order action loses only CF. Any other action type loses both CF and
			// CO.
			if (OaNameGroup.getInstance().isPureProvideOA(actionType)) {

				for (OrderActionUserAction userAction : opido.getOrderActionHeader().getAvailableUserActions()) {
					if (userAction.getAction().getValueAsString().equals(OrderActionOperationTP.CF.getCode())) {
						userAction.setAllowed(false);
					}
				}
			} else {

				for (OrderActionUserAction userAction : opido.getOrderActionHeader().getAvailableUserActions()) {
					if (userAction.getAction().getValueAsString().equals(OrderActionOperationTP.CF.getCode())
							|| userAction.getAction().getValueAsString().equals(OrderActionOperationTP.CO.getCode())) {

						userAction.setAllowed(false);
					}
				}
			}

		}
	}


	protected void outputMappingForProductsInMoreThanOneOA(List<StepInstance> allCreateStepInsts) {

		ArrayList<String> replacedAPIDs = new ArrayList<>();

		StepInstance delegateStepInst = createDelegateStepInstance();

		// One MOA operation object is shared by every source product built in this method.
		ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.MOA;
		ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));

		ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
		selectedROPOper.setOperation(selectedROOPerRVT);

		for (NPCMainNode negProd : activity.getProductsInMoreThanOneOA().values()) {

			List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(negProd, false, false);

			ImplementedProduct srcProd = createSourceProduct(negProd, selectedROPOper, avaiableOpers, false);

			StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);

			allCreateStepInsts.add(stepInst);

			replacedAPIDs.add(negProd.getAPId());

		}

		// A product listed in the input gets a further step instance here, on top of the one from
		// the loop above. One AP id can therefore end up with several step instances.
		for (ReplaceOffersData roData : input.getReplaceOffersData()) {

			for (ImplementedProduct implProd : roData.getSourceProducts()) {

				String srcImplProdAPID = EntityIDBaseAssist.getMasterId(implProd.getAssignedProductID());

				if (replacedAPIDs.contains(srcImplProdAPID)) {

					List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(activity.getSourceMainNode(srcImplProdAPID), false, false);

					ImplementedProduct srcProd = createSourceProduct(activity.getSourceMainNode(srcImplProdAPID), selectedROPOper, avaiableOpers, false);
					StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);

					allCreateStepInsts.add(stepInst);
				}

			}
		}

	}

	protected void outputMappingMigrateMode(@SuppressWarnings("rawtypes") Map contextMap, List<ReplaceOffersData> roDataList, List<StepInstance> allCreateStepInsts) {

		StepInstance delegateStepInst = createDelegateStepInstance();
		Map<String, OmOrderAction> oaByApID = ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
		// create ReplaceOfferData for each handler
		Set<NegotiatedProduct> allImpactedProducts = new HashSet<>();
		Set<NPCMainNode> allImpactedMainNodes = new HashSet<>();
		// Only one of the two impacted sets is filled, depending on the NPC foundation. Entries
		// handled as ordinary sources below are removed from it.
		for (MigrateDataHandler handler : migrateHandlers.values()) {

			if (Initializer.isOldNPCFoundation()) {

				allImpactedProducts.addAll(handler.getImpactedProducts());

			} else {

				allImpactedMainNodes.addAll(handler.getImpactedMainNodes());

			}
		}

		for (ReplaceOfferHandler handler : handlersMap.values()) {
			ReplaceOffersData roData = new ReplaceOffersData();

			List<ImplementedProduct> srcProds = null;

			if (Initializer.isOldNPCFoundation()) {

				srcProds = ReplaceOfferMapper.getInstance().createSourceProducts(handler, contextMap);

			} else {

				srcProds = new ArrayList<>();

				for (NPCMainNode mainNode : handler.getCurrentOfferNode().getProducts()) {

					OfferNode tgtOffer = (OfferNode) activity.getTargetOfferNodeOfProduct().get(mainNode.getAPId());
					ReplaceOffersAndProductsOperation selectedROPOper = createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);
					ImplementedProduct srcProd = createSourceProduct(mainNode, selectedROPOper);

					srcProds.add(srcProd);
				}
			}

			ImplementedProduct[] srcProdsArr = srcProds.toArray(new ImplementedProduct[srcProds.size()]);

			roData.setSourceProducts(srcProdsArr);

			for (ImplementedProduct srcProduct : srcProdsArr) {

				String apID = EntityIDBaseAssist.getOMSMasterId(srcProduct.getAssignedProductID());

				// Reads the item version at the maximum date, which is the latest version.
				ApItem srcItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());

				// A source in OR state whose order action is a move gets a move-cease step
				// instance. It stays in the impacted set.
				if (srcItem.getVersionStateVal() == APStateTP.OR && oaByApID.containsKey(apID) && OaNameGroup.getInstance().isMoveOA(oaByApID.get(apID).getOrderTypeNameVal())) {

					allCreateStepInsts.add(ReplaceOfferMapper.getInstance().createStepInstance(srcProduct, delegateStepInst, OmHooks.getMoveCeaseOA(false), null));

				} else {
					if (Initializer.isOldNPCFoundation()) {

						NegotiatedProduct negProd = activity.getSourceProduct(apID);

						allImpactedProducts.remove(negProd);

					} else {

						NPCMainNode mainNode = activity.getSourceMainNode(apID);

						allImpactedMainNodes.remove(mainNode);

					}

				}

			}

			Set<String> aboveQuantityRelations = null;
			ImplementedOffer tgtOffer = null;
			if (Initializer.isOldNPCFoundation()) {

				NegotiatedOffer tgtNegOffer = handler.getNewNegOffer();

				aboveQuantityRelations = activity.getTargetOfferAboveQuantityRelations(tgtNegOffer);

				tgtOffer = ReplaceOfferMapper.getInstance().createTargetOffer(handler, contextMap, aboveQuantityRelations);
				List<NegotiatedProduct> otherProds = activity.getOtherProductsOfTargetOffer(tgtNegOffer.getOfferApID());

				// A null list leaves the display flag unchanged. Only a non-null empty list sets
				// it.
				if (otherProds != null && otherProds.isEmpty()) {

					tgtOffer.setDisplayOfferAsCatalogOffer(true);

				}

			} else {

				OfferNode tgtOfferNode = handler.getNewOfferNode();

				// With no new offer node, this data carries source products only and no target
				// step instances are created.
				if (tgtOfferNode != null) {

					aboveQuantityRelations = activity.getTargetOfferAboveQuantityRelations(tgtOfferNode);
					tgtOffer = mapImplOfferFromOfferNode(tgtOfferNode, aboveQuantityRelations, handler);

					if (!activity.isMigrateSupported()) {

						tgtOffer.setDisplayOfferAsCatalogOffer(true);
					}

				}
			}

			if (tgtOffer != null) {

				ImplementedOffer[] tgtOffersArr = new ImplementedOffer[1];
				tgtOffersArr[0] = tgtOffer;
				roData.setTargetOffers(tgtOffersArr);

				allCreateStepInsts.addAll(createStepInstancesForTargetOffer(tgtOffer, delegateStepInst));

			}

			// One ReplaceOffersData is added per replace handler, even when it has no target
			// offer.
			roDataList.add(roData);
		}

		// Other products that not related to target offers. Create ReplaceOffersData with source products only
		List<ImplementedProduct> srcProductsUnrelatedToTargets = new ArrayList<>();
		Locale local = IlSession.getSession().getLocale();

		ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);

		// Only the old-foundation set is ever filled, so on the new foundation this adds nothing.
		sourceToTryMigrate.addAll(allImpactedProducts);

		if (Initializer.isOldNPCFoundation()) {

			// Ceased products that are also being migrated are left out here. The migration
			// handling at the end covers them.
			for (NegotiatedProduct negProd : srcProducts2Cease) {

				if (!srcProductsToMigrate.contains(negProd)) {
					ReplaceOfferOperationRVT selectedROOPer = new ReplaceOfferOperationRVT(ReplaceOfferOperTP.CE.getCode(), ReplaceOfferOperTP.CE.getDecode(local));
					// This local shadows the input field within the loop.
					ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(negProd, activity, getOrderingContext(), prodConfCtx, selectedROOPer);
					ImplementedProduct srcProd = ReplaceOfferMapper.getInstance().createSourceProduct(input);
					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}

			// Order matters here. At this point the list holds only CE products, so step instances
			// are created for ceased products alone. The UN and KP entries added below get none.
			allCreateStepInsts.addAll(createNewStepInstansesForCeased(srcProductsUnrelatedToTargets, delegateStepInst));

			for (NegotiatedProduct negProd : srcProductsUNAction) {
				ReplaceOfferOperationRVT selectedROOPer = new ReplaceOfferOperationRVT(ReplaceOfferOperTP.UN.getCode(), ReplaceOfferOperTP.UN.getDecode(local));
				ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(negProd, activity, getOrderingContext(), prodConfCtx, selectedROOPer);
				ImplementedProduct srcProd = ReplaceOfferMapper.getInstance().createSourceProduct(input);
				srcProductsUnrelatedToTargets.add(srcProd);
			}

			for (NegotiatedProduct negProd : srcProducts2Keep) {

				if (!srcProductsToMigrate.contains(negProd)) {

					ReplaceOfferOperationRVT selectedROOPer = new ReplaceOfferOperationRVT(ReplaceOfferOperTP.KP.getCode(), ReplaceOfferOperTP.KP.getDecode(local));
					ReplaceOfferMapper.CreateSourceProductInput input = new ReplaceOfferMapper.CreateSourceProductInput(negProd, activity, getOrderingContext(), prodConfCtx, selectedROOPer);
					ImplementedProduct srcProd = ReplaceOfferMapper.getInstance().createSourceProduct(input);
					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}

		} else {

			for (NPCMainNode negProd : srcMainNodes2Cease) {

				if (!srcMainNodesToMigrate.contains(negProd)) {

					ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.CE);

					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}

			// Same ordering rule as above: only the CE products collected so far receive step
			// instances.
			allCreateStepInsts.addAll(createNewStepInstansesForCeased(srcProductsUnrelatedToTargets, delegateStepInst));

			for (NPCMainNode negProd : srcMainNodesUNAction) {

				ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.UN);
				srcProductsUnrelatedToTargets.add(srcProd);
			}

			for (NPCMainNode negProd : srcMainNodes2Keep) {

				if (!srcMainNodesToMigrate.contains(negProd)) {

					ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.KP);
					srcProductsUnrelatedToTargets.add(srcProd);
				}

			}
		}

		// All products unrelated to any target go into a single extra ReplaceOffersData, added
		// only when at least one exists.
		if (!srcProductsUnrelatedToTargets.isEmpty()) {

			ReplaceOffersData roData = new ReplaceOffersData();
			roData.setSourceProducts(srcProductsUnrelatedToTargets.toArray(new ImplementedProduct[srcProductsUnrelatedToTargets.size()]));
			roDataList.add(roData);

		}

		// Migration is handled last and only when there is something to migrate or a target offer
		// reached only by migration. It appends to the lists built above.
		if (Initializer.isOldNPCFoundation()) {

			if (!srcProductsToMigrate.isEmpty() || !this.onlyMigrateTargetOffers.isEmpty()) {

				oldHandleSrcProductsToMigrate(prodConfCtx, allCreateStepInsts, delegateStepInst, contextMap, roDataList);

			}
		} else {

			if (!srcMainNodesToMigrate.isEmpty() || !onlyMigrateTargetOfferNodes.isEmpty()) {

				newHandleSrcMainNodesToMigrate(allCreateStepInsts, delegateStepInst, roDataList);

			}

		}
	}

}
