// Stand-in for the billing system's client library (outside code, not available): the CROfferInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class CROfferInfo extends DataInfo {
    protected long payChannelId;

    public long getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(long payChannelId) {
        this.payChannelId = payChannelId;
        assigned("payChannelId");
    }

    protected ComplexAttributeInfo[] offerActivityList;

    public ComplexAttributeInfo[] getOfferActivityList() {
        return offerActivityList;
    }

    public void setOfferActivityList(ComplexAttributeInfo[] offerActivityList) {
        this.offerActivityList = offerActivityList;
        assigned("offerActivityList");
    }

    protected ComplexAttributeInfo[] offerCustomerParameterList;

    public ComplexAttributeInfo[] getOfferCustomerParameterList() {
        return offerCustomerParameterList;
    }

    public void setOfferCustomerParameterList(ComplexAttributeInfo[] offerCustomerParameterList) {
        this.offerCustomerParameterList = offerCustomerParameterList;
        assigned("offerCustomerParameterList");
    }

    protected Date offerExpirationDate;

    public Date getOfferExpirationDate() {
        return offerExpirationDate;
    }

    public void setOfferExpirationDate(Date offerExpirationDate) {
        this.offerExpirationDate = offerExpirationDate;
        assigned("offerExpirationDate");
    }

    public void setOfferExpirationDateUnAssigned() {
        unassign("offerExpirationDate");
    }

    protected Date offerEffectiveDate;

    public Date getOfferEffectiveDate() {
        return offerEffectiveDate;
    }

    public void setOfferEffectiveDate(Date offerEffectiveDate) {
        this.offerEffectiveDate = offerEffectiveDate;
        assigned("offerEffectiveDate");
    }

    public void setOfferEffectiveDateUnAssigned() {
        unassign("offerEffectiveDate");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
