/*
 * Detects whether two order actions share a client application among their changed items.
 * checkImpact collects client application names from the source action's service item versions,
 * then does the same for the target. For a cancel action, those versions come from the parent
 * order action instead. If both sets are non-empty and overlap, the common names are added to
 * applications and the impacted flag is set. The instance is both the check and its result, so the
 * flag and the set are never reset and carry over to later calls on the same object; logMessage
 * reports the set.
 */
package mellano.oms.oem;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionDiffImpactTP;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.pc.PcCatalogItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class OrderActionDiffClientApplicationImpact implements OrderActionDiffImpactIfc, OrderActionDiffImpactResultIfc
{
	private static final Log _log = LogManagerFactory.get().find(OrderActionDiffClientApplicationImpact.class);

	/**
	 * Starts at HIGH (2 in the interface's scale, where 1 is highest and 4 lowest) and can be
	 * replaced through setPriority.
	 */
	private int priority = OrderActionDiffImpactIfc.EXECUTION_PRIORITY_HIGH;
	private static final String clientApplicationCN = "ClientApplication";

	private boolean isImpacted;

	/**
	 * Only grows: each impacted check adds the overlap it found, and nothing in this class clears
	 * it.
	 */
	protected Set<String> applications = new HashSet<String>();

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#checkImpact(mellano.oms.oem.OrderActionDiffImpactBuilder)
     */
	@Override
	public OrderActionDiffImpactResultIfc checkImpact(OrderActionDiffImpactBuilder builder)
	{
		//Holder and list of order unit changes will contain the source Order Action service items versions for the purpose of this comparison.
		OmOrderUnitHolder parentOrderActionH = new OmOrderUnitHolder();
		List<ApVersion> versionsSourceOA;
		
		// A cancel action's own versions are not used; its parent order unit is fetched into the
		// shared holder and cast to OmOrderAction, so the parent must be an order action.
		if (builder.getSourceOrderAction().isCancel() == BooleanValTP.TRUE) {
			builder.getSourceOrderAction().getParentOrderUnit(parentOrderActionH);
			OmOrderUnit parentOrderAction = parentOrderActionH.value;
			versionsSourceOA = ((OmOrderAction)parentOrderAction).getAP_VERSIONsVal();
		} else {
			versionsSourceOA = builder.getSourceOrderAction().getAP_VERSIONsVal();
		}

		// On an early return nothing is changed, so a fresh instance reports not impacted.
		Set<String> sourceClientApplications = getClientApplications(versionsSourceOA);
		if (sourceClientApplications.isEmpty())
		{
			//there is no relevant application for the source order action - no reason to run more checks
			return this;
		}
		
		List<ApVersion> versionsTargetOA;
		
		if (builder.getTargetOrderAction().isCancel() == BooleanValTP.TRUE) {
			// Reuses the holder filled for the source; its value is overwritten here, which is
			// harmless because the source versions were already read.
			builder.getTargetOrderAction().getParentOrderUnit(parentOrderActionH);
			OmOrderUnit parentOrderAction = parentOrderActionH.value;
			versionsTargetOA = ((OmOrderAction)parentOrderAction).getAP_VERSIONsVal();
		} else {
			versionsTargetOA = builder.getTargetOrderAction().getAP_VERSIONsVal();
		}

		
		Set<String> targetClientApplications = getClientApplications(versionsTargetOA);
		if (targetClientApplications.isEmpty())
		{
			//there is no relevant application for the target order action - no reason to run more checks
			return this;
		}
		
		//check if the source application exists in the target application list 
		sourceClientApplications.retainAll(targetClientApplications);
		// retainAll left only the names present on both sides. Example: source {A, B} and target
		// {B, C} leave {B}, which sets the flag and adds B to applications.
		if (!sourceClientApplications.isEmpty())
		{
			this.setImpacted(true);
			applications.addAll(sourceClientApplications);
		}
		
		return this;
	}

	/* (non-Javadoc)
     * @see mellano.oms.oem.OrderActionDiffImpactIfc#getImpactType()
     */
	@Override
	public OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType()
	{
		return OrderActionDiffImpactTP.CLIENT_APPLICATION;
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

	/**
	 * Takes only versions that are items whose catalog item type is CO and that ItemDiff reports
	 * as changed. A property value "A,B" yields A and B, and duplicates across items collapse in
	 * the set. StringTokenizer skips empty tokens and does not trim, so "A,,B" gives A and B,
	 * while "A, B" gives "A" and " B". A new set is returned each time, so checkImpact may modify
	 * it with retainAll.
	 */
	protected Set<String> getClientApplications(List<ApVersion> orderActionChanges)
	{
		Set<String> list = new HashSet<String>();

		for (ApVersion version : orderActionChanges)
		{
			if (version.isItem())
			{
				ApItem item = (ApItem) version;
				if (item.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO && ItemDiff.isItemChanged(item))
				{
					String clientApp = this.getClientApplicationForItem(item.getCatalogItem());
					if (clientApp != null)
					{
						//Allow support for multiple client applications in one OA
						StringTokenizer strTknz = new StringTokenizer(clientApp, ",");
						while (strTknz.hasMoreTokens())
						{
							list.add((String) strTknz.nextElement());
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Reads the dynamic billing property named by clientApplicationCN. A null result means the
	 * item has no application, and the caller skips it.
	 */
	private String getClientApplicationForItem(PcCatalogItem catalogItem)
	{
		return catalogItem.getDynBillPropValueByName(clientApplicationCN);
	}

	/**
	 * Returns the field itself, not a copy, so changes made by a caller show up in later log
	 * messages.
	 */
	public Set<String> getApplications()
	{
		return applications;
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
		// The details part is the set's toString, for example "[B]".
		buf.append("The following impact found between order actions: ").append(oa1).append(" and ").append(oa2).append(". Impact type: ").append(this.getImpactType().getCode())
				.append(". Impact details: ").append(applications);

		_log.info(buf.toString());
	}

}
