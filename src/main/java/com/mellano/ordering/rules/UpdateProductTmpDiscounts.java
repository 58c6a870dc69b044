/*
 * Applies temporary cross-product rule discounts to a product tree, where both the product and the
 * discount list must be set before execution. For each discount, executeImpl finds component items
 * whose AP ID equals the discount's parent AP ID and sends each match to mapTempDiscountToProduct.
 * A ceased discount removes the matching price plan child. Any other status creates a new discount
 * price plan tagged with the rule ID and carrying charge infos built from the discount's totals.
 * The helpers' error codes are ignored, so execution always reports success.
 */
package com.mellano.ordering.rules;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.OrderTmpDiscount;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.npc.ItemIfc;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.npc.ProductIfc;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class iterates over the Offer/Resource discounts in the product tree
 * and sets the appropriate discounts in the price plans that are coming from cross product discount rules 
 *  
 */
public class UpdateProductTmpDiscounts extends InnerServiceBase{

	/**
	 * The product for which the tmpDiscount should be updated
	 */
	protected ProductIfc product;
	/**
	 * The temporary cross product rule discounts
	 */
	protected List<OrderTmpDiscount> tempDiscounts;
	
	/**
	 * Sets the product for which to set the temp discounts
	 * @param product 
	 */
	public void setProduct(ProductIfc product) {
		this.product = product;
	}

	/**
	 * Sets the temporary cross product rule discounts
	 * @param tempDiscounts
	 */
	public void setTempDiscounts(List<OrderTmpDiscount> tempDiscounts){
		this.tempDiscounts = tempDiscounts;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ErrorCode executeImpl() {
	
		// The product itself is appended to its children so that discounts whose parent is the
		// product can also be matched.
		List<ItemIfc> allItems = product.getAllChildren();
		allItems.add(product);
		
		// Every discount is checked against every item, so one discount is applied to each
		// component whose AP ID matches, not only the first.
		for (OrderTmpDiscount tmpDisc : tempDiscounts) {
			for (ItemIfc child : allItems) {
				if (child.isComponent() && child.getAPId().equals(tmpDisc.getParentApID()))
					 mapTempDiscountToProduct(tmpDisc, child);
			}
		}	
		return ErrorCode.successCN;
	}

	/**
	 * Only CE status takes the removal path; every other status is treated as an addition, and the
	 * cast assumes the component implements CrossDiscountRulesItemIfc.
	 */
	private ErrorCode mapTempDiscountToProduct(OrderTmpDiscount tmpDisc, ItemIfc discountParent) {
			
		if ( tmpDisc.getItemStatus() == APStatusTP.CE) {
			return removePricePlans(tmpDisc, discountParent);
		} else {
			return addPricePlans(tmpDisc, (CrossDiscountRulesItemIfc)discountParent);
		}
	
	}

	private ErrorCode addPricePlans(OrderTmpDiscount tmpDisc,	CrossDiscountRulesItemIfc discountParent) {
		
		List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		catalogTypes.add(CatalogItemTypeTP.PP);

		// Candidate relations are limited to price plan catalog types reachable between the
		// parent's previous relation and the product's relation to its offer.
		Relation rootRelation = product.getRelationToOffer();
		Relation preRelation = discountParent.getPreviousRelationVal();

		List<Relation> relations = NPCNode.getRelevantRelations(null, catalogTypes, preRelation, rootRelation);
		
		for (Relation relation : relations) {		
			
			String cid = relation.getchildId();				
			// Only the relation whose child catalog ID equals the discount's catalog ID is used;
			// if none matches, nothing is created and success is still returned.
			if (!tmpDisc.getDiscountCatalogID().equals(cid)) {
				continue;
			}
				
			PricePlanIfc discount = (PricePlanIfc) discountParent.createNewDiscount(relation);		
			List<ChargeInfo> chargeInfos = new ArrayList<ChargeInfo>();	
			
			ControlledByDiscountRule controlledByDiscountRule = (ControlledByDiscountRule)discount;
			controlledByDiscountRule.setCrossProductRuleID(tmpDisc.getCrossProductRuleID());
			
			boolean isRCcharge = false;
			
			// A recurring charge is built when either the full or the prorated RC is non-zero. For
			// example, total RC 0 with prorated RC 5.0 still yields one recurring ChargeInfo. A
			// one-time charge is added independently, so the list may hold zero, one or two
			// entries.
			if (tmpDisc.getTotalRC() != 0.0 || tmpDisc.getProratedTotalRC() != 0.0) {
				
				isRCcharge = true;
				ChargeInfo chargeInfo  = createChargeInfo(tmpDisc,isRCcharge);
				
				chargeInfos.add(chargeInfo);
			}
			if (tmpDisc.getTotalOC() != 0.0) {
								
				isRCcharge = false;
				ChargeInfo chargeInfo  = createChargeInfo(tmpDisc,isRCcharge);
				chargeInfos.add(chargeInfo);				
			}					
		
			discount.setChargeInfos(chargeInfos);
			
			// Product totals are adjusted only for main-node products that already have a totals
			// object; RC, RC tax, prorated RC tax, OC and OC tax are added to the running sums.
			if (product instanceof NPCMainNode) {
				TotalCharges totalProductCharges = product.getProductTotalCharges();	
				if (totalProductCharges != null) {
					
					totalProductCharges.settotalRCAsDouble(totalProductCharges.gettotalRCAsDouble() + tmpDisc.getTotalRC());
					totalProductCharges.settaxTotalRCAsDouble(totalProductCharges.gettaxTotalRCAsDouble() + tmpDisc.getTaxTotalRC());
					totalProductCharges.setproratedTaxTotalRCAsDouble(totalProductCharges.getproratedTaxTotalRCAsDouble() + tmpDisc.getProratedTaxTotalRC());
					totalProductCharges.settotalOCAsDouble(totalProductCharges.gettotalOCAsDouble() + tmpDisc.getTotalOC());
					totalProductCharges.settaxTotalOCAsDouble(totalProductCharges.gettaxTotalOCAsDouble() + tmpDisc.getTaxTotalOC());
					
				}
			}		
			// Stops after the first matching relation so at most one discount price plan is
			// created per call.
			break;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Builds one non-overridable charge with a single TaxInfo. The recurring variant sets actual
	 * and original price to the total RC plus prorated price and prorated tax; the one-time
	 * variant sets only OC price and OC tax.
	 */
	private ChargeInfo createChargeInfo(OrderTmpDiscount tmpDisc, boolean isRCcharge){
		
		ChargeInfo chargeInfo = new ChargeInfo();					
		chargeInfo.setallowedOverrideType(AllowedOverrideTypeTP.None.getCode());
		
		TypedCollection taxInfoList = new TypedList(TaxInfo.class);
		TaxInfo taxInfo = new TaxInfo();
		
		if (isRCcharge) {
		
			chargeInfo.setchargeDescription(tmpDisc.getTotalRCDescription());
			chargeInfo.setchargeCodeType(ChargeCodeTypeTP.Recurring.getCode());
			chargeInfo.setactualPriceAsDouble(tmpDisc.getTotalRC());
			chargeInfo.setoriginalPriceAsDouble(tmpDisc.getTotalRC());
			chargeInfo.setproratedPriceAsDouble(tmpDisc.getProratedTotalRC());	
					
			taxInfo.settaxAmountAsDouble(tmpDisc.getTaxTotalRC());
			taxInfo.setproratedTaxAmountAsDouble(tmpDisc.getProratedTaxTotalRC());
				
			taxInfoList.add(taxInfo);								
		} else {
			chargeInfo.setchargeDescription(tmpDisc.getTotalOCDescription());
			chargeInfo.setchargeCodeType(ChargeCodeTypeTP.OneTime.getCode());									
			chargeInfo.setactualPriceAsDouble(tmpDisc.getTotalOC());
			chargeInfo.setoriginalPriceAsDouble(tmpDisc.getTotalOC());
			
			taxInfo.settaxAmountAsDouble(tmpDisc.getTaxTotalOC());				
			taxInfoList.add(taxInfo);		
		}
		
		chargeInfo.setTaxInfo(taxInfoList);
		
		return chargeInfo;
	}
	
	/**
	 * Searches only the direct children of the parent and handles the first child whose catalog ID
	 * equals the discount's. That child is removed in context, then its charge infos are replaced
	 * with ones built from the discount amounts. Product totals are not touched on this path.
	 */
	private ErrorCode removePricePlans(OrderTmpDiscount tmpDisc, ItemIfc discountParent) {
		
		String discountCatalogID = tmpDisc.getDiscountCatalogID();
		
		for (ItemIfc child : discountParent.getItemChildren()) {
			
			if (child.getCatalogID().equals(discountCatalogID)){
				
				//The discount has ceased, so its price plan is removed from the product
				CrossDiscountRulesItemIfc pricePlan =  (CrossDiscountRulesItemIfc)child;  		
				pricePlan.removeItemInContext();						
				
				List<ChargeInfo> chargeInfos = new ArrayList<ChargeInfo>();
			
				boolean isRCcharge = false;
				
				if (tmpDisc.getTotalRC() != 0.0 || tmpDisc.getProratedTotalRC() != 0.0) {
					
					isRCcharge = true;
					ChargeInfo chargeInfo  = createChargeInfo(tmpDisc,isRCcharge);				
					
					chargeInfos.add(chargeInfo);
				}
				if (tmpDisc.getTotalOC() != 0.0) {
									
					isRCcharge = false;
					ChargeInfo chargeInfo  = createChargeInfo(tmpDisc,isRCcharge);
					
					chargeInfos.add(chargeInfo);				
				}	
				
				((PricePlanIfc)child).setChargeInfos(chargeInfos);
				
				break;
			}
		}
		return ErrorCode.successCN;
	}
}
