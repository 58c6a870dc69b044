// Stand-in for the billing system's client library (outside code, not available): the HLFGetProratedQuoteInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.datatypes.QPHeaderInfo;
import mellano.bl3g.datatypes.QPTaxInputInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * Bundles header, offer array, customer activities, global params and tax input objects; setters
 * keep each reference, so the offer array stays shared with the caller, then record the field's
 * name through assigned.
 */
public class HLFGetProratedQuoteInputInfo extends DataInfo {
    protected QPHeaderInfo qpheaderinfo;

    public QPHeaderInfo getQpheaderinfo() {
        return qpheaderinfo;
    }

    public void setQpheaderinfo(QPHeaderInfo qpheaderinfo) {
        this.qpheaderinfo = qpheaderinfo;
        assigned("qpheaderinfo");
    }

    protected QOfferInfo[] qofferinfo;

    public QOfferInfo[] getQofferinfo() {
        return qofferinfo;
    }

    public void setQofferinfo(QOfferInfo[] qofferinfo) {
        this.qofferinfo = qofferinfo;
        assigned("qofferinfo");
    }

    protected QCustomerActivitiesInfo qcustomeractivitiesinfo;

    public QCustomerActivitiesInfo getQcustomeractivitiesinfo() {
        return qcustomeractivitiesinfo;
    }

    public void setQcustomeractivitiesinfo(QCustomerActivitiesInfo qcustomeractivitiesinfo) {
        this.qcustomeractivitiesinfo = qcustomeractivitiesinfo;
        assigned("qcustomeractivitiesinfo");
    }

    protected QCustomerGlobalParamsInfo qcustomerglobalparamsinfo;

    public QCustomerGlobalParamsInfo getQcustomerglobalparamsinfo() {
        return qcustomerglobalparamsinfo;
    }

    public void setQcustomerglobalparamsinfo(QCustomerGlobalParamsInfo qcustomerglobalparamsinfo) {
        this.qcustomerglobalparamsinfo = qcustomerglobalparamsinfo;
        assigned("qcustomerglobalparamsinfo");
    }

    protected QPTaxInputInfo qptaxinputinfo;

    public QPTaxInputInfo getQptaxinputinfo() {
        return qptaxinputinfo;
    }

    public void setQptaxinputinfo(QPTaxInputInfo qptaxinputinfo) {
        this.qptaxinputinfo = qptaxinputinfo;
        assigned("qptaxinputinfo");
    }
}
