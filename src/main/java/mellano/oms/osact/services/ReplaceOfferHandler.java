/*
 * Builds the target configuration of a replace-offer operation. It carries components, price plans
 * and their identifiers from products of a current offer into products under a target offer, marks
 * old products for cease or as parents, and creates extra products until relation quantities are
 * met. Initializer.isOldNPCFoundation() selects one of two parallel paths: executeOld works on
 * NegotiatedOffer/NegotiatedProduct/DynamicProduct trees, and executeNew works on
 * OfferNode/NPCMainNode trees loaded through LoadConfiguration. Both paths share the transfer and
 * cease lists, the quantity maps and the transferred-item sets, which init resets. A handler is
 * built by a factory method that runs init, then gets its offers, lists and quantities, and is
 * then executed.
 */
package mellano.oms.osact.services;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.npc.CheckRules;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.RunProductInheritance;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.ReplaceOfferActivity;
import mellano.oms.osact.foundation.ReplaceOfferActivityIfc;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReplaceOfferHandler extends ProductDataHandler {
	/**
	 * Source offer on the old-foundation path; executeOld indexes its products by AP id and
	 * finally sets their cease or parent action types.
	 */
	private NegotiatedOffer currentNegOffer;
	/**
	 * Target offer on the old-foundation path; restart creates it, and executeOld adds transferred
	 * and newly created products to it.
	 */
	private NegotiatedOffer newNegOffer;
	/**
	 * AP ids of every component and price plan copied into the target, across all products; filled
	 * by performActionOnComponent, performActionOnPricePlan and updateStateOnAction.
	 */
	private Set<String>  transferredItems;
	/**
	 * Product CID to the number of products that should still exist in the target;
	 * increaseProductQuantity raises it, and executeOld lowers it by one per product already in
	 * the target and creates whatever count is left.
	 */
	private Map<String,Integer> productToOfferQuantityMap;
	/**
	 * Product CID to how many more products of that CID the target offer can accept; rebuilt
	 * whenever a target offer is set and consumed by tryToTransferOrSetErrorOptionally.
	 */
	private Map<String,Integer> targetOffersProductAvailabilityMap;
	/**
	 * AP ids of current products whose configuration is moved into a new product of the target
	 * offer.
	 */
	private List<String> curProdApIDs2Transfer;
	/**
	 * New-foundation map from a transferred product's AP id to the target offer relation it is
	 * loaded under; executeNew iterates this map, not curProdApIDs2Transfer.
	 */
	private Map<String, Relation> apID2Relation;
	/**
	 * New-foundation counterpart of productToOfferQuantityMap, keyed by target offer relation
	 * instead of product CID.
	 */
	private Map<Relation, Integer> relation2QuantityProducts;
	/**
	 * AP ids of current products that get the ReplaceOfferCease action in executeOld.
	 */
	private List<String> curProdApIDs2Cease;
	/**
	 * Set through setError or tryToTransferOrSetErrorOptionally; executeOld turns it into an error
	 * return code.
	 */
	private boolean isError;

	/**
	 * When true, executeNew loads target products with initiation rules off and runs them through
	 * runInitRulesOnTargetAfterReplace after the configuration copy.
	 */
	private boolean isRunInitRulesOnTargetAfterReplace = true;
	/**
	 * Product CIDs that could not be resolved; executeOld marks created products of these CIDs
	 * fictitious and pushes a message when the set is not empty.
	 */
	private Set<String> unresolvedItems;
	/**
	 * Owning activity; null when the handler was created from parameters only.
	 */
	private ReplaceOfferActivityIfc activity;
	 
	/**
	 * Used as roParamsIfc by init when the handler has no activity.
	 */
	private ReplaceOfferParameters ROParameters;
	 
	

	
	/**
	 * set whether the initiation rules run on the target product after the replace
	 * instead of while loading it. default is to run them after the replace.
	 */
	public void setRunInitRulesOnTargetAfterReplace(
			boolean isRunInitRulesOnTargetAfterReplace) {
		this.isRunInitRulesOnTargetAfterReplace = isRunInitRulesOnTargetAfterReplace;
	}
	/**
	 * indicates if to run quote online after configuration is done or not (default is to do it)
	 */
	private boolean doQuote = true;
	/**
	 * Temporary ids of products that executeOld created as fictitious because their CID was
	 * unresolved.
	 */
	private Set<String> fictitiousProdTmpIDs;
	/**
	 * Holds the latest loader so pre/post load hooks in subclasses can read or adjust it; each
	 * load creates a new instance.
	 */
	protected LoadConfiguration loadConfiguration;
	
	/**
	 * Holds the latest quote service so the pre/post quote hooks can reach it.
	 */
	protected QuoteProductForAllModes quoteProduct;
	/**
	 * Optional per-product order actions; executeNew uses the entry for a product's AP id as its
	 * load OA type and sets it on the loaded main node.
	 */
	protected Map<String, OmOrderAction> apID2OmOrderAction;
	
	public void setDoQuote(boolean doQuote) {
		this.doQuote = doQuote;
	}
	
	/**
	 * 
	 * @param apID2OmOrderAction
	 * map between AP id of product to its OA
	 */
	public void setApID2OmOrderAction(Map<String, OmOrderAction> apID2OmOrderAction) {
		this.apID2OmOrderAction = apID2OmOrderAction;
		
	}
	
	/**
	 * indicates if the existing target offer products are deducted from the relation quantity.
	 * default value is TRUE. 
	 */
	private boolean reduceExistingProductsFromRelationQuantity = true;
	/**
	 * Points to the set in transferredItemsInProduct for the product being copied right now; it
	 * must be reassigned before each replaceConfiguration, because the per-item copy methods add
	 * to it.
	 */
	private Set<String> transferredItemsInCurrentlyReplacedProduct;
	
	
	public void setReduceExistingProductsFromRelationQuantity(
			boolean reduceExistingProductsFromRelationQuantity) {
		this.reduceExistingProductsFromRelationQuantity = reduceExistingProductsFromRelationQuantity;
	}
	
	
	public ReplaceOfferParameters getROParameters() {
		return ROParameters;
	}
	public void setROParameters(ReplaceOfferParameters parameters)
	{
		ROParameters = parameters;
	}
	
	/**
	 * Not cleared by init, so entries from earlier runs stay unless the same product AP id is
	 * replaced again.
	 */
	private Map<String, Set<String>> transferredItemsInProduct = new HashMap<String, Set<String>>();
	
	/**
	 * Get the Transferred Items which each product holds, structure is :
	 * Map<AP Product ID, Set<AP Item ID>>
	 */
	public Map<String, Set<String>> getTransferredItemsInProduct() {
		return transferredItemsInProduct;
	}
	
	public ReplaceOfferActivity getActivity() {
		// Casts, so this throws ClassCastException when the activity implements only
		// ReplaceOfferActivityIfc.
		return (ReplaceOfferActivity) activity;
	}
	
	public ReplaceOfferActivityIfc getActivityIfc() {
		return activity;
	}
	
	public List<String> getCurProdApIDs2Cease() {
		return curProdApIDs2Cease;
	}
	public List<String> getCurProdApIDs2Transfer() {
		return curProdApIDs2Transfer;
	}
	public NegotiatedOffer getCurrentNegOffer() {
		return currentNegOffer;
	}
	public void setCurrentNegOffer(NegotiatedOffer val) {
		this.currentNegOffer = val;
	}
	public Set<String> getFictitiousProdTmpIDs() {
		return fictitiousProdTmpIDs;
	}
	public boolean isError() {
		return isError;
	}
	public void setError(boolean val) {
		this.isError = val;
	}
	public NegotiatedOffer getNewNegOffer() {
		return newNegOffer;
	}
	public void setNewNegOffer(NegotiatedOffer val) {
		this.newNegOffer = val;
		// Recomputing the availability map reads roParamsIfc, so init must have run before a
		// target offer is set.
		resetTargetOffersProductAvailabilityMap();
	}
	public void setApID2Relation(Map<String, Relation> apID2Relation) {
		this.apID2Relation=apID2Relation;
		
	}
	public void setRelation2QuantityProducts(Map<Relation, Integer> relation2QuantityProducts) {
		this.relation2QuantityProducts=relation2QuantityProducts;
		
	}
	
	/**
	 * Rebuilds capacity per product CID in three passes. First, every product relation of the
	 * target offer contributes its maximum quantity. Second, each existing AP product of the
	 * target takes one slot, floored at zero. Third, the in-memory products take slots. Example:
	 * max 3, one existing product outside the real OAs gives 2, and one transferred in-memory
	 * product then gives 1.
	 */
	private void resetTargetOffersProductAvailabilityMap() {
		targetOffersProductAvailabilityMap = new HashMap<String,Integer>();
		List<Relation> subRels = null; 
		ApOffer targetOfferItem=null;
		MultiReplaceOffer mroActivity=null;
		if (Initializer.isOldNPCFoundation())
		{
			subRels = getNewNegOffer().getPcOffer().getSubRelations(); 
			targetOfferItem = getNewNegOffer().getApOffer();
		}
		else
		{
			subRels = getNewOfferNode().getPcOffer().getSubRelations(); 
			targetOfferItem = getNewOfferNode().getApOffer();
		}
		// Casts the activity, so a non-MultiReplaceOffer activity throws here; a null activity
		// yields null, which the new-foundation loop checks for.
		mroActivity = getMultiReplaceOfferActivity();
		List<OmOrderAction> realOAs = roParamsIfc.getRealOAs();
		for (Relation rel : subRels)
		{
			// Only relations whose child is a product (PR) get an entry; later lookups assume the
			// CID is present.
			if (rel.getCHILD().getItemTypeVal()==CatalogItemTypeTP.PR)
			{
				String productCID = rel.getchildId();  
				int maxQuantity = rel.getMaximumQuantityVal();
				targetOffersProductAvailabilityMap.put(productCID, Integer.valueOf(maxQuantity));
			}
		}
		if (targetOfferItem != null)
		{
			for (Iterator<ApItem> iter = targetOfferItem.getProducts().iterator(); iter.hasNext();)
			{
				ApItem product = iter.next();
				// Items ordered in one of the real OAs are skipped here because the in-memory pass
				// below counts them, so each is counted once.
				if (!(product.getVersionStateVal()==APStateTP.OR&&realOAs.contains(product.getOrderActionVal())))
				{

					Integer productQuantity = targetOffersProductAvailabilityMap.get(product.getProductDefinitionIdVal());
					int quantity = productQuantity.intValue()-1<0?0:productQuantity.intValue()-1;
					targetOffersProductAvailabilityMap.put(product.getProductDefinitionIdVal(), Integer.valueOf(quantity));

				}
			}
		}

		if (Initializer.isOldNPCFoundation())
		{
			for (NegotiatedProduct product : newNegOffer.getProducts())
			{
				ApItem productItem = product.getProductRoot().getItemVal();
				if (productItem!=null)
				{
					// Ordered items take a slot unless their action is a pure provide; other items
					// take a slot only if the multi-replace activity already recorded them as
					// transferred.
					if (productItem.getVersionStateVal()==APStateTP.OR&&mroActivity.getRealOAs().contains(productItem.getOrderActionVal()))
					{
						if (!OaNameGroup.getInstance().isPureProvideOA(product.getActionType()))
						{

							// Unlike the first pass, no floor at zero is applied, so the value can
							// drop below zero.
							Integer productQuantity = targetOffersProductAvailabilityMap.get(productItem.getProductDefinitionIdVal());
							targetOffersProductAvailabilityMap.put(productItem.getProductDefinitionIdVal(), Integer.valueOf(productQuantity.intValue()-1));
						}
					}
					else
					{	
						if (mroActivity.getTransferredItems().containsKey(productItem.getAPIdVal()))
						{

							Integer productQuantity = targetOffersProductAvailabilityMap.get(productItem.getProductDefinitionIdVal());
							targetOffersProductAvailabilityMap.put(productItem.getProductDefinitionIdVal(), Integer.valueOf(productQuantity.intValue()-1));
						}
					}
				}
				else //product without AP item
				{
					// Without an AP item, the CID comes from the relation to the offer, and only
					// products that are not pure provides take a slot.
					String cid = product.getProductRoot().getRelationToFather().getchildId();
					if (!OaNameGroup.getInstance().isPureProvideOA(product.getActionType()))
					{						

						Integer productQuantity = targetOffersProductAvailabilityMap.get(cid);
						targetOffersProductAvailabilityMap.put(cid, Integer.valueOf(productQuantity.intValue()-1));
					}
				}
			}
		}
		else
		{
			for (NPCMainNode product : newOfferNode.getProducts())
			{
				ApItem productItem = product.getItemVal();
				if (productItem!=null)
				{
					if (productItem.getVersionStateVal()==APStateTP.OR&&realOAs.contains(productItem.getOrderActionVal()))
					{
						if (!OaNameGroup.getInstance().isPureProvideOA(product.getOaType()))
						{
							Integer productQuantity = targetOffersProductAvailabilityMap.get(productItem.getProductDefinitionIdVal());
							targetOffersProductAvailabilityMap.put(productItem.getProductDefinitionIdVal(), Integer.valueOf(productQuantity.intValue()-1));
						}
					}
					else
					{	
						
						// The multi-replace activity may be null here, and then previously
						// transferred items are not counted.
						if (mroActivity!=null && mroActivity.getTransferredItemNodes().containsKey(productItem.getAPIdVal()))
						{

							Integer productQuantity = targetOffersProductAvailabilityMap.get(productItem.getProductDefinitionIdVal());
							targetOffersProductAvailabilityMap.put(productItem.getProductDefinitionIdVal(), Integer.valueOf(productQuantity.intValue()-1));
						}
					}
				}
				else //product without AP item
				{
					String cid = product.getRelationToOffer().getchildId();
					if (!OaNameGroup.getInstance().isPureProvideOA(product.getOaType()))
					{						
						
						
						Integer productQuantity = targetOffersProductAvailabilityMap.get(cid);
						targetOffersProductAvailabilityMap.put(cid, Integer.valueOf(productQuantity.intValue()-1));
					}
				}
			}
		}
	}


	/**
	 * Example: availability 2 with addedQuantity 3 gives 2-3 = -1, so false; with addedQuantity 2
	 * it gives 0, so true.
	 */
	private boolean checkAvailabilityInTargetOffer(String productCID, int addedQuantity) {
		Integer availQuantity = getProductAvailabilityMap().get(productCID);
		return availQuantity.intValue()-addedQuantity>=0;
	}

	// updates targetOffersProductAvailabilityMap by decreasing the available quantity for the
	// given product CID by given in quantity, removing up to that many pure provide products
	private void updateAvailabilityMap(String cid, int quantity) {
		// Reads the availability before any removal; the final value is that number minus the full
		// quantity, whatever count was actually removed.
		Integer productQuantity = getProductAvailabilityMap().get(cid);
		int removed=0;
		if (Initializer.isOldNPCFoundation())
		{
			for (Iterator<NegotiatedProduct> iter = newNegOffer.getProducts().iterator(); iter.hasNext();)
			{
				NegotiatedProduct product = iter.next();
				if (product.getProductRoot().getRelationToFather().getchildId().equals(cid))
				{
					// Only pure-provide products of the CID are dropped, in list order, and the
					// loop stops once quantity of them are gone; other products of the CID stay.
					if (OaNameGroup.getInstance().isPureProvideOA(product.getActionType()))
					{
						iter.remove();
						if (++removed==quantity)
							break;
					}
				}
			}
		}
		else
		{
			for (Iterator<NPCMainNode> iter = newOfferNode.getProducts().iterator(); iter.hasNext();)
			{
				NPCMainNode product = iter.next();
				if (product.getRelationToOffer().getchildId().equals(cid))
				{
					if (OaNameGroup.getInstance().isPureProvideOA(product.getOaType()))
					{
						iter.remove();
						if (++removed==quantity)
							break;
					}
				}
			}			
		}
		// Example: availability 3, quantity 2, and three matching pure-provide products; the first
		// two are removed and the map holds 1.
		targetOffersProductAvailabilityMap.put(cid, Integer.valueOf(productQuantity.intValue()-quantity));
	}

	public Map<String, Integer> getProductToOfferQuantityMap() {
		return productToOfferQuantityMap;
	}
	/**
	 * 
	 * @return : Set<String> of api ids (ApItem.APId) of items which will be transferred from current to the new configuration.
	 * structure : Set<String> 
	 */
	public Set<String> getTransferredItems() {
		return transferredItems;
	}
	/**
	 * 
	 * @return: Set<String> of unresolved items during transfer.
	 * structure : Set<String> of product cids
	 */
	public Set<String> getUnresolvedItems() {
		return unresolvedItems;
	}

	
	
	protected void init()
	{
		 // Resets every per-run collection, so lists and maps supplied through setters before init
		 // are lost.
		 curProdApIDs2Cease = new ArrayList<String>();
		 curProdApIDs2Transfer = new ArrayList<String>();
		 transferredItems  = new HashSet<String>();
		 fictitiousProdTmpIDs = new HashSet<String>();
		 productToOfferQuantityMap = new HashMap<String,Integer>();
		 unresolvedItems=new HashSet<String>();
		 isError = false;
		 
		 relation2QuantityProducts = new HashMap<Relation, Integer>();
		 apID2Relation = new HashMap<String, Relation>();
		 // Binds roParamsIfc to ROParameters when there is no activity, or to the activity when it
		 // implements ROParamsIfc; otherwise roParamsIfc keeps its previous value.
		 if (activity==null)
			 roParamsIfc = ROParameters;
		 else if(activity instanceof ROParamsIfc)
			 roParamsIfc = getMultiReplaceOfferActivity();
	}
	
	public void restart()
	{
		// Clears all run state and starts an empty target offer with a fresh temporary id; the
		// availability map is not rebuilt here because the field is assigned directly.
		init();
		if (Initializer.isOldNPCFoundation())
		{
			// newNegOffer will hold the new configured offer which will be created
			// by this handler.
			newNegOffer = new NegotiatedOffer();
			newNegOffer.setTemporaryID(RTNTemporaryID.getNewID());
		}
		else
		{
			newOfferNode = (OfferNode) Factory.CreateAnon(OfferNode.class);	
			newOfferNode.setTemporaryID(RTNTemporaryID.getNewID());
		}
	}	
	/**
	 * create and initialize new Replace offer data holder.
	 * @param iActivity
	 * @return
	 */
	public static ReplaceOfferHandler createHandler(ReplaceOfferActivity iActivity)
	{
		// Delegates to createNewHandler, so both factory methods produce the same initialized
		// handler.
		return createNewHandler(iActivity);
	}
	
	public static ReplaceOfferHandler createNewHandler(ReplaceOfferActivityIfc iActivity)
	{
		 
		ReplaceOfferHandler handler = (ReplaceOfferHandler) Factory.CreateAnon(ReplaceOfferHandler.class);
		// The activity is assigned before init so that init can choose it as roParamsIfc.
		handler.activity=iActivity;
		

		handler.init();
		return handler;
	}
	/**
	 * calls when loading by parameters and not by activities
	 * @param parameters
	 * @return
	 */
	public static ReplaceOfferHandler createNewHandlerByParameters(ReplaceOfferParameters parameters)
	{
		ReplaceOfferHandler handler = (ReplaceOfferHandler) Factory.CreateAnon(ReplaceOfferHandler.class);
		// Parameters are set before init so that init binds roParamsIfc to them.
		handler.setROParameters(parameters);
		handler.init();
		return handler;		
	}
	
	
	protected void replaceConfiguration(DynamicProduct curDP, DynamicProduct newDP) {
		// Copies the whole component tree first, so the version check below only adjusts the
		// product's own action.
		handleComponentRec(curDP, newDP);

		// Only when the new product is not already a replace-offer action is it marked RO on
		// differing catalog versions. Example: versions "v1" and "v2" give RO, and equal versions
		// keep whatever action the copy set.
		if(!ProductConfigurationServices.isActionReplaceOffer(newDP))
	 {
		 String curProdVer = curDP.getProductDefinition().getCatalogItem().getversionID();
		 String newProdVer = newDP.getProductDefinition().getCatalogItem().getversionID();
		 if(!curProdVer.equals(newProdVer)) {
			 newDP.setaction(ItemActionTP.RO.getCode());
		 }
	 }
		
	}
	protected void setActionAccordingToDynProduct(NegotiatedProduct negProd, DynamicProduct dynProd) {
		ActionTypeTP.ActionType actionType = null;
		// A null or empty AP id means the product has no existing item and is treated as a new
		// provide (PR); otherwise it is a replace-offer change.
		if ((dynProd.getAPID()!=null) && dynProd.getAPID().length()>0)
			actionType = ActionTypeTP.ReplaceOfferChange;
		else
			actionType = ActionTypeTP.PR;
		negProd.setActionType(actionType);
	}
	public ErrorCode doReplaceOffer(List<ObjectHolder> oBillingExceptionHList) {
	    // Alias for execute, which picks the foundation-specific path.
	    return execute(oBillingExceptionHList);
		
	}
	@Override
	public ErrorCode execute(List<ObjectHolder> oBillingExceptionHList)
	{
		// Runs one of the two paths depending on the foundation in use; both end by reporting the
		// replace-offer results to the activity.
		if(Initializer.isOldNPCFoundation())
			return executeOld(oBillingExceptionHList);
		else
			return executeNew(oBillingExceptionHList);
	}
	public ErrorCode executeOld(List<ObjectHolder> oBillingExceptionHList) 
	{
			// Builds the old-foundation target in four steps: transfer configurations, deduct
			// products already in the target from the required quantities, create the missing
			// products, and set actions on the current products. The loop that creates products
			// reads unresolvedItems, productToOfferQuantityMap and the transfer and cease lists,
			// which must be filled before the call.
			ErrorCode status = ErrorCode.successCN;
		boolean isUnresolved=false;
		// The first synchronized process object serves as the template for the order actions of
		// new products, so the list must not be empty.
		List oas = activity.getSynchronizedProcessObjects();
		Map<String, OmOrderAction> oaByApID = ReplaceOfferUtils.getOrderActionsByApIDMap(activity);
		OrderAction delegateOA = new OrderAction();
		DataMapper.map(IlSession.getSession(), oas.get(0), delegateOA);
		// Clearing the copied id leaves the template without the source order action's identity.
		delegateOA.setID(null);

		// Records up front whether some products were unresolved, so the message at the end
		// reflects the state at entry.
		if(unresolvedItems!=null && !unresolvedItems.isEmpty())
			isUnresolved=true;

		Map<String, NegotiatedProduct> curNegProdsByApID = new HashMap<String, NegotiatedProduct>();
		for (NegotiatedProduct negProd : currentNegOffer.getProducts()) {
			// Each AP id in curProdApIDs2Transfer is expected to be a key here, since the loop
			// below dereferences the lookup result.
			curNegProdsByApID.put(negProd.getProductRoot().getAPId(), negProd);
		}

		// Go over all products that need to be transferred.
		// For each, create a new dynamic product from the relation between the new offer and the
		// product definition, transfer the current configuration into it, add it to the new offer
		// and prepare the new negotiated product.
		for(String apID : curProdApIDs2Transfer) {
			
			NegotiatedProduct curNegProd = curNegProdsByApID.get(apID);
			String productCID = curNegProd.getProductRoot().getRelationToFather().getchildId();

			// The new product is built from the target offer's relation to the same product
			// definition the current product uses.
			PcProductDefinition pcProdDef = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
			Relation relation = newNegOffer.getPcOffer().getRelationToProduct(pcProdDef);
			DynamicProduct newDynProd = ReplaceOfferUtils.createNewDynamicProduct(relation, ActionTypeTP.ReplaceOfferChange,activity);
			DynamicProduct curDynProd = (DynamicProduct)curNegProd.getProductRoot().getProductNode();
			// A fresh per-product set is registered under the current AP id before copying,
			// because the copy methods add the carried AP ids to it.
			transferredItemsInCurrentlyReplacedProduct = new HashSet<String>();
			transferredItemsInProduct.put(apID, transferredItemsInCurrentlyReplacedProduct);
			replaceConfiguration(curDynProd, newDynProd);
			
			OmOrderAction orderActionOfOrderedProduct = curNegProd.getTargetOrderAction();

			NegotiatedProduct negProd = ReplaceOfferUtils.addNewDynProdToNewNegOffer(newDynProd, newNegOffer, orderActionOfOrderedProduct, activity);
			//support for multi replace offer
			if(activity instanceof MultiReplaceOffer){
				fillTransferredItemsMap(negProd.getProductRoot());
			}
			
			setActionAccordingToDynProduct(negProd, newDynProd);
			// The lookup works because the copy gave the new product the current product's AP id;
			// a matching order action overrides both target OA and action type.
			OmOrderAction oa = oaByApID.get(negProd.getProductRoot().getProductNode().getAPID()); 
			if (oa!= null){
				negProd.setTargetOrderAction(oa);
				negProd.setActionType(oa.getOrderTypeNameVal());
			}					
			ReplaceOfferUtils.prepareNewNegProduct(negProd, delegateOA, oBillingExceptionHList, activity);
			
			// When the current product had its own target OA, the new product's reference to the
			// OA is dropped after preparation.
			if (orderActionOfOrderedProduct!=null)
				negProd.getProductRoot().getRefParentsMap().remove("omOA");
		}
		
		// Deduct the products already in the new offer from the quantity of the associated relation.
		List<String> encItems = new ArrayList<String>();
		if (newNegOffer.getApOffer()!=null)
		{
			List<ApItem> prodItems = newNegOffer.getApOffer().getProducts();
			for (ApItem prodItem : prodItems) 
			{
				encItems.add(prodItem.getAPIdVal());
				String productCID = prodItem.getProductDefinitionIdVal();
				if (productToOfferQuantityMap.containsKey(productCID))
				{
					int quantity = productToOfferQuantityMap.get(productCID).intValue();
					quantity--;
					productToOfferQuantityMap.put(productCID, Integer.valueOf(quantity));
				}
			}
		}
		for (NegotiatedProduct prod : newNegOffer.getProducts()) {
			// Example: CID quantity 2, one existing AP product and one newly transferred product
			// of that CID lower it to 0, so nothing is created for it.
			if (prod.getProductRoot().getItemVal()!=null&&encItems.contains(prod.getProductRoot().getItemVal().getAPIdVal())) 
				continue;
			
			String productCID = prod.getProductRoot().getRelationToFather().getchildId();
			
			if (productToOfferQuantityMap.containsKey(productCID)) {
				int quantity = productToOfferQuantityMap.get(productCID).intValue();
				quantity--;
				productToOfferQuantityMap.put(productCID, Integer.valueOf(quantity));
			}
		}
		//
		// loop over products that need to be created since they do no appear in any 
		// of the target offers so far, create the minimum quantity of them, according to relation quantity.
		//
		for (Map.Entry<String, Integer> entry : productToOfferQuantityMap.entrySet()) {
			String productCID = entry.getKey();
			//quantity of relation selected to be used in the new replace offer, which has to be added to the target
			//offer regardless of alignment state
			PcProductDefinition pcProd = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
			Relation relation = newNegOffer.getPcOffer().getRelationToProduct(pcProd);
			// Zero or negative remaining quantities make the loop below create nothing.
			int quantity = entry.getValue().intValue();
			NegotiatedProduct delegateNegProd = null;
		
			DynamicProduct newDynProd = null;

			//we want to create the relation quantity number of products. The first product we create by createNewDynamicProduct, and then clone it
			for (int i = 0; i < quantity; i++) {
				// Only the first product of a CID is created and prepared with the template OA;
				// each further one is cloned from the previous product, which saves rebuilding and
				// re-preparing it.
				if(delegateNegProd == null) {
					newDynProd = ReplaceOfferUtils.createNewDynamicProduct(relation, ActionTypeTP.PR,activity);
					delegateNegProd = ReplaceOfferUtils.addNewDynProdToNewNegOffer(newDynProd, newNegOffer, null, activity);
					
					setActionAccordingToDynProduct(delegateNegProd, newDynProd);

					ReplaceOfferUtils.prepareNewNegProduct(delegateNegProd, delegateOA, oBillingExceptionHList,activity);
				} else {
					delegateNegProd = ReplaceOfferUtils.cloneNegotiatedProductAndAddToOffer(delegateNegProd, newNegOffer, activity);
				}
				
				// Each created product of an unresolved CID is marked fictitious and its temporary
				// id recorded.
				if (unresolvedItems.contains(productCID)) {
					delegateNegProd.setFictitious(true);
					fictitiousProdTmpIDs.add(delegateNegProd.getProductRoot().getTemporaryID());
				}  
				
			}
		}
		
		for (NegotiatedProduct negProd : currentNegOffer.getProducts()) {
			String apID = negProd.getProductRoot().getAPId();
			// Cease takes precedence: an AP id in both lists gets ReplaceOfferCease. Every other
			// current product becomes a ReplaceOfferParent, and those whose configuration was
			// moved are also marked fictitious.
			if (curProdApIDs2Cease.contains(apID)) {
				negProd.setActionType(ActionTypeTP.ReplaceOfferCease);
				negProd.setFictitious(false);
			}
			else {
				negProd.setActionType(ActionTypeTP.ReplaceOfferParent);
				if (curProdApIDs2Transfer.contains(apID))
					negProd.setFictitious(true);
			}
		}
		activity.setPassedGetReplaceOfferResultsService(true);

		if(isUnresolved) {
			IlMessage msg = new IlMessage(1000218);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Only the error flag affects the return code; unresolved items produce a message but
		// still return success.
		if(isError)
			status=ErrorCode.errorCN;
		return status;
	}
	
	private void fillTransferredItemsMap(RuleTreeNode productRTN)
	{
		// Records the product and, recursively, every child component or price plan that has an AP
		// id and whose action is not RM, in the multi-replace activity's transferred-items map
		// keyed by AP id; callers guard the cast with an instanceof check.
		if (productRTN.getAPId()!=null)
			((MultiReplaceOffer)activity).getTransferredItems().put(productRTN.getAPId(),productRTN);
		for (Iterator<RuleTreeNode> iter = productRTN.getChildrenLinks().iterator(); iter.hasNext();)
		{
			RuleTreeNode childRTN = iter.next();
			if (childRTN.getAPId()!=null&&childRTN.getAPId()!=null&&((childRTN.isComponent()&&!ActionGroups.isActionMatch(childRTN.getProductNode().getaction(),ItemActionTP.RM))||childRTN.isPricePlan()&&!ActionGroups.isActionMatch(childRTN.getPricePlanNode().getaction(),ItemActionTP.RM)))
			{
				fillTransferredItemsMap(childRTN);
			}
		}
	}
	
	public ErrorCode addNewProduct2Offer(Relation offer2ProductRel,OmOrderAction delegateOA,List<ObjectHolder> oBillingExceptionHList)
	{
		// Adds one new provide product for the given relation. The old foundation builds it from
		// the relation and prepares it with a copy of delegateOA retyped as PR. The new foundation
		// loads it with initiation rules on and quoting off, casting the activity to
		// MultiReplaceOffer; that path always returns success.
		ErrorCode status = ErrorCode.successCN;
		if (Initializer.isOldNPCFoundation())
		{
			DynamicProduct newDynProd = ReplaceOfferUtils.createNewDynamicProduct(offer2ProductRel, ActionTypeTP.PR,activity);
			NegotiatedProduct newNegProd = ReplaceOfferUtils.addNewDynProdToNewNegOffer(newDynProd, newNegOffer, null, activity);
			setActionAccordingToDynProduct(newNegProd, newDynProd);
			OrderAction dynOA = new OrderAction();
			DataMapper.map(IlSession.getSession(), delegateOA, dynOA);
			dynOA.setID(null);
			dynOA.setorderActionType(ActionTypeTP.PR.getCode());
			status=ReplaceOfferUtils.prepareNewNegProduct(newNegProd, dynOA,oBillingExceptionHList, activity);
		}
		else
		{
			MultiReplaceOffer mroAct = (MultiReplaceOffer)activity;
			loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
			loadConfiguration.setActivateInitiationRules(true);
			loadConfiguration.setActivity(mroAct);
			loadConfiguration.setCustomer(mroAct.getCustomer());			
			loadConfiguration.setOaType(ActionTypeTP.PR);
			loadConfiguration.setOrder(mroAct.getorderActionRef().getorder());
			loadConfiguration.setProduct2OfferRelaiton(offer2ProductRel);
			loadConfiguration.setQuoteOnLoad(false);
			preLoadConfigurationHook();
			loadConfiguration.execute();
			postLoadConfigurationHook();
			NPCMainNode newProd = loadConfiguration.getMainNode();			
			newOfferNode.addProduct(newProd);
		}
		return status;
	}	
	/**
	 * add requested quantity for given product cid to productToOfferQuantityMap
	 * @param productCID
	 * @param addedQuantity
	 */
	public void increaseProductQuantity(String productCID, int addedQuantity)
	{
		// Example: no entry and addedQuantity 2 gives 0 + 2 = 2; a later call with 1 makes it 3.
		Integer quantity = productToOfferQuantityMap.get(productCID);
		if (quantity==null)
			quantity = Integer.valueOf(0);
		quantity = quantity.intValue()+addedQuantity;
		productToOfferQuantityMap.put(productCID, quantity);
	}

	/**
	 * This function is used to resolve the offer key relevant for negOffer.
	 * If isNewOffer is true then the key is the cid of the offer
	 * Else, it's the cid of the offer prefixed by the ap id of the offer
	 * @param negOffer
	 * @param isNewOffer
	 * @return
	 */
	public static String getOfferKey(NegotiatedOffer negOffer, boolean isNewOffer)
	{
		// Example: an existing offer with AP id "A1" and CID "C9" gives "A1__C9", while a new
		// offer gives just "C9".
		String key = negOffer.getPcOffer().getCIdVal();
		String apID = null;
		if (!isNewOffer)
			apID = negOffer.getOfferApID();
		if (apID!=null)
			key = apID+"__"+key;
		return key;
	}
	
	protected void handleComponentRec(Component curComp, Component newComp)
	{
		// The component's own identifiers and action are set before its properties, price plans
		// and child components are handled; child components recurse back into this method.
		performActionOnComponent(curComp, newComp);
		handleCompProperties(curComp, newComp);
		handlePricePlans(curComp, newComp);
		performActionOnChildComponents(curComp, newComp);		
	}
	
	protected void handleMissingComponent(Component currComponent,Component parentNewComp)
    {
    	// Keeps a removed copy of a current component that has no counterpart in the target, so
    	// the target shows the removal.
    	Component rmComponent = null;
		try {
			rmComponent = (Component)CloneConfiguration.cloneSerializable(currComponent);
		} catch (Exception e) {
			// Any clone failure is rethrown as a CoreRuntimeException carrying only the message.
			throw new CoreRuntimeException(e.getMessage());
		}
		// The RM action goes to the whole cloned subtree, including every nested component and its
		// price plans.
		setActionRecursively(rmComponent, ItemActionTP.RM.getCode());
		parentNewComp.addComponent(rmComponent);
		//we don't add the removed component to the transferredItems collection, since there is no such AP item
    }
    
    
    protected void performActionOnChildComponents(Component curComp, Component newComp)
    {
    	// For each current component that is not a repository element, the first corresponding
    	// non-repository target component receives the copy. Otherwise the last corresponding
    	// repository component is cloned into the target, if it has available quantity. Otherwise
    	// a removed copy is added.
    	TypedCollection currComponents = curComp.getComponent();
		TypedCollection newComponents  = newComp.getComponent();
		// perform action on components
		for (Iterator<Component> itCur = currComponents.iterator(); itCur.hasNext();) 
		{
			Component currComponent = itCur.next();
			if (ProductConfigurationServices.isRepositoryComponent(currComponent)) // component from repository, therefore not in copy operation
				continue;
			boolean isNewExist = false;
			Component repCorrComp = null;
			for (Iterator<Component> itNew = newComponents.iterator(); itNew.hasNext();) 
			{
				Component newComponent = itNew.next();
				
				if (!isCorresponding(currComponent, newComponent))
					continue;
				
				if (!ProductConfigurationServices.isRepositoryComponent(newComponent))
				{
					isNewExist = true;	
					handleComponentRec(currComponent, newComponent);
					break;
				}
				else
					repCorrComp = newComponent; 
			}
			if (!isNewExist && repCorrComp!=null)
			{
				// Returns null when the repository component has no available quantity, and the
				// current component then falls through to the removed copy.
				Component nComponent = createComponentFromRepository(repCorrComp);
				if (nComponent != null) {
					newComp.addComponent(nComponent);
					handleComponentRec(currComponent, nComponent);
					isNewExist = true;
				}
			}
			if (!isNewExist)
			{
				handleMissingComponent(currComponent,newComp);
			}
		}
    }
	
    protected void handlePricePlans(Component curComp, Component newComp)
    {
    	// handle price plans
		TypedCollection curPricePlans = curComp.getPricePlan();
		TypedCollection newPricePlans = newComp.getPricePlan();
		for (Iterator<PricePlan> itCur = curPricePlans.iterator(); itCur.hasNext();) 
		{
			PricePlan currentPricePlan = itCur.next();
			if (ProductConfigurationServices.getInstance().isRepositoryElement(currentPricePlan)) // price plan from repository, therefore not in copy operation
				continue;
			boolean isNewExist = false;
			for (Iterator<PricePlan> itNew = newPricePlans.iterator(); itNew.hasNext();) 
			{
				PricePlan newPricePlan = itNew.next();
				if (isOrigRelIDEqual(currentPricePlan.getrelationId(), newPricePlan.getrelationId()))
				{
					isNewExist = true;
					performActionOnPricePlan(currentPricePlan, newPricePlan);
					break;
				}
			}
			if (!isNewExist)
			{
				handleMissingPricePlan(currentPricePlan,newComp);
			}
		}
    }
    
    protected void performActionOnPricePlan(PricePlan currentPricePlan, PricePlan newPricePlan)
    {
    	// Carries the AP id into the target price plan and marks it assigned; the action stays
    	// NONE only when relation id, relation version and catalog version all agree, and is RO
    	// otherwise.
    	String ppApID = currentPricePlan.getapID();
    	newPricePlan.setapID(ppApID);
    	newPricePlan.setassignedAsInt(1);
    	if (currentPricePlan.getrelationId().equals(newPricePlan.getrelationId())
    			&& currentPricePlan.getrelationVersion().equals(newPricePlan.getrelationVersion())
    			&& currentPricePlan.getCatalogItem().getversionID().equals(newPricePlan.getCatalogItem().getversionID()))
    		newPricePlan.setaction(ItemActionTP.NONE.getCode());
    	else 
    		newPricePlan.setaction(ItemActionTP.RO.getCode());
    	// transferredItemsInCurrentlyReplacedProduct must already hold a set for the product being
    	// copied.
    	transferredItemsInCurrentlyReplacedProduct.add(ppApID);
    	transferredItems.add(ppApID);
    }
    
    protected void handleMissingPricePlan(PricePlan currentPricePlan,Component parentNewComp)
    {
    	// Only the price plan itself is marked RM, since price plans are treated as leaves here.
    	PricePlan rmPricePlan = null;
		try {
			rmPricePlan = (PricePlan)CloneConfiguration.cloneSerializable(currentPricePlan);
		} catch (Exception e) {
			throw new CoreRuntimeException(e.getMessage());
		}
		rmPricePlan.setaction(ItemActionTP.RM.getCode());
		parentNewComp.addPricePlan(rmPricePlan);
		//we don't add the removed price plan to the transferredItems collection, since there is no such AP item
    }

    
    // Components\PricePlans are compared only by the original relation of their related Relation,
    // no other members are checked.
    protected boolean isOrigRelIDEqual(String curR,String newR)
    {
		// Both keys are resolved through Relation.getRelationByKey. Example: two relation versions
		// that share one original relation id compare equal, even though their own keys differ.
		Relation curRel = Relation.getRelationByKey(curR);
		Relation newRel = Relation.getRelationByKey(newR);
		
		String curOrigRelID = curRel.getOriginalRelation().getRelationIdVal();
		String newOrigRelID = newRel.getOriginalRelation().getRelationIdVal();
		
		return curOrigRelID.equals(newOrigRelID);
    }
    protected boolean isCorresponding(Component curComp,Component newComp)
    {
    	// A target component that already has an AP id is an existing item, so it is never chosen
    	// as a copy target.
    	String newApID = newComp.getAPID();
    	if (newApID!=null&&newApID.length()>0) 
    	{
    		// a current component from current offer cannot equal to a component which already exists and needs not to be configured
    		return false;
    	}
    			
		return isOrigRelIDEqual(curComp.getrelationID(), newComp.getrelationID());
    }
    protected void performActionOnComponent(Component curComp, Component newComp)
    {
		// The target component takes over the current AP id, service id and instance id and is
		// marked assigned, and its AP id is recorded as transferred.
		String curCompApId = curComp.getAPID();
		newComp.setAPID(curCompApId);
		newComp.setserviceID(curComp.getserviceID());

		transferredItemsInCurrentlyReplacedProduct.add(curCompApId);
		transferredItems.add(curCompApId);
		
		// NONE only when relation id, relation definition version and catalog version all match;
		// any difference makes it RO.
		if (curComp.getrelationID().equals(newComp.getrelationID())
				&&curComp.getRelationDefinition().getversionID().equals(newComp.getRelationDefinition().getversionID())
				&&curComp.getCatalogItem().getversionID().equals(newComp.getCatalogItem().getversionID()))
		{	
			newComp.setaction(ItemActionTP.NONE.getCode());
		}
		else 
		{
			newComp.setaction(ItemActionTP.RO.getCode());
		}
		performActionOnItemDetails(curComp, newComp);
    
		newComp.setassignedAsInt(1);
		newComp.setinstanceId(curComp.getinstanceId());			
    }
    protected Component createComponentFromRepository(Component repCorrComp)
    {
		Component newComp = null;
		// Example: available quantity 3 clones the repository component, leaves it at 2 and gives
		// the clone 0; available quantity 0 returns null.
		int availableQty = repCorrComp.getavailableQuantityAsInt();
		if (availableQty>0)
		{
			try {
				newComp = (Component)CloneConfiguration.cloneSerializable(repCorrComp);
			} catch (Exception e) {
				throw new CoreRuntimeException(e.getMessage());
			}
			repCorrComp.setavailableQuantityAsInt(availableQty-1);
			newComp.setavailableQuantityAsInt(0);
		}
		return newComp;
    }
    protected void setActionRecursively(Component comp, String action)
    {
    	// Sets the action on this component, its price plans and every descendant component.
    	comp.setaction(action);
    	TypedCollection childComps = comp.getComponent();
    	for (Iterator iter = childComps.iterator(); iter.hasNext();)
    	{
    		Component childComp = (Component)iter.next();
    		setActionRecursively(childComp, action);
    	}
		TypedCollection pricePlans = comp.getPricePlan();
		for (Iterator iter = pricePlans.iterator(); iter.hasNext();)
    	{
			PricePlan pp = (PricePlan)iter.next();
			pp.setaction(action);
    	}
    }
    //will not be used
    private void removeNewFromPrevCall(String productCID) {
		// Removes at most one product: the first target product with the given CID whose action
		// type is PR.
		if (Initializer.isOldNPCFoundation())
		{
			for(Iterator<NegotiatedProduct> it = newNegOffer.getProducts().iterator();it.hasNext();) 
			{
				NegotiatedProduct negProd = it.next();
				if (negProd.getProductRoot().getRelationToFather().getchildId().equals(productCID) &&
					negProd.getActionType() == ActionTypeTP.PR) {
					it.remove();
					break;
				}
			}		
		}
		else
		{
			for(Iterator<NPCMainNode> it = newOfferNode.getProducts().iterator();it.hasNext();) 
			{
				NPCMainNode negProd = it.next();
				if (negProd.getRelationToOffer().getchildId().equals(productCID) && negProd.getOaType() == ActionTypeTP.PR) 
				{
					it.remove();
					break;
				}
			}
		}
	}
    protected MultiReplaceOffer getMultiReplaceOfferActivity()
    {
    	// Throws ClassCastException when the activity is not a MultiReplaceOffer; returns null
    	// when there is no activity.
    	return (MultiReplaceOffer)activity;
    }
    
    //new foundation members
	protected ROParamsIfc roParamsIfc;
	/**
	 * Source offer on the new-foundation path; its products are indexed by
	 * initCurrentNegProdsByApID.
	 */
	private OfferNode currentOfferNode;
	/**
	 * Target offer on the new-foundation path; created by restart or supplied by setNewOfferNode.
	 */
	private OfferNode newOfferNode;
	
	public OfferNode getCurrentOfferNode() {
		return currentOfferNode;
	}
	public void setCurrentOfferNode(OfferNode currentOfferNode) {
		this.currentOfferNode = currentOfferNode;
	}
	public OfferNode getNewOfferNode() {
		return newOfferNode;
	}
	public void setNewOfferNode(OfferNode newOfferNode) {
		this.newOfferNode = newOfferNode;	
		// Recomputes the target capacity, which reads roParamsIfc, so init must have run first.
		resetTargetOffersProductAvailabilityMap();
	}    

    protected void replaceConfiguration(NPCMainNode curMainNode, NPCMainNode newMainNode) 
    {
		// Unlike the DynamicProduct overload, no catalog-version check changes the product action
		// afterwards.
		handleComponentRec(curMainNode, newMainNode);        	
    }
    
	private void fillTransferredItemsMap(NPCNode productNode)
	{
		// Registers the node and, recursively, each child component or price plan that has an item
		// and an AP id and is not removed, in the activity's transferred-node map; the cast
		// assumes a MultiReplaceOffer activity.
		if (productNode.getItem()!=null)
			((MultiReplaceOffer)activity).getTransferredItemNodes().put(productNode.getAPId(),productNode);
		for (NPCNode childNode : productNode.getChildren() ) 
		{
			if (childNode.getItem()!=null&&childNode.getAPId()!=null&&(childNode.isComponent() || childNode.isPricePlan()) && !childNode.isRemoved())
			{
				fillTransferredItemsMap(childNode);
			}
		}
	}
	
	
	/**
	 * This function is used to resolve the offer key relevant for offerNode.
	 * If isNewOffer is true then the key is the cid of the offer
	 * Else, it's the cid of the offer prefixed by the ap id of the offer
	 * @param negOffer
	 * @param isNewOffer
	 * @return
	 */
	public static String getOfferKey(OfferNode negOffer, boolean isNewOffer)
	{
		// For an existing offer the AP id comes from its ApOffer; a new offer, or one without an
		// ApOffer, gives just the CID.
		String key = negOffer.getPcOffer().getCIdVal();
		String apID = null;
		if (!isNewOffer)
		{
			ApOffer apOffer = negOffer.getApOffer();
			if (apOffer!=null)
				apID = apOffer.getAPIdVal();
		}
		if (apID!=null)
			key = apID+"__"+key;
		return key;
	}

	
	
	@Override
	protected void updateStateOnAction(NPCNode curComp, NPCNode newComp)
	{
		// Records the AP id of the current node's item, if any, in both transferred sets.
		if (curComp.getItem()!=null)
		{
			transferredItemsInCurrentlyReplacedProduct.add(curComp.getItem().getAPIdVal());
			transferredItems.add(curComp.getItem().getAPIdVal());
		}
		// In RO-only mode the target node is also registered in roParamsIfc: a component under its
		// temporary id, and a price plan under its parent component's temporary id followed by its
		// catalog CID, for example "T7" + "PP1" gives "T7PP1".
		if (isROOnlyMode())
		{
			if (curComp.isComponent())
			{
				roParamsIfc.getTransferredNodesMapROOnlyMode().put(((NPCComponentNode)newComp).getTemporaryID(), newComp);
			}
			else if (curComp.isPricePlan())
			{
				roParamsIfc.getTransferredNodesMapROOnlyMode().put(
						((NPCComponentNode)newComp.getParent()).getTemporaryID()+newComp.getCatalogItem().getCIdVal(), newComp);
			}
		}		
	}
	
	@Override
	protected boolean isROOnlyMode()
	{
		// RO-only mode means the parameters do not support migration.
		return !roParamsIfc.isMigrateSupported();
	}
	
	@Override
	protected boolean isCorresponding(NPCNode curNode,NPCNode newNode)
	{
		// Target nodes that already carry an item are never chosen as copy targets. In RO-only
		// mode, components whose temporary ids are consumer ids are also excluded. All other nodes
		// match when their relations to the parent share an original relation id.
		if (newNode.getItem()!=null)
			return false;
		
		if (isROOnlyMode() && newNode.isComponent())
		{
			boolean isMadeByGUI = RTNTemporaryID.isConsumerID(((NPCComponentNode)newNode).getTemporaryID());
			if (isMadeByGUI)
				return false;
		}
		return curNode.getRelationToParent().getOriginalRelation().
		getRelationIdVal().equals(newNode.getRelationToParent().getOriginalRelation().getRelationIdVal());
	}	
	
	protected void initApIDAndQuantity(Map<String, NPCMainNode> curNegProdsByApID){
		
		// The maps are built only when both are empty, so maps supplied through the setters take
		// precedence over those derived from curProdApIDs2Transfer and productToOfferQuantityMap.
		if(apID2Relation.isEmpty() && relation2QuantityProducts.isEmpty()){
			for (String apID : curProdApIDs2Transfer) {
				NPCMainNode curNegProd = curNegProdsByApID.get(apID);
				String productCID = curNegProd.getRelationToOffer().getchildId();
				// Each product CID is turned into the target offer's relation for the same product
				// definition.
				Relation relation = getRelation(productCID);
				apID2Relation.put(apID, relation);
			}
			
			for (Map.Entry<String, Integer> productToOfferQuantityEntry : productToOfferQuantityMap.entrySet()) {
				Integer quantity = productToOfferQuantityEntry.getValue() ;
				String productCID = productToOfferQuantityEntry.getKey();
				Relation relation = getRelation(productCID);
				relation2QuantityProducts.put(relation,quantity);
			}
		}	
	
	}
	
	protected Relation getRelation(String sCid) {
		PcProductDefinition pcProdDef = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(sCid);
		return newOfferNode.getPcOffer().getRelationToProduct(pcProdDef);
	}
	
	protected void decreaseQuantity(Relation relation){
		// Relations without an entry are ignored; the count is not floored, and a zero or negative
		// count creates nothing later.
		if (relation2QuantityProducts.containsKey(relation)) {
			int quantity = relation2QuantityProducts.get(relation).intValue();
			quantity--;
			relation2QuantityProducts.put(relation, Integer.valueOf(quantity));
		}	
	}	
	
	
	private Map<String, NPCMainNode> initCurrentNegProdsByApID() {
		// Products without an AP id are keyed by their temporary id, so every current product gets
		// an entry.
		Map<String, NPCMainNode> curNegProdsByApID = new HashMap<String, NPCMainNode>();
		for (NPCMainNode negProd :  currentOfferNode.getProducts()) 
		{
			if (negProd.getAPId()!=null)
				curNegProdsByApID.put(negProd.getAPId(), negProd);
			else
				curNegProdsByApID.put(negProd.getTemporaryID(), negProd);
		}
		return curNegProdsByApID;
	}
	
	public ErrorCode executeNew(List<ObjectHolder> oBillingExceptionHList)
	{		
		// Builds the new-foundation target. For each transferred product it loads a target
		// product, or reuses one already in the target, then copies the configuration, runs rules
		// and inheritance, sets OA type and status, and quotes it. Afterwards it deducts products
		// already in the target from the relation quantities and loads the remaining new products.
		ErrorCode status = ErrorCode.successCN;
		MultiReplaceOffer mroAct = getMultiReplaceOfferActivity();
		Map<String, OmOrderAction> oaByApID=null;
		String orderID = null;
		// Without bound parameters there is nothing to read order actions, customer or order from,
		// so the call fails at once.
		if (roParamsIfc==null)
			return ErrorCode.errorCN;
		oaByApID = ReplaceOfferUtils.getOrderActionsByApIDMap(roParamsIfc.getOrderActions());
		Map<String, NPCMainNode> curNegProdsByApID = initCurrentNegProdsByApID();
		Map<String, List<NPCMainNode>> targetProductsByCID = new HashMap<String, List<NPCMainNode>>();
		boolean changeSubscriptionGroup = false;
		OmOrder order = roParamsIfc.getOrder();
		if (order!=null)
			orderID = order.getOrderUnitIdVal();
		// When target products are not loaded, the products already in the target are grouped by
		// CID so that each transferred product can take one unused product of its CID.
		if (!roParamsIfc.isLoadTargetProducts())		
			for (NPCMainNode tgtProd : newOfferNode.getProducts()) {
				String targetProdCID = tgtProd.getRelationToOffer().getchildId();
				List<NPCMainNode> tgtProducts = targetProductsByCID.get(targetProdCID);
				if (tgtProducts==null)
				{
					tgtProducts = new ArrayList<NPCMainNode>();
					targetProductsByCID.put(targetProdCID, tgtProducts);
				}
				tgtProducts.add(tgtProd);
			}		
		initApIDAndQuantity(curNegProdsByApID);
		
		// Go over all products that need to be transferred.
		// For each, load (or take from the target offer) the new product, transfer the current
		// configuration into it, set its OA type and status and quote it.
		for (Map.Entry<String, Relation> apID2RelationEntry : apID2Relation.entrySet()) {
			Relation relation = apID2RelationEntry.getValue();
			String apID = apID2RelationEntry.getKey();
			NPCMainNode curNegProd = curNegProdsByApID.get(apID2RelationEntry.getKey());
			// Computed only when there is an order; otherwise it stays false.
			if (order!=null)
				changeSubscriptionGroup = curNegProd.getItem().isChangeSubscriptionGroupOAInOfferProducts(orderID);			
			NPCMainNode newProd=null;
			if (roParamsIfc.isLoadTargetProducts())
			{
				loadConfiguration=(LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);		
				loadConfiguration.setActivateInitiationRules(true);
				if (mroAct!=null)
					loadConfiguration.setActivity(mroAct);
				else
					loadConfiguration.setActivityName(PCInitializer.getproductConfigurationActivityName());
				loadConfiguration.setCustomer(roParamsIfc.getCustomer());
				OmOrderAction omOA = null;
				if (apID2OmOrderAction!=null)
					omOA = apID2OmOrderAction.get(apID);

				// Without a subscription-group change, migration uses ReplaceOfferChange. RO-only
				// mode uses the type of an explicit OA for the AP id; failing that it uses CH, or
				// the type of the order action found by AP id when that action is not a cease.
				if (!changeSubscriptionGroup)
				{
					if (!isROOnlyMode())
						loadConfiguration.setOaType(ActionTypeTP.ReplaceOfferChange);
					else 
					{
						if (omOA!=null)
							loadConfiguration.setOaType(omOA.getorderTypeName());
						else
						{
							ActionTypeTP.ActionType actionTypeToSet = ActionTypeTP.CH;
							if (oaByApID!=null&&omOA==null)
							{
								omOA = oaByApID.get(apID);
								if (omOA!=null&&!OaNameGroup.getInstance().isCeaseOA(omOA.getOrderTypeNameVal()))
									actionTypeToSet = omOA.getOrderTypeNameVal();
							}
							loadConfiguration.setOaType(actionTypeToSet);
						}
					}
				}
				else
				{
					loadConfiguration.setOaType(ActionTypeTP.ChangeSubscriptionGroup);
					// With a subscription-group change, inheritance is skipped during the load and
					// run after the copy instead.
					loadConfiguration.setRunInheritance(false);
				}
				loadConfiguration.setOrder(order);			
				loadConfiguration.setProduct2OfferRelaiton(relation);
				loadConfiguration.setQuoteOnLoad(false);
				// Overrides the earlier setting: initiation rules run during the load only when
				// they are not deferred until after the replace.
				loadConfiguration.setActivateInitiationRules(!isRunInitRulesOnTargetAfterReplace);
				preLoadConfigurationHook();
				loadConfiguration.execute();
				postLoadConfigurationHook();
				newProd = loadConfiguration.getMainNode();
				// A failed load abandons the whole run and returns an error, leaving earlier
				// products already added.
				if (newProd==null)
					return ErrorCode.errorCN;  
				newProd.setOrderAction(omOA);
				newOfferNode.addProduct(newProd);
			}
			else
			{
				String productCID = curNegProd.getRelationToOffer().getchildId();
				List<NPCMainNode> targetProds = targetProductsByCID.get(productCID);
				if (targetProds!=null)
				{
					Iterator<NPCMainNode> tgtProdsITR = targetProds.iterator();
					if (tgtProdsITR.hasNext())
					{
						newProd = tgtProdsITR.next();
						if (!changeSubscriptionGroup)
						{
							if (!isROOnlyMode())
								newProd.setOaType(ActionTypeTP.ReplaceOfferChange);
							else
								newProd.setOaType(ActionTypeTP.CH);
						}
						else
							newProd.setOaType(ActionTypeTP.ChangeSubscriptionGroup);
						// Removing the reused product from its CID bucket makes the next current
						// product of that CID take the next one.
						tgtProdsITR.remove();
					}
				}
			}
			// All nodes of the new product are first marked AUTO_ADDED and the main node NA; the
			// configuration copy then runs on that default tree.
			updateItemActionTypeOnDefaultConfigNode(newProd);
			// A fresh per-product set is registered before the copy because updateStateOnAction
			// adds to it.
			transferredItemsInCurrentlyReplacedProduct = new HashSet<String>();
			transferredItemsInProduct.put(curNegProd.getAPId(), transferredItemsInCurrentlyReplacedProduct);
			replaceConfiguration(curNegProd, newProd);
			runInitRulesOnTargetAfterReplace(newProd);
			setOATypeOnNewMainNode(oaByApID, newProd);
			if (mroAct!=null){
				mroAct.getLatestConfigMap().put(newProd.getAPId(), newProd);
				mroAct.removeFromRevertedNodesAPIDsSet(curNegProd);
			}
			if (changeSubscriptionGroup)
				runInheritance(newProd);
			if (activity!=null)
				fillTransferredItemsMap(newProd);			
			// The status normally starts from the product's final status. When the product has an
			// OA and its AP id has an order action, the previous item version's status is used
			// instead, and the transition on the product's OA type gives the new status. A null
			// transition leaves the status unchanged.
			APStatusTP.APStatus currentStatus = newProd.getFinalStatusVal(); 
			if (newProd.getOrderAction()!=null&&oaByApID.containsKey(newProd.getAPId()))
			{
				ApItem prevItem = newProd.getItem().getPreviousItem();
				if (prevItem!=null)
					currentStatus = prevItem.getFinalStatusVal();
			}
			APStatusTP.APStatus newStatus = OaStateTransition.getOaStateTransition().getNextState(currentStatus,null,newProd.getOaType());
			if (newStatus!=null)
				newProd.setItemStatus(newStatus);
			if (doQuote)
			{
				quoteProduct = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
				quoteProduct.setCurrency(newProd.getMlCustomer().getCurrencyVal());
				quoteProduct.setMainNode(newProd);
				quoteProduct.setOrder(order);
				quoteProduct.setServiceRequiredDate(roParamsIfc.getServiceRequiredDate());
				preQuoteProductHook();
				quoteProduct.execute();
				postQuoteProductHook();
			}		
		}
		// Deduct the products already in the new offer from the quantity of the associated relation.
		List<String> encItems = new ArrayList<String>();
		// Existing AP products of the target lower their relation's quantity only when
		// reduceExistingProductsFromRelationQuantity is set; their AP ids are kept so the next
		// loop does not count them twice.
		if (newOfferNode.getApOffer()!=null&&reduceExistingProductsFromRelationQuantity)
		{
			List<ApItem> prodItems = newOfferNode.getApOffer().getProducts();
			for (ApItem prodItem : prodItems) 
			{
				encItems.add(prodItem.getAPIdVal());
				String productCID = prodItem.getProductDefinitionIdVal();
				Relation relation = getRelation(productCID);
				decreaseQuantity(relation);
			}
		}
		for (NPCMainNode prod : newOfferNode.getProducts()) 
		{
			if (prod.getItem()!=null&&encItems.contains(prod.getItem().getAPIdVal())) 
				continue;			
			Relation relation = prod.getRelationToOffer();
			decreaseQuantity(relation);
		}
		//
		// loop over products that need to be created since they do no appear in any 
		// of the target offers so far, create the minimum quantity of them, according to relation quantity.
		//
		for (Map.Entry<Relation, Integer> relation2QuantityEntry : relation2QuantityProducts.entrySet()) {
			Relation relation = relation2QuantityEntry.getKey();
			int quantity = relation2QuantityEntry.getValue();
		
			for (int i = 0; i < quantity; i++) {
				loadConfiguration=(LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);		
				loadConfiguration.setActivateInitiationRules(true);
				if (mroAct!=null)
					loadConfiguration.setActivity(mroAct);
				else
					loadConfiguration.setActivityName(PCInitializer.getproductConfigurationActivityName());
				loadConfiguration.setCustomer(roParamsIfc.getCustomer());			
				loadConfiguration.setOaType(ActionTypeTP.PR);
				loadConfiguration.setOrder(order);			
				loadConfiguration.setProduct2OfferRelaiton(relation);
				loadConfiguration.setQuoteOnLoad(doQuote);
				preLoadConfigurationHook();
				loadConfiguration.execute();
				postLoadConfigurationHook();
				NPCMainNode newMainNode = loadConfiguration.getMainNode();			
				newOfferNode.addProduct(newMainNode);
			}
		}
		
		if (activity!=null)
			activity.setPassedGetReplaceOfferResultsService(true);
		return status;
	}
	/**
	 * Empty extension point called right after each product quote.
	 */
	protected void postQuoteProductHook() {
		
		
	}
	/**
	 * Empty extension point called right before each product quote.
	 */
	protected void preQuoteProductHook() {
		
		
	}
	protected ErrorCode runInheritance(NPCMainNode mainNode) {
		
		// Runs product inheritance on the given main node under the handler's activity and returns
		// its result code.
		RunProductInheritance runProductInheritance = (RunProductInheritance)Factory.CreateAnon(RunProductInheritance.class);
		runProductInheritance.setActivity(activity);
		runProductInheritance.setMainNode(mainNode);
		return runProductInheritance.execute();
	}
	protected void runInitRulesOnTargetAfterReplace(NPCMainNode newProd) {
		
		// Runs the INITIATION validation stage on the new product only when rules were deferred
		// past the load.
		if (isRunInitRulesOnTargetAfterReplace)
		{
			CheckRules checkRules = (CheckRules)Factory.CreateAnon(CheckRules.class);
			checkRules.setMainNode(newProd);
			checkRules.setValidationStage(ValidationStageTP.INITIATION);
			preCheckRuleHook();
			checkRules.execute();
			postCheckRuleHook();
			
		}
	}
	/**
	 * Empty extension point called right after the deferred initiation rules.
	 */
	protected void postCheckRuleHook() {
		
	}
	/**
	 * Empty extension point called right before the deferred initiation rules.
	 */
	protected void preCheckRuleHook() {
		
	}
	protected void setOATypeOnNewMainNode(Map<String, OmOrderAction> oaByApID,
			NPCMainNode newProd) {
		// A non-cease order action gives its own type to the product. A cease action whose
		// pre-replace OA id differs from its own unit id gives the type of that earlier order
		// action. In other cases only the order action is set and the OA type stays.
		OmOrderAction oa = oaByApID.get(newProd.getAPId()); 
		if (oa!=null)
		{
			newProd.setOrderAction(oa);
			if (!OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal()))
				newProd.setOaType(oa.getOrderTypeNameVal());
			else if (null!=oa.getOrderActionIDBeforeReplaceOfferVal()&&
					!oa.getOrderUnitIdVal().equals(oa.getOrderActionIDBeforeReplaceOfferVal()))
			{
				OmOrderAction origOA = OmOrderAction.getOrderActionByUnitId(oa.getOrderActionIDBeforeReplaceOfferVal());
				newProd.setOaType(origOA.getOrderTypeNameVal());
			}
		}
	}
	
	protected void updateItemActionTypeOnDefaultConfigNode(NPCMainNode newProd) {
		// The order matters: the recursive call also marks the main node, so it is reset to NA
		// afterwards.
		newProd.setItemActionTypeRecursively(ItemActionTypeTP.AUTO_ADDED); 
		newProd.setItemActionType(ItemActionTypeTP.NA);
	}
	private Map<String, Integer> getProductAvailabilityMap()
	{
		return targetOffersProductAvailabilityMap ;
	}
	public boolean tryToTransferOrSetErrorOptionally(String cid, int quantity,boolean setError) {
		// Example: availability 2 and quantity 2 succeeds and leaves 0; quantity 3 fails and, with
		// setError true, sets the error flag.
		boolean wasSuccess = checkAvailabilityInTargetOffer(cid, quantity);
		if (wasSuccess)
			updateAvailabilityMap(cid, quantity);
		else if (setError)
			setError(true);
		return wasSuccess;
	}
	/**
	 * Empty extension point called right before each LoadConfiguration run.
	 */
	protected void preLoadConfigurationHook() {
		
		
	}
	/**
	 * Empty extension point called right after each LoadConfiguration run.
	 */
	protected void postLoadConfigurationHook() {
		
		
	}
	
	@Override
	protected void transferNodesAsChildren(List<NPCNode> nodesToBeTransferred,NPCNode targetParentNode, List<Relation> newSubRels,
			Map<String, List<NPCNode>> allTargetChildNodeWithRelationIDMap) 
	{
		// Each current child is matched to the first unused target child that has the same
		// original relation id. Children under a main node without an OA are skipped unless they
		// are components or price plans. A child with no match gets a newly created node when
		// possible, and otherwise is handled as missing.
		for (NPCNode curChildNode : nodesToBeTransferred) 
		{
			if (curChildNode.getMainNode().getOrderAction()==null&&!curChildNode.isComponent()&&!curChildNode.isPricePlan())
				continue;
			boolean isNewExist = false;
			String curChildNodeRelationID = curChildNode.getRelationToParent().getOriginalRelation().getRelationIdVal();
			if (allTargetChildNodeWithRelationIDMap.containsKey(curChildNodeRelationID)) 
			{
				// Matched target nodes are consumed from the map, and a relation id disappears
				// once its list is empty, so a leftover entry means unmatched target children.
				NPCNode newChildNode = allTargetChildNodeWithRelationIDMap.get(curChildNodeRelationID).remove(0);
				setItemActionTypeOnTargetNode(newChildNode);				
				if (allTargetChildNodeWithRelationIDMap.get(curChildNodeRelationID).size() == 0) 
				{
					allTargetChildNodeWithRelationIDMap.remove(curChildNodeRelationID);
				}
				isNewExist = true;		
				if (curChildNode.isComponent())
					handleComponentRec((NPCComponentNode)curChildNode, (NPCComponentNode)newChildNode);
				else
					replacePricePlan((NPCPricePlanNode)newChildNode, (NPCPricePlanNode)curChildNode);				
			}
			if (!isNewExist) 
			{
				isNewExist = createNewChildNodeIfNotExist(curChildNode, targetParentNode, newSubRels);
			}
			if (!isNewExist) {
				handleMissingNode(curChildNode,targetParentNode);
			}
		}
		// Unmatched target children whose status differs from their main node's status are aligned
		// to it, together with their whole subtree.
		if (!allTargetChildNodeWithRelationIDMap.isEmpty()) {
			Set entrySet = allTargetChildNodeWithRelationIDMap.entrySet();
			Iterator itr = entrySet.iterator();
			while(itr.hasNext()) {
		        Map.Entry entry = (Map.Entry)itr.next();
		        ArrayList<NPCNode> newNodeList = (ArrayList<NPCNode>) entry.getValue();
		        for (NPCNode newChild : newNodeList) {
					if (newChild.getItemStatus()!=newChild.getMainNode().getItemStatus())
						setNodeStatusRec(newChild);					
				}
		     }
		}		
	}
	/**
	 * update itemActionType on newChildNode, should be overriden in subclasses if necessary.
	 * @param newChildNode
	 */
	@Override
	protected void setItemActionTypeOnTargetNode(NPCNode newChildNode) {
		// Default marks the matched target node NA.
		newChildNode.setItemActionType(ItemActionTypeTP.NA);
	}
	
	protected void setNodeStatusRec(NPCNode node) {
		// Copies the main node's status onto this node and every descendant; a null node is
		// ignored.
		if (node!=null) {
			node.setItemStatus(node.getMainNode().getItemStatus());
			for (NPCNode childNode : node.getChildren()) 
				setNodeStatusRec(childNode);
		}
	}
}
