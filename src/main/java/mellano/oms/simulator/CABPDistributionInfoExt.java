/*
 * Subclass that gives simulator code setters for the inherited fields of a distribution record:
 * default OC and RC pay channels, primary pay channel, entity id, and the charge and event
 * distribution detail arrays. Each setter only assigns its argument.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPDistributionInfo;
import mellano.crossabp.datatypes.CABPEventDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.csm3g.datatypes.EntityIdInfo;

public class CABPDistributionInfoExt extends CABPDistributionInfo {
	
	
	public void setDefaultOCPayChannelDetailsInfo(CABPPayChannelDetailsInfo cABPPayChannelDetailsInfo)
	{
		this.defaultOCPayChannelDetailsInfo = cABPPayChannelDetailsInfo;
	}
	
	public void setDefaultRCPayChannelDetailsInfo(CABPPayChannelDetailsInfo cABPPayChannelDetailsInfo)
	{
		this.defaultRCPayChannelDetailsInfo = cABPPayChannelDetailsInfo;
	}
	
	public void setPrimaryPayChannelDetailsInfo(CABPPayChannelDetailsInfo cABPPayChannelDetailsInfo)
	{
		this.primaryPayChannelDetailsInfo = cABPPayChannelDetailsInfo;
	}
	
	public void setEntityIdInfo(EntityIdInfo entityIdInfo)
	{
		this.entityIdInfo = entityIdInfo;
	}
	/**
	 * The array reference is stored as given, so later changes to the caller's array show through
	 * this object.
	 */
	public void setCABPChargeDistributionDetailsInfoArray(  CABPChargeDistributionDetailsInfo[] chargeDistributionDetailsInfos)
	{
		this.cabpChargeDistributionDetailsInfoArray = chargeDistributionDetailsInfos;
	}
	
	/**
	 * As with the charge array, no copy is made and a null array is stored as is.
	 */
	public void setCABPEventDistributionDetailsInfoArray(CABPEventDistributionDetailsInfo[] eventDistributionDetailsInfos)
	{
		this.cabpEventDistributionDetailsInfoArray = eventDistributionDetailsInfos;
	}
}
