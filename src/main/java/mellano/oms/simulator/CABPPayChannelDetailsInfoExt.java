/*
 * Subclass that lets simulator code populate a pay channel details object by setting its inherited
 * billing arrangement name, pay channel id, payment category and account id fields. The setters
 * assign their arguments unchanged with no checks, so null is stored as is.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo;

public class CABPPayChannelDetailsInfoExt extends CABPPayChannelDetailsInfo 
{
	
	public void setBillingArrangementNameInfo(NameInfo nameInfo){
		
		this.billingArrangementNameInfo = nameInfo;
	}
	
	public void setPayChannelIdInfo(PayChannelIdInfo payChannelIdInfo)
	{
		this.payChannelIdInfo = payChannelIdInfo;
	}
	
	public void setPayChannelPaymentCategoryInfo(PayChannelPaymentCategoryInfo categoryInfo)
	{
		this.payChannelPaymentCategoryInfo = categoryInfo;
	}
	
	public void setAccountIdInfo(AccountIdInfo accountInfo)
	{
		this.accountIdInfo = accountInfo;
	}
}
