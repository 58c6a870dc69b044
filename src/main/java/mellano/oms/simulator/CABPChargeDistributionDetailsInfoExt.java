/*
 * Subclass exposing setters for three inherited fields of a charge distribution entry, the offer
 * instance id, target pay channel details and charge split type, each stored unchanged.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;

public class CABPChargeDistributionDetailsInfoExt extends
		CABPChargeDistributionDetailsInfo {

	public void setOfferInstanceId(int offerInstanceId)
	{
		this.offerInstanceId = offerInstanceId;
	}
	public void setTargetPayChannelDetailsInfo(CABPPayChannelDetailsInfo targetPayChannelDetailsInfo) {
	this.targetPayChannelDetailsInfo = targetPayChannelDetailsInfo;
	}
	
	public void setChargeSplitType(String chargeSplitType) {
		this.chargeSplitType = chargeSplitType;
	}
}
