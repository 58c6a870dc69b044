// Stand-in for the billing system's client library (outside code, not available): the QPProratedRateInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPProratedRateInfo extends DataInfo {
    protected Double proratedRate;

    public Double getProratedRate() {
        return proratedRate;
    }

    public void setProratedRate(Double proratedRate) {
        this.proratedRate = proratedRate;
        assigned("proratedRate");
    }

    protected QTaxItemInfo[] qTaxItemInfo;

    public QTaxItemInfo[] getQTaxItemInfo() {
        return qTaxItemInfo;
    }

    public void setQTaxItemInfo(QTaxItemInfo[] qTaxItemInfo) {
        this.qTaxItemInfo = qTaxItemInfo;
        assigned("qTaxItemInfo");
    }

    protected QPDiscountItemInfo[] qpDiscountItemInfo;

    public QPDiscountItemInfo[] getQpDiscountItemInfo() {
        return qpDiscountItemInfo;
    }

    public void setQpDiscountItemInfo(QPDiscountItemInfo[] qpDiscountItemInfo) {
        this.qpDiscountItemInfo = qpDiscountItemInfo;
        assigned("qpDiscountItemInfo");
    }
}
