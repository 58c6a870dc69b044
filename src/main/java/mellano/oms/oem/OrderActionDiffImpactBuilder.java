/*
 * Wraps a source and a target order action and lazily computes one ProductDiff between them, which
 * impact checks share through getProductDiff. The diff is computed on the first call and again
 * when the cached one was built to stop on the first difference but a full diff is now wanted.
 * runProductDiff orders the two actions by service required date for the diff implementor and
 * configures a fresh ItemDiffBuilder rooted at the source action's item. On failure it leaves the
 * diff null. Both order actions must be set before getProductDiff is called.
 */
package mellano.oms.oem;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.osproduct.ItemDiffBuilder;
import mellano.oms.osproduct.ProductDiff;

import java.util.Date;

/**
 * 
 * Class will wrap 2 Order Action entities so that if needed it will run a product diff and that result will be available to all implementers of the interface.
 *  
 */
public class OrderActionDiffImpactBuilder
{
	private OmOrderAction sourceOrderAction;
	private OmOrderAction targetOrderAction;
	private ProductDiff productDiff;
	private ItemDiffBuilder builder;
	/**
	 * Copied into the ItemDiffBuilder as stop-on-first-diff, so callers set it before calling
	 * getProductDiff.
	 */
	private boolean shouldStopRecurseDiff = false;
	
	private static final Log _log = LogManagerFactory.get().find(OrderActionDiffImpactBuilder.class);
	
	
	
	
	public boolean isShouldStopRecurseDiff() {
		return shouldStopRecurseDiff;
	}
	public void setShouldStopRecurseDiff(boolean shouldStopRecurseDiff) {
		this.shouldStopRecurseDiff = shouldStopRecurseDiff;
	}
	/**
	 * Example: a check sets the flag to true and gets a diff that stopped early. A later check
	 * that leaves the flag false triggers a full rerun. The reverse order reuses the full diff. A
	 * null diff from a failed run is retried on every call.
	 */
	public ProductDiff getProductDiff() {
		//the product diff is initiated by impacts who want to stop running other impacts after that one is called 
		//therefore we rerun it only if the previous one did not preformed until the end
		if (productDiff == null || shouldRerunDiff()) {
			runProductDiff();
		}
		return productDiff;
	}
	private boolean shouldRerunDiff() {
		// With builder still null, as when only setProductDiff was used, a preset diff is always
		// reused.
		if (!shouldStopRecurseDiff && builder != null && builder.isStopOnFirstDiff()) {
			return true;
		}
		return false;
	}
	private void runProductDiff() {
		ErrorCodeHolder iStatusH = new ErrorCodeHolder();
		
		IItemDiff itemDiffImplementor = getItemDiffImplementorInstance();
		
		// When compare returns zero or more (the target date is the same or later), the actions
		// keep their roles; otherwise they are swapped, so the implementor always receives the
		// later-dated action as its target.
		Date targetSRD = this.targetOrderAction.getServiceRequiredDateVal();
		Date sourceSRD = this.sourceOrderAction.getServiceRequiredDateVal();
		
		((ItemDiff_PendingOrders)itemDiffImplementor).setTargetOa(ApDatetime.compare(targetSRD, sourceSRD) >= 0? this.targetOrderAction : this.sourceOrderAction);
		((ItemDiff_PendingOrders)itemDiffImplementor).setSourceOa(ApDatetime.compare(targetSRD, sourceSRD) >= 0? this.sourceOrderAction : this.targetOrderAction);
		
		// Replaces any previous builder, so getBuilder and shouldRerunDiff always reflect the most
		// recent run.
		this.createAndInitItemDiffBuilder(itemDiffImplementor);
		
		
		productDiff = ItemDiff.getProductDiff(builder,iStatusH);
		
		// On a non-success status the partial result is discarded, so callers see null and the
		// next getProductDiff runs the diff again.
		if (iStatusH.value != ErrorCode.successCN) {
			_log.error("OrderActionDiffImpactBuilder.runProductDiff - failed to run ItemDiff.getProductDiff");
			productDiff = null;
		}
		
	}
	/**
	 * Settings: recursive check, proposals excluded, item taken from the unswapped source action,
	 * referenced dominants and subordinates as ItemDiff_PendingOrdersExt decides, and
	 * stop-on-first-diff from the current flag, which shouldRerunDiff reads back later.
	 */
	protected void createAndInitItemDiffBuilder(IItemDiff itemDiffImplementor) {
		builder = 
			(ItemDiffBuilder) Factory.CreateAnon(ItemDiffBuilder.class);
		builder.setCheckRecursively(true);
		builder.setIncludeProposals(false);
		builder.setItem(sourceOrderAction.getAPITEM_RELVal());
		builder.setItemDiffInstance(itemDiffImplementor);
		builder.setCheckReferencedDominants(ItemDiff_PendingOrdersExt.useReferencedDominants());
		builder.setCheckReferencedSubordinates(ItemDiff_PendingOrdersExt.useReferencedSubordinates());
		builder.setStopOnFirstDiff(shouldStopRecurseDiff);
	}
	/**
	 * runProductDiff casts the result to ItemDiff_PendingOrders, so an override must return that
	 * type or a subclass, or a ClassCastException follows.
	 */
	protected	IItemDiff getItemDiffImplementorInstance() {
		return (IItemDiff) Factory.CreateAnon(ItemDiff_PendingOrders.class);
	}
	/**
	 * A diff preset here is returned as is unless shouldRerunDiff holds.
	 */
	public void setProductDiff(ProductDiff productDiff) {
		this.productDiff = productDiff;
	}
	public OmOrderAction getSourceOrderAction() {
		return sourceOrderAction;
	}
	public void setSourceOrderAction(OmOrderAction sourceOrderAction) {
		this.sourceOrderAction = sourceOrderAction;
	}
	public OmOrderAction getTargetOrderAction() {
		return targetOrderAction;
	}
	public void setTargetOrderAction(OmOrderAction targetOrderAction) {
		this.targetOrderAction = targetOrderAction;
	}
	public ItemDiffBuilder getBuilder() {
		return builder;
	}
	public void setBuilder(ItemDiffBuilder builder) {
		this.builder = builder;
	}
	
	
	
	
}
