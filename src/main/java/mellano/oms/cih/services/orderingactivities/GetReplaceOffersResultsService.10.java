package mellano.oms.cih.services.orderingactivities;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.CalculateReplaceOfferTargets;
import mellano.oms.cih.mapping.npc.CreateSourceROProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.osact.services.RevertToOriginalOffer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.MigrateData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class translates the replace_offers_data input, calculating the outcomes. - CalculateReplaceOfferTargets
 * is a FO that associates the source products with the available targets.
 */

@SuppressWarnings("PMD.TooManyFields")
public class GetReplaceOffersResultsService extends ActivityServiceBase {
	private GetReplaceOffersResultsInput input;
	private MultiReplaceOffer activity;
	/**
	 * Together with incrementalProductActionSet, this decides whether new offers are raised to
	 * default product quantities in executeImplNew.
	 */
	protected boolean incremental;
	protected boolean incrementalProductActionSet;

	







	/**
	* This inner class is a holder for product and action
	*/
	public class ProductToReplace {
		private NegotiatedProduct product;
		private NPCMainNode mainNode;
		private String action;
		/**
		 * Only one of product and mainNode is set, depending on the constructor used. The other
		 * stays null.
		 */
		public ProductToReplace(NegotiatedProduct iProduct, String iAction) {
			product = iProduct;
			action = iAction;
		}

		public ProductToReplace(NPCMainNode iMainNode, String iAction) {
			mainNode = iMainNode;
			action = iAction;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String val) {
			action = val;
		}

		public NegotiatedProduct getProduct() {
			return product;
		}

		public NPCMainNode getMainNode() {
			return mainNode;
		}
	}
	/**
	 * This is the <offerKey, Handler> map
	 */	
	private Map<String, ReplaceOfferHandler> handlersMap = new HashMap<String, ReplaceOfferHandler>();
	// a map which saves an entry for each source item id that requires an action to be explicitly set by the user,
	// and the value is a boolean to inform whether it is allowed to mark the src item as user selected=true.
	private Map<String, Boolean> srcToMarkUserSelectedAsTrue = new HashMap<String, Boolean>();
	/**
	 * This map holds apItemId ->  ActionType of prior actioned(oa in progress) ceased items that came up as transfer action in the input.. 
	 * this is not allowed and means an error.
	 */
	private Map<String, ActionTypeTP.ActionType> ceasedItemIdsBlockedForTransfer = new HashMap<String, ActionTypeTP.ActionType>();

	/**
	 * When true, executeImplNew always ends with errorCN.
	 */
	private boolean isAttemptedTransferOnBlockedCeasedItems;


	
	private Map<String, MigrateDataHandler> migrateHandlers = new LinkedHashMap<String, MigrateDataHandler>();
	/**
	 * Starts as success. It is raised by handler results and may be overwritten with error or
	 * confirmation.
	 */
	protected ErrorCode status = ErrorCode.successCN;

	/**
	* This inner class is a holder for a root relation, its product CID and quantity
	*/

	public class RelationQuantity {
		private String productCID;
		private Relation rootRelation;
		/**
		 * Holds the remaining count still to be satisfied. It is lowered as existing products are
		 * found.
		 */
		private int quantity;
		public RelationQuantity(Relation rel, String cid, int qty) {
			rootRelation = rel;
			quantity = qty;
			productCID = cid;
		}

		public Relation getRootRelation() {
			return rootRelation;
		}

		public int getQuantity() {
			return quantity;
		}
		public void setQuantity(int qty) {
			quantity = qty;
		}

		public String getProductCID() {
			return productCID;
		}
	}
	
	/**
	 *  This method completes the negotiated offer products by default quantity
	 */
	@SuppressWarnings("deprecation")
	private void createDefaultProductQtys(NegotiatedOffer negOffer, List<ObjectHolder> oBillingExceptionHList) {
		// Maps each product relation ID to its remaining count, starting at the relation's default
		// quantity. For example, a default of 3 with two negotiated products under the relation
		// leaves 1, so one new product is created below.
		Map<String, RelationQuantity> productToOfferQuantityMap = new HashMap<String, RelationQuantity>();
		Iterator it = negOffer.getPcOffer().getSubRelations().iterator();
		while (it.hasNext()) {
			Relation rel = (Relation) it.next();
			if (rel.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
				String productCID = rel.getchildId();
				productToOfferQuantityMap.put(
										rel.getRelationIdVal(),
										new RelationQuantity(rel, productCID, rel.getDefaultQuantityVal()));

			}
		}
		RelationQuantity rq = null;
		// decrease of negotiated products
		// In this list we save the AP items (product related to ap)
		List<ApItem> apItemsofNegProds = new ArrayList<ApItem>();

		for (NegotiatedProduct negProd : negOffer.getProducts()) {
			negProd.getProductRoot().getRelationToFather().getchildId();
			java.lang.String relID = negProd.getProductRoot().getRelationToFather().getRelationIdVal();
			if (negProd.getProductRoot().getItemVal() != null)  {
				apItemsofNegProds.add(negProd.getProductRoot().getItemVal());
			}
			// rq is assigned inside the condition and read on the next lines, so it always refers
			// to the entry for relID. When the count reaches zero the entry is removed, and no
			// product is added later for that relation.
			Integer qty = (rq=productToOfferQuantityMap.get(relID))!=null ? rq.getQuantity() : null;
			if (qty != null) {
				qty -- ;
				if (qty > 0) {
					rq.quantity = qty;
				} else {
					productToOfferQuantityMap.remove(relID);
				}
			}
		}
		// decrease of migrated source products
		for (MigrateDataHandler handler : migrateHandlers.values()) {
			NegotiatedProduct tgtPrdct = handler.getTargetProduct();
			// A migrated target product already among the offer's products was counted in the loop
			// above. This check keeps it from being counted twice.
			if (!negOffer.getProducts().contains(tgtPrdct)) {
				tgtPrdct.getProductRoot().getRelationToFather().getchildId();
				java.lang.String relID = tgtPrdct.getProductRoot().getRelationToFather().getRelationIdVal();
				Integer qty = (rq=productToOfferQuantityMap.get(relID))!=null ? rq.getQuantity() : null;
				if (qty != null) {
					qty -- ;
					if (qty > 0) {
						rq.quantity = qty;
					} else {
						productToOfferQuantityMap.remove(relID);
					}
				}
			}
		}
		// decrease of related AP-Items that are not already counted as negotiated products
		if (negOffer.getApOffer() != null) {
			for (Object apItemObj : negOffer.getApOffer().getProducts()) {
				ApItem apItem = (ApItem)apItemObj;
				if (!apItemsofNegProds.contains(apItem)) {
					// ignore ordered ap items whose order action is one of the real OAs of the activity
					if (apItem.getVersionStateVal() != APStateTP.OR || !activity.getRealOAs().contains(apItem.getOrderActionVal())) {
						String relID = apItem.getRootRelationVal().getRelationIdVal();
						Integer qty = (rq=productToOfferQuantityMap.get(relID))!=null ? rq.getQuantity() : null;
						if (qty != null) {
							qty -- ;
							if (qty > 0) {
								rq.quantity = qty;
							} else {
								productToOfferQuantityMap.remove(relID);
							}
						}
					}
				}
			}
		}

		// create Negotiated product
		List oas = activity.getSynchronizedProcessObjects();
		OrderAction delegateOA = new OrderAction();
		// The template OA is copied from the first synchronized process object, so the activity
		// must have at least one. The ID is then cleared so the copy is not tied to that order
		// action.
		DataMapper.map(IlSession.getSession(), oas.get(0), delegateOA);
		delegateOA.setID(null);
		
		// Relations whose default quantity is 0 or lower stay in the map only if no product used
		// them. Their loop below then runs zero times.
		for (Map.Entry<String, RelationQuantity> entry : productToOfferQuantityMap.entrySet()) {
			java.lang.String relID = entry.getKey();
			rq = entry.getValue();
			PcProductDefinition pcProd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(rq.getProductCID());			
			Relation relation = Relation.getRelationByKey(relID);
			int quantity = rq.getQuantity();
			NegotiatedProduct delegateNegProd = null;
			// Only the first product of a relation is built and prepared from the catalog. Each
			// later one is cloned from the previous product, so it inherits that preparation and
			// the PR action.
			for (int i=0 ; i < quantity; i++){
				DynamicProduct newDynProd = null;
				if (delegateNegProd == null) {
					newDynProd = ReplaceOfferUtils.createNewDynamicProduct(
							relation, ActionTypeTP.PR, activity);
					// add dynamic product to offer
					delegateNegProd = ReplaceOfferUtils.addNewDynProdToNewNegOffer(
							newDynProd, negOffer, 
							null, activity);
					delegateNegProd.setActionType(ActionTypeTP.PR);
					// prepare new product
					ReplaceOfferUtils.prepareNewNegProduct(delegateNegProd, delegateOA, oBillingExceptionHList, activity);
				} else {
					delegateNegProd = ReplaceOfferUtils.cloneNegotiatedProductAndAddToOffer(
								delegateNegProd,
								negOffer, 
								activity);
				}
			}
		}

	}

	/**
	 * This method creates a step instance for a source product whose action is migrate
	 * @param srcProd
	 * @param delegateStepInst
	 * @return StepInstance
	 */
	private StepInstance createNewStepInstanceForSourceOfMigrate(ImplementedProduct srcProd, StepInstance delegateStepInst) {
		ReplaceOfferOrderActionDetails curRoOADetails =  createReplaceOfferOrderActionDetails4NonChangePart(srcProd);
		ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(srcProd.getImplementedTopLevelProductDetails().getOrderActionType().getValueAsString());
		// add step instance
		if (!OaNameGroup.getInstance().isMigrateOA(action)) {
			// Returns null when the source product's action is not a migrate OA. The OA details
			// are still created before this check.
			return null;
		}
		StepInstance stepInst = ReplaceOfferMapper.getInstance().createStepInstance(
								srcProd,
								delegateStepInst,
								action,
								curRoOADetails);
		return stepInst;
	}

	public Map<String, Boolean> getSrcToMarkUserSelectedAsTrue() {
		return srcToMarkUserSelectedAsTrue;
	}
	



	/**
	 * This list holds the source nodes that were found with more than one available target
	 */
	protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
	/**
	 * This map holds lists of offer nodes that suit for each source node
	 */
	private Map<NPCMainNode, List<OfferNode>> srcNodes2AvailableTargetsMap = new HashMap<NPCMainNode, List<OfferNode>>();
	
	/**
	 * This list holds the source nodes that are acted with a cease action
	 */
	protected List<NPCMainNode> srcMainNodes2Cease = new ArrayList<NPCMainNode>();
	/**
	 * This list holds the products you need to cancel
	 */
	protected List<NPCMainNode> srcMainNodes2Cancel = new ArrayList<NPCMainNode>();
	/**
	 * This list holds the source nodes that are acted with a keep action
	 */
	protected List<NPCMainNode> srcMainNodes2Keep = new ArrayList<NPCMainNode>();
	/**
	 * This Set holds all target offer nodes that were created only to satisfy source MIGRATE needs!
	 */
	private Set<OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();
	
	private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<NPCMainNode>();
	private List<NPCMainNode> sourceNodeToTryMigrate = new ArrayList<NPCMainNode>();
	private Map<MigrateData,NPCMainNode> migrateNodeIfQuantityValid = new HashMap<MigrateData, NPCMainNode>();

	protected CreateSourceROProduct createSourceROProduct;
	protected IlSession session;

	/**
	* This method creates a new handler or returns one from map, by the key of tgtOffer
	* @param tgtOffer
	* @return ReplaceOfferHandler
	*/

	protected ReplaceOfferHandler getOrCreateHandler(OfferNode tgtOffer) {
		// The handler key depends on whether tgtOffer is one of the activity's new target offers,
		// so the same node can map to different keys.
		boolean isNewOffer = activity.getTargetNewOfferNodes().containsValue(tgtOffer);	
		String key = ReplaceOfferHandler.getOfferKey(tgtOffer, isNewOffer);
		ReplaceOfferHandler handler = handlersMap.get(key);
		if (handler == null) {
			handler = ReplaceOfferHandler.createNewHandler(activity);
			// Every new handler starts from a fresh, empty current offer node.
			OfferNode on = (OfferNode)mellano.oms.infra.Factory.CreateAnon(OfferNode.class);
			handler.setCurrentOfferNode(on);
			handler.setNewOfferNode(tgtOffer);
			handlersMap.put(key, handler);
			// Once a handler exists for the offer, it no longer counts as created only for migrate
			// needs.
			onlyMigrateTargetOfferNodes.remove(tgtOffer);
		}
		return handler;
	}
	
	private ErrorCode executeImplNew() throws CihBaseException  {	
		if (input.isBackToOriginalOffer()) {
			RevertToOriginalOffer revertToOrigOff = (RevertToOriginalOffer)mellano.oms.infra.Factory.CreateAnon(RevertToOriginalOffer.class);
			revertToOrigOff.setMroActivity(activity);
			revertToOrigOff.setCeasedItemIdsBlockedForTransfer(ceasedItemIdsBlockedForTransfer);
			status = revertToOrigOff.execute(); 
		}  else {
			List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
			for (ReplaceOfferHandler handler : handlersMap.values()) {
				// Default quantities are considered only for handlers whose target offer has no AP
				// offer.
				if (handler.getNewOfferNode().getApOffer() == null) {
					boolean increaseQs2Def = false;
					// Non-incremental runs always raise new offers to default quantities.
					// Incremental runs do so only when a product action was set, the target offer
					// has no products yet, and exactly one product is being transferred.
					if (!incremental) {
						increaseQs2Def = true;
					} else if (incrementalProductActionSet) {
						if ((handler.getNewOfferNode().getProducts() == null || handler.getNewOfferNode().getProducts().isEmpty()) &&
								(handler.getCurProdApIDs2Transfer() != null && handler.getCurProdApIDs2Transfer().size() == 1)) {
							increaseQs2Def = true;
						}
					}
					increaseQs2Def = increaseQs2DefHook(increaseQs2Def);
					if (increaseQs2Def) {
						increaseProductQuantitiesToDefault(handler);
					}
				}
				// Each handler result is merged so the most severe status is kept.
				status = ApController.computeMostSevereSeverity(status, handler.execute(oBillingExceptionHList));
				OfferNode tgtOffer = handler.getNewOfferNode();
				for (NPCMainNode negProd : tgtOffer.getProducts()) {
					java.lang.String apID = negProd.getAPId();
					// Only products this handler actually transferred are recorded against their
					// target offer.
					if (apID != null && handler.getCurProdApIDs2Transfer().contains(apID)) {
						activity.getTargetOfferNodeOfProduct().put(apID, tgtOffer);
					}
				}
			}
			// now execute migrate data
			for (MigrateDataHandler migrateHandler : migrateHandlers.values()) {
				status = ApController.computeMostSevereSeverity(status, migrateHandler.execute(oBillingExceptionHList));
			}
			// keep only the migrate-only offers that really hold a migrated product
			for (Iterator<OfferNode> iter = onlyMigrateTargetOfferNodes.iterator(); iter.hasNext();) {
				OfferNode negOffer = iter.next();
				boolean found = false;
				for (NPCMainNode negProd : negOffer.getProducts()) {
					if (OaNameGroup.getInstance().isMigrateOA(negProd.getOaType())) {
						found = true;
						break;
					}
				}
				if (!found) {
					iter.remove();
				}
			}
			// complete the remaining migrate-only offers with their default product quantities
			for (OfferNode negOffer : onlyMigrateTargetOfferNodes) {
				createDefaultProductQtys(negOffer, oBillingExceptionHList);
			}
			// Billing exceptions from every handler and from default quantity creation are
			// collected first. They are then raised together as one exception, with their messages
			// joined without a separator.
			if (!oBillingExceptionHList.isEmpty()) {
				StringBuffer buf = new StringBuffer();

				for (ObjectHolder billExcH : oBillingExceptionHList) {
					Throwable e = (Throwable)billExcH.value;
					buf.append(e.getMessage());
				}
				throw new ExternalSystemException(buf.toString());
			}

			// an offer integrity failure is an error; otherwise, with no change part, ask to confirm the ceased products
			boolean isIntegrityKept = activity.isKeptOffersIntegrity();
			// An integrity failure sets errorCN, and the confirmation messages for ceased products
			// are then skipped.
			if (!isIntegrityKept) {
				status = ErrorCode.errorCN;
			} else if (activity.isNoChangePart()) {
				StringBuffer buf = new StringBuffer();
				boolean isFirst = true;
				for (ApItem prod : activity.getProducts2Cease().values()) {
					// if it is blocked for transfer, then don't raise the message for it
					if (!ceasedItemIdsBlockedForTransfer.containsKey(prod.getAPIdVal())) { 
						if(!isFirst) {
							buf.append(", ");
						} else {
							isFirst = false;
						}
						buf.append(prod.getProductName());
						String serviceID = prod.getServiceIdVal();
						if (serviceID != null && serviceID.length()> 0) {
							buf.append("(");
							buf.append(serviceID);
							buf.append(")");
						}
					}
					// Pushes message 1000407 for each ceased product not blocked for transfer,
					// referencing its order action. The status then becomes confirmationCN.
					if (buf.length() > 0) {
						IlMessage msg = new IlMessage(1000407, buf.toString());
						msg.addMessageRefObject("processObject", prod.getOrderActionVal());
						IlSession.getSession().getMessageStack().push(msg);
						buf = new StringBuffer();
						status = ErrorCode.confirmationCN;
					}
				}
			}
			// Checked last, so a transfer on a blocked ceased item ends with errorCN even when a
			// confirmation was requested above.
			if (isAttemptedTransferOnBlockedCeasedItems) {
				status = ErrorCode.errorCN;
			}
		}
		return status;
	}

	/**
	 * Hook for anonymous override
     * @param increaseQs2Def boolean
     * @return boolean
	 */
    protected boolean increaseQs2DefHook(boolean increaseQs2Def) {
         return increaseQs2Def;
    }

	protected List<OfferNode> mapInputReplaceOfferData2Nodes(ReplaceOffersData roData) throws ExternalSystemException, InvalidUsageException {
		List<OfferNode> targetOffers = null;
		// Initialize parameters
		ImplementedOffer[] targetOffersArr = getTargetOffers(roData);
		ImplementedProduct[] sourceProductsArr = roData.getSourceProducts();
		Map<String, List<ProductToReplace>> sourceProdsByCID = null;	
		if (sourceProductsArr != null &&  sourceProductsArr.length > 0) {
			sourceProdsByCID = mapInputSourceProducts(sourceProductsArr);
		}
		
		// Returns null when the input has no target offers. Source products are related only when
		// both sources and targets are present, first by their actions and then by system resolve.
		if (targetOffersArr != null &&  targetOffersArr.length > 0) {
			targetOffers = getOrCreateInputTargetOfferNodes(targetOffersArr);
			if (sourceProdsByCID != null) {
				relateSourceProductsToTargetOfferNodesByAction(sourceProdsByCID, targetOffers);
				relateSourceProductsToTargetOfferNodesBySystemResolve(sourceProdsByCID, targetOffers);
			}
		}
		return targetOffers;
	}
	/**
		Runs CalculateReplaceOfferTargets with system resolve on the source products, and then transfers,
		leaves for the user, migrates, ceases, cancels or keeps each source product by its available targets.
	 */
	protected void relateSourceProductsToTargetOfferNodesBySystemResolveROOnlyMode(Map<String, List<ProductToReplace>> sourceProdsByCID, List<OfferNode> targetOffers) {	
		Map<String, NPCMainNode> sourceProductsMap = new HashMap<String, NPCMainNode>();
		
		// collect the source main nodes by AP id
		for(List<ProductToReplace> ptrs : sourceProdsByCID.values()) {
			for(ProductToReplace ptr : ptrs) {
				// Entries are keyed by AP ID, so a source product listed more than once is passed
				// only once. Each entry must have been built with the NPCMainNode constructor.
				sourceProductsMap.put(ptr.getMainNode().getAPId(), ptr.getMainNode());
			}
		}
		CalculateReplaceOfferTargets  calculateReplaceOfferTargets = (CalculateReplaceOfferTargets)mellano.oms.infra.Factory.CreateAnon(CalculateReplaceOfferTargets.class);
		calculateReplaceOfferTargets.setSourceProducts(sourceProductsMap.values());
		calculateReplaceOfferTargets.setTargetOffers(targetOffers);
		calculateReplaceOfferTargets.setPerformSystemResolve(true);	
		calculateReplaceOfferTargets.setMroActivity(activity);
		preCalculateReplaceOfferTargetsHook();
		calculateReplaceOfferTargets.execute();
		postCalculateReplaceOfferTargetsHook();
		srcNodes2AvailableTargetsMap = calculateReplaceOfferTargets.getSrcNodes2AvailableTargetsMap();

		Map<NPCMainNode, OfferNode> systemResolvedTargets = calculateReplaceOfferTargets.getSystemResolvedTargetOffers();
		// Preparing list of Products, which are mandatory to replace or mandatory not to replace.
		Map<java.lang.String, Boolean> mustReplaceIndMap = new HashMap<java.lang.String, Boolean>();
		for (MultiReplaceOffer.MustReplaceProductsEntry entry : activity.getMustReplaceProducts()) {
			mustReplaceIndMap.put(entry.getApItemId(),(entry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory));
		}
		// A Mandatory offer entry forces every product of that source offer to be mandatory,
		// overriding product-level entries. Non-mandatory offer entries change nothing.
		for (MultiReplaceOffer.MustReplaceOffersEntry offerEntry : activity.getMustReplaceOffers()) {
			java.lang.String mustReplaceOfferApID = offerEntry.getApItemId();
			if (offerEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory) {
				OfferNode offer = (OfferNode) activity.getSourceOfferNodes().get(mustReplaceOfferApID);
				if (offer != null) {
					for(NPCMainNode node : offer.getProducts()) {
						mustReplaceIndMap.put(node.getAPId(), true);
					}
				}			
			}
		}
		// if one-one then execute from here assign 
		for (Map.Entry<NPCMainNode, List<OfferNode>> entry : srcNodes2AvailableTargetsMap.entrySet()) {
			NPCMainNode sourceProduct = entry.getKey();
			List<OfferNode> availableTargets = entry.getValue();
			// if target are one to one
			if (availableTargets.size() == 1) {
				// transfer it to the system resolved target
               if (systemResolvedTargets.containsKey(sourceProduct)) {
                    OfferNode tgtOffer = systemResolvedTargets.get(sourceProduct);
                    java.lang.String productCID = sourceProduct.getRelationToParent().getPARENTVal().getCIdVal();
                    ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
                    // Nothing is transferred once the handler is in error. The transfer is tried
                    // for a quantity of 1.
                    if (!handler.isError() && handler.tryToTransferOrSetErrorOptionally(productCID, 1, false)) {
                        handler.getCurProdApIDs2Transfer().add(sourceProduct.getAPId());
				// now remove it from srcMainnodesUnselectedAction (if there),
                        // because once it passed the systemresolve, it can't be unselected
                        removeFromSrcUnselectedMainNodes(sourceProduct.getAPId());
                        // backup offer node of the source product, since addProduct may change it
                        OfferNode origOffer = sourceProduct.getOfferNode();
                        // addProduct may change the product's offer node, so the original is
                        // restored right after.
                        handler.getCurrentOfferNode().addProduct(sourceProduct);
                        sourceProduct.setOfferNode(origOffer);
                        handler.increaseProductQuantity(productCID,1);
                    }
                } else {   
					checkChangeSubscriptionAction(sourceProduct);
				}
			// if multiple possible, then add to action list.
			} else if (availableTargets.size() > 1) {
				srcMainNodesUNAction.add(sourceProduct);
				activity.getSrcMainNodesUnselectedAction().add(sourceProduct);
			} else if (availableTargets.isEmpty()) {
				if(doTryMigrateBySystemResolve(sourceProduct)) {
					// A missing entry counts as not mandatory, so the product is kept.
					if (mustReplaceIndMap.get(sourceProduct.getAPId()) != null && mustReplaceIndMap.get(sourceProduct.getAPId())) {
						// mandatory to replace with no target: cease it, or cancel it when it is in provide or reestablish
							if (!OaNameGroup.getInstance().isProvideOA(sourceProduct.getOrderActionType()) && !OaNameGroup.getInstance().isReestablishOA(sourceProduct.getOrderActionType())) {
								srcMainNodes2Cease.add(sourceProduct);
								sourceProduct.setOaType(ActionTypeTP.CE);
								activity.getProducts2Cease().put(sourceProduct.getAPId(), sourceProduct.getItem());
							} else {
								activity.getProducts2Cancel().put(sourceProduct.getAPId(), sourceProduct.getItem());
								srcMainNodes2Cancel.add(sourceProduct);
								sourceProduct.setOaType(ActionTypeTP.CA);
							}
					} else {
						srcMainNodes2Keep.add(sourceProduct);
					}
				} else {
					checkChangeSubscriptionAction(sourceProduct);
				}
			}
		}
	}

}
