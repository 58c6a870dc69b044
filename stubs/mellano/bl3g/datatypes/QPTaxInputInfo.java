// Stand-in for the billing system's client library (outside code, not available): the QPTaxInputInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class QPTaxInputInfo extends DataInfo {
    protected QTaxContextInfo qTaxContextInfo;

    public QTaxContextInfo getQTaxContextInfo() {
        return qTaxContextInfo;
    }

    public void setQTaxContextInfo(QTaxContextInfo qTaxContextInfo) {
        this.qTaxContextInfo = qTaxContextInfo;
        assigned("qTaxContextInfo");
    }

    protected QTaxCustomerInfo[] qTaxCustomerInfo;

    public QTaxCustomerInfo[] getQTaxCustomerInfo() {
        return qTaxCustomerInfo;
    }

    public void setQTaxCustomerInfo(QTaxCustomerInfo[] qTaxCustomerInfo) {
        this.qTaxCustomerInfo = qTaxCustomerInfo;
        assigned("qTaxCustomerInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
