/*
 * Marks two order actions as impacted when their items' root relations have different relation
 * ids. checkImpact reads each action's item and its root relation, then compares the two ids as
 * strings. The instance is returned as its own result, and the flag is only ever set to true here.
 * logMessage reports just the impact type.
 */
package mellano.oms.oem;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;

public class OrderActionDiffOfferImpact implements OrderActionDiffImpactIfc, OrderActionDiffImpactResultIfc
{	
	private static final Log _log = LogManagerFactory.get().find(OrderActionDiffOfferImpact.class);
	
	/**
	 * Defaults to HIGH; a scheduler may change it through setPriority.
	 */
	private int priority = OrderActionDiffImpactIfc.EXECUTION_PRIORITY_HIGH;

	
	private boolean isImpacted;


	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#checkImpact(mellano.oms.oem.OrderActionDiffImpactBuilder)
     */
	@Override
	public OrderActionDiffImpactResultIfc checkImpact(OrderActionDiffImpactBuilder builder)
	{
		ApItem srcItem = builder.getSourceOrderAction().getAPITEM_RELVal();
		ApItem trgtItem = builder.getTargetOrderAction().getAPITEM_RELVal();
		
		// The source id is the receiver of equals, so it must not be null, while a null target id
		// simply counts as different.
		String srcRootRelationId = srcItem.getRootRelationVal().getRelationIdVal();
		String trgtRootRelationId = trgtItem.getRootRelationVal().getRelationIdVal();
		
		// Example: "R1" against "R2" sets impacted; "R1" against "R1" leaves the flag as it was.
		if (!srcRootRelationId.equals(trgtRootRelationId))
		{
			setImpacted(true);
			return this;
		}
		return this;
	}

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#getImpactType()
     */
	@Override
	public OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType()
	{
		return OrderActionDiffImpactTP.OFFER_CHANGED;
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
		// There are no details to add, since the only finding is that the ids differ.
		buf.append("The following impact found between order actions: ").append(oa1).append(" and ").append(oa2).append(". Impact type: ").append(this.getImpactType().getCode());
		_log.info(buf.toString());
	}

}
