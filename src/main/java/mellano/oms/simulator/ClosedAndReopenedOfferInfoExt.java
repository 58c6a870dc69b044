/*
 * Subclass adding setters for the inherited new and old offer instance ids of a
 * closed-and-reopened offer record.
 */
package mellano.oms.simulator;

import mellano.csm3g.datatypes.ClosedAndReopenedOfferInfo;

public class ClosedAndReopenedOfferInfoExt extends ClosedAndReopenedOfferInfo {

	public void setNewOfferInstanceId(int newOfferInstanceId)
	{
		this.newOfferInstanceId =  newOfferInstanceId;
	}
	public void setOldOfferInstanceId(int oldOfferInstanceId)
	{
		this.oldOfferInstanceId = oldOfferInstanceId;
	}
}
