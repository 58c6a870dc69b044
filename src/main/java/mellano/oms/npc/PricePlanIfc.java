/*
 * Declares the billing IDs, cross-product discount checks and subtree state of a price plan item.
 */
package mellano.oms.npc;

public interface PricePlanIfc  extends ItemIfc{
	  String getBillingID();
	  
	  String getBillingID4Migrate();
	  
	  boolean isCrossProductDiscount();
	  
	  String getCrossProductRuleID();

	  boolean isCrossProducRemovedAndNotDiscountType();

	  boolean isSubTreeCreated();

}
