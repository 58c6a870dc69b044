package mellano.oms.npc;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Validates that all target offers and non-transferred source offers do not violate their cardinalities.
 * 
 */
public class ValidateCardinalityInOffers extends InnerServiceBase
{
	protected ReplaceOfferManager replaceOfferManager;
	protected List<InvalidOffer> invalidOffers;
	protected Set<String> transferedProductsApIDs;
	
	/**
	 * The returned list contains all offers that did not satisfy the cardinality.
	 * @return List<InvalidOffer>
	 */
	public List<InvalidOffer> getInvalidOffers()
	{
		return invalidOffers;
	}
	
	public void setReplaceOfferManager(ReplaceOfferManager replaceOfferManager)
	{
		this.replaceOfferManager = replaceOfferManager;
	}
	
	private Map<Relation,Integer> getRelationsNotInRange(OfferNode offer) 
	{
		// Every sub-relation starts at zero, so a relation with no products is still checked
		// against its minimum.
		Map<Relation,Integer> relation2Quantity = createRelation2Quantity(offer.getPcOffer());
		
		for (NPCMainNode prod : offer.getProducts())
		{
			Relation rel = prod.getRelationToOffer();
			
			// Re-read by id so the key matches the offer's sub-relation objects.
			rel = Relation.getRelationByKey(rel.getRelationIdVal());
			
			// Every product's relation must be one of the offer's sub-relations; a missing key
			// unboxes null and throws.
			int q = relation2Quantity.get(rel);
			relation2Quantity.put(rel,q+1);
		}

		return getInvalidRelations(relation2Quantity);
	}
	
	private Map<Relation, Integer> createRelation2Quantity(ProductOfferDefinition pcOffer)
	{
		List subRels = pcOffer.getSubRelations();
		Map<Relation,Integer> relation2Quantity = new HashMap<Relation,Integer>();
		for (Iterator it = subRels.iterator();it.hasNext();)
		{
			final Relation rel = (Relation) it.next();
			relation2Quantity.put(rel,0);
		}
		return relation2Quantity;
	}
	
	private Map<Relation, Integer> getInvalidRelations(Map<Relation, Integer> relation2Quantity)
	{
		// Keeps only out-of-range entries with their counts and edits the passed map in place.
		// Example: minimum 1, maximum 3, with count 0 the entry is kept; with count 2 it is
		// removed.
		for (Iterator<Map.Entry<Relation,Integer>> it = relation2Quantity.entrySet().iterator();it.hasNext();)
		{
			final Map.Entry<Relation,Integer> entry = it.next();
			final Relation rel = entry.getKey();
			final int quantity = entry.getValue();
			if ( (rel.getMinimumQuantityVal() <= quantity) && (rel.getMaximumQuantityVal() >= quantity))
			{
				it.remove();
			}
		}
		return relation2Quantity;
	}
	
	/**
	 * Iterate over all target offers and add the ap IDs of all 
	 * products that have already been transfered to transferedProductsApIDs.
	 */
	private void initTransferedProductsApIDs() 
	{
		for (Map<String,OfferNode> map : replaceOfferManager.getAllTargetOffersByCIDAndTmpID().values())
		{
			for (OfferNode offer : map.values())
			{
				for (NPCMainNode prod : offer.getProducts())
				{
					String apID = prod.getAPId();
					// Products without an AP id are skipped, so they cannot exclude any source
					// product.
					if (apID != null) transferedProductsApIDs.add(apID);
				}
			}
		}
	}
	
	/*
	 * Validates all the target offers. 
	 */
	private void validateTargets()
	{
		for (Map<String,OfferNode> map : replaceOfferManager.getAllTargetOffersByCIDAndTmpID().values())
		{
			for (OfferNode offer : map.values())
			{
				// handle only offer nodes that have any products, others don't need to be validated
				if (!offer.getProducts().isEmpty())
				{
					final Map<Relation, Integer> invalidRels = getRelationsNotInRange(offer);
					if (!invalidRels.isEmpty())
					{
						invalidOffers.add(new InvalidOffer(offer, invalidRels));
					}
				}
			}
		}
	}
	
	/*
	 * Validate the source offers the source products are contained in
	 * but make sure to validate each source offer only once while the
	 * source products are possibly contained in various source offers. We 
	 * have to validate all source offers that are not transferred to a 
	 * target offer as all products of such a source offer would be removed 
	 * and all associations deleted when the source is cleaned.
	 */
	private void validateSources()
	{
		Set<String> handledOffersApIDs = new HashSet<String>();
		for (NPCMainNode sourceProd : replaceOfferManager.getAllSourceMainNodes().values())
		{
			// Several source products can share one offer; the dominant AP id ensures each offer
			// is counted only once.
			final String offerApID = sourceProd.getItem().getDominantApId();
			// previously not handled source offer?
			if (!handledOffersApIDs.contains(offerApID))
			{
				final ApOffer apOffer = sourceProd.getItem().getOffer();
				final ProductOfferDefinition pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(
						apOffer.getCatalogItemIdVal());
				Map<Relation, Integer> relation2Quantity = createRelation2Quantity(pcOffer);
				
				// Reset in finally, so the user is restored even if counting throws.
				ApContext.setUser("validateSources");
				try
				{
					apOffer.setContext(null, DateTime.getMaxTime(), false);
					
					// first we have to check what products have been transfered in order to handle only
					// the remaining products. We also have to consider that a product could have 
					// been canceled in the meantime.
					final List products = apOffer.getProducts();
					boolean noProductsLeft = true;
					for (Iterator it = products.iterator();it.hasNext();)
					{
						final ApItem prod = (ApItem)it.next();
						final String apID = prod.getAPIdVal();
						// A product counts only if it was not transferred, is not in final status
						// CE, and is not scheduled for removal.
						if (!transferedProductsApIDs.contains(apID) && 
							prod.getFinalStatusVal() != APStatusTP.CE &&
							!replaceOfferManager.getProductsToRemove().containsKey(apID))
						{
							noProductsLeft = false;
							Relation rel = prod.getRootRelationVal();
							rel = Relation.getRelationByKey(rel.getRelationIdVal());
							// A product whose relation is not found still counts as remaining, but
							// adds to no relation's count.
							if (rel != null)
							{
								final int q = relation2Quantity.get(rel);
								relation2Quantity.put(rel, q+1);
							}
						}
					}
					// handle the offer if there have been any products left (not transferred or removed)
					if (!noProductsLeft)
					{
						Map<Relation, Integer> invalidRels = getInvalidRelations(relation2Quantity);
						if (!invalidRels.isEmpty())
						{
							// Built only to carry the source offer into the report.
							final OfferNode offerNode = (OfferNode)Factory.CreateAnon(OfferNode.class);
							offerNode.setApOffer(apOffer);
							offerNode.setPcOffer(pcOffer);
							offerNode.setTemporaryID(apOffer.getTemporaryIdVal());
							invalidOffers.add(new InvalidOffer(offerNode, invalidRels));
						}
					}
				}
				finally
				{
					ApContext.resetUser();
				}
				
				handledOffersApIDs.add(offerApID);
			}
		}
	}
	
	/**
	 * Verify the cardinality of target offers and (un)transferred source products
	 * @return ErrorCode
	 */
	@Override
	protected ErrorCode executeImpl()
	{
		invalidOffers = new ArrayList<InvalidOffer>();
		// Rebuilt on each run and must be filled before validateSources reads it.
		transferedProductsApIDs = new HashSet<String>();
		initTransferedProductsApIDs();
		
		// validate the target offers
		validateTargets();
		
		// validate the source offers
		validateSources();	
		
		return ErrorCode.successCN;
	}
	
	/**
	 * Represents an offer that does not satisfy the cardinality after the transfer.
	 * It contains the offer node itself as well as the map of relations and their
	 * wrong quantities.
	 */
	public static class InvalidOffer
	{
		private OfferNode offerNode;
		private Map<Relation,Integer> quantityOfRelation;
		
		public OfferNode getOfferNode()
		{
			return offerNode;
		}
		
		public Map<Relation, Integer> getQuantityOfRelation()
		{
			return quantityOfRelation;
		}
		
		public InvalidOffer(OfferNode offerNode, Map<Relation, Integer> quantityOfRelation)
		{
			this.offerNode = offerNode;
			this.quantityOfRelation = quantityOfRelation;
		}
	}
}
