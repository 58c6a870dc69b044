// Stand-in for the billing system's client library (outside code, not available): the CABPPayChannelDetailsInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * Groups name, pay channel id, payment category and account id objects; each setter keeps the
 * reference as given, without copying it, then passes the field's name to assigned.
 */
public class CABPPayChannelDetailsInfo extends DataInfo {
    protected NameInfo billingArrangementNameInfo;

    public NameInfo getBillingArrangementNameInfo() {
        return billingArrangementNameInfo;
    }

    public void setBillingArrangementNameInfo(NameInfo billingArrangementNameInfo) {
        this.billingArrangementNameInfo = billingArrangementNameInfo;
        assigned("billingArrangementNameInfo");
    }

    protected PayChannelIdInfo payChannelIdInfo;

    public PayChannelIdInfo getPayChannelIdInfo() {
        return payChannelIdInfo;
    }

    public void setPayChannelIdInfo(PayChannelIdInfo payChannelIdInfo) {
        this.payChannelIdInfo = payChannelIdInfo;
        assigned("payChannelIdInfo");
    }

    protected PayChannelPaymentCategoryInfo payChannelPaymentCategoryInfo;

    public PayChannelPaymentCategoryInfo getPayChannelPaymentCategoryInfo() {
        return payChannelPaymentCategoryInfo;
    }

    public void setPayChannelPaymentCategoryInfo(PayChannelPaymentCategoryInfo payChannelPaymentCategoryInfo) {
        this.payChannelPaymentCategoryInfo = payChannelPaymentCategoryInfo;
        assigned("payChannelPaymentCategoryInfo");
    }

    protected AccountIdInfo accountIdInfo;

    public AccountIdInfo getAccountIdInfo() {
        return accountIdInfo;
    }

    public void setAccountIdInfo(AccountIdInfo accountIdInfo) {
        this.accountIdInfo = accountIdInfo;
        assigned("accountIdInfo");
    }
}
