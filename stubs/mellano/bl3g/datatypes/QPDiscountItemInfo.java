// Stand-in for the billing system's client library (outside code, not available): the QPDiscountItemInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class QPDiscountItemInfo extends DataInfo {
    protected double discountAmount;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
        assigned("discountAmount");
    }

    protected String amountCurrency;

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
        assigned("amountCurrency");
    }

    protected String chargeType;

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
        assigned("chargeType");
    }

    protected byte serviceReceiverType;

    public byte getServiceReceiverType() {
        return serviceReceiverType;
    }

    public void setServiceReceiverType(byte serviceReceiverType) {
        this.serviceReceiverType = serviceReceiverType;
        assigned("serviceReceiverType");
    }

    protected String chargeCode;

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
        assigned("chargeCode");
    }

    protected String revenueCode;

    public String getRevenueCode() {
        return revenueCode;
    }

    public void setRevenueCode(String revenueCode) {
        this.revenueCode = revenueCode;
        assigned("revenueCode");
    }

    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
        assigned("effectiveDate");
    }

    protected QTaxItemInfo[] qTaxItemInfo;

    public QTaxItemInfo[] getQTaxItemInfo() {
        return qTaxItemInfo;
    }

    public void setQTaxItemInfo(QTaxItemInfo[] qTaxItemInfo) {
        this.qTaxItemInfo = qTaxItemInfo;
        assigned("qTaxItemInfo");
    }
}
