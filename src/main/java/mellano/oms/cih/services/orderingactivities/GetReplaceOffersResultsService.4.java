package mellano.oms.cih.services.orderingactivities;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase {
	
	private GetReplaceOffersResultsInput input;
	private MultiReplaceOffer activity;
	
	/**
	 * Built with either a NegotiatedProduct or an NPCMainNode; the other field stays null.
	 */
	public class ProductToReplace  {
		
		public ProductToReplace(NegotiatedProduct iProduct, String iAction)  {
			product = iProduct; 
			action = iAction;
		}
		
		public ProductToReplace(NPCMainNode iMainNode, String iAction)  {
			mainNode = iMainNode; 
			action = iAction;
		}
		

		private NegotiatedProduct product ;
		private NPCMainNode mainNode;
		
		public String getAction() {
			return action;
		}

		public void setAction(String val) {
			this.action = val;
		}

		private String action ;

		public NegotiatedProduct getProduct() {
			return product;
		}
		
		public NPCMainNode getMainNode()  {
			return mainNode;
		}
	}
	
	/**
	 * Handlers keyed by ReplaceOfferHandler.getOfferKey, one per target offer.
	 */
	private Map<String, ReplaceOfferHandler> handlersMap = new HashMap<String, ReplaceOfferHandler>();
	private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<NegotiatedProduct>();
	private Set<NegotiatedProduct> srcProductsToMigrate = new HashSet<NegotiatedProduct>();

	private List<NegotiatedProduct> sourceToTryMigrate = new ArrayList<NegotiatedProduct>();

	protected boolean incrementalProductActionSet;
	protected ErrorCode status = ErrorCode.successCN;
	
	
	private NPCMainNode  removeMainNodeFromPrevTargetOfferROOnlyMode(
				String apID, List<ObjectHolder> oBillingExceptionHList)  {
		// The mapping is removed here whether or not the product is found. With no recorded target
		// offer, null is returned.
		OfferNode targetOffer = (OfferNode)activity.getTargetOfferNodeOfProduct().remove(apID);
		NPCMainNode foundProduct = null;
		if (targetOffer != null) {
			boolean isOfferWithoutTransfers = true;
			// New products with a null AP id never count as transfers.
			for (NPCMainNode negProd: targetOffer.getProducts()){
				if (apID.equals(negProd.getAPId())) {
					foundProduct = negProd;
					continue;
				}
				if (negProd.getAPId() != null) {
					if (activity.getTransferredItemNodes().containsKey(negProd.getAPId())) {
						isOfferWithoutTransfers = false;
					}				
				}
			}
			
			boolean preExistingOffer = false;
			if (targetOffer.getApOffer() != null) {  //if offer existed before the activity
				if (activity.getSourceOfferNodes().containsKey(targetOffer.getApOffer().getAPIdVal())) {
					preExistingOffer = true;
				}				
			}
			
			if (foundProduct != null) {
				targetOffer.getProducts().remove(foundProduct);
			}
		
			// The offer held no other transferred products and was not a source offer, so it
			// existed only to receive transfers. It is emptied and its handler dropped, and the
			// removal below then follows.
			if (isOfferWithoutTransfers && !preExistingOffer) {//this was the start of this offer, so since we are removing all products transfers, 
													   // we need to remove also it from handlersMap
				targetOffer.getProducts().clear();  // clear exist products, cause all of them are transfers
				String key = ReplaceOfferHandler.getOfferKey(targetOffer, true); 
				handlersMap.remove(key);
			} 
				
			// Existing offers are tracked by AP id and new offers by catalog id, so the key used
			// for removal depends on which map holds the offer.
			if (targetOffer.getProducts().isEmpty()) {  // no products at all - need to remove the offer
			 
				if (targetOffer.getApOffer() != null) {
					// OldNodes
						if ((activity.getTargetExistingOfferNodes().containsKey(targetOffer.getApOffer().getAPIdVal())))
							activity.getTargetExistingOfferNodes().remove(targetOffer.getApOffer().getAPIdVal()); 
						else
							activity.getTargetNewOfferNodes().remove(targetOffer.getPcOffer().getCIdVal());
				} 
				else {		//New Nodes
						activity.getTargetNewOfferNodes().remove(targetOffer.getPcOffer().getCIdVal());
				}
			} 
			else  if (targetOffer.getApOffer()==null){ // new offer that still has products - restore the mandatory product relation if needed
				Relation offer2ProductRel =  foundProduct.getRelationToOffer();
				if (offer2ProductRel.getIsMandatoryVal() == BooleanValTP.TRUE) {// check if we removed "mandatory relation product" and need to add it again
					int cnt = 0;
					for (NPCMainNode negProd: targetOffer.getProducts()){
						if (offer2ProductRel == negProd.getRelationToOffer()) {
							cnt++;
						}				
					}
					// The relation is mandatory and removing the product took it below its
					// minimum. For example, with a minimum of 2 and 1 product left, the handler
					// adds one new product.
					if (cnt < offer2ProductRel.getMinimumQuantityVal()){ // fewer products than the relation's minimum
						ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
						handler.setNewOfferNode(targetOffer);  //set offer node 
						// This local status hides the field of the same name, which stays
						// unchanged. Null is returned both when no target offer was recorded and
						// when re-adding fails.
						ErrorCode status = handler.addNewProduct2Offer(offer2ProductRel,  activity.getorderActionRef(), oBillingExceptionHList);
						if (status != ErrorCode.successCN){
							return null;
						}
					}
				}			
			} 
		}
		return foundProduct;
	}

	protected List<NegotiatedOffer> getOrCreateInputTargetOffers(ImplementedOffer[] targetOffersArr) {
		List<NegotiatedOffer> targetNegOffers = new ArrayList<NegotiatedOffer>();
		for (ImplementedOffer implOffer : targetOffersArr) {
			NegotiatedOffer targetOffer = getOrCreateTargetOffer(implOffer); 
			targetNegOffers.add(targetOffer);				
		}
		return targetNegOffers;
	}

	//Uses the first target offer of the first replace offers data.
	//For each product relation(family), need to check that the quantity after the replace (update/delete) will be as required by the relation.
	//When the quantity drops, provided products are detached from the offer; when it grows, the handler increases the product quantity.
	private void handleTargetOfferQuantityChange(NegotiatedOffer tgtOffer) throws InvalidUsageException, ExternalSystemException  {
		ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
		ImplementedOffer implOffer = getTargetOffers(input.getReplaceOffersData()[0])[0];
		Map<String, Integer> existingCounts = new HashMap<String, Integer>();
		Map<String, List<NegotiatedProduct>> providedNodes = new HashMap<String, List<NegotiatedProduct>>();
		Map<String, Integer> newCounts = new HashMap<String, Integer>();
		List<String> encItems = new ArrayList<String>();
		
		//First, classify the existing offer's product by counting them per product relation(family),and capture new/update nodes that are providing a service
		if (tgtOffer.getApOffer() != null) {
			for (Iterator<ApItem> prodIter = tgtOffer.getApOffer().getProducts().iterator(); prodIter.hasNext();) {
				ApItem prodItem = prodIter.next();
				Relation relToOffer = prodItem.getRootRelationVal();
				String relID = relToOffer.getRelationIdVal();
				if (!existingCounts.containsKey(relID))  {
					existingCounts.put(relID, 0);
				}
				if (!providedNodes.containsKey(relID))  {
					providedNodes.put(relID, new ArrayList<NegotiatedProduct>());
				}
				
				existingCounts.put(relID,  existingCounts.get(relID) + 1);
				encItems.add(prodItem.getAPIdVal());
			}
		}

		for (NegotiatedProduct negProd : tgtOffer.getProducts()) {
			String relID = negProd.getProductRoot().getRelationToFather().getRelationIdVal();
			if (!providedNodes.containsKey(relID))  {
				providedNodes.put(relID, new ArrayList<NegotiatedProduct>());
			}
			//A product whose item is already in the offer was counted above; it is only treated as provided when a pure provide order action of this activity created it.
			ApItem prodItem = negProd.getProductRoot().getItemVal();
			// The item was already counted from the AP offer, so it is not counted again here.
			if ( prodItem!=null && encItems.contains(prodItem.getAPIdVal())) {
				if (prodItem.getVersionStateVal() == APStateTP.OR && activity.getRealOAs().contains(prodItem.getOrderActionVal()) && OaNameGroup.getInstance().isPureProvideOA(prodItem.getOrderActionVal().getorderTypeName())) {
					providedNodes.get(relID).add(negProd);		
				}
				continue;
			}
						
			if (!existingCounts.containsKey(relID))  {
				existingCounts.put(relID, 0);
			}
			existingCounts.put(relID,  existingCounts.get(relID) + 1);
			
			//If this is a pure provide action - add this product to the potentially provided. 
			if (OaNameGroup.getInstance().isPureProvideOA(negProd.getActionType())) {
				providedNodes.get(relID).add(negProd);		
			}
			
		}
		
		//Resolve the new quantity for each product relation.
		ImplementedProduct [] implProdsArr = implOffer.getChildImplementedProducts();	
		for (int i=0; i < implProdsArr.length; i++){
			ImplementedProduct implProd = implProdsArr[i];	
			String relID = implProd.getAvailableProduct().getAvailableProductID();
			if (!newCounts.containsKey(relID))  {
				newCounts.put(relID, 0);
			}
			newCounts.put(relID,  newCounts.get(relID) + 1);
		}
		
		//For each product relation(family), check that  the new quantity is confined by that relation . 
		Set<String> allIds = new HashSet<String>(existingCounts.keySet());
		allIds.addAll(newCounts.keySet());
		for (String relID : allIds) {
			// A relation missing from one map counts as 0. This covers families being added to or
			// removed from the offer.
			int oldQuantity = existingCounts.containsKey(relID) ? existingCounts.get(relID) : 0;
			int newQuantity = newCounts.containsKey(relID) ? newCounts.get(relID) : 0;
		
			Relation rel = Relation.getRelationByKey(relID);
			// An out-of-range quantity records an error but does not stop the loop; the delta
			// below is still applied.
			if (rel.getMaximumQuantityVal() < newQuantity || rel.getMinimumQuantityVal() > newQuantity) {
				List<String> params = new ArrayList<String>();
				params.add(rel.getCHILDVal().getNameForGUIVal());
				params.add(String.valueOf(rel.getMinimumQuantityVal()) );
				params.add(String.valueOf(rel.getMaximumQuantityVal()) );
				IlMessage msg = new IlMessage(1000400, params);
				status = ErrorCode.errorCN;
				IlSession.getCurrentSession().getMessageStack().push(msg);
			}
			
			// For example, with 3 products before and 1 requested, delta is -2, so at least 2
			// provided products must exist and the loop below detaches 2.
			int delta = newQuantity - oldQuantity;
			if (delta < 0) {
				// Without enough provided products to detach, the quantity cannot drop. An error
				// is pushed and this relation is skipped.
				if (!providedNodes.containsKey(relID) || providedNodes.get(relID).size() + delta <0) {
					List<String> params = new ArrayList<String>();
					params.add(rel.getCHILDVal().getNameForGUIVal());
					params.add(rel.getPARENTVal().getNameForGUIVal());
					IlMessage msg = new IlMessage(1000446,params);
					IlSession.getCurrentSession().getMessageStack().push(msg);
					status = ErrorCode.errorCN;
					continue;
				}
				
				//Detach provided products until the quantity drops by delta.
				for (int i  = 0; i + delta < 0; i++) {	
					// Provided products are detached from the head of the list, in the order they
					// were collected above.
					NegotiatedProduct productToDetach = providedNodes.get(relID).remove(0);
					productToDetach.getNegotiatedOffer().getProducts().remove(productToDetach);  
				}	
			}

			
			else if (delta > 0) {
				handler.increaseProductQuantity(rel.getchildId(), newQuantity);
			}			
		}
		
	}
	
	/*
	 * For every source product, need to check if we can transfer to one of the target offers according to the action chosen on the source product.
	 */
	protected void relateSourceProductsToTargetOffersByAction(
			Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<NegotiatedOffer> targetOffers) {
		for (Map.Entry<String, List<ProductToReplace>> entry : sourceProdsByCID.entrySet()) {
			String cid = entry.getKey();
			List<ProductToReplace> ptrList = entry.getValue();
			for (Iterator<ProductToReplace> it = ptrList.iterator(); it.hasNext();) {
				ProductToReplace ptr = it.next(); 
				String action = ptr.getAction();
				// Products with no action or the UN action stay in the list untouched.
				if (action == null || action.equals(ReplaceOfferOperTP.UN.getCode())) {
					continue;
				}
				
				// The action code doubles as the key of the chosen target offer.
				NegotiatedOffer targetOffer = getTargetOfferByKey(targetOffers, action);
				if (targetOffer != null) {
					ReplaceOfferHandler handler = getOrCreateHandler(targetOffer);
					handler.getCurProdApIDs2Transfer().add(ptr.getProduct().getProductRoot().getAPId()); 
					
					activity.getSrcProductsUnselectedAction().remove(ptr.getProduct());
					
	        		// The original offer is saved and set back after addProduct, so the product
	        		// still refers to its source offer while also being listed in the target
	        		// offer.
	        		NegotiatedOffer origOffer = ptr.getProduct().getNegotiatedOffer();
	        		handler.getCurrentNegOffer().addProduct(ptr.getProduct());
	        		ptr.getProduct().setNegotiatedOffer(origOffer);

	        		srcProductsToMigrate.remove(ptr.getProduct());

	        		
					//In case there is a need to replace as part of the offer, if there is a product of the same family selected , remove it.
				 	if (incrementalProductActionSet ) {
						    for (Iterator<NegotiatedProduct> tgtIt = handler.getNewNegOffer().getProducts().iterator(); tgtIt.hasNext();) {
								NegotiatedProduct tgtProd = tgtIt.next();
								if (tgtProd.getActionType() == ActionTypeTP.PR ) {
					        		if (tgtProd.getProductRoot().getRelationToFather().getchildId().equals(cid)) {
					        			tgtIt.remove();
					        			break;
					        		}
						        }
				       } 
				 	}
				    	
					handler.tryToTransferOrSetErrorOptionally(cid, 1, true);
					handler.increaseProductQuantity(cid, 1);
					
					// Assigned products are removed from the map so that later steps do not
					// resolve them again.
					it.remove();
				}
				
				else {
					// No target offer matches this action key, so the action is cleared.
					ptr.setAction(null);
				}
			}
		}
	}
	private void mapSrcProds2CandidateTgtOffers(List<ProductToReplace> srcProds, 
			List<OfferAvailableQuantityForProduct> candidateTgtOffers,
			Map<ProductToReplace, List<OfferAvailableQuantityForProduct>> oCandOffers4Prod,
			Map<OfferAvailableQuantityForProduct, List<ProductToReplace>> oRelevantProds4CanOffer) {
		
		for (ProductToReplace ptr : srcProds) {
			// Every product gets an entry, even an empty one, so the caller can tell "no
			// candidate" (size 0) from "not examined".
			oCandOffers4Prod.put(ptr, new ArrayList<OfferAvailableQuantityForProduct>());
			
			ProductOfferDefinition pcSrcOffer = null;
			// Only one of product and mainNode is set on a ProductToReplace, so which one is read
			// must match the foundation mode in use.
			if (Initializer.isOldNPCFoundation()) { 
			 pcSrcOffer = (ProductOfferDefinition)ptr.getProduct().getProductRoot().getRelationToFather().getPARENTVal();
			} else { 
			 pcSrcOffer = (ProductOfferDefinition)ptr.getMainNode().getRelationToOffer().getPARENTVal();
			}

			Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> offerRelations = pcSrcOffer.mapPcOfferToOffersByRoles();
			
			for (List<PcOfferToOffers> relsList: offerRelations.values()) {
				for (PcOfferToOffers rel : relsList) {
					String tgtOfferCID = rel.gettargetOfferCID();
					
					for (OfferAvailableQuantityForProduct oaqfp : candidateTgtOffers) {
						ProductOfferDefinition pcOffer = null;
						if (Initializer.isOldNPCFoundation()) { 
							pcOffer = oaqfp.getNegotiatedOffer().getPcOffer();
							if (ptr.getProduct().getNegotiatedOffer().getOfferApID().equals(oaqfp.getNegotiatedOffer().getOfferApID())){
								continue;
							}
						} else { 
							pcOffer = oaqfp.getOfferNode().getPcOffer();
							ApOffer apOffer = oaqfp.getOfferNode().getApOffer(); 
							// skip the offer the product already belongs to
							if ((apOffer != null) && (ptr.getMainNode().getOfferNode().getApOffer().getAPIdVal()).equals(oaqfp.getOfferNode().getApOffer().getAPIdVal())) {						
								continue;
							}
						}
						// A target offer is a candidate when its catalog id is the target of one
						// of the source offer's offer-to-offer relations, under any role.
						if (pcOffer.getCIdVal().equals(tgtOfferCID)){
							List<OfferAvailableQuantityForProduct>  candOffers = oCandOffers4Prod.get(ptr);
							candOffers.add(oaqfp);
							
							List<ProductToReplace>  ptrs = oRelevantProds4CanOffer.get(oaqfp);
							if (ptrs == null) {
								ptrs = new ArrayList<ProductToReplace>();
								oRelevantProds4CanOffer.put(oaqfp, ptrs);
							}
							ptrs.add(ptr); 
						}
					}
				}				
			}
		}
	}

	/*
	 * For every source product, need to check if we can transfer to one of the target offers according to roles and quantity. 
	 */
	protected void relateSourceProductsToTargetOffersBySystemResolve(
			Map<String, List<ProductToReplace>> sourceProdsByCID,
			List<NegotiatedOffer> targetOffers) {
		Map<String, List<OfferAvailableQuantityForProduct>> tgtOffers4Products = mapTargetOffers4ProductsByProductCID(targetOffers);
		
		for (Iterator<Map.Entry<String, List<ProductToReplace>>> it = sourceProdsByCID.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<ProductToReplace>> entry = it.next();
			String productCID = entry.getKey();
			List<ProductToReplace> prods2Replace = entry.getValue();

			List<OfferAvailableQuantityForProduct> candidateOffers = tgtOffers4Products.get(productCID);
			// No target offer has room for this product CID, so all its products are left for
			// migration.
			if ((candidateOffers == null) || candidateOffers.isEmpty()) {
				for (ProductToReplace ptr : prods2Replace){
					sourceToTryMigrate.add(ptr.getProduct());
				}
				continue;
			}

			Map<ProductToReplace, List<OfferAvailableQuantityForProduct>> candOffers4Prod = new HashMap<ProductToReplace, List<OfferAvailableQuantityForProduct>>(); 
			Map<OfferAvailableQuantityForProduct, List<ProductToReplace>> relevantProds4CanOffer = new HashMap<OfferAvailableQuantityForProduct, List<ProductToReplace>>();
			
			mapSrcProds2CandidateTgtOffers(prods2Replace, candidateOffers, candOffers4Prod, relevantProds4CanOffer);
			
			for (Map.Entry<ProductToReplace, List<OfferAvailableQuantityForProduct>> entry2 : candOffers4Prod.entrySet()) {
				boolean isProductTransferred = false;
				ProductToReplace ptr = entry2.getKey();
				List<OfferAvailableQuantityForProduct> oaqfpList = entry2.getValue();
				// A product is moved only when exactly one target offer can take it and every
				// source product competing for that offer fits in its free quantity. For example,
				// with 2 free places and 3 competing products, none is moved and all three get the
				// UN action below.
				if (oaqfpList.size() == 1) {
					OfferAvailableQuantityForProduct oaqfp = oaqfpList.get(0);
					List<ProductToReplace> ptrList = relevantProds4CanOffer.get(oaqfp);
					if (ptrList.size() <= oaqfp.getAvailableQuantity4Product()) {
						isProductTransferred = true;
						NegotiatedOffer tgtOffer = oaqfp.getNegotiatedOffer();
						ReplaceOfferHandler handler = getOrCreateHandler(tgtOffer);
						
						if (!handler.isError() && handler.tryToTransferOrSetErrorOptionally(productCID, 1, false)) {
							handler.getCurProdApIDs2Transfer().add(ptr.getProduct().getProductRoot().getAPId());
							activity.getSrcProductsUnselectedAction().remove(ptr.getProduct());
			        		NegotiatedOffer origOffer = ptr.getProduct().getNegotiatedOffer();
			        		handler.getCurrentNegOffer().addProduct(ptr.getProduct());
			        		ptr.getProduct().setNegotiatedOffer(origOffer);
						
			        		handler.increaseProductQuantity(productCID, 1);	
						} else {  //unsuccessful product transfer - need to try migrate it not in the middle of existed action.
							sourceToTryMigrate.add(ptr.getProduct());
						}
					}
				} else if (oaqfpList.size() == 0){
					// Relations exist but every matching offer was the product's own offer, so the
					// product is left for migration.
					sourceToTryMigrate.add(ptr.getProduct());
				}
				
				// Products that were not moved but had candidates (several offers, or one without
				// enough room) get the UN action. A handler failure sets isProductTransferred, so
				// such a product goes to migration and not here.
				if (!isProductTransferred && !oaqfpList.isEmpty())  { //there are offers without free places or something unexpected happened to the offer
					srcProductsUNAction.add(ptr.getProduct());
					activity.getSrcProductsUnselectedAction().add(ptr.getProduct());

				}
			}
		}
	}

	private Map<String, List<OfferAvailableQuantityForProduct>> mapTargetOffers4ProductsByProductCID(
			List<NegotiatedOffer> targetOffers) {
		Map<String, List<OfferAvailableQuantityForProduct>> tgtOffers4Products = new HashMap<String, List<OfferAvailableQuantityForProduct>>();

		for (NegotiatedOffer  tgtOffer : targetOffers){
			ListSet rels = tgtOffer.getPcOffer().getSubRelations();
			for (Iterator it = rels.iterator(); it.hasNext(); ) {
			    Relation r = (Relation)it.next();	
			    if (r.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
				    String prodCID = r.getchildId();
				    int maxQ = r.getMaximumQuantityVal();
					int existingQ = calcExistingProductQuantityInOffer(tgtOffer,prodCID);
					// For example, a maximum of 3 with 1 present leaves 2 free places. Offers with
					// no free place are left out, so a product CID can map to no offers at all.
					int availQ = maxQ - existingQ;
				    if (availQ > 0) {
						List<OfferAvailableQuantityForProduct> tgtOffers4Prod = tgtOffers4Products.get(prodCID);
						if (tgtOffers4Prod == null) {
							tgtOffers4Prod = new ArrayList<OfferAvailableQuantityForProduct>();
							tgtOffers4Products.put(prodCID, tgtOffers4Prod);
						}
						
						OfferAvailableQuantityForProduct paq4p = new OfferAvailableQuantityForProduct(tgtOffer, prodCID, availQ);
						tgtOffers4Prod.add(paq4p);
				    }				    	
			    }
			}				
		}
		
		return tgtOffers4Products;
	}

	/**
	 * Counts both products already on the AP offer and negotiated products of the offer with this
	 * product CID.
	 */
	private int calcExistingProductQuantityInOffer(NegotiatedOffer negOffer, String prodCID) {
		int retVal = 0;  
		
		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null) {
		    ListSet prods = apOffer.getProducts();
	
		    for (Iterator it=prods.iterator(); it.hasNext(); ) {
				ApItem prod = (ApItem)it.next();
				if (prod.getProductDefinitionIdVal().equals(prodCID)){
					retVal++;
				}
			}
		}
		
		for (NegotiatedProduct negProd : negOffer.getProducts()) {
			if (negProd.getProductRoot().getRelationToFather().getchildId().equals(prodCID)){
				retVal++;
			}
		}
	
	 return retVal;
	}

}
