// Stand-in for the billing system's client library (outside code, not available): the QPBaseRateInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPBaseRateInfo extends DataInfo {
    protected double baseRate;

    public double getBaseRate() {
        return baseRate;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
        assigned("baseRate");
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
