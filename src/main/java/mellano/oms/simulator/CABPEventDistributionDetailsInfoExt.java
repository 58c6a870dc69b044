/*
 * Subclass adding setters for the inherited event group item, target pay channel details and offer
 * instance id of an event distribution entry; each stores its argument as given.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPEventDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;

public class CABPEventDistributionDetailsInfoExt extends
		CABPEventDistributionDetailsInfo {
		
	public void setEventGroupItem(String eventGroupid)
	{
		this.eventGroupItem = eventGroupid;
	}
	public void setTargetPayChannelDetailsInfo(CABPPayChannelDetailsInfo cABPPayChannelDetailsInfo)
	{
		this.targetPayChannelDetailsInfo = cABPPayChannelDetailsInfo;
	}
	public void setOfferInstanceId(int offerInstanceId)
	{
		this.offerInstanceId = offerInstanceId;
	}

}
