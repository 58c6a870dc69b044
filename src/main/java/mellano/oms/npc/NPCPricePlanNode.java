/*
 * Represents a price-plan item in the NPC tree. Beyond the base node state, it keeps a
 * cross-product rule id, a billing id carried over on migration, and a flag for plans copied from
 * existing equipment. On save, a hook sets the item sub-status, the base save runs, and then the
 * billing and cross-product values are written onto the resulting ApPricePlan. initByApItem reads
 * the rule id back from the item.
 */
package mellano.oms.npc;

import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcPricePlan;

import com.mellano.ordering.rules.ControlledByDiscountRule;

public class NPCPricePlanNode extends NPCNode implements PricePlanIfc, ControlledByDiscountRule 
{
	private String crossProductRuleID;
	private String billingID4Migrate;
	//Set when this price plan was copied from existing equipment.
	private boolean isJustCopiedFromEquipment;
	
	public String getBillingID4Migrate() {
		return billingID4Migrate;
	}

	public void setBillingID4Migrate(String billingID4Migrate) {
		this.billingID4Migrate = billingID4Migrate;
	}
	
	public boolean isJustCopiedFromEquipment() {
		return isJustCopiedFromEquipment;
	}

	public void setJustCopiedFromEquipment(boolean isJustCopiedFromEquipment) {
		this.isJustCopiedFromEquipment = isJustCopiedFromEquipment;
	}

	public boolean isPricePlan()
	{
		return true;
	}

	protected void save() throws ApItemCreationException  
	{
		// The sub-status is set before super.save runs. It comes from the hook, which is given
		// this node and the main node's order action.
		setItemSubStatus(OmHooks.getInstance()._calculateItemSubStatus(this, getMainNode().getOrderAction()));
		super.save();
		// The item may still be null after the base save, and in that case nothing more is
		// written.
		ApPricePlan apPP = (ApPricePlan) getItem();
		if (apPP != null){
			if (getBillingID4Migrate() != null){
				apPP.setBillingIDVal(getBillingID4Migrate());//Update billingIds with old OM billingId if it is migrated from old OM
			}
			//keep the existing value when crossProductRuleID is null
			if(crossProductRuleID == null && apPP.getCrossProductRuleID() != null){
				apPP.setCrossProductRuleID(apPP.getCrossProductRuleID());
			}else{
				apPP.setCrossProductRuleID(crossProductRuleID);
			}
		}
		
	}
	
	@Override
	protected void initByApItem() 
	{
		super.initByApItem();
		ApPricePlan apPP = (ApPricePlan) getItem();
		// Requires getItem() to return an item here, since the cast result is used directly.
		crossProductRuleID = apPP.getCrossProductRuleID();
	}

	public boolean isCrossProductDiscount() 
	{
		// A plan counts as a cross-product discount whenever a rule id is set, whatever its value.
		return getCrossProductRuleID() != null;
	}

	public String getBillingID() {
		// Returns null while no item exists.
		return getItem() != null ? ((ApPricePlan) getItem()).getBillingIDVal() : null;
	}
	
	/**
	 *  discount should be removed only if related product plan was physically removed
	 */
	public boolean isCrossProducRemovedAndNotDiscountType()
	{
		// Returns true only when a rule id is set, the catalog plan type is not DS, and the node
		// is either removed or marked for removal by a replace offer.
		if (isCrossProductDiscount())
		{
			//discount plans are not treated as removed here
			if (((PcPricePlan)getCatalogItem()).getPricePlanTypeVal() != PlanTypeTP.DS 
					&& (isRemoved() || isMarkedForRemovalByReplaceOffer())){
				return true;
			}
		}
		return false;
	}

	public String getCrossProductRuleID() {
		 return crossProductRuleID;
	}

	public void setCrossProductRuleID(String crossProductRuleID) {
		this.crossProductRuleID = crossProductRuleID;		
	}

	public boolean isSubTreeCreated() {
		// Returns false when the main node has no item, and otherwise that item's sub-tree-created
		// flag.
		return getMainNode().getItem() != null && getMainNode().getItem().getSubTreeCreatedVal();
	}


}
