// Stand-in for the billing system's client library (outside code, not available): the QOfferInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class QOfferInfo extends DataInfo {
    protected ComplexAttributeInfo[] offerCustomerParameterList;

    public ComplexAttributeInfo[] getOfferCustomerParameterList() {
        return offerCustomerParameterList;
    }

    public void setOfferCustomerParameterList(ComplexAttributeInfo[] offerCustomerParameterList) {
        this.offerCustomerParameterList = offerCustomerParameterList;
        assigned("offerCustomerParameterList");
    }

    protected int offerActivityId;

    public int getOfferActivityId() {
        return offerActivityId;
    }

    public void setOfferActivityId(int offerActivityId) {
        this.offerActivityId = offerActivityId;
        assigned("offerActivityId");
    }

    protected long offerId;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
        assigned("offerId");
    }

    protected ComplexAttributeInfo[] offerActivityList;

    public ComplexAttributeInfo[] getOfferActivityList() {
        return offerActivityList;
    }

    public void setOfferActivityList(ComplexAttributeInfo[] offerActivityList) {
        this.offerActivityList = offerActivityList;
        assigned("offerActivityList");
    }

    protected int offerInstance;

    public int getOfferInstance() {
        return offerInstance;
    }

    public void setOfferInstance(int offerInstance) {
        this.offerInstance = offerInstance;
        assigned("offerInstance");
    }

    protected Date offerEffectiveDate;

    public Date getOfferEffectiveDate() {
        return offerEffectiveDate;
    }

    public void setOfferEffectiveDate(Date offerEffectiveDate) {
        this.offerEffectiveDate = offerEffectiveDate;
        assigned("offerEffectiveDate");
    }

    protected ComplexAttributeInfo[] dynamicAttributeList;

    public ComplexAttributeInfo[] getDynamicAttributeList() {
        return dynamicAttributeList;
    }

    public void setDynamicAttributeList(ComplexAttributeInfo[] dynamicAttributeList) {
        this.dynamicAttributeList = dynamicAttributeList;
        assigned("dynamicAttributeList");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
