package mellano.oms.customerview;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.npc.ItemIfc;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.pc.PcPricePlan;

import com.mellano.ordering.rules.ControlledByDiscountRule;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Price plan item view. It is a leaf with no children, plus extra state used for discount
 * creation.
 */
public abstract class PricePlanView extends ItemViewBase implements PricePlanIfc, ControlledByDiscountRule
{
	    public static final String atch$PricePlanView$PrimaryKey = "ObjName";

    /**
     * Creates through the data manager under the given primary key. find returns whatever the data
     * manager finds for that key.
     */
    public static PricePlanView create(String pk) throws DataManagerException
    {
        return (PricePlanView) DataManagerFactory.get().create(PricePlanView.class, pk);
    }
    public static PricePlanView find(String pk)
    {
        return (PricePlanView) DataManagerFactory.get().findByPrimaryKey(PricePlanView.class,pk);
    }
    

    /**
    * get, set the id of the billing system
    */
    public abstract String getBillingId();
    public abstract void setBillingId(String billingID);

    /**
    * get, set the start date
    */
    public abstract Date getStartDate();
    public abstract void setStartDate(Date startDate);

    /**
    * get, set the end date
    */
    public abstract Date getEndDate();
    public abstract void setEndDate(Date endDate);

    /**
     * get, set cross product rule id
     */
    public abstract String getCrossProductRuleID();
    public abstract void setCrossProductRuleID(String crossProductRuleID);

    /**
    * get the id of the billing system for price plan
    */
    public String getBillingID()
    {
        return this.getBillingId();
    }

    /**
    * get the billing id for price plan that still doesn't exists in NPC
    */
    public String getBillingID4Migrate()
    {
        // No billing id is given for migration here.
        return null;
    }

    /** 
     * whether this price plan was created by a cross product rule
     */
    public boolean isCrossProductDiscount()
    {
        // Any non-null rule id marks the plan as created by a cross product rule.
        return ( getCrossProductRuleID() != null );
    }

    /** 
     * whether this is a cross product price plan that is not of discount type
     * and is removed or marked for removal by replace offer
     */
    public boolean isCrossProducRemovedAndNotDiscountType()
    {
        // The catalog item is cast to PcPricePlan only after the rule id check passes. The plan
        // counts when its type is not DS and it is removed or marked for removal by replace offer.
        if (isCrossProductDiscount() && ((PcPricePlan) getCatalogItem()).getPricePlanTypeVal() != PlanTypeTP.DS
            && (isRemoved() || isMarkedForRemovalByReplaceOffer()))
        {
            return true;
        }
        return false;
    }

    /**
    * does this item representing a price plan.
    */
    public boolean isPricePlan()
    {
        return true;
    }

    /**
    * get the item's children
    */
    public List<ItemIfc> getItemChildren()
    {
        // price plan is leaf - no children at all
        return Collections.EMPTY_LIST;
    }



    //****************************************************    
    //        Extension handling for discount creation
    //****************************************************
    
    private Date effectiveDate;
    
    /**
     * The effective date is a plain field, not one of the abstract generated attributes.
     */
    public Date getEffectiveDate() {
        return effectiveDate;
    }
    
    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
    
    //Extension from PricePlanIfc
    public boolean isSubTreeCreated()
    {
        // Delegates to the owning product, so the product view must be set.
        return this.getProductAndComponentsView().getProduct().isSubTreeCreated();
    }

}
