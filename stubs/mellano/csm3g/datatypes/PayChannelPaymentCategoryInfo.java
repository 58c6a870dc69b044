// Stand-in for the customer management system's client library (outside code, not available): the PayChannelPaymentCategoryInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class PayChannelPaymentCategoryInfo extends DataInfo {
    protected String paymentCategory;

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(String paymentCategory) {
        this.paymentCategory = paymentCategory;
        assigned("paymentCategory");
    }
}
