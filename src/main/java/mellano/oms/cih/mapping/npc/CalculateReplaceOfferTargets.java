/*
 * Works out, for each source product in a replace-offer operation, which target offers can still
 * take it. executeImpl runs the pre hook, then getAvailableTargetsForSourceProducts, then the post
 * hook. mapTargetOfferNodes4ProductsROOnlyMode computes each target offer's remaining quantity per
 * product catalog id, skipping existing products that are themselves sources, and then links each
 * eligible source to the matching offer entries. filterTargetsForROOnlyMode narrows those links by
 * offer-to-offer relations. The results go to srcNodes2AvailableTargetsMap, and when system
 * resolve is on, sources with a single target that has enough room also go to
 * systemResolvedTargetOffers.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalculateReplaceOfferTargets extends InnerServiceBase {
	//INPUT
	protected Set<NPCMainNode> 							sourceProducts = new HashSet<NPCMainNode>();
	protected Set<OfferNode> 							targetOffers = new HashSet<OfferNode>();
	protected boolean 									systemResolve = false;
	/**
	 * Filled while the sources are grouped, keeping the first source node seen for each AP id.
	 */
	protected Map<String, NPCMainNode>					apIDMainNodeMap = new HashMap<String, NPCMainNode>();
	protected MultiReplaceOffer 						mroActivity;
	
	//OUTPUT
	protected Map<NPCMainNode, List<OfferNode>>			srcNodes2AvailableTargetsMap = new HashMap<NPCMainNode, List<OfferNode>>();
	/**
	 * Filled only when system resolve is on.
	 */
	protected Map<NPCMainNode, OfferNode>				systemResolvedTargetOffers = new HashMap<NPCMainNode, OfferNode>();
	

	public CalculateReplaceOfferTargets() {
	}
	
	// output getters
	public Map<NPCMainNode, List<OfferNode>> getSrcNodes2AvailableTargetsMap() {
		return srcNodes2AvailableTargetsMap;
	}
	
	public Map<NPCMainNode, OfferNode> getSystemResolvedTargetOffers() {
		return systemResolvedTargetOffers;
	}

	//Input setters
	public void setSourceProducts(Collection<NPCMainNode> sourceProducts) {
		this.sourceProducts.clear();
		this.sourceProducts.addAll(sourceProducts);
	}
	
	public void setTargetOffers(Collection<OfferNode> targetOffers) {
		this.targetOffers.clear();
		this.targetOffers.addAll(targetOffers);
	}
	
	public void setPerformSystemResolve(boolean systemResolve) {
		this.systemResolve = systemResolve;
	}
	
	public void setMroActivity(MultiReplaceOffer mroActivity){
		this.mroActivity = mroActivity;
	}
	
	//INNER STRUCTURES
	
	public static class OfferAvailableQuantityForProduct {
		private OfferNode 	offerNode;
		private String	productCID;
		private int			availableQuantity4Product; 
		
		/**
		 * One instance is created for each target offer and product catalog id with positive room.
		 * The class does not override equals, so map lookups by it use identity, and every source
		 * matched to the same offer and id shares one key.
		 */
		public OfferAvailableQuantityForProduct( OfferNode iOfferNode, String iProductCID, int iAvailableQuantity4Product) {
			this.offerNode = iOfferNode;
			this.productCID = iProductCID;
			this.availableQuantity4Product = iAvailableQuantity4Product;
		}

		public int getAvailableQuantity4Product() {
			return availableQuantity4Product;
		}

		public String getProductCID() {
			return productCID;
		}

		public OfferNode getOfferNode() {
			return offerNode;
		}
	}

	/**
	 * The returned status comes only from the calculation; the hooks cannot change it.
	 */
	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		
		preCalculateOperationsHook();
		
		status = getAvailableTargetsForSourceProducts();
		
		postCalculateOperationsHook();
		
		return status;
	}
	
	/**
	 * For each source product creates a list of matching targets.
	 */
	protected ErrorCode getAvailableTargetsForSourceProducts() {
		ErrorCode status = ErrorCode.successCN;
		//create a hashset of all the source product CIDs, 
		//and fetch their possible list of targets
		
		//key: source product cid, 
		Map<String, List<NPCMainNode>> sourceProdsByCID = new HashMap<String, List<NPCMainNode>>(); 
		for (NPCMainNode srcProd : sourceProducts) {
			String srcProdCID = srcProd.getCatalogItem().getCIdVal();
			if (!sourceProdsByCID.containsKey(srcProdCID))
				sourceProdsByCID.put(srcProdCID, new ArrayList<NPCMainNode>());
			
			// Only the first node for each AP id is kept.
			if (!apIDMainNodeMap.containsKey(srcProd.getAPId())) {
				apIDMainNodeMap.put(srcProd.getAPId(), srcProd);
			}
			sourceProdsByCID.get(srcProdCID).add(srcProd);
		}
		
		//key: source product(nodes), value: List of target offers
		Map<NPCMainNode, List<OfferAvailableQuantityForProduct>> targetOffers4PTR = new HashMap<NPCMainNode, List<OfferAvailableQuantityForProduct>>();
		
		//inverse map of targetOffers4PTR
		//key: targetOffer with product CID, available quantity for product and the related Ap offer, value: List of PTR nodes
		Map<OfferAvailableQuantityForProduct, List<NPCMainNode>> sourcePTRs4Offers = new HashMap<CalculateReplaceOfferTargets.OfferAvailableQuantityForProduct, List<NPCMainNode>>();

		// If this returns an error early, the loop below still publishes whatever sources were
		// mapped before the failure.
		status = mapTargetOfferNodes4ProductsROOnlyMode(targetOffers4PTR, sourcePTRs4Offers);
		
        for (Map.Entry<NPCMainNode, List<OfferAvailableQuantityForProduct>> ptrPossibleTargetsEntry: targetOffers4PTR.entrySet()) {
        	
        	//filter targets per RO filtering
        	List<OfferAvailableQuantityForProduct> availableTargets = filterTargetsForROOnlyMode(ptrPossibleTargetsEntry.getKey(), ptrPossibleTargetsEntry.getValue());
        	
        	List<OfferNode> availableTargetOffers= new ArrayList<OfferNode>(availableTargets.size());
			for (OfferAvailableQuantityForProduct target : availableTargets)
				availableTargetOffers.add(target.getOfferNode());
        	
        	//system resolve check
        	if (systemResolve && availableTargets.size() == 1) {
        		OfferAvailableQuantityForProduct oaqfp = availableTargets.get(0);
        		List<NPCMainNode> ptrList = sourcePTRs4Offers.get(oaqfp);
        		if (ptrList.size() <= oaqfp.getAvailableQuantity4Product())
        			systemResolvedTargetOffers.put(ptrPossibleTargetsEntry.getKey(), oaqfp.getOfferNode());
        	}
        	
        	srcNodes2AvailableTargetsMap.put(ptrPossibleTargetsEntry.getKey().getMainNode(), availableTargetOffers);
        }
		
		return status;
	}
	
	/**
	 * For each target offer node (offer provided in RO only mode), 
	 * sets the map of product names and available quantities within this target offer
	 */
	protected ErrorCode mapTargetOfferNodes4ProductsROOnlyMode(Map<NPCMainNode, List<OfferAvailableQuantityForProduct>> targetOffers4PTR, 
																				Map<OfferAvailableQuantityForProduct, List<NPCMainNode>> sourcePTRs4Offers) {
		ErrorCode status = ErrorCode.successCN;
		
		Map<OfferNode, Map<String, OfferAvailableQuantityForProduct>> tgtOfferProdCidQtyMap = new HashMap<OfferNode, Map<String,OfferAvailableQuantityForProduct>>();
		// Holds the sources' AP ids so the quantity count leaves the sources out.
		Set<String> apIDMainNodeMap = new HashSet<String>();
		
		for (NPCMainNode ptr : sourceProducts) {
			apIDMainNodeMap.add(ptr.getAPId());
		}
		
		for (OfferNode tgtOffer : targetOffers) {
	    	//add to tgtOfferProdCidQtyMap
        	if (!tgtOfferProdCidQtyMap.containsKey(tgtOffer))
        		tgtOfferProdCidQtyMap.put(tgtOffer,new HashMap<String, OfferAvailableQuantityForProduct>());
        	
        	ListSet rels = tgtOffer.getPcOffer().getSubRelations();
        	Iterator it =rels.iterator();
        	
        	while (it.hasNext()) {	
        		Relation r = (Relation)it.next();
        		// Only product children of the offer carry a quantity limit to check.
        		if (r.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
        			//if product, check the available quantity (maxQ - existing products)
        			 String prodCID = r.getchildId();
        			 int maxQ = r.getMaximumQuantityVal();
        			 int existingQ = calcExistingProductQuantityInOfferROOnlyMode(tgtOffer, prodCID, apIDMainNodeMap);
        			 // For example, a maximum of 3 with one existing product leaves 2. A result of
        			 // 0 or less creates no entry, so that offer cannot take that product.
        			 int availQ = maxQ - existingQ;
        			 
        			 if (availQ  > 0){
        				 	OfferAvailableQuantityForProduct paq4p = new OfferAvailableQuantityForProduct(tgtOffer, prodCID, availQ);
        	        		// When several relations share a product id, the first one kept wins.
        	        		if (!tgtOfferProdCidQtyMap.get(tgtOffer).containsKey(prodCID))
        	        			tgtOfferProdCidQtyMap.get(tgtOffer).put(prodCID, paq4p);
        					}
        		}        		
        	}
			
		}

		for (NPCMainNode ptr : sourceProducts) {
			ApItem mainItem = ptr.getItem();
			boolean hasPendingFutureOrParticualrOA = false;
			boolean hasMultipleOAOnProduct = false;
			//check if pending future OA
			if (mroActivity!=null && mainItem!=null && mainItem.getVersionStateVal() == APStateTP.OR) 
				hasPendingFutureOrParticualrOA = mainItem.getService_Misc().hasPendingFutureOrParticularOAs(mroActivity.getorderActionRef().getorder());
			// A product loaded into more than one order action is also excluded.
			if (mroActivity != null && NPCUtils.getInstance().isLoadForMultipleProduct(mroActivity.getProductsInMoreThanOneOA(),ptr.getAPId())) {
				hasMultipleOAOnProduct = true;
			}
			boolean isNextAvailabeState = true;
			
			// For an SU product, a missing activity fails the whole calculation at once and leaves
			// the later sources unmapped. With an activity, a product that was not transferred
			// must have a CH transition from its final status.
			if (ptr.getItemStatus() == APStatusTP.SU) {
				if (mroActivity == null) {
					status = ErrorCode.errorCN;
					return status;
				}
			  	else {
					if (!mroActivity.getTransferredItemNodes().containsKey(ptr.getAPId())) {
						APStatusTP.APStatus newStatus = OaStateTransition.getOaStateTransition().getNextState(ptr.getFinalStatusVal(),
								null, ActionTypeTP.CH);
						if (newStatus == null)
							isNextAvailabeState = false;
					}}
			 	 
			}

			// For a CE product, the CH transition is checked from the previous item's final
			// status.
			if (ptr.getItemStatus() == APStatusTP.CE) {
				ApItem prevItem = ptr.getItemVal().getPreviousItem();
				APStatusTP.APStatus newStatus = OaStateTransition.getOaStateTransition().getNextState(prevItem.getFinalStatusVal(),
						null, ActionTypeTP.CH);
				if (newStatus == null)
					isNextAvailabeState = false;
			}

			if (isNextAvailabeState && !hasPendingFutureOrParticualrOA && !hasMultipleOAOnProduct) {
				if (!targetOffers4PTR.containsKey(ptr)) {
					targetOffers4PTR.put(ptr, new ArrayList<OfferAvailableQuantityForProduct>());
				}

				for (Map.Entry<OfferNode, Map<String, OfferAvailableQuantityForProduct>> tgtofferEntry : tgtOfferProdCidQtyMap.entrySet()) {
					// fetch the main node product  					
					String productCID = ptr.getMainNode().getRelationToParent().getPARENTVal().getCIdVal();
					// fetch the targetOffer node. block in case the product
					// name is not in tgtOffer
					if (tgtofferEntry.getValue().containsKey(productCID)) {
						OfferAvailableQuantityForProduct oaqf4p = tgtofferEntry.getValue().get(productCID);
						if (!sourcePTRs4Offers.containsKey(oaqf4p))
							sourcePTRs4Offers.put(oaqf4p, new ArrayList<NPCMainNode>());
						targetOffers4PTR.get(ptr).add(oaqf4p);
						sourcePTRs4Offers.get(oaqf4p).add(ptr);
					}
				}

				if (OaNameGroup.getInstance().isProvideOA(ptr.getMainNode().getOaType())) {
					
				}						
			} 
			else {
				// Ineligible sources still get an empty entry, so they appear in the output with
				// no targets.
				targetOffers4PTR.put(ptr, new ArrayList<OfferAvailableQuantityForProduct>());	
			}
		}
		return status;
	}
	
	/**
	 * For an offer counts how many products of a certain product CID already exist in this offer in RO only mode,
	 * ignoring the source products
	 */
	protected int calcExistingProductQuantityInOfferROOnlyMode(OfferNode negOffer, String prodCID, Set<String> srcMainNodeApids) {
		
		//APs already counted from the offer, so the node products are not counted twice
		Set<String> targetOfferApIDs= new HashSet<String>();
		
		// Counts persisted products first and records their AP ids, then counts node products not
		// already seen. For example, persisted A and B of the id plus node products B and C, with
		// A as a source, give 2 (B and C).
		int retVal = 0;
		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null) {
			ListSet prods = apOffer.getProducts();
			Iterator it = prods.iterator();
			while(it.hasNext()) {
				ApItem prod = (ApItem) it.next();
				// A persisted product counts when it is not a source, has the requested definition
				// id, and is not a pure provide that was replaced at offer level.
				if (!srcMainNodeApids.contains(prod.getAPIdVal()) && prod.getProductDefinitionIdVal().equals(prodCID) && !isOAProvideAndReplacedOnOfferLevel(prod)) {
					targetOfferApIDs.add(prod.getAPIdVal());
					retVal++;
				}
			}
		}
		
		for (NPCMainNode negProd : negOffer.getProducts()) {
			// A node product counts only when its AP id is neither a source nor already counted,
			// its relation child id matches, and it is not a pure provide that was replaced at
			// node level.
			if (!srcMainNodeApids.contains(negProd.getAPId()) && !targetOfferApIDs.contains(negProd.getAPId())&&  negProd.getRelationToOffer().getchildId().equals(prodCID) && !isOAProvideAndReplacedOnNodeLevel(negProd))
				retVal++;
		}
		
		return retVal;
		
	}
	
	protected List<OfferAvailableQuantityForProduct> filterTargetsForROOnlyMode(NPCMainNode ptr,
			List<OfferAvailableQuantityForProduct> availableTargets) {
		
		// Without the offer-to-offer restriction for the main node's order action type, the list
		// is returned unchanged.
		if (!OmHooks.isOfferToOfferRestricted(ptr.getMainNode().getOaType()))
			return availableTargets;
		
		List<OfferAvailableQuantityForProduct> filteredAvailableTargets = new ArrayList<OfferAvailableQuantityForProduct>();
		ProductOfferDefinition pcSrcOffer = (ProductOfferDefinition)ptr.getMainNode().getRelationToOffer().getPARENTVal();
		Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> offerRelations = pcSrcOffer.mapPcOfferToOffersByRoles();
		
		Set<String> relatedTargetOffersCIDs = new HashSet<String>(); 
		
		// Related offer ids are gathered across all roles, so the role itself plays no part in the
		// filtering.
		for (List<PcOfferToOffers> relsList : offerRelations.values()) {
			for (PcOfferToOffers rel : relsList) {
				relatedTargetOffersCIDs.add(rel.gettargetOfferCID());
			}
		}
		
		for (OfferAvailableQuantityForProduct oaqfp : availableTargets) {
			String offerCID = oaqfp.getOfferNode().getPcOffer().getCIdVal();
			ApOffer apOffer = oaqfp.getOfferNode().getApOffer(); 
			// A target whose persisted offer has the same AP id as the source's current offer is
			// dropped.
			if (apOffer!= null && ptr.getMainNode().getOfferNode().getApOffer().getAPIdVal().equals(oaqfp.getOfferNode().getApOffer().getAPIdVal())) 
				continue; 
			if ( !relatedTargetOffersCIDs.contains(offerCID)) 
				continue; 
			filteredAvailableTargets.add(oaqfp);
			
		}
		
		return filteredAvailableTargets;
	}

	private boolean isOAProvideAndReplacedOnOfferLevel(ApItem prod) {
		// True for a pure provide order action whose id equals the id recorded before the offer
		// replacement; such products are left out of the counts.
		if (OaNameGroup.getInstance().isPureProvideOA(prod.getOrderActionType())
				&& prod.getOrderActionVal() != null && prod.getOrderActionIdVal().equals(prod.getOrderActionVal().getOrderActionIDBeforeReplaceOfferVal())) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOAProvideAndReplacedOnNodeLevel(NPCMainNode negProd) {
		// At node level a pure provide also counts as replaced when the node has no item.
		if (OaNameGroup.getInstance().isPureProvideOA(negProd.getOrderActionType())
				&&   (negProd.getItemVal() == null ||  ( negProd.getOrderActionVal() != null && negProd.getOrderActionVal().getorderUnitId().equals(negProd.getOrderActionVal().getOrderActionIDBeforeReplaceOfferVal())))) { 
			return true;
		}
		
		return false;
	}
	
	/**
	 * Empty extension points that executeImpl runs before and after the calculation.
	 */
	protected void preCalculateOperationsHook(){
		
	}
	
	protected void postCalculateOperationsHook(){
		
	}
}
