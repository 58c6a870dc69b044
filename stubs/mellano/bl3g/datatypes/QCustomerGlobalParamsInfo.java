// Stand-in for the billing system's client library (outside code, not available): the QCustomerGlobalParamsInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class QCustomerGlobalParamsInfo extends DataInfo {
    protected String customerOfferCurrency;

    public String getCustomerOfferCurrency() {
        return customerOfferCurrency;
    }

    public void setCustomerOfferCurrency(String customerOfferCurrency) {
        this.customerOfferCurrency = customerOfferCurrency;
        assigned("customerOfferCurrency");
    }

    protected int customerId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
        assigned("customerId");
    }

    protected int subscriberId;

    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
        assigned("subscriberId");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
