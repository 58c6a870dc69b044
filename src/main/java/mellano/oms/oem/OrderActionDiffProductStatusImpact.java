/*
 * Impact check for product status changes whose checkImpact returns itself without reading the
 * builder. Its flag therefore stays false unless setImpacted is called from outside. It reports
 * PRODUCT_STATUS_CHANGED at MEDIUM priority by default and logs the two order actions with the
 * impact type.
 */
package mellano.oms.oem;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;

public class OrderActionDiffProductStatusImpact implements OrderActionDiffImpactIfc, OrderActionDiffImpactResultIfc
{
	private static final Log _log = LogManagerFactory.get().find(OrderActionDiffProductStatusImpact.class);

	/**
	 * MEDIUM is 3 on the interface scale, below HIGH (2) and above LOW (4).
	 */
	private int priority = OrderActionDiffImpactIfc.EXECUTION_PRIORITY_MEDIUM;

	private boolean isImpacted;

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#checkImpact(mellano.oms.oem.OrderActionDiffImpactBuilder)
     */
	@Override
	public OrderActionDiffImpactResultIfc checkImpact(OrderActionDiffImpactBuilder builder)
	{
		//TODO: future enhancement, depending on Product status change impact
		return this;
	}

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#getImpactType()
     */
	@Override
	public OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType()
	{
		// This type code is the only detail logMessage adds to the two order actions.
		return OrderActionDiffImpactTP.PRODUCT_STATUS_CHANGED;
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
		// The only writer of the flag in this class, because checkImpact never sets it.
		this.isImpacted = impacted;
	}

	/* (non-Javadoc)
	 * @see mellano.oms.oem.OrderActionDiffImpactResultIfc#logMessage(mellano.oms.oem.OmOrderAction, mellano.oms.oem.OmOrderAction)
	 */
	@Override
	public void logMessage(OmOrderAction oa1, OmOrderAction oa2)
	{
		StringBuffer buf = new StringBuffer();
		// Relies on each order action's toString to identify it in the log line.
		buf.append("The following impact found between order actions: ").append(oa1).append(" and ").append(oa2).append(". Impact type: ").append(this.getImpactType().getCode());

		_log.info(buf.toString());

	}
}
