package mellano.oms.oem;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.osproduct.ProductDiff;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Flags an impact when the product diff contains any item diff with a translated action type. Main
 * items count only for the actions in relevantStatusForMain. Default priority is LOW.
 */
public class OrderActionDiffSameComponentImpact implements OrderActionDiffImpactIfc, OrderActionDiffImpactResultIfc
{
	private static final Log _log = LogManagerFactory.get().find(OrderActionDiffSameComponentImpact.class);
	/**
	 * Shared by all instances and filled once at class load. Values are compared with
	 * getDiffActionVal.
	 */
	private static Set<Integer> relevantStatusForMain = new HashSet<Integer>();
	//diff action values that count as an impact for the main item
	static {
		relevantStatusForMain.add(16);
		relevantStatusForMain.add(18);
		relevantStatusForMain.add(20);
		relevantStatusForMain.add(24);
	}

	private int priority = OrderActionDiffImpactIfc.EXECUTION_PRIORITY_LOW;

	private boolean isImpacted;
	
	//keep the product diff for other purposes
	protected	ProductDiff productDiff;

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#checkImpact(mellano.oms.oem.OrderActionDiffImpactBuilder)
     */
	@Override
	public OrderActionDiffImpactResultIfc checkImpact(OrderActionDiffImpactBuilder builder)
	{
		//Flag that will stop the product diff to run after it founds the first impact in case it runs any
		
		builder.setShouldStopRecurseDiff(true);
		// The stop flag is set before getProductDiff, so a diff run here ends at the first
		// difference. A full diff already cached by another check is reused as it is.
		ProductDiff diff =  builder.getProductDiff();
		// A diff that could not be produced is reported as an impact rather than as no impact.
		if( diff == null)
		{
			//Product Diff failed, resulting in impact result.
			_log.error("OrderActionDiffSameComponentImpact.checkImpact - failed to retrieve the ProductDiff.");
			this.setImpacted(true);
			return this;
		}
		
		productDiff = diff;
		// With the stop flag set, this second call returns the cached diff without rerunning it.
		if (!builder.getProductDiff().isChanged())
		{
			return this;
		}
		Map<String, ItemDiff> allDiffMap = diff.getConfigurationMap();
		for (Map.Entry<String, ItemDiff> entrySet : allDiffMap.entrySet())
		{
			// The first qualifying entry returns at once. Non-main items with a translated action
			// always qualify.
			ItemDiff itemDiff = entrySet.getValue();
			String apId = entrySet.getKey(); 
			
			//check if the diff action is one of the translated action types
			if (builder.getBuilder().getItemDiffInstance().getTranlatedActionTypes().containsKey(itemDiff.getDiffActionVal()))
			{
				ApItem item = itemDiff.getm_sourceItem();
				if (item.isMain() && !relevantStatusForMain.contains(itemDiff.getDiffActionVal()))
					//not a relevant action for main, continue without doing anything
					continue;
				this.setImpacted(true);
				return this;
			}
		}

		return this;
	}

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#getImpactType()
     */
	@Override
	public OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType()
	{
		return OrderActionDiffImpactTP.SAME_COMPONENT_CHANGED;
	}

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#getPriority()
     */
	@Override
	public int getPriority()
	{
		return this.priority;
	}

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#setPriority(int)
     */
	@Override
	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.oem.OrderActionDiffImpactResultIfc#isImpacted()
	 */
	@Override
	public boolean isImpacted()
	{
		return this.isImpacted;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.oem.OrderActionDiffImpactResultIfc#setImpacted(boolean)
	 */
	@Override
	public void setImpacted(boolean impacted)
	{
		this.isImpacted = impacted;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.oem.OrderActionDiffImpactResultIfc#logMessage(mellano.oms.oem.OmOrderAction, mellano.oms.oem.OmOrderAction)
	 */
	@Override
	public void logMessage(OmOrderAction oa1, OmOrderAction oa2)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("The following impact found between order actions: ").append(oa1).append(" and ").append(oa2).append(". Impact type: ").append(this.getImpactType().getCode()).append(". Impact details: ").append(productDiff);

		_log.info(buf.toString());

	}

	public ProductDiff getProductDiff() {
		return productDiff;
	}

}
