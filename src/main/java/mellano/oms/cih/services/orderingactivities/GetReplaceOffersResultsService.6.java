package mellano.oms.cih.services.orderingactivities;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.CreateAvailableROOperations;
import mellano.oms.cih.mapping.npc.CreateTargetROOffer;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferUtils;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase {
   private MultiReplaceOffer activity;
   protected boolean		incremental;
   
   private Map<String, ReplaceOfferHandler>	handlersMap = new HashMap<String, ReplaceOfferHandler>(); 
   private Set<String>						sourceProductsAPIDs;
   
   protected List<NPCMainNode>				srcMainNodesUNAction = new ArrayList<NPCMainNode>();
   private Map<NPCMainNode, List<OfferNode>> srcNodes2AvailableTargetsMap = new HashMap<NPCMainNode, List<OfferNode>>();
   protected List<NPCMainNode> 				srcMainNodes2Cease = new ArrayList<NPCMainNode>();
   protected List<NPCMainNode> 				srcMainNodes2Cancel = new ArrayList<NPCMainNode>();
   protected List<NPCMainNode> 				srcMainNodes2Keep = new ArrayList<NPCMainNode>();
   protected IlSession						session;
   
   /**
    * Builds one ReplaceOffersData per replace handler. After those comes at most one extra entry
    * that collects ceased, cancelled, UN and kept source products, which have no target offer.
    * Step instances are appended to allCreateStepInsts as a side effect.
    */
   protected void outputMappingROOnlyMode(Map contextMap, List<ReplaceOffersData> roDataList, List<StepInstance> allCreateStepInsts) {
	   StepInstance delegateStepInst = createDelegateStepInstance();
	   ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
	   Set<NegotiatedProduct> allImpactedProducts = new HashSet<NegotiatedProduct>();
	   Set<NPCMainNode> allImpactedMainNodes = new HashSet<NPCMainNode>();
	   
	   // Keyed by AP item id; true only for the Mandatory indicator. An id absent from the map is
	   // treated as not must-replace.
	   Map<String, Boolean> mustReplaceIndMap = new HashMap<String, Boolean>();
	   for(MultiReplaceOffer.MustReplaceProductsEntry entry: activity.getMustReplaceProducts()) {
		   mustReplaceIndMap.put(entry.getApItemId(), entry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory);
	   }

	   // Runs after the product-level entries, so a mandatory offer forces every one of its
	   // products to true, even if that product has its own non-mandatory entry.
	   for(MultiReplaceOffer.MustReplaceOffersEntry offerEntry: activity.getMustReplaceOffers()) {	   
		   String mustReplaceOfferApID = offerEntry.getApItemId();
		   if (offerEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory) {
			   OfferNode offer = (OfferNode)activity.getSourceOfferNodes().get(mustReplaceOfferApID);
			   if (offer != null) {
				   for (NPCMainNode node: offer.getProducts()) {
					   mustReplaceIndMap.put(node.getAPId(), true);
				   }
			   }
		   }
	   }
	   // HashMap iteration order, so the order of entries in roDataList is not fixed between runs.
	   for (ReplaceOfferHandler handler: handlersMap.values()) {
		   ReplaceOffersData roData = new ReplaceOffersData();
		   List<ImplementedProduct> srcProds = null;
		   srcProds = new ArrayList<ImplementedProduct>();
		   for (NPCMainNode mainNode: handler.getCurrentOfferNode().getProducts()) {
			   
			   OfferNode tgtOffer = (OfferNode) activity.getTargetOfferNodeOfProduct().get(mainNode.getAPId());
			   ReplaceOffersAndProductsOperation selectedROPOper = createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);			   
			   
			   boolean mustReplace = false;			   
			   if (mustReplaceIndMap.get(mainNode.getAPId()) != null) {
				   mustReplace = mustReplaceIndMap.get(mainNode.getAPId()).booleanValue();
			   } else {
				   mustReplace = false;
			   }
			   
			   List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(mainNode, mustReplace, false);

			   NPCMainNode originalNode = activity.getSourceMainNode(mainNode.getAPId());
			   ImplementedProduct srcProd = createSourceProduct(originalNode, selectedROPOper, avaiableOpers, false);
			   srcProds.add(srcProd);
		   }
		   ImplementedProduct[] srcProdsArr = srcProds.toArray(new ImplementedProduct[srcProds.size()]);
		   roData.setSourceProducts(srcProdsArr);
		   for (ImplementedProduct srcProduct: srcProdsArr) {
   			   // Assigned product IDs are converted to the OMS master id before the activity
   			   // lookups below.
   			   String apID = EntityIDBaseAssist.getOMSMasterId(srcProduct.getAssignedProductID());
   			   ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());
   			   
   			   if (Initializer.isOldNPCFoundation()) {
   				   NegotiatedProduct negProd = activity.getSourceProduct(apID);
   				   allImpactedProducts.remove(negProd);
   			   } else {
   				   NPCMainNode mainNode = activity.getSourceMainNode(apID);
   				   allImpactedMainNodes.remove(mainNode);
   			   }
		   }

		   Set<String> aboveQuantityRelations = null;		   
		   ImplementedOffer tgtOffer = null;
		   // Target offers are set only when the handler has a new offer node, and then always as
		   // a one-element array.
		   OfferNode tgtOfferNode = handler.getNewOfferNode();
		   if (tgtOfferNode != null) {
			   
			   aboveQuantityRelations = activity.getTargetOfferAboveQuantityRelations(tgtOfferNode);
			   tgtOffer = mapImplOfferFromOfferNode(tgtOfferNode, aboveQuantityRelations, handler);
			   tgtOffer.setDisplayOfferAsCatalogOffer(true);		   
		   }
		   
		   if (tgtOffer != null) {
			   ImplementedOffer[] tgtOffersArr = new ImplementedOffer[1];
			   tgtOffersArr[0] = tgtOffer;
			   roData.setTargetOffers(tgtOffersArr); 
			   allCreateStepInsts.addAll(createStepInstancesForTargetOffer(tgtOffer, delegateStepInst));
		   }
		   roDataList.add(roData);
	   }
	   List<ImplementedProduct> srcProductsUnrelatedToTargets = new ArrayList<ImplementedProduct>();
	   for(NPCMainNode negProd: srcMainNodes2Cease) {
		   ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.CE);
		   srcProductsUnrelatedToTargets.add(srcProd);
	   }
	   for(NPCMainNode negProd: srcMainNodes2Cancel) {
		   ImplementedProduct srcProd = createSourceProduct(negProd, ReplaceOfferOperTP.CA);
		   srcProductsUnrelatedToTargets.add(srcProd);
	   }
	   // Step instances for ceased and cancelled products are built here, before the UN and kept
	   // products are appended to the same list. Moving this call below the next two loops would
	   // also create cease steps for those products.
	   allCreateStepInsts.addAll(createNewStepInstansesForCeased(srcProductsUnrelatedToTargets, delegateStepInst));
	   for(NPCMainNode mainNode: srcMainNodesUNAction) {

		   ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.UN;
		   ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));
		   ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
		   selectedROPOper.setOperation(selectedROOPerRVT);
		   
		   boolean mustReplace = false;			   
		   if (mustReplaceIndMap.get(mainNode.getAPId()) != null) {
			   mustReplace = mustReplaceIndMap.get(mainNode.getAPId()).booleanValue();
		   } else {
			   mustReplace = false;
		   }
		   List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(mainNode, mustReplace, true);
		   ImplementedProduct srcProd = createSourceProduct(mainNode, selectedROPOper, avaiableOpers, false);
		   srcProductsUnrelatedToTargets.add(srcProd);
		   // Products whose order action is of type ReplaceOfferParent get no step instance of
		   // their own.
		   if (mainNode.getOaType() != ActionTypeTP.ReplaceOfferParent) {
			   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
			   allCreateStepInsts.add(stepInst);
		   }
	   }	   
	   for(NPCMainNode negProd: srcMainNodes2Keep) {
		   
		   boolean isStepInstanceNeeded = true;
		   
		   // Defaults to KP. For an item in OR version state, a pending future or particular order
		   // action's operation replaces it.
		   ReplaceOfferOperTP.ReplaceOfferOper roOper = ReplaceOfferOperTP.KP;
		   boolean hasProductsInMoreThanOneOA = NPCUtils.getInstance().isLoadForMultipleProduct(activity.getProductsInMoreThanOneOA(), negProd.getAPId());
		   ApItem mainItem = negProd.getItem();
		   if (mainItem != null && mainItem.getVersionStateVal() == APStateTP.OR) {
			   
			   boolean hasPendingFutureOA = false;
			   ReplaceOfferOperTP.ReplaceOfferOper pendingOper = mainItem.getService_Misc().retrieveROOperForPendingFutureOrParticularOAs(activity.getorderActionRef().getorder());
			   if (pendingOper != null) {
				   roOper = pendingOper;
				   hasPendingFutureOA = true;
			   }
			   
			   // A product whose OR-state item has a pending future operation, and whose order
			   // action lies outside the current order, gets no output entry and no step instance.
			   if (hasPendingFutureOA && negProd.getOrderActionVal() != null && !activity.isOAContainedInCurrentOrder(negProd.getOrderActionVal())) {
				   isStepInstanceNeeded = false;
			   }
			   // Products loaded in more than one order action are left out of the output
			   // entirely, whatever operation was chosen.
			   if (hasProductsInMoreThanOneOA){
				   roOper = ReplaceOfferOperTP.MOA;
				   isStepInstanceNeeded = false;				   
			   }
		   }
		   
		   if (isStepInstanceNeeded) {
			   ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(), roOper.getDecode(session.getLocale()));
			   ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
			   selectedROPOper.setOperation(selectedROOPerRVT);
			   List<ReplaceOffersAndProductsOperation> avaiableOpers = getAvailableOpersForSrcProduct(negProd, false, false);
			   ImplementedProduct srcProd = createSourceProduct(negProd, selectedROPOper, avaiableOpers, false);
			   srcProductsUnrelatedToTargets.add(srcProd);
			   // Products whose order action is of type ReplaceOfferParent get no step instance of
			   // their own.
			   if (negProd.getOaType() != ActionTypeTP.ReplaceOfferParent) {
				   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
				   allCreateStepInsts.add(stepInst);
			   }
		   }
	   }	   
	   // Added only when at least one unrelated product exists, so an empty trailing entry is
	   // never produced.
	   if (!srcProductsUnrelatedToTargets.isEmpty()) {
		   ReplaceOffersData roData = new ReplaceOffersData();
		   roData.setSourceProducts(srcProductsUnrelatedToTargets.toArray(new ImplementedProduct[srcProductsUnrelatedToTargets.size()]));
		   roDataList.add(roData);
	   }

	   if (!incremental) {
		   // Works on a copy so that removeAll leaves the activity's own key set unchanged.
		   // sourceProductsAPIDs must be non-null here, since HashSet.removeAll throws on a null
		   // argument.
		   Set<String> activityAllSourceMainNode = new HashSet<String>(activity.getAllSourceMainNodes().keySet());
		   activityAllSourceMainNode.removeAll(sourceProductsAPIDs);			   
		   for (String apID: activityAllSourceMainNode) {
			   NPCMainNode mainNode = (NPCMainNode) activity.getAllSourceMainNodes().get(apID);
			   
			   // These leftover source nodes are not added to any ReplaceOffersData. They only get
			   // a step instance, and only when their order action belongs to the current order.
			   if (activity.isOAContainedInCurrentOrder(mainNode.getOrderAction())) {
				   ImplementedProduct srcProd = createSourceProduct(mainNode, null, null, true);
				   // Products whose order action is of type ReplaceOfferParent get no step
				   // instance of their own.
				   if (mainNode.getOaType() != ActionTypeTP.ReplaceOfferParent) {
					   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
					   allCreateStepInsts.add(stepInst);
				   }
			   }
		   }	   			   		   
	   }
   }
   
   /**
    * Returns every source main node unchanged in a single ReplaceOffersData with no target offers.
    * A step instance is created for each node except those with a ReplaceOfferParent order action.
    */
   protected void outputMappingRevertToOriginal(Map contextMap, List<ReplaceOffersData> roDataList,
		List<StepInstance> allCreateStepInsts) {
	   StepInstance delegateStepInst = createDelegateStepInstance(); 
	   List<ImplementedProduct> srcProds = new ArrayList<ImplementedProduct>();
	   for (NPCMainNode srcNode : activity.getAllSourceMainNodes().values()) {
		   
		   ImplementedProduct srcProd = createSourceProduct(srcNode, null, null, true);
		   srcProds.add(srcProd);
		   if (srcNode.getOaType() != ActionTypeTP.ReplaceOfferParent) {
			   StepInstance stepInst = createStepInstancesForKeptWithOA(delegateStepInst, srcProd);
			   allCreateStepInsts.add(stepInst);
		   }
	   }
	   ReplaceOffersData roData = new ReplaceOffersData();
	   roData.setSourceProducts(srcProds.toArray(new ImplementedProduct[srcProds.size()]));
	   roDataList.add(roData);
   }
   

   private StepInstance createStepInstancesForKeptWithOA(StepInstance delegateStepInst, ImplementedProduct srcProd) {
	   ReplaceOfferOrderActionDetails curRoOADetails = createReplaceOfferOrderActionDetails4NonChangePart(srcProd);   		    
	   OrderActionTypeRVT oaTypeRVT = srcProd.getImplementedTopLevelProductDetails().getOrderActionType();
	   // Defaults to CH. A replace-offer order action maps to CE when it is also a cease, and
	   // otherwise stays CH. Any other order action type is used as is, so an OA of type CE that
	   // is not a replace-offer OA gives CE directly.
	   ActionTypeTP.ActionType action = ActionTypeTP.CH;
	   if (oaTypeRVT != null) {
		   ActionTypeTP.ActionType actionOnProd = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeRVT.getValueAsString());		   
		   if (OaNameGroup.getInstance().isReplaceOfferOA(actionOnProd)) {
			   if (OaNameGroup.getInstance().isCeaseOA(actionOnProd)) {
				   action = ActionTypeTP.CE;			   
			   }
		   } else {
			   action = actionOnProd;
		   }
	   }
	   StepInstance stepInst = ReplaceOfferMapper.getInstance().createStepInstance(srcProd, delegateStepInst, action, curRoOADetails);
	   return stepInst;
   }
   
   /**
    * Returns null in incremental mode, so callers there get no list of available operations. The
    * hooks run immediately around execute, in that order.
    */
   protected List<ReplaceOffersAndProductsOperation> getAvailableOpersForSrcProduct(NPCMainNode mainNode, boolean isMustReplace, boolean isSelect) {		
		if (incremental) {
			return null;
		}		
		List<OfferNode> availableTargetOfferNodes = srcNodes2AvailableTargetsMap.get(mainNode);
		CreateAvailableROOperations createAvailableROOperations = (CreateAvailableROOperations)	Factory.CreateAnon(CreateAvailableROOperations.class);	
		createAvailableROOperations.setActivity(activity);
		createAvailableROOperations.setAvailableTargetOfferNodes(availableTargetOfferNodes);
		createAvailableROOperations.setMainNode(mainNode);
		createAvailableROOperations.setMustReplace(isMustReplace);		
		createAvailableROOperations.setSelect(isSelect);		
		preCreateAvailableROOperationsHook();
		createAvailableROOperations.execute();
		postCreateAvailableROOperationsHook();
	
		return createAvailableROOperations.getAvailableOpers();	  
   }


   /**
    * The catalog-offer display flag is forced to true only when the target offer has no other main
    * nodes. A null list leaves whatever the mapper set. offerApID stays null when the node has no
    * ApOffer.
    */
   private ImplementedOffer mapImplOfferFromOfferNode(OfferNode tgtOfferNode, Set<String> aboveQuantityRelations, ReplaceOfferHandler handler) {
	   
	   CreateTargetROOffer createTargetROOffer = (CreateTargetROOffer)Factory.CreateAnon(CreateTargetROOffer.class);
	   createTargetROOffer.setActivity(activity);
	   createTargetROOffer.setOfferNode(tgtOfferNode);
	   createTargetROOffer.setOrdContext(getOrderingContext());
	   createTargetROOffer.setAboveQuantityRelations(aboveQuantityRelations);
	   
	   createTargetROOffer.setHandler(handler);
	   createTargetROOffer.execute();
	   
	   ImplementedOffer tgtOffer = createTargetROOffer.getImplOffer();
	   String offerApID = null;
	   if (tgtOfferNode.getApOffer() != null) {
		   offerApID = tgtOfferNode.getApOffer().getAPIdVal();
	   }
	   List<NPCMainNode> otherMainNodes = activity.getOtherMainNodesOfTargetOffer(offerApID);	   
	   if(otherMainNodes != null && otherMainNodes.isEmpty()){
		   tgtOffer.setDisplayOfferAsCatalogOffer(true);
	   }   
	   return tgtOffer;

   }

   /**
    * Applies both recursive filters to every source product and to every child product of every
    * target offer. Null arrays at any level are skipped.
    */
   private void filterOutput(GetReplaceOffersResultsOutput replaceOfferOutput) {
		if (replaceOfferOutput.getReplaceOffersData() != null) {
			for (ReplaceOffersData roData : replaceOfferOutput.getReplaceOffersData()) {
				if (roData.getSourceProducts() != null) {
					for (ImplementedProduct implProd : roData.getSourceProducts()) {
						ReplaceOfferMapper.getInstance().filterRecursivelyChildImplementedProducts(implProd);
						ReplaceOfferMapper.getInstance().filterRecursivelyRemovedChildImplementedProducts(implProd);
					}
				}
				if (roData.getTargetOffers() != null) {
					for (ImplementedOffer implOffer : roData.getTargetOffers()) {
						if (implOffer.getChildImplementedProducts() != null) {
							for (ImplementedProduct implProd : implOffer.getChildImplementedProducts()) {
								ReplaceOfferMapper.getInstance().filterRecursivelyChildImplementedProducts(implProd);
								ReplaceOfferMapper.getInstance().filterRecursivelyRemovedChildImplementedProducts(implProd);
							}
						}
					}
				}
			}
		}
   }
}
